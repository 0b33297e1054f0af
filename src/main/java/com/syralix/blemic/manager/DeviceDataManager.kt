/*
 * Keeps app-wide firmware-upgrade and device-information state for the connected receiver,
 * transmitters, box or earbuds, and decides which of them need new firmware. updateVersionInfoList
 * feeds each device's version reply into deviceVersionInfoMap and HlDevice.
 * checkDeviceUpgradeStatus then merges the cloud version data into the stored
 * FirmwareDownloadInfo, rebuilds mUpdateArr from the map, and drops every device whose firmware is
 * not older than the cloud one. The download methods find or fetch the OTA file and announce it
 * over EventBus, and the package-count helpers turn file lengths into progress maxima.
 * checkDeviceUpgradeStatus has to run first, because it stores the mUpdater and mLastsDeviceInfo
 * that every later download and count reads; release resets the per-transfer counters.
 */
package com.syralix.blemic.manager

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.widget.ProgressBar
import androidx.lifecycle.MutableLiveData
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ActivityUtils
import com.syralix.application.common.compatibility.DeviceCompat
import com.syralix.application.common.event.MessageCommonEvent
import com.syralix.application.common.protocol.PostProtocol
import com.syralix.application.common.protocol.Product
import com.syralix.application.common.protocol.Protocol
import com.syralix.application.common.util.FileUtils
import com.syralix.application.common.util.HexUtil
import com.syralix.application.common.util.SPUtils
import com.syralix.application.httpcommon.download.FirmwareDownloadInfo
import com.syralix.application.httpcommon.entities.HlDevice
import com.syralix.application.httpcommon.update.HUpdater
import com.syralix.application.httpcommon.utils.FirmwareUpgrade
import com.syralix.application.httpcommon.utils.Util
import com.syralix.application.service.ServiceManager
import com.syralix.blemic.adapter.DeviceInfoAdapter
import com.syralix.blemic.data.DeviceInfoEntity
import com.syralix.blemic.device.DeviceConnectVariable
import com.syralix.blemic.earphone.device.BleDeviceBase
import com.syralix.blemic.operation.MicDeviceInfo
import com.syralix.blemic.operation.upgrade.BleFileUpload
import com.syralix.blemic.setting.VersionInfoActivity
import com.syralix.blemic.setting.UpdaterCheckType
import com.syralix.blemic.widget.FindNewVersionDialog
import com.syralix.blemic.widget.UpgradeDialogFragment
import com.syralix.larkc1.shared_resource.R
import com.syralix.usbmic.data.DeviceBtnCustom
import com.syralix.util.LogUtil
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.RandomAccessFile
import java.util.Locale
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import org.greenrobot.eventbus.EventBus

object DeviceDataManager {
    private const val TAG = "DeviceDataManager"
    /**
     * Version thresholds compared with HexUtil.compareVersions. isNew6701USBDevice treats an RX
     * version at or above the first as new, and is6108NewDevice does the same with the second.
     */
    private const val SPEC_VERSION_6701_USB = "3.0.0.50"
    private const val SPEC_VERSION_6108 = "1.0.1.3"
    const val IS_6108_FOUR_MIC_MODE = "IS_6108_FOUR_MIC_MODE"

    const val DEVICE_COUNT = 4
    private const val DEVICE_COUNT_6302 = 3
    /**
     * Packet size in bytes for get6108PkgCount, calModeSwitchPkgCount and getDataWithIndex. For
     * example, a 300-byte file gives 3 packets: two full ones and one of 44 bytes.
     */
    const val USB_DATA_PKT_SIZE_6108 = 128

    /**
     * SharedPreferences key. It holds the System.currentTimeMillis value recorded when the user
     * last declined an advised-upgrade dialog.
     */
    const val ADVISED_DIALOG_RESULT = "advised_dialog_result"
    /**
     * Equals 604,800,000 ms. showFindNewVersionDialog shows advised dialogs again only once more
     * than this has passed since the stored decline time.
     */
    const val SEVEN_DAYS_TIME = 7 * 24 * 60 * 60 * 1000L

    /**
     * Sent as the "upgradeType" extra when goToVersionInfoActivity opens the version screen.
     */
    const val FROM_FORCE_OR_ADVISE_UPGRADE = 1
    var isDeleteMode: Boolean = false
        set(value) {
            field = value
        }
    /**
     * updateVersionInfoList stores each device's entity under three label keys (SN, version and
     * MAC). The values list therefore holds the same entity several times, and updateDeviceArr
     * slices it and then removes duplicates by device type.
     */
    val deviceVersionInfoMap = MutableLiveData<MutableMap<String, DeviceInfoEntity>>()

    /**
     * Devices currently considered out of date. updateDeviceArr refills it,
     * checkDeviceUpgradeStatus prunes it, and getUpdateOTAUrl, checkDeviceTypes and
     * calUpgradePkgCount use it as their default list.
     */
    val mUpdateArr = mutableListOf<DeviceInfoEntity>()
    /**
     * Online devices other than the box. It is kept up only for new 6108 devices, in
     * updateVersionInfoList, and matched by DeviceInfoEntity equality. calModeSwitchPkgCount
     * counts from it.
     */
    val deviceOnlineArr = mutableListOf<DeviceInfoEntity>()
    /**
     * Last reported battery level for each transmitter type. recordTxBattery writes it and release
     * clears it.
     */
    val txBatteryMap = mutableMapOf<Protocol.HLDeviceType, Int>()
    var transDeviceType = Protocol.HLDeviceType.HL_DEVICE_TYPE_RX
    /**
     * Numeric part of the first V-prefixed segment of the cloud box version string, lowercased and
     * with every "v" removed. It is empty when no such segment exists.
     */
    var wholeOTAVersion = ""

    /**
     * Two button slots, numbered 1 and 2. Each starts with function, key operation and both light
     * colours set to NOT_SET.
     */
    var optionSelectedList: MutableList<DeviceBtnCustom.BtnCustomBean> = mutableListOf(
        DeviceBtnCustom.BtnCustomBean(
            1, DeviceBtnCustom.BtnFunction.NOT_SET.type,
            DeviceBtnCustom.KeyOperation.NOT_SET.type,
            DeviceBtnCustom.LightColor.NOT_SET.type,
            DeviceBtnCustom.LightColor.NOT_SET.type
        ),
        DeviceBtnCustom.BtnCustomBean(
            2, DeviceBtnCustom.BtnFunction.NOT_SET.type,
            DeviceBtnCustom.KeyOperation.NOT_SET.type,
            DeviceBtnCustom.LightColor.NOT_SET.type,
            DeviceBtnCustom.LightColor.NOT_SET.type
        )
    )

    /**
     * Copies of the last arguments given to checkDeviceUpgradeStatus. The download, path and
     * package-count methods read them, so they stay null until that call.
     */
    private var mUpdater: HUpdater? = null
    private var mLastsDeviceInfo: FirmwareDownloadInfo? = null
    @JvmField
    var upgradeType = DeviceConnectVariable.UpgradeType.NORMAL.type
    var classicConnector: BleDeviceBase? = null

    /**
     * Set to true by checkDeviceUpgradeStatus when at least one device in mUpdateArr has older
     * firmware than the cloud.
     */
    var mNeedUpdate = false

    /**
     * What the last checkDeviceUpgradeStatus found, as an UpdaterCheckType type; the version screen
     * reads it once and sets it back to None.
     */
    var mUpdaterCheckType = UpdaterCheckType.None.type
        private set

    /**
     * Public way to write mUpdaterCheckType, because the property's own setter is private.
     */
    fun setUpdaterCheckType(type: Int) {
        mUpdaterCheckType = type
    }

    /**
     * Number of devices being upgraded. calUpgradePkgCount sets it to the size of mUpdateArr.
     */
    var mUpgradeCount = 0
    /**
     * Total packets across the TX and RX packages, used by handleUpgrade as the dialog maximum.
     */
    private var totalCount = 0
    /**
     * Reader opened lazily and cached by makeRandomAccessFile. release sets it back to null, so
     * the next call opens a file again.
     */
    var randomAccessFile: RandomAccessFile? = null
    var isShutdown = false

    var findNewVersionDialog: FindNewVersionDialog? = null
    private var is6701FourMicMode = false
    /**
     * Last connection state shown for each device type on 6701 products. A repeated identical
     * report does not show the status a second time.
     */
    private val connectStatusToastStateMap = mutableMapOf<Protocol.HLDeviceType, Boolean>()

    fun getUpgradeType(): Int {
        return upgradeType
    }

    fun setUpgradeType(upgradeType: Int) {
        DeviceDataManager.upgradeType = upgradeType
    }

    /**
     * Maps a flag to View.VISIBLE or View.GONE, never INVISIBLE, so a hidden view takes no layout
     * space.
     */
    fun getVisibilityByBoolean(show: Boolean): Int {
        return if (show) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    fun is6701FourMicMode(): Boolean {
        return is6701FourMicMode
    }

    fun set6701FourMicMode(enabled: Boolean) {
        is6701FourMicMode = enabled
    }

    fun showDeviceConnectStatusIfNeeded(deviceType: Protocol.HLDeviceType, isConnected: Boolean) {
        // Filters duplicate reports first; DeviceCompat does the actual display.
        if (!shouldShowConnectStatusToast(deviceType, isConnected)) {
            return
        }
        DeviceCompat.showDeviceConnectStatus(isConnected, deviceType)
    }

    fun reset6701ConnectStatusToastState() {
        // After clearing, the next report for every device type is shown again, whatever its
        // state.
        connectStatusToastStateMap.clear()
    }

    private fun shouldShowConnectStatusToast(
        deviceType: Protocol.HLDeviceType,
        isConnected: Boolean
    ): Boolean {
        // Products outside the 6701 group show every report, and nothing is recorded for them.
        if (!is6701ConnectStatusToastManaged()) {
            return true
        }
        // Shows a report only when it differs from the last recorded one, then records it. For
        // example, connected, connected, disconnected shows the first and third reports. A type
        // never seen before has a null previous state, so its first report always shows.
        val previousState = connectStatusToastStateMap[deviceType]
        if (previousState == isConnected) {
            return false
        }
        connectStatusToastStateMap[deviceType] = isConnected
        return true
    }

    private fun is6701ConnectStatusToastManaged(): Boolean {
        // Only the 6701 box, mobile and camera products get duplicate suppression.
        return when (HlDevice.productId) {
            Product.PRODUCT_6701_BOX,
            Product.PRODUCT_6701_MOBILE,
            Product.PRODUCT_6701_CAMERA -> true

            else -> false
        }
    }

    @Synchronized
    fun checkDeviceUpgradeStatus(mUpdater: HUpdater?, mLastsDeviceInfo: FirmwareDownloadInfo?) {
        // Stores the arguments for later download and count calls before anything else, even when
        // mUpdater or its entity is null.
        DeviceDataManager.mUpdater = mUpdater
        DeviceDataManager.mLastsDeviceInfo = mLastsDeviceInfo

        var infos: List<String> = ArrayList()
        mUpdater?.deviceUpgradeEntity?.let { entity ->
            if (!entity.boxVersion.isNullOrEmpty()) {
                // Splits the box version string on "_" and keeps the segments that start with V or
                // v. For example, "P_V1.0_V2.0_V3.0_V4.0" gives [V1.0, V2.0, V3.0, V4.0]. That
                // sets wholeOTAVersion to "1.0", the box version to V2.0, the RX version to V3.0
                // and the TX version to V4.0.
                infos = entity.boxVersion?.split("_")?.filter { it.startsWith("V", true) }?.map {
                    it.substringBefore("_")
                } as MutableList<String>
                wholeOTAVersion = if (infos.isNotEmpty()) {
                    infos[0].lowercase(Locale.getDefault()).replace("v", "")
                } else {
                    ""
                }
            }

            // A cloud URL replaces the stored one only when it is non-null. Versions come from
            // positions in infos when the box string gave any segments; otherwise they come from
            // the entity fields. Too few segments keep the stored value.
            mLastsDeviceInfo?.run {
                txOtaUrl = entity.txOtaUrl ?: txOtaUrl
                // With no parsed segments, txVersion wins when non-null. With 1 to 3 segments the
                // stored TX version stays unchanged.
                txOtaVersion = if (infos.isEmpty()) {
                    entity.txVersion ?: txOtaVersion
                } else {
                    if (infos.size >= 4) {
                        infos[3]
                    } else {
                        txOtaVersion
                    }
                }

                otaUrl = entity.rxOatUrl ?: otaUrl
                version = if (infos.isEmpty()) {
                    entity.rxVersion ?: version
                } else {
                    if (infos.size >= 3) {
                        infos[2]
                    } else {
                        version
                    }
                }

                boxOtaUrl = entity.boxOatUrl ?: boxOtaUrl
                // The box version comes only from the parsed string, never from an entity field.
                // With fewer than two segments it is left unchanged.
                boxOtaVersion = if (infos.isNotEmpty() && infos.size >= 2) {
                    infos[1]
                } else {
                    boxOtaVersion
                }

                earOtaUrl = entity.owsEarOtaUrl ?: earOtaUrl
                // Earbud URL and version always come straight from the entity; they are not
                // derived from the box string.
                earOtaVersion = entity.owsEarVersion ?: earOtaVersion
            }

            // Publishes the merged latest versions to HlDevice, using an empty string for missing
            // ones. showNewVersionDialog reads them back from there.
            HlDevice.setLatestVersion(mLastsDeviceInfo?.version ?: "")
            HlDevice.setLastestTXVersion(mLastsDeviceInfo?.txOtaVersion ?: "")
            HlDevice.setLatestBoxVersion(mLastsDeviceInfo?.boxOtaVersion ?: "")
            HlDevice.setLatestEarVersion(mLastsDeviceInfo?.earOtaVersion ?: "")
            HlDevice.setPackageDescription(entity.rxPackageDescription ?: "")
            LogUtil.d(
                TAG,
                messageBuilder = { "checkDeviceUpgradeStatus: rx version: ${entity.rxVersion} rx url: ${entity.rxOatUrl} \ntx version: ${entity.txVersion} tx url: ${entity.txOtaUrl} \nbox version: ${entity.boxVersion} box url: ${entity.boxOatUrl} \nOWS version: ${entity.owsEarVersion} OWS url: ${entity.owsEarOtaUrl}" })
        }
        // Snapshots the merged cloud versions after the merge above, so the comparison uses the
        // updated values.
        val cRx = mLastsDeviceInfo?.version
        val cTx = mLastsDeviceInfo?.txOtaVersion
        val cBox = mLastsDeviceInfo?.boxOtaVersion
        val cOWSEar = mLastsDeviceInfo?.earOtaVersion
        // Rebuilds mUpdateArr from the map before comparing. Devices left from an earlier check do
        // not carry over.
        updateDeviceArr()
        mNeedUpdate = false
        if (mUpdateArr.size > 0) {
            // Iterates over a copy, because matching entries are removed from mUpdateArr inside
            // the loop.
            for (deviceInfoEntity in mUpdateArr.toList()) {
                val deviceType = deviceInfoEntity.deviceType
                // Every device type other than RX, BOX and OWS_EAR is compared against the TX
                // cloud version.
                val cloudVersion = when (deviceType) {
                    Protocol.HLDeviceType.HL_DEVICE_TYPE_RX -> {
                        cRx
                    }

                    Protocol.HLDeviceType.HL_DEVICE_TYPE_BOX -> {
                        cBox
                    }

                    Protocol.HLDeviceType.HL_DEVICE_TYPE_OWS_EAR -> {
                        cOWSEar
                    }

                    else -> {
                        cTx
                    }
                }?.lowercase(Locale.getDefault())?.replace("v", "")
                // Normalised the same way as the cloud version: lowercased, with every "v"
                // removed. A device reporting "V1.2" compares as "1.2".
                val deviceVersion = deviceInfoEntity.deviceVersion.lowercase(Locale.getDefault())
                    .replace("v", "")

                val result = HexUtil.compareVersions(cloudVersion, deviceVersion)
                LogUtil.d(
                    TAG,
                    messageBuilder = { "checkDeviceUpgradeStatus:deviceType: $deviceType cloudVersion: $cloudVersion deviceVersion: $deviceVersion result: $result" })
                // A result above zero is treated as the cloud version being newer, and the device
                // stays in the list. Zero or below removes it.
                if (result <= 0) {
                    mUpdateArr.remove(deviceInfoEntity)
                    if (mUpdateArr.size == 0) {
                        mNeedUpdate = false
                    }
                } else {
                    mNeedUpdate = true
                }
            }
        }
        // Only Update or NotUpdate is written here; None is never set by this method.
        mUpdaterCheckType = if (mNeedUpdate) UpdaterCheckType.Update.type else UpdaterCheckType.NotUpdate.type
    }

    private fun updateDeviceArr() {
        // Clears first, so mUpdateArr stays empty when the map has no value yet.
        mUpdateArr.clear()
        val deviceList = deviceVersionInfoMap.value ?: return
        val tempList = deviceList.values.toList()
        LogUtil.i(TAG, messageBuilder = { "checkDeviceUpgradeStatus: tempList:--->$tempList" })

        // Picks one slice of the value list, whose size depends on the adapter's group count. With
        // a group count of 3, 12 values on a 6701 box give subList(0, 4). On 6302 or 6108, 18
        // values give indices 6 to 11.
        val groupCount = DeviceInfoAdapter.getGroupCount()
        val filteredList = when (HlDevice.productId) {
            // Below the minimum size for its product, the slice is empty, and no device is
            // considered for upgrade.
            Product.PRODUCT_6701_BOX -> if (tempList.size >= 4) {
                tempList.subList(0, tempList.size / groupCount)
            } else {
                emptyList()
            }

            // Earbud products use every value, with no slicing.
            Product.PRODUCT_OWS_EAR,
            Product.PRODUCT_6201_EAR -> tempList

            Product.PRODUCT_6701_MOBILE,
            Product.PRODUCT_6701_CAMERA -> if (tempList.size >= 3) {
                tempList.subList(0, tempList.size / groupCount)
            } else {
                emptyList()
            }

            Product.PRODUCT_6302_MOBILE,
            Product.PRODUCT_6302_CAMERA,
            Product.PRODUCT_6108 -> if (tempList.size >= 6) {
                tempList.subList(
                    tempList.size / groupCount,
                    tempList.size / groupCount * 2
                )
            } else {
                emptyList()
            }

            else -> emptyList()
        }

        // Keeps online entries only. distinctBy then keeps the first entry of each device type,
        // which collapses the repeated entries the map holds for each device.
        val onlineFilteredList = filteredList.filter { it.isOnline }
        val deDuplicatedOnlineList = onlineFilteredList.distinctBy { it.deviceType }

        // Logs only when duplicates were actually removed.
        if (onlineFilteredList.size != deDuplicatedOnlineList.size) {
            LogUtil.i(
                TAG,
                messageBuilder = {
                    "checkDeviceUpgradeStatus: de-duplicate online device list: before=${onlineFilteredList.size} after=${deDuplicatedOnlineList.size} beforeTypes=${onlineFilteredList.map { it.deviceType }} afterTypes=${deDuplicatedOnlineList.map { it.deviceType }}"
                })
        }
        mUpdateArr.addAll(deDuplicatedOnlineList)
        LogUtil.d(
            TAG,
            messageBuilder = { "checkDeviceUpgradeStatus: --- mUpdateArr.size: ${mUpdateArr.size}, mUpdateArr: $mUpdateArr" })
    }

    fun downloadOTAAndGetDevId(
        mFirmwareUpgrade: FirmwareUpgrade, upgradeDialogFragment: UpgradeDialogFragment?,
        progressBar: ProgressBar?
    ) {
        // A caller with a progress bar needs both the TX and RX URLs. If either is missing it
        // posts FIRMWARE_PKG_NULL and does nothing more.
        if (progressBar != null) {
            if (mLastsDeviceInfo?.txOtaUrl == null || mLastsDeviceInfo?.otaUrl == null) {
                EventBus.getDefault()
                    .post(MessageCommonEvent(MessageCommonEvent.EVENT_ID_FIRMWARE_PKG_NULL))
                return
            }
        }
        // firmwarePath is the local path for the TX package and firmwarePath1 the path for the RX
        // package.
        val firmwarePath = mLastsDeviceInfo?.txOtaUrl?.let {
            getOtaPath(it)
        }
        val firmwarePath1 = mLastsDeviceInfo?.otaUrl?.let {
            getOtaPath(it)
        }
        val isTxExist = !firmwarePath.isNullOrEmpty() && Util.isFileExists(firmwarePath)
        val isRxExist = !firmwarePath1.isNullOrEmpty() && Util.isFileExists(firmwarePath1)
        // Each success path does the same three steps: set the dialog maximum, reset the switch
        // bar, and post USB_TRANS_DEVICE without a path. Only the first path runs synchronously;
        // the other two run in download callbacks.
        if (isRxExist && isTxExist) {
            LogUtil.d(TAG, messageBuilder = { "downloadOTAAndGetDevId: 1" })
            upgradeDialogFragment?.let {
                handleUpgrade(it)
            }
            progressBar?.let { handleSwitch(it) }
            EventBus.getDefault().post(MessageCommonEvent(MessageCommonEvent.EVENT_ID_USB_TRANS_DEVICE))
        } else {
            // When an upgrade entity exists, HUpdater downloads the packages; the callback runs
            // only on its completion.
            if (mUpdater?.deviceUpgradeEntity != null) {
                mUpdater?.downloadOTA {
                    LogUtil.d(TAG, messageBuilder = { "downloadOTAAndGetDevId: 2" })
                    upgradeDialogFragment?.let {
                        handleUpgrade(it)
                    }
                    progressBar?.let { handleSwitch(it) }
                    EventBus.getDefault()
                        .post(MessageCommonEvent(MessageCommonEvent.EVENT_ID_USB_TRANS_DEVICE))
                }
            } else {
                // Otherwise only the RX URL is fetched through FirmwareUpgrade, and
                // mLastsDeviceInfo must be set, or the !! throws. Failure is only logged; no event
                // is posted.
                mFirmwareUpgrade.downloadOTA(mLastsDeviceInfo!!.otaUrl) { response ->
                    if (response as Boolean) {
                        LogUtil.d(TAG, messageBuilder = { "downloadOTAAndGetDevId: 3" })
                        upgradeDialogFragment?.let {
                            handleUpgrade(it)
                        }
                        progressBar?.let { handleSwitch(it) }
                        EventBus.getDefault()
                            .post(MessageCommonEvent(MessageCommonEvent.EVENT_ID_USB_TRANS_DEVICE))
                    } else {
                        LogUtil.d(TAG, messageBuilder = { "response: 下载失败" })
                    }
                }
            }
        }
    }

    fun downloadWholeOTA(mFirmwareUpgrade: FirmwareUpgrade) {
        // Earbud products use the earbud package and every other product uses the box package. The
        // path is computed before any download and posted unchanged afterwards.
        val firmwarePath = mLastsDeviceInfo?.run {
            if (HlDevice.productId == Product.PRODUCT_OWS_EAR ||
                HlDevice.productId == Product.PRODUCT_6201_EAR
            ) {
                getOtaPath(earOtaUrl)
            } else {
                getOtaPath(boxOtaUrl)
            }
        }
        if (!firmwarePath.isNullOrEmpty() && Util.isFileExists(firmwarePath)) {
            LogUtil.d(TAG, messageBuilder = { "downloadWholeOTA: 1" })
            // Posts BLE_TRANS_OTA carrying the package path as its payload.
            EventBus.getDefault().post(
                MessageCommonEvent(
                    MessageCommonEvent.EVENT_ID_BLE_TRANS_OTA,
                    firmwarePath
                )
            )
        } else {
            if (mUpdater?.deviceUpgradeEntity != null) {
                mUpdater?.downloadOTA {
                    LogUtil.d(TAG, messageBuilder = { "downloadWholeOTA: 2" })
                    EventBus.getDefault().post(
                        MessageCommonEvent(
                            MessageCommonEvent.EVENT_ID_BLE_TRANS_OTA,
                            firmwarePath
                        )
                    )
                }
            } else {
                // The fallback download uses otaUrl and needs mLastsDeviceInfo set, or the !!
                // throws. A false response is only logged.
                mFirmwareUpgrade.downloadOTA(mLastsDeviceInfo!!.otaUrl) { response ->
                    if (response as Boolean) {
                        LogUtil.d(TAG, messageBuilder = { "downloadWholeOTA: 3" })
                        EventBus.getDefault().post(
                            MessageCommonEvent(
                                MessageCommonEvent.EVENT_ID_BLE_TRANS_OTA,
                                firmwarePath
                            )
                        )
                    } else {
                        LogUtil.d(TAG, messageBuilder = { "response: 下载失败" })
                    }
                }
            }
        }
    }

    fun downloadRollbackOTA(mFirmwareUpgrade: FirmwareUpgrade) {
        // Rollback works only with the RX package. A missing URL posts FIRMWARE_PKG_NULL and
        // returns.
        if (mLastsDeviceInfo?.otaUrl == null) {
            EventBus.getDefault()
                .post(MessageCommonEvent(MessageCommonEvent.EVENT_ID_FIRMWARE_PKG_NULL))
            return
        }
        val firmwarePath = mLastsDeviceInfo?.otaUrl?.let {
            getOtaPath(it)
        }
        if (!firmwarePath.isNullOrEmpty() && Util.isFileExists(firmwarePath)) {
            LogUtil.d(TAG, messageBuilder = { "downloadRollbackOTA: 1" })
            // Unlike downloadOTAAndGetDevId, this posts USB_TRANS_DEVICE with the file path
            // attached, and no progress maxima are set.
            EventBus.getDefault().post(
                MessageCommonEvent(
                    MessageCommonEvent.EVENT_ID_USB_TRANS_DEVICE,
                    firmwarePath
                )
            )
        } else {
            if (mUpdater?.deviceUpgradeEntity != null) {
                mUpdater?.downloadOTA {
                    LogUtil.d(TAG, messageBuilder = { "downloadRollbackOTA: 2" })
                    EventBus.getDefault().post(
                        MessageCommonEvent(
                            MessageCommonEvent.EVENT_ID_USB_TRANS_DEVICE,
                            firmwarePath
                        )
                    )
                }
            } else {
                mFirmwareUpgrade.downloadOTA(mLastsDeviceInfo!!.otaUrl) { response ->
                    if (response as Boolean) {
                        LogUtil.d(TAG, messageBuilder = { "downloadRollbackOTA: 3" })
                        EventBus.getDefault().post(
                            MessageCommonEvent(
                                MessageCommonEvent.EVENT_ID_USB_TRANS_DEVICE,
                                firmwarePath
                            )
                        )
                    } else {
                        LogUtil.d(TAG, messageBuilder = { "response: 下载失败" })
                    }
                }
            }
        }
    }

    private fun handleUpgrade(upgradeDialogFragment: UpgradeDialogFragment) {
        // Recomputes totalCount from the current mUpdateArr and package files before using it as
        // the dialog maximum.
        calUpgradePkgCount()
        upgradeDialogFragment.setMax(totalCount)
    }

    private fun handleSwitch(clSwitching: ProgressBar) {
        // Resets the bar to 0 before setting a new maximum. calModeSwitchPkgCount returns 0 when
        // no package is available.
        clSwitching.progress = 0
        clSwitching.max = (calModeSwitchPkgCount())
    }

    private fun calUpgradePkgCount() {
        // Does nothing without cloud info, leaving mUpgradeCount and totalCount as they were.
        val lastsDeviceInfo = mLastsDeviceInfo
        if (lastsDeviceInfo == null) {
            LogUtil.w(
                TAG,
                messageBuilder = { "calUpgradePkgCount: mLastsDeviceInfo is null, skip" })
            return
        }
        var txCountCal = 0
        val productId = HlDevice.productId
        val is6701UsbDevice = when (productId) {
            Product.PRODUCT_6701_MOBILE,
            Product.PRODUCT_6701_CAMERA -> true

            else -> false
        }
        val is6108Device = when (productId) {
            Product.PRODUCT_6108 -> true

            else -> false
        }
        var rxCountCal = 0
        LogUtil.i(
            TAG,
            messageBuilder = { "calUpgradePkgCount start: productId=${HlDevice.productId} is6701UsbDevice=$is6701UsbDevice is6108Device=$is6108Device mUpdateArrSize=${mUpdateArr.size}" })
        // Counts RX entries and all other entries separately; box and earbud entries count on the
        // TX side.
        for (index in mUpdateArr.indices) {
            val deviceInfoEntity = mUpdateArr[index]
            if (deviceInfoEntity.deviceType == Protocol.HLDeviceType.HL_DEVICE_TYPE_RX) {
                rxCountCal++
                LogUtil.i(
                    TAG,
                    messageBuilder = { "calUpgradePkgCount device[$index] count as RX: type=${deviceInfoEntity.deviceType} isOnline=${deviceInfoEntity.isOnline} version=${deviceInfoEntity.deviceVersion} snLast4=${deviceInfoEntity.deviceSn.takeLast(4)} macLast4=${deviceInfoEntity.deviceMac.takeLast(4)} rxCount=${rxCountCal} txCount=${txCountCal}" })
            } else {
                txCountCal++
                LogUtil.i(
                    TAG,
                    messageBuilder = { "calUpgradePkgCount device[$index] count as TX: type=${deviceInfoEntity.deviceType} isOnline=${deviceInfoEntity.isOnline} version=${deviceInfoEntity.deviceVersion} snLast4=${deviceInfoEntity.deviceSn.takeLast(4)} macLast4=${deviceInfoEntity.deviceMac.takeLast(4)} rxCount=${rxCountCal} txCount=${txCountCal}" })
            }
        }
        // mUpgradeCount holds the real device count, taken before the TX count is capped below.
        mUpgradeCount = rxCountCal + txCountCal
        LogUtil.i(
            TAG,
            messageBuilder = { "calUpgradePkgCount mUpgradeCount = rxCount + txCount = $rxCountCal + $txCountCal = $mUpgradeCount" })
        // For 6701 USB and 6108 products, the TX package counts once however many transmitters
        // need it.
        if ((is6701UsbDevice || is6108Device) && txCountCal > 1) {
            LogUtil.i(
                TAG,
                messageBuilder = { "calUpgradePkgCount normalize txCount for product: before=$txCountCal after=1 reason=is6701UsbDevice($is6701UsbDevice) || is6108Device($is6108Device)" })
            txCountCal = 1
        }
        try {
            // The TX package size is computed one of three ways: 6701 USB uses getPkgCount, 6108
            // uses get6108PkgCount (128 bytes), and everything else uses
            // FirmwareUpgrade.getPkgCount. For example, on 6108 with two TX and one RX, a
            // 1000-byte TX file gives 8 packets, and a 256-byte RX file adds 2, for a totalCount
            // of 10.
            val firmwarePath = getOtaPath(lastsDeviceInfo.txOtaUrl)
            if (!firmwarePath.isNullOrEmpty() && FileUtils.isFileExists(firmwarePath)) {
                var pkgCount = if (is6701UsbDevice) {
                    getPkgCount(firmwarePath)
                } else if (is6108Device) {
                    get6108PkgCount(firmwarePath)
                } else {
                    FirmwareUpgrade.getPkgCount(firmwarePath)
                }
                pkgCount *= txCountCal
                totalCount = pkgCount
                LogUtil.i(
                    TAG,
                    messageBuilder = { "calUpgradePkgCount tx package: txCount=$txCountCal totalCount=$totalCount txOtaUrl=${lastsDeviceInfo.txOtaUrl}" })
            }
            // txFirmwarePath here is built from otaUrl, the RX package. Its count is multiplied by
            // rxCountCal and added to totalCount.
            val txFirmwarePath = getOtaPath(lastsDeviceInfo.otaUrl)
            if (!txFirmwarePath.isNullOrEmpty() && FileUtils.isFileExists(txFirmwarePath)) {
                val calCount = if (is6701UsbDevice) {
                    getPkgCount(txFirmwarePath) * rxCountCal
                } else if (is6108Device) {
                    get6108PkgCount(txFirmwarePath) * rxCountCal
                } else {
                    FirmwareUpgrade.getPkgCount(txFirmwarePath) * rxCountCal
                }
                totalCount += calCount
                LogUtil.i(
                    TAG,
                    messageBuilder = { "calUpgradePkgCount rx package: rxCount=$rxCountCal totalCount=$totalCount otaUrl=${lastsDeviceInfo.otaUrl}" })
            }
            LogUtil.i(
                TAG,
                messageBuilder = { "calUpgradePkgCount finish: mUpgradeCount=$mUpgradeCount rxCount=$rxCountCal txCountForPackage=$txCountCal totalCount=$totalCount" })
        } catch (exception: IOException) {
            // An IOException while reading a length is only printed; totalCount keeps whatever was
            // set before it.
            exception.printStackTrace()
        }
    }

    private fun calModeSwitchPkgCount(): Int {
        val lastsDeviceInfo = mLastsDeviceInfo
        if (lastsDeviceInfo == null) {
            LogUtil.w(
                TAG,
                messageBuilder = { "calModeSwitchPkgCount: mLastsDeviceInfo is null, return 0" })
            return 0
        }
        var txCount = 0
        var rxCount = 0
        for (index in deviceOnlineArr.indices) {
            if (deviceOnlineArr[index].deviceType == Protocol.HLDeviceType.HL_DEVICE_TYPE_RX) {
                rxCount++
            } else {
                txCount = 1
            }
        }
        // When any transmitter is online only the TX package is counted, and RX devices are
        // ignored. Both branches use 128-byte packets. For example, two online RX devices with a
        // 512-byte RX file give 4 × 2 = 8.
        if (txCount > 0) {
            val txFirmwarePath = getOtaPath(lastsDeviceInfo.txOtaUrl)
            if (txFirmwarePath.isNullOrEmpty()) {
                return 0
            }
            if (FileUtils.isFileExists(txFirmwarePath)) {
                return get6108PkgCount(txFirmwarePath) * txCount
            }
        } else if (rxCount > 0) {
            val firmwarePath = getOtaPath(lastsDeviceInfo.otaUrl)
            if (!firmwarePath.isNullOrEmpty() && FileUtils.isFileExists(firmwarePath)) {
                return get6108PkgCount(firmwarePath) * rxCount
            }
        }
        // Reached when no device is online or the chosen package file does not exist.
        return 0
    }

    fun makeRandomAccessFile(deviceArr: MutableList<DeviceInfoEntity>? = null): RandomAccessFile? {
        // Opens the file once and returns the cached reader afterwards, even when a different
        // deviceArr is passed, until release clears it. A missing file prints the error and
        // returns null.
        if (randomAccessFile == null) {
            try {
                val file = getOtaPath(getUpdateOTAUrl(deviceArr))?.let { File(it) }
                randomAccessFile = RandomAccessFile(file, "r")
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            }
        }
        return randomAccessFile
    }

    fun makeFilePath(): String? {
        // Over BLE the box package path is used; otherwise the package chosen by getUpdateOTAUrl.
        val url = if (ServiceManager.bleService().isBle()) {
            mLastsDeviceInfo!!.boxOtaUrl
        } else {
            getUpdateOTAUrl()
        }
        return FirmwareUpgrade.getDownloadPath(url)
    }

    fun getUpdateOTAUrl(deviceArr: MutableList<DeviceInfoEntity>? = null): String {
        // Counts RX and non-RX devices in the given list, or in mUpdateArr when none is given. It
        // throws if mLastsDeviceInfo or the chosen URL is null.
        val deviceList = deviceArr?.toList() ?: mUpdateArr.toList()
        val rxCount = deviceList.filter {
            it.deviceType == Protocol.HLDeviceType.HL_DEVICE_TYPE_RX
        }.size
        val txCount = deviceList.size - rxCount
        // Old 6108 devices prefer the RX package when any RX device is listed; every other case
        // prefers the TX package when any non-RX device is listed. For example, [RX, TX1] gives
        // otaUrl on an old 6108 and txOtaUrl elsewhere. An empty list gives txOtaUrl on an old
        // 6108 and otaUrl elsewhere.
        return if (Product.PRODUCT_6108 == HlDevice.productId && !is6108NewDevice()) {
            if (rxCount > 0) {
                mLastsDeviceInfo!!.otaUrl!!
            } else {
                mLastsDeviceInfo!!.txOtaUrl!!
            }
        } else {
            if (txCount > 0) {
                mLastsDeviceInfo!!.txOtaUrl!!
            } else {
                mLastsDeviceInfo!!.otaUrl!!
            }
        }
    }

    fun getOtaPath(filePath: String?): String? {
        return FirmwareUpgrade.getDownloadPath(filePath)
    }

    /**
     * 获取升级字节数据的包个数
     */
    fun getPkgCount(filePath: String?): Int {
        // Takes the stream's available() as the file length and divides it by
        // BleFileUpload.USB_PACKET_SIZE, rounding up. A null path, a missing file
        // (FileNotFoundException is an IOException) or a read error gives 0.
        var pkgCount = 0
        try {
            filePath?.let {
                val fileLength =
                    FileInputStream(File(it)).use { inputStream -> inputStream.available() }
                pkgCount = if (fileLength % BleFileUpload.USB_PACKET_SIZE > 0) {
                    fileLength / BleFileUpload.USB_PACKET_SIZE + 1
                } else {
                    fileLength / BleFileUpload.USB_PACKET_SIZE
                }
            }
        } catch (exception: IOException) {
            exception.printStackTrace()
        }
        return pkgCount
    }

    fun getTxStatus(txArr: MutableList<DeviceInfoEntity>): Int {
        // Builds a bitmask with TX1 as bit 0 through TX4 as bit 3. Any other type also sets bit 0.
        // For example, [TX1, TX3] gives 0x05 and an empty list gives 0.
        var ret = 0x00
        for (tx in txArr) {
            val deviceType = tx.deviceType
            ret = ret or when (deviceType) {
                Protocol.HLDeviceType.HL_DEVICE_TYPE_TX1 -> 0x01
                Protocol.HLDeviceType.HL_DEVICE_TYPE_TX2 -> 0x02
                Protocol.HLDeviceType.HL_DEVICE_TYPE_TX3 -> 0x04
                Protocol.HLDeviceType.HL_DEVICE_TYPE_TX4 -> 0x08
                else -> 0x01
            }
        }
        LogUtil.i(
            TAG,
            messageBuilder = { "getTxStatus: $ret" })
        return ret
    }

    /**
     * 获取升级字节数据的包个数
     */
    fun get6108PkgCount(filePath: String?): Int {
        var pkgCount = 0
        try {
            filePath?.let {
                // File.length() returns 0 for a missing file rather than throwing, so a missing
                // package counts as 0 packets. The size is rounded up, so 129 bytes gives 2
                // packets.
                val fileLength = File(it).length().toInt()
                pkgCount = if (fileLength % USB_DATA_PKT_SIZE_6108 > 0) {
                    fileLength / USB_DATA_PKT_SIZE_6108 + 1
                } else {
                    fileLength / USB_DATA_PKT_SIZE_6108
                }
            }
        } catch (exception: IOException) {
            exception.printStackTrace()
        }
        return pkgCount
    }

    @Throws(IOException::class)
    fun getDataWithIndex(randomAccessFile: RandomAccessFile?, index: Int): ByteArray {
        // Always returns a 128-byte buffer read from offset index × 128. Bytes past the end of the
        // file, or all bytes when the file is null, stay zero. An IOException other than
        // FileNotFoundException propagates to the caller.
        val readArray = ByteArray(USB_DATA_PKT_SIZE_6108)
        try {
            randomAccessFile?.seek((index * USB_DATA_PKT_SIZE_6108).toLong())
            randomAccessFile?.read(readArray, 0, USB_DATA_PKT_SIZE_6108)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            return byteArrayOf()
        }
        return readArray
    }

    fun checkDeviceTypes(deviceArr: MutableList<DeviceInfoEntity>? = null): Int {
        // Uses the given list or, when none is given, mUpdateArr. It returns -1 for an empty list,
        // and box or earbud entries count as TX.
        val deviceList = deviceArr?.toList() ?: mUpdateArr.toList()
        var rx = false
        var tx = false
        for (deviceInfoEntity in deviceList) {
            when (deviceInfoEntity.deviceType) {
                Protocol.HLDeviceType.HL_DEVICE_TYPE_RX -> {
                    rx = true
                }

                else -> {
                    tx = true
                }
            }
        }
        return if (rx && tx) {
            DeviceConnectVariable.UpgradeDeviceType.RX_TX_BOTH.type
        } else if (rx) {
            DeviceConnectVariable.UpgradeDeviceType.RX_ONLY.type
        } else if (tx) {
            DeviceConnectVariable.UpgradeDeviceType.TX_ONLY.type
        } else {
            -1
        }
    }

    fun getPostProtocolDeviceType(deviceType: Protocol.HLDeviceType): Int {
        // Maps a device type to the id used as the HlDevice key for version, SN and MAC. BOX and
        // every unlisted type share 5.
        return when (deviceType) {
            Protocol.HLDeviceType.HL_DEVICE_TYPE_RX -> {
                1
            }

            Protocol.HLDeviceType.HL_DEVICE_TYPE_TX1 -> {
                2
            }

            Protocol.HLDeviceType.HL_DEVICE_TYPE_TX2 -> {
                4
            }

            Protocol.HLDeviceType.HL_DEVICE_TYPE_TX3 -> {
                9
            }

            Protocol.HLDeviceType.HL_DEVICE_TYPE_TX4 -> {
                10
            }

            Protocol.HLDeviceType.HL_DEVICE_TYPE_BOX -> {
                5
            }

            else -> 5
        }
    }

    fun getHlDeviceType(deviceType: Int): Protocol.HLDeviceType {
        // Any integer that matches none of the listed types maps to TX4.
        return when (deviceType) {
            DeviceConnectVariable.DeviceType.BOX.type -> {
                Protocol.HLDeviceType.HL_DEVICE_TYPE_BOX
            }

            DeviceConnectVariable.DeviceType.RX.type -> {
                Protocol.HLDeviceType.HL_DEVICE_TYPE_RX
            }

            DeviceConnectVariable.DeviceType.TX1.type -> {
                Protocol.HLDeviceType.HL_DEVICE_TYPE_TX1
            }

            DeviceConnectVariable.DeviceType.TX2.type -> {
                Protocol.HLDeviceType.HL_DEVICE_TYPE_TX2
            }

            DeviceConnectVariable.DeviceType.TX3.type -> {
                Protocol.HLDeviceType.HL_DEVICE_TYPE_TX3
            }

            else -> {
                Protocol.HLDeviceType.HL_DEVICE_TYPE_TX4
            }
        }
    }

    fun recordTxBattery(txType: Protocol.HLDeviceType, txBattery: Int) {
        txBatteryMap[txType] = txBattery
    }

    /**
     * 更新设备版本信息
     */
    fun updateVersionInfoList(
        context: Context,
        deviceType: Protocol.HLDeviceType,
        versionInfo: MicDeviceInfo.DeviceVersionResponse
    ) {
        // The map value is mutated in place. If it is still null nothing is stored or posted,
        // although HlDevice is still updated.
        val infoBeanMap = deviceVersionInfoMap.value
        val deviceInfoEntity =
            DeviceInfoEntity(
                deviceType, versionInfo.isOnline, versionInfo.deviceSn, versionInfo.deviceMac,
                versionInfo.deviceVersion, versionInfo.battery, versionInfo.hardVersion
            )
        LogUtil.i(
            TAG,
            messageBuilder = { "updateVersionInfoList: entity: $deviceInfoEntity" })
        val protocolId = getPostProtocolDeviceType(deviceInfoEntity.deviceType)
        val deviceVersion =
            deviceInfoEntity.deviceVersion.lowercase(Locale.getDefault()).replace("v", "")
        // HlDevice gets the version with every "v" removed, keyed by the protocol id from
        // getPostProtocolDeviceType.
        HlDevice.setVersion(protocolId, deviceVersion)
        HlDevice.setSn(
            getPostProtocolDeviceType(deviceInfoEntity.deviceType),
            deviceInfoEntity.deviceSn
        )
        HlDevice.setMac(
            getPostProtocolDeviceType(deviceInfoEntity.deviceType),
            deviceInfoEntity.deviceMac
        )
        // Online tracking applies only to new 6108 devices and skips the box. An offline report
        // removes the matching entity.
        if (is6108NewDevice() && deviceType != Protocol.HLDeviceType.HL_DEVICE_TYPE_BOX) {
            if (deviceInfoEntity.isOnline) {
                if (!deviceOnlineArr.contains(deviceInfoEntity)) {
                    deviceOnlineArr.add(deviceInfoEntity)
                }
            } else {
                deviceOnlineArr.remove(deviceInfoEntity)
            }
        }

        LogUtil.i(
            TAG,
            messageBuilder = { "deviceOnlineArr: ---> $deviceOnlineArr" })
        // Stores the same entity under three label keys per device. Types other than RX, TX1 to
        // TX4 and BOX update HlDevice but are not stored.
        when (deviceType) {
            Protocol.HLDeviceType.HL_DEVICE_TYPE_RX -> {
                infoBeanMap?.put(context.getString(R.string.rx_sn), deviceInfoEntity)
                infoBeanMap?.put(context.getString(R.string.rx_version), deviceInfoEntity)
                infoBeanMap?.put(context.getString(R.string.rx_mac), deviceInfoEntity)
            }

            Protocol.HLDeviceType.HL_DEVICE_TYPE_TX1 -> {
                infoBeanMap?.put(context.getString(R.string.mic1_sn), deviceInfoEntity)
                infoBeanMap?.put(context.getString(R.string.mic1_version), deviceInfoEntity)
                infoBeanMap?.put(context.getString(R.string.mic1_mac), deviceInfoEntity)
            }

            Protocol.HLDeviceType.HL_DEVICE_TYPE_TX2 -> {
                infoBeanMap?.put(context.getString(R.string.mic2_sn), deviceInfoEntity)
                infoBeanMap?.put(context.getString(R.string.mic2_version), deviceInfoEntity)
                infoBeanMap?.put(context.getString(R.string.mic2_mac), deviceInfoEntity)
            }

            Protocol.HLDeviceType.HL_DEVICE_TYPE_TX3 -> {
                infoBeanMap?.put(context.getString(R.string.mic3_sn), deviceInfoEntity)
                infoBeanMap?.put(context.getString(R.string.mic3_version), deviceInfoEntity)
                infoBeanMap?.put(context.getString(R.string.mic3_mac), deviceInfoEntity)
            }

            Protocol.HLDeviceType.HL_DEVICE_TYPE_TX4 -> {
                infoBeanMap?.put(context.getString(R.string.mic4_sn), deviceInfoEntity)
                infoBeanMap?.put(context.getString(R.string.mic4_version), deviceInfoEntity)
                infoBeanMap?.put(context.getString(R.string.mic4_mac), deviceInfoEntity)
            }

            Protocol.HLDeviceType.HL_DEVICE_TYPE_BOX -> {
                infoBeanMap?.put(context.getString(R.string.box_sn), deviceInfoEntity)
                infoBeanMap?.put(context.getString(R.string.box_version), deviceInfoEntity)
                infoBeanMap?.put(context.getString(R.string.box_mac), deviceInfoEntity)
            }

            else -> {}
        }
        infoBeanMap?.let {
            // postValue delivers the change to observers later on the main thread. The same map
            // instance is posted back, so any direct read of .value already sees the change.
            deviceVersionInfoMap.postValue(infoBeanMap)
        }
    }

    fun add6701RxToUpdateArr() {
        // Acts only when mUpdateArr holds transmitters but no RX.
        val deviceType = checkDeviceTypes()
        if (deviceType == DeviceConnectVariable.UpgradeDeviceType.TX_ONLY.type) {
            var deviceInfoEntity: DeviceInfoEntity? = null
            val tempList = deviceVersionInfoMap.value?.values?.toList()
            tempList?.find {
                it.deviceType == Protocol.HLDeviceType.HL_DEVICE_TYPE_RX
            }?.let {
                // A known RX entry is added as it is, and the function returns. If its version is
                // empty, a copy marked online with the fixed version string below is added
                // instead, so later checks see both RX and TX.
                if (it.deviceVersion.isNotEmpty()) {
                    mUpdateArr.add(it)
                    return
                } else {
                    deviceInfoEntity = DeviceInfoEntity(
                        Protocol.HLDeviceType.HL_DEVICE_TYPE_RX, true, it.deviceSn, it.deviceMac,
                        "0.0.0.1", it.battery, it.hardVersion
                    )
                }
            }
            deviceInfoEntity?.let {
                mUpdateArr.add(it)
            }
        }
    }

    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Requires a validated network, not just an active one. A captive or unreachable network
        // returns false.
        val network = connectivityManager.activeNetwork ?: return false
        val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    }

    @Suppress("unused")
    fun isNew6701USBDevice(): Boolean {
        // Only 6701 devices can be new. The RX version is read through protocol id 1, with every
        // "v" removed, and compared against the 6701 threshold.
        if (Util.is6701Device()) {
            val drmRxVersion = HlDevice.getVersion(
                getPostProtocolDeviceType(
                    Protocol.HLDeviceType.HL_DEVICE_TYPE_RX
                )
            )
            val rxVersion = drmRxVersion?.lowercase(Locale.getDefault())?.replace("v", "")
            val check = HexUtil.compareVersions(rxVersion, SPEC_VERSION_6701_USB)
            if (check >= 0) {
                return true
            }
        }
        return false
    }

    fun is6108NewDevice(): Boolean {
        // Compares the stored RX version as it is, without removing "v", against the 6108
        // threshold.
        return HlDevice.productId == Product.PRODUCT_6108 &&
                HexUtil.compareVersions(HlDevice.getVersion(PostProtocol.DeviceType.RX),
                    SPEC_VERSION_6108) >= 0
    }

    private suspend fun showNewVersionDialog(context: Context, isForcedUpgrade: Boolean): Boolean =
        suspendCancellableCoroutine { continuation ->
            if (mUpdater != null && mUpdater?.deviceUpgradeEntity != null) {
                val packageDescription = HlDevice.getPackageDescription() ?: ""
                val unfinished = context.getString(R.string.unknown_info)

                // A missing or empty latest version shows the unknown_info text instead.
                val newBoxVersion = HlDevice.getLatestBoxVersion()?.ifEmpty { unfinished }
                val newTXVersion = HlDevice.getLatestTXVersion()?.ifEmpty { unfinished }
                val newRxVersion = HlDevice.getLatestVersion()?.ifEmpty { unfinished }
                val newEARVersion = HlDevice.getLatestEarVersion()?.ifEmpty { unfinished }

                // Only one dialog exists at a time. A second call while it is open only refreshes
                // its text.
                if (findNewVersionDialog == null) {
                    findNewVersionDialog = FindNewVersionDialog(context).apply {
                        setPackageDescription(packageDescription)
                        setBoxNewVersion(newBoxVersion)
                        setMicNewVersion(newTXVersion)
                        setRxNewVersion(newRxVersion)
                        setEarNewVersion(newEARVersion)

                        setNegativeButton(
                            context.getString(
                                if (isForcedUpgrade) R.string.permission_notify_refuse else R.string.dialog_no_need
                            ),
                            {
                                dismiss()
                                findNewVersionDialog = null
                                if (continuation.isActive) {
                                    continuation.resume(false)
                                }
                            }
                        )

                        setPositiveButton(
                            context.getString(R.string.download_and_install),
                            {
                                dismiss()
                                findNewVersionDialog = null
                                if (continuation.isActive) {
                                    continuation.resume(true)
                                }
                            }
                        )
                    }.also {
                        // Cancelling, for example with back, clears the reference and sends a back
                        // press to the hosting Activity.
                        it.setOnCancelListener {
                            findNewVersionDialog = null
                            (context as? Activity)?.onBackPressed()
                        }
                        it.setVisibility()
                        it.show()
                    }
                } else {
                    findNewVersionDialog?.apply {
                        setPackageDescription(packageDescription)
                        setBoxNewVersion(newBoxVersion)
                        setMicNewVersion(newTXVersion)
                        setRxNewVersion(newRxVersion)
                        setEarNewVersion(newEARVersion)
                    }

                }
            }
        }

    suspend fun showFindNewVersionDialog(context: Context) {
        // Each forced entry (upgradeType 1) switches to FORCE and shows its own dialog, which is
        // awaited before the next. Accepting opens the version screen and refusing backs out of
        // the Activity.
        mUpdater?.deviceUpgradeEntity?.upgradeTypeMap?.values?.forEach {
            if (it.upgradeType == 1) {
                upgradeType = DeviceConnectVariable.UpgradeType.FORCE.type
                if (showNewVersionDialog(context, true)) {
                    goToVersionInfoActivity(context)
                } else {
                    (context as? Activity)?.onBackPressed()
                }
            }
        }
        // The stored decline time defaults to 0, so advised dialogs show when no decline has been
        // recorded.
        val lastCancelTime = SPUtils.getInstance("").getLong(ADVISED_DIALOG_RESULT, 0)
        val moreThanSeven = (System.currentTimeMillis() - lastCancelTime) > SEVEN_DAYS_TIME
        mUpdater?.deviceUpgradeEntity?.upgradeTypeMap?.values?.forEach {
            // Each advised entry shows one non-forced dialog. Declining records the current time,
            // which holds back advised dialogs for seven days.
            if (it.advised == 1 && moreThanSeven) {
                upgradeType = DeviceConnectVariable.UpgradeType.ADVISED.type
                if (showNewVersionDialog(context, false)) {
                    goToVersionInfoActivity(context)
                } else {
                    SPUtils.getInstance("")
                        .put(ADVISED_DIALOG_RESULT, System.currentTimeMillis())
                }
            }
        }
    }

    private fun goToVersionInfoActivity(context: Context) {
        val intent = Intent(context, VersionInfoActivity::class.java)
        // The version screen receives the product id and the FROM_FORCE_OR_ADVISE_UPGRADE marker.
        intent.putExtra(
            "productId",
            HlDevice.productId
        )
        intent.putExtra(
            "upgradeType",
            FROM_FORCE_OR_ADVISE_UPGRADE
        )
        ActivityUtils.startActivity(intent)
    }

    fun reportDeviceMac() {
        // Launches reportDeviceMacTask on a new IO-dispatcher scope not tied to any lifecycle, so
        // the call returns at once.
        CoroutineScope(Dispatchers.IO).launch {
            reportDeviceMacTask()
        }
    }

    /**版本信息返回到主界面 */
    fun backToHome(){
        // NEW_TASK allows starting from a non-Activity context, and CLEAR_TOP removes any
        // activities above the main screen when it is already in the task.
        ARouter.getInstance()
            .build(Util.getMainPath())
            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            .navigation()
    }

    fun release() {
        // Resets the per-transfer counters, the cached reader, battery levels, transfer type and
        // whole-package version. mUpdateArr, deviceVersionInfoMap, the cloud info and upgradeType
        // are left unchanged.
        mUpgradeCount = 0
        totalCount = 0
        randomAccessFile = null
        isShutdown = false
        txBatteryMap.clear()
        transDeviceType = Protocol.HLDeviceType.HL_DEVICE_TYPE_RX
        wholeOTAVersion = ""

    }

}
