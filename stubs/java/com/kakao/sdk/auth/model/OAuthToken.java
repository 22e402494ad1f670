// Stands in for the Kakao SDK v2 OAuthToken: the access token of the local account and its refresh expiry.
package com.kakao.sdk.auth.model;

import java.util.Date;

public class OAuthToken {

    private final String accessToken;
    private final Date refreshTokenExpiresAt;

    public OAuthToken(String accessToken, Date refreshTokenExpiresAt) {
        this.accessToken = accessToken;
        this.refreshTokenExpiresAt = refreshTokenExpiresAt;
    }

    public String getAccessToken() { return accessToken; }

    public Date getRefreshTokenExpiresAt() { return refreshTokenExpiresAt; }
}
