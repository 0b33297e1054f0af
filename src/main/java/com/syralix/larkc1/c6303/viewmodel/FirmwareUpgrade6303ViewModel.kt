package com.syralix.larkc1.c6303.viewmodel

import androidx.lifecycle.viewModelScope
import com.syralix.application.common.upgrade.DeviceOTAHelper
import com.syralix.application.common.util.FileUtils
import com.syralix.application.common.util.TimerUtils
import com.syralix.application.httpcommon.entities.Firmware6303Info
import com.syralix.application.httpcommon.http.downer.HttpDownloader
import com.syralix.application.service.ServiceManager
import com.syralix.application.service.listener.DeviceDataType
import com.syralix.blemic.device.DeviceUpgradeCbState
import com.syralix.blemic.operation.upgrade.DeviceUpgradeFileUpload6303
import com.syralix.blemic.operation.upgrade.OnBleUpgradeListener
import com.syralix.larkc1.c6303.ui.Device6303DataManager
import com.syralix.larkc1.c6303.ui.setting.entity.OtaInfoEnum
import com.syralix.larkc1.c6303.ui.setting.util.OtaCommandTimeoutManager
import com.syralix.larkc1.c6303.viewmodel.uistate.FirmwareUpgrade6303UiState
import com.syralix.larkc1.c6303.viewmodel.userintent.FirmwareUpgrade6303Intent
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.sound.command.type.Command6303
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.protocol.core.sound.data.HLDeviceOtaListEntity
import com.syralix.protocol.core.sound.data.HLHotShopOtaFinishEntity
import com.syralix.protocol.core.sound.data.HLOtaAppointDeviceEntity
import com.syralix.protocol.core.sound.data.HLOtaHotShopStartEntity
import com.syralix.protocol.core.sound.data.HLOtaSendDeviceTypeEntity
import com.syralix.protocol.core.sound.data.HLOtaTranStartEntity
import com.syralix.protocol.core.sound.data.HLOtaTranSuspendEntity
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.util.LogUtil
import java.io.File
import java.io.FileInputStream
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class FirmwareUpgrade6303ViewModel : BaseViewModel6303<FirmwareUpgrade6303Intent>() {
    /**
     * Source firmware items, filled by the caller before StartDeviceOta. The list itself is not
     * altered here, but its items are shared with firmwareList, so fileUrl values rewritten to
     * local paths stay in place for the second system and any later run.
     */
    val otaList: MutableList<Firmware6303Info> = mutableListOf()
    /**
     * Mode code from checkDeviceTypes, sent to the device in startOtaForSystem. Only mode 0 goes
     * on to the next system when the queue empties and waits 20 s for the end-transfer reply;
     * other modes run the simulated progress timer instead, and mode 1 also uses the fixed USB
     * packet size.
     */
    private var curDeviceUpgradeMode: Int = 0
    /**
     * Latch so the failure UI state is sent at most once per run; StartDeviceOta clears it, and
     * both download onAllFinish callbacks check it so they stop after a failure.
     */
    private var hasSentOtaFailure = false

    /** 超时管理器，负责管理所有OTA命令的超时发送逻辑 */
    private val timeoutManager = OtaCommandTimeoutManager(this).also { manager ->
        manager.setOnTimeoutError { _, _ ->
            sendOtaFailureState()
        }
    }

    /**
     * Created on first use and shared by the main and hot-shop uploads; packet replies feed its
     * updatePkgSendState, and both a suspend and onCleared stop it.
     */
    internal val deviceFileUpload by lazy {
        DeviceUpgradeFileUpload6303()
    }

    /**
     * 统一发送OTA失败状态，避免重复发送相同状态
     */
    internal fun sendOtaFailureState() {
        // Timeouts, refused commands, download errors and a user exit can all report failure in
        // the same run; only the first one reaches the UI.
        if (hasSentOtaFailure) {
            LogUtil.i(TAG) { "sendOtaFailureState: \u5df2\u53d1\u9001\u8fc7\u9519\u8bef\u72b6\u6001\uff0c\u8df3\u8fc7\u91cd\u590d\u53d1\u9001" }
            return
        }
        hasSentOtaFailure = true
        sendUiState {
            FirmwareUpgrade6303UiState.DeviceOTAErrorState(OtaInfoEnum.DeviceUpgradeState.OTA_FAILURE)
        }
    }

    /**
     * Working queue for one system: refilled from otaList by startOtaForSystem and consumed from
     * the front by appointDeviceStartOta.
     */
    internal val firmwareList: MutableList<Firmware6303Info> = mutableListOf()

    // 当前升级的系统: 0x00是4T4R升级, 0x01是2T2R升级
    var currentUpdateSystem: Int = 0
    /**
     * Read from the last heartbeat at start; it sets the system order used by StartDeviceOta,
     * getNextSystemType and getCurrentSystemNumber.
     */
    private var isCurDevice4t4r: Boolean = true
    /**
     * Set true only by a successful suspend reply; while it is true, handleUserIntent drops every
     * intent except UserExitUpgrade and handleNotification drops every reply except the suspend
     * reply.
     */
    private var isSuspended: Boolean = false

    /**
     * Item now being transferred, taken from the head of firmwareList; getCurrentFileUrl reads its
     * 4T4R or 2T2R path depending on currentUpdateSystem.
     */
    internal var curOtaFwBean: Firmware6303Info? = null
    /**
     * Tick counter of startUpgradeTimer, reset to 0 by the timer's finish callback.
     */
    private var progress: Float = 0.0f

    // 总传输数量
    internal var totalTransmissionSize = 0

    /**
     * Checked when a transfer-start reply succeeds: if it is set, no second upload is started. A
     * suspend clears it.
     */
    internal var isSendingFwPkt = false
    /**
     * Twenty-second watchdog started on each SENDING upgrade reply; each newer SENDING reply
     * replaces it, and SUCCESS, failure, a suspend or clearing of viewModelScope cancels it.
     */
    private var sendingWatchdogJob: Job? = null

    /**
     * Set to true by a successful suspend, together with isSendingFwPkt being cleared.
     */
    internal var isEndingFwTran = false
    /**
     * Hot-shop firmware item, kept only when the receiver is a camera Rx; once every system has
     * finished, a non-null value starts the hot-shop download instead of reporting success.
     */
    private var hotShopInfo: Firmware6303Info? = null
    /**
     * Becomes the third field of the send-type entity, so the device is told at the start whether
     * a hot-shop stage will follow.
     */
    private var hasHotShopOta = false

    /**
     * Handles user intents: it starts a run, asks the device to suspend, or ends the run as failed
     * when the user exits.
     */
    override suspend fun handleUserIntent(intent: FirmwareUpgrade6303Intent) {
        // 暂停状态下忽略所有非退出 ota 的命令
        if (isSuspended && intent !is FirmwareUpgrade6303Intent.UserExitUpgrade) {
            LogUtil.i(TAG) { "isSuspended=true, skip intent=${intent.javaClass.simpleName}" }
            return
        }
        when (intent) {
            is FirmwareUpgrade6303Intent.StartDeviceOta -> {
                // The hot-shop stage is used only with a camera Rx; for other receivers a hot shop
                // passed in the intent is dropped.
                if (Device6303DataManager.isCameraRx()) {
                    hotShopInfo = intent.hotShop
                    hasHotShopOta = intent.hotShop != null
                } else {
                    hotShopInfo = null
                    hasHotShopOta = false
                }
                // Example: items for RX and TX that both have URLs give mode 1; a single RX item
                // gives mode 0.
                curDeviceUpgradeMode = checkDeviceTypes(otaList)
                // A missing heartbeat is treated as a 4T4R device.
                isCurDevice4t4r = Device6303DataManager.heartBeatDataFlow.value?.is4t4r ?: true
                // Example: a 4T4R device with any 2T2R firmware starts on system 1 and later moves
                // to system 0; a 2T2R device always starts on system 0.
                val has2t2r = otaList.any { it.info2t2r != null }
                currentUpdateSystem = when {
                    // 4T4R 设备先升级 2T2R（0x01），再升级 4T4R（0x00）
                    isCurDevice4t4r && has2t2r -> 1
                    else -> 0
                }
                // Both flags are reset so that a new run can report failure again and is not
                // filtered as suspended.
                hasSentOtaFailure = false
                isSuspended = false
                // Only the send-type command goes out here; the device's
                // DeviceOtaSendTypeResponseData reply is what starts the downloads.
                startOtaForSystem(currentUpdateSystem)
            }

            is FirmwareUpgrade6303Intent.StopUpgrade -> {
                // Only the request is sent here; the actual cleanup waits for a successful
                // HlFirmwareTranSuspendResponse.
                obtainMessenger().firmwareTranSuspend(HLOtaTranSuspendEntity())
            }

            is FirmwareUpgrade6303Intent.UserExitUpgrade -> {
                // 用户退出升级，发送失败状态
                sendOtaFailureState()
            }
            else -> {}
        }
    }

    /**
     * Returns 2 when any item has 2T2R firmware and any item also needs 4T4R work, otherwise 1.
     */
    fun getTotalSystemCount(): Int {
        val has2t2r = otaList.any { it.info2t2r != null }
        val need4t4r = otaList.any { it.isNeedUpgrade || it.info != null }
        return if (has2t2r && need4t4r) 2 else 1
    }

    /**
     * Position of the running system within the run: when there are two systems, the one the
     * device starts with is 1 and the other is 2.
     */
    fun getCurrentSystemNumber(): Int {
        // 仅单系统升级（例如 4T4R 没有 2T2R 固件），显示始终从 1 开始。
        if (getTotalSystemCount() == 1) return 1

        // 若当前只升级 4T4R（index=0），则为系统2(后续升级)；若是升级 2T2R（index=1），则为系统1(先升级)。
        val expectedSystemIndex = if (isCurDevice4t4r) 1 else 0
        // Example: on a 4T4R device, system index 1 gives 1 and index 0 gives 2; on a 2T2R device,
        // index 0 gives 1 and index 1 gives 2.
        return if (currentUpdateSystem == expectedSystemIndex) 1 else 2
    }

    /**
     * Restarts the pipeline for one system: rebuilds the queue from otaList and tells the device
     * the mode, the system and whether a hot shop follows. It is called at start and again from
     * both places where a system finishes and getNextSystemType returns a value.
     */
    private fun startOtaForSystem(system: Int) {
        currentUpdateSystem = system
        LogUtil.i(TAG) {
            "startOtaForSystem mode=$curDeviceUpgradeMode system=$currentUpdateSystem is4t4r=$isCurDevice4t4r hasHotShopOta=$hasHotShopOta"
        }
        // Each system walks the full otaList again; items with no firmware for this system are
        // skipped later in appointDeviceStartOta.
        firmwareList.clear()
        firmwareList.addAll(otaList)
        firmwareList.forEach { LogUtil.i(TAG) { "otaList device = $it" } }
        LogUtil.i(TAG) { "firmwareList size = ${firmwareList.size}" }
        // The hot-shop flag is 1 only for a camera Rx that has a hot-shop item.
        val sendTypeEntity = HLOtaSendDeviceTypeEntity(
            curDeviceUpgradeMode,
            currentUpdateSystem,
            if (Device6303DataManager.isCameraRx() && hasHotShopOta) 1 else 0
        )
        obtainMessenger().otaSendType(sendTypeEntity)
    }

    /**
     * Downloads the single hot-shop file or reuses a cached copy, then, unless the run has already
     * failed, asks the device to start the hot-shop transfer. With a cached file, both lists
     * passed to the downloader are empty.
     */
    private fun startDownloadHotShopFiles() {
        val hotShop = hotShopInfo ?: return
        val serverUrlList = mutableListOf<String>()
        val localFilePathList = mutableListOf<String>()
        // The cache path is external root / ota / packageCode / versionValue plus the extension of
        // the URL's file name, the same layout as startDownloadOtaFiles, so a file fetched once is
        // found again.
        val localFilePath = "${FileUtils.getExternalRootPath()}${File.separator}ota${File.separator}${hotShop.info.packageCode}${File.separator}${
            hotShop.info.versionValue
        }.${FileUtils.getFileExtension(DeviceOTAHelper.getFileNameFromUrl(hotShop.info.fileUrl))}"
        // When the file is cached, fileUrl is pointed at the local file, so the later File reads
        // in notifyDownloadOtaHotShop and the upload use it.
        if (FileUtils.isFileExists(localFilePath)) {
            LogUtil.i(TAG) { "StartDeviceOta localFilePath:: isFileExists" }
            hotShop.info.fileUrl = localFilePath
        } else {
            serverUrlList.add(hotShop.info.fileUrl)
            localFilePathList.add(localFilePath)
        }
        LogUtil.i(TAG) { "StartDeviceOta serverUrlList:: ${serverUrlList.size}" }
        LogUtil.i(TAG) { "StartDeviceOta localFilePathList:: ${localFilePathList.size}" }
        HttpDownloader.downloadFilesSequentially(
            serverUrlList,
            localFilePathList,
            true,
            object : HttpDownloader.SequentialDownloadListener {
                override fun onStart() {
                    LogUtil.i(TAG) { "StartDeviceOta downloadFilesSequentially onStart" }
                }

                override fun onProgress(url: String?, progress: Int) {
                    val info = if (hotShop.info.fileUrl == url) hotShop else return
                }

                // From here on fileUrl holds the local path that notifyDownloadOtaHotShop, the
                // upload and the sum32 step open.
                override fun onFinish(url: String?, realFilePath: String?) {
                    LogUtil.i(TAG) { "StartDeviceOta downloadFilesSequentially onFinish realFilePath:: $realFilePath" }
                    hotShop.info.fileUrl = realFilePath!!
                }

                override fun onAllFinish() {
                    LogUtil.i(TAG) { "StartDeviceOta downloadFilesSequentially onAllFinish" }
                    // The downloader ends with onAllFinish after a failure too; a failed download
                    // has already ended the upgrade.
                    if (hasSentOtaFailure) return
                    // 通知设备开始升级热点
                    notifyDownloadOtaHotShop()
                }

                // A download failure ends the whole run; the hasSentOtaFailure check in
                // onAllFinish then stops the hot-shop notify.
                override fun onFail(url: String?, errorInfo: String?) {
                    LogUtil.e(TAG) { "StartDeviceOta downloadFilesSequentially onFail errorInfo:: $errorInfo" }
                    sendOtaFailureState()
                }
            }
        )
    }

    /**
     * Downloads the current system's firmware: 4T4R URLs from info when currentUpdateSystem is 0,
     * 2T2R URLs from info2t2r otherwise. Cached files are reused and left out of the download, and
     * each finished download rewrites the item's URL to its local path, so later steps open files
     * rather than URLs.
     */
    private fun startDownloadOtaFiles() {
        val urllist: MutableList<String> = mutableListOf()
        val localPathList: MutableList<String> = mutableListOf()
        // urllist:: 服务的固件下载地址路径 localPathList:: 本地存储的固件路径
        var currentDownloadSize = 0
        // Items with an empty 4T4R URL are not downloaded; appointDeviceStartOta skips them as
        // well.
        if (currentUpdateSystem == 0) {
            firmwareList.forEach { info ->
                if (info.info.fileUrl.isEmpty()) return@forEach
                // 获取本地存储的路径
                val localFilePath =
                    "${FileUtils.getExternalRootPath()}${File.separator}ota${File.separator}${info.info.packageCode}${File.separator}${info.info.versionValue}.${
                        FileUtils.getFileExtension(
                            DeviceOTAHelper.getFileNameFromUrl(info.info.fileUrl)
                        )
                    }"
                LogUtil.i(TAG) { "StartDeviceOta localFilePath:: $localFilePath" }
                if (FileUtils.isFileExists(localFilePath)) {
                    LogUtil.i(TAG) { "StartDeviceOta localFilePath:: isFileExists" }
                    info.info.fileUrl = localFilePath
                } else {
                    urllist.add(info.info.fileUrl)
                    localPathList.add(localFilePath)
                }
            }
        } else {
            // 处理2t2r
            firmwareList.forEach { info ->
                if (info.info2t2r != null) {
                    // Items without 2T2R firmware are left out here, and appointDeviceStartOta
                    // skips them for system 1.
                    val info2t2r = info.info2t2r!!
                    val localFilePath =
                        "${FileUtils.getExternalRootPath()}${File.separator}ota${File.separator}${info2t2r.packageCode}${File.separator}${info2t2r.versionValue}.${
                            FileUtils.getFileExtension(
                                DeviceOTAHelper.getFileNameFromUrl(info2t2r.fileUrl)
                            )
                        }"
                    LogUtil.i(TAG) { "StartDeviceOta localFilePath 2t2r:: $localFilePath" }
                    if (FileUtils.isFileExists(localFilePath)) {
                        LogUtil.i(TAG) { "StartDeviceOta localFilePath 2t2r:: isFileExists" }
                        info.info2t2r!!.fileUrl = localFilePath
                    } else {
                        urllist.add(info.info2t2r!!.fileUrl)
                        localPathList.add(localFilePath)
                    }
                }
            }
        }

        LogUtil.i(TAG) { "StartDeviceOta serverUrlList:: ${urllist.size}" }
        LogUtil.i(TAG) { "StartDeviceOta localFilePathList:: ${localPathList.size}" }

        // The two lists stay index-aligned: the n-th URL is saved to the n-th local path.
        HttpDownloader.downloadFilesSequentially(
            urllist,
            localPathList,
            true,
            object : HttpDownloader.SequentialDownloadListener {
                override fun onStart() {
                    LogUtil.i(TAG) { "StartDeviceOta downloadFilesSequentially onStart" }
                }

                override fun onProgress(url: String?, progress: Int) {
                    // Overall percent is the finished files' share plus the current file's share.
                    // Example: 2 files, the first done and the second at 50 gives a base of 1/2,
                    // which is 50, plus an average of 50/2 = 25, so 75.
                    val baseProgress = currentDownloadSize.toFloat() / urllist.size.toFloat()
                    //单个文件下载的进度 / 文件数
                    val averageProgress = (progress.toFloat() / urllist.size.toFloat()).toInt()
                    val per = baseProgress * 100.0f + averageProgress
                    // 找到当前系统对应的info
                    val info = firmwareList.find {
                        if (currentUpdateSystem == 0) {
                            it.info.fileUrl == url
                        } else {
                            it.info2t2r?.fileUrl == url
                        }
                    } ?: return
                    sendUiState {
                        FirmwareUpgrade6303UiState.DeviceUpgradeState(
                            OtaInfoEnum.DeviceUpgradeState.OTA_DOWNLOADING,
                            per.coerceIn(0f, 100f).toInt()
                        )
                    }
                }

                // currentDownloadSize is raised before the lookup, so the progress base still
                // counts the file even when no item matches.
                override fun onFinish(url: String?, realFilePath: String?) {
                    LogUtil.i(TAG) { "StartDeviceOta downloadFilesSequentially onFinish realFilePath:: $realFilePath" }
                    //下载完成一个文件 +1
                    currentDownloadSize++
                    val info = firmwareList.find {
                        if (currentUpdateSystem == 0) {
                            it.info.fileUrl == url
                        } else {
                            it.info2t2r?.fileUrl == url
                        }
                    } ?: return
                    // The saved path goes into the field of the running system, the one
                    // getCurrentFileUrl reads later.
                    if (currentUpdateSystem == 1) {
                        info.info2t2r!!.fileUrl = realFilePath!!
                    } else {
                        info.info.fileUrl = realFilePath!!
                    }
                }

                override fun onAllFinish() {
                    LogUtil.i(TAG) { "StartDeviceOta downloadFilesSequentially onAllFinish" }
                    // A failed download has already sent the failure state, so the transfer is not
                    // started.
                    if (hasSentOtaFailure) return
                    // Counts every queued item, including items that will be skipped for lacking
                    // firmware of this system.
                    totalTransmissionSize = firmwareList.size
                    // 开始升级
                    appointDeviceStartOta()
                }

                override fun onFail(url: String?, errorInfo: String?) {
                    LogUtil.e(TAG) { "StartDeviceOta downloadFilesSequentially onFail errorInfo:: $errorInfo" }
                    val info = firmwareList.find {
                        if (currentUpdateSystem == 0) {
                            it.info.fileUrl == url
                        } else {
                            it.info2t2r?.fileUrl == url
                        }
                    }
                    // The failing item is marked DOWN_FAILURE when it can be found; the run-level
                    // failure is sent either way.
                    if (info != null) {
                        sendUiState {
                            FirmwareUpgrade6303UiState.DeviceSingleUpgradeState(
                                info.deviceType,
                                OtaInfoEnum.DeviceUpgradeState.DOWN_FAILURE
                            )
                        }
                    }
                    sendOtaFailureState()
                }
            })
    }

    /**
     * Takes the next item from the queue and sends its download notify; replies then drive the
     * transfer, and a successful end-transfer reply calls this again for the following item. With
     * an empty queue it closes the current system instead.
     */
    private fun appointDeviceStartOta() {
        // 待升级列表为空时结束当前系统的流程
        if (firmwareList.isEmpty()) {
            // Modes other than 0 show simulated progress from startUpgradeTimer; mode 0 moves on
            // to the next system, then the hot-shop stage, then success.
            if (curDeviceUpgradeMode != 0) {
                // 单升级模式，固件上传完成后使用固定时间模拟升级进度
                startUpgradeTimer()
            } else {
                getNextSystemType()?.also { nextSystem ->
                    startOtaForSystem(nextSystem)
                } ?: run {
                    // 所有系统升级完成，检查是否有热点OTA
                    if (hotShopInfo != null) {
                        // 开始热点OTA流程
                        startDownloadHotShopFiles()
                    } else {
                        // The UI shows 100% for one second before the finish state.
                        viewModelScope.launch {
                            sendUiState {
                                FirmwareUpgrade6303UiState.DeviceUpgradeState(
                                    OtaInfoEnum.DeviceUpgradeState.OTA_UPGRADING,
                                    100
                                )
                            }
                            delay(1_000)
                            sendUiUpgradeSuccess()
                        }
                        LogUtil.i(TAG) { "DeviceOtaNotifyResponseData:: \u5347\u7ea7\u6d41\u7a0b\u6210\u529f" }
                    }
                }
            }
            LogUtil.i(TAG) { "  appointDeviceStartOta but no firmwareList" }
            return
        }

        // 从队列头取出第一个（保留原始顺序）
        curOtaFwBean = firmwareList.removeAt(0)

        // An RX or RX_SUB item empties the rest of the queue, so it is the last transfer of this
        // system. Example: for a queue of TX, RX, RX_SUB, TX is sent first, then RX is taken and
        // RX_SUB is dropped.
        when (curOtaFwBean?.deviceType) {
            DeviceControlConstant.Device6303Type.RX -> {
                firmwareList.clear()
            }

            DeviceControlConstant.Device6303Type.RX_SUB -> firmwareList.clear()

            else -> {}
        }
        val fileUrl = curOtaFwBean?.info?.fileUrl
        // Items with no firmware for the running system are skipped by recursing; if that item was
        // the last one, the empty-queue branch runs. A null 4T4R URL does not trigger this skip.
        if ((currentUpdateSystem == 0 && fileUrl != null && fileUrl.isEmpty()) || (currentUpdateSystem == 1 && curOtaFwBean?.info2t2r == null)) {
            LogUtil.i(TAG) { "appointDeviceStartOta curOtaFwBean fileUrl is empty currentUpdateSystem = $currentUpdateSystem curOtaFwBean = $curOtaFwBean" }
            appointDeviceStartOta()
            return
        }
        LogUtil.i(TAG) { "appointDeviceStartOta curOtaFwBean:: ${curOtaFwBean?.deviceType}" }
        val entity = HLOtaAppointDeviceEntity(curOtaFwBean?.deviceType?.value ?: 0)
        LogUtil.i(TAG) { "appointDeviceStartOta appointEntity:: devType=${entity.devType}" }
        // TX items get the remote notify, and RX or RX_SUB items get the Rx notify; a successful
        // reply to either leads to startFirmwareTranInterval. Other device types send nothing and
        // leave the chain waiting.
        when (curOtaFwBean?.deviceType) {
            DeviceControlConstant.Device6303Type.TX -> {
                // 4007
                notifyDownloadOtaRemote()
            }
            DeviceControlConstant.Device6303Type.RX_SUB, DeviceControlConstant.Device6303Type.RX -> {
                // 4006
                notifyDownloadOtaRx()
            }
            else -> {

            }
        }
    }

    /**
     * The reply is matched through markCommandResponseReceived with the same command id; a timeout
     * reported by timeoutManager ends the run through the error callback set when the manager was
     * built.
     */
    private fun notifyDownloadOtaRx() {
        timeoutManager.sendCommandWithTimeout(
            commandId = Command6303.CMD_APP_OTA_DOWNLOAD_RX.value,
            timeout = 5000
        ) {
            LogUtil.i(TAG) { "sendCommand notifyDownloadOtaRx 4006" }
            obtainMessenger().notifyDownloadOtaRx()
        }
    }

    private fun notifyDownloadOtaRemote() {
        timeoutManager.sendCommandWithTimeout(
            commandId = Command6303.CMD_APP_OTA_NOTIFY_DOWNLOAD_REMOTE.value,
            timeout = 5000
        ) {
            LogUtil.i(TAG) { "sendCommand notifyDownloadOtaRemote 4007" }
            obtainMessenger().notifyDownloadOtaRemote()
        }
    }

    /**
     * Tells the device the hot-shop image size and version numbers before the upload starts; a
     * refused reply sends this command again.
     */
    private fun notifyDownloadOtaHotShop() {
        timeoutManager.sendCommandWithTimeout(
            commandId = Command6303.CMD_APP_OTA_NOTIFY_DOWNLOAD_HOTSHOP.value,
            timeout = 5000
        ) {
            LogUtil.i(TAG) { "sendCommand notifyDownloadOtaHotShop 4011" }
            // Without a hot-shop item, nothing is sent.
            val infoInfo = hotShopInfo ?: return@sendCommandWithTimeout
            val file = File(infoInfo.info.fileUrl)
            val bytes = file.readBytes()
            val entity = HLOtaHotShopStartEntity(bytes.size, extractVersionNumbers(infoInfo.info.versionName))
            obtainMessenger().notifyDownloadOtaHotShop(entity)
        }
    }

    /**
     * Each hot-shop packet goes out under its own 5 s timeout; its reply is passed to
     * deviceFileUpload.updatePkgSendState.
     */
    internal fun sendHotShopFirmwareTranPkt(data: ByteArray) {
        timeoutManager.sendCommandWithTimeout(
            commandId = Command6303.CMD_APP_HOTSHOP_FIRMWARE_TRAN_PACKAGE.value,
            timeout = 5000
        ) {
            obtainMessenger().sendHotShopFirmwareTranPkt(data)
        }
    }

    /**
     * Sends the transfer start for the current item after a 3 s delay; nothing is sent when the
     * item has no file path for this system. A refused start reply calls this again.
     */
    private fun startFirmwareTranInterval() {
        if (getCurrentFileUrl().isNotEmpty()) {
            timeoutManager.sendCommandWithTimeout(
                commandId = Command6303.CMD_APP_FIRMWARE_TRAN_START.value,
                sendDelay = 3_000,
                timeout = 5000,
            ) {
                startFirmwareTranInner()
            }
        }
    }

    private fun startFirmwareTranInner() {
        if (getCurrentFileUrl().isNotEmpty()) {
            val file = File(getCurrentFileUrl())
            // The start entity is built from the file size; the packet size and CRC in the log are
            // read back from that entity.
            val fileSize = file.readBytes().size
            val entity = HLOtaTranStartEntity(fileSize)
            LogUtil.i(TAG) { "startFirmwareTranInner startEntity:: type = ${curOtaFwBean!!.deviceType} fileSize=${entity.firmwareSize}, packetSize=${entity.packageSize}, fileCrc=${entity.firmwareCrc}" }
            obtainMessenger().startFirmwareTran(entity)
        }
    }

    /**
     * Ends the hot-shop transfer by sending the file's sum32 after a 3 s delay; a refused reply
     * repeats it.
     */
    internal fun startHotShopEndTranInterval() {
        timeoutManager.sendCommandWithTimeout(
            commandId = Command6303.CMD_APP_HOT_SHOP_OTA_NOTIFY_DEVICE.value,
            sendDelay = 3_000,
            timeout = 5000
        ) {
            LogUtil.i(TAG) { "sendCommand startHotShopEndTranInterval 4013" }
            val file = File(hotShopInfo!!.info.fileUrl)
            // 计算文件的sum32
            val sum32 = file.calculateSum32()
            obtainMessenger().notifyHotShopOtaDevices(
                // 结束传输
                HLHotShopOtaFinishEntity(sum32.toInt())
            )
        }
    }

    // 通知设备固件传输结束
    internal fun startEndTranInterval() {
        // End-of-transfer notify, sent 3 s after the call with up to 2 tries; mode 0 waits 20 s
        // per try and other modes 5 s. A refused reply sends it again.
        timeoutManager.sendCommandWithTimeout(
            commandId = Command6303.CMD_APP_OTA_NOTIFY_DEVICE.value,
            sendDelay = 3_000,
            timeout = if (curDeviceUpgradeMode == 0) 20_000L else 5000L,
            maxTryCount = 2
        ) {
            obtainMessenger().notifyOtaDevices(HLDeviceOtaListEntity())
        }
    }

    /**
     * Packet of the main firmware, one per call from the upload listener, each under a 5 s
     * timeout.
     */
    internal fun sendFirmwareTranPkt(data: ByteArray) {
        timeoutManager.sendCommandWithTimeout(
            commandId = Command6303.CMD_APP_FIRMWARE_TRAN_PACKAGE.value,
            timeout = 5000
        ) {
            obtainMessenger().sendFirmwareTranPkt(data)
        }
    }

    // 更新处理，业务通知更新入口
    override suspend fun handleNotification(
        result: IProtocolData,
        type: DeviceDataType
    ) {
        // 暂停状态下忽略非暂停回复的状态更新，避免暂停后仍根据图/通知推进并发送命令
        if (isSuspended && result !is ProtocolData.HlFirmwareTranSuspendResponse) {
            LogUtil.i(TAG) { "isSuspended=true, skip notification=${result.javaClass.simpleName}" }
            return
        }

        // Each reply first marks its command answered in timeoutManager, so the pending timeout
        // for it stops, and then starts the next step.
        when (result) {
            is ProtocolData.HlFirmwareTranSuspendResponse -> {
                LogUtil.i(TAG) { "HlFirmwareTranSuspendResponse = ${result.isSuc}" }
                // Only a successful suspend reply stops the run; a refused one leaves everything
                // running.
                if (result.isSuc) {
                    // 暂停成功：立即停止一切，发送失败状态到 UI，不等待后续回复
                    isSuspended = true
                    // Every source of further commands is stopped: downloads, the uploader,
                    // pending timeouts, the watchdog and the simulated progress timer.
                    HttpDownloader.cancelAllDownloads()
                    deviceFileUpload.stopTask()
                    timeoutManager.clearAll()
                    sendingWatchdogJob?.cancel()
                    TimerUtils.cancelTimer(TAG_UPGRADE)
                    isSendingFwPkt = false
                    isEndingFwTran = true
                    // Once isSuspended is set, later replies are dropped, so this failure is the
                    // last UI state of the run unless a failure was already sent.
                    sendOtaFailureState()
                }
            }

            is ProtocolData.DeviceOtaNotifyResponseData -> {
                timeoutManager.markCommandResponseReceived(Command6303.CMD_APP_OTA_NOTIFY_DEVICE.value)
                LogUtil.i(TAG) { "DeviceOtaNotifyResponseData:: ${result.isSuc}" }
                // A refused notify reply resends the end-transfer command; success moves on to the
                // next queued item.
                if (result.isSuc) {
                    // A success reply with no current item does nothing.
                    curOtaFwBean?.also {
                        // In mode 0 the UI shows 100% for 500 ms before OTA_START is sent for the
                        // device type.
                        viewModelScope.launch {
                            if (curDeviceUpgradeMode == 0) {
                                sendUiState {
                                    FirmwareUpgrade6303UiState.DeviceUpgradeState(
                                        OtaInfoEnum.DeviceUpgradeState.OTA_UPGRADING,
                                        100
                                    )
                                }
                                delay(500)
                            }
                            sendUiState {
                                FirmwareUpgrade6303UiState.DeviceSingleUpgradeState(
                                    curOtaFwBean!!.deviceType,
                                    OtaInfoEnum.DeviceUpgradeState.OTA_START
                                )
                            }
                        }
                        // 处理下一个
                        appointDeviceStartOta()
                    }
                } else {
                    // 发送结束命令
                    startEndTranInterval()
                }
            }

            is ProtocolData.DeviceOtaDownloadRxResponseData -> {
                timeoutManager.markCommandResponseReceived(Command6303.CMD_APP_OTA_DOWNLOAD_RX.value)
                LogUtil.i(TAG) { "DeviceOtaAppointResponseData:: ${result.isSuc}" }
                // Success starts the transfer after its delay; a refused reply ends the run.
                if (result.isSuc) {
                    startFirmwareTranInterval()
                } else {
                    sendOtaFailureState()
                }
            }

            is ProtocolData.DeviceOtaTranStartResponseData -> {
                timeoutManager.markCommandResponseReceived(Command6303.CMD_APP_FIRMWARE_TRAN_START.value)
                LogUtil.i(TAG) {
                    "DeviceOtaTranStartResponseData:: ${result.isSuc} curOtaFwBean = ${curOtaFwBean != null}"
                }
                if (result.isSuc) {
                    // Prevents a repeated start reply from starting a second upload.
                    if (isSendingFwPkt) {
                        return
                    }
                    // rom机的固件传输文件
                    if (getCurrentFileUrl().isNotEmpty()) {
                        // The file is streamed into the uploader; the flow is collected in
                        // viewModelScope, and each state it emits goes to handleOtaTranStartState.
                        startUploadListener(FileInputStream(File(getCurrentFileUrl()))).onEach { state ->
                            handleOtaTranStartState(state)
                        }.launchIn(viewModelScope)
                    }
                } else {
                    // A refused start reply retries the start command after another 3 s delay.
                    startFirmwareTranInterval()
                }
            }

            is ProtocolData.DeviceOtaTranSend6303ResponseData -> {
                timeoutManager.markCommandResponseReceived(Command6303.CMD_APP_FIRMWARE_TRAN_PACKAGE.value)
                val isSuc = result.value.isSuc
                // Packet acknowledgements of the main transfer reach the uploader with their
                // success flag.
                deviceFileUpload.updatePkgSendState(isSuc, 0)
            }

            is ProtocolData.DeviceOtaUpgradeFinishResponseData -> {
                timeoutManager.markCommandResponseReceived(Command6303.CMD_APP_OTA_UPGRADE_NOTIFY_FINISH.value)
                LogUtil.i(TAG) { "DeviceOtaUpgradeFinishResponseData:: ${result.state}" }
                // Final upgrade result: SUCCESS finishes the system, SENDING means the device is
                // still working, and any other value fails the run.
                when (result.state) {
                    DeviceControlConstant.SendResult.SUCCESS.value -> {
                        // SUCCESS：结束看门狗Job
                        sendingWatchdogJob?.cancel()
                        TimerUtils.cancelTimer(TAG_UPGRADE)
                        sendUiState {
                            FirmwareUpgrade6303UiState.DeviceUpgradeState(
                                OtaInfoEnum.DeviceUpgradeState.OTA_UPGRADING,
                                100
                            )
                        }
                        // Same continuation as the empty-queue branch of appointDeviceStartOta:
                        // next system, else hot shop, else success.
                        getNextSystemType()?.also { nextSystem ->
                            startOtaForSystem(nextSystem)
                        } ?: run {
                            // 所有系统升级完成，检查是否有热点OTA
                            if (hotShopInfo != null) {
                                // 开始热点OTA流程
                                startDownloadHotShopFiles()
                            } else {
                                sendUiUpgradeSuccess()
                            }
                        }
                    }

                    DeviceControlConstant.SendResult.SENDING.value -> {
                        // SENDING：每次新回复先取消旧看门狗，再启动新的20s看门狗Job
                        sendingWatchdogJob?.cancel()
                        // If no newer SENDING reply or final result arrives within 20 s, the
                        // device is asked for its upgrade state.
                        sendingWatchdogJob = viewModelScope.launch {
                            delay(20_000)
                            LogUtil.i(TAG) { "400a SENDING \u8d85\u8fc720s\u672a\u66f4\u65b0\uff0c\u4e3b\u52a8\u67e5\u8be2\u5347\u7ea7\u8fdb\u5ea6" }
                            obtainMessenger().checkOtaUpgradeState()
                        }
                    }

                    else -> { // Failure：结束看门狗Job，报错
                        sendingWatchdogJob?.cancel()
                        sendOtaFailureState()
                    }
                }
            }

            is ProtocolData.DeviceOtaDownloadRemoteResponseData -> {
                timeoutManager.markCommandResponseReceived(Command6303.CMD_APP_OTA_NOTIFY_DOWNLOAD_REMOTE.value)
                LogUtil.i(TAG) { "DeviceOtaDownloadRemoteResponseData:: ${result.isSuc}" }
                if (result.isSuc) {
                    startFirmwareTranInterval()
                } else {
                    // A refused remote notify marks the item failed in the UI, but it neither
                    // sends the run-level failure nor moves on.
                    if (curOtaFwBean != null) {
                        sendUiState {
                            FirmwareUpgrade6303UiState.DeviceSingleUpgradeState(
                                curOtaFwBean!!.deviceType,
                                OtaInfoEnum.DeviceUpgradeState.OTA_FAILURE
                            )
                        }
                    }
                }
            }

            is ProtocolData.DeviceOtaDownloadHotShopResponseData -> {
                timeoutManager.markCommandResponseReceived(Command6303.CMD_APP_OTA_NOTIFY_DOWNLOAD_HOTSHOP.value)
                LogUtil.i(TAG) { "DeviceOtaDownloadHotShopResponseData:: ${result.isSuc}" }
                // Success opens the hot-shop file and uploads it, collecting with an empty body
                // only to keep the flow running; a refused reply resends the hot-shop notify.
                if (result.isSuc) {
                    if (hotShopInfo != null) {
                        val fileStream = FileInputStream(File(hotShopInfo!!.info.fileUrl))
                        viewModelScope.launch {
                            startHotShopUploadListener(fileStream).collect {}
                        }
                    }
                } else {
                    // 热点OTA失败
                    notifyDownloadOtaHotShop()
                }
            }

            is ProtocolData.DeviceOtaHotShopTranSend6303ResponseData -> {
                timeoutManager.markCommandResponseReceived(Command6303.CMD_APP_HOTSHOP_FIRMWARE_TRAN_PACKAGE.value)
                val isSuc = result.value.isSuc
                deviceFileUpload.updatePkgSendState(isSuc, 0)
            }

            is ProtocolData.DeviceOtaSendTypeResponseData -> {
                LogUtil.i(TAG) { "DeviceOtaSendTypeResponseData:: ${result.isSuc}" }
                if (result.isSuc) {
                    // The send-type reply is what starts the downloads for the system.
                    startDownloadOtaFiles()
                } else {
                    sendOtaFailureState()
                }
            }

            is ProtocolData.DeviceHotShopOtaNotifyResponseData -> {
                timeoutManager.markCommandResponseReceived(Command6303.CMD_APP_HOT_SHOP_OTA_NOTIFY_DEVICE.value)
                LogUtil.i(TAG) { "DeviceHotShopOtaNotifyResponseData:: ${result.isSuc}" }
                // A successful hot-shop end notify is the last step of a run that has a hot shop;
                // a refused one repeats the notify.
                if (result.isSuc) {
                    sendUiUpgradeSuccess()
                } else {
                    // 热点OTA通知设备失败，重试
                    startHotShopEndTranInterval()
                }
            }
        }
    }

    /**
     * Returns the path or URL of the running item for the current system, or an empty string when
     * there is no item or no firmware for it; callers treat an empty string as nothing to send.
     */
    fun getCurrentFileUrl(): String {
        if (curOtaFwBean == null) return ""
        return if (currentUpdateSystem == 1) {
            curOtaFwBean!!.info2t2r?.fileUrl ?: ""
        } else {
            curOtaFwBean!!.info?.fileUrl ?: ""
        }
    }

    // 获取下一个系统类型
    private fun getNextSystemType(): Int? {
        // 4T4R devices go from system 1 to 0, and 2T2R devices from 0 to 1; null means no system
        // is left. Example: a 4T4R device on system 0 gets null.
        if (isCurDevice4t4r) {
            return if (currentUpdateSystem == 1) 0 else null
        } else {
            return if (currentUpdateSystem == 0) 1 else null
        }
    }

    // 发送升级完成成功的 UI 状态（统一入口）
    private fun sendUiUpgradeSuccess() {
        // Used by both the plain completion path and the hot-shop completion path.
        sendUiState { FirmwareUpgrade6303UiState.DeviceUpgradeTaskFinish(true) }
    }

    // 发送数据监听器
    private fun startUploadListener(fileStream: FileInputStream): Flow<DeviceUpgradeCbState> =
        createUploadFlow(
            fileStream,
            curOtaFwBean!!.info.fileUrl,
            ::sendFirmwareTranPkt,
            ::startEndTranInterval
        )

    // 热点OTA发送数据监听器
    private fun startHotShopUploadListener(fileStream: FileInputStream): Flow<DeviceUpgradeCbState> =
        createUploadFlow(
            fileStream,
            hotShopInfo!!.info.fileUrl,
            ::sendHotShopFirmwareTranPkt,
            ::startHotShopEndTranInterval
        )

    // 共享的上传Flow创建逻辑
    private fun createUploadFlow(
        fileStream: FileInputStream,
        fileUrl: String,
        onSendPkt: (ByteArray) -> Unit,
        onEndTran: () -> Unit
    ): Flow<DeviceUpgradeCbState> = callbackFlow {
        LogUtil.i(TAG) { "createUploadFlow: ${FileUtils.getFileName(fileUrl)}" }
        // The listener gets this view model, the flow's producer scope and the two callbacks, so
        // the packet command and the end command differ between the main and hot-shop uploads
        // while the rest of the logic is shared.
        deviceFileUpload.startTask(
            fileStream,
            getPktSendSize(),
            FirmwareUpgrade6303ViewModelUploadFlowListener(this@FirmwareUpgrade6303ViewModel, this, onSendPkt, onEndTran)
        )
        // The flow stays open after the transfer; cancelling the collector does not stop
        // deviceFileUpload by itself.
        awaitClose {}
    }

    private fun getPktSendSize(): Int {
        // Mode 1 uses the uploader's default USB packet size; other modes take the USB service's
        // single pack size minus 4.
        return if (curDeviceUpgradeMode == 1) {
            DeviceUpgradeFileUpload6303.USB_PACKET_SIZE_DEFAULT
        } else {
            ServiceManager.usbService().singlePackDataSize() - 4
        }
    }

    /**
     * Stops downloads, the upload, the progress timer and pending timeouts when the view model is
     * cleared; the watchdog coroutine ends with viewModelScope.
     */
    override fun onCleared() {
        super.onCleared()
        HttpDownloader.cancelAllDownloads()
        deviceFileUpload.stopTask()
        TimerUtils.cancelTimer(TAG_UPGRADE)
        timeoutManager.clearAll()
    }

    // 单升级，按固定时间模拟升级进度
    private fun startUpgradeTimer() {
        TimerUtils.startTimer(
            TAG_UPGRADE,
            1000L,
            UPGRADE_TIME,
            {
                progress += 1
                // Simulated progress starts at 25 and grows by 75 over UPGRADE_TIME ticks, capped
                // at 99. Example: after 55 ticks, 25 + 55 / 110 * 75 = 62.5, shown as 62; at 110
                // ticks it would reach 100 but shows 99.
                val per = 25.0f + progress / UPGRADE_TIME * 100.0f * 0.75f
                // 最大99%
                sendUiState {
                    FirmwareUpgrade6303UiState.DeviceUpgradeState(
                        OtaInfoEnum.DeviceUpgradeState.OTA_UPGRADING,
                        per.coerceIn(0f, 99f).toInt()
                    )
                }
            },
            {
                LogUtil.d(TAG) { "  startUpgradeTimer \u5b9a\u65f6\u53d1\u9001\u7ed3\u675f::" }
                // Resetting the counter lets a later timer start again from 25.
                progress = 0.0f
            }
        )
    }

    /**
     * 判断设备类型
     */
    fun checkDeviceTypes(deviceArr: MutableList<Firmware6303Info>): Int {

        var hasRX: Boolean = false
        var hasSubRx: Boolean = false
        var hasTX: Boolean = false

        for (item in deviceArr) {
            // Items with neither a 4T4R nor a 2T2R URL do not count toward any device type, so the
            // mode reflects only the firmware that can be sent.
            if (item.info.fileUrl.length <= 0 && (item.info2t2r?.fileUrl
                    ?: "").isEmpty()
            ) {
                continue
            }
            when (item.deviceType) {
                DeviceControlConstant.Device6303Type.TX -> {
                    hasTX = true
                }

                DeviceControlConstant.Device6303Type.RX -> {
                    hasRX = true
                }

                DeviceControlConstant.Device6303Type.RX_SUB -> {
                    hasSubRx = true
                }

                else -> {

                }
            }
        }

        LogUtil.i(TAG) {
            "checkDeviceTypes (union of 4T4R+2T2R) hasRX=$hasRX hasSubRx=$hasSubRx hasTX=$hasTX"
        }
        // RX together with TX or RX_SUB gives 1. Example: TX and RX_SUB without RX give 2, RX_SUB
        // alone gives 3, RX alone gives 0, TX alone gives 4, and no usable item falls back to 1.
        return when {
            hasRX && (hasTX || hasSubRx) -> 1
            hasTX && hasSubRx -> 2
            hasSubRx -> 3
            hasRX -> 0
            hasTX -> 4
            else -> 1
        }
    }

    companion object {
        /**
         * Timer tag shared by startUpgradeTimer and every cancelTimer call, so any of those calls
         * stops the simulated progress.
         */
        const val TAG_UPGRADE: String = "TAG_UPGRADE"
        /**
         * Number of ticks of the simulated upgrade progress, and also the divisor in its percent
         * formula.
         */
        const val UPGRADE_TIME: Int = 110
    }
}
