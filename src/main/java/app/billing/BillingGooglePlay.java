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

import billingevents.BillingListener;

import billingmodels.BillingFailure;
import billingmodels.ProductRecord;
import billingmodels.PurchaseRecord;

import billingsource.FetchSource;

public abstract class BillingGooglePlay  {

    public static BillingConnector connector;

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

    public static boolean hasLifetimePurchase = false;
    public static boolean hasSubscription = false;

    public static String price = "";
    public static String title = "";
    public static String description = "";

    public static void initBilling(Activity context){

        App.setupBilling();
    }

    private static String stripTrailingParens(String input) {
        String pattern = "(?> \\(.+?\\))$";
        Pattern PATTERN = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
        Matcher m = PATTERN.matcher(input);
        return m.replaceAll("");
    }

    public static void purchase(Activity activity){
        App.log("BillingGooglePlay purchase");

        if(connector == null || !connector.g0()){
            return;
        }

        connector.j0(activity, "purchase_forever_single");
    }

    public static void verify(AppCompatActivity context, AppUtils.VoidAction onDone){
        App.log("BillingGooglePlay verify");

        (connector = new BillingConnector(context, BillingKeys.licenseKey(), context.x())
                .p0(Arrays.asList())
                .q0(oneTimeProductIds)
                .r0(subscriptionProductIds)
                .S()
                .T()
                .W())
                .o0(new BillingListener() {
                    @Override
                    public void onPurchaseAcknowledged(PurchaseRecord purchase) {
                        App.log("BillingGooglePlay onPurchaseAcknowledged " + purchase);
                    }

                    @Override
                    public void onPurchaseConsumed(PurchaseRecord purchase) {
                        App.log("BillingGooglePlay onPurchaseConsumed " + purchase);
                    }

                    @Override
                    public void onPurchasedProductsFetched(
                            FetchSource source,
                            List<PurchaseRecord> purchases) {
                        App.log("BillingGooglePlay onPurchasedProductsFetched " + source + " " + purchases.size() );
                        for (PurchaseRecord purchase : purchases){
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
                            AppPrefs.setFlag(true);
                        }

                        if(onDone != null){
                            onDone.run();
                        }
                    }

                    @Override
                    public void onBillingError(BillingConnector connector, BillingFailure billingError) {
                        App.log("BillingGooglePlay onBillingError " + billingError);
                    }

                    @Override
                    public void onProductsPurchased(List<PurchaseRecord> purchases) {
                        App.log("BillingGooglePlay onProductsPurchased " + purchases);

                        for (PurchaseRecord purchase : purchases){
                            if(oneTimeProductIds.contains(purchase.getProductId())){
                                hasLifetimePurchase = true;
                            }
                            if(subscriptionProductIds.contains(purchase.getProductId())){
                                hasSubscription = true;
                            }
                        }

                        AppPrefs.setFlag(true);
                        BillingHelper.showPurchaseSuccess(context,false);

                    }

                    @Override
                    public void onProductsFetched(List<ProductRecord> productDetails) {
                        App.log("BillingGooglePlay onProductsFetched " + productDetails.size() );

                        for (ProductRecord product : productDetails) {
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
