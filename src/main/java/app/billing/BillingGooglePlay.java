/*
 * Wraps a Google Play billing connector in static state. verify builds a new connector for the
 * one-time and subscription product lists and connects it. Its listener then fills the ownership
 * flags and the display price, title and description as results arrive. purchase starts the buy
 * flow for the single lifetime product, but only after verify has created a connector that reports
 * ready. A lifetime product found during a fetch or a new purchase persists the unlock through
 * AppPrefs.setFlag, while subscriptions only set hasSubscription. The flags are only ever set to
 * true here, so callers clear them before calling verify again.
 */
package app.billing;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import com.kg.app.calmeria.App;

import games.moisoni.google_iab.BillingConnector;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.util.AppPrefs;
import app.util.AppUtils;

import games.moisoni.google_iab.BillingEventListener;

import games.moisoni.google_iab.models.BillingResponse;
import games.moisoni.google_iab.models.ProductInfo;
import games.moisoni.google_iab.models.PurchaseInfo;

import games.moisoni.google_iab.enums.ProductType;

public abstract class BillingGooglePlay  {

    /**
     * Replaced by every verify call and null until the first one, which makes purchase a no-op
     * before then.
     */
    public static BillingConnector connector;

    /**
     * Registered as non-consumable, and owning any one of these counts as a lifetime purchase in
     * both listener callbacks.
     */
    public static final List<String> oneTimeProductIds = Arrays.asList(
            // покупка без подписки
            "purchase_forever_single",
            "purchase_forever_a",
            "purchase_forever",
            "purchase_forever_lifetime");

    public static final List<String> subscriptionProductIds = Arrays.asList(
            // покупка с подпиской
            "subscription_1m",
            "subscription_12m");

    /**
     * Only set to true in this class, so it stays true across later fetches until cleared from
     * outside.
     */
    public static boolean hasLifetimePurchase = false;
    public static boolean hasSubscription = false;

    /**
     * Filled from the purchase_forever_single product details in onProductsFetched and empty until
     * then.
     */
    public static String price = "";
    public static String title = "";
    public static String description = "";

    /**
     * Ignores its argument and leaves all setup to App.setupBilling.
     */
    public static void initBilling(Activity context){

        App.setupBilling();
    }

    /**
     * Removes one final space-plus-parenthesised part from a price label: "4.99 (tax)" becomes
     * "4.99". A label without such an ending comes back unchanged.
     */
    private static String stripTrailingParens(String input) {
        String pattern = "(?> \\(.+?\\))$";
        Pattern PATTERN = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
        Matcher m = PATTERN.matcher(input);
        return m.replaceAll("");
    }

    /**
     * Returns silently when verify has not run or the connection is not ready. The result of a
     * started purchase arrives later in onProductsPurchased.
     */
    public static void purchase(Activity activity){
        App.log("BillingGooglePlay purchase");

        if(connector == null || !connector.isReady()){
            return;
        }

        connector.purchase(activity, "purchase_forever_single");
    }

    /**
     * Builds a fresh connector bound to the activity lifecycle, stores it in connector, connects
     * it, and then attaches the listener. All results arrive asynchronously through that listener.
     * onDone runs only from onPurchasedProductsFetched, so it runs once for each fetch the
     * connector reports and never if only errors arrive.
     */
    public static void verify(AppCompatActivity context, AppUtils.VoidAction onDone){
        App.log("BillingGooglePlay verify");

        (connector = new BillingConnector(context, BillingKeys.licenseKey(), context.getLifecycle())
                .setConsumableIds(Arrays.asList())
                .setNonConsumableIds(oneTimeProductIds)
                .setSubscriptionIds(subscriptionProductIds)
                .autoAcknowledge()
                .autoConsume()
                .connect())
                .setBillingEventListener(new BillingEventListener() {
                    @Override
                    public void onPurchaseAcknowledged(PurchaseInfo purchase) {
                        App.log("BillingGooglePlay onPurchaseAcknowledged " + purchase);
                    }

                    @Override
                    public void onPurchaseConsumed(PurchaseInfo purchase) {
                        App.log("BillingGooglePlay onPurchaseConsumed " + purchase);
                    }

                    @Override
                    public void onPurchasedProductsFetched(
                            ProductType source,
                            List<PurchaseInfo> purchases) {
                        App.log("BillingGooglePlay onPurchasedProductsFetched " + source + " " + purchases.size() );
                        // Only entries whose isPurchased() is true count, and a product id in
                        // neither list changes nothing.
                        for (PurchaseInfo purchase : purchases){
                            if(purchase.isPurchased()){
                                if(oneTimeProductIds.contains(purchase.getProductId())){
                                    hasLifetimePurchase = true;
                                }
                                if(subscriptionProductIds.contains(purchase.getProductId())){
                                    hasSubscription = true;
                                }
                            }
                        }

                        // subscriptions do not unlock the full version
                        if(hasLifetimePurchase || false){
                            // The unlock is persisted and never cleared here, so a later fetch
                            // without the purchase leaves it set.
                            AppPrefs.setFlag(true);
                        }

                        // Null-checked so verify can be called without a completion callback.
                        if(onDone != null){
                            onDone.run();
                        }
                    }

                    @Override
                    public void onBillingError(BillingConnector connector, BillingResponse billingError) {
                        // Errors are only logged, and onDone is not called from this path.
                        App.log("BillingGooglePlay onBillingError " + billingError);
                    }

                    @Override
                    public void onProductsPurchased(List<PurchaseInfo> purchases) {
                        App.log("BillingGooglePlay onProductsPurchased " + purchases);

                        for (PurchaseInfo purchase : purchases){
                            // Runs after a purchase made in this session and, unlike the fetch
                            // path, also reports the result to the UI.
                            if(purchase.isPurchased() && oneTimeProductIds.contains(purchase.getProductId())){
                                hasLifetimePurchase = true;
                            }
                            if(purchase.isPurchased() && subscriptionProductIds.contains(purchase.getProductId())){
                                hasSubscription = true;
                            }
                        }

                        if(hasLifetimePurchase) AppPrefs.setFlag(true);
                        // Passes the current lifetime flag, so a subscription bought alone is
                        // reported as false.
                        BillingHelper.showPurchaseSuccess(context,hasLifetimePurchase);

                    }

                    @Override
                    public void onProductsFetched(List<ProductInfo> productDetails) {
                        App.log("BillingGooglePlay onProductsFetched " + productDetails.size() );

                        for (ProductInfo product : productDetails) {
                            // Only the single lifetime product supplies the display strings. Other
                            // fetched products are skipped, and a later fetch overwrites earlier
                            // values.
                            if(product.getProductId().equals("purchase_forever_single")){
                                price = stripTrailingParens(product.getPrice());
                                title = product.getTitle();
                                description = product.getDescription();
                            }
                        }
                    }
                });
    }

}
