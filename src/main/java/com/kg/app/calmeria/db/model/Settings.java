/*
 * Holds the user's preferences as one Realm object. Enum-valued choices are stored as long ids and
 * turned back into enum constants on every read through RealmUtils.enumById. Plain flags, counts
 * and timer values are kept as primitives. Three lists hold recent comment texts, which addHint
 * keeps newest first, without repeats and capped at MAX_HINTS. Three counters only ever grow by
 * one per increment call. Field initialisers give the values a freshly made object starts with,
 * and changing a managed instance must happen inside a Realm write transaction.
 */
package com.kg.app.calmeria.db.model;

import app.enums.AppTheme;
import app.enums.AutoFillMode;
import app.enums.CopyMode;
import app.enums.FirstDayOfWeek;
import app.enums.Language;
import app.enums.SortOrder;
import app.enums.StatParam;
import app.enums.StatsGroup;
import app.enums.StatsPeriod;
import app.enums.UnitSystem;
import app.util.RealmUtils;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.util.List;

/**
 * The app's settings, one row under Data. Enum settings are stored by their ids; the field names
 * and defaults are those that DbManager.SchemaMigration gives (schema version 24).
 */
public class Settings extends RealmObject {

    /** Most recent comments kept per hint list. */
    public static final int MAX_HINTS = 20;

    private int dbVersion = 12;
    /**
     * Id string of the selected diary; there is no initialiser, so it is null until
     * setCurrentDiaryId is called.
     */
    private String currentDiaryId;
    /**
     * From here on each enum choice is stored as the constant's id rather than the constant, so
     * the column holds a long. The matching getter maps the id back with RealmUtils.enumById, and
     * each initialiser is the id of the default constant.
     */
    private long unitsId = UnitSystem.KG_KM.id;
    private long appThemeId = 0; // AppTheme.LIGHT
    private boolean hideEmptyDays;
    private int pastDaysBound = 30;
    private boolean rated;
    private boolean timerAutoStart = true;

    private int calcHomeIndex;
    private boolean autoBackupGoogleDrive;
    private long autoFillCopySetModeId = CopyMode.COPY_PREV_RELATED.id;
    private boolean separatedAddButtons;
    private boolean turnOnAutoBackupAsked;
    private long firstDayOfWeekId = FirstDayOfWeek.MONDAY.id;
    private boolean googleFitSync;
    /**
     * Each list is created empty so addHint can insert into it without a null check.
     */
    private RealmList<String> dayCommentHints = new RealmList<>();
    private RealmList<String> measurementCommentHints = new RealmList<>();
    private RealmList<String> exerciseCommentHints = new RealmList<>();
    private boolean autoFillOptionSetDifficulties;
    private boolean autoFillOptionExerciseComments;
    private boolean autoFillOptionDayComment;
    private boolean doNotSleep;
    private long exerciseSortingId = SortOrder.OWN_ORDER.id;
    private long autoFillWeightsFromDayModeId = AutoFillMode.AUTO_WEIGHTS_COPY_REPS.id;
    private long autoFillWeightsFromProgramModeId = AutoFillMode.AUTO_WEIGHTS_COPY_REPS.id;
    private boolean colorizeExerciseImages = true;
    private long statGeneralDefaultId = StatsGroup.VOLUME.id;
    private long statExerciseDefaultWeightRepsId = StatParam.MAX_WEIGHT.id;
    private long statExerciseDefaultTimeDistanceId = StatParam.TOTAL_TIME.id;
    private long statExerciseDefaultTimeWeightId = StatParam.MAX_WEIGHT.id;
    private long statExerciseDefaultTimeRepsId = StatParam.TOTAL_REPS.id;
    private boolean isTabata;
    private long timerTabataPrepareSeconds = 10;
    private long timerTabataWorkSeconds = 20;
    private long timerTabataRestSeconds = 10;
    private long timerTabataRounds = 8;
    /**
     * Hint counters start at 0 and change only through the increment methods below, one step per
     * call.
     */
    private long hintAutoFill;
    private long hintAddExercise;
    private long hintDayComment;
    private boolean compactAddSetButton;
    private boolean autoCloseAddExercises = true;
    private long statPeriodDefaultId = StatsPeriod.DAILY.id;
    private boolean chartZeroBaseline = true;
    private boolean chartProportionalSpacing = true;
    private long languageId = Language.AUTO.id;
    private boolean favouritesByDefault;
    private boolean instantAddExercise;
    private boolean timerAltSound;

    public Settings() {
    }

    public int getDbVersion() {
        return dbVersion;
    }

    public void setDbVersion(int dbVersion) {
        this.dbVersion = dbVersion;
    }

    public String getCurrentDiaryId() {
        return currentDiaryId;
    }

    public void setCurrentDiaryId(String currentDiaryId) {
        this.currentDiaryId = currentDiaryId;
    }

    /**
     * The id is resolved again on every call, so no enum instance is cached and a changed id is
     * seen at once.
     */
    public UnitSystem getUnits() {
        return RealmUtils.enumById(UnitSystem.class, unitsId);
    }

    public AppTheme getAppTheme() {
        return RealmUtils.enumById(AppTheme.class, appThemeId);
    }

    public Language getLanguage() {
        return RealmUtils.enumById(Language.class, languageId);
    }

    public FirstDayOfWeek getFirstDayOfWeek() {
        return RealmUtils.enumById(FirstDayOfWeek.class, firstDayOfWeekId);
    }

    public SortOrder getExerciseSorting() {
        return RealmUtils.enumById(SortOrder.class, exerciseSortingId);
    }

    public CopyMode getAutoFillCopySetMode() {
        return RealmUtils.enumById(CopyMode.class, autoFillCopySetModeId);
    }

    public AutoFillMode getAutoFillWeightsFromDayMode() {
        return RealmUtils.enumById(AutoFillMode.class, autoFillWeightsFromDayModeId);
    }

    public void setAutoFillWeightsFromDayMode(AutoFillMode mode) {
        // Stores only the constant's id. A null mode throws NullPointerException on the field
        // access, and the stored value is left unchanged.
        this.autoFillWeightsFromDayModeId = mode.id;
    }

    public AutoFillMode getAutoFillWeightsFromProgramMode() {
        return RealmUtils.enumById(AutoFillMode.class, autoFillWeightsFromProgramModeId);
    }

    public void setAutoFillWeightsFromProgramMode(AutoFillMode mode) {
        this.autoFillWeightsFromProgramModeId = mode.id;
    }

    public boolean isAutoFillOptionSetDifficulties() {
        return autoFillOptionSetDifficulties;
    }

    public void setAutoFillOptionSetDifficulties(boolean value) {
        this.autoFillOptionSetDifficulties = value;
    }

    public boolean isAutoFillOptionExerciseComments() {
        return autoFillOptionExerciseComments;
    }

    public void setAutoFillOptionExerciseComments(boolean value) {
        this.autoFillOptionExerciseComments = value;
    }

    public boolean isAutoFillOptionDayComment() {
        return autoFillOptionDayComment;
    }

    public void setAutoFillOptionDayComment(boolean value) {
        this.autoFillOptionDayComment = value;
    }

    public boolean isHideEmptyDays() {
        return hideEmptyDays;
    }

    public int getPastDaysBound() {
        return pastDaysBound;
    }

    public boolean isRated() {
        return rated;
    }

    public void setRated(boolean rated) {
        this.rated = rated;
    }

    public int getCalcHomeIndex() {
        return calcHomeIndex;
    }

    public void setCalcHomeIndex(int calcHomeIndex) {
        this.calcHomeIndex = calcHomeIndex;
    }

    public boolean isAutoBackupGoogleDrive() {
        return autoBackupGoogleDrive;
    }

    public void setAutoBackupGoogleDrive(boolean autoBackupGoogleDrive) {
        this.autoBackupGoogleDrive = autoBackupGoogleDrive;
    }

    public boolean isTimerAutoStart() {
        return timerAutoStart;
    }

    public boolean isInstantAddExercise() {
        return instantAddExercise;
    }

    public boolean isFavouritesByDefault() {
        return favouritesByDefault;
    }

    public boolean isChartZeroBaseline() {
        return chartZeroBaseline;
    }

    public boolean isChartProportionalSpacing() {
        return chartProportionalSpacing;
    }

    /**
     * Returns the live RealmList field itself rather than a copy, so passing it to addHint changes
     * what is persisted.
     */
    public List<String> getDayCommentHints() {
        return dayCommentHints;
    }

    public List<String> getExerciseCommentHints() {
        return exerciseCommentHints;
    }

    /**
     * Puts a non-blank comment first in the given hint list (an equal older entry is moved, not
     * repeated) and keeps the list at MAX_HINTS entries.
     */
    public void addHint(String hint, List<String> hints) {
        // Null, empty and whitespace-only input is dropped, so the lists never gain a blank entry.
        if (hint == null || hint.trim().isEmpty()) return;
        // Trimming before the lookup makes " squat " and "squat" the same hint for the remove
        // below.
        hint = hint.trim();
        // Removes the first equal entry, if any. Every entry arrives through this method, so there
        // is at most one, and moving it to the front leaves no duplicate. Example: [b, a] plus " a
        // " becomes [a, b].
        hints.remove(hint);
        hints.add(0, hint);
        // Only one element is added per call, so on a list this method built the loop runs at most
        // once. It also trims a longer list handed in. Example: 20 hints plus a new one gives 21,
        // and the oldest, at index 20, is dropped.
        while (hints.size() > MAX_HINTS) {
            hints.remove(hints.size() - 1);
        }
    }

    public long getHintAddExercise() {
        return hintAddExercise;
    }

    /**
     * Post-increment on a Realm object field; on a managed instance it needs an open write
     * transaction.
     */
    public void incrementHintCountAddExercise() {
        hintAddExercise++;
    }

    public long getHintAutoFill() {
        return hintAutoFill;
    }

    public void incrementHintCountAutoFill() {
        hintAutoFill++;
    }

    public long getHintDayComment() {
        return hintDayComment;
    }

    public void incrementHintDayComment() {
        hintDayComment++;
    }
}
