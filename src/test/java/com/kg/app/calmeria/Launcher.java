/*
 * Runs the real MainActivity in Robolectric with native graphics, prints every visible text with
 * indentation by depth and saves a 1080×1920 PNG of the screen. LauncherApp copies the saved store
 * into the app's files directory before App starts, and start() copies that directory back
 * afterwards, so data carries over from one run to the next.
 */
package com.kg.app.calmeria;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kg.app.calmeria.activities.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the program in Robolectric, its host here: `mvn -q test -Dtest=Launcher` (README). The store
 * lives in target/launcher-store between starts; the screen's texts are printed and its picture is
 * written to target/screen.png. Not part of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Launcher.LauncherApp.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    /**
     * This is a relative path, resolved against the working directory.
     */
    static final File STORE = new File("target/launcher-store");

    /** The program's App, with the store copied in from target/launcher-store before it opens. */
    public static class LauncherApp extends App {
        @Override
        public void onCreate() {
            // The copy has to happen before super.onCreate() so that App opens the stored data; on
            // a first run STORE does not exist and nothing is copied.
            copyDir(STORE, getFilesDir());
            super.onCreate();
        }
    }

    @Test
    public void start() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        View root = controller.get().getWindow().getDecorView();
        // Exact 1080×1920 specs give the decor view a size, so that layout and draw have real
        // bounds.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        printTexts(root, "");
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen written to target/screen.png");
        // The files are copied back before the activity is destroyed, and are overwritten by name.
        copyDir(App.instance.getFilesDir(), STORE);
        controller.pause().stop().destroy();
    }

    static void printTexts(View view, String indent) {
        // GONE and INVISIBLE views are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i), indent + "  ");
        }
    }

    static void copyDir(File from, File to) {
        File[] files = from.listFiles();
        // listFiles gives null when the directory is missing or is not a directory, so the copy is
        // silently skipped.
        if (files == null) return;
        to.mkdirs();
        for (File f : files) {
            try {
                if (f.isDirectory()) copyDir(f, new File(to, f.getName()));
                else Files.copy(f.toPath(), new File(to, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (Exception e) {
                // Copy failures are rethrown unchecked, so copyDir can be called from onCreate.
                throw new RuntimeException(e);
            }
        }
    }
}
