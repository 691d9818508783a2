/*
 * Signs a user in to Firebase with a Google account through the Credential Manager, and signs them
 * out again. signIn reports an existing Firebase user at once. Otherwise it requests a Google ID
 * credential and passes the response to a CredentialListener, which completes the Firebase sign-in
 * and calls the listener held here. signOut clears Firebase and then Credential Manager state.
 * Credential callbacks run on fresh threads from the executor lambdas, so listeners may be called
 * off the UI thread.
 */
package app.backup;

import androidx.credentials.GetCredentialRequest;
import androidx.credentials.CredentialManager;
import androidx.credentials.CredentialManagerCallback;

import android.app.Activity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.kg.app.calmeria.App;

import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption;

public class BackupSignIn {
    private final CredentialManager client;

    /**
     * Package-private so CredentialListener can report results through its owner.
     */
    final SignInListener listener;

    public BackupSignIn(Activity activity, SignInListener listener) {
        this.listener = listener;
        this.client = CredentialManager.create(activity);
    }

    public static void signOut(Activity activity) {
        // The no-op listener means the outcome of this static sign-out is discarded.
        SignInListener dummyListener = new SignInListener() {
            @Override public void onSignedIn(boolean isSignedIn, FirebaseUser account) { }
            @Override public void onError(String message) { }
        };

        new BackupSignIn(activity, dummyListener).signOut();
    }

    public void signIn(Activity activity) {
        // An existing Firebase user skips the credential request entirely.
        if (FirebaseAuth.getInstance().getCurrentUser() != null) {
            listener.onSignedIn(true, FirebaseAuth.getInstance().getCurrentUser());
        } else {
            GetSignInWithGoogleOption googleOpts = new GetSignInWithGoogleOption.Builder("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com").build();
            GetCredentialRequest request = new GetCredentialRequest.Builder().addCredentialOption(googleOpts).build();
            // No cancellation signal is passed; each callback runs on a new Thread.
            client.getCredentialAsync(activity, request, null, command -> new Thread(command).start(), new CredentialListener(this));
        }
    }

    public void signOut() {
        // Firebase sign-out happens first and synchronously, so the Firebase user is gone even if
        // clearing the credential state later fails.
        FirebaseAuth.getInstance().signOut();

        client.clearCredentialStateAsync(new androidx.credentials.ClearCredentialStateRequest(), null, command -> new Thread(command).start(), new CredentialManagerCallback<Void, androidx.credentials.exceptions.ClearCredentialException>() {

            // A failed sign-out is logged and reported to the listener's onError.
            @Override
            public void onError(androidx.credentials.exceptions.ClearCredentialException error) {
                App.log("SIGN_IN_BACKUP signOut ERROR " + error);
                error.printStackTrace();
                listener.onError(error.getMessage());
            }

            @Override
            public void onResult(Void result) {
                App.log("SIGN_IN_BACKUP signOut SUCCESS");
                listener.onSignedIn(false, null);
            }
        });
    }

    public interface SignInListener {
        void onSignedIn(boolean isSignedIn, FirebaseUser account);
        void onError(String message);
    }

}
