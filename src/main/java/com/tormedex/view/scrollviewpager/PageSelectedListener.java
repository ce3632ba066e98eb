/*
 * Callback receiving the real item index of the selected page.
 */
package com.tormedex.view.scrollviewpager;

public interface PageSelectedListener {

    void onPageSelected(int position);
}
