package app.backup;

import I.J_2;
import I.f_2;
import I.g_2;

import android.app.Activity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.kg.app.calmeria.App;

import d2.a_2;

import java.util.concurrent.Executors;

/**
 * Signs in to Firebase with a Google credential for backups and reports the outcome through
 * SignInListener.
 */
public class BackupSignIn {
    private final f_2 client;

    final SignInListener listener;

    public BackupSignIn(Activity activity, SignInListener listener) {
        this.listener = listener;
        this.client = f_2.a(activity);
    }

    /**
     * This only signs out. Its listener ignores both callbacks, so the outcome is seen only in the
     * log.
     */
    public static void startBackupSignIn(Activity activity) {
        SignInListener dummyListener = new SignInListener() {
            @Override public void onSignedIn(boolean isSignedIn, FirebaseUser account) { }
            @Override public void onError(String message) { }
        };

        new BackupSignIn(activity, dummyListener).signOut();
    }

    public void signIn(Activity activity) {
        // An existing Firebase user skips the credential request, and the listener is called
        // straight away on the calling thread.
        if (FirebaseAuth.getInstance().getCurrentUser() != null) {
            listener.onSignedIn(true, FirebaseAuth.getInstance().getCurrentUser());
        } else {
            a_2 googleOpts = new a_2.a_3("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com").a();
            J_2 request = new J_2.a_2().a(googleOpts).b();
            client.c(activity, request, null, Executors.newSingleThreadExecutor(), new CredentialListener(this));
        }
    }

    public void signOut() {
        // Firebase sign-out runs first, whether or not the second sign-out below succeeds.
        FirebaseAuth.getInstance().signOut();

        client.b(new I.a_2(), null, Executors.newSingleThreadExecutor(), new g_2<Void, J.a_2>() {

            // A failed sign-out is only logged. The listener gets neither callback.
            @Override
            public void a(J.a_2 error) {
                App.log("SIGN_IN_BACKUP signOut ERROR " + error);
                error.printStackTrace();
            }

            @Override
            public void onResult(Void result) {
                App.log("SIGN_IN_BACKUP signOut SUCCESS");
                // The signed-out state is reported only on success.
                listener.onSignedIn(false, null);
            }
        });
    }

    public interface SignInListener {
        void onSignedIn(boolean isSignedIn, FirebaseUser account);
        void onError(String message);
    }

}
