// Stand-in for Android Credential Manager (androidx.credentials, not served); see CredentialManager.
package androidx.credentials;

public interface CredentialManagerCallback<R, E extends Throwable> {
    void onResult(R result);

    void onError(E e);
}
