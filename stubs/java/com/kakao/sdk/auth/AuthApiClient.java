// Stands in for the Kakao SDK v2 AuthApiClient: holds the token of the local account in memory.
package com.kakao.sdk.auth;

import com.kakao.sdk.auth.model.OAuthToken;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public class AuthApiClient {

    private static final AuthApiClient instance = new AuthApiClient();

    /** Set by UserApiClient.loginWithKakaoAccount, cleared by its logout. */
    public OAuthToken token;

    public static AuthApiClient getInstance() { return instance; }

    public boolean hasToken() { return token != null; }

    public void refreshAccessToken(Function2<OAuthToken, Throwable, Unit> callback) {
        OAuthToken current = token;
        if (current == null) callback.invoke(null, new IllegalStateException("no token"));
        else callback.invoke(current, null);
    }
}
