// Stand-in for the google_iab connector's purchase record (see games.moisoni.google_iab.BillingConnector).
package games.moisoni.google_iab.models;

/**
 * Only the id and state, while the library's record also carries the order id and purchase token.
 */
public class PurchaseInfo {
    private final String productId;
    private final boolean purchased;

    public PurchaseInfo(String productId, boolean purchased) {
        this.productId = productId;
        this.purchased = purchased;
    }

    public String getProductId() {
        return productId;
    }

    /** False for a pending purchase. */
    public boolean isPurchased() {
        return purchased;
    }

    @Override
    public String toString() {
        return "PurchaseInfo{" + productId + (purchased ? ", purchased}" : ", pending}");
    }
}
