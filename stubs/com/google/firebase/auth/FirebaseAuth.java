// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth, not served): a sign-in service, so
// nothing is sent anywhere. A Google credential signs in the one local account that its ID token names (the
// token comes from the androidx.credentials stand-in); the signed-in user lives for the process.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class FirebaseAuth {
    private static FirebaseAuth instance;

    private FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) instance = new FirebaseAuth();
        return instance;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    /** Reads the account out of the Google ID token; a token that names no account fails the task. */
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        try {
            // Firebase sends the token to its servers to be checked; here nothing checks it, and
            // the whole token is decoded as one base64url JSON object, so a dotted JWT or any
            // non-Google credential fails the task.
            String idToken = ((GoogleAuthCredential) credential).idToken;
            JSONObject claims = new JSONObject(new String(
                    Base64.decode(idToken, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING), StandardCharsets.UTF_8));
            String email = claims.getString("email");
            if (email.isEmpty()) throw new IllegalArgumentException("the ID token names no account");
            FirebaseUser user = new FirebaseUser(email, claims.optString("name", email));
            synchronized (this) {
                currentUser = user;
            }
            return Tasks.forResult(new AuthResult() { });
        } catch (Exception e) {
            return Tasks.forException(new IllegalArgumentException("invalid credential: " + e.getMessage(), e));
        }
    }
}
