// Stand-in for Android Credential Manager (androidx.credentials, not served); see androidx.credentials.CredentialManager.
package androidx.credentials.exceptions;

public abstract class GetCredentialException extends Exception {
    protected GetCredentialException(String message) {
        super(message);
    }
}
