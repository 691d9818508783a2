// Stand-in for Android Credential Manager (androidx.credentials:credentials, not served): a sign-in service, so
// no account picker and no Google server. A request with a Google sign-in option is answered with a Google ID
// token credential for the one local account of this machine (LOCAL_ACCOUNT); any other request finds nothing.
package androidx.credentials;

import android.content.Context;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.util.Base64;

import androidx.credentials.exceptions.ClearCredentialException;
import androidx.credentials.exceptions.GetCredentialException;
import androidx.credentials.exceptions.NoCredentialException;

import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executor;

public class CredentialManager {
    /** The one local account that sign-in answers with. */
    public static final String LOCAL_ACCOUNT = "user@localhost";
    public static final String LOCAL_ACCOUNT_NAME = "Local user";

    private CredentialManager() {
    }

    public static CredentialManager create(Context context) {
        return new CredentialManager();
    }

    public void getCredentialAsync(Context context, GetCredentialRequest request, CancellationSignal cancellationSignal,
                                   Executor executor,
                                   CredentialManagerCallback<GetCredentialResponse, GetCredentialException> callback) {
        // The context and cancellation signal are ignored, and the answer comes without any
        // account chooser; the real manager shows a selector and can be cancelled through the
        // signal.
        executor.execute(() -> {
            for (CredentialOption option : request.getCredentialOptions()) {
                if (option instanceof GetSignInWithGoogleOption) {
                    callback.onResult(new GetCredentialResponse(localGoogleCredential()));
                    return;
                }
            }
            callback.onError(new NoCredentialException("no credential for the requested options"));
        });
    }

    public void clearCredentialStateAsync(ClearCredentialStateRequest request, CancellationSignal cancellationSignal,
                                          Executor executor,
                                          CredentialManagerCallback<Void, ClearCredentialException> callback) {
        // Reports success without clearing anything, unlike the real call, which asks credential
        // providers to clear their sign-in state.
        executor.execute(() -> callback.onResult(null));
    }

    private static Credential localGoogleCredential() {
        String claims;
        try {
            claims = new JSONObject().put("email", LOCAL_ACCOUNT).put("name", LOCAL_ACCOUNT_NAME).toString();
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        Bundle data = new Bundle();
        data.putString(GoogleIdTokenCredential.BUNDLE_KEY_ID, LOCAL_ACCOUNT);
        // The token is the bare encoded claims, not a signed three-part JWT like Google's.
        data.putString(GoogleIdTokenCredential.BUNDLE_KEY_ID_TOKEN, Base64.encodeToString(
                claims.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING));
        return new CustomCredential(GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL, data);
    }
}
