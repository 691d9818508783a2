/*
 * Exports a program or diary and imports such exports back into the main database.
 * showExportDialog offers plain text, CSV (diaries only) or a Realm data file; the data choice
 * goes to shareExport, which writes a fresh Realm file in the temp directory and shares it through
 * a send chooser. Importing is a three-step chain: openImportFilePicker starts a document picker,
 * the activity forwards the result to handleImportResult, and importProgramOrDiary copies the
 * chosen file to a temp Realm, asks for confirmation and merges its contents. Both directions name
 * their temp files through getExportFile and open them with the same Realm configuration.
 */
package app.backup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.kg.app.calmeria.App;
import com.kg.app.calmeria.R;
import com.kg.app.calmeria.activities.MainActivity;
import com.kg.app.calmeria.db.model.Data;
import com.kg.app.calmeria.db.model.Diary;
import com.kg.app.calmeria.db.model.Program;
import com.kg.app.calmeria.db.model.TranslatableString;

import app.core.DbManager;

import app.data.DayRepository;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import com.afollestad.materialdialogs.MaterialDialog;

import app.util.AnalyticsHelper;
import app.util.AppUtils;
import app.util.AppUtils.VoidAction;
import app.util.SingleSelectField;
import app.util.ViewHelpers;

public abstract class BackupUtils {

  /**
   * Builds a single Data root in a new Realm file. With a program it holds that program, plus the
   * diary if one is also given. Without a program it holds the diary together with every measure
   * and band from the main database. The file is then shared. Any exception is shown as an error
   * message and logged.
   */
  public static void shareExport(Activity activity, String filename, Program program, Diary diary) {
    var isProgram = program != null;
    try {
      File tmpDb = getExportFile(filename);
      // An existing file with the same name is removed so the export starts from an empty Realm
      // instead of reopening old contents.
      if (tmpDb.exists()) {
        tmpDb.delete();
      }
      var realm = openRealm(tmpDb);
      realm.executeTransaction(r -> {
        var obj = new Data();
        if (isProgram) {
          obj.getPrograms().add(program);
        } else {
          obj.getDiaries().add(diary);
          obj.getMeasures().addAll(DbManager.getMeasures());
          obj.getBands().addAll(DbManager.getBands());
        }
        if (program != null && diary != null) {
          obj.getDiaries().add(diary);
        }
        // copyToRealm copies the Data graph, including the program or diary it references, into
        // the temporary Realm. The instance is closed before the file is handed to other apps.
        r.copyToRealm(obj);
      });
      realm.close();

      Intent sendIntent = new Intent(Intent.ACTION_SEND);
      sendIntent.putExtra(Intent.EXTRA_STREAM, AppUtils.getFileUri(tmpDb));
      // A generic application MIME type is used, so any app that accepts files can receive the
      // .dbi attachment.
      sendIntent.setType("application/*");
      activity.startActivity(Intent.createChooser(sendIntent, App.getStr(R.string.send_program_title)));

    } catch (Exception e) {
      e.printStackTrace();
      App.showMessage(App.getStr(R.string.error_occurred) + ": " + e.getMessage(), App.MessageType.ERROR);
      AnalyticsHelper.logException(e);
    }
  }

  /**
   * Used both for export names and for the fixed import name "import.dbi". Each import overwrites
   * the previous temp copy.
   */
  public static File getExportFile(String filename) {
    return new File(AppUtils.getTempDir(), filename);
  }

  /**
   * Opens any file as a Realm with the main database's schema version and migration, so an export
   * written at an older schema version is migrated on open. UI-thread writes are allowed because
   * callers run their transactions on the calling thread.
   */
  private static Realm openRealm(File dbFile) {
    return Realm.getInstance(new RealmConfiguration.Builder()
                               .schemaVersion(24L)
                               .directory(dbFile.getParentFile())
                               .name(dbFile.getName())
                               .migration(new DbManager.SchemaMigration())
                               .allowWritesOnUiThread(true)
                               .build());
  }

  /**
   * Acts only when the display name has the DATA extension; any other file is ignored without a
   * message. The stream is copied into the temp file, opened as a Realm, and the first Data object
   * found drives a confirmation dialog.
   */
  public static void importProgramOrDiary(Activity activity, InputStream inputStream, String displayName, VoidAction onFinished) {
    App.log("importProgramOrDiary inputStream " + displayName);
    if (BackupHelper.hasExtension(displayName, ExportFormat.DATA.extension)) {
      try {
        File tmpDb = getExportFile("import." + ExportFormat.DATA.extension);
        BackupHelper.copyStream(activity, inputStream, new FileOutputStream(tmpDb));
        var realm = openRealm(tmpDb);
        realm.executeTransaction(r -> {
          var obj = r
              .where(Data.class)
              .findFirst();
          if (obj != null) {
            // A Data object with at least one program counts as a program import. Otherwise it is
            // read as a diary import through diaries.get(0); if that list is empty the exception
            // leaves the transaction and is reported by the catch below.
            boolean isProgramImport = obj.getPrograms() != null && !obj.getPrograms().isEmpty();
            // The title appends the item's name and a count. The count is workouts for a program
            // or days with sets for a diary, followed by the word chosen by pluralize for that
            // count, lowercased.
            var info =
                isProgramImport ?
                App.getStr(R.string.program_import_title) + " '" +
                obj.getPrograms().get(0).getName() + "' (" +
                obj.getPrograms().get(0).getWorkouts().size() + " " +
                AppUtils.pluralize(
                    obj.getPrograms().get(0).getWorkouts().size(),
                    App.getStr(R.string._workout),
                    App.getStr(R.string._workouts_lower_4),
                    App.getStr(R.string._workouts))
                    .toLowerCase() +
                ")"
                :
                App.getStr(R.string.diary_import_title) + " '" +
                obj.getDiaries().get(0).getName() + "' (" +
                (int) DayRepository.countDaysWithSets(obj.getDiaries().get(0)) +
                " " +
                AppUtils.pluralize(
                    (int) DayRepository.countDaysWithSets(obj.getDiaries().get(0)),
                    App.getStr(R.string._workout),
                    App.getStr(R.string._workouts_lower_4),
                    App.getStr(R.string._workouts))
                    .toLowerCase() +
                ")";
            var description =
                isProgramImport ?
                App.getStr(R.string.program_import_description)
                                :
                App.getStr(R.string.diary_import_description);
            var successMessage =
                isProgramImport ?
                App.getStr(R.string.program_imported)
                                :
                App.getStr(R.string.diary_imported);
            // obj belongs to the temporary Realm, which stays open while the dialog is shown and
            // is closed by the dismiss listener.
            ViewHelpers.styleDialog(
                new MaterialDialog.Builder(activity)
                    .title(info)
                    .content(description)
                    .negativeText(R.string.cancel)
                    .positiveText(R.string.import_string)
                    .onPositive((dialog, which) -> {
                      // The merge runs in one transaction on the main Realm. Programs go through
                      // addOrReplace with its flag set to true; diaries, measures and bands go
                      // through addUnique. saveData then runs inside the same transaction.
                      DbManager.getRealm().executeTransaction(rr -> {
                        if (obj.getPrograms() != null) {
                          for (var program : obj.getPrograms()) {
                            AppUtils.addOrReplace(DbManager.getPrograms(), program, true);
                          }
                        }
                        if (obj.getDiaries() != null) {
                          for (var diary : obj.getDiaries()) {
                            AppUtils.addUnique(DbManager.getDiaries(), diary);
                          }
                        }
                        if (obj.getMeasures() != null) {
                          for (var measure : obj.getMeasures()) {
                            AppUtils.addUnique(DbManager.getMeasures(), measure);
                          }
                        }
                        if (obj.getBands() != null) {
                          for (var band : obj.getBands()) {
                            AppUtils.addUnique(DbManager.getBands(), band);
                          }
                        }
                        DbManager.saveData(rr);
                      });
                      App.showMessage(successMessage, App.MessageType.SUCCESS);
                      // Runs after the success message; handleImportResult uses it to reload the
                      // activity's data.
                      onFinished.run();
                    })
                    .dismissListener(dialog -> realm.close())
                    .show());
          } else {
            App.showMessage(App.getStr(R.string.error_while_importing_program), App.MessageType.ERROR);
          }
        });
      } catch (Exception e) {
        e.printStackTrace();
        App.showMessage(App.getStr(R.string.error_while_importing_program) + ": " + e.getMessage(),
                      App.MessageType.ERROR);
        AnalyticsHelper.logException(e);
      }
    }
  }

  /**
   * Returns true for the import picker's request code even when no data came back, so the caller
   * can stop dispatching; any other code returns false. resultCode is not checked, and a null data
   * intent imports nothing.
   */
  public static boolean handleImportResult(MainActivity activity, int requestCode, int resultCode, Intent data) {
    // request code of the import file picker opened in openImportFilePicker
    if (requestCode == 13124) {
      App.log("MainActivity onActivityResult RESULT_OPEN_IMPORT_FILE_DBI");
      if (data != null) {
        try (InputStream is = activity.getContentResolver().openInputStream(data.getData())) {
          // The stream is handed to importProgramOrDiary, which copies it into the temporary file;
          // it is closed here too, also when a file of another type is skipped.
          importProgramOrDiary(activity, is, AppUtils.getDisplayName(activity, data.getData()),
                               new VoidAction() {
                                 @Override
                                 public void run() {
                                   activity.reloadData();
                                 }
                               });

        } catch (Exception e) {
          e.printStackTrace();
          App.showMessage(App.getStr(R.string.error_while_backing_up_on_local_storage) + ": " + e.getMessage(),
                          App.MessageType.ERROR);
          AnalyticsHelper.logException(e);
        }
      }

      return true;
    } else {
      return false;
    }
  }

  /**
   * Shows a hint, closes the given dialog, then opens the system picker for openable files. The
   * result comes back with the same request code that handleImportResult checks.
   */
  public static void openImportFilePicker(Activity activity, Dialog dialog) {
    App.showMessage(App.getStr(R.string.msg_choose_file), App.MessageType.DEFAULT);
    dialog.dismiss();

    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
    intent.addCategory(Intent.CATEGORY_OPENABLE);
    intent.setType("application/*");
    activity.startActivityForResult(intent, 13124);
  }

  /**
   * Pairs a translatable label with a file extension. toString returns the label text rather than
   * the constant name.
   */
  public enum ExportFormat {
    TEXT(R.string.format_plain_text, "txt"),
    TABLE(R.string.format_table, "csv"),
    DATA(R.string.format_data, "dbi");
    public TranslatableString name;
    public String extension;

    ExportFormat(int name, String extension) {
      this.name = new TranslatableString(name);
      this.extension = extension;
    }

    @Override
    public String toString() {
      return name.toString();
    }
  }

  /**
   * Offers TEXT, then TABLE only when no program is given, then DATA. The title and file name use
   * the program when one is present, otherwise the diary.
   */
  public static void showExportDialog(Activity activity, Program program, Diary diary) {
    var isProgram = program != null;
    View exportDialogLayout = activity.getLayoutInflater().inflate(R.layout.dialog_export, null);

    List<ExportFormat> formats = new ArrayList<>();
    formats.add(ExportFormat.TEXT);
    if (!isProgram) {
      formats.add(ExportFormat.TABLE);
    }
    formats.add(ExportFormat.DATA);
    var format = new SingleSelectField(activity,
                                       exportDialogLayout.findViewById(R.id.export_format_spinner),
                                       formats, null, null);

    TextView descriptionTV = exportDialogLayout.findViewById(R.id.export_description);
    // The description is hidden for TEXT and shown for the other formats; the listener reapplies
    // this rule on every change.
    descriptionTV.setVisibility(format.getSelectedValue().equals(ExportFormat.TEXT) ? View.GONE : View.VISIBLE);

    format.setListener(() -> {
      descriptionTV.setText(
          format.getSelectedValue().equals(ExportFormat.TABLE) ?
          App.getStr(R.string.msg_export_format_table_help)
                                                           :
          App.getStr(R.string.msg_export_format_text_help));
      descriptionTV.setVisibility(format.getSelectedValue().equals(ExportFormat.TEXT) ? View.GONE : View.VISIBLE);
    });

    var title = isProgram ? App.getStr(R.string.program_export_title) + " '" + program.getName() + "'"
                          : App.getStr(R.string.diary_export_title) + " '" + diary.getName() + "'";
    ViewHelpers.styleDialog(new MaterialDialog.Builder(activity)
                                .title(title)
                                .customView(exportDialogLayout, true)
                                .positiveText(R.string.export_string)
                                .negativeText(R.string.cancel)
                                .onPositive((dialog, which) -> {
                                  AppUtils.vibrate();
                                  App.showMessage(App.getStr(R.string.msg_exporting_now),
                                                  App.MessageType.DEFAULT);

                                  // The export runs 500 ms later through a Handler bound to the
                                  // calling thread's looper, after the "exporting" message is
                                  // shown.
                                  new Handler().postDelayed(() -> {
                                    // For example, program "Leg Day" exported as DATA gives
                                    // "program_Leg Day.dbi", then "program_Leg_Day.dbi" after
                                    // spaces become underscores. No other characters are replaced.
                                    String filename = (isProgram ? "program_" + program.getName() : "diary_" +
                                                                                                    diary.getName())
                                                      + "." + ((ExportFormat) format.getSelectedValue()).extension;
                                    filename = filename.replace(' ', '_');
                                    switch ((ExportFormat) format.getSelectedValue()) {
                                      case TEXT -> {
                                        AppUtils.shareText(activity, filename, isProgram ? program.getExportPlainText() : diary.getExportPlainText());
                                      }
                                      case TABLE -> {
                                        // TABLE is only offered when there is no program, so the
                                        // empty-string branch is not reached from this dialog.
                                        AppUtils.shareText(activity, filename, isProgram ? "" : diary.getExportCsvText());
                                      }
                                      case DATA -> {
                                        shareExport(activity, filename, program, diary);
                                      }
                                    }
                                  }, 500);

                                }).show());
  }
}
