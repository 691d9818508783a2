// Stand-in for RuStore billing (ru.rustore.sdk:billingclient, not served); see RuStoreBillingClient.
package ru.rustore.sdk.billingclient.model.product;

public class Product {
    private final String productId;
    private final String title;
    private final String description;
    private final String priceLabel;

    public Product(String productId, String title, String description, String priceLabel) {
        this.productId = productId;
        this.title = title;
        this.description = description;
        this.priceLabel = priceLabel;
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

    public String getPriceLabel() {
        return priceLabel;
    }
}
