/*
 * Small working replacement for youth Banner 1.x's OnBannerListener (the library is not served):
 * told which page of the banner was tapped.
 */
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
