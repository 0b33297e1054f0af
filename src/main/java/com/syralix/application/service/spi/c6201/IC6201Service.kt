/*
 * Declares the C6201 service contract, an extension of IService, that groups lifecycle hooks,
 * screen navigation, share handling, login refresh and heartbeat-derived device data. Host
 * lifecycle events enter through the creation, foreground and background hooks. Navigation methods
 * start screens from a Context. Share methods take the host Activity or Intent and report through
 * Boolean results and pending-share queries. Only signatures and default arguments are fixed here.
 */
package com.syralix.application.service.spi.c6201

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.syralix.application.service.IService
import com.syralix.application.service.spi.c6201.model.C6201HeartBeatInfo
import com.syralix.application.service.spi.c6201.model.C6201PairedDeviceInfo
import com.syralix.application.service.spi.c6201.model.C6201WirelessMonitorVolumeWarning

/**
 * C6201 服务接口
 */
interface IC6201Service : IService {
    /**
     * Returns an IC6201Service, so the creation call can be used directly in an assignment or a
     * chain.
     */
    fun onHostApplicationCreated(context: Context): IC6201Service
    fun onHostAppForegrounded()
    fun stopRuntimeHeartbeat()
    fun onHostAppBackgrounded()
    fun clearRecordingAndPlaybackState()

    fun hadSawGuide(): Boolean
    fun isHomeProduct(productId: Int): Boolean
    fun isHomeDeviceType(deviceType: Int): Boolean
    fun isUpgradeProduct(productId: Int): Boolean

    fun isGuideTop(context: Context): Boolean
    fun startRemote(context: Context)
    fun startRemotePanel(context: Context)

    fun isGuideActivity(activityClassName: String): Boolean

    fun startGuide(context: Context)
    /**
     * With the defaults, startHome(context) passes no extras and does not clear the top; the other
     * overload also takes an entry product id and entryDeviceSn.
     */
    fun startHome(context: Context, extras: Bundle? = null, clearTop: Boolean = false)
    fun startHome(
        context: Context,
        entryProductId: Int,
        entryDeviceSn: String,
        extras: Bundle? = null,
        clearTop: Boolean = false
    )
    fun prepareHomePendingShare(intent: Intent?): Boolean
    fun startProfessional(context: Context)
    fun startSettings(context: Context)
    /**
     * 打开录音列表。
     *
     * @param hideApplyAction true 时隐藏应用操作，仅浏览；默认 false。
     */
    fun startRecordingFiles(context: Context, hideApplyAction: Boolean = false)
    fun startFirmwareUpgrade(context: Context, productId: Int)
    fun isHomeActivity(activityClassName: String): Boolean

    fun isProfessionalActivity(activityClassName: String): Boolean

    fun startMinePreset(context: Context)
    fun finishProfessionalHost()

    /**
     * This is a suspend function, so it must be called from a coroutine. showDialog defaults to
     * null, which is a third state distinct from true and false.
     */
    suspend fun checkAndRefreshLogin(showDialog: Boolean? = null): Boolean
    fun syncMyPresetStylesAfterLogin()

    fun handleNewIntentShare(activity: Activity, intent: Intent): Boolean
    fun handleDeepLinkShare(activity: Activity, intent: Intent): Boolean
    fun registerPendingDeepLinkShareCode(code: String?): Boolean
    fun handleClipboardShareOnActivityResumed(activity: Activity)
    fun hasPendingShareRequest(): Boolean
    fun markPendingShareReady(reason: String)
    fun consumePendingHomeShareReevaluation(): Boolean
    fun debugShareState(): String
    fun shouldBlockShareAutoNavigation(): Boolean

    /**
     * These three take the host Activity, so they are to be called from its destroy, pause and
     * resume callbacks.
     */
    fun onShareHostActivityDestroyed(activity: Activity)
    fun onShareHostActivityPaused(activity: Activity)
    fun onShareHostActivityResumed(activity: Activity)
    fun consumeWirelessMonitorVolumeWarning(warning: C6201WirelessMonitorVolumeWarning?): Boolean
    fun resetWirelessMonitorVolumeWarningState()
    /**
     * Derives a list of C6201PairedDeviceInfo from one heartbeat snapshot.
     */
    fun buildPairedDeviceInfos(heartBeatData: C6201HeartBeatInfo): List<C6201PairedDeviceInfo>
}
