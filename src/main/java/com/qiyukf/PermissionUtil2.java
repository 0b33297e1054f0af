/*
 * Reports whether the app's own package holds a given permission, according to
 * PackageManager.checkPermission.
 */
package com.qiyukf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class PermissionUtil2 {

    public static boolean hasPermission(Context context, String permission) {

        // A null context or an empty permission returns false. A thrown exception is logged and
        // also returns false, so false does not tell denial apart from failure.
        if (context == null || TextUtils.isEmpty(permission)) {
            return false;
        }

        PackageManager manager = context.getPackageManager();
        int permissionValue;
        try {
            permissionValue = manager.checkPermission(permission, context.getApplicationInfo().packageName);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLogger.logError("PermissionUtil", String.format("checkPermission %s Exception", permission), e);
            return false;

        }
        return permissionValue == PackageManager.PERMISSION_GRANTED;
    }
}
