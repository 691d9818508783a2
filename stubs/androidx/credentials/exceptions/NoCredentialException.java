// Stand-in for Android Credential Manager (androidx.credentials, not served); see androidx.credentials.CredentialManager.
package androidx.credentials.exceptions;

public class NoCredentialException extends GetCredentialException {
    public NoCredentialException(String message) {
        super(message);
    }
}
