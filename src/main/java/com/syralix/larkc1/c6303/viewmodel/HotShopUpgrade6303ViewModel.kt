/*
 * Drives an over-the-air firmware update of a hot-shoe device as a chain of command and response
 * steps. A start intent stores the firmware info and sends the device type. A successful reply
 * starts a download, or reuses a cached file. The device is then told the file size and version,
 * and the file is streamed in packets through deviceFileUpload. Last, a checksum closes the
 * transfer. Each outgoing command goes through timeoutManager, and each matching notification
 * marks it answered. Any timeout, failed reply or stop intent reports OTA_FAILURE. The isSuspended
 * flag gates both the intent and notification entry points.
 */
package com.syralix.larkc1.c6303.viewmodel

import androidx.lifecycle.viewModelScope
import com.syralix.application.common.upgrade.DeviceOTAHelper
import com.syralix.application.common.util.FileUtils
import com.syralix.application.httpcommon.entities.Firmware6303Info
import com.syralix.application.httpcommon.http.downer.HttpDownloader
import com.syralix.application.service.ServiceManager
import com.syralix.application.service.listener.DeviceDataType
import com.syralix.blemic.device.DeviceUpgradeCbState
import com.syralix.blemic.operation.upgrade.DeviceUpgradeFileUpload6303
import com.syralix.blemic.operation.upgrade.OnBleUpgradeListener
import com.syralix.larkc1.c6303.ui.setting.entity.OtaInfoEnum
import com.syralix.larkc1.c6303.ui.setting.util.OtaCommandTimeoutManager
import com.syralix.larkc1.c6303.viewmodel.uistate.HotShoeUpgrade6303UiState
import com.syralix.larkc1.c6303.viewmodel.userintent.HotShopUpgrade6303Intent
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.sound.command.type.Command6303
import com.syralix.protocol.core.sound.data.HLHotShopOtaFinishEntity
import com.syralix.protocol.core.sound.data.HLOtaHotShopStartEntity
import com.syralix.protocol.core.sound.data.HLOtaSendDeviceTypeEntity
import com.syralix.protocol.core.sound.data.HLOtaTranSuspendEntity
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.util.LogUtil
import java.io.File
import java.io.FileInputStream
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * The intent and notification handlers only start steps, and the replies that arrive through
 * handleNotification move the update to its next step, so the order of the whole update is set by
 * the device's responses.
 */
class HotShopUpgrade6303ViewModel : BaseViewModel6303<HotShopUpgrade6303Intent>() {

    private var totalTransmissionSize: Int = 0
    // 显示进度
    private var progress = 0f

    // 热靴固件信息
    private var hotShopInfo: Firmware6303Info? = null

    /**
     * Only StopUpgrade sets this to true, and nothing in the class sets it back, so a stopped
     * update cannot be restarted on the same view model instance.
     */
    private var isSuspended = false

    // 发送固件的标志位
    var isSendingFwPkt = false

    // 固件文件传输结束标志
    var isEndingFwTran = false

    /**
     * One upload task instance is shared by the upload flow, the packet acknowledgements,
     * StopUpgrade and onCleared, so stopTask from any of them ends the same transfer.
     */
    val deviceFileUpload: DeviceUpgradeFileUpload6303 by lazy {
        DeviceUpgradeFileUpload6303()
    }

    // 超时管理器
    private val timeoutManager = OtaCommandTimeoutManager(this)

    /**
     * The callback ignores which command timed out, so a missed reply at any step (notify, packet
     * or end) ends in the same OTA_FAILURE state with progress 0.
     */
    init {
        // 设置超时错误回调
        timeoutManager.setOnTimeoutError { commandId, error ->
            sendUiState {
                HotShoeUpgrade6303UiState.DeviceUpgradeState(
                    OtaInfoEnum.DeviceUpgradeState.OTA_FAILURE,
                    progress = 0,
                )
            }
        }
    }

    /**
     * Handles user intents. Only StartDeviceOta and StopUpgrade have effects, and UserExitUpgrade
     * and any other intent are accepted but do nothing.
     */
    override suspend fun handleUserIntent(intent: HotShopUpgrade6303Intent) {

        // Once an upgrade is stopped, every later intent is dropped, including a new
        // StartDeviceOta.
        if (isSuspended) {
            LogUtil.i(TAG) { "isSuspended=${isSuspended}, skip intent=${intent::class.java.simpleName}" }
            return
        }

        when (intent) {
            is HotShopUpgrade6303Intent.StartDeviceOta -> {
                hotShopInfo = intent.hotShop
                // This command is not registered with timeoutManager, so a missing reply never
                // raises the timeout failure. The next step runs only when
                // DeviceOtaSendTypeResponseData arrives.
                withMessenger {
                    otaSendType(
                        HLOtaSendDeviceTypeEntity(0, 0, 1)
                    )
                }
            }

            is HotShopUpgrade6303Intent.StopUpgrade -> {
                // The suspend command goes out before the flags change. Its reply still passes the
                // isSuspended filter in handleNotification, while all other replies are then
                // dropped.
                withMessenger {
                    firmwareTranSuspend(
                        HLOtaTranSuspendEntity()
                    )
                }
                isSuspended = true
                HttpDownloader.cancelAllDownloads()
                deviceFileUpload.stopTask()

                // 清理所有待处理的超时
                timeoutManager.clearAll()

                isSendingFwPkt = false
                // Setting isEndingFwTran makes toSendPkg and toEndTranPkg do nothing if the upload
                // task calls back after the stop.
                isEndingFwTran = true
                // 更新UI state
                sendUiState {
                    HotShoeUpgrade6303UiState.DeviceUpgradeState(
                        OtaInfoEnum.DeviceUpgradeState.OTA_FAILURE,
                        progress = 0,
                    )
                }
            }

            is HotShopUpgrade6303Intent.UserExitUpgrade -> {

            }

            else -> {}
        }
    }

    /**
     * 开始下载热靴设备固件文件
     */
    private fun startDownloadHotShopFiles() {
        // Without stored firmware info, for example when no StartDeviceOta came first, nothing is
        // downloaded and no state is sent.
        val currHotShopInfo = hotShopInfo ?: return

        val serverUrlList = ArrayList<String>()
        val localFilePathList = ArrayList<String>()

        // The cache path is <external root>/ota/<packageCode>/<versionValue>.<extension of the URL
        // file name>. For example, versionValue 12 with a URL ending in a .bin file gives
        // ota/<packageCode>/12.bin, so the same version is not downloaded twice.
        val hotShopRootPath =
            FileUtils.getExternalRootPath() + File.separator + "ota" + File.separator + currHotShopInfo.info.packageCode + File.separator
        val hotShopLocalPath =
            currHotShopInfo.info.versionValue.toString() + "." + FileUtils.getFileExtension(
                DeviceOTAHelper.getFileNameFromUrl(currHotShopInfo.info.fileUrl)
            )

        val realFilePath = hotShopRootPath + hotShopLocalPath

        // A cached file rewrites fileUrl to the local path and leaves both lists empty. The
        // downloader is still called, with nothing to fetch.
        if (FileUtils.isFileExists(realFilePath)) {
            LogUtil.i(TAG) { "StartDeviceOta localFilePath:: isFileExists" }
            currHotShopInfo.info.fileUrl = realFilePath
        } else {
            serverUrlList.add(currHotShopInfo.info.fileUrl)
            localFilePathList.add(realFilePath)
        }

        LogUtil.i(TAG) { "StartDeviceOta serverUrlList:: " + serverUrlList.size }
        LogUtil.i(TAG) { "StartDeviceOta localFilePathList:: " + localFilePathList.size }

        HttpDownloader.downloadFilesSequentially(
            serverUrlList,
            localFilePathList,
            true,
            object : HttpDownloader.SequentialDownloadListener {
                // Each call creates a new listener object, so this flag belongs to one download
                // run only.
                private var failed = false

                override fun onStart() {
                    LogUtil.i(TAG) { "StartDeviceOta downloadFilesSequentially onStart" }
                }

                override fun onProgress(url: String?, progress: Int) {
                    LogUtil.i(TAG) { "StartDeviceOta downloadFilesSequentially onProgress = $progress" }
                    // The reported value is clamped before it reaches the UI. For example, 130
                    // becomes 100 and -5 becomes 0.
                    sendUiState {
                        HotShoeUpgrade6303UiState.DeviceUpgradeState(
                            OtaInfoEnum.DeviceUpgradeState.OTA_DOWNLOADING,
                            progress = progress.coerceIn(0, 100)
                        )
                    }
                }

                override fun onFinish(url: String?, path: String?) {
                    LogUtil.i(TAG) { "StartDeviceOta downloadFilesSequentially onFinish realFilePath:: $path" }
                    // Replaces the server URL with the saved path, because
                    // notifyDownloadOtaHotShop, the upload and the checksum all read the file
                    // through File(fileUrl).
                    currHotShopInfo.info.fileUrl = path!!
                }

                override fun onAllFinish() {
                    LogUtil.i(TAG) { "StartDeviceOta downloadFilesSequentially onAllFinish" }
                    // The downloader ends with onAllFinish after a failure too.
                    if (failed) return
                    // The device is told about the file before DOWN_SUCCESS is shown, and the
                    // upload itself waits for the device's DeviceOtaDownloadHotShopResponseData.
                    notifyDownloadOtaHotShop()

                    sendUiState {
                        HotShoeUpgrade6303UiState.DeviceUpgradeState(
                            OtaInfoEnum.DeviceUpgradeState.DOWN_SUCCESS,
                            progress = 100
                        )
                    }
                }

                override fun onFail(url: String?, errorInfo: String?) {
                    LogUtil.e(TAG) { "StartDeviceOta downloadFilesSequentially onFail errorInfo:: $errorInfo" }
                    // Recorded so that the onAllFinish which follows does not go on to notify the
                    // device after a failed download.
                    failed = true
                    sendUiState {
                        HotShoeUpgrade6303UiState.DeviceUpgradeState(
                            OtaInfoEnum.DeviceUpgradeState.OTA_FAILURE,
                            progress = 0
                        )
                    }
                }
            })
    }

    /**
     * Reads the whole firmware file only to take its byte count, then sends it with the parsed
     * version. The 5000 ms timeout is cleared when DeviceOtaDownloadHotShopResponseData arrives.
     */
    private fun notifyDownloadOtaHotShop() {
        timeoutManager.sendCommandWithTimeout(
            Command6303.CMD_APP_OTA_NOTIFY_DOWNLOAD_HOTSHOP.value,
            timeout = 5000
        ) {
            LogUtil.i(TAG) {
                "sendCommand notifyDownloadOtaHotShop 4011"
            }
            hotShopInfo?.let {
                val hotShopFileBytes = File(it.info.fileUrl).readBytes()
                withMessenger {
                    notifyDownloadOtaHotShop(
                        HLOtaHotShopStartEntity(
                            hotShopFileBytes.size,
                            extractVersionNumbers(it.info.versionName)
                        )
                    )
                }
            }
        }
    }

    /**
     * Called by the upload task for each chunk. Every packet is registered under the same command
     * id, and each DeviceOtaHotShopTranSend6303ResponseData clears it.
     */
    fun sendHotShopFirmwareTranPkt(data: ByteArray) {
        timeoutManager.sendCommandWithTimeout(
            Command6303.CMD_APP_HOTSHOP_FIRMWARE_TRAN_PACKAGE.value,
            timeout = 5000
        ) {
            withMessenger {
                sendHotShopFirmwareTranPkt(data)
            }
        }
    }

    /**
     * Sends the end-of-transfer command after a 3000 ms delay, with a 5000 ms reply timeout. A
     * failed reply calls this again, so the end command repeats until the device accepts it or a
     * timeout fails the upgrade.
     */
    fun startHotShopEndTranInterval() {
        timeoutManager.sendCommandWithTimeout(
            Command6303.CMD_APP_HOT_SHOP_OTA_NOTIFY_DEVICE.value,
            timeout = 5000,
            sendDelay = 3000
        ) {
            // The checksum is computed over the same file that was uploaded, and it is narrowed to
            // Int for the finish entity.
            val otaFile: File = File(hotShopInfo!!.info.fileUrl)
            val checksum32 = otaFile.calculateSum32()
            LogUtil.i(TAG) {
                "sendCommand startHotShopEndTranInterval 4013 checksum32 = $checksum32"
            }
            withMessenger {
                notifyHotShopOtaDevices(
                    HLHotShopOtaFinishEntity(checksum32.toInt())
                )
            }
        }
    }

    /**
     * Routes device replies to the next step of the update. While suspended, only the suspend
     * reply is let through.
     */
    override suspend fun handleNotification(result: IProtocolData, type: DeviceDataType) {
        if (isSuspended && result !is ProtocolData.HlFirmwareTranSuspendResponse) {
            LogUtil.i(TAG) { "isSuspended=${isSuspended}, skip notification=${result::class.java.simpleName}" }
            return
        }

        when (result) {
            is ProtocolData.HlFirmwareTranSuspendResponse -> {
                LogUtil.i(TAG) { "HlFirmwareTranSuspendResponse = ${result.isSuc}" }
            }

            is ProtocolData.DeviceOtaSendTypeResponseData -> {
                LogUtil.i(TAG) { "DeviceOtaSendTypeResponseData:: ${result.isSuc}" }

                // A rejected device-type command fails the update at once, and no download is
                // started.
                if (result.isSuc) {
                    startDownloadHotShopFiles()
                } else {
                    sendUiState {
                        HotShoeUpgrade6303UiState.DeviceUpgradeState(
                            OtaInfoEnum.DeviceUpgradeState.OTA_FAILURE,
                            progress = 0
                        )
                    }
                }
            }

            is ProtocolData.DeviceOtaDownloadHotShopResponseData -> {
                // The timeout is cleared before isSuc is checked, so a failed reply does not also
                // fire the timeout callback.
                timeoutManager.markCommandResponseReceived(Command6303.CMD_APP_OTA_NOTIFY_DOWNLOAD_HOTSHOP.value)
                LogUtil.i(TAG) {
                    "DeviceOtaDownloadHotShopResponseData:: ${result.isSuc}"
                }

                if (result.isSuc) {
                    hotShopInfo?.let {
                        // The stream opened here is handed to the upload task, which reads the
                        // firmware from it in packet-sized chunks.
                        val hotShopFileSteam: FileInputStream = FileInputStream(File(it.info.fileUrl))
                        // Collecting in viewModelScope keeps the callbackFlow alive until the view
                        // model is cleared. Only progress events become UI state, and start and
                        // error events are ignored here.
                        viewModelScope.launch {
                            startHotShopUploadListener(
                                fileStream = hotShopFileSteam,
                            ).onEach {
                                when (it) {
                                    is DeviceUpgradeCbState.DeviceOtaSendProgress -> {
                                        val progress = it.progress
                                        sendUiState {
                                            HotShoeUpgrade6303UiState.DeviceUpgradeState(
                                                OtaInfoEnum.DeviceUpgradeState.OTA_UPGRADING,
                                                progress = progress,
                                            )
                                        }
                                    }

                                    is DeviceUpgradeCbState.DeviceOtaSendError -> {
                                    }

                                    is DeviceUpgradeCbState.DeviceOtaSendStart -> {
                                    }
                                }
                            }.collect{}
                        }
                    }
                } else {
                    // A rejected notify is sent again with a new timeout, re-reading the file
                    // size.
                    notifyDownloadOtaHotShop()
                }
            }

            is ProtocolData.DeviceOtaHotShopTranSend6303ResponseData -> {
                timeoutManager.markCommandResponseReceived(Command6303.CMD_APP_HOTSHOP_FIRMWARE_TRAN_PACKAGE.value)
                // Passes each packet's result back to the upload task, which waits on these
                // acknowledgements to pace the transfer.
                deviceFileUpload.updatePkgSendState(result.value.isSuc, 0)
            }

            is ProtocolData.DeviceHotShopOtaNotifyResponseData -> {
                timeoutManager.markCommandResponseReceived(Command6303.CMD_APP_HOT_SHOP_OTA_NOTIFY_DEVICE.value)
                LogUtil.i(TAG) { "DeviceHotShopOtaNotifyResponseData:: ${result.isSuc}" }

                // Success is reported only after the device accepts the checksum. Anything else
                // repeats the delayed end command.
                if (result.isSuc) {
                    sendUiUpgradeSuccess()
                } else {
                    startHotShopEndTranInterval()
                }

            }

            else -> {}
        }
    }

    /**
     * Sets the final success state with full progress.
     */
    private fun sendUiUpgradeSuccess() {
        sendUiState {
            HotShoeUpgrade6303UiState.DeviceUpgradeState(
                OtaInfoEnum.DeviceUpgradeState.OTA_SUCCESS,
                progress = 100,
            )
        }
    }

    /**
     * 开始设备升级文件上传监听
     * @param fileStream 需要上传的固件文件流
     */
    private fun startHotShopUploadListener(
        fileStream: FileInputStream
    ): Flow<DeviceUpgradeCbState> = callbackFlow {
        // Bridges the upload task's callbacks into a Flow. Progress and start events are emitted
        // with trySend, while packets, end of transfer and errors act on the view model directly.
        LogUtil.i(TAG) { "startHotShopUploadListener_otaFile: ${FileUtils.getFileName(hotShopInfo!!.info.fileUrl)}" }
        // The packet size comes from getPktSendSize, so each chunk passed to toSendPkg has at most
        // that many bytes.
        deviceFileUpload.startTask(fileStream, getPktSendSize(), object : OnBleUpgradeListener {
            override fun onBegin() {
                isSendingFwPkt = true
                isEndingFwTran = false
                LogUtil.i(TAG) { "startHotShopUploadListener: onBegin" }
                trySend(DeviceUpgradeCbState.DeviceOtaSendStart(true))
            }

            override fun onStep(step: Float) {
                LogUtil.v(TAG) { "startHotShopUploadListener: onStep $step" }
                // The step is truncated to whole percent. For example, 57.9 becomes 57.
                trySend(DeviceUpgradeCbState.DeviceOtaSendProgress(step.toInt()))
            }

            override fun toSendPkg(data: ByteArray) {
                LogUtil.v(TAG) { "startHotShopUploadListener toSendPkg isEndingFwTran:: $isEndingFwTran" }
                // After the end of transfer or a stop, any further chunks are dropped and not
                // sent.
                if (!isEndingFwTran) {
                    sendHotShopFirmwareTranPkt(data)
                }
            }

            override fun toEndTranPkg() {
                LogUtil.i(TAG) { "startHotShopUploadListener toEndTranPkg" }
                // 结束传输
                isSendingFwPkt = false
                // Only the first toEndTranPkg stops the task and starts the end command, so a
                // repeated callback cannot send the checksum twice.
                if (!isEndingFwTran) {
                    isEndingFwTran = true
                    deviceFileUpload.stopTask()
                    startHotShopEndTranInterval()
                }
            }


            override fun onComplete() {
                LogUtil.i(TAG) { "startUploadListener onComplete" }
                isSendingFwPkt = false
            }

            override fun onError() {
                LogUtil.e(TAG) { "startUploadListener onError" }
                // The upload is stopped and a failure is shown, but no suspend command is sent to
                // the device on this path.
                deviceFileUpload.stopTask()
                isSendingFwPkt = false
                sendUiState {
                    HotShoeUpgrade6303UiState.DeviceUpgradeState(
                        OtaInfoEnum.DeviceUpgradeState.OTA_FAILURE,
                        progress = 0,
                    )
                }
            }

            override fun toRelocation(data: ByteArray) {
                // 不处理
            }

        })

        // The block is empty, so the flow stays open until its collector is cancelled. This
        // happens when viewModelScope ends in onCleared.
        awaitClose {

        }
    }

    /**
     * Four bytes are taken off the service's single-pack size. For example, a pack size of 244
     * gives 240-byte firmware chunks.
     */
    private fun getPktSendSize(): Int {
        return ServiceManager.usbService().singlePackDataSize() - 4
    }

    /**
     * Clearing the view model cancels downloads, stops the upload and drops pending timeouts, so
     * no callback fires into a cleared view model.
     */
    override fun onCleared() {
        super.onCleared()
        HttpDownloader.cancelAllDownloads()
        deviceFileUpload.stopTask()

        // 清理所有待处理的超时
        timeoutManager.clearAll()
    }
}
