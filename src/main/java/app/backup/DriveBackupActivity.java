/*
 * Base activity that keeps database backups in the Drive app-data folder: it uploads them, lists
 * them and deletes them. Each public action goes through initGoogleDriveForAction, which signs in
 * with BackupSignIn; when sign-in succeeds with an email, the listener builds the Drive client and
 * runs the action if shouldAutoBackup allows it. The signedIn and driveService fields are set by
 * that listener and read by the action methods. Network calls run on a new thread per call, and
 * results or errors are posted back to the main looper. Failures go to handleDriveException, which
 * may launch an authorization screen and retry the action.
 */
package app.backup;

import android.accounts.Account;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;

import app.backup.BackupHelper.BackupListCallback;

import base.BaseActivity;

import com.google.api.client.http.FileContent;
import com.google.api.services.drive.Drive;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.kg.app.calmeria.App;
import com.kg.app.calmeria.R;

import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult;

import app.core.DbManager;

import com.google.api.client.json.gson.GsonFactory;

import app.dialogs.MessageDialogs;

import transport.DriveHttpTransport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executor;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

import app.util.AnalyticsHelper;
import app.util.AppPrefs;
import app.util.AppUtils;
import app.util.AppUtils.VoidAction;

public abstract class DriveBackupActivity extends BaseActivity {
  /**
   * Replaced on every action call; onActivityResult handles restore picks only once it exists.
   */
  private BackupSignIn signInHelper;
  /**
   * Set from the sign-in listener; each action method returns at once while this is false.
   */
  private boolean signedIn = false;
  private Drive driveService;

  /**
   * For the restore-pick code it opens the chosen URI and passes the stream and display name to
   * confirmRestore; the stream is not closed here. Errors are shown as a message and logged.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (signInHelper != null) {
      // result of picking a backup file to restore
      if (requestCode == 51196) {
        if (data != null) {
          try {
            var uri = data.getData();
            var is = getContentResolver().openInputStream(uri);
            BackupHelper.confirmRestore(this, is, AppUtils.getDisplayName(this, uri));
            return;
          } catch (Exception e) {
            e.printStackTrace();
            App.showMessage(App.getStr(R.string.error_while_backing_up_on_local_storage) +
                            ": " + e.getMessage(), App.MessageType.ERROR);
            AnalyticsHelper.logException(e);
            return;
          }
        }
      }
    }
  }

  /**
   * Delete and list always force the sign-in and action; upload forces them only when asked, so
   * automatic uploads also depend on shouldAutoBackup's conditions.
   */
  public void deleteDriveBackups(VoidAction onFinished, VoidAction onError) {
    initGoogleDriveForAction(true, () -> deleteAllBackups(this, onFinished), onError);
  }

  public void listDriveBackups(BackupListCallback callback, VoidAction onError) {
    initGoogleDriveForAction(true, () -> listBackups(this, callback, onError), onError);
  }

  public void uploadDriveBackup(boolean forceCall, VoidAction onFinished, VoidAction onError) {
    // prepareBackupFile runs only when the action runs, after a successful sign-in, not when this
    // method is called.
    initGoogleDriveForAction(forceCall, () -> uploadBackup(this, BackupHelper.prepareBackupFile(), onFinished),
                             onError);
  }

  /**
   * Deletes every file in the app-data folder, not only names ending in ".db". onFinished runs on
   * the main thread after success, and also after the error handling on failure.
   */
  private void deleteAllBackups(Activity activity, VoidAction onFinished) {
    if (!signedIn) {
      return;
    }
    // Drive network calls run on a new thread per call, never on the main thread.
    Executor executor = command -> new Thread(command).start();
    executor.execute(() -> {
      try {
        var query = driveService.files().list()
                                .setSpaces("appDataFolder")
                                .setFields("files(id,name,size,createdTime)")
                                .execute();
        for (com.google.api.services.drive.model.File file : query.getFiles()) {
          driveService.files().delete(file.getId()).execute();
        }
        new Handler(Looper.getMainLooper()).post(() -> onFinished.run());

      } catch (Exception e) {
        new Handler(Looper.getMainLooper()).post(() -> {
          handleDriveException(activity, e, () -> deleteAllBackups(activity, onFinished), null);
          onFinished.run();
        });
      }
    });
  }

  private void listBackups(Activity activity, BackupListCallback callback, VoidAction onError) {
    if (!signedIn) {
      return;
    }
    List<DriveFile> backups = new ArrayList<>();
    Executor executor = command -> new Thread(command).start();
    executor.execute(() -> {
      try {
        var query = driveService.files().list()
                                .setSpaces("appDataFolder")
                                .setFields("files(id,name,size,createdTime)").execute();
        for (com.google.api.services.drive.model.File file : query.getFiles()) {
          // Only file names ending in ".db" count as backups.
          if (file.getName().endsWith(".db")) {
            backups.add(new DriveFile(file.getName(), file.getSize(), new Date(file.getCreatedTime().getValue()),
                                      driveService, file.getId(), this));
          }
        }
        new Handler(Looper.getMainLooper()).post(() -> {
          // Negating the comparison sorts newest first. For example, creation times 100 and 200
          // compare as -1, which becomes 1, so 200 comes first.
          Collections.sort(backups, (o1, o2) ->
              -Long.compare(o1.getModified().getTime(), o2.getModified().getTime()));
          // Stores the newest backup's time as the last auto-backup date, so the 12-hour check in
          // shouldAutoBackup follows what is actually on Drive.
          if (!backups.isEmpty()) {
            DbManager.getRealm().executeTransaction(r -> {
              AppPrefs.setLastAutoBackupDate(backups.get(0).getModified());
              DbManager.saveData(r);
            });
          }
          callback.onResult(backups, FirebaseAuth.getInstance().getCurrentUser().getEmail());
        });

      } catch (Exception e) {
        new Handler(Looper.getMainLooper()).post(() -> {
          handleDriveException(activity, e, () -> listBackups(activity, callback, onError), onError);
        });
      }
    });
  }

  /**
   * A recoverable auth error registers a result callback under the key "handle_drive_exception"
   * and launches the error's intent. RESULT_OK reruns the failed action; any other result calls
   * onError when given. A quota message is matched case-insensitively by uppercasing both strings.
   * Every other error shows the raw message and is logged.
   */
  private void handleDriveException(Activity activity, Exception e, VoidAction tryAgainAction, VoidAction onError) {
    if (e instanceof UserRecoverableAuthIOException) {
      ((androidx.appcompat.app.AppCompatActivity) activity)
          .getActivityResultRegistry()
          .register("handle_drive_exception", new StartActivityForResult(), result -> {
            if (result.getResultCode() == RESULT_OK) {
              if (tryAgainAction != null) {
                tryAgainAction.run();
              }
            } else if (onError != null) {
              onError.run();
            }
          }).launch(((UserRecoverableAuthIOException) e).getIntent());

    } else {
      if (e.getMessage() != null &&
          e.getMessage().toUpperCase().contains("quota has been exceeded".toUpperCase())) {
        MessageDialogs.showMessage(activity, App.getStr(R.string.error_occurred),
                                   App.getStr(R.string.quota_has_been_exceeded_tip));
      } else {
        MessageDialogs.showMessage(activity, App.getStr(R.string.unknown_error), e.getMessage());
        e.printStackTrace();
        AnalyticsHelper.logException(e);
      }
    }
  }

  /**
   * A new BackupSignIn is created on each call, and sign-in starts only when
   * shouldAutoBackup(forceCall) holds. The listener checks it again before running onSuccess.
   * Every failure path clears driveService and calls onError.
   */
  private void initGoogleDriveForAction(boolean forceCall, VoidAction onSuccess, VoidAction onError) {
    signInHelper = new BackupSignIn(this, new BackupSignIn.SignInListener() {
      @Override
      public void onSignedIn(boolean signedIn, FirebaseUser account) {
        DriveBackupActivity.this.signedIn = signedIn;
        App.log("SIGN_IN_BACKUP_ACTIVITY initGoogleDriveForAction onSignIn " + signedIn);
        if (signedIn) {
          // A signed-in user with no email is signed out and treated as a failure, because the
          // Drive credential needs an account name.
          if (account.getEmail() != null && !account.getEmail().isEmpty()) {
            // The credential uses OAuth2 with Drive's per-file and app-data scopes for a
            // "com.google" account named by the user's email.
            driveService =
                new com.google.api.services.drive.Drive.Builder(new DriveHttpTransport(),
                                                                new GsonFactory(),
                                                                GoogleAccountCredential.usingOAuth2(
                                                                    DriveBackupActivity.this,
                                                                    Arrays.asList(
                                                                        "https://www.googleapis.com/auth/drive.file",
                                                                        "https://www.googleapis.com/auth/drive.appdata"))
                                                                .setSelectedAccount(new Account(
                                                                    account.getEmail(),
                                                                    "com.google")))
                    .setApplicationName(AppUtils.getAppName()).build();
            if (shouldAutoBackup(forceCall)) {
              onSuccess.run();
            }
          } else {
            App.log("SIGN_IN_BACKUP_ACTIVITY initGoogleDriveForAction onSignIn name in empty BUG!!! signing out...");
            BackupSignIn.signOut(DriveBackupActivity.this);
            App.showMessage(App.getStr(R.string.account_sign_in_failed), App.MessageType.ERROR);
            driveService = null;
            onError.run();
          }

        } else {
          driveService = null;
          onError.run();
        }
      }

      @Override
      public void onError(String msg) {
        App.log("SIGN_IN_BACKUP_ACTIVITY initGoogleDriveForAction onSignIn onFail");
        driveService = null;
        onError.run();
      }
    });

    if (shouldAutoBackup(forceCall)) {
      signInHelper.signIn(this);
    }
  }

  /**
   * && binds tighter than ||, so a forced call always returns true. Otherwise three conditions
   * must all hold: auto-backup is enabled, the database is initialized, and the last backup is
   * older than 1 * 12 * 3600 = 43200 seconds, which is 12 hours. A backup 11 hours ago gives
   * false.
   */
  private static boolean shouldAutoBackup(boolean forceCall) {
    return forceCall ||
           DbManager.getSettings().isAutoBackupGoogleDrive() &&
           DbManager.isInitialized() &&
           new DateTime(AppPrefs.getLastAutoBackupDate()).isBefore(
               DateTime.now().minusSeconds(1 * 12 * 3600));
  }

  /**
   * Uploads the local file under a generated name into the app-data folder, then lists the files
   * newest first and prunes old ones.
   */
  private void uploadBackup(Activity activity, java.io.File localFile, VoidAction onFinished) {
    if (!signedIn) {
      return;
    }
    String backupFileName = BackupHelper.createBackupName();
    Executor executor = command -> new Thread(command).start();
    executor.execute(() -> {
      try {
        var meta = new com.google.api.services.drive.model.File()
            .setParents(Collections.singletonList("appDataFolder"))
            .setMimeType("text/plain")
            .setName(backupFileName);
        var contentStream = new FileContent("text/plain", localFile);
        driveService.files().create(meta, contentStream).execute();

        var query = driveService.files().list()
                                .setSpaces("appDataFolder").setOrderBy("createdTime desc")
                                .setFields("files(id,name,size,createdTime)").execute();
        int index = 0;
        // keep the first 30 backups, delete later ones older than 30 days
        for (var file : query.getFiles()) {
          // index++ >= 30 keeps positions 0 to 29. From the 31st on, a file is deleted only if its
          // creation date falls before 30 days ago. For example, a 31st file from 40 days ago is
          // deleted, while a 32nd from 10 days ago is kept.
          if (index++ >= 30 && new LocalDate(file.getCreatedTime().getValue()).isBefore(
              LocalDate.now().minusDays(30))) {
            driveService.files().delete(file.getId()).execute();
          }
        }
        new Handler(Looper.getMainLooper()).post(() -> {
          DbManager.getRealm().executeTransaction(r -> {
            // Records now as the last backup date, so the next unforced upload waits another 12
            // hours.
            AppPrefs.setLastAutoBackupDate(new Date());
            DbManager.saveData(r);
          });
          onFinished.run();
        });

      } catch (Exception e) {
        new Handler(Looper.getMainLooper()).post(() -> {
          handleDriveException(activity, e, () -> uploadBackup(activity, localFile, onFinished), null);
          onFinished.run();
        });
      }
    });
  }
}
