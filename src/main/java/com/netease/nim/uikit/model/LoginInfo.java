/*
 * The obj of an MLogin reply: IM key and account, a ticket, and a nested UserInfo with id and real
 * name.
 */
package com.netease.nim.uikit.model;

public class LoginInfo {
    private String imKey;
    private String imAcc;
    private String ticket;
    private UserInfo userInfo;

    /**
     * Accessor names use IM in capitals rather than following the field name imKey.
     */
    public String getIMKey() {
        return imKey;
    }

    public void setIMKey(String imKey) {
        this.imKey = imKey;
    }

    public String getIMAcc() {
        return imAcc;
    }

    public void setIMAcc(String imAcc) {
        this.imAcc = imAcc;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Static so fastjson can build it without an outer LoginInfo instance.
     */
    public static class UserInfo {
        private String userId;
        private String realName;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }
    }
}
