package com.syralix.larkc1.ui.connect

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.Utils

/**
 * Android 12 起蓝牙扫描与连接需要运行时权限；两项都已授予（或系统低于 12）时才可发起蓝牙操作。
 */
internal object NormalPermissionUtils {

    fun isApi31PermissionIntegrity(): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) return true
        return listOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT).all {
            ContextCompat.checkSelfPermission(Utils.getApp(), it) == PackageManager.PERMISSION_GRANTED
        }
    }
}
