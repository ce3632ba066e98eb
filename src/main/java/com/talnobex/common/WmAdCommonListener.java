/*
 * Callbacks for full-screen ad events; splash ads report failure, display, click and dismissal
 * through it.
 */
package com.talnobex.common;

public interface WmAdCommonListener {
    void onWmAdfailed(String reason);

    void onWmAdPresent();

    void onWmAdClick();

    void onWmAdDismissed();
}
