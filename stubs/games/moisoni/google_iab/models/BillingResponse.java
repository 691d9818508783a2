// Stand-in for the google_iab connector's error report (see games.moisoni.google_iab.BillingConnector).
package games.moisoni.google_iab.models;

/**
 * Lacks the library's getters; only toString shows the code and message.
 */
public class BillingResponse {
    public static final int BILLING_UNAVAILABLE = 3;

    private final int responseCode;
    private final String debugMessage;

    public BillingResponse(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    @Override
    public String toString() {
        return "BillingResponse{responseCode=" + responseCode + ", debugMessage='" + debugMessage + "'}";
    }
}
