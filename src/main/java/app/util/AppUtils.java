/*
 * Static helpers shared across the app: date and duration formatting on Joda-Time and string
 * resources, list edits matched by equals, file sharing through a FileProvider, Glide image
 * loading, density conversions, locale switching and a Gson with custom adapters. Many helpers
 * read App.instance, and pluralize reads the stored language setting, so the application and
 * database must be ready first. Day indexes count whole days from the Unix epoch day, and
 * daysSinceEpoch and dateFromDayIndex convert in opposite directions. The date formatters depend
 * on the default Locale, which applyLanguage changes.
 */
package app.util;

import androidx.core.os.LocaleListCompat;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Vibrator;
import android.provider.OpenableColumns;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.FileProvider;

import app.core.DbManager;
import app.enums.Language;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.kg.app.calmeria.App;
import com.kg.app.calmeria.R;
import com.kg.app.calmeria.db.helpers.Serializers;
import com.kg.app.calmeria.db.model.Diary;
import com.kg.app.calmeria.db.model.Exercise;
import com.kg.app.calmeria.db.model.MuscleGroup;
import com.kg.app.calmeria.db.model.Set;

import io.realm.RealmModel;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.LocalDate;

public abstract class AppUtils {
    /**
     * Single-method callbacks, so callers can pass lambdas that take a diary, nothing, a string,
     * an index or supply a list.
     */
    public interface DiaryConsumer {
        public void accept(Diary diary);
    }

    public interface VoidAction {
        public void run();
    }

    public interface StringConsumer {
        public void accept(String value);
    }

    public interface IndexConsumer {
        public void accept(int index);
    }

    public interface ListProvider {
        List getList();
    }

    /**
     * Picks the day word's plural form for n through pluralize. With ago set, the "ago" word is
     * appended after it.
     */
    public static String formatDayCount(int n, boolean ago) {
        String units = pluralize(n, App.getStr(R.string.val_r_a), App.getStr(R.string.val_r_2_4), App.getStr(R.string.val_r_5));
        String s = n + " " + units;

        if (ago) {
            s = s + " " + App.getStr(R.string.repetitions_a);
        }

        return s;
    }

    /**
     * Builds a new list and leaves the input as it was; an empty input gives an empty list.
     */
    public static List reversed(List list) {
        List rlist = new ArrayList();

        for (int i = list.size() - 1; i >= 0; i--) {
            rlist.add(list.get(i));
        }

        return rlist;
    }

    /**
     * The authority is the package name plus ".provider" and must match a FileProvider that the
     * app registers, or getUriForFile fails.
     */
    public static Uri getFileUri(File file) {
        return FileProvider.getUriForFile(App.instance, App.instance.getPackageName() + ".provider",
                file);
    }

    /**
     * Always includes the year and never swaps in the today word.
     */
    public static String formatDate(LocalDate date, boolean usePattern) {
        return formatDateFull(date, usePattern, true, false);
    }

    /**
     * The time is 24-hour HH:mm; the full form puts the pattern date with year first, then a comma
     * and the time.
     */
    public static String formatDateTime(DateTime moment, boolean onlyTime) {
        String timeString = moment.toString("HH:mm");

        if (!onlyTime) {
            return formatDateFull(moment.toLocalDate(), true, true, false) + ", " + timeString;
        } else {
            return timeString;
        }

    }

    /**
     * The today check runs first and only when today is set, so it overrides every format choice.
     * With usePattern, month comes first only when the default locale equals Locale.US exactly, so
     * other English locales get day first; without it, Joda's medium date style for the default
     * locale is used.
     */
    public static String formatDateFull(LocalDate date, boolean usePattern, boolean withYear, boolean today) {
        if (today) {
            if (date.isEqual(LocalDate.now())) {
                return App.getStr(R.string.today);
            }
        }

        if (usePattern) {
            if (Locale.getDefault().equals(Locale.US)) {
                return withYear ? date.toString("MMM d, yyyy") : date.toString("MMM d");
            } else {
                return withYear ? date.toString("d MMM yyyy") : date.toString("d MMM");
            }
        } else {
            return org.joda.time.format.DateTimeFormat.mediumDate().print(date);
        }
    }

    /**
     * Queries only the display-name column; a null cursor or an empty result gives an empty
     * string, and the finally block closes the cursor either way.
     */
    public static String getDisplayName(Context context, Uri uri) {
        String[] projection = {OpenableColumns.DISPLAY_NAME};
        Cursor cr = context.getContentResolver().query(uri, projection, null, null, null);
        if (cr == null) {
            return "";
        }
        try {
            if (cr != null && cr.moveToFirst()) {
                return cr.getString(0);
            }
        } finally {
            cr.close();
        }

        return "";
    }

    /**
     * Prefixes the version name with v and appends D in debug builds; any failure in the package
     * lookup gives an empty string.
     */
    public static String getAppVersion() {
        try {
            PackageInfo packageInfo = App.instance.getPackageManager().getPackageInfo(App.instance.getPackageName(), 0);
            String version = "v" + packageInfo.versionName;
            if (App.isDebug()) {
                version += "D";
            }
            return version;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Short weekday name in the default locale, with its first letter upper-cased through
     * capitalize.
     */
    public static String getDayOfWeek(Date date) {
        SimpleDateFormat outputFormat = new SimpleDateFormat("EE");
        String output = outputFormat.format(date);

        return capitalize(output);
    }

    /**
     * A null view is ignored; otherwise the keyboard is hidden for the window the view belongs to.
     */
    public static void hideKeyboard(View view) {
        if (null != view) {
            InputMethodManager imm = (InputMethodManager) view.getContext()
                    .getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void setAdjustResize(Activity activity) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * True only when a connectivity service exists, an active network is reported and that network
     * is connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public static void loadImageDefault(Context context, ImageView view, Uri uri, int size) {
        loadImage(context, view, uri, size, R.drawable.img_placeholder_default);
    }

    /**
     * The fallback drawable serves both as the placeholder while loading and as the image on
     * error; override(size) requests a size-by-size image, which centerCrop fills.
     */
    public static void loadImage(Context context, ImageView view, Uri uri, int size, int fallback) {
        Glide.with(context)
                .load(uri)
                .override(size)
                .centerCrop()
                .error(fallback)
                .placeholder(fallback)
                .into(view);
    }

    /**
     * Whole days from the epoch day to date, negative for earlier dates; dateFromDayIndex adds the
     * count back, so index 0 maps to the epoch day.
     */
    public static int daysSinceEpoch(LocalDate date) {
        return Days.daysBetween(epoch(), date).getDays();
    }

    private static LocalDate epoch() {
        return new LocalDate(1970, 1, 1);
    }

    /**
     * Each element must be an Exercise, or the cast throws; the new list holds items made by
     * Exercise's copy constructor.
     */
    public static List copyExercises(List list) {
        List newList = new ArrayList();

        for (Exercise item : (List<Exercise>) list) {
            newList.add(new Exercise(item));
        }

        return newList;
    }

    /**
     * Each element must be a Set, or the cast throws; the new list holds items made by Set's copy
     * constructor.
     */
    public static List copySets(List list) {
        List newList = new ArrayList();

        for (Set item : (List<Set>) list) {
            newList.add(new Set(item));
        }

        return newList;
    }

    /**
     * The link is parsed as given; startActivity throws when no installed app handles the VIEW
     * intent.
     */
    public static void openLink(Activity activity, String link) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }

    /**
     * Any parse failure, including null or blank text, returns 0, so callers cannot tell bad input
     * from a real zero.
     */
    public static float parseFloatOrZero(String text) {
        try {
            return Float.parseFloat(text);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Same rule as parseFloatOrZero: null, blank, decimal or out-of-range text all give 0.
     */
    public static int parseIntOrZero(String val) {
        try {
            return Integer.parseInt(val);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * mutate gives this view's drawable its own state before tinting, so other views that share
     * the resource keep their colors; null clears the filter instead.
     */
    public static void setTint(ImageView view, Integer color) {
        if (color == null) {
            view.getDrawable().clearColorFilter();
        } else {
            view.getDrawable().mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Requests the image at 96 pixels and tints it with the group's color; any failure in either
     * step is swallowed and the view keeps what it had.
     */
    public static void loadMuscleGroupImage(ImageView view, MuscleGroup muscleGroup) {
        try {
            loadImage(App.instance, view, muscleGroup.getImgUri(), 96, R.drawable.img_placeholder_muscle);
            view.setColorFilter(muscleGroup.getColor(), PorterDuff.Mode.SRC_ATOP);
        } catch (Exception e) {
        }
    }

    /**
     * AUTO first resets the app resources to the system locales and then copies the context's
     * first locale into the default Locale; other languages use their code for both. Setting the
     * default matters because the date helpers here format with it.
     */
    public static void applyLanguage(Context context, Language lang) {
        if (lang.equals(Language.AUTO)) {
            setApplicationLocales(LocaleListCompat.getEmptyLocaleList());

            Locale current = context.getResources().getConfiguration().getLocales().get(0);
            Locale.setDefault(current);
        } else {
            setApplicationLocales(LocaleListCompat.forLanguageTags(lang.getCode()));
            Locale.setDefault(new Locale(lang.getCode()));
        }
    }

    /**
     * Writes text as UTF-8 to filename in the temp dir, replacing any earlier file of that name,
     * then offers it through a chooser as a content URI. Any failure is printed, shown to the user
     * with the exception message and sent to analytics rather than thrown.
     */
    public static void shareText(Activity activity, String filename, String text) {
        try {
            File shareFile = new File(getTempDir(), filename);
            if (shareFile.exists()) {
                shareFile.delete();
            }

            // The writer is flushed and closed before the intent is sent, so the receiving app
            // reads the complete text.
            Writer fileWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(shareFile), "utf-8"));
            fileWriter.write(text);
            fileWriter.flush();
            fileWriter.close();

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/*");
            intent.putExtra(Intent.EXTRA_STREAM, getFileUri(shareFile));
            activity.startActivity(Intent.createChooser(intent, App.getStr(R.string.action_export_diary)));
        } catch (Exception e) {
            e.printStackTrace();
            App.showMessage(App.getStr(R.string.message_share_error) + ": " + e.getMessage(), App.MessageType.ERROR);
            AnalyticsHelper.logException(e);
        }
    }

    /**
     * Uses the current display density and font scale, so the result changes with the user's
     * text-size setting.
     */
    public static float spToPx(int sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, App.instance.getResources().getDisplayMetrics());
    }

    /**
     * Vibrates for 30 milliseconds; the app needs the vibrate permission for this call.
     */
    public static void vibrate() {
        Vibrator vibrator = (Vibrator) App.instance.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(30);
    }

    /**
     * The item is skipped only when a stored record of its class with this id is found and the
     * list holds no equal item; in every other case it is added at the end or replaces its equal.
     */
    public static void addIfNotDeleted(List list, RealmModel item, String id) {
        boolean isDeleted = DbManager.getRealm().where(item.getClass()).equalTo("id", id).findFirst() != null;
        boolean isInList = list.contains(item);

        if (isDeleted && !isInList) {
            App.log("GENERATOR SKIP PREVIOUSLY DELETED: " + item + ", " + isDeleted + " " + isInList);
        } else {
            addOrReplace(list, item, false);
        }
    }

    /**
     * In Russian a tens digit of 1 forces ten (11 to 19, 111 to 119); otherwise a last digit of 1
     * gives two, 2 to 4 gives six and anything else ten, so 21 gives two, 23 six, 25 and 12 ten.
     * Other languages use two only for exactly 1 and six for everything else.
     */
    public static String pluralize(int val, String two, String six, String ten) {
        if (DbManager.getSettings().getLanguage().equals(Language.RU)) {
            return ((val / 10) % 10 == 1) ? ten : ((val % 10 == 1) ? two : ((val % 10 >= 2 && val % 10 <= 4) ? six : ten));
        } else {
            return (val == 1) ? two : six;
        }
    }

    /**
     * Appends obj unless an equal item is present, in which case that slot is given obj.
     */
    public static <T> T addUnique(List<T> list, T obj) {
        return addOrReplace(list, obj, false);
    }

    /**
     * Matching uses equals and stops at the first equal item, which is replaced at the same index,
     * so toTop only affects new items. obj is returned either way.
     */
    public static <T> T addOrReplace(List<T> list, T obj, boolean toTop) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).equals(obj)) {
                // exists
                list.remove(i);
                list.add(i, obj);
                return obj;
            }
        }

        if (toTop) {
            list.add(0, obj);
        } else {
            list.add(obj);
        }

        return obj;
    }

    /**
     * Expects at least one character; an empty string makes charAt(0) throw.
     */
    public static String capitalize(String str) {
        return Character.toUpperCase(str.charAt(0)) + str.substring(1);
    }

    /**
     * Removes the first equal item, then inserts at index counted after that removal: moving a in
     * [a, b, c] to 2 gives [b, c, a]. An absent obj is just inserted, and an index past the new
     * size throws.
     */
    public static <T> T moveTo(List<T> list, T obj, int index) {
        list.remove(obj);
        list.add(index, obj);
        return obj;
    }

    /**
     * True for 0 through size minus 1, so always false on an empty list.
     */
    public static boolean isValidIndex(List list, int index) {
        return index >= 0 && index <= list.size() - 1;
    }

    public static void copyToClipboard(Activity activity, String data) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("data", data);
        clipboard.setPrimaryClip(clip);

        App.showMessage(App.getStr(R.string.action_copied), App.MessageType.DEFAULT);
    }

    /**
     * Uses display density only, unlike spToPx, so font scale has no effect.
     */
    public static float dpToPx(int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, App.instance.getResources().getDisplayMetrics());
    }

    public static LocalDate dateFromDayIndex(int dayIndex) {
        return epoch().plusDays(dayIndex);
    }

    /**
     * Up to two decimals with trailing zeros dropped, so 2.50 gives 2.5 and 3.0 gives 3; locales
     * that print a decimal comma still yield a dot.
     */
    public static String formatDecimal(float val) {
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        return decimalFormat.format(val).replace(',', '.');
    }

    /**
     * duration is in seconds and minutes are not wrapped into hours: 125 gives 02:05 and 3600
     * gives 60:00.
     */
    public static String formatDuration(int duration) {
        int min = duration / 60;
        int sec = duration % 60;

        return twoDigits(min) + ":" + twoDigits(sec);
    }

    /**
     * Pads to at least two digits, so 5 gives 05 while 123 stays 123.
     */
    public static String twoDigits(int value) {
        return String.format("%02d", value);
    }

    public static String randomId() {
        return UUID.randomUUID().toString();
    }

    /**
     * Relative to the current time, with seconds as the smallest unit.
     */
    public static String getRelativeTime(Context context, DateTime dateTime) {
        return DateUtils.getRelativeTimeSpanString(dateTime.toDate().getTime(), new Date().getTime(), DateUtils.SECOND_IN_MILLIS).toString();
    }

    /**
     * Relative date with the time of day, using days as the smallest date unit and an hour as the
     * transition resolution.
     */
    public static String getRelativeDateTime(Context context, DateTime dateTime) {
        return DateUtils.getRelativeDateTimeString(context, dateTime.toDate().getTime(), DateUtils.DAY_IN_MILLIS, DateUtils.HOUR_IN_MILLIS, 0).toString();
    }

    /**
     * Creates files/temp under internal storage when needed on each call; shareText writes there
     * and getFileUri exposes those files.
     */
    public static File getTempDir() {
        File tempDir = new File(App.instance.getFilesDir() + "/temp/");
        tempDir.mkdirs();

        return tempDir;
    }

    public static String getDefaultTitle() {
        return App.getStr(R.string.exercise_possessive_ending);
    }

    /**
     * alpha is a fraction, so 0.5 gives 127 after truncation; values outside 0 to 1 fall outside 0
     * to 255, which setAlphaComponent rejects with an exception.
     */
    public static int withAlpha(int color, float alpha) {
        int alphaInt = (int) (255 * alpha);

        return androidx.core.graphics.ColorUtils.setAlphaComponent(color, alphaInt);
    }

    /**
     * formatDateFull with the today word switched on.
     */
    public static String formatDateOptionalToday(LocalDate date, boolean usePattern, boolean withYear) {
        return formatDateFull(date, usePattern, withYear, true);
    }

    /**
     * Days are counted from date up to today, so only past dates get the suffix: three days back
     * gives the date, a middle dot, 3, the plural form and the ago word. Today's date prints the
     * today word alone.
     */
    public static String formatDateWithDaysAgo(LocalDate date) {
        int daysCount = Days.daysBetween(date, LocalDate.now()).getDays();
        String s = formatDateOptionalToday(date, true, true);
        if (daysCount > 0) {
            s += " · " + AppUtils.formatDayCount(daysCount, true);
        }

        return s;
    }

    /**
     * Only URIs starting with the fixed image host prefix get that prefix replaced by the host
     * from remote config; other URIs are parsed unchanged and null passes through.
     */
    public static Uri parseCdnUri(String uri) {
        if (uri == null) return null;
        if (uri.startsWith("https://images.example")) {
            uri = uri.replace("https://images.example", RemoteConfigHelper.getImagesDomainUrl());
        }
        return Uri.parse(uri);
    }

    /**
     * A serializer and a deserializer are registered for both LocalDate and Uri, so these types
     * convert both ways through Gson.
     */
    public static Gson createGson() {
        return new GsonBuilder()
                .registerTypeAdapter(LocalDate.class, new Serializers.LocalDateSerializer())
                .registerTypeAdapter(LocalDate.class, new Serializers.LocalDateDeserializer())
                .registerTypeAdapter(Uri.class, new Serializers.UriSerializer())
                .registerTypeAdapter(Uri.class, new Serializers.UriDeserializer())
                .create();
    }

    /**
     * amount scales lightness relative to its current value, so -0.15 turns lightness 0.6 into
     * 0.51; the result is clamped to 0 to 1 before converting back.
     */
    public static int adjustLightness(int color, float amount) {
        float[] hsl = new float[3];
        androidx.core.graphics.ColorUtils.colorToHSL(color, hsl);

        hsl[2] *= (1 + amount);
        if (hsl[2] < 0) hsl[2] = 0;
        if (hsl[2] > 1) hsl[2] = 1;

        return androidx.core.graphics.ColorUtils.HSLToColor(hsl);
    }

    /**
     * Equal dates return right.
     */
    public static LocalDate earlierDate(LocalDate left, LocalDate right) {
        if (left.isBefore(right)) {
            return left;
        } else {
            return right;
        }
    }

    /**
     * LLLL is the standalone month name, which differs from the in-date form in languages that
     * inflect months; the first letter is then upper-cased.
     */
    public static String formatMonthYear(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("LLLL yyyy");
        return capitalize(format.format(date));
    }

    /** The application's label (Drive client name). */
    public static String getAppName() {
        return App.instance.getApplicationInfo().loadLabel(App.instance.getPackageManager()).toString();
    }

    // appcompat 1.3.1 has no AppCompatDelegate.setApplicationLocales: the list goes to the app's
    // resources; an empty list means the system's locales.
    private static void setApplicationLocales(LocaleListCompat locales) {
        android.content.res.Configuration config = App.instance.getResources().getConfiguration();
        // unwrap hands back the platform LocaleList that setLocales takes.
        config.setLocales(locales.isEmpty() ? android.content.res.Resources.getSystem().getConfiguration().getLocales()
                : (android.os.LocaleList) locales.unwrap());
        // Rewrites the application's resources in place, so strings fetched afterwards through
        // App.instance use the new locales.
        App.instance.getResources().updateConfiguration(config, App.instance.getResources().getDisplayMetrics());
    }
}
