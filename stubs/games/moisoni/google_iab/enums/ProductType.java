// Stand-in for the google_iab connector's product types (see games.moisoni.google_iab.BillingConnector).
package games.moisoni.google_iab.enums;

public enum ProductType {
    INAPP, SUBS
}
