// Stand-in for the google_iab billing connector (com.github.moisoni97:google-inapp-billing over Google Play
// Billing, neither served). There is no store here: no product is offered and no purchase exists, so the app
// stays unpaid. Only a test's own call to setTestPurchases may make a purchase exist; nothing in the program does.
package games.moisoni.google_iab;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;

import games.moisoni.google_iab.enums.ProductType;
import games.moisoni.google_iab.models.BillingResponse;
import games.moisoni.google_iab.models.PurchaseInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingConnector {
    private static final List<PurchaseInfo> testPurchases = new ArrayList<>();

    private List<String> consumableIds = Collections.emptyList();
    private List<String> nonConsumableIds = Collections.emptyList();
    private List<String> subscriptionIds = Collections.emptyList();
    private BillingEventListener listener;
    private boolean ready;

    /** Test hook: the purchases that the stand-in store holds (none unless a test sets some). */
    public static synchronized void setTestPurchases(List<PurchaseInfo> purchases) {
        testPurchases.clear();
        if (purchases != null) testPurchases.addAll(purchases);
    }

    /**
     * Every argument is ignored: no billing client is made, no key is checked, and the lifecycle
     * never ends the connection.
     */
    public BillingConnector(Context context, String base64Key, Lifecycle lifecycle) {
    }

    public BillingConnector setConsumableIds(List<String> ids) {
        consumableIds = new ArrayList<>(ids);
        return this;
    }

    public BillingConnector setNonConsumableIds(List<String> ids) {
        nonConsumableIds = new ArrayList<>(ids);
        return this;
    }

    public BillingConnector setSubscriptionIds(List<String> ids) {
        subscriptionIds = new ArrayList<>(ids);
        return this;
    }

    /**
     * Does nothing here; in the library it acknowledges purchases automatically.
     */
    public BillingConnector autoAcknowledge() {
        return this;
    }

    /**
     * Does nothing here; in the library it consumes consumable purchases automatically.
     */
    public BillingConnector autoConsume() {
        return this;
    }

    /** Connects, then reports (on the main thread) the offered products and the owned purchases of each type. */
    public BillingConnector connect() {
        // Ready at once with no store connection; the products fetched are always none, and owned
        // purchases come only from setTestPurchases.
        ready = true;
        post(() -> {
            if (listener == null) return;
            listener.onProductsFetched(new ArrayList<>());
            listener.onPurchasedProductsFetched(ProductType.INAPP, owned(nonConsumableIds, consumableIds));
            listener.onPurchasedProductsFetched(ProductType.SUBS, owned(subscriptionIds, Collections.emptyList()));
        });
        return this;
    }

    public void setBillingEventListener(BillingEventListener listener) {
        this.listener = listener;
    }

    public boolean isReady() {
        return ready;
    }

    /** The store is absent: the purchase completes only for a product that a test has made purchasable. */
    public void purchase(Activity activity, String productId) {
        post(() -> {
            if (listener == null) return;
            List<PurchaseInfo> bought = owned(Collections.singletonList(productId), Collections.emptyList());
            if (bought.isEmpty()) {
                listener.onBillingError(this, new BillingResponse(BillingResponse.BILLING_UNAVAILABLE,
                        "no store on this device: " + productId + " was not bought"));
            } else {
                listener.onProductsPurchased(bought);
            }
        });
    }

    private static synchronized List<PurchaseInfo> owned(List<String> ids, List<String> moreIds) {
        List<PurchaseInfo> result = new ArrayList<>();
        for (PurchaseInfo p : testPurchases) {
            if (ids.contains(p.getProductId()) || moreIds.contains(p.getProductId())) result.add(p);
        }
        return result;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
