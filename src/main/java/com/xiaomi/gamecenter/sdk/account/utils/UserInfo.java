package com.xiaomi.gamecenter.sdk.account.utils;

import java.io.Serializable;

/**
 * Profile data filled by AccountHelper.fetchUserInfo; only userId is set at construction, and
 * every other field stays null until its setter runs.
 */
public final class UserInfo implements Serializable {

    private String userName;
    private String iconUrl;
    private String email;
    private String phone;
    private String alias;
    private String userId;

    public UserInfo(String userId) {
        this.userId = userId;
    }

    /**
     * @return the userName
     */
    public final String getUserName() {
        return userName;
    }

    /**
     * @param userName
     *            the userName to set
     */
    public final void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * @return the userId
     */
    public final String getUserId() {
        return userId;
    }

    /**
     * @param iconUrl
     *            the iconUrl to set
     */
    public final void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /**
     * @return the iconUrl
     */
    public final String getIconUrl() {
        return iconUrl;
    }

    /**
     * @param email
     *            the email to set
     */
    public final void setEmail(String email) {
        this.email = email;
    }

    /**
     * @param phone
     *            the phone to set
     */
    public final void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * @param alias
     *            the alias to set
     */
    public final void setAlias(String alias) {
        this.alias = alias;
    }
}
