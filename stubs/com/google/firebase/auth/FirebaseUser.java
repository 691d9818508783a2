// Stand-in for Firebase Authentication's user (see FirebaseAuth).
package com.google.firebase.auth;

/**
 * Only email and name, with no uid or the other data of Firebase's user.
 */
public class FirebaseUser {
    private final String email;
    private final String displayName;

    FirebaseUser(String email, String displayName) {
        this.email = email;
        this.displayName = displayName;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }
}
