/*
 * Holds the metadata of one backup file on Google Drive and opens its contents as a stream.
 * openStream reads localFile when it is set, calling back on the caller's thread. Otherwise it
 * downloads the Drive file into memory on a background thread and delivers it to the callback on
 * the UI thread. On a failed download the error is only logged, and the callback is never called.
 */
package app.backup;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.api.services.drive.Drive;
import com.kg.app.calmeria.App;
import com.kg.app.calmeria.R;

import app.util.AnalyticsHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DriveFile {
    private Drive drive;
    private File localFile;
    private Activity activity;

    private String name;
    private long sizeBytes;
    private Date modified;
    private String fileId;

    public DriveFile(String name, long bytes, Date modified,
                     Drive drive, String fileId, Activity activity) {

        this.name = name;
        this.sizeBytes = bytes;
        this.modified = modified;
        this.drive = drive;
        this.fileId = fileId;
        this.activity = activity;
    }



    public String getName() {
        return name;
    }

    /**
     * Integer division truncates: 1500 bytes gives 1, anything under 1024 gives 0.
     */
    public long getSizeKb() {
        return sizeBytes / 1024;
    }

    public Date getModified() {
        return modified;
    }

    public void openStream(BackupHelper.StreamCallback callback) {
        if (localFile != null) {
            try {
                callback.onStream(new FileInputStream(localFile));
            } catch (Exception ex) {
                App.log(ex.getMessage());
                ex.printStackTrace();
            }
        } else {
            // Tasks.await must not run on the main thread, so the wait happens on this extra
            // thread.
            new Thread(() -> {
                try {
                    // A new single-thread executor is created per call; shutdown after submitting
                    // still lets the queued download finish.
                    ExecutorService executor = Executors.newSingleThreadExecutor();

                    Task<InputStream> task = Tasks.call(executor, () -> {
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        // The whole file is buffered in memory before the stream is handed out.
                        drive.files().get(this.fileId).executeMediaAndDownloadTo(stream);
                        return new ByteArrayInputStream(stream.toByteArray());
                    });
                    executor.shutdown();
                    Tasks.await(task);

                    activity.runOnUiThread(() -> {
                        InputStream st = task.getResult();
                        callback.onStream(st);
                    });
                } catch (Exception ex) {
                    activity.runOnUiThread(() -> {
                        App.log(App.getStr(R.string.error_unexpected) + ": " + ex.getMessage());
                        ex.printStackTrace();
                        AnalyticsHelper.logException(ex);
                    });
                }
            }).start();
        }
    }
}
