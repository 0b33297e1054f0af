/*
 * Defines the contract for a service that extends IService and groups several concerns: share
 * requests tied to the host activity lifecycle, login refresh, product and activity checks,
 * heartbeat and volume-warning helpers, and navigation to host screens. Callers see only this
 * interface, so each behaviour depends on the implementation.
 */
package com.syralix.application.service.spi.c6303

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.syralix.application.service.IService

interface IC6303Service : IService {

    /**
     * Returns an IC6303Service, so setup can be chained straight into further calls on the result.
     */
    fun onHostApplicationCreated(context: Context): IC6303Service

    fun onShareHostActivityResumed(activity: Activity)

    fun onShareHostActivityPaused(activity: Activity)

    fun onShareHostActivityDestroyed(activity: Activity)

    fun handleNewIntentShare(activity: Activity, intent: Intent): Boolean

    fun handleDeepLinkShare(activity: Activity, intent: Intent): Boolean
    fun prepareHomePendingShare(intent: Intent): Boolean

    fun shouldBlockShareAutoNavigation(): Boolean

    fun consumePendingHomeShareReevaluation(): Boolean

    fun handleClipboardShareOnActivityResumed(activity: Activity)

    fun onHostAppForegrounded()
    fun onHostAppBackgrounded()

    fun finishProfessionalHost()

    fun hasPendingShareRequest(): Boolean

    fun markPendingShareReady(reason: String)

    fun isHomeDeviceType(deviceType: Int): Boolean

    /**
     * Suspends, so it must be called from a coroutine; showDialog defaults to null when the caller
     * passes nothing.
     */
    suspend fun checkAndRefreshLogin(showDialog: Boolean? = null): Boolean

    fun syncMyPresetStylesAfterLogin()

    fun debugShareState(): String

    fun isUpgradeProduct(productId: Int): Boolean

    fun isHomeProduct(productId: Int): Boolean

    fun hadSawGuide(): Boolean

    fun isGuideTop(context: Context): Boolean

    fun isHomeActivity(activityClassName: String): Boolean

    fun isGuideActivity(activityClassName: String): Boolean

    fun isProfessionalActivity(activityClassName: String): Boolean

    /**
     * Both the input and the returned elements are untyped, so callers must cast them themselves.
     */
    fun buildPairedDeviceInfos(heartBeatData: Any?): List<Any>

    fun stopRuntimeHeartbeat()
    fun consumeWirelessMonitorVolumeWarning(warning: Any?): Boolean

    fun resetWirelessMonitorVolumeWarningState()

    fun startSettings(context: Context)

    fun startProfessional(context: Context)

    fun startMinePreset(context: Context)

    fun startRemote(context: Context)

    fun startHome(
        context: Context,
        extras: Bundle? = null,
        clearTop: Boolean = false
    )

    /**
     * Overload of the one above that also takes an entry product id and a nullable entryDeviceSn;
     * extras and clearTop keep the same defaults.
     */
    fun startHome(
        context: Context,
        entryProductId: Int,
        entryDeviceSn: String?,
        extras: Bundle? = null,
        clearTop: Boolean = false
    )

    fun startGuide(context: Context)

    fun startRecordingFiles(context: Context, hideApplyAction: Boolean = false)

    fun clearRecordingAndPlaybackState()

    fun startFirmwareUpgrade(context: Context, productId: Int)

    fun registerPendingDeepLinkShareCode(code: String): Boolean

}
