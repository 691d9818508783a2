// Stand-in for Android Credential Manager (androidx.credentials, not served); see androidx.credentials.CredentialManager.
package androidx.credentials.exceptions;

public abstract class ClearCredentialException extends Exception {
    protected ClearCredentialException(String message) {
        super(message);
    }
}
