package com.opos.mobad.api.params;

import android.view.View;

/**
 * Stand-in for the OPPO ad SDK's splash parameters (ad service, not rebuilt).
 */
public class SplashAdParams {

    public static class Builder {
        public Builder setFetchTimeout(long timeout) {
            return this;
        }

        public Builder setShowPreLoadPage(boolean show) {
            return this;
        }

        public Builder setBottomArea(View view) {
            return this;
        }

        public SplashAdParams build() {
            return new SplashAdParams();
        }
    }
}
