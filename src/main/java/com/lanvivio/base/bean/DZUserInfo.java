/*
 * Extends the base user profile with login state (session id, verification flag, auth info,
 * language, login flag) and can be built by copying the profile fields of an existing UserInfo.
 */
package com.lanvivio.base.bean;

/**
 * 用户登录信息
 */
public class DZUserInfo extends UserInfo {

    public DZUserInfo() {
    }

    /**
     * Copies the nine inherited profile fields one by one; a null argument throws
     * NullPointerException, and the login fields keep their defaults of null and false.
     */
    public DZUserInfo(UserInfo userInfo) {
        this.id = userInfo.id;
        this.user_id = userInfo.user_id;
        this.nickname = userInfo.nickname;
        this.gender = userInfo.gender;
        this.avatar_url = userInfo.avatar_url;
        this.rel_uid = userInfo.rel_uid;
        this.country = userInfo.country;
        this.province = userInfo.province;
        this.city = userInfo.city;
    }


    public String secUID;
    /**
     * 获取登录过程对应的唯一ID
     */
    public String sessionId;
    /**
     * 是否实名认证
     */
    public boolean isVerified;
    public String authInfo;
    public String language;
    /**
     * 是否已登录
     */
    public boolean isLogin;
    /**
     * Separate from the inherited avatar_url: the copy constructor fills only avatar_url, while
     * toString prints this field.
     */
    public String avatarUrl;

    public int getIntGender() {
        try {
            return this.gender;
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public String toString() {
        return "UserInfo{" +
                "avatarUrl='" + avatarUrl + '\'' +
                ", nickName='" + nickname + '\'' +
                ", gender='" + gender + '\'' +
                ", language='" + language + '\'' +
                ", isLogin=" + isLogin +
                ", userId='" + user_id + '\'' +
                ", secUID='" + secUID + '\'' +
                ", sessionId='" + sessionId + '\'' +
                ", isVerified=" + isVerified +
                ", authInfo='" + authInfo + '\'' +
                '}';
    }
}
