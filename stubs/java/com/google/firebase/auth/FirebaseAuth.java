// Stands in for Firebase Auth: sign-in always succeeds for the local Kakao stand-in account (uid "kakao<id>").
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.kakao.sdk.user.UserApiClient;

public class FirebaseAuth {

    private static final FirebaseAuth instance = new FirebaseAuth();

    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() { return instance; }

    public FirebaseUser getCurrentUser() { return currentUser; }

    public Task<AuthResult> signInWithCustomToken(String token) {
        FirebaseUser user = new FirebaseUser("kakao" + UserApiClient.ID, UserApiClient.NICKNAME);
        currentUser = user;
        return Tasks.forResult(() -> user);
    }

    public void signOut() { currentUser = null; }
}
