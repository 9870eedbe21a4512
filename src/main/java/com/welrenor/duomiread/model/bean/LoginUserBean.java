package com.welrenor.duomiread.model.bean;

/**
 * 登录用户: the account that login, register and the WeChat/QQ sign-ins answer with, kept by
 * AccountHelper. sex is "1" or "2"; pwd is "1" once a password is set; token goes with every request.
 */
public class LoginUserBean {
    private String userId;
    private String token;
    private String nickName;
    private String headimgurl;
    private String mobile;
    private String sex;
    private String openId;
    private String qqOpenId;
    private String pwd;

    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public String getNickName() { return nickName; }
    public void setNickName(String nickName) { this.nickName = nickName; }
    public String getHeadimgurl() { return headimgurl; }
    public void setHeadimgurl(String headimgurl) { this.headimgurl = headimgurl; }
    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }
    public String getSex() { return sex; }
    public void setSex(String sex) { this.sex = sex; }
    public String getOpenId() { return openId; }
    public void setOpenId(String openId) { this.openId = openId; }
    public String getQqOpenId() { return qqOpenId; }
    public void setQqOpenId(String qqOpenId) { this.qqOpenId = qqOpenId; }
    public String getPwd() { return pwd; }
    public void setPwd(String pwd) { this.pwd = pwd; }
}
