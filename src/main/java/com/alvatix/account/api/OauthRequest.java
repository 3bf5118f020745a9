package com.alvatix.account.api;

/**
 * The body of AuthApi's oauth and bind-account calls.
 */
public class OauthRequest {
}
