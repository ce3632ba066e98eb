package com.opos.mobad.api;

/**
 * Stand-in for the OPPO ad SDK's init parameters (ad service, not rebuilt).
 */
public class InitParams {

    public static class Builder {
        public Builder setDebug(boolean debug) {
            return this;
        }

        public InitParams build() {
            return new InitParams();
        }
    }
}
