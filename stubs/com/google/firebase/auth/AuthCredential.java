// Stand-in for Firebase Authentication's credential (see FirebaseAuth).
package com.google.firebase.auth;

/**
 * Lacks the library's getProvider and getSignInMethod.
 */
public abstract class AuthCredential {
    AuthCredential() {
    }
}
