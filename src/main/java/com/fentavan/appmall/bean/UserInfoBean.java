package com.fentavan.appmall.bean;

/**
 * The signed-in user; an empty openid means nobody is signed in.
 */
public class UserInfoBean {
    private String openid;
    private String nickname;
    private String headimgurl;

    public String getOpenid() {
        return openid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }
}
