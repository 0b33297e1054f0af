package com.syralix.larkc1.c6201

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.blankj.utilcode.util.ActivityUtils
import com.syralix.application.common.protocol.Product
import com.syralix.application.service.spi.c6201.IC6201Service
import com.syralix.application.service.spi.c6201.model.C6201HeartBeatInfo
import com.syralix.application.service.spi.c6201.model.C6201PairedDeviceInfo
import com.syralix.application.service.spi.c6201.model.C6201WirelessMonitorVolumeWarning
import com.syralix.larkc1.c6201.data.recording.RecordingFileStore
import com.syralix.larkc1.c6201.data.runtime.DeviceRuntimeCoordinator
import com.syralix.larkc1.c6201.data.sync.PresetSyncCoordinator
import com.syralix.larkc1.c6201.navigation.C6201GuideNavigator
import com.syralix.larkc1.c6201.navigation.C6201HomeClassifier
import com.syralix.larkc1.c6201.navigation.C6201HomeEntryGuard
import com.syralix.larkc1.c6201.ui.guide.state.C6201GuideProgressStore
import com.syralix.larkc1.c6201.util.share.ShareHostEnvironment
import com.syralix.larkc1.c6201.util.share.ShareHostManager
import com.syralix.larkc1.c6201.util.share.ShareRequestCoordinator
import com.syralix.larkc1.c6201.util.share.ShareRequestSource
import com.syralix.protocol.core.sound.constant.DeviceControlConstant.DeviceType
import com.syralix.protocol.core.sound.constant.DeviceControlConstant.HeartBleEarConnectState

/**
 * The C6201 part as the host app sees it (IC6201Service, registered as "C6201"): it opens the
 * mixer's screens by class name, so the host needs no compile-time link to them, and hands the
 * host's share, login and lifecycle calls to the C6201 coordinators.
 */
class C6201ServiceImpl : IC6201Service {

    private var appContext: Context? = null
    private val consumedVolumeWarnings = mutableSetOf<C6201WirelessMonitorVolumeWarning>()

    override fun onHostApplicationCreated(context: Context): IC6201Service {
        val application = context.applicationContext
        appContext = application
        ShareHostEnvironment.attach(application)
        // Share dialogs need to know which activity can host them.
        (application as? Application)?.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityResumed(activity: Activity) = onShareHostActivityResumed(activity)
            override fun onActivityPaused(activity: Activity) = onShareHostActivityPaused(activity)
            override fun onActivityDestroyed(activity: Activity) = onShareHostActivityDestroyed(activity)
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
            override fun onActivityStarted(activity: Activity) = Unit
            override fun onActivityStopped(activity: Activity) = Unit
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
        })
        return this
    }

    override fun onHostAppForegrounded() = ShareHostEnvironment.onAppForegrounded()

    override fun onHostAppBackgrounded() = ShareHostEnvironment.onAppBackgrounded()

    override fun stopRuntimeHeartbeat() = DeviceRuntimeCoordinator.stopHeartBeat()

    /** Drops the unfinished recording left in the temp folder. */
    override fun clearRecordingAndPlaybackState() {
        val context = appContext ?: return
        RecordingFileStore.from(context).clearTempFiles()
    }

    override fun hadSawGuide(): Boolean = C6201GuideProgressStore.hadSawGuideV2()

    override fun isHomeProduct(productId: Int): Boolean = C6201HomeClassifier.isHomeProduct(productId)

    override fun isHomeDeviceType(deviceType: Int): Boolean = C6201HomeClassifier.isHomeDeviceType(deviceType)

    /** Ear, mic and box connected on their own over USB only take a firmware upgrade. */
    override fun isUpgradeProduct(productId: Int): Boolean = productId in UPGRADE_PRODUCT_IDS

    override fun isGuideTop(context: Context): Boolean {
        val top = ActivityUtils.getTopActivity() ?: return false
        return isGuideActivity(top.javaClass.name)
    }

    override fun isGuideActivity(activityClassName: String): Boolean =
        activityClassName.startsWith(GUIDE_PACKAGE)

    override fun startRemote(context: Context) = start(context, LIVE_CONTROL_ACTIVITY)

    override fun startRemotePanel(context: Context) = start(context, REMOTE_PANEL_ACTIVITY)

    override fun startGuide(context: Context) = C6201GuideNavigator.startResumeGuideV2(context)

    override fun startHome(context: Context, extras: Bundle?, clearTop: Boolean) {
        start(context, HOME_ACTIVITY, extras, clearTop)
    }

    override fun startHome(context: Context, entryProductId: Int, entryDeviceSn: String, extras: Bundle?, clearTop: Boolean) {
        C6201HomeEntryGuard.prepareHomeEntry(entryProductId, entryDeviceSn)
        startHome(context, extras, clearTop)
    }

    override fun prepareHomePendingShare(intent: Intent?): Boolean =
        ShareRequestCoordinator.registerPendingRequestFromIntent(intent, ShareRequestSource.NEW_INTENT)

    override fun startProfessional(context: Context) = start(context, PROFESSIONAL_ACTIVITY)

    override fun startSettings(context: Context) = start(context, SETTINGS_ACTIVITY)

    override fun startRecordingFiles(context: Context, hideApplyAction: Boolean) {
        start(context, RECORDING_FILES_ACTIVITY, Bundle().apply { putBoolean(EXTRA_HIDE_APPLY_ACTION, hideApplyAction) })
    }

    override fun startFirmwareUpgrade(context: Context, productId: Int) {
        start(context, FIRMWARE_UPGRADE_ACTIVITY, Bundle().apply { putInt(EXTRA_OTA_PRODUCT_ID, productId) })
    }

    override fun isHomeActivity(activityClassName: String): Boolean = activityClassName in HOME_ACTIVITIES

    override fun isProfessionalActivity(activityClassName: String): Boolean = activityClassName == PROFESSIONAL_ACTIVITY

    override fun startMinePreset(context: Context) = start(context, MINE_PRESET_ACTIVITY)

    override fun finishProfessionalHost() {
        ActivityUtils.getActivityList()
            .filter { isProfessionalActivity(it.javaClass.name) && !it.isFinishing }
            .forEach { it.finish() }
    }

    override suspend fun checkAndRefreshLogin(showDialog: Boolean?): Boolean =
        PresetSyncCoordinator.checkAndRefreshLogin(showDialog)

    override fun syncMyPresetStylesAfterLogin() = PresetSyncCoordinator.sync()

    override fun handleNewIntentShare(activity: Activity, intent: Intent): Boolean =
        ShareRequestCoordinator.submitFromIntent(activity, intent, ShareRequestSource.NEW_INTENT)

    override fun handleDeepLinkShare(activity: Activity, intent: Intent): Boolean =
        ShareRequestCoordinator.handleBrowserEntry(activity, intent)

    override fun registerPendingDeepLinkShareCode(code: String?): Boolean =
        ShareRequestCoordinator.registerPendingRequest(ShareRequestSource.DEEP_LINK, code)

    override fun handleClipboardShareOnActivityResumed(activity: Activity) =
        ShareRequestCoordinator.handleClipboardOnActivityResumed(activity)

    override fun hasPendingShareRequest(): Boolean = ShareRequestCoordinator.hasPendingRequest()

    override fun markPendingShareReady(reason: String) = ShareRequestCoordinator.markPendingReadyForCurrentHost(reason)

    override fun consumePendingHomeShareReevaluation(): Boolean =
        ShareRequestCoordinator.consumePendingHomeAutoRouteReevaluation()

    override fun debugShareState(): String = ShareRequestCoordinator.debugStateSummary()

    override fun shouldBlockShareAutoNavigation(): Boolean = ShareRequestCoordinator.shouldBlockAutoNavigation()

    override fun onShareHostActivityDestroyed(activity: Activity) = ShareHostManager.onActivityDestroyed(activity)

    override fun onShareHostActivityPaused(activity: Activity) = ShareHostManager.onActivityPaused(activity)

    override fun onShareHostActivityResumed(activity: Activity) {
        ShareHostManager.onActivityResumed(activity)
        ShareRequestCoordinator.onActivityResumed(activity)
    }

    /** Each warning is shown once until the state is reset (at app start). */
    override fun consumeWirelessMonitorVolumeWarning(warning: C6201WirelessMonitorVolumeWarning?): Boolean {
        if (warning == null) return false
        return consumedVolumeWarnings.add(warning)
    }

    override fun resetWirelessMonitorVolumeWarningState() {
        consumedVolumeWarnings.clear()
    }

    /**
     * The mics, ears and remote of one heartbeat, online or not; a part below 11 % counts as low,
     * as on the device pages.
     */
    override fun buildPairedDeviceInfos(heartBeatData: C6201HeartBeatInfo): List<C6201PairedDeviceInfo> {
        val ear = heartBeatData.earConnectState
        val leftEar = ear == HeartBleEarConnectState.LEFT_CONNECT.value || ear == HeartBleEarConnectState.BOTH_CONNECT.value
        val rightEar = ear == HeartBleEarConnectState.RIGHT_CONNECT.value || ear == HeartBleEarConnectState.BOTH_CONNECT.value
        return listOf(
            paired(DeviceType.MIC1, heartBeatData.mic1Online, heartBeatData.mic1Power),
            paired(DeviceType.MIC2, heartBeatData.mic2Online, heartBeatData.mic2Power),
            paired(DeviceType.EP1, leftEar, heartBeatData.earLPower),
            paired(DeviceType.EP2, rightEar, heartBeatData.earRPower),
            C6201PairedDeviceInfo(
                deviceType = DeviceType.REMOTE_CONTROL.value,
                isOnline = heartBeatData.rcConnState,
                isLowBattery = heartBeatData.rcConnState && heartBeatData.rcIsLowBattery
            )
        )
    }

    private fun paired(type: DeviceType, online: Boolean, power: Int) = C6201PairedDeviceInfo(
        deviceType = type.value,
        isOnline = online,
        batteryLevel = if (online) power else null,
        isLowBattery = online && power < LOW_BATTERY_PERCENT
    )

    private fun start(context: Context, className: String, extras: Bundle? = null, clearTop: Boolean = false) {
        val intent = Intent().setClassName(context, className)
        extras?.let { intent.putExtras(it) }
        if (clearTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        }
        // A non-activity context can only start an activity in a new task.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    companion object {
        private const val LOW_BATTERY_PERCENT = 11
        private val UPGRADE_PRODUCT_IDS = setOf(Product.PRODUCT_6201_EAR, Product.PRODUCT_6201_TX, Product.PRODUCT_6201_BOX, Product.PRODUCT_6201_DY_TX)

        private const val GUIDE_PACKAGE = "com.syralix.larkc1.c6201.ui.guide."
        private const val HOME_ACTIVITY = "com.syralix.larkc1.c6201.v3.ui.home.HLDeviceVolTrack6201V3Activity"
        private val HOME_ACTIVITIES = setOf(
            "com.syralix.larkc1.c6201.ui.home.HLDeviceVolTrack6201Activity",
            "com.syralix.larkc1.c6201.v2.ui.home.HLDeviceVolTrack6201V2Activity",
            HOME_ACTIVITY
        )
        private const val PROFESSIONAL_ACTIVITY = "com.syralix.larkc1.c6201.ui.professional.HLProfessionalActivity"
        private const val SETTINGS_ACTIVITY = "com.syralix.larkc1.c6201.ui.setting.MoreSettingActivity"
        private const val RECORDING_FILES_ACTIVITY = "com.syralix.larkc1.c6201.ui.recording.RecordingFileListActivity"
        private const val FIRMWARE_UPGRADE_ACTIVITY = "com.syralix.larkc1.c6201.ui.setting.FirmwareUpgradeActivity"
        private const val MINE_PRESET_ACTIVITY = "com.syralix.larkc1.c6201.ui.home.preset.my.MinePresetStyleActivity"
        private const val LIVE_CONTROL_ACTIVITY = "com.syralix.larkc1.c6201.ui.remote.LiveControlActivity"
        private const val REMOTE_PANEL_ACTIVITY = "com.syralix.larkc1.c6201.ui.remote.RemoteControlPanelActivity"

        /** Extras read by RecordingFileListActivity and FirmwareUpgradeActivity. */
        private const val EXTRA_HIDE_APPLY_ACTION = "hide_apply_action"
        private const val EXTRA_OTA_PRODUCT_ID = "product_id"
    }
}
