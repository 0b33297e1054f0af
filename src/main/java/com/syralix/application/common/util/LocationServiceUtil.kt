/*
 * Reports whether device location is switched on and opens the system location settings screen.
 * isLocationServiceEnabled gathers four readings, each wrapped in runCatching so that a thrown
 * exception becomes null or false. It then passes them to resolveLocationServiceEnabled, which
 * chooses which reading decides for the given SDK level. That resolver takes plain values, so its
 * answer depends only on its arguments.
 */
package com.syralix.application.common.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.os.Build
import android.provider.Settings
import com.syralix.util.LogUtil
import kotlin.jvm.JvmStatic

object LocationServiceUtil {
    private const val TAG = "LocationServiceUtil"

    @JvmStatic
    fun isLocationServiceEnabled(context: Context): Boolean {
        // With no LocationManager available, the answer is false without reading anything else.
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return false
        // Asked only on Android P and newer. A failure gives null, which the resolver treats as
        // off.
        val modernLocationEnabled = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            runCatching { locationManager.isLocationEnabled }.getOrNull()
        } else {
            null
        }
        // Read on every SDK level; null if the setting cannot be read.
        val legacyLocationMode = runCatching {
            Settings.Secure.getInt(context.contentResolver, Settings.Secure.LOCATION_MODE)
        }.getOrNull()
        val gpsProviderEnabled = runCatching {
            locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        }.getOrDefault(false)
        val networkProviderEnabled = runCatching {
            locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        }.getOrDefault(false)

        return resolveLocationServiceEnabled(
            sdkInt = Build.VERSION.SDK_INT,
            modernLocationEnabled = modernLocationEnabled,
            legacyLocationMode = legacyLocationMode,
            gpsProviderEnabled = gpsProviderEnabled,
            networkProviderEnabled = networkProviderEnabled
        )
    }

    @JvmStatic
    fun openLocationSettings(context: Context) {
        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS).apply {
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }
        // A failure to launch is only logged, and the caller gets no result.
        runCatching {
            context.startActivity(intent)
        }.onFailure {
            LogUtil.e(TAG) { "openLocationSettings failed: ${it.message}" }
        }
    }

    internal fun resolveLocationServiceEnabled(
        sdkInt: Int,
        modernLocationEnabled: Boolean?,
        legacyLocationMode: Int?,
        gpsProviderEnabled: Boolean,
        networkProviderEnabled: Boolean
    ): Boolean {
        // On P and newer, only the modern flag counts; for example, sdk 28 with a null flag gives
        // false even if GPS is on. Below P, any readable mode other than OFF counts as on. Only
        // when the mode is unreadable does either provider decide.
        return when {
            sdkInt >= Build.VERSION_CODES.P -> {
                modernLocationEnabled == true
            }
            legacyLocationMode != null -> {
                legacyLocationMode != Settings.Secure.LOCATION_MODE_OFF
            }
            else -> {
                gpsProviderEnabled || networkProviderEnabled
            }
        }
    }
}
