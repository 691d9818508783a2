/*
 * Opens the app's Realm database and holds the single root Data object that every static getter
 * reads from. init must run first. It sets the default configuration at schema version 24 with
 * SchemaMigration and opens the default instance. When the open succeeds it refreshes a reserve
 * copy through BackupHelper; when it fails it restores that copy or deletes the database, then
 * opens again. Inside a transaction it then loads or creates the root Data, and the getters return
 * lists and settings held by that managed object. SchemaMigration upgrades older files by running
 * its version blocks in ascending order.
 */
package app.core;

import android.content.Context;

import app.backup.BackupHelper;
import app.data.DiaryRepository;
import app.enums.AutoFillMode;
import app.enums.EquipmentType;
import app.enums.Language;
import app.enums.SetType;
import app.enums.StatParam;
import app.enums.StatsGroup;
import app.enums.StatsPeriod;
import app.util.AnalyticsHelper;
import app.util.AppUtils;

import com.kg.app.calmeria.App;
import com.kg.app.calmeria.R;
import com.kg.app.calmeria.db.model.Band;
import com.kg.app.calmeria.db.model.BarbellPart;
import com.kg.app.calmeria.db.model.Data;
import com.kg.app.calmeria.db.model.Diary;
import com.kg.app.calmeria.db.model.Exercise;
import com.kg.app.calmeria.db.model.Measure;
import com.kg.app.calmeria.db.model.MuscleGroup;
import com.kg.app.calmeria.db.model.Program;
import com.kg.app.calmeria.db.model.Settings;

import io.realm.DynamicRealm;
import io.realm.DynamicRealmObject;
import io.realm.FieldAttribute;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmList;
import io.realm.RealmMigration;
import io.realm.RealmSchema;

import org.joda.time.LocalDate;

/**
 * Declared abstract and built only from static members, so the fields below are shared by every
 * caller instead of belonging to an instance.
 */
public abstract class DbManager {

    /**
     * Instance opened in init; the managed objects reached through data are read from it, so it
     * has to stay open while the getters are used.
     */
    private static Realm realm;
    /**
     * Root object loaded or created in init's transaction; it stays null until then, so any getter
     * called before init throws NullPointerException.
     */
    private static Data data;
    /**
     * Becomes true at the start of init and is cleared only in the catch, so a database that had
     * to be restored or wiped still reports false.
     */
    private static boolean initialized = false;

    /**
     * Sets up Realm, recovers from a failed open, and loads the root object; it is to be called
     * once before any getter.
     */
    public static void init(Context context) {
        // Set before the open, so it ends true unless the first open or the reserve copy throws.
        initialized = true;
        Realm.init(context);
        RealmConfiguration realmConfiguration = new RealmConfiguration.Builder()
                .schemaVersion(24)
                .migration(new SchemaMigration())
                .allowWritesOnUiThread(true)
                .build();
        // The default configuration must be in place before any getDefaultInstance call, including
        // the ones in the catch block.
        Realm.setDefaultConfiguration(realmConfiguration);
        try {
            // An exception from the open, the delete or the copy all lead into the same catch, so
            // a failed reserve write also triggers the recovery path.
            realm = Realm.getDefaultInstance();
            // A good open refreshes the reserve copy that a failed open falls back on.
            BackupHelper.getReserveBackupFile().delete();
            realm.writeCopyTo(BackupHelper.getReserveBackupFile());
        } catch (Exception e) {
            // The user is told loading failed before recovery starts, and the exception is logged
            // to analytics.
            App.showMessage(App.getStr(R.string.cannot_load_data), App.MessageType.ERROR);
            e.printStackTrace();
            initialized = false;
            AnalyticsHelper.logException(e);

            //DATABASE OPEN PROBLEM - USE RESERVED BACKUP
            if (!BackupHelper.restoreReserveBackup(context))
                Realm.deleteRealm(Realm.getDefaultConfiguration());

            // If restoreReserveBackup returned false, the database was deleted above and this open
            // starts empty; otherwise it opens the restored copy.
            try {
                realm = Realm.getDefaultInstance();
                App.log("RESERVE BACKUP is OK");
            } catch (Exception e2) {
                //FULLY INVALID BACKUP -> CLEAR
                App.log("RESERVE BACKUP INVALID, DELETING DATA");
                // The restored copy also failed, so the data is dropped and a fresh empty store is
                // opened; if this last open throws, the exception leaves init.
                Realm.deleteRealm(Realm.getDefaultConfiguration());
                realm = Realm.getDefaultInstance();
            }
        }
        // Reached on every path that did not throw, whether the first open succeeded, the reserve
        // copy was used, or the data was wiped.
        App.log("BACKUP is OK!!!");

        // Runs synchronously on the calling thread; writing here on the UI thread depends on
        // allowWritesOnUiThread(true) in the configuration.
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Only the first Data row is used, so the store is treated as having one root
                // object.
                data = realm.where(Data.class).findFirst(); //GET CURRENT
                if (data == null) {
                    // The returned managed copy is what data must hold, because the getters read
                    // live lists through it.
                    data = realm.copyToRealmOrUpdate(new Data());
                    // A brand-new store raises the DemoDataGenerator flag, and a default diary is
                    // created right after.
                    DemoDataGenerator.markDirty(true);
                    // and its first diary, which becomes the current one
                    DiaryRepository.createDiary(App.getStr(R.string.diary), App.getResColor(R.color.colorAccent));
                } else {
                    // Stores whose settings dbVersion is below 12 are raised to 12 and flagged the
                    // same way, so this happens once per store. For example, dbVersion 9 becomes
                    // 12 and is flagged, while 12 or higher is left as it is.
                    if (getSettings().getDbVersion() < 12) {
                        getSettings().setDbVersion(12);
                        DemoDataGenerator.markDirty(true);
                    }
                }
                // Writes the root back inside the open transaction, which copyToRealmOrUpdate
                // requires.
                saveData(realm);
            }
        });

        App.log("LOADING SUCCESS: " + initialized);
    }


    public static Realm getRealm() {
        return realm;
    }

    /**
     * Copies the cached root into the given realm; callers have to pass a realm that is inside a
     * write transaction.
     */
    public static void saveData(Realm realm) {
        realm.copyToRealmOrUpdate(data);
    }

    /**
     * Closes whatever realm is passed; the shared instance is closed only if a caller passes it
     * here.
     */
    public static void close(Realm realm) {
        realm.close();
    }

    public static boolean isInitialized() {
        return initialized;
    }


    /**
     * All the getters below return lists owned by the managed root, so changes to them need a
     * write transaction on the shared realm.
     */
    public static RealmList<MuscleGroup> getMuscleGroups() {
        return data.getMuscleGroups();
    }

    public static RealmList<BarbellPart> getBarbellParts() {
        return data.getBarbellParts();
    }

    public static RealmList<Band> getBands() {
        return data.getBands();
    }

    public static RealmList<Diary> getDiaries() {
        return data.getDiaries();
    }

    public static RealmList<Exercise> getExercises() {
        return data.getExercises();
    }

    public static RealmList<Measure> getMeasures() {
        return data.getMeasures();
    }

    public static RealmList<Program> getPrograms() {
        return data.getPrograms();
    }

    /**
     * Settings is reached through the root as well, which is why init can read and update
     * dbVersion only after data has been assigned.
     */
    public static Settings getSettings() {
        return data.getSettings();
    }

    /**
     * Upgrades a file from any older schema version up to 24 using the dynamic API, because the
     * model classes describe only the newest schema.
     */
    public static class SchemaMigration implements RealmMigration {
        @Override
        public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
            // Each block edits this schema in place; later blocks look up classes and field names
            // as the earlier blocks left them.
            RealmSchema schema = realm.getSchema();
            if (oldVersion < 2) {
                //RENAME FIELDS, DELETE FIELDS
                schema.get("Settings").removeField("languageId");
                // Every test is a plain less-than, so a file below N enters every later block as
                // well; these reassignments record progress but do not change which blocks run.
                oldVersion = 2;
            }
            // REQUIRED fields cannot be null, so each added field gets a transform that writes a
            // default into every existing row.
            if (oldVersion < 3) {
                //ADD FIELDS
                schema.get("Settings").renameField("autoBackup", "autoBackupGoogleDrive")
                        .addField("calcHomeIndex", Integer.class, FieldAttribute.REQUIRED)
                        .addField("autoFillSetsModeId", Long.class, FieldAttribute.REQUIRED)
                        .transform(current -> {
                            current.setInt("calcHomeIndex", 0);
                            current.setLong("autoFillSetsModeId", 0);
                        });

                //CHANGE FIELDS
                schema.get("Diary")
                        .addField("workingWeight", Float.class, FieldAttribute.REQUIRED)
                        .addField("reps", Integer.class, FieldAttribute.REQUIRED)
                        .transform(current -> {
                            // Existing Diary rows get a working weight of 100 and 10 reps.
                            current.setFloat("workingWeight", 100);
                            current.setInt("reps", 10);
                        });

                //CREATE NEW ENTITIES, ADD NEW FIELDS
                schema.create("BarbellPart")
                        .addField("id", String.class, FieldAttribute.PRIMARY_KEY)
                        .addField("isBar", Boolean.class, FieldAttribute.REQUIRED)
                        .addField("weight", Float.class, FieldAttribute.REQUIRED)
                        .addField("weightUnitId", Long.class, FieldAttribute.REQUIRED)
                        .addField("color", Integer.class, FieldAttribute.REQUIRED)
                        .addField("size", Float.class, FieldAttribute.REQUIRED)
                        .addField("enabled", Boolean.class, FieldAttribute.REQUIRED);
                schema.get("Data")
                        .addRealmListField("barbellParts", schema.get("BarbellPart"));
                oldVersion = 3;
            }
            if (oldVersion < 4) {
                schema.get("Settings")
                        .addField("separatedAddButtons", Boolean.class, FieldAttribute.REQUIRED)
                        .transform(obj -> obj.setBoolean("separatedAddButtons", false));
                oldVersion = 4;
            }
            if (oldVersion < 5) {
                // Existing Day rows start with a duration of 0.
                schema.get("Day")
                        .addField("durationMin", Integer.class, FieldAttribute.REQUIRED)
                        .transform(obj -> obj.setInt("durationMin", 0));
                schema.get("Settings")
                        .addField("turnOnAutoBackupAsked", Boolean.class, FieldAttribute.REQUIRED)
                        .transform(obj -> obj.setBoolean("turnOnAutoBackupAsked", false));

                oldVersion = 5;
            }
            if (oldVersion < 6) {
                // The transform has to run before removeField, because it reads the old date to
                // compute the indexed epochDay value.
                schema.get("Day")
                        .addField("epochDay", Integer.class, FieldAttribute.REQUIRED, FieldAttribute.INDEXED)
                        .transform(obj -> {
                            obj.setInt("epochDay", AppUtils.daysSinceEpoch(new LocalDate(obj.getDate("date"))));
                        })
                        .removeField("date"); //REMOVE OLD
                schema.get("Settings")
                        .addField("firstDayOfWeekId", Long.class, FieldAttribute.REQUIRED)
                        .transform(obj -> obj.setLong("firstDayOfWeekId", 0))
                        .addField("showMuscleFatigue", Boolean.class, FieldAttribute.REQUIRED)
                        .transform(obj -> obj.setBoolean("showMuscleFatigue", true));
                // Three listed ids get 3 recovery days, two get 1, and every other group gets 2;
                // the block for versions below 15 drops this field again.
                schema.get("MuscleGroup")
                        .addField("recoverDays", Float.class, FieldAttribute.REQUIRED)
                        .transform(obj -> {
                            float recovery;
                            switch (obj.getString("id")) {
                                case "4b9dc7761c4c426cbb06cf420498385d":
                                case "8ab32f90d7c54788a65de2b62038a144":
                                case "8d33defedec9424b8347fcd38c80d13e":
                                    recovery = 3;
                                    break;
                                case "f52437f833ea41a4871af339d66f9760":
                                case "064ecffbf7574b539693f0a1f65299e2":
                                    recovery = 1;
                                    break;
                                default:
                                    recovery = 2;
                                    break;
                            }
                            obj.setFloat("recoverDays", recovery);
                        });
                oldVersion = 6;
            }
            if (oldVersion < 7) {
                schema.get("Settings")
                        .addField("googleFitSync", Boolean.class, FieldAttribute.REQUIRED)
                        .transform(obj -> obj.setBoolean("googleFitSync", false))
                        .addRealmListField("dayCommentHints", String.class)
                        .transform(obj -> obj.setList("dayCommentHints", new RealmList()))
                        .addRealmListField("measurementCommentHints", String.class)
                        .transform(obj -> obj.setList("measurementCommentHints", new RealmList()))
                        .addRealmListField("exerciseCommentHints", String.class)
                        .transform(obj -> obj.setList("exerciseCommentHints", new RealmList()));
                // Each comment is copied from the linked remark's text, or set to an empty string
                // when there is no remark, before the remark field is removed.
                schema.get("Exercise")
                        .addField("comment", String.class)
                        .transform(exercise -> {
                            DynamicRealmObject obj = exercise.getObject("remark");
                            exercise.setString("comment", obj != null ? obj.getString("text") : "");
                        })
                        .removeField("remark");
                // Existing sets start with the NONE difficulty id.
                schema.get("Set")
                        .addField("difficultyId", Long.class, FieldAttribute.REQUIRED)
                        .transform(set -> set.setLong("difficultyId", SetType.NONE.id));
                oldVersion = 7;
            }
            if (oldVersion < 8) {
                // The renames here are undone in part by the next block, which renames
                // autoFillModeId once more and removes autoFillOptionWeightDistance.
                schema.get("Settings")
                        .renameField("autoFillSetsModeId", "autoFillModeId")
                        .renameField("autoFillProgramSets", "autoFillOptionWeightDistance")
                        .addField("autoFillOptionDifficulty", Boolean.class, FieldAttribute.REQUIRED)
                        .transform(obj -> obj.setBoolean("autoFillOptionDifficulty", false))
                        .addField("autoFillOptionExerciseComment", Boolean.class, FieldAttribute.REQUIRED)
                        .transform(obj -> obj.setBoolean("autoFillOptionExerciseComment", false))
                        .addField("autoFillOptionDayComment", Boolean.class, FieldAttribute.REQUIRED)
                        .transform(obj -> obj.setBoolean("autoFillOptionDayComment", false))
                        .addField("doNotSleep", Boolean.class, FieldAttribute.REQUIRED)
                        .transform(obj -> obj.setBoolean("doNotSleep", false));
                oldVersion = 8;
            }
            if (oldVersion < 9) {
                // This relies on the names set in the previous block; running it against a schema
                // below 8 would not find autoFillModeId.
                schema.get("Settings")
                        .addField("exerciseSortingId", Long.class, FieldAttribute.REQUIRED)
                        .transform(obj -> obj.setLong("exerciseSortingId", 0))
                        .renameField("autoFillModeId", "autoFillCopySetModeId")
                        .renameField("autoFillOptionExerciseComment", "autoFillOptionExerciseComments")
                        .renameField("autoFillOptionDifficulty", "autoFillOptionSetDifficulties")
                        .addField("autoFillWeightsFromDayModeId", Long.class, FieldAttribute.REQUIRED)
                        .transform(obj -> obj.setLong("autoFillWeightsFromDayModeId", AutoFillMode.AUTO_WEIGHTS_COPY_REPS.id))
                        .addField("autoFillWeightsFromProgramModeId", Long.class, FieldAttribute.REQUIRED)
                        .transform(obj -> obj.setLong("autoFillWeightsFromProgramModeId", AutoFillMode.AUTO_WEIGHTS_COPY_REPS.id))
                        .removeField("autoFillOptionWeightDistance");
                oldVersion = 9;
            }
            if (oldVersion < 10) {
                schema.get("Exercise")
                        .addField("doubleVolume", Boolean.class, FieldAttribute.REQUIRED)
                        .transform(obj -> obj.setBoolean("doubleVolume", false));
                oldVersion = 10;
            }
            if (oldVersion < 11) {
                // Exercise gets a nullable image field set to null, and Program's bgUriStr is
                // renamed to the same name.
                schema.get("Exercise")
                        .addField("imgUriStr", String.class)
                        .transform(obj -> obj.setString("imgUriStr", null));
                schema.get("Program")
                        .renameField("bgUriStr", "imgUriStr");
                schema.get("Settings")
                        .addField("useExerciseImages", Boolean.class, FieldAttribute.REQUIRED)
                        .transform(obj -> obj.setBoolean("useExerciseImages", true))
                        .addField("colorizeExerciseImages", Boolean.class, FieldAttribute.REQUIRED)
                        .transform(obj -> obj.setBoolean("colorizeExerciseImages", true));
                oldVersion = 11;
            }
            if (oldVersion < 12) {
                // The useBand flag added here is later replaced by the bandsIds list for versions
                // below 18.
                schema.get("Set")
                        .addField("useBand", Boolean.class, FieldAttribute.REQUIRED)
                        .transform(obj -> obj.setBoolean("useBand", false));
                schema.create("Band")
                        .addField("id", String.class, FieldAttribute.PRIMARY_KEY)
                        .addField("weight", Float.class, FieldAttribute.REQUIRED)
                        .addField("weightUnitId", Long.class, FieldAttribute.REQUIRED)
                        .addField("color", Integer.class, FieldAttribute.REQUIRED);
                schema.get("Data")
                        .addRealmListField("bands", schema.get("Band"));
                oldVersion = 12;
            }
            // The test jumps from 12 to 15, so a file at version 13 or 14 also runs this whole
            // block.
            if (oldVersion < 15) {
                // Adds the default statistic choices, the tabata timer defaults (10 prepare
                // seconds, 20 work seconds, 10 rest seconds, 8 rounds), hint counters starting at
                // 0 and a compact button flag, then drops two older settings.
                schema.get("Settings")

                        .addField("statGeneralDefaultId", Long.class, FieldAttribute.REQUIRED)
                        .transform(obj -> obj.setLong("statGeneralDefaultId", StatsGroup.VOLUME.id))
                        .addField("statExerciseDefaultWeightRepsId", Long.class, FieldAttribute.REQUIRED)
                        .transform(obj -> obj.setLong("statExerciseDefaultWeightRepsId", StatParam.MAX_WEIGHT.id))
                        .addField("statExerciseDefaultTimeDistanceId", Long.class, FieldAttribute.REQUIRED)
                        .transform(obj -> obj.setLong("statExerciseDefaultTimeDistanceId", StatParam.TOTAL_TIME.id))
                        .addField("statExerciseDefaultTimeWeightId", Long.class, FieldAttribute.REQUIRED)
                        .transform(obj -> obj.setLong("statExerciseDefaultTimeWeightId", StatParam.MAX_WEIGHT.id))
                        .addField("statExerciseDefaultTimeRepsId", Long.class, FieldAttribute.REQUIRED)
                        .transform(obj -> obj.setLong("statExerciseDefaultTimeRepsId", StatParam.TOTAL_REPS.id))

                        .addField("isTabata", Boolean.class, FieldAttribute.REQUIRED)
                        .transform(obj -> obj.setBoolean("isTabata", false))
                        .addField("timerTabataPrepareSeconds", Long.class, FieldAttribute.REQUIRED)
                        .transform(obj -> obj.setLong("timerTabataPrepareSeconds", 10))
                        .addField("timerTabataWorkSeconds", Long.class, FieldAttribute.REQUIRED)
                        .transform(obj -> obj.setLong("timerTabataWorkSeconds", 20))
                        .addField("timerTabataRestSeconds", Long.class, FieldAttribute.REQUIRED)
                        .transform(obj -> obj.setLong("timerTabataRestSeconds", 10))
                        .addField("timerTabataRounds", Long.class, FieldAttribute.REQUIRED)
                        .transform(obj -> obj.setLong("timerTabataRounds", 8))

                        .addField("hintAutoFill", Long.class, FieldAttribute.REQUIRED)
                        .transform(obj -> obj.setLong("hintAutoFill", 0))
                        .addField("hintAddExercise", Long.class, FieldAttribute.REQUIRED)
                        .transform(obj -> obj.setLong("hintAddExercise", 0))
                        .addField("hintDayComment", Long.class, FieldAttribute.REQUIRED)
                        .transform(obj -> obj.setLong("hintDayComment", 0))

                        .addField("compactAddSetButton", Boolean.class, FieldAttribute.REQUIRED)
                        .transform(obj -> obj.setBoolean("compactAddSetButton", false))
                        .removeField("useExerciseImages")
                        .removeField("showMuscleFatigue");

                schema.get("Program")
                        .removeField("languageId")
                        .removeField("genderId");

                // Every existing exercise starts with no target muscles, OTHER equipment, and both
                // the default and favourite flags off.
                schema.get("Exercise")
                        .removeField("analogIds")
                        .removeField("doubleVolume")
                        .addRealmListField("targetMusclesIds", String.class)
                        .transform(exercise -> exercise.setList("targetMusclesIds", new RealmList()))
                        .addField("exerciseEquipmentId", Long.class, FieldAttribute.REQUIRED)
                        .transform(exercise -> exercise.setLong("exerciseEquipmentId", EquipmentType.OTHER.id))
                        .addField("isDefault", Boolean.class, FieldAttribute.REQUIRED)
                        .transform(exercise -> exercise.setBoolean("isDefault", false))
                        .addField("isFavourite", Boolean.class, FieldAttribute.REQUIRED)
                        .transform(exercise -> exercise.setBoolean("isFavourite", false));

                // Muscle groups get a list that points to the same class, and it starts empty for
                // every row.
                schema.get("MuscleGroup")
                        .addRealmListField("muscles", schema.get("MuscleGroup"))
                        .transform(muscleGroup -> muscleGroup.setList("muscles", new RealmList()))
                        .removeField("recoverDays");

                oldVersion = 15;
            }
            if (oldVersion < 16) {
                schema.get("Settings")
                        .addField("autoCloseAddExercises", Boolean.class, FieldAttribute.REQUIRED)
                        .transform(obj -> obj.setBoolean("autoCloseAddExercises", true));
                oldVersion = 16;
            }
            if (oldVersion < 17) {
                schema.get("Settings")
                        .addField("statPeriodDefaultId", Long.class, FieldAttribute.REQUIRED)
                        .transform(obj -> obj.setLong("statPeriodDefaultId", StatsPeriod.DAILY.id))
                        .addField("chartZeroBaseline", Boolean.class, FieldAttribute.REQUIRED)
                        .transform(obj -> obj.setBoolean("chartZeroBaseline", true))
                        .addField("chartProportionalSpacing", Boolean.class, FieldAttribute.REQUIRED)
                        .transform(obj -> obj.setBoolean("chartProportionalSpacing", true));
                oldVersion = 17;
            }
            if (oldVersion < 18) {
                // The old flag is dropped without being carried over, so every existing set starts
                // with an empty bandsIds list.
                schema.get("Set")
                        .removeField("useBand")
                        .addRealmListField("bandsIds", String.class)
                        .transform(obj -> obj.setList("bandsIds", new RealmList()));
                oldVersion = 18;
            }
            if (oldVersion < 19) {
                schema.get("Set")
                        .addField("isHighlighted", Boolean.class, FieldAttribute.REQUIRED)
                        .transform(obj -> obj.setBoolean("isHighlighted", false));
                schema.get("Exercise")
                        .addField("isSeparator", Boolean.class, FieldAttribute.REQUIRED)
                        .transform(obj -> obj.setBoolean("isSeparator", false));
                oldVersion = 19;
            }
            if (oldVersion < 20) {
                // The comment field is nullable, but existing sets are given an empty string.
                schema.get("Set")
                        .addField("comment", String.class)
                        .transform(obj -> obj.setString("comment", ""));
                oldVersion = 20;
            }
            if (oldVersion < 21) {
                // A field named languageId, dropped in the first block, comes back here with the
                // AUTO language as its default.
                schema.get("Settings")
                        .addField("languageId", Long.class, FieldAttribute.REQUIRED)
                        .transform(obj -> obj.setLong("languageId", Language.AUTO.id));
                oldVersion = 21;
            }
            if (oldVersion < 22) {
                schema.get("Settings")
                        .addField("favouritesByDefault", Boolean.class, FieldAttribute.REQUIRED)
                        .transform(obj -> obj.setBoolean("favouritesByDefault", false));
                oldVersion = 22;
            }
            // The id is added as a nullable field, filled with one random id per set, and only
            // then made the primary key, because the key needs a distinct value in every row.
            if (oldVersion < 23) {
                //GIVE EVERY EXISTING SET A NEW RANDOM ID
                schema.get("Set").addField("id", String.class);
                for (DynamicRealmObject set : realm.where("Set").findAll()) {
                    set.setString("id", AppUtils.randomId());
                }
                schema.get("Set").addPrimaryKey("id");
                oldVersion = 23;
            }
            if (oldVersion < 24) {
                // Version 24 matches schemaVersion(24) in init, so this is the last block that
                // runs.
                schema.get("Settings")
                        .addField("instantAddExercise", Boolean.class, FieldAttribute.REQUIRED)
                        .transform(obj -> obj.setBoolean("instantAddExercise", true))
                        .addField("timerAltSound", Boolean.class, FieldAttribute.REQUIRED)
                        .transform(obj -> obj.setBoolean("timerAltSound", false));
                oldVersion = 24;
            }
        }

        /**
         * RealmConfiguration equality takes the migration into account, so any two SchemaMigration
         * instances compare equal.
         */
        @Override
        public boolean equals(Object o) {
            return o instanceof SchemaMigration;
        }

        @Override
        public int hashCode() {
            // A constant hash keeps hashCode consistent with equals, which treats all instances as
            // equal.
            return 37;
        }
    }
}
