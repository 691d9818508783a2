/*
 * Robolectric tests of the purchase gate. Free use counts days that have exercises, against a
 * limit from RemoteConfigHelper. Past the limit, adding exercises or importing a program opens
 * BuyActivity instead. Purchases come from test lists set statically on BillingConnector and
 * RuStoreBillingClient. Because those lists and BillingHelper's lastStartTime are static, the test
 * clears the lists after each test and resets lastStartTime by reflection before a buy page is
 * expected.
 */
package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.pm.ApplicationInfo;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.Fixtures;
import app.data.DayRepository;
import app.enums.ExerciseType;
import app.programs.ProgramsTest;
import app.util.AppPrefs;
import app.util.RemoteConfigHelper;

import com.kg.app.calmeria.App;
import com.kg.app.calmeria.R;
import com.kg.app.calmeria.activities.BuyActivity;
import com.kg.app.calmeria.activities.MainActivity;
import com.kg.app.calmeria.db.model.Exercise;

import games.moisoni.google_iab.BillingConnector;
import games.moisoni.google_iab.models.PurchaseInfo;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import ru.rustore.sdk.billingclient.RuStoreBillingClient;
import ru.rustore.sdk.billingclient.model.purchase.Purchase;
import ru.rustore.sdk.billingclient.model.purchase.PurchaseState;

import org.joda.time.LocalDate;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;


/** The purchase check in front of a program import, the buy page, and the verification of purchases. */
@RunWith(RobolectricTestRunner.class)
public class BillingTest {

    @After
    public void noPurchaseLeftInTheStore() {
        BillingConnector.setTestPurchases(null);
        RuStoreBillingClient.setTestPurchases(null);
    }

    /**
     * The free days (remote config's default, 8) count days with exercises; the day that uses the last one passes.
     * The next long press reopens the last used program (here at its only workout) and its import opens the buy page.
     */
    @Test
    public void importPassesWhileFreeDaysLastThenOpensTheBuyPage() {
        ProgramsTest.program("Strength", "A");
        Exercise squat = Fixtures.exercise("Squat", Fixtures.muscleGroup("Legs"), ExerciseType.WEIGHT_REPS);
        // Seven past days with Squat against a limit of 8 leave exactly 1 free day, which today's
        // import uses.
        for (int i = 1; i <= 7; i++) Fixtures.addToDay(LocalDate.now().minusDays(i), squat);
        MainActivity activity = Fixtures.startMain();
        assertEquals(1, BillingHelper.getRemainingFreeCount());

        importFirstWorkout(activity);
        // The program's workout brings 3 exercises into today. No activity starts because the free
        // day covered it.
        assertEquals(3, DayRepository.getDayByDate(LocalDate.now()).getExercises().size());
        assertEquals(0, BillingHelper.getRemainingFreeCount());
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());

        allowBuyPage();
        // Today now counts as a used day, so a second import is blocked.
        Dialog picker = ProgramsTest.openPicker(activity);
        assertEquals("A", ((TextView) picker.findViewById(R.id.program_title)).getText().toString());
        picker.findViewById(R.id.primaryButton).performClick();
        ShadowLooper.idleMainLooper();
        // The picker stays open and today still has 3 exercises: nothing was added before the buy
        // page opened.
        assertTrue(picker.isShowing());
        assertEquals(3, DayRepository.getDayByDate(LocalDate.now()).getExercises().size());
        assertEquals(BuyActivity.class.getName(), Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** With the free days used up, Done in the exercise picker opens the buy page and adds nothing. */
    @Test
    public void doneInThePickerPastTheFreeLimitOpensTheBuyPage() {
        Exercise squat = Fixtures.exercise("Squat", Fixtures.muscleGroup("Legs"), ExerciseType.WEIGHT_REPS);
        // Eight past days use up all 8 free days before the picker opens.
        for (int i = 1; i <= 8; i++) Fixtures.addToDay(LocalDate.now().minusDays(i), squat);
        MainActivity activity = Fixtures.startMain();
        allowBuyPage();
        Dialog picker = Fixtures.openPicker(activity);
        RecyclerView list = picker.findViewById(R.id.list);
        Fixtures.layout(list);
        // Selects row 0 through its action1 view, then taps its title, so Done has something to
        // add.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.action1).performClick();
        ShadowLooper.idleMainLooper();
        Fixtures.tap(list, 0, R.id.textTitle);
        picker.findViewById(R.id.primaryButton).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(picker.isShowing());
        // Today's day may be missing or empty; both mean nothing was added.
        assertTrue(DayRepository.getDayByDate(LocalDate.now()) == null
                || DayRepository.getDayByDate(LocalDate.now()).getExercises().isEmpty());
        assertEquals(BuyActivity.class.getName(), Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void freeLimitIsRaisedOnlyInADebuggableBuild() {
        Fixtures.startMain();
        assertFalse(App.isDebug());
        assertEquals(8, RemoteConfigHelper.getDaysFreeLimit());
        // Setting the debuggable flag on the application info is enough for App.isDebug to report
        // true and for the limit to become 5000.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        assertTrue(App.isDebug());
        assertEquals(5000, RemoteConfigHelper.getDaysFreeLimit());
    }

    /** Buying through the stand-in store: unpaid it stays locked; a purchase unlocks, closes the page and is kept. */
    @Test
    public void buyPageBuysThroughTheStoreAndKeepsThePurchase() {
        Fixtures.startMain();
        BuyActivity page = Robolectric.buildActivity(BuyActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        Button buy = page.findViewById(R.id.buy_button);
        assertEquals(App.getStr(R.string.give_a_present), buy.getText().toString());

        buy.performClick();
        // One second of looper time lets the store's reply arrive. With no purchase listed, the
        // page stays open and the app stays locked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(page.isFinishing());
        assertFalse(AppPrefs.isSupported());

        // The true flag marks the product as purchased; the test below shows that false does not
        // unlock.
        BillingConnector.setTestPurchases(Collections.singletonList(new PurchaseInfo("purchase_forever_single", true)));
        buy.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(page.isFinishing());
        assertEquals(App.getStr(R.string.product_link_success), ShadowToast.getTextOfLatestToast());

        // Clearing the store's list and filling 9 days, one more than the limit, shows the unlock
        // is kept by the app without the store reporting the purchase.
        BillingConnector.setTestPurchases(null);
        Fixtures.startMain();
        for (int i = 0; i < 9; i++) Fixtures.addToDay(LocalDate.now().minusDays(i), Fixtures.exercise("Squat", Fixtures.muscleGroup("Legs"), ExerciseType.WEIGHT_REPS));
        assertTrue(AppPrefs.isSupported());
        assertTrue(BillingHelper.ensurePurchased(page, false));
    }

    /** RuStore, when remote config chooses it: unpaid the payment is cancelled; a product the store holds unlocks. */
    @Test
    public void ruStorePurchaseUnlocksOnlyWhenTheStoreHoldsIt() {
        Fixtures.startMain();
        BuyActivity page = Robolectric.buildActivity(BuyActivity.class).setup().get();
        // With no purchases, the check leaves the app locked and the page open.
        BillingRuStore.checkPurchases(page);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(AppPrefs.isSupported());
        assertFalse(page.isFinishing());

        // A CONFIRMED purchase of the lifetime product unlocks the app and closes the page.
        RuStoreBillingClient.setTestPurchases(Collections.singletonList(
                new Purchase("p1", "purchase_forever_single", PurchaseState.CONFIRMED)));
        BillingRuStore.checkPurchases(page);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(AppPrefs.isSupported());
        assertTrue(page.isFinishing());
    }

    /** At start the stores are asked when the network is there; offline nothing is verified. */
    @Test
    public void purchasesAreVerifiedAtStartWhenOnline() {
        BillingConnector.setTestPurchases(Collections.singletonList(new PurchaseInfo("purchase_forever_single", true)));
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the current network info, so the second start can bring the device back online.
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network, the store is not asked, even though a purchase is listed.
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        Fixtures.startMain();
        assertFalse(AppPrefs.isSupported());

        Shadows.shadowOf(cm).setActiveNetworkInfo(online);
        Fixtures.startMain();
        assertTrue(AppPrefs.isSupported());
    }

    /** A pending purchase or a subscription alone does not unlock. */
    @Test
    public void onlyAPurchasedLifetimeProductUnlocks() {
        // The lifetime product with false and a subscription with true: neither combination
        // unlocks.
        BillingConnector.setTestPurchases(Arrays.asList(new PurchaseInfo("purchase_forever_single", false),
                new PurchaseInfo("subscription_1m", true)));
        Fixtures.startMain();
        assertFalse(AppPrefs.isSupported());
    }

    @Test
    public void buyPageOpensOnceInTwoSeconds() {
        MainActivity activity = Fixtures.startMain();
        allowBuyPage();
        // The second call comes straight after the first, so only one BuyActivity start is
        // recorded.
        BillingHelper.openBuyPage(activity);
        BillingHelper.openBuyPage(activity);
        assertTrue(Shadows.shadowOf(activity).getNextStartedActivity() != null);
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Opens the program picker, selects row 0, opens its details and presses the primary button.
     * It returns the picker, which may still be showing.
     */
    static Dialog importFirstWorkout(MainActivity activity) {
        Dialog picker = ProgramsTest.openPicker(activity);
        RecyclerView list = picker.findViewById(R.id.program_list);
        ProgramsTest.row(list, 0).performClick();
        ProgramsTest.row(list, 0).findViewById(R.id.buttonOpenDetails).performClick();
        picker.findViewById(R.id.primaryButton).performClick();
        ShadowLooper.idleMainLooper();
        return picker;
    }

    /** The buy page opens at most once in two seconds of wall time, across tests too: clears that throttle. */
    public static void allowBuyPage() {
        // Zero puts the last start far in the past, so the next openBuyPage is not throttled.
        ReflectionHelpers.setStaticField(BillingHelper.class, "lastStartTime", 0L);
    }
}
