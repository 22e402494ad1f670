// Stands in for the Kakao SDK v2 UserApiClient: login always succeeds for the local account (named after user.name).
package com.kakao.sdk.user;

import android.content.Context;

import com.google.gson.JsonObject;
import com.kakao.sdk.auth.AuthApiClient;
import com.kakao.sdk.auth.model.OAuthToken;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Date;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public class UserApiClient {

    public static final String NICKNAME = System.getProperty("user.name", "user");
    public static final long ID = NICKNAME.hashCode() & 0x7fffffffL;

    private static final UserApiClient instance = new UserApiClient();

    public static UserApiClient getInstance() { return instance; }

    /** The access token is "base64url({id, nickname}).nonce", so the local server can tell whose it is. */
    public void loginWithKakaoAccount(Context context, Function2<OAuthToken, Throwable, Unit> callback) {
        JsonObject account = new JsonObject();
        account.addProperty("id", ID);
        account.addProperty("nickname", NICKNAME);
        String access = Base64.getUrlEncoder().withoutPadding().encodeToString(account.toString().getBytes(StandardCharsets.UTF_8))
                + "." + UUID.randomUUID().toString().replace("-", "");
        OAuthToken token = new OAuthToken(access, new Date(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(60)));
        AuthApiClient.getInstance().token = token;
        callback.invoke(token, null);
    }

    public void logout(Function1<Throwable, Unit> callback) {
        AuthApiClient.getInstance().token = null;
        callback.invoke(null);
    }
}
