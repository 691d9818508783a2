// Stand-in for Android Credential Manager (androidx.credentials, not served); see CredentialManager.
package androidx.credentials;

import android.os.Bundle;

public class CustomCredential extends Credential {
    public CustomCredential(String type, Bundle data) {
        super(type, data);
    }
}
