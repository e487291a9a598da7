/*
 * Reports whether any of the given runtime permissions is currently denied for the app.
 */
package com.branerex.buildcloud.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

public class PermissionChecker {

    private final Context appContext;

    public PermissionChecker(Context context) {
        // Keeps the application context so the checker does not hold a reference to an Activity.
        this.appContext = context.getApplicationContext();
    }

    private boolean isPermissionDenied(String permission) {
        return ContextCompat.checkSelfPermission(appContext, permission) == PackageManager.PERMISSION_DENIED;
    }

    public boolean hasDeniedPermission(String... permissions) {
        // Below Android 6.0 permissions are granted at install, so the method returns false; with
        // no arguments it also returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                if (isPermissionDenied(permission)) {
                    return true;
                }
            }
        }

        return false;
    }
}
