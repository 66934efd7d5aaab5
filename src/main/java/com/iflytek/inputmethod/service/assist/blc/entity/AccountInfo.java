/*
 * Mutable holder for one account's state: user id, nickname, token, email, avatar URL and a
 * logged-in flag. Setters store values as given, without checks, and unset fields stay null or
 * false.
 */
package com.iflytek.inputmethod.service.assist.blc.entity;

public final class AccountInfo {
    private String userId;
    private String nickname;
    private String token;
    private String email;
    private String avatarUrl;
    private boolean loggedIn;

    public AccountInfo() {
    }

    public final String getUserId() {
        return userId;
    }

    public final void setUserId(String value) {
        this.userId = value;
    }

    /**
     * The class has setters for the nickname and the avatar URL but no getters for them.
     */
    public final void setNickname(String value) {
        this.nickname = value;
    }

    public final void setAvatarUrl(String value) {
        this.avatarUrl = value;
    }

    public final String getToken() {
        return token;
    }

    public final void setToken(String value) {
        this.token = value;
    }

    public final String getEmail() {
        return email;
    }

    public final void setEmail(String value) {
        this.email = value;
    }

    public final boolean isLoggedIn() {
        return loggedIn;
    }

    public final void setLoggedIn(boolean value) {
        this.loggedIn = value;
    }
}
