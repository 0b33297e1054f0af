/*
 * Requests Android runtime permissions for an Activity, a Fragment or a Context. It skips
 * permissions already granted and stores the callback under a fresh request code. The static
 * onRequestPermissionsResult later looks the callback up by that code and reports granted or
 * denied. Callers configure with from, setPermissions and setCallback, then call request;
 * setPermissions must come before request.
 */
package com.qiyukf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.qiyukf.module.log.base.AbsUnicornLog;
import com.qiyukf.unicorn.SessionManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 权限请求工具类
 */
public class PermissionRequest {

    private Object target;
    private String[] permissions;

    private PermissionCallback callback;

    /**
     * Shared across instances so every request in the process gets a distinct code; the first code
     * issued is 1.
     */
    private static AtomicInteger requestCodeCounter = new AtomicInteger(0);
    /**
     * Static map from request code to callback; an entry lives until its result arrives through
     * onRequestPermissionsResult.
     */
    private static SparseArray<PermissionCallback> pendingCallbacks = new SparseArray<>();

    private PermissionRequest(Object target) {
        this.target = target;
    }

    public static PermissionRequest from(Activity activity) {
        return new PermissionRequest(activity);
    }

    public static PermissionRequest from(Fragment fragment) {
        return new PermissionRequest(fragment);
    }

    public static PermissionRequest from(Context context) {
        return new PermissionRequest(context);
    }

    public PermissionRequest setPermissions(String ...permissions) {
        this.permissions = permissions;
        return this;
    }

    public PermissionRequest setCallback(PermissionCallback callback) {
        this.callback = callback;
        return this;
    }

    public void request() {
        Context context = null;
        // A Fragment contributes its hosting Activity, which can be null, and then the exception
        // below is thrown.
        if (target != null) {
            if (target instanceof Activity) {
                context = (Activity) target;
            } else if (target instanceof Fragment) {
                context = ((Fragment) target).getActivity();
            } else {
                context = (Context) target;
            }
        }
        if (context == null) {
            throw new IllegalArgumentException(target.getClass().getName() + " is not supported");
        }
        String[] permissions = this.permissions;
        List<String> needRequestPermissionList = new ArrayList<>();
        // Only permissions not yet granted are requested.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                needRequestPermissionList.add(permission);
            }
        }
        // When everything is already granted, onGranted runs synchronously and no callback is
        // stored.
        if (needRequestPermissionList.isEmpty()) {
            if (callback != null) {
                callback.onGranted();
            }
            return;
        }
        // only used when no custom processor is registered for event 5
        boolean useDefaultHandler = true;
        // The request is logged only when no event processor for event 5 is configured.
        if (SessionManager.getOptions().sdkEvents != null
                && SessionManager.getOptions().sdkEvents.eventProcessFactory != null
                && SessionManager.getOptions().sdkEvents.eventProcessFactory.eventOf(5) != null) {
            useDefaultHandler = false;
        }
        if (useDefaultHandler) {
            PermissionLogger.getInstance().logRequest(context, needRequestPermissionList);
        }
        int requestCode = requestCodeCounter.incrementAndGet();
        String[] requestPermissions = needRequestPermissionList.toArray(new String[needRequestPermissionList.size()]);
        if (target instanceof Activity) {
            Activity activity = (Activity) target;
            activity.requestPermissions(requestPermissions, requestCode);
        } else if (target instanceof Fragment) {
            Fragment fragment = (Fragment) target;
            fragment.requestPermissions(requestPermissions, requestCode);
        }
        // The callback receives a result only when the host passes the system's result to
        // onRequestPermissionsResult with the same code.
        pendingCallbacks.put(requestCode, callback);
    }

    public static void onRequestPermissionsResult(Context context, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        try {
            PermissionLogger.getInstance().logResult();

            // Unknown codes are ignored; the entry is removed before the callback runs, so each
            // code is answered at most once.
            PermissionCallback callback = pendingCallbacks.get(requestCode);
            if (callback == null) {
                return;
            }
            pendingCallbacks.remove(requestCode);
            boolean hasPermissionDenied = false;
            // Any single denial counts as denied; an empty grantResults array counts as granted.
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    hasPermissionDenied = true;
                    break;
                }
            }
            if (hasPermissionDenied) {
                // On Android 13 or later, partial media access counts as granted: a request
                // including any READ_MEDIA permission succeeds when the user-selected visual media
                // permission is granted.
                if (VersionUtils.isAndroid13OrLater()) {
                    List<String> permissionList = new ArrayList<>(Arrays.asList(permissions));
                    if ((permissionList.contains(Manifest.permission.READ_MEDIA_IMAGES) || permissionList.contains(Manifest.permission.READ_MEDIA_VIDEO) || permissionList.contains(Manifest.permission.READ_MEDIA_AUDIO))
                            && ContextCompat.checkSelfPermission(context, "android.permission.READ_MEDIA_VISUAL_USER_SELECTED") == PackageManager.PERMISSION_GRANTED) {
                        callback.onGranted();
                        return;
                    }
                }
                callback.onDenied();
            } else {
                callback.onGranted();
            }
        } catch (Throwable t) {
            // A Throwable from logging or the callback is logged with the comma-joined permission
            // list and not rethrown.
            StringBuilder permissionBuilder = new StringBuilder();
            for (String permission : permissions) {
                permissionBuilder.append(permission).append(",");
            }
            AbsUnicornLog.e("PermissionReq", "onRequestPermissionsResult permissions: " + permissionBuilder, t);
        }
    }

    /**
     * Returns true for an empty list; only an explicit PERMISSION_DENIED result makes it false.
     */
    public static boolean hasPermissions(Context context, String ...permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    public interface PermissionCallback {
        void onGranted();
        void onDenied();
    }

}
