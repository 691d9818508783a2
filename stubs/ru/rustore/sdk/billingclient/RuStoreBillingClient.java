// Stand-in for RuStore billing (ru.rustore.sdk:billingclient, not served). There is no store here: purchases are
// available only where the RuStore app is installed, no product is offered, and no purchase exists, so the app
// stays unpaid. Only a test's own call to setTestPurchases may make a purchase exist; nothing in the program does.
package ru.rustore.sdk.billingclient;

import android.content.Context;

import ru.rustore.sdk.billingclient.model.purchase.Purchase;
import ru.rustore.sdk.billingclient.usecase.ProductsUseCase;
import ru.rustore.sdk.billingclient.usecase.PurchasesUseCase;

import java.util.ArrayList;
import java.util.List;

public class RuStoreBillingClient {
    private static final List<Purchase> testPurchases = new ArrayList<>();

    private final PurchasesUseCase purchases;
    private final ProductsUseCase products = new ProductsUseCase();

    /** Test hook: the purchases that the stand-in store holds (none unless a test sets some). */
    public static void setTestPurchases(List<Purchase> list) {
        synchronized (testPurchases) {
            testPurchases.clear();
            if (list != null) testPurchases.addAll(list);
        }
    }

    RuStoreBillingClient(Context context) {
        purchases = new PurchasesUseCase(context.getApplicationContext(), testPurchases);
    }

    public PurchasesUseCase getPurchases() {
        return purchases;
    }

    public ProductsUseCase getProducts() {
        return products;
    }
}
