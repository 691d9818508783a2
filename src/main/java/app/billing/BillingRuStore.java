/*
 * Talks to the RuStore billing SDK through one lazily created client. verify checks that purchases
 * are available and loads the lifetime product's title, description and price label. When the
 * RuStore app is installed, it also sets purchased if any purchase is confirmed, persists that
 * through AppPrefs.setFlag and then calls onDone. checkPurchases is the buy flow: it deletes every
 * unconfirmed purchase, then buys the lifetime product and treats success or the already-owned
 * error as ownership. Every step runs in a chained success listener, so a failed step ends the
 * chain with no callback.
 */
package app.billing;

import android.app.Activity;
import android.content.Context;

import com.kg.app.calmeria.App;

import java.util.Arrays;
import java.util.List;

import app.util.AppPrefs;
import app.util.AppUtils;

import ru.rustore.sdk.billingclient.model.purchase.PurchaseAvailabilityResult;

import ru.rustore.sdk.billingclient.model.product.Product;
import ru.rustore.sdk.billingclient.model.purchase.PaymentResult;
import ru.rustore.sdk.billingclient.model.purchase.Purchase;
import ru.rustore.sdk.billingclient.model.purchase.PurchaseState;

import ru.rustore.sdk.billingclient.RuStoreBillingClient;
import ru.rustore.sdk.billingclient.RuStoreBillingClientFactory;

import ru.rustore.sdk.core.util.RuStoreUtils;

import ru.rustore.sdk.billingclient.presentation.BillingClientTheme;

public abstract class BillingRuStore {

    /**
     * Set true by either flow and cleared only from outside, by BillingHelper before a new
     * verification.
     */
    public static boolean purchased = false;

    public static String title = "";
    public static String description = "";
    public static String price = "";

    /**
     * Created on first use and reused by every later call.
     */
    private static RuStoreBillingClient client;

    /**
     * Starts only after the purchase list loads, so a failed list request means no payment sheet
     * opens.
     */
    public static void checkPurchases(Activity activity){
        getClient(activity)
                .getPurchases()
                .getPurchases()
                .addOnSuccessListener(purchasedList -> {
                    App.log("BillingRuStore purchase getPurchases success");
                    for (Purchase purchase : purchasedList){
                        App.log("BillingRuStore purchase getPurchases purchase_data  " + purchase);

                        // Each unconfirmed purchase is deleted, but these deletions are started
                        // and not awaited before purchaseProduct below runs.
                        if(purchase.getPurchaseState() != PurchaseState.CONFIRMED){
                            deletePurchase(activity, purchase.getPurchaseId());
                        }
                    }

                    getClient(activity)
                            .getPurchases()
                            .purchaseProduct("purchase_forever_single")
                            .addOnSuccessListener(paymentResult -> {
                                App.log("BillingRuStore purchase purchaseProduct onSuccess " + paymentResult);

                                boolean paySuccess = paymentResult instanceof PaymentResult.Success;
                                // error code 40011: the product is already owned
                                boolean alreadyPurchased = paymentResult instanceof PaymentResult.Failure && ((PaymentResult.Failure)paymentResult).getErrorCode() == 40011;

                                // Either outcome marks ownership in memory and in prefs. Any other
                                // failure or a cancellation is ignored without a message.
                                if(paySuccess || alreadyPurchased){
                                    App.log("BillingRuStore purchase purchaseProduct Purchased! " + paymentResult);
                                    purchased = true;

                                    AppPrefs.setFlag(true);
                                    BillingHelper.showPurchaseSuccess(activity,true);
                                }
                            });
                });
    }

    /**
     * Logs only on success, and a failed deletion is not reported.
     */
    private static void deletePurchase(Activity activity, String purchaseId) {
        getClient(activity)
                .getPurchases()
                .deletePurchase(purchaseId)
                .addOnSuccessListener(response -> {
                    App.log("BillingRuStore deletePurchase SUCCESS " + response);
                });
    }

    /**
     * onDone is called only on the paths that reach the installed-app check. If purchases are
     * unavailable or any request fails, it is never called.
     */
    public static void verify(Activity activity, AppUtils.VoidAction onDone){
        getClient(activity)
                .getPurchases()
                .checkPurchasesAvailability()
                .addOnSuccessListener(state -> {
                    if(state instanceof PurchaseAvailabilityResult.Unavailable){
                        App.log("BillingRuStore verify checkPurchasesAvailability: Unavailable " + state);
                    }

                    // Both branches are instanceof tests, so any other availability result does
                    // nothing.
                    if(state instanceof PurchaseAvailabilityResult.Available){
                        List<String> productIds = Arrays.asList("purchase_forever_single");

                        getClient(activity)
                                .getProducts()
                                .getProducts(productIds)
                                .addOnSuccessListener(productList -> {
                                    App.log("BillingRuStore verify getProducts success");
                                    for (Product product : productList){
                                        // Only the lifetime product supplies the display strings.
                                        // The price is the store's ready-made label and, unlike
                                        // the Google Play path, it is not trimmed.
                                        if(product.getProductId().equals("purchase_forever_single")){
                                            title = product.getTitle();
                                            description = product.getDescription();
                                            price = product.getPriceLabel();
                                        }
                                    }

                                    // Purchases are queried only when the RuStore app is
                                    // installed. Otherwise the callback still runs and purchased
                                    // keeps its current value.
                                    if(RuStoreUtils.INSTANCE.isRuStoreInstalled(activity)){
                                        App.log("BillingRuStore verify isRuStoreInstalled true");

                                        getClient(activity)
                                                .getPurchases()
                                                .getPurchases()
                                                .addOnSuccessListener(purchasedList -> {
                                                    App.log("BillingRuStore verify getPurchases success");
                                                    for (Purchase purchase : purchasedList){
                                                        App.log("RuStore verify getPurchases purchase " + purchase);

                                                        // One confirmed purchase is enough, and this loop
                                                        // never sets purchased back to false.
                                                        if(purchase.getPurchaseState() == PurchaseState.CONFIRMED){
                                                            purchased = true;
                                                        }
                                                    }

                                                    App.log("BillingRuStore saveFull " + title + " " + purchased);
                                                    if(purchased){
                                                        AppPrefs.setFlag(true);
                                                    }

                                                    if(onDone != null){
                                                        onDone.run();
                                                    }
                                                });
                                    } else {
                                        App.log("BillingRuStore verify isRuStoreInstalled false!");
                                        if(onDone != null){
                                            onDone.run();
                                        }
                                    }
                                });
                    }
                });
    }

    /**
     * Builds the client with fixed configuration on the first call. Later calls return the same
     * instance whatever context they pass.
     */
    private static RuStoreBillingClient getClient(Context context){
        if(client == null) {
            client = RuStoreBillingClientFactory.INSTANCE.create(
                context,
                "YOUR_CONSOLE_APP_ID",
                "gymkeeper://rustore",
                () -> BillingClientTheme.Dark
            );
        }
        return client;
    }
}
