package com.syralix.larkc1.c6303

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.syralix.application.common.protocol.Product
import com.syralix.application.service.spi.c6303.IC6303Service
import com.syralix.larkc1.c6303.ui.Device6303DataManager
import com.syralix.larkc1.c6303.ui.HLDeviceVolTrack6303Activity
import com.syralix.larkc1.c6303.ui.canto.controller.CantoEditModelActivity
import com.syralix.larkc1.c6303.ui.canto.controller.CreateBelContoActivity
import com.syralix.larkc1.c6303.ui.setting.controller.DeviceVersionUpgrade6303Activity
import com.syralix.larkc1.c6303.ui.setting.controller.MoreSetting6303Activity
import com.syralix.larkc1.c6303.ui.setting.controller.PairGuideActivity
import com.syralix.larkc1.c6303.viewmodel.getDevicePairedList
import com.syralix.protocol.core.sound.data.HLHeartInfo6303Entity

/**
 * The C6303 module as the host app sees it (registered under "C6303"). The start calls open the
 * C6303 screens: home (device and Bel Canto tabs), settings, pair guide, firmware versions, and
 * the Bel Canto model creation as its professional page. C6303 has no share, preset, remote or
 * recording features of its own: those calls open the home screen or report that nothing was
 * taken.
 */
class C6303ServiceImpl : IC6303Service {

    companion object {
        /** Product ids of the C6303 family (the USB pages open HLDeviceVolTrack6303Activity for them). */
        val PRODUCT_IDS = setOf(Product.PRODUCT_6303_RX_CAMERA_2CH, Product.PRODUCT_6303_RX_CAMERA_4CH, Product.PRODUCT_6303_RX_PHONE_2CH, Product.PRODUCT_6303_RX_PHONE_4CH)
        const val EXTRA_ENTRY_PRODUCT_ID = "entry_product_id"
        const val EXTRA_ENTRY_DEVICE_SN = "entry_device_sn"
    }

    private var appContext: Context? = null

    override fun onHostApplicationCreated(context: Context): IC6303Service {
        appContext = context.applicationContext
        return this
    }

    override fun onShareHostActivityResumed(activity: Activity) {}

    override fun onShareHostActivityPaused(activity: Activity) {}

    override fun onShareHostActivityDestroyed(activity: Activity) {}

    override fun handleNewIntentShare(activity: Activity, intent: Intent): Boolean = false

    override fun handleDeepLinkShare(activity: Activity, intent: Intent): Boolean = false

    override fun prepareHomePendingShare(intent: Intent): Boolean = false

    override fun shouldBlockShareAutoNavigation(): Boolean = false

    override fun consumePendingHomeShareReevaluation(): Boolean = false

    override fun handleClipboardShareOnActivityResumed(activity: Activity) {}

    override fun onHostAppForegrounded() {}

    override fun onHostAppBackgrounded() {}

    override fun finishProfessionalHost() {}

    override fun hasPendingShareRequest(): Boolean = false

    override fun markPendingShareReady(reason: String) {}

    /** C6303 connects over USB only (product ids), so no BLE device type opens its home. */
    override fun isHomeDeviceType(deviceType: Int): Boolean = false

    override suspend fun checkAndRefreshLogin(showDialog: Boolean?): Boolean = true

    override fun syncMyPresetStylesAfterLogin() {}

    override fun debugShareState(): String = "C6303: no share support"

    override fun isUpgradeProduct(productId: Int): Boolean = productId in PRODUCT_IDS

    override fun isHomeProduct(productId: Int): Boolean = productId in PRODUCT_IDS

    /** C6303 has no first-use guide to see; PairGuideActivity is opened on demand. */
    override fun hadSawGuide(): Boolean = true

    override fun isGuideTop(context: Context): Boolean {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return false
        val top = manager.appTasks.firstOrNull()?.taskInfo?.topActivity ?: return false
        return isGuideActivity(top.className)
    }

    override fun isHomeActivity(activityClassName: String): Boolean =
        activityClassName == HLDeviceVolTrack6303Activity::class.java.name

    override fun isGuideActivity(activityClassName: String): Boolean =
        activityClassName == PairGuideActivity::class.java.name

    override fun isProfessionalActivity(activityClassName: String): Boolean =
        activityClassName == CreateBelContoActivity::class.java.name ||
            activityClassName == CantoEditModelActivity::class.java.name

    /** The paired TX/RX of the receiver whose heartbeat this is, as VersionData items. */
    override fun buildPairedDeviceInfos(heartBeatData: Any?): List<Any> {
        if (heartBeatData !is HLHeartInfo6303Entity) return emptyList()
        Device6303DataManager.heartBeatDataFlow.value = heartBeatData
        return getDevicePairedList()
    }

    override fun stopRuntimeHeartbeat() {}

    override fun consumeWirelessMonitorVolumeWarning(warning: Any?): Boolean = false

    override fun resetWirelessMonitorVolumeWarningState() {}

    override fun startSettings(context: Context) {
        start(context, Intent(context, MoreSetting6303Activity::class.java))
    }

    override fun startProfessional(context: Context) {
        start(context, Intent(context, CreateBelContoActivity::class.java))
    }

    override fun startMinePreset(context: Context) {
        startHome(context)
    }

    override fun startRemote(context: Context) {
        startHome(context)
    }

    override fun startHome(context: Context, extras: Bundle?, clearTop: Boolean) {
        val intent = Intent(context, HLDeviceVolTrack6303Activity::class.java)
        extras?.let { intent.putExtras(it) }
        if (clearTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        }
        start(context, intent)
    }

    override fun startHome(
        context: Context,
        entryProductId: Int,
        entryDeviceSn: String?,
        extras: Bundle?,
        clearTop: Boolean
    ) {
        val all = Bundle(extras ?: Bundle())
        all.putInt(EXTRA_ENTRY_PRODUCT_ID, entryProductId)
        entryDeviceSn?.let { all.putString(EXTRA_ENTRY_DEVICE_SN, it) }
        startHome(context, all, clearTop)
    }

    override fun startGuide(context: Context) {
        start(context, Intent(context, PairGuideActivity::class.java))
    }

    override fun startRecordingFiles(context: Context, hideApplyAction: Boolean) {
        startHome(context)
    }

    override fun clearRecordingAndPlaybackState() {}

    override fun startFirmwareUpgrade(context: Context, productId: Int) {
        if (!isUpgradeProduct(productId)) return
        start(context, Intent(context, DeviceVersionUpgrade6303Activity::class.java))
    }

    override fun registerPendingDeepLinkShareCode(code: String): Boolean = false

    private fun start(context: Context, intent: Intent) {
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}
