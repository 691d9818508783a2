/*
 * Offers one static key lookup for billing and holds no state, so it is called on the class rather
 * than on an instance.
 */
package app.billing;

/**
 * The store keys that BillingGooglePlay hands to the billing connector. The Play licence key (the base64 public
 * key that signs purchases) is not part of these sources and none is made up here: licenseKey() answers null,
 * so no purchase can be verified by it.
 */
public abstract class BillingKeys {
    public static String licenseKey() {
        return null;
    }
}
