package com.alvatix.account.entity;

/**
 * A user as the app shows one: id, display name and avatar.
 */
public class UserInfo {
    private final String userId;
    private String name;
    private String avatar;

    public UserInfo(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
