/*
 * Serializable base user profile with public fields; DZUserInfo extends it, and its copy
 * constructor copies all nine fields.
 */
package com.lanvivio.base.bean;

import java.io.Serializable;

public class UserInfo implements Serializable {

    public int id;
    /**
     * 开发者在用户中心获取的user_id
     */
    public String user_id;
    public String nickname;
    public int gender;
    public String avatar_url;
    public String rel_uid;
    public String country;
    public String province;
    public String city;
}
