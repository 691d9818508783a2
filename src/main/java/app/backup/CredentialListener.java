package app.backup;

import I.K_2;
import I.g_2;

import J.h_2;

import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.kg.app.calmeria.App;

import d2.b_2;

/**
 * Takes the credential result requested by BackupSignIn.signIn and passes the outcome to the
 * owner's listener.
 */
class CredentialListener implements g_2<K_2, h_2> {
    final BackupSignIn owner;

    CredentialListener(BackupSignIn owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(K_2 result) {
        handleCredential(result);
    }

    @Override
    public void a(h_2 error) {
        handleCredentialError(error);
    }

    public void handleCredential(K_2 result) {
        // The value taken from the result is used as the Google ID token. The access token is
        // null.
        AuthCredential credential = GoogleAuthProvider
                .getCredential(b_2.b(result.a().a()).c(), null);

        FirebaseAuth.getInstance().signInWithCredential((credential))
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                        App.log("SIGN_IN_BACKUP signInWithCredential SUCCESS " + user.F());
                        owner.listener.onSignedIn(true, user);
                    } else {
                        App.log("SIGN_IN_BACKUP signInWithCredential ERROR " + task.getException().getMessage());
                        task.getException().printStackTrace();
                    }
                });
    }

    public void handleCredentialError(h_2 error) {
        App.log("SIGN_IN_BACKUP getCredentialAsync ERROR " + error);
        error.printStackTrace();
        owner.listener.onError(error.getMessage());
    }
}
