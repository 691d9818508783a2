package app.info;

import com.kg.app.calmeria.App;

/** The installed app's version. */
public abstract class AppVersion {

    /** The package's versionName, or "" when it can't be read. */
    public static String getVersionName() {
        try {
            String name = App.instance.getPackageManager().getPackageInfo(App.instance.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }
}
