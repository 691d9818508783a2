/*
 * Gates paid features and coordinates purchase checks across the Google Play and RuStore billing
 * classes. ensurePurchased lets the user through when AppPrefs reports support or free days
 * remain, and otherwise opens the buy screen. The free allowance is a remote-config day limit
 * minus the number of days with exercises. verifyPurchases clears both stores' ownership flags,
 * then starts both verifications and a timer, each of which may call onDone.
 */
package app.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.kg.app.calmeria.App;
import com.kg.app.calmeria.R;
import com.kg.app.calmeria.activities.BuyActivity;

import app.data.DayRepository;

import java.util.Date;

import app.util.AppPrefs;
import app.util.AppUtils;
import app.util.RemoteConfigHelper;

public abstract class BillingHelper {

    /**
     * Wall-clock time of the last buy-page launch, used to drop repeated opens within 2000 ms.
     */
    private static long lastStartTime = 0;

    /**
     * Returns true with no side effects when access is allowed. When it returns false it has
     * already tried to open the buy page, which the debounce in openBuyPage may skip.
     */
    public static boolean ensurePurchased(Activity ctx, boolean showToast) {
        if (AppPrefs.isSupported()) {
            return true;
        }

        if (getRemainingFreeCount() > 0) {
            return true;
        }

        boolean isBuyActivity = ctx instanceof BuyActivity;
        App.log("Billing checkFull showBuyPage:true from isBuyActivity:" + isBuyActivity);

        if (showToast) {
            App.showMessage( App.getStr(R.string.your_exercise_list), App.MessageType.DEFAULT);
        }

        openBuyPage(ctx);
        return false;
    }

    public static void initPurchases(Activity context){
        BillingGooglePlay.initBilling(context);
    }

    public static int getPurchaseLimit(){
        int daysFreeLimit = RemoteConfigHelper.getDaysFreeLimit();
        return daysFreeLimit;
    }

    public static int getRemainingFreeCount(){
        int daysCount = (int) DayRepository.countDaysWithExercises();

        int limit = getPurchaseLimit();
        // Clamped at zero: a limit of 3 with 5 exercise days gives 0 rather than -2, and a limit
        // of 7 with 2 days gives 5.
        int remaining = Math.max(0, limit - daysCount);

        return remaining;
    }

    public static String getBuyButtonText(){
        String title = App.getStr(R.string.give_a_present);
        boolean supported = AppPrefs.isSupported();
        if(!supported){
            return title;
        }

        boolean first = false;

        title = App.getStr(first ? R.string.start_today_with_40_50_off: R.string.start_today);

        return title;
    }

    public static void showPurchaseSuccess(Activity context, boolean success){
        // Acts only when called from BuyActivity. The 500 ms delayed task shows the message and
        // closes that screen on the thread whose looper created the Handler.
        if (context instanceof BuyActivity) {
            new Handler().postDelayed(() -> {
                String noThanks = App.getStr(false ? R.string.start_today_with_40_50_off: R.string.start_today);

                App.showMessage(success ? App.getStr(R.string.product_link_success) : noThanks, App.MessageType.SUCCESS);
                context.finish();
            }, 500);
        }
    }

    public static void openBuyPage(Activity context) {
        // A second call within 2000 ms of the last launch returns without opening anything or
        // moving the timestamp.
        if (new Date().getTime() - lastStartTime < 2000) {
            return;
        }

        lastStartTime = new Date().getTime();

        AppPrefs.setLastShowBuyDateNow();

        Intent intent = new Intent(context, BuyActivity.class);
        context.startActivity(intent);
    }

    public static void verifyPurchases(AppCompatActivity activity, String trigger, AppUtils.VoidAction onDone){

        App.log("Billing verify " + trigger);

        // Reset before checking so a purchase no longer returned by either store stops counting in
        // memory. The persisted flag is not touched.
        BillingGooglePlay.hasLifetimePurchase = false;
        BillingGooglePlay.hasSubscription = false;
        BillingRuStore.purchased = false;

        boolean isNetworkAvailable = AppUtils.isNetworkAvailable(activity);

        // When offline nothing is verified and onDone is never called.
        if(!isNetworkAvailable){
            App.log("Billing Network Not Available - not verifying");
            return;
        }

        BillingGooglePlay.verify(activity, () -> onDone.run());
        BillingRuStore.verify(activity, () -> onDone.run());

        // Runs onDone after 3 seconds even if neither store has answered.
        new Handler().postDelayed(() -> onDone.run(), 3000);
    }
}
