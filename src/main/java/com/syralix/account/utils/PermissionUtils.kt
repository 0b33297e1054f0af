package com.syralix.account.utils

import android.Manifest
import android.content.Context
import android.os.Build

object PermissionUtils {

    /**
     * The permissions that give read access to the given kind of shared media on this device:
     * the READ_MEDIA_* permission from Android 13, plus the partial-access permission from
     * Android 14, and READ_EXTERNAL_STORAGE before Android 13.
     */
    fun getReadMediaStorePermissions(context: Context, mediaPermission: String): MutableList<String> {
        val sdk = Build.VERSION.SDK_INT
        return when {
            sdk >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE ->
                mutableListOf(mediaPermission, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
            sdk >= Build.VERSION_CODES.TIRAMISU -> mutableListOf(mediaPermission)
            else -> mutableListOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
    }
}
