// Stands in for Firebase Auth's FirebaseUser: the local user; its ID token is an unsigned JWT naming the user.
package com.google.firebase.auth;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class FirebaseUser {

    private final String uid;
    private final String displayName;

    FirebaseUser(String uid, String displayName) {
        this.uid = uid;
        this.displayName = displayName;
    }

    public String getUid() { return uid; }

    public String getDisplayName() { return displayName; }

    public Uri getPhotoUrl() { return null; }

    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        JsonObject claims = new JsonObject();
        claims.addProperty("user_id", uid);
        claims.addProperty("name", displayName);
        claims.addProperty("iat", System.currentTimeMillis() / 1000);
        // forceRefresh is ignored, and the token is built locally with alg none and no signature,
        // unlike Firebase, which returns a token signed by its servers.
        return Tasks.forResult(new GetTokenResult(part("{\"alg\":\"none\"}") + "." + part(claims.toString()) + "."));
    }

    private static String part(String json) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(json.getBytes(StandardCharsets.UTF_8));
    }
}
