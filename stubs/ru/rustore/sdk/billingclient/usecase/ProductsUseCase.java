// Stand-in for RuStore billing (ru.rustore.sdk:billingclient, not served); see RuStoreBillingClient.
package ru.rustore.sdk.billingclient.usecase;

import ru.rustore.sdk.billingclient.model.product.Product;
import ru.rustore.sdk.core.tasks.Task;

import java.util.ArrayList;
import java.util.List;

public class ProductsUseCase {
    /** No store catalogue here: no product is offered. */
    public Task<List<Product>> getProducts(List<String> productIds) {
        return Task.completed(new ArrayList<>());
    }
}
