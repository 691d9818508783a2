// Stand-in for RuStore billing (ru.rustore.sdk:billingclient, not served); see RuStoreBillingClient.
package ru.rustore.sdk.billingclient.usecase;

import android.content.Context;

import ru.rustore.sdk.billingclient.model.purchase.PaymentResult;
import ru.rustore.sdk.billingclient.model.purchase.Purchase;
import ru.rustore.sdk.billingclient.model.purchase.PurchaseAvailabilityResult;
import ru.rustore.sdk.core.tasks.Task;
import ru.rustore.sdk.core.util.RuStoreUtils;

import java.util.ArrayList;
import java.util.List;

public class PurchasesUseCase {
    private final Context context;
    private final List<Purchase> store;

    public PurchasesUseCase(Context context, List<Purchase> store) {
        this.context = context;
        this.store = store;
    }

    public Task<PurchaseAvailabilityResult> checkPurchasesAvailability() {
        // Checks installation only; RuStore's SDK also reports other causes, such as an
        // unauthorized user.
        return Task.completed(RuStoreUtils.INSTANCE.isRuStoreInstalled(context)
                ? new PurchaseAvailabilityResult.Available()
                : new PurchaseAvailabilityResult.Unavailable("RuStore is not installed"));
    }

    public Task<List<Purchase>> getPurchases() {
        synchronized (store) {
            return Task.completed(new ArrayList<>(store));
        }
    }

    /** The store is absent: the payment succeeds only for a product that a test has made purchasable. */
    public Task<PaymentResult> purchaseProduct(String productId) {
        synchronized (store) {
            for (Purchase p : store) {
                if (p.getProductId().equals(productId)) {
                    return Task.completed(new PaymentResult.Success(p.getPurchaseId()));
                }
            }
        }
        return Task.completed(new PaymentResult.Cancelled());
    }

    public Task<Void> deletePurchase(String purchaseId) {
        synchronized (store) {
            // Only edits the test list; RuStore's SDK deletes the purchase in the store.
            store.removeIf(p -> p.getPurchaseId().equals(purchaseId));
        }
        return Task.completed(null);
    }
}
