// Stand-in for Google Play services auth (play-services-auth-base, not served), as the served Drive client's
// GoogleAccountCredential calls it: a sign-in service, so no Google server. The OAuth token it hands out only
// names the local account; the Drive stand-in (transport.DriveHttpTransport) keeps each account's files apart by it.
package com.google.android.gms.auth;

import android.content.Context;

public final class GoogleAuthUtil {
    public static final String TOKEN_PREFIX = "local:";

    private GoogleAuthUtil() {
    }

    public static String getToken(Context context, String accountName, String scope) throws GoogleAuthException {
        if (accountName == null || accountName.isEmpty()) throw new GoogleAuthException("no account selected");
        return TOKEN_PREFIX + accountName;
    }

    /**
     * Does nothing, unlike Play services, which removes the token from its cache.
     */
    public static void clearToken(Context context, String token) {
    }
}
