/*
 * Receives the Credential Manager response for a BackupSignIn request and turns it into a Firebase
 * sign-in. onResult extracts the Google ID token, exchanges it for a Firebase credential and
 * reports success or failure to the owner's listener. onError reports the request failure the same
 * way.
 */
package app.backup;

import androidx.credentials.GetCredentialResponse;
import androidx.credentials.CredentialManagerCallback;

import androidx.credentials.exceptions.GetCredentialException;

import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.kg.app.calmeria.App;

import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;

class CredentialListener implements CredentialManagerCallback<GetCredentialResponse, GetCredentialException> {
    final BackupSignIn owner;

    CredentialListener(BackupSignIn owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(GetCredentialResponse result) {
        handleCredential(result);
    }

    @Override
    public void onError(GetCredentialException error) {
        handleCredentialError(error);
    }

    public void handleCredential(GetCredentialResponse result) {
        // The ID token is parsed from the credential's data bundle; null is passed because no
        // access token is used.
        AuthCredential credential = GoogleAuthProvider
                .getCredential(GoogleIdTokenCredential.createFrom(result.getCredential().getData()).getIdToken(), null);

        FirebaseAuth.getInstance().signInWithCredential(credential)
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        // The user is read back from FirebaseAuth after success rather than from
                        // the task result.
                        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                        App.log("SIGN_IN_BACKUP signInWithCredential SUCCESS " + user.getDisplayName());
                        owner.listener.onSignedIn(true, user);
                    } else {
                        App.log("SIGN_IN_BACKUP signInWithCredential ERROR " + task.getException().getMessage());
                        task.getException().printStackTrace();
                        owner.listener.onError(task.getException().getMessage());
                    }
                });
    }

    public void handleCredentialError(GetCredentialException error) {
        App.log("SIGN_IN_BACKUP getCredentialAsync ERROR " + error);
        error.printStackTrace();
        owner.listener.onError(error.getMessage());
    }
}
