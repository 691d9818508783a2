// Stand-in for Android Credential Manager (androidx.credentials, not served); see CredentialManager.
package androidx.credentials;

public class ClearCredentialStateRequest {
}
