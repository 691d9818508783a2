// Stand-in for the google_iab connector's product details (see games.moisoni.google_iab.BillingConnector,
// which offers none, since there is no store).
package games.moisoni.google_iab.models;

public class ProductInfo {
    private final String productId;
    private final String title;
    private final String description;
    private final String price;

    public ProductInfo(String productId, String title, String description, String price) {
        this.productId = productId;
        this.title = title;
        this.description = description;
        this.price = price;
    }

    public String getProductId() {
        return productId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getPrice() {
        return price;
    }
}
