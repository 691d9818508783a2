// Stand-in for RuStore's utilities (ru.rustore.sdk:core, not served): tells whether the RuStore app is installed.
package ru.rustore.sdk.core.util;

import android.content.Context;
import android.content.pm.PackageManager;

public final class RuStoreUtils {
    public static final RuStoreUtils INSTANCE = new RuStoreUtils();

    private static final String RUSTORE_PACKAGE = "ru.vk.store";

    private RuStoreUtils() {
    }

    public boolean isRuStoreInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(RUSTORE_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
