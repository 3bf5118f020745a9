package com.alvatix.account.api;

/**
 * What AuthApi's calls answer.
 */
public class OauthResponse {
}
