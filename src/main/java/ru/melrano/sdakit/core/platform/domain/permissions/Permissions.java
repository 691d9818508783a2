/*
 * Contract for runtime permissions: query whether one is granted, request several at once, pass
 * request results back in, and set a granted flag for a named permission.
 */
package ru.melrano.sdakit.core.platform.domain.permissions;

import androidx.annotation.Keep;

import ye.a_2;

@Keep
public interface Permissions {

    boolean isGranted(String permission);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void request(String... permissions);

    a_2 updatePermissionState(String permission, boolean granted);
}
