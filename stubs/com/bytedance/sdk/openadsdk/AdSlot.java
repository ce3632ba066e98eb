/*
 * Only the code id and user id are kept; this stub accepts and ignores the deep-link, image-size
 * and orientation settings.
 */
package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the Pangle ad SDK's ad request (ad service, not rebuilt): the slot id and the
 * user the reward is for.
 */
public class AdSlot {

    private final String codeId;
    private final String userID;

    private AdSlot(String codeId, String userID) {
        this.codeId = codeId;
        this.userID = userID;
    }

    public String getCodeId() {
        return codeId;
    }

    public String getUserID() {
        return userID;
    }

    public static class Builder {
        private String codeId;
        private String userID;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public Builder setUserID(String userID) {
            this.userID = userID;
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot(codeId, userID);
        }
    }
}
