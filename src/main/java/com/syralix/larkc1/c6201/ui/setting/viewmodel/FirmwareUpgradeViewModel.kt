/*
 * Runs firmware over-the-air upgrades of connected devices. It asks the server for the latest
 * versions, downloads the missing firmware files to local storage, then takes each firmware
 * through appoint, transfer start, packet upload and transfer end with the device, sending a UI
 * state at every step. UI intents enter through handleUserIntent, device replies through
 * handleNotification (each reply triggers the next step), and link changes through
 * handleDeviceConnectStatus. firmwareList is a queue read from the front; curOtaFwBean is the
 * firmware in flight; curDeviceUpgradeMode and isBoxInitState choose the branch at several steps.
 * The recovery coordinator is marked active when a firmware is appointed and marked interrupted on
 * USB disconnect or when the app goes to the background.
 */
package com.syralix.larkc1.c6201.ui.setting.viewmodel

import android.text.TextUtils
import androidx.lifecycle.viewModelScope
import com.syralix.application.common.upgrade.DeviceOTAHelper
import com.syralix.application.common.util.FileUtils
import com.syralix.application.common.util.TimerUtils
import com.syralix.application.httpcommon.http.HttpRepository
import com.syralix.application.httpcommon.http.downer.HttpDownloader
import com.syralix.application.service.ServiceManager
import com.syralix.application.service.listener.DeviceDataType
import com.syralix.application.service.model.ConnectStatus
import com.syralix.blemic.device.DeviceUpgradeCbState
import com.syralix.blemic.operation.BleMicCommUtil
import com.syralix.blemic.operation.upgrade.DeviceUpgradeFileUpload
import com.syralix.blemic.operation.upgrade.OnBleUpgradeListener
import com.syralix.larkc1.c6201.data.firmware.FirmwareOtaInfoBean
import com.syralix.larkc1.c6201.data.firmware.FirmwareUpgradeCoordinator
import com.syralix.larkc1.c6201.data.firmware.OtaInfoEnum
import com.syralix.larkc1.c6201.data.runtime.DeviceRuntimeCoordinator
import com.syralix.larkc1.c6201.navigation.session.FirmwareUpgradeRecoveryCoordinator
import com.syralix.larkc1.c6201.ui.base.BaseViewModel6201
import com.syralix.larkc1.c6201.ui.setting.contract.FirmwareUpgradeIntent
import com.syralix.larkc1.c6201.ui.setting.contract.FirmwareUpgradeUiState
import com.syralix.larkc1.c6201.ui.setting.contract.FirmwareUpgradeUiState.DeviceOTAErrorState
import com.syralix.larkc1.c6201.ui.setting.contract.FirmwareUpgradeUiState.DeviceSingleUpgradeState
import com.syralix.larkc1.c6201.ui.setting.contract.FirmwareUpgradeUiState.DeviceUpgradeState
import com.syralix.larkc1.c6201.ui.setting.contract.FirmwareUpgradeUiState.DeviceUpgradeTaskFinish
import com.syralix.larkc1.c6201.ui.setting.contract.FirmwareUpgradeUiState.DownloadFailedRetryState
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.protocol.core.sound.data.HLDeviceOtaListEntity
import com.syralix.protocol.core.sound.data.HLOtaAppointDeviceEntity
import com.syralix.protocol.core.sound.data.HLOtaTranStartEntity
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.protocol.core.sound.util.ChecksumUtils
import com.syralix.util.LogUtil
import java.io.File
import java.io.FileInputStream
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.launch

class FirmwareUpgradeViewModel : BaseViewModel6201<FirmwareUpgradeIntent>() {
    /**
     * Queue of firmwares still to upgrade. Each StartDeviceOta refills it with one entry per
     * device type, appointDeviceStartOta removes entries from index 0, and a retry puts the
     * current bean back at the front.
     */
    private val firmwareList: MutableList<FirmwareOtaInfoBean> = mutableListOf()
    /**
     * Starts true and is overwritten by StartDeviceOta and by every box-state reply. In mode 3,
     * true makes appointing arm the reconnect wait, and the USB disconnect that follows is then
     * ignored.
     */
    private var isBoxInitState = true
    /**
     * Set by every intent that carries it. Modes 0 and 1 use the fixed USB packet size. Modes 1
     * and 3 appoint straight after download instead of first sending the device list. Mode 3 does
     * not start the transfer timer on appoint success.
     */
    var curDeviceUpgradeMode: Int = 0
    /**
     * Set by any download failure and cleared in onStart. onAllFinish reads it, so a batch in
     * which any file failed shows the retry state instead of starting OTA.
     */
    private var isDownloadFailed: Boolean = false
    /**
     * Set true on every tick of the end-transfer timer and reset on a successful end reply.
     */
    var isEndingFwTran: Boolean = false
    //升级设备的文件上传
    internal val deviceFileUpload by lazy { DeviceUpgradeFileUpload() }
    /**
     * Taken from the head of firmwareList by appointDeviceStartOta and kept after the transfer, so
     * RetryCurrentOtaIntent can queue it again.
     */
    var curOtaFwBean: FirmwareOtaInfoBean? = null  //当前下载升级的bean

    /**
     * When true, a successful transfer-start reply only cancels the start timer and does not open
     * another upload.
     */
    var isSendingFwPkt: Boolean = false
    /**
     * True from a mode-3 appoint in init state until one of three things happens: the box reports
     * it has left init state, another disconnect occurs, or the timeout fires. It gates both the
     * reconnect state check and the disconnect skip.
     */
    private var waitingBoxBootloaderReconnect = false
    /**
     * Holds at most one pending timeout. Starting the wait cancels the old job, and stopping it
     * cancels and clears the job.
     */
    private var boxBootloaderReconnectTimeoutJob: Job? = null

    companion object {
        const val TAG_MY = "FirmwareUpgradeViewModel"
        const val TAG_START = "startFirmwareTranInterval"
        /**
         * If the box is still waiting and still in init state 30 000 ms after the wait starts, the
         * page goes home.
         */
        private const val BOX_BOOTLOADER_RECONNECT_TIMEOUT_MS = 30_000L
        const val TAG_END = "endFirmwareTranInterval"
    }

    /**
     * GetUpgradeInfo suspends on the network call. StartDeviceOta starts the download-then-OTA
     * sequence. RetryCurrentOtaIntent queues the current firmware again. Any other intent is
     * ignored.
     */
    override suspend fun handleUserIntent(intent: FirmwareUpgradeIntent) {
        when (intent) {
            is FirmwareUpgradeIntent.CheckBoxUpgradeStateIntent -> { //检查盒子升级模式
                LogUtil.i(TAG) { "CheckBoxUpgradeStateIntent for deviceType:: ${intent.deviceType}" }
                // The reply comes back as DeviceOtaBoxStateResponseData in handleNotification,
                // which updates isBoxInitState.
                obtainMessenger().checkBoxUpgradeState()
            }

            is FirmwareUpgradeIntent.GetDeviceInfoIntent -> {
                obtainMessenger().getDeviceInfo(intent.deviceType)
            }

            //获取升级信息 GetUpgradeInfo
            is FirmwareUpgradeIntent.GetUpgradeInfo -> {
                curDeviceUpgradeMode = intent.upgradeDeviceMode
                val curDeviceEntityList = intent.deviceVersionList
                // Builds the server requests from the device version entries the UI reports. The
                // server replies are then turned into a map from device type to version info.
                val generateUpgradeRequests =
                    FirmwareUpgradeCoordinator.generateUpgradeRequests(curDeviceEntityList)
                val serverUpgradeInfoResponses =
                    HttpRepository.getCommonUpgradeInfo(generateUpgradeRequests)
                val curDeviceVersionMap =
                    FirmwareUpgradeCoordinator.generateServerVersionMap(serverUpgradeInfoResponses)
                // Mode 1 keeps only the server entries for device types in the reported list. Each
                // reported type is converted with toInt and matched against the enum values, and
                // entries that match nothing are dropped. Every other mode shows the full server
                // map.
                val latestDeviceVersionMap = if (curDeviceUpgradeMode == 1) {
                    curDeviceEntityList.mapNotNull { (deviceType, _) ->
                        DeviceControlConstant.DeviceType.values().find { it.value == deviceType.toInt() }
                    }.toSet().let { devices ->
                        curDeviceVersionMap.filterKeys(devices::contains)
                    }
                } else {
                    curDeviceVersionMap
                }
                sendUiState {
                    FirmwareUpgradeUiState.DeviceCheckUpgradeInfo(latestDeviceVersionMap)
                }
            }

            is FirmwareUpgradeIntent.StopHeartIntent -> {
                stopHeartLoop()
            }

            is FirmwareUpgradeIntent.StartDeviceOta -> {
                curDeviceUpgradeMode = intent.upgradeDeviceMode
                isBoxInitState = intent.isBoxInitState
                LogUtil.i(TAG) { "StartDeviceOta with mode:: $curDeviceUpgradeMode" }

                // 同一设备类型只保留排序后的最后一个固件
                val sortedList = intent.otaList.sortedBy { it.versionValue }
                val uniqueList = sortedList
                    .associateBy { it.deviceType }
                    .values
                    .toList()
                    .sortedBy { it.deviceType.value }

                // Replaces any queue left from an earlier run rather than adding to it.
                firmwareList.apply {
                    clear()
                    addAll(uniqueList)
                }
                LogUtil.i(TAG) { "StartDeviceOta firmwareList size:: ${firmwareList.size}" }
                startDownloadOtaFiles()
            }

            is FirmwareUpgradeIntent.RetryCurrentOtaIntent -> { //重试失败的固件升级
                curDeviceUpgradeMode = intent.upgradeDeviceMode
                LogUtil.i(TAG) { "RetryCurrentOtaIntent for current device:: ${curOtaFwBean?.deviceType}" }
                // Does nothing if no firmware has been appointed yet. The bean goes back to index
                // 0 so appointDeviceStartOta takes it again, with the other queued firmwares still
                // behind it, and the stored isBoxInitState is passed on.
                curOtaFwBean?.let { otaBean ->
                    firmwareList.add(0, otaBean)
                    appointDeviceStartOta(isBoxInitState)
                }
            }

            else -> {}
        }
    }

    override suspend fun handleDeviceConnectStatus(status: ConnectStatus, type: DeviceDataType) {
        when (status) {
            ConnectStatus.CONNECT_SUCCESS -> {
                LogUtil.i(TAG) { "handleDeviceConnectStatus CONNECT_SUCCESS for type:: $type" }
                // Only a USB reconnect in mode 3 while waiting asks the box for its state. A reply
                // saying the box has left init state ends the wait.
                if (type == DeviceDataType.USB
                    && curDeviceUpgradeMode == 3
                    && waitingBoxBootloaderReconnect
                ) {
                    LogUtil.i(TAG) { "BOX bootloader reconnected, check box upgrade state" }
                    obtainMessenger().checkBoxUpgradeState()
                }
            }

            ConnectStatus.DISCONNECT -> {
                //流程里面切换升级模式的时候，不需要有任何的提示
                LogUtil.i(TAG) {
                    "handleDeviceConnectStatus DISCONNECT for type:: $type, isBoxInitState:: $isBoxInitState, waitingBoxBootloaderReconnect=$waitingBoxBootloaderReconnect"
                }
                // While the box reboots into bootloader, the USB drop is expected. Returning here
                // skips the wait cancel, the recovery marking and finishToHome, so the timeout
                // stays armed.
                if (type == DeviceDataType.USB
                    && curDeviceUpgradeMode == 3
                    && isBoxInitState
                    && waitingBoxBootloaderReconnect
                ) {
                    LogUtil.i(TAG) { "skip USB disconnect because BOX is entering bootloader" }
                    return
                }
                // Any other disconnect cancels the wait, so the timeout cannot call finishToHome a
                // second time later.
                stopBoxBootloaderReconnectWaiting("device_disconnect_$type")
                // Only USB disconnects record an interruption. When the coordinator reports it
                // marked one, home navigation is flagged as dispatched before the page finishes.
                if (type == DeviceDataType.USB &&
                    enterUpgradeRecoveryIfNeeded("device_disconnect_$type")
                ) {
                    LogUtil.i(TAG) {
                        "handleDeviceConnectStatus mark home reconnect recovery for type=$type"
                    }
                    markRecoveryHomeNavigationDispatched()
                }
                finishToHome()
            }

            ConnectStatus.CONNECT_FAIL -> {
                LogUtil.i(TAG) { "handleDeviceConnectStatus CONNECT_FAIL for type:: $type" }
            }
        }
    }

    /**
     * Sets the wait flag and starts a new timeout in viewModelScope. Cancelling the previous job
     * first means repeated appoints never leave two timeouts running.
     */
    private fun startBoxBootloaderReconnectWaiting() {
        waitingBoxBootloaderReconnect = true
        boxBootloaderReconnectTimeoutJob?.cancel()
        boxBootloaderReconnectTimeoutJob = viewModelScope.launch {
            delay(BOX_BOOTLOADER_RECONNECT_TIMEOUT_MS)
            // Checks again after the delay, because a box-state reply or a disconnect may have
            // ended the wait in the meantime. It also requires the box to still be in init state.
            if (waitingBoxBootloaderReconnect && isBoxInitState) {
                LogUtil.w(TAG) { "BOX bootloader reconnect timeout, finish to home" }
                // Inside this job the cancel only marks the job as cancelled. The finishToHome
                // call that follows does not suspend, so it still runs.
                stopBoxBootloaderReconnectWaiting("timeout")
                finishToHome()
            }
        }
        LogUtil.i(TAG) { "BOX bootloader reconnect waiting started, timeoutMs=${BOX_BOOTLOADER_RECONNECT_TIMEOUT_MS}" }
    }

    /**
     * Safe to call any number of times. It logs only if it was actually waiting, but always clears
     * the flag and cancels the job.
     */
    private fun stopBoxBootloaderReconnectWaiting(reason: String) {
        if (waitingBoxBootloaderReconnect) {
            LogUtil.i(TAG) { "BOX bootloader reconnect waiting stopped, reason=$reason" }
        }
        waitingBoxBootloaderReconnect = false
        boxBootloaderReconnectTimeoutJob?.cancel()
        boxBootloaderReconnectTimeoutJob = null
    }

    //开始下载
    private fun startDownloadOtaFiles() {
        // With no usable storage root, nothing is downloaded. The failure flag is set and the UI
        // gets the retry state at once.
        val plan = resolveOtaStoragePlan()
        if (plan == null) {
            isDownloadFailed = true
            LogUtil.e(TAG) { "StartDeviceOta abort: no writable storage root for ota" }
            sendUiState { DownloadFailedRetryState() }
            return
        }
        LogUtil.i(TAG) {
            "c: root=${plan.rootPath}, fromExternal=${plan.fromExternal}, reason=${plan.reason}"
        }
        val serverUrlList = mutableListOf<String>()
        val localFilePathList = mutableListOf<String>()
        // Files already at their computed local path are reused without downloading. Missing ones
        // are added to two parallel lists, so URL i is saved to path i.
        firmwareList.forEach {
            val localPath = buildLocalOtaPath(plan.rootPath, it)
            if (FileUtils.isFileExists(localPath)) {
                it.otaFilePath = localPath
            } else {
                serverUrlList.add(it.otaFileUrl)
                localFilePathList.add(localPath)
            }
        }
        LogUtil.i(TAG) { "StartDeviceOta serverUrlList:: ${serverUrlList.size}" }
        LogUtil.i(TAG) { "StartDeviceOta localFilePathList:: ${localFilePathList.size}" }

        // Every callback finds its bean by URL, using the first match, and URLs not found in
        // firmwareList are ignored.
        HttpDownloader.downloadFilesSequentially(serverUrlList, localFilePathList, true, object :
            HttpDownloader.SequentialDownloadListener {
            override fun onStart() {
                LogUtil.i(TAG) { "StartDeviceOta downloadFilesSequentially onStart" }
                // Resets at the start of each batch, so a failure left from an earlier batch does
                // not block this one.
                isDownloadFailed = false
                sendUiState {
                    // Reported with DEVICE_UNKNOWN because the start event belongs to the whole
                    // batch, not to one file.
                    DeviceSingleUpgradeState(
                        DeviceControlConstant.DeviceType.DEVICE_UNKNOWN,
                        OtaInfoEnum.DeviceUpgradeState.DOWN_START
                    )
                }
            }

            override fun onProgress(url: String?, progress: Int) {
                val bean = firmwareList.find { it.otaFileUrl == url } ?: return
                sendUiState {
                    DeviceUpgradeState(
                        bean.deviceType,
                        OtaInfoEnum.DeviceUpgradeState.OTA_DOWNLOADING,
                        progress
                    )
                }
            }

            override fun onFinish(url: String?, realFilePath: String?) {
                LogUtil.i(TAG) { "StartDeviceOta downloadFilesSequentially onFinish realFilePath:: $realFilePath" }

                val bean = firmwareList.find { it.otaFileUrl == url } ?: return
                // Stores the path where the file was actually saved. The appoint, transfer-start
                // and upload steps read the file from it.
                bean.otaFilePath = realFilePath!!
                sendUiState {
                    DeviceUpgradeState(
                        bean.deviceType,
                        OtaInfoEnum.DeviceUpgradeState.DOWN_SUCCESS,
                        100
                    )
                }
            }

            // Runs after the last file. If any file failed in this batch, only the retry state is
            // shown.
            override fun onAllFinish() {
                if (isDownloadFailed) {
                    LogUtil.i(TAG) { "跳过onAllFinish，因为下载已失败" }
                    sendUiState { DownloadFailedRetryState() }
                    return
                }
                LogUtil.i(TAG) { "startDownloadOtaFiles downloadFilesSequentially onAllFinish" }
                // Modes 1 and 3 appoint the first firmware directly. Other modes first send the
                // device list, and the device's success reply then triggers the appoint.
                if (curDeviceUpgradeMode == 3 || curDeviceUpgradeMode == 1) {
                    appointDeviceStartOta(isBoxInitState)
                } else {
                    notifyOtaDevices()
                }
            }

            // Does not stop the batch. It flags the failure and reports it for this device, and
            // onAllFinish decides what follows.
            override fun onFail(url: String?, errorInfo: String?) {
                LogUtil.e(TAG) { "StartDeviceOta downloadFilesSequentially onFail errorInfo:: $errorInfo" }
                isDownloadFailed = true
                firmwareList.find { it.otaFileUrl == url }?.let {
                    sendUiState { _ ->
                        DeviceSingleUpgradeState(
                            it.deviceType,
                            OtaInfoEnum.DeviceUpgradeState.DOWN_FAILURE
                        )
                    }
                }
            }
        })
    }

    /**
     * Tries the external root first and falls back to the internal one. It returns null only when
     * neither root passes isStorageRootReady.
     */
    private fun resolveOtaStoragePlan(): OtaStoragePlan? {
        val externalRoot = FileUtils.getExternalRootPathOrNull()
        if (!externalRoot.isNullOrBlank() && isStorageRootReady(externalRoot)) {
            return OtaStoragePlan(
                rootPath = externalRoot,
                fromExternal = true,
                reason = "external_storage_ready"
            )
        }

        LogUtil.w(TAG) {
            "resolveOtaStoragePlan: external root unavailable or not writable, root=$externalRoot"
        }

        val internalRoot = FileUtils.getInternalRootPathOrNull()
        if (!internalRoot.isNullOrBlank() && isStorageRootReady(internalRoot)) {
            return OtaStoragePlan(
                rootPath = internalRoot,
                fromExternal = false,
                reason = "fallback_to_internal_storage"
            )
        }

        LogUtil.e(TAG) {
            "resolveOtaStoragePlan: internal root unavailable or not writable, root=$internalRoot"
        }
        return null
    }

    /**
     * A root counts as ready when root/ota can be made writable and reports more than zero usable
     * space. The free space is not compared with the firmware size.
     */
    private fun isStorageRootReady(rootPath: String): Boolean {
        val otaDir = File(rootPath, "ota")
        val otaPath = otaDir.absolutePath
        if (!FileUtils.ensureDirWritable(otaPath)) {
            LogUtil.w(TAG) { "isStorageRootReady: directory is not writable, path=$otaPath" }
            return false
        }

        val freeSpace = otaDir.usableSpace
        if (freeSpace <= 0L) {
            LogUtil.w(TAG) { "isStorageRootReady: usable space is zero, path=$otaPath" }
            return false
        }
        return true
    }

    private fun buildLocalOtaPath(rootPath: String, firmware: FirmwareOtaInfoBean): String {
        // The name is the version value plus the URL's file extension. For example, a URL ending
        // fw_a.bin with versionValue 120 and packageCode p1 gives root/ota/p1/120.bin. A blank
        // extension gives just 120. Cached files are looked up at this path, so the same package
        // version is downloaded only once.
        val ext = FileUtils.getFileExtension(DeviceOTAHelper.getFileNameFromUrl(firmware.otaFileUrl))!!
        val fileName = if (ext.isBlank()) {
            firmware.versionValue.toString()
        } else {
            "${firmware.versionValue}.$ext"
        }
        return File(
            rootPath + File.separator + "ota" + File.separator + firmware.packageCode,
            fileName
        ).absolutePath
    }

    /**
     * reason is used only in logs. fromExternal records which root was chosen.
     */
    private data class OtaStoragePlan(
        val rootPath: String,
        val fromExternal: Boolean,
        val reason: String
    )

    //通知需要升级的设备列表
    private fun notifyOtaDevices() {
        /**
         * Sends the device list built from firmwareList. An empty queue sends nothing, so no
         * notify reply arrives and nothing gets appointed.
         */
        if (firmwareList.isEmpty()) {
            LogUtil.i(TAG) { "notifyOtaDevices but firmwareList is empty" }
            return
        }

        var hasRx = false
        var hasRxSlave = false
        var hasControl = false
        var txMask = 0
        var earMask = 0
        var hasMic = false

        /**
         * Each TX1/TX2 entry overwrites txMask with its epTxType value, so the value from the last
         * such entry in list order is sent. earMask works the same way for EP1/EP2. hasMic is
         * never set true in this method.
         */
        firmwareList.forEach {
            when (it.deviceType) {
                DeviceControlConstant.DeviceType.SOUND_CARD_MASTER -> hasRx = true
                DeviceControlConstant.DeviceType.SOUND_CARD_SLAVE -> hasRxSlave = true
                DeviceControlConstant.DeviceType.REMOTE_CONTROL -> hasControl = true
                DeviceControlConstant.DeviceType.TX1, DeviceControlConstant.DeviceType.TX2 -> {
                    txMask = it.epTxType.value
                }

                DeviceControlConstant.DeviceType.EP1, DeviceControlConstant.DeviceType.EP2 -> {
                    earMask = it.epTxType.value
                }

                else -> {}
            }
        }

        val entity = HLDeviceOtaListEntity(
            hasRx,
            hasRxSlave,
            hasControl,
            txMask,
            earMask,
            hasMic
        )
        LogUtil.i(TAG) {
            "notifyOtaDevices HLDeviceOtaListEntity:: rx=$hasRx, rx_slave=$hasRxSlave, rx_control=$hasControl, tx=$txMask, ear=$earMask, mic=$hasMic"
        }
        /**
         * The device answers with DeviceOtaNotifyResponseData. A successful answer leads to
         * appointDeviceStartOta.
         */
        obtainMessenger().notifyOtaDevices(entity)
    }

    /**
     * Appoints the next firmware. The default true applies when it is called from the
     * successful-end branch, so each later firmware is treated as if the box were in init state.
     */
    private fun appointDeviceStartOta(isBoxInitState: Boolean = true) {
        if (firmwareList.isEmpty()) {
            LogUtil.i(TAG) { "  appointDeviceStartOta but no firmwareList" }
            return
        }
        // Removed before anything is sent. From here on, firmwareList.size is the number of
        // firmwares still pending after this one.
        curOtaFwBean = firmwareList.removeAt(0)
        markUpgradeRecoverySessionActive()
        //模式 1 只升级首个固件，剩余的都移除
        if (curDeviceUpgradeMode == 1) {
            // Clearing the queue means the next successful end reply finishes the whole task after
            // this single firmware.
            LogUtil.i(TAG) { "  appointDeviceStartOta skip non-box device:: ${curOtaFwBean?.deviceType}" }
            firmwareList.clear()
        } else if (curDeviceUpgradeMode == 3 && !isBoxInitState) { //盒子已处于升级模式，直接开始传输
            // Here no appoint is sent and the transfer-start command goes out at once. Recovery
            // has already been marked active above.
            LogUtil.i(TAG) { "  appointDeviceStartOta skip non-box device:: ${curOtaFwBean?.deviceType}" }
            startFirmwareTranInner()
            return
        }
        LogUtil.i(TAG) { "appointDeviceStartOta curOtaFwBean:: ${curOtaFwBean?.deviceType},,otaFilePath:: ${curOtaFwBean?.otaFilePath}" }
        // TX1/TX2 share one upgrade type and EP1/EP2 share another. deviceIndex, taken from
        // epTxType, tells which unit of the pair is meant. A null bean or any other type maps to
        // the unknown type.
        val deviceType = when (curOtaFwBean?.deviceType) {
            DeviceControlConstant.DeviceType.SOUND_CARD_MASTER -> {
                OtaInfoEnum.DeviceUpgradeType.TYPE_RX.value
            }

            DeviceControlConstant.DeviceType.SOUND_CARD_SLAVE -> {
                OtaInfoEnum.DeviceUpgradeType.TYPE_RX_SLAVE.value
            }

            DeviceControlConstant.DeviceType.REMOTE_CONTROL -> {
                OtaInfoEnum.DeviceUpgradeType.TYPE_CONTROL.value
            }

            DeviceControlConstant.DeviceType.TX1, DeviceControlConstant.DeviceType.TX2 -> {
                OtaInfoEnum.DeviceUpgradeType.TYPE_TX.value
            }

            DeviceControlConstant.DeviceType.EP1, DeviceControlConstant.DeviceType.EP2 -> {
                OtaInfoEnum.DeviceUpgradeType.TYPE_EAR.value
            }

            DeviceControlConstant.DeviceType.BOX -> {
                OtaInfoEnum.DeviceUpgradeType.TYPE_BOX.value
            }

            else -> {
                OtaInfoEnum.DeviceUpgradeType.TYPE_UNKNOWN.value
            }
        }

        val deviceIndex = (curOtaFwBean?.epTxType?.value ?: 0)

        var firmwareSize = 0
        var firmwareCrc = 0
        if (curOtaFwBean?.deviceType == DeviceControlConstant.DeviceType.REMOTE_CONTROL) {
            // 遥控器固件需带上大小和 CRC
            val controlFwBag = curOtaFwBean!!.otaFilePath
            // Only remote-control firmware carries its real size and CRC. The size comes from
            // reading the whole file, and the CRC from ChecksumUtils converted with toInt. Every
            // other device sends 0 and 0.
            firmwareSize = File(controlFwBag).readBytes().size
            firmwareCrc = ChecksumUtils.calculateFileCRC32(curOtaFwBean!!.otaFilePath).toInt()
        }
        val appointEntity: HLOtaAppointDeviceEntity =
            HLOtaAppointDeviceEntity(deviceType, deviceIndex, firmwareSize, firmwareCrc)

        LogUtil.i(TAG) { "appointDeviceStartOta appointEntity:: devType=${appointEntity.devType}, devObj=${appointEntity.devObj}, fwSize=${appointEntity.fwSize}, fwCrc=${appointEntity.fwCrc}" }
        // The wait is armed before the appoint is sent. That way the USB drop caused by the box
        // rebooting is already covered by the skip in handleDeviceConnectStatus.
        if (curDeviceUpgradeMode == 3 && isBoxInitState) {
            startBoxBootloaderReconnectWaiting()
        }
        // The device answers with DeviceOtaAppointResponseData.
        obtainMessenger().appointDeviceStartOta(appointEntity)
    }

    /** ---------------开始发送启动命令------------------- */
    private fun startFirmwareTranInterval() {
        // Calls startFirmwareTranInner on each tick of the TAG_START timer (interval argument 1000
        // ms, count argument 30). A successful start reply or a failed appoint reply cancels the
        // timer. The second callback reports a failed task.
        TimerUtils.startTimer(TAG_START, 1000L, 30, {
            LogUtil.d(TAG) {
                "$TAG_START 执行第 ${
                    TimerUtils.getExecutedCount(TAG_START)
                } 次"
            }
            startFirmwareTranInner()
        }, {
            LogUtil.i(TAG) { "  startFirmwareTran 定时发送结束::" }
            sendUiState { DeviceUpgradeTaskFinish(false) }
        })
    }

    /** ----------------发送结束命令------------------------ */
    fun endFirmwareTranInterval() {
        // Resends the end command on the TAG_END timer (interval argument 3000 ms, count argument
        // 15). A successful end reply cancels the timer. The second callback reports a failed
        // task.
        TimerUtils.startTimer(TAG_END, 3000L, 15, {
            LogUtil.d(TAG) {
                "$TAG_END 执行第 ${
                    TimerUtils.getExecutedCount(TAG_END)
                } 次"
            }
            isEndingFwTran = true
            obtainMessenger().endFirmwareTran()
        }, {
            LogUtil.d(TAG) { "  endFirmwareTran 定时发送结束::" }
            sendUiState { DeviceUpgradeTaskFinish(false) }
        })
    }

    /**
     * Does nothing when there is no current bean or its path is empty. Otherwise it reads the
     * whole file to get the size and CRC32 and sends them with the packet size. Because each timer
     * tick calls it, the file is read again on every tick.
     */
    private fun startFirmwareTranInner() {
        val curOtaFwInfo = curOtaFwBean ?: return
        if (TextUtils.isEmpty(curOtaFwInfo.otaFilePath)) return

        val byteArray = File(curOtaFwInfo.otaFilePath).readBytes()
        val pkgSize = getPktSendSize()
        val startEntity = HLOtaTranStartEntity(
            firmwareSize = byteArray.size,
            packageSize = pkgSize,
            firmwareCrc = BleMicCommUtil.crc32Calculate(byteArray).toInt(),
        )
        LogUtil.i(TAG) { "startFirmwareTranInner startEntity:: fileSize=${startEntity.firmwareSize}, packetSize=${startEntity.packageSize}, fileCrc=${startEntity.firmwareCrc}" }
        obtainMessenger().startFirmwareTran(startEntity)
    }

    /**
     * Device replies arrive here and move the upgrade to its next step.
     */
    override suspend fun handleNotification(data: IProtocolData, type: DeviceDataType) {
        when (data) {
            is ProtocolData.HeartBeatData -> {
                sendUiState { FirmwareUpgradeUiState.HeartInfoState(data.heartBeatData) }
            }

            is ProtocolData.DeviceInfoData -> {
                LogUtil.i(TAG) { "Get DeviceInfoData  success== ${data.deviceInfoData.deviceType},,swVersion:: ${data.deviceInfoData.swVersion}" }
                // Updates the shared runtime device list before the UI gets the version.
                DeviceRuntimeCoordinator.updateDeviceInfoList(data.deviceInfoData)
                sendUiState { FirmwareUpgradeUiState.DeviceVersionInfoState(data.deviceInfoData) }
            }

            is ProtocolData.DeviceOtaNotifyResponseData -> {
                LogUtil.i(TAG) { "DeviceOtaNotifyResponseData:: ${data.isSuc}" }
                // Success on the device-list notify starts the appoint chain with the stored
                // isBoxInitState.
                if (data.isSuc) {
                    appointDeviceStartOta(isBoxInitState)
                } else {
                    sendUiState {
                        FirmwareUpgradeUiState.DeviceOTAErrorState(
                            OtaInfoEnum.DeviceUpgradeState.OTA_FAILURE
                        )
                    }
                }
            }

            is ProtocolData.DeviceOtaAppointResponseData -> {
                LogUtil.i(TAG) { "DeviceOtaAppointResponseData:: ${data.result.responseResult}" }
                // On SUCCESS outside mode 3, the UI gets OTA_START and the repeating transfer
                // start begins. Mode 3 goes no further on this path. Low battery and any other
                // result cancel the start timer and report the matching error.
                if (data.result.responseResult == DeviceControlConstant.OtaSetResult.SUCCESS.value) {
                    if (curDeviceUpgradeMode != 3) {
                        sendUiState {
                            DeviceSingleUpgradeState(
                                curOtaFwBean!!.deviceType,
                                OtaInfoEnum.DeviceUpgradeState.OTA_START
                            )
                        }
                        startFirmwareTranInterval()
                    } else {
                        LogUtil.i(TAG) { "DeviceOtaAppointResponseData skip non-box device:: ${curOtaFwBean?.deviceType}" }
                    }
                } else if (data.result.responseResult == DeviceControlConstant.OtaSetResult.LowBatt.value) {
                    TimerUtils.cancelTimer(TAG_START)
                    sendUiState {
                        DeviceOTAErrorState(OtaInfoEnum.DeviceUpgradeState.OTA_FAILURE_LB)
                    }
                } else {
                    TimerUtils.cancelTimer(TAG_START)
                    sendUiState {
                        DeviceOTAErrorState(OtaInfoEnum.DeviceUpgradeState.OTA_FAILURE)
                    }
                }
            }

            is ProtocolData.DeviceOtaTranStartResponseData -> {
                LogUtil.i(TAG) { "DeviceOtaTranStartResponseData:: ${data.isSuc}" }
                // Every start reply, success or not, refreshes the uploader's last reply time.
                deviceFileUpload.updateReplyTime()
                if (data.isSuc) {
                    TimerUtils.cancelTimer(TAG_START)
                    // The timer is cancelled first, so a repeated success reply during an upload
                    // only stops further start commands.
                    if (isSendingFwPkt) return
                    val curOtaFwInfo = curOtaFwBean!!
                    val file = File(curOtaFwInfo.otaFilePath)
                    val fileInputStream = FileInputStream(file)
                    // Collects in viewModelScope. The flow stays open until its channel is closed
                    // or the scope is cancelled.
                    viewModelScope.launch {
                        startUploadListener(fileInputStream).onEach { state ->
                            LogUtil.i(TAG) { "startUploadListener state:: $state" }
                        }.collect { }
                    }

                } else {
                    // A failed start is reported only in mode 3. In other modes the start timer
                    // keeps resending until it runs out.
                    if (curDeviceUpgradeMode == 3) {
                        sendUiState {
                            DeviceOTAErrorState(OtaInfoEnum.DeviceUpgradeState.OTA_FAILURE)
                        }
                    }
                }
            }

            is ProtocolData.DeviceOtaTranSendResponseData -> {
                // Passes each packet's ack and sequence number to the uploader.
                deviceFileUpload.updatePkgSendState(data.value.isSuc, data.value.pkgSeq)
            }

            is ProtocolData.DeviceOtaTranEndResponseData -> {
                LogUtil.i(TAG) { "DeviceOtaTranEndResponseData:: ${data.isSuc}" }
                deviceFileUpload.updateReplyTime()
                // Success stops the uploader and the end timer and marks this device done. Then it
                // either appoints the next firmware or finishes the task and tells the device. For
                // example, with three firmwares queued at the start, the first end leaves 2
                // pending and the next is appointed, while the third end leaves 0 and the task
                // finishes.
                if (data.isSuc) {
                    deviceFileUpload.stopTask()
                    isEndingFwTran = false
                    TimerUtils.cancelTimer(TAG_END)
                    LogUtil.i(TAG) { "DeviceOtaTranEndResponseData firmwareList.size:: ${firmwareList.size}" }
                    sendUiState {
                        DeviceSingleUpgradeState(
                            curOtaFwBean!!.deviceType,
                            OtaInfoEnum.DeviceUpgradeState.OTA_SUCCESS
                        )
                    }
                    if (firmwareList.size > 0) {
                        //继续升级下一个
                        appointDeviceStartOta()
                    } else {
                        LogUtil.i(TAG) { "DeviceOtaTranEndResponseData DeviceUpgradeTaskFinish" }
                        sendUiState { DeviceUpgradeTaskFinish(true) }
                        obtainMessenger().notifyDeviceOtaFinish()
                    }
                } else {
                    // Outside mode 3, a failed end is shown as still upgrading while the end timer
                    // keeps resending. In mode 3 the whole task fails.
                    if (curDeviceUpgradeMode != 3) {
                        sendUiState {
                            DeviceSingleUpgradeState(
                                curOtaFwBean!!.deviceType,
                                OtaInfoEnum.DeviceUpgradeState.OTA_UPGRADING
                            )
                        }
                    } else {
                        sendUiState { DeviceUpgradeTaskFinish(false) }
                    }
                }
            }

            is ProtocolData.DeviceOtaFinishResponseData -> {
                sendUiState {
                    // The log runs inside the state builder, just before the finish state is built
                    // from the reply's result.
                    LogUtil.i(TAG) { "DeviceOtaFinishResponseData:: ${data.isSuc}" }
                    DeviceUpgradeTaskFinish(data.isSuc)
                }
            }
            //升级设备文件传输的中继响应
            is ProtocolData.DeviceFirmwareRelocationResponseData -> {
                LogUtil.i(TAG) { "DeviceFirmwareRelocationResponseData:: ${data.isSuc}" }
                // The relocation result goes straight to the uploader, which decides what to send
                // next.
                deviceFileUpload.updatePkgRelocationState(data.isSuc)
            }
            //获取盒子升级状态的回应
            is ProtocolData.DeviceOtaBoxStateResponseData -> {
                LogUtil.i(TAG) { "DeviceOtaBoxStateResponseData:: isUpgradeInitState=${data.isUpgradeInitState}" }
                // Handles replies to both the explicit check and the reconnect check. A box that
                // has left init state ends the bootloader wait before the UI is told.
                isBoxInitState = data.isUpgradeInitState
                if (!data.isUpgradeInitState) {
                    stopBoxBootloaderReconnectWaiting("box_upgrade_mode_ready")
                }
                sendUiState { FirmwareUpgradeUiState.DeviceBoxUpgradeState(data.isUpgradeInitState) }
            }
            else -> {}
        }
    }

    //开启上传监听
    private fun startUploadListener(fileStream: FileInputStream): Flow<DeviceUpgradeCbState> =
        callbackFlow {
            // Starts the uploader with the view model and this flow's producer scope wrapped in
            // FirmwareUploadListener, so upload callbacks can reach both. BOX firmware is flagged
            // for the uploader.
            LogUtil.i(TAG) { "startUploadListener_otaFile: ${FileUtils.getFileName(curOtaFwBean!!.otaFilePath)}" }
            val isBoxDevice = curOtaFwBean?.deviceType == DeviceControlConstant.DeviceType.BOX
            LogUtil.i(TAG) { "startUploadListener isBoxDevice:: $isBoxDevice" }
            deviceFileUpload.startTask(
                fileStream,
                getPktSendSize(),
                FirmwareUploadListener(this@FirmwareUpgradeViewModel, this),
                isBoxDevice
            )
            // The empty block means closing the flow does not stop the uploader. It is stopped by
            // a successful end reply or by onCleared.
            awaitClose {

            }
        }

    //获取上传数据包大小
    private fun getPktSendSize(): Int {
        // Modes 0 and 1 use USB_PACKET_SIZE_DEFAULT minus a 4-byte header minus the standard
        // command size from the USB service. Other modes use the service's single-pack data size
        // minus 4. For a default D and command size C, modes 0 and 1 give D-4-C.
        val packData: Int
        if (curDeviceUpgradeMode == 0 || curDeviceUpgradeMode == 1) {
            packData = DeviceUpgradeFileUpload.USB_PACKET_SIZE_DEFAULT - 4 - /*头部*/
                    ServiceManager.usbService().singleCmdStandardSize()  //业务数据
        } else {
            packData = ServiceManager.usbService().singlePackDataSize() - 4
        }
        return packData
    }

    private fun markUpgradeRecoverySessionActive() {
        // Ties the active recovery session to the serial of the device currently on USB.
        val sn = syncCurrentDeviceSn(DeviceDataType.USB)
        FirmwareUpgradeRecoveryCoordinator.markUpgradeActive(sn)
    }

    fun markBackgroundInterrupted() {
        // Going to background while the BOX is entering bootloader is not an interruption.
        if (curDeviceUpgradeMode == 3 && isBoxInitState) {
            return
        }

        // An interruption that is already pending is not marked again.
        if (isRecoveryPending()) {
            LogUtil.i(TAG) { "markBackgroundInterrupted skipped because recovery is already pending" }
            return
        }
        // The Boolean result is not needed here, unlike in the disconnect path.
        enterUpgradeRecoveryIfNeeded("activity_background")
    }

    fun shouldReturnHomeAfterRecovery(): Boolean {
        return FirmwareUpgradeRecoveryCoordinator.shouldReturnHomeAfterRecovery()
    }

    fun isRecoveryPending(): Boolean {
        return FirmwareUpgradeRecoveryCoordinator.isRecoveryPending()
    }

    /**
     * Records that home navigation for recovery has already been sent, so it is not sent twice.
     */
    fun markRecoveryHomeNavigationDispatched() {
        FirmwareUpgradeRecoveryCoordinator.markHomeNavigationDispatched()
    }

    fun clearUpgradeRecoverySession(reason: String) {
        FirmwareUpgradeRecoveryCoordinator.clear(reason)
    }

    /**
     * Returns the coordinator's answer. The disconnect handler uses it to decide whether to flag
     * home navigation.
     */
    private fun enterUpgradeRecoveryIfNeeded(reason: String): Boolean {
        val sn = syncCurrentDeviceSn(DeviceDataType.USB)
        return FirmwareUpgradeRecoveryCoordinator.markInterrupted(reason, sn)
    }


    /**
     * Cancels downloads, the upload, all timers and the bootloader wait. The recovery session is
     * cleared only when the coordinator does not ask to keep it after the page exits.
     */
    override fun onCleared() {
        super.onCleared()
        HttpDownloader.cancelAllDownloads()
        deviceFileUpload.stopTask()
        TimerUtils.cancelAllTimers()
        stopBoxBootloaderReconnectWaiting("view_model_cleared")
        if (!FirmwareUpgradeRecoveryCoordinator.shouldPreserveAfterUpgradePageExit()) {
            clearUpgradeRecoverySession("view_model_cleared")
        }
    }
}
