/*
 * Reads the calling context's own package version name and code from PackageManager; Java sees
 * them as static StatUtilKt methods taking the context.
 */
@file:JvmName("StatUtilKt")

package com.syralix.stat

import android.content.Context
import android.content.pm.PackageManager

@Throws(PackageManager.NameNotFoundException::class)
fun Context.getAppVersion(): String {
    return this.packageManager.getPackageInfo(this.packageName, 0).versionName.toString()
}


@Throws(PackageManager.NameNotFoundException::class)
fun Context.getAppVersionCode(): Int {
    return this.packageManager.getPackageInfo(this.packageName, 0).versionCode
}
