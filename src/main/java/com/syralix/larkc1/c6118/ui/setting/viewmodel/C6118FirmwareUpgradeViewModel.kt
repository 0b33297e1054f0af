/*
 * Drives a firmware over-the-air upgrade for TX and RX targets from one page. It first downloads
 * every firmware package to local storage. Then, target by target and device by device, it reads
 * the file, asks the device for its ID, enters upgrade mode, streams packets and waits for the
 * device's final result. Bridge events are relaunched on vmScope into handleOtaEvent, which
 * accepts an event only when the private stage matches what it is waiting for. Per-device
 * counters, the cached firmware bytes and upgradingItems are shared mutable state that
 * startUpgrade, startExecutionFromIndex and each terminal path reset. Every change ends in
 * publishPageState. The traffic gate opened in startUpgrade is closed on each terminal path.
 */
package com.syralix.larkc1.c6118.ui.setting.viewmodel

import android.os.SystemClock
import com.blankj.utilcode.util.Utils
import com.syralix.application.common.upgrade.DeviceOTAHelper
import com.syralix.application.common.util.FileUtils
import com.syralix.application.httpcommon.http.downer.HttpDownloader
import com.syralix.application.service.listener.DeviceDataType
import com.syralix.application.service.model.ConnectStatus
import com.syralix.blemic.device.DeviceConnectVariable
import com.syralix.larkc1.c6118.analytics.C6118AnalyticsReporter
import com.syralix.larkc1.c6118.data.firmware.C6118FirmwareOtaInfoBean
import com.syralix.larkc1.c6118.data.firmware.C6118FirmwareTarget
import com.syralix.larkc1.c6118.data.firmware.C6118FirmwareUpgradeState
import com.syralix.larkc1.c6118.data.firmware.C6118FirmwareUpgradingBean
import com.syralix.larkc1.c6118.data.firmware.Legacy6118OtaEvent
import com.syralix.larkc1.c6118.data.firmware.Legacy6118OtaProtocolBridge
import com.syralix.larkc1.c6118.data.runtime.C6118DeviceInfoRuntimeData
import com.syralix.larkc1.c6118.data.runtime.C6118OtaTrafficGate
import com.syralix.larkc1.c6118.data.runtime.C6118RuntimeDevice
import com.syralix.larkc1.c6118.data.runtime.C6118RuntimeSession
import com.syralix.larkc1.c6118.ui.base.BaseViewModel6118
import com.syralix.larkc1.c6118.ui.setting.contract.C6118FirmwareUpgradeIntent
import com.syralix.larkc1.c6118.ui.setting.contract.C6118FirmwareUpgradePageState
import com.syralix.larkc1.c6118.ui.setting.contract.C6118FirmwareUpgradeUiState
import com.syralix.larkc1.shared_resource.R
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.util.LogUtil
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class C6118FirmwareUpgradeViewModel : BaseViewModel6118<C6118FirmwareUpgradeIntent>() {
    /**
     * Per-device protocol step. Events are matched against it, so each value names the reply the
     * workflow is currently waiting for. Its names also feed the string-based rules at the bottom
     * of the file, which decide retry limits, toasts and analytics reasons.
     */
    private enum class OtaStage {
        IDLE,
        WAIT_DEVICE_ID,
        WAIT_TX_ENTER,
        WAIT_RX_ENTER,
        WAIT_PACKET_ACK,
        WAIT_DEVICE_RESULT
    }

    /**
     * RESTART_UPGRADE is set only by the pre-upgrade failure paths (storage or download).
     * retryCurrentTarget acts only in that mode and otherwise ignores the retry intent.
     */
    enum class FailureRetryMode {
        NONE,
        RESTART_UPGRADE
    }

    /**
     * Selects which progress-tip template buildProgressTips fills: download position among
     * packages, or upgrade position among devices.
     */
    enum class ProgressTipsStage {
        DOWNLOADING,
        UPGRADING
    }

    companion object {
        /**
         * Packet count is derived from this size by ceiling division in startCurrentTarget.
         * Changing it alters the count and progress math, but not the slicing done by
         * FileUtils.getDataWithIndex.
         */
        private const val OTA_PACKET_PAYLOAD_SIZE = 63
        /**
         * Pause between one device finishing and the next device or target starting.
         */
        private const val NEXT_DEVICE_DELAY_MS = 3000L
        /**
         * How long a finished download keeps its DOWNLOAD_SUCCESS row before
         * showDownloadSuccessThenWaiting switches it to WAITING.
         */
        private const val DOWNLOAD_SUCCESS_HOLD_MS = 1000L
    }

    /**
     * Each bridge callback is launched as a new coroutine on vmScope rather than handled inline,
     * so handleOtaEvent can suspend and reads the view model's state there. The bridge is closed
     * in onCleared.
     */
    private val otaBridge = Legacy6118OtaProtocolBridge { event ->
        vmScope.launch {
            handleOtaEvent(event)
        }
    }

    /**
     * Targets to upgrade, sorted by target ordinal with one entry per target. currentTargetIndex
     * indexes into it.
     */
    internal val firmwareList = arrayListOf<C6118FirmwareOtaInfoBean>()
    /**
     * Mutable display rows: one per target, or one per TX device when a TX target has more than
     * one device type. They are only published as copies via snapshotItems.
     */
    private val upgradingItems = arrayListOf<C6118FirmwareUpgradingBean>()

    /**
     * Last page state built. Each update copies it and republishes it whole.
     */
    private var pageState = C6118FirmwareUpgradePageState()

    /**
     * Set on the first StartUpgrade so that a repeated StartUpgrade only republishes the page.
     */
    private var hasStarted = false
    /**
     * Checked by handleOtaEvent and the delayed jobs so that nothing resumes after
     * interruptUpgrade. It is cleared again only by startExecutionFromIndex.
     */
    internal var isInterrupted = false
    /**
     * Tracks whether this view model paused the runtime heartbeat. It keeps pause and resume
     * paired when several paths try to resume.
     */
    private var runtimeHeartbeatPaused = false
    /**
     * True only after completeSuccess. A USB disconnect then means the device rebooted after the
     * upgrade, and the page routes home instead of reporting an error.
     */
    private var waitingReconnectAfterSuccess = false

    /**
     * Pending asynchronous resume of the heartbeat. It is cancelled before a new pause so that a
     * late resume cannot restart the heartbeat mid-upgrade.
     */
    private var resumeHeartbeatJob: Job? = null

    /**
     * Index into firmwareList. It is -1 before execution starts, and then currentTarget is null.
     */
    internal var currentTargetIndex = -1
    /**
     * Index into currentTargetDeviceTypes for the device being upgraded within the current target.
     */
    private var currentDeviceIndex = 0
    /**
     * Consecutive retries in the current retry-capable stage. It is reset on every successful
     * reply.
     */
    private var currentRetryCount = 0
    /**
     * Next packet to send. It also serves as the count of packets acknowledged so far when
     * progress is computed.
     */
    private var currentPacketIndex = 0
    private var currentPacketCount = 0
    /**
     * Marks that the device's final UpgradeResponse has been handled, so duplicates and late
     * packet acks are dropped.
     */
    private var currentDeviceResultConsumed = false
    /**
     * Firmware file contents, read once per target and reused for every device of that target. It
     * is cleared when moving to the next target.
     */
    private var currentFirmwareBytes: ByteArray? = null
    private var currentDeviceId: ByteArray = ByteArray(0)
    /**
     * elapsedRealtime at the start of the current device. Zero means there is nothing to report to
     * analytics.
     */
    private var currentDeviceUpgradeStartedAtMs: Long = 0L
    /**
     * Distinct device types of the current target, in list order. Devices are upgraded in this
     * order.
     */
    private val currentTargetDeviceTypes = arrayListOf<Int>()
    internal var failureRetryMode = FailureRetryMode.NONE

    private var stage = OtaStage.IDLE
    /**
     * Holds the coroutine that starts the current target or waits before the next device or
     * target. Cancelling it stops a pending step.
     */
    private var stageJob: Job? = null
    /**
     * Five-second watchdog for the device ID reply. It is rescheduled on each retry.
     */
    private var deviceIdTimeoutJob: Job? = null
    /**
     * One hold-then-WAITING job per target, so a repeated download success replaces the earlier
     * job instead of racing it.
     */
    private val downloadSuccessJobs = linkedMapOf<C6118FirmwareTarget, Job>()

    /**
     * Null while the index is -1 or past the end of firmwareList.
     */
    private val currentTarget: C6118FirmwareOtaInfoBean?
        get() = firmwareList.getOrNull(currentTargetIndex)

    /**
     * Yields -1 when the index is past the list, for example after the list was cleared.
     * startCurrentDeviceUpgrade treats a negative type as a failure.
     */
    private val currentDeviceType: Int
        get() = currentTargetDeviceTypes.getOrElse(currentDeviceIndex) { -1 }

    override suspend fun handleNotification(result: IProtocolData, type: DeviceDataType) = Unit

    /**
     * Only USB connection changes matter here; events of other types are dropped.
     */
    override suspend fun handleDeviceConnectStatus(status: ConnectStatus, type: DeviceDataType) {
        if (type != DeviceDataType.USB) {
            return
        }

        when (status) {
            ConnectStatus.CONNECT_SUCCESS -> {
                super.handleDeviceConnectStatus(status, type)
            }

            ConnectStatus.DISCONNECT, ConnectStatus.CONNECT_FAIL -> {
                // After a completed upgrade the device is expected to drop off. The reconnect flag
                // is set, the session is shut down and the page returns home without delegating to
                // the base handler.
                if (waitingReconnectAfterSuccess) {
                    DeviceConnectVariable.setIsUsbNeedReconnect(true)
                    LogUtil.i(TAG) {
                        "handleDeviceConnectStatus route home for ota reconnect " +
                            "status=$status, type=$type"
                    }
                    C6118RuntimeSession.shutdown()
                    finishToHome()
                    return
                }

                // Before success, a disconnect is left to the base class handling.
                LogUtil.w(TAG) {
                    "handleDeviceConnectStatus delegate disconnect before ota success " +
                        "status=$status, type=$type"
                }
                super.handleDeviceConnectStatus(status, type)
            }
        }
    }

    override suspend fun handleUserIntent(intent: C6118FirmwareUpgradeIntent) {
        when (intent) {
            is C6118FirmwareUpgradeIntent.StartUpgrade -> {
                // A repeated start while a run exists only re-sends the current page state; the
                // workflow is not restarted.
                if (hasStarted && upgradingItems.isNotEmpty()) {
                    publishPageState()
                    return
                }
                hasStarted = true
                startUpgrade(intent.otaList)
            }

            C6118FirmwareUpgradeIntent.RetryCurrentTarget -> retryCurrentTarget()
            C6118FirmwareUpgradeIntent.InterruptUpgrade -> interruptUpgrade()
        }
    }

    /**
     * Tears down jobs and downloads first, then closes the gate, then the bridge, so that no
     * queued step reaches a closed bridge through the workflow.
     */
    override fun onCleared() {
        cleanupWorkflow("onCleared")
        closeOtaTrafficGate("onCleared")
        otaBridge.close()
        super.onCleared()
    }

    private suspend fun startUpgrade(otaList: ArrayList<C6118FirmwareOtaInfoBean>) {
        // The gate opens before cleanup and download so that OTA traffic is allowed for the whole
        // run. Every terminal path closes it again.
        openOtaTrafficGate("startUpgrade")
        cleanupWorkflow()
        firmwareList.clear()
        // Stable sort by target ordinal, then distinctBy keeps the first entry per target. With
        // two TX entries, the one listed earlier in otaList wins.
        firmwareList.addAll(
            otaList
                .sortedBy { it.target.ordinal }
                .distinctBy { it.target }
        )
        upgradingItems.clear()
        upgradingItems.addAll(buildInitialUpgradingItems(firmwareList))
        failureRetryMode = FailureRetryMode.NONE

        // Resets every per-target and per-device counter so that a restart begins from a clean
        // first target.
        currentTargetIndex = -1
        currentDeviceIndex = 0
        currentRetryCount = 0
        currentPacketIndex = 0
        currentPacketCount = 0
        currentDeviceResultConsumed = false
        currentFirmwareBytes = null
        currentDeviceId = ByteArray(0)
        currentTargetDeviceTypes.clear()
        currentDeviceUpgradeStartedAtMs = 0L
        waitingReconnectAfterSuccess = false

        pageState = C6118FirmwareUpgradePageState(
            upgradingItems = snapshotItems(),
            progress = 0,
            progressTips = string(R.string.c6118_fw_progress_preparing),
            resultMessage = "",
            isRunning = true,
            finished = false,
            success = false
        )
        publishPageState()
        startDownloadOtaFiles(firmwareList)
    }

    /**
     * Resolves a writable storage root, sets each target's otaFilePath, deletes any previous file
     * and temp file so the package is always downloaded fresh, and starts one sequential download.
     * Listener callbacks are relaunched on vmScope and matched back to their target by URL.
     */
    private fun startDownloadOtaFiles(targets: List<C6118FirmwareOtaInfoBean>) {
        // Neither external nor internal storage is usable, so the page goes straight to the retry
        // state through completeFailure.
        val storagePlan = resolveOtaStoragePlan() ?: run {
            completeFailure("目录不可写")
            return
        }
        LogUtil.i(TAG) {
            "startDownloadOtaFiles root=${storagePlan.rootPath}, external=${storagePlan.fromExternal}, reason=${storagePlan.reason}"
        }

        failureRetryMode = FailureRetryMode.NONE
        val urls = ArrayList<String>(firmwareList.size)
        val filePaths = ArrayList<String>(firmwareList.size)
        targets.forEach { target ->
            val localPath = buildLocalOtaPath(storagePlan.rootPath, target)
            target.otaFilePath = localPath
            val localFile = File(localPath)
            deleteLocalOtaFile(localFile, target, reason = "forceDownloadBeforeUpgrade")
            deleteLocalOtaFile(
                buildTempOtaFile(localFile),
                target,
                reason = "forceDownloadBeforeUpgrade.tmp"
            )
            LogUtil.i(TAG) {
                "force ota download target=${target.target}, packageCode=${target.packageCode}, " +
                    "versionValue=${target.versionValue}, path=$localPath, url=${target.otaFileUrl.take(120)}"
            }
            updateTargetItem(target.target, C6118FirmwareUpgradeState.DOWNLOADING, progress = 0)
            urls += target.otaFileUrl
            filePaths += localPath
        }

        // Only reachable with an empty target list. startExecutionFromIndex(0) then finds no index
        // and completes successfully.
        if (urls.isEmpty()) {
            startExecutionFromIndex(currentTargetIndex.takeIf { it >= 0 } ?: 0)
            return
        }

        HttpDownloader.downloadFilesSequentially(
            urls,
            filePaths,
            true,
            object : HttpDownloader.SequentialDownloadListener {
                override fun onStart() {
                    LogUtil.i(TAG) {
                        "downloadFilesSequentially onStart count=${urls.size}, targets=${targets.joinToString { "${it.target}:${it.packageCode}:${it.versionValue}" }}"
                    }
                    vmScope.launch {
                        // Tips name the first target's download position, for example "1 of 2".
                        val firstTarget = firmwareList.firstOrNull()?.target ?: return@launch
                        pageState = pageState.copy(
                            upgradingItems = snapshotItems(),
                            progressTips = buildProgressTips(firstTarget, ProgressTipsStage.DOWNLOADING)
                        )
                        publishPageState()
                    }
                }

                override fun onProgress(url: String?, progress: Int) {
                    vmScope.launch {
                        // The first firmware entry whose URL equals the callback URL receives the
                        // progress, which is clamped to 0–100.
                        val target = firmwareList.firstOrNull { it.otaFileUrl == url } ?: return@launch
                        updateTargetItem(target.target, C6118FirmwareUpgradeState.DOWNLOADING, progress.coerceIn(0, 100))
                        updatePageState(
                            progressTips = buildProgressTips(target.target, ProgressTipsStage.DOWNLOADING)
                        )
                    }
                }

                override fun onFinish(url: String?, path: String?) {
                    vmScope.launch {
                        val target = firmwareList.firstOrNull { it.otaFileUrl == url } ?: return@launch
                        // A non-blank path from the downloader replaces the path chosen earlier; a
                        // blank one keeps it.
                        if (!path.isNullOrBlank()) {
                            target.otaFilePath = path
                        }
                        showTargetDownloadSuccessThenWaiting(target.target)
                    }
                }

                override fun onFail(url: String?, errorInfo: String?) {
                    vmScope.launch {
                        val target = firmwareList.firstOrNull { it.otaFileUrl == url }
                        LogUtil.w(TAG) {
                            "onDownloadFail target=${target?.target}, errorInfo=$errorInfo"
                        }
                        if (target != null) {
                            // Removes the partial file and its temp copy so that a retry downloads
                            // from scratch.
                            cleanupFailedDownloadFile(target)
                        }
                        showDownloadRetryState()
                    }
                }

                override fun onAllFinish() {
                    LogUtil.i(TAG) {
                        "downloadFilesSequentially onAllFinish targets=${firmwareList.joinToString { "${it.target}:${it.otaFilePath}" }}"
                    }
                    vmScope.launch {
                        // A failed download already switched the page to the retry state
                        if (isInterrupted || failureRetryMode == FailureRetryMode.RESTART_UPGRADE) {
                            return@launch
                        }
                        // Execution normally starts at target 0. An existing index is reused only
                        // if one was already set.
                        startExecutionFromIndex(if (currentTargetIndex >= 0) currentTargetIndex else 0)
                    }
                }
            }
        )
    }

    /**
     * Shows DOWNLOAD_SUCCESS at 100 %, then after one second switches the rows to WAITING. The
     * switch happens only if every row of that target still shows DOWNLOAD_SUCCESS, so a row that
     * execution has already moved to UPGRADING or SUCCESS is not overwritten.
     */
    internal fun showTargetDownloadSuccessThenWaiting(target: C6118FirmwareTarget) {
        cancelDownloadSuccessJob(target)
        updateTargetItem(target, C6118FirmwareUpgradeState.DOWNLOAD_SUCCESS, progress = 100)
        val waitingJob = vmScope.launch {
            delay(DOWNLOAD_SUCCESS_HOLD_MS)
            val items = findItems(target)
            if (!isInterrupted &&
                items.isNotEmpty() &&
                items.all { it.state == C6118FirmwareUpgradeState.DOWNLOAD_SUCCESS }
            ) {
                updateTargetItem(target, C6118FirmwareUpgradeState.WAITING, progress = 0)
            }
            // The job removes its own map entry once done, so cancelAllDownloadSuccessJobs only
            // touches pending holds.
            downloadSuccessJobs.remove(target)
        }
        downloadSuccessJobs[target] = waitingJob
    }

    /**
     * Starts the upgrade of one target. An index outside firmwareList, including the one after the
     * last, ends the whole run with completeSuccess.
     */
    internal fun startExecutionFromIndex(startIndex: Int) {
        if (startIndex !in firmwareList.indices) {
            completeSuccess()
            return
        }

        cancelStageJob()
        // Clears a previous interruption so that bridge events and delayed jobs are accepted again
        // for this run.
        isInterrupted = false
        updateStage(OtaStage.IDLE)
        currentTargetIndex = startIndex
        failureRetryMode = FailureRetryMode.NONE
        currentRetryCount = 0
        currentPacketIndex = 0
        currentPacketCount = 0
        currentDeviceResultConsumed = false
        currentFirmwareBytes = null
        currentDeviceId = ByteArray(0)
        currentDeviceIndex = 0
        currentTargetDeviceTypes.clear()
        // Duplicate device types are dropped. A target listing [1, 1, 2] upgrades two devices.
        currentTargetDeviceTypes += firmwareList[startIndex].deviceTypes.distinct()
        waitingReconnectAfterSuccess = false

        updateTargetItem(firmwareList[startIndex].target, C6118FirmwareUpgradeState.WAITING, progress = 0)
        updatePageState(
            progress = 0,
            progressTips = buildProgressTips(firmwareList[startIndex].target, ProgressTipsStage.UPGRADING),
            resultMessage = "",
            isRunning = true,
            finished = false,
            success = false,
            actionVisible = false,
            actionNeedsNetworkCheck = false
        )

        // The heartbeat is paused inside the job, before the first device command, and the job is
        // kept in stageJob so cleanup can cancel it.
        stageJob = vmScope.launch {
            pauseRuntimeHeartbeatIfNeeded()
            startCurrentTarget()
        }
    }

    /**
     * Central state machine. Every event is ignored while interrupted, and each event type is
     * accepted only in the stage that expects it. Replies arriving after a stage has moved on are
     * therefore dropped without effect.
     */
    internal suspend fun handleOtaEvent(event: Legacy6118OtaEvent) {
        if (isInterrupted) return
        when (event) {
            is Legacy6118OtaEvent.DeviceIdResult -> {
                // A reply for another device type, or one arriving outside WAIT_DEVICE_ID (for
                // example after a timeout failure), is dropped.
                if (stage != OtaStage.WAIT_DEVICE_ID || event.deviceType != currentDeviceType) {
                    return
                }
                // The reply arrived, so the watchdog is cancelled and the retry counter restarts
                // for the next stage.
                cancelDeviceIdTimeout()
                currentDeviceId = event.devId
                currentRetryCount = 0
                when (currentTarget?.target) {
                    C6118FirmwareTarget.TX -> {
                        updateStage(OtaStage.WAIT_TX_ENTER)
                        // TX enters upgrade mode with the device type and the ID just received. RX
                        // needs neither.
                        otaBridge.sendTxUpgrade(event.deviceType, event.devId)
                    }

                    C6118FirmwareTarget.RX -> {
                        updateStage(OtaStage.WAIT_RX_ENTER)
                        otaBridge.sendRxUpgrade()
                    }

                    null -> Unit
                }
            }

            is Legacy6118OtaEvent.TxEnterUpgradeResult -> {
                if (stage != OtaStage.WAIT_TX_ENTER) {
                    return
                }
                // Entering upgrade mode starts the packet stream at index 0. A refusal fails the
                // target with a stage-specific analytics reason.
                if (event.success) {
                    currentRetryCount = 0
                    currentPacketIndex = 0
                    sendCurrentPacket()
                } else {
                    completeTargetFailure(
                        currentTarget,
                        buildStageFailureAnalyticsReason(currentTarget, currentDeviceType, stage.name)
                    )
                }
            }

            is Legacy6118OtaEvent.RxEnterUpgradeResult -> {
                if (stage != OtaStage.WAIT_RX_ENTER) {
                    return
                }
                if (event.success) {
                    currentRetryCount = 0
                    currentPacketIndex = 0
                    sendCurrentPacket()
                } else {
                    completeTargetFailure(
                        currentTarget,
                        buildStageFailureAnalyticsReason(currentTarget, currentDeviceType, stage.name)
                    )
                }
            }

            is Legacy6118OtaEvent.TransmitDataResult -> {
                // Acks count only while waiting for a packet ack and before the final result. This
                // keeps a late ack from restarting the send loop after the device already
                // reported.
                if (!shouldConsumeTransmitDataResult(stage.name, currentDeviceResultConsumed)) {
                    return
                }
                if (event.success) {
                    currentRetryCount = 0
                    onPacketSuccess()
                } else {
                    LogUtil.w(TAG) {
                        "packet ack fail needCount=${event.needCount}, currentPacketIndex=$currentPacketIndex, " +
                            "currentPacketCount=$currentPacketCount, currentRetryCount=$currentRetryCount"
                    }
                    handlePacketAckFailure(event.needCount)
                }
            }

            is Legacy6118OtaEvent.UpgradeResponse -> {
                // The first final response per device wins; repeats are ignored.
                if (currentDeviceResultConsumed) {
                    return
                }
                // Accepted in any active stage, not only WAIT_DEVICE_RESULT, so a device may
                // finish while the app still waits for an ack. The device type must match the
                // current one.
                if (!canConsumeUpgradeResponse(event.deviceType)) {
                    return
                }
                // Set before branching so that a failure path cannot be followed by a second
                // response for the same device.
                currentDeviceResultConsumed = true
                if (event.success) {
                    LogUtil.i(TAG) {
                        "upgrade response success deviceType=${event.deviceType}, target=${currentTarget?.target}"
                    }
                    onCurrentDeviceSuccess()
                } else {
                    LogUtil.w(TAG) {
                        "upgrade response failure deviceType=${event.deviceType}, target=${currentTarget?.target}"
                    }
                    completeTargetFailure(
                        currentTarget,
                        buildDeviceSpecificAnalyticsReason(
                            currentTarget,
                            currentDeviceType,
                            "设备返回升级失败"
                        )
                    )
                }
            }
        }
    }

    /**
     * Reads the firmware once per target and derives the packet count by ceiling division. For
     * example, 130 bytes gives (130 + 62) / 63 = 3 packets. A missing file or an empty file fails
     * the target; the stage is still IDLE here, so no failure toast is shown.
     */
    private suspend fun startCurrentTarget() {
        val target = currentTarget ?: return
        if (currentFirmwareBytes == null) {
            val firmwareBytes = readFirmwareBytes(target)
            if (firmwareBytes == null) {
                completeTargetFailure(target, "读取固件文件失败")
                return
            }
            currentFirmwareBytes = firmwareBytes
            currentPacketCount = if (firmwareBytes.isEmpty()) {
                0
            } else {
                (firmwareBytes.size + OTA_PACKET_PAYLOAD_SIZE - 1) / OTA_PACKET_PAYLOAD_SIZE
            }
        }

        if (currentPacketCount <= 0) {
            completeTargetFailure(target, "固件文件为空")
            return
        }
        startCurrentDeviceUpgrade()
    }

    /**
     * Begins one device. It resets the per-device counters, records the start time used for
     * analytics, marks the row UPGRADING at 0 %, then requests the device ID and arms the
     * watchdog.
     */
    private fun startCurrentDeviceUpgrade() {
        val target = currentTarget ?: return
        val deviceType = currentDeviceType
        // -1 comes from currentDeviceType when the target has no device types left at this index.
        if (deviceType < 0) {
            completeTargetFailure(target, "设备类型异常")
            return
        }
        currentDeviceId = ByteArray(0)
        currentPacketIndex = 0
        currentRetryCount = 0
        currentDeviceResultConsumed = false
        currentDeviceUpgradeStartedAtMs = SystemClock.elapsedRealtime()
        LogUtil.i(TAG) {
            "startCurrentDeviceUpgrade target=${target.target}, deviceType=$deviceType, packetCount=$currentPacketCount"
        }
        updateDeviceItem(
            target.target,
            deviceType,
            C6118FirmwareUpgradeState.UPGRADING,
            progress = buildCurrentDeviceProgress(0)
        )
        updatePageState(
            progress = buildCurrentDeviceProgress(0),
            progressTips = buildProgressTips(target.target , ProgressTipsStage.UPGRADING)
        )
        // The stage is set before the request goes out so that the reply passes the WAIT_DEVICE_ID
        // check in handleOtaEvent.
        updateStage(OtaStage.WAIT_DEVICE_ID)
        otaBridge.getDeviceId(deviceType)
        scheduleDeviceIdTimeout()
    }

    /**
     * After five seconds without an ID, resends the request while currentRetryCount is below the
     * limit. The limit is 3, so a device gets at most four requests, about 20 seconds in total.
     * The expected target, device index and type are captured so that a timer outliving its device
     * does nothing.
     */
    private fun scheduleDeviceIdTimeout() {
        cancelDeviceIdTimeout()
        val expectedTargetIndex = currentTargetIndex
        val expectedDeviceIndex = currentDeviceIndex
        val expectedDeviceType = currentDeviceType
        deviceIdTimeoutJob = vmScope.launch {
            delay(5_000)
            // The job clears its own reference first because the retry path below reschedules and
            // stores a new one.
            deviceIdTimeoutJob = null
            if (!isInterrupted &&
                stage == OtaStage.WAIT_DEVICE_ID &&
                currentTargetIndex == expectedTargetIndex &&
                currentDeviceIndex == expectedDeviceIndex &&
                currentDeviceType == expectedDeviceType
            ) {
                val retryLimit = resolveStageRetryLimit(stage.name)
                if (retryLimit != null && currentRetryCount < retryLimit) {
                    currentRetryCount++
                    LogUtil.w(TAG) {
                        "getDeviceId timeout retry=" +
                            "$currentRetryCount/$retryLimit, target=${currentTarget?.target}, deviceType=$expectedDeviceType"
                    }
                    otaBridge.getDeviceId(expectedDeviceType)
                    scheduleDeviceIdTimeout()
                } else {
                    LogUtil.e(TAG) {
                        "getDeviceId timeout retry exhausted retry=" +
                            "$currentRetryCount/$retryLimit, target=${currentTarget?.target}, deviceType=$expectedDeviceType"
                    }
                    completeTargetFailure(
                        currentTarget,
                        buildStageFailureAnalyticsReason(currentTarget, expectedDeviceType, stage.name)
                    )
                }
            }
        }
    }

    /**
     * Sends the packet at currentPacketIndex and waits for its ack. Once the index reaches the
     * count, it only switches to waiting for the device's final result.
     */
    private fun sendCurrentPacket() {
        val firmwareBytes = currentFirmwareBytes ?: return
        val target = currentTarget ?: return
        if (currentPacketIndex >= currentPacketCount) {
            LogUtil.i(TAG) {
                "all packets sent wait device result target=${target.target}, deviceType=$currentDeviceType, packetCount=$currentPacketCount"
            }
            updateStage(OtaStage.WAIT_DEVICE_RESULT)
            return
        }
        updateStage(OtaStage.WAIT_PACKET_ACK)
        // Slicing the packet for this index is left to FileUtils.getDataWithIndex.
        val packetValue = FileUtils.getDataWithIndex(firmwareBytes, currentPacketIndex)
        otaBridge.sendOtaPacket(
            packetValue!!,
            Legacy6118OtaProtocolBridge.OtaPacketDebugContext(
                target.target.name,
                currentDeviceType,
                currentPacketIndex,
                currentPacketCount
            )
        )
    }

    /**
     * Counts an acknowledged packet, publishes progress, and either sends the next packet or waits
     * for the final result. With 3 packets, the third ack makes the index 3, progress 100 %, and
     * the stage WAIT_DEVICE_RESULT.
     */
    private fun onPacketSuccess() {
        val target = currentTarget ?: return
        currentPacketIndex++
        val progress = buildCurrentDeviceProgress(currentPacketIndex)
        pageState = pageState.copy(
            progress = progress,
            progressTips = buildProgressTips(target.target , ProgressTipsStage.UPGRADING)
        )
        publishPageState()

        if (currentPacketIndex >= currentPacketCount) {
            updateStage(OtaStage.WAIT_DEVICE_RESULT)
            return
        }
        sendCurrentPacket()
    }

    /**
     * The device reports in needCount the packet it wants next. It is resent while the index lies
     * inside the package and fewer than three consecutive failures have occurred. For example,
     * with 10 packets, needCount 4 and 0 retries, packet 4 is resent with the counter at 1. A
     * needCount of 10 fails the target.
     */
    private fun handlePacketAckFailure(needCount: Int) {
        val retryLimit = resolveStageRetryLimit(stage.name)
        val retryIndex = resolvePacketAckRetryIndex(
            needCount,
            currentPacketCount,
            currentRetryCount,
            retryLimit
        )
        if (retryIndex != null) {
            currentRetryCount++
            currentPacketIndex = retryIndex
            LogUtil.w(TAG) {
                "packet ack retry needCount=$needCount, retry=$currentRetryCount/$retryLimit, nextPacketIndex=$currentPacketIndex, currentPacketCount=$currentPacketCount"
            }
            sendCurrentPacket()
            return
        }

        // The requested index is kept, floored at zero, only for the log line before the target
        // fails.
        currentPacketIndex = needCount.coerceAtLeast(0)
        LogUtil.e(TAG) {
            "packet ack retry exhausted needCount=$needCount, retry=$currentRetryCount/$retryLimit, fallbackPacketIndex=$currentPacketIndex, currentPacketCount=$currentPacketCount"
        }
        completeTargetFailure(
            currentTarget,
            buildStageFailureAnalyticsReason(currentTarget, currentDeviceType, stage.name)
        )
    }

    /**
     * Reports success analytics, then marks the device row done. If the target has more devices,
     * the next one starts after three seconds unless interrupted; otherwise the target row is
     * marked successful and the next target begins.
     */
    private fun onCurrentDeviceSuccess() {
        val target = currentTarget
        val finishedDeviceType = currentDeviceType
        val upgradeElapsedMs = (SystemClock.elapsedRealtime() - currentDeviceUpgradeStartedAtMs).coerceAtLeast(0L)
        LogUtil.i(TAG) {
            "current device upgrade success target=${target?.target}, deviceType=$finishedDeviceType, packetCount=$currentPacketCount, elapsed=${upgradeElapsedMs}"
        }
        currentRetryCount = 0
        currentPacketIndex = 0
        currentDeviceId = ByteArray(0)
        reportCurrentDeviceFirmwareUpdate(
            isSuccess = true,
            deviceType = finishedDeviceType,
            target = target
        )

        // A null target stops here, after analytics, without touching any rows.
        val upgradeTarget = target?.target ?: return
        updatePageState(
            progress = 100,
            progressTips = buildProgressTips(upgradeTarget, ProgressTipsStage.UPGRADING)
        )
        updateDeviceItem(upgradeTarget, currentDeviceType, C6118FirmwareUpgradeState.SUCCESS, progress = 100)

        val nextDeviceIndex = currentDeviceIndex + 1
        if (nextDeviceIndex < currentTargetDeviceTypes.size) {
            currentDeviceIndex = nextDeviceIndex
            updateStage(OtaStage.IDLE)
            // Firmware bytes and packet count are kept, so the next device of the same target
            // reuses them without rereading the file.
            stageJob = vmScope.launch {
                delay(NEXT_DEVICE_DELAY_MS)
                if (!isInterrupted) {
                    startCurrentDeviceUpgrade()
                }
            }
            return
        }

        updateTargetItem(upgradeTarget, C6118FirmwareUpgradeState.SUCCESS, progress = 100)
        moveToNextTargetOrComplete()
    }

    /**
     * Clears the per-target cache, including the firmware bytes, so the next target reads its own
     * file. After three seconds it starts the next index, or completes the run when none is left.
     */
    private fun moveToNextTargetOrComplete() {
        currentRetryCount = 0
        currentPacketIndex = 0
        currentPacketCount = 0
        currentFirmwareBytes = null
        currentDeviceId = ByteArray(0)
        currentTargetDeviceTypes.clear()
        currentDeviceIndex = 0
        currentDeviceUpgradeStartedAtMs = 0L

        val nextTargetIndex = currentTargetIndex + 1
        if (nextTargetIndex in firmwareList.indices) {
            updateStage(OtaStage.IDLE)
            stageJob = vmScope.launch {
                delay(NEXT_DEVICE_DELAY_MS)
                startExecutionFromIndex(nextTargetIndex)
            }
            return
        }

        LogUtil.i(TAG) { "all ota targets completed" }
        completeSuccess()
    }

    /**
     * Only a pre-upgrade failure (storage or download) offers a restart. Failures during the
     * upgrade leave the mode NONE, so the intent does nothing.
     */
    private suspend fun retryCurrentTarget() {
        when (failureRetryMode) {
            FailureRetryMode.RESTART_UPGRADE -> restartUpgradeFromBeginning()
            FailureRetryMode.NONE -> Unit
        }
    }

    /**
     * Each entry is copied with an empty path and its own deviceTypes list, then the whole
     * download-and-upgrade run starts again from the first target.
     */
    private suspend fun restartUpgradeFromBeginning() {
        val restartList = arrayListOf<C6118FirmwareOtaInfoBean>().apply {
            firmwareList.forEach { source ->
                add(
                    source.copy(
                        otaFilePath = "",
                        deviceTypes = arrayListOf<Int>().apply { addAll(source.deviceTypes) }
                    )
                )
            }
        }
        startUpgrade(restartList)
    }

    /**
     * Download failure: stops pending steps, resets per-device state, arms RESTART_UPGRADE and
     * shows the pre-upgrade failure page with the action visible. It then closes the gate and
     * resumes the heartbeat in the background.
     */
    internal fun showDownloadRetryState() {
        cancelStageJob()
        cancelAllDownloadSuccessJobs()
        updateStage(OtaStage.IDLE)
        currentRetryCount = 0
        currentPacketIndex = 0
        currentPacketCount = 0
        currentDeviceResultConsumed = false
        currentFirmwareBytes = null
        currentDeviceId = ByteArray(0)
        currentTargetDeviceTypes.clear()
        currentDeviceIndex = 0
        currentDeviceUpgradeStartedAtMs = 0L
        waitingReconnectAfterSuccess = false
        rememberFailureRetryState(FailureRetryMode.RESTART_UPGRADE)
        pageState = buildPreUpgradeFailurePageState(pageState.copy(upgradingItems = snapshotItems()))
        publishPageState()
        closeOtaTrafficGate("showDownloadRetryState")
        resumeRuntimeHeartbeatIfNeededAsync()
    }

    /**
     * The flag is set first so that event coroutines already launched and delayed jobs see it and
     * stop. The heartbeat is resumed inline because this is called from a suspending intent
     * handler.
     */
    private suspend fun interruptUpgrade() {
        isInterrupted = true
        cleanupWorkflow("interruptUpgrade")
        closeOtaTrafficGate("interruptUpgrade")
        resumeRuntimeHeartbeatIfNeeded()
    }

    /**
     * Fails the whole run on the current target. The device type and stage are captured before the
     * reset because analytics, the row update and the toast choice need them. Analytics is
     * reported first, while the start time is still set.
     */
    private fun completeTargetFailure(target: C6118FirmwareOtaInfoBean?, reason: String) {
        val failedDeviceType = currentDeviceType
        val failedStage = stage.name
        LogUtil.e(TAG) { "completeTargetFailure target=${target?.target}, reason=$reason" }
        reportCurrentDeviceFirmwareUpdate(
            isSuccess = false,
            deviceType = failedDeviceType,
            target = target,
            failureReason = reason
        )
        cancelDeviceIdTimeout()
        cancelStageJob()
        cancelAllDownloadSuccessJobs()
        updateStage(OtaStage.IDLE)
        failureRetryMode = FailureRetryMode.NONE
        currentRetryCount = 0
        currentPacketIndex = 0
        currentPacketCount = 0
        currentDeviceResultConsumed = false
        currentFirmwareBytes = null
        currentDeviceId = ByteArray(0)
        currentTargetDeviceTypes.clear()
        currentDeviceIndex = 0
        currentDeviceUpgradeStartedAtMs = 0L
        waitingReconnectAfterSuccess = false
        // Marks the failing device's row. If no row matches that device, all rows of the target
        // are marked failed instead.
        if (target != null && !updateDeviceItem(target.target, failedDeviceType, C6118FirmwareUpgradeState.FAILURE, progress = 0)) {
            updateTargetItem(target.target, C6118FirmwareUpgradeState.FAILURE, progress = 0)
        }
        // The toast depends on the stage at failure. For example, failing in WAIT_PACKET_ACK shows
        // the failure toast, while a file-read failure in IDLE shows only the result message.
        pageState = buildUpgradeFailureResultPageState(
            pageState.copy(upgradingItems = snapshotItems()),
            string(R.string.c6118_update_fail_info),
            resolveTerminalUpgradeToastRes(false, failedStage)
        )
        publishPageState()
        closeOtaTrafficGate("completeTargetFailure")
        resumeRuntimeHeartbeatIfNeededAsync()
    }

    /**
     * Ends the run successfully: cancels timers, closes the gate and shuts down the runtime
     * session. It arms waitingReconnectAfterSuccess so that the expected USB disconnect routes
     * home, and publishes the finished page with the success toast.
     */
    private fun completeSuccess() {
        LogUtil.i(TAG) {
            "completeSuccess targets=${firmwareList.map { it.target }}, waitingReconnectAfterSuccess=true"
        }
        cancelDeviceIdTimeout()
        cancelStageJob()
        cancelAllDownloadSuccessJobs()
        updateStage(OtaStage.IDLE)
        failureRetryMode = FailureRetryMode.NONE
        currentDeviceResultConsumed = false
        currentDeviceId = ByteArray(0)
        currentTargetDeviceTypes.clear()
        currentDeviceIndex = 0
        currentDeviceUpgradeStartedAtMs = 0L
        waitingReconnectAfterSuccess = true
        closeOtaTrafficGate("completeSuccess")
        shutdownRuntimeSessionAfterSuccess()
        updatePageState(
            progress = 100,
            progressTips = "",
            resultMessage = "",
            toastResId = resolveTerminalUpgradeToastRes(true, null),
            isRunning = false,
            finished = true,
            success = true,
            actionVisible = false,
            actionNeedsNetworkCheck = false
        )
    }

    /**
     * Storage failure before any download: arms RESTART_UPGRADE and shows the pre-upgrade failure
     * page, like a download failure.
     */
    private fun completeFailure(reason: String) {
        LogUtil.e(TAG) { "completeFailure reason=$reason" }
        cancelStageJob()
        cancelAllDownloadSuccessJobs()
        updateStage(OtaStage.IDLE)
        currentDeviceResultConsumed = false
        currentDeviceUpgradeStartedAtMs = 0L
        waitingReconnectAfterSuccess = false
        rememberFailureRetryState(FailureRetryMode.RESTART_UPGRADE)
        pageState = buildPreUpgradeFailurePageState(pageState.copy(upgradingItems = snapshotItems()))
        publishPageState()
        closeOtaTrafficGate("completeFailure")
        resumeRuntimeHeartbeatIfNeededAsync()
    }

    /**
     * Stops downloads and every pending job and returns to IDLE. It leaves failureRetryMode,
     * isInterrupted and the heartbeat state untouched, which callers handle themselves.
     */
    private fun cleanupWorkflow(reason: String = "cleanupWorkflow") {
        LogUtil.i(TAG) {
            "cleanupWorkflow reason=$reason, stage=${stage.name}, currentTarget=${currentTarget?.target}, deviceType=$currentDeviceType"
        }
        HttpDownloader.cancelAllDownloads()
        cancelDeviceIdTimeout()
        cancelStageJob()
        cancelAllDownloadSuccessJobs()
        updateStage(OtaStage.IDLE)
        currentDeviceResultConsumed = false
        currentDeviceId = ByteArray(0)
        currentTargetDeviceTypes.clear()
        currentDeviceIndex = 0
        waitingReconnectAfterSuccess = false
    }

    private fun rememberFailureRetryState(mode: FailureRetryMode) {
        failureRetryMode = mode
    }

    internal fun cleanupFailedDownloadFile(target: C6118FirmwareOtaInfoBean) {
        val targetPath = target.otaFilePath
        if (targetPath.isBlank()) {
            return
        }

        val otaFile = File(targetPath)
        deleteLocalOtaFile(otaFile, target, reason = "cleanupFailedDownloadFile")
        deleteLocalOtaFile(
            otaFile = buildTempOtaFile(otaFile),
            target = target,
            reason = "cleanupFailedDownloadFile.tmp"
        )
    }

    /**
     * The downloader's temp copy sits in a .tmp folder beside the file. For example,
     * root/ota/P/205.bin maps to root/ota/P/.tmp/205.bin.
     */
    private fun buildTempOtaFile(otaFile: File): File {
        return File(File(otaFile.parentFile, ".tmp"), otaFile.name)
    }

    /**
     * Deletes the file if present and logs whether it was absent, deleted, or left in place.
     * Callers continue either way.
     */
    private fun deleteLocalOtaFile(
        otaFile: File,
        target: C6118FirmwareOtaInfoBean,
        reason: String
    ) {
        val exists = otaFile.exists()
        val size = if (exists) otaFile.length() else 0L
        if (!exists) {
            LogUtil.i(TAG) {
                "deleteLocalOtaFile reason=$reason, target=${target.target}, packageCode=${target.packageCode}, " +
                    "versionValue=${target.versionValue}, path=${otaFile.absolutePath}, exists=false"
            }
            return
        }

        val deleted = otaFile.delete()
        if (deleted) {
            LogUtil.i(TAG) {
                "deleteLocalOtaFile reason=$reason, target=${target.target}, packageCode=${target.packageCode}, " +
                    "versionValue=${target.versionValue}, path=${otaFile.absolutePath}, exists=true, " +
                    "size=$size, deleted=true"
            }
            return
        }

        LogUtil.w(TAG) {
            "deleteLocalOtaFile reason=$reason, target=${target.target}, packageCode=${target.packageCode}, " +
                "versionValue=${target.versionValue}, path=${otaFile.absolutePath}, exists=true, " +
                "size=$size, deleted=false"
        }
    }

    private fun clearFailureRetryState() {
        failureRetryMode = FailureRetryMode.NONE
    }

    /**
     * Transitions are logged only when the stage actually changes, but the assignment always
     * happens.
     */
    private fun updateStage(newStage: OtaStage) {
        if (stage != newStage) {
            LogUtil.i(TAG) {
                "ota stage change ${stage.name} -> ${newStage.name}, target=${currentTarget?.target}, deviceType=$currentDeviceType, packetIndex=$currentPacketIndex/$currentPacketCount"
            }
        }
        stage = newStage
    }

    /**
     * Cancels any pending resume first so that it cannot run after this pause. The flag prevents
     * pausing twice across consecutive targets.
     */
    private suspend fun pauseRuntimeHeartbeatIfNeeded() {
        resumeHeartbeatJob?.cancel()
        resumeHeartbeatJob = null
        if (runtimeHeartbeatPaused) {
            return
        }
        pauseRuntimeHeartbeat()
        runtimeHeartbeatPaused = true
    }

    /**
     * Resumes the heartbeat only if this view model paused it, then reloads RX, TX1 and TX2 device
     * info, forcing the load with true. The flag is cleared last.
     */
    private suspend fun resumeRuntimeHeartbeatIfNeeded() {
        if (!runtimeHeartbeatPaused) {
            return
        }
        resumeRuntimeHeartbeat()
        ensureRxDeviceInfoLoaded(true)
        ensureDeviceInfoLoaded(C6118RuntimeDevice.TX1, true)
        ensureDeviceInfoLoaded(C6118RuntimeDevice.TX2, true)
        runtimeHeartbeatPaused = false
    }

    /**
     * Non-suspending variant for the failure paths. A newer call cancels an older pending resume.
     */
    private fun resumeRuntimeHeartbeatIfNeededAsync() {
        resumeHeartbeatJob?.cancel()
        resumeHeartbeatJob = vmScope.launch {
            resumeRuntimeHeartbeatIfNeeded()
            resumeHeartbeatJob = null
        }
    }

    private fun openOtaTrafficGate(reason: String) {
        C6118OtaTrafficGate.open(reason)
    }

    private fun closeOtaTrafficGate(reason: String) {
        C6118OtaTrafficGate.close(reason)
    }

    /**
     * The session is being shut down, so the heartbeat is marked not paused without resuming it,
     * and any pending resume is cancelled.
     */
    private fun shutdownRuntimeSessionAfterSuccess() {
        resumeHeartbeatJob?.cancel()
        resumeHeartbeatJob = null
        runtimeHeartbeatPaused = false
        C6118RuntimeSession.shutdownAsync()
    }

    private fun cancelStageJob() {
        stageJob?.cancel()
        stageJob = null
    }

    private fun cancelDeviceIdTimeout() {
        deviceIdTimeoutJob?.cancel()
        deviceIdTimeoutJob = null
    }

    private fun cancelDownloadSuccessJob(target: C6118FirmwareTarget) {
        downloadSuccessJobs.remove(target)?.cancel()
    }

    private fun cancelAllDownloadSuccessJobs() {
        downloadSuccessJobs.values.forEach { it.cancel() }
        downloadSuccessJobs.clear()
    }

    /**
     * Reads the whole file on the IO dispatcher. Any failure, such as a missing path, is logged
     * and turned into null.
     */
    private suspend fun readFirmwareBytes(target: C6118FirmwareOtaInfoBean): ByteArray? {
        return runCatching {
            withContext(Dispatchers.IO) {
                File(target.otaFilePath).readBytes()
            }
        }.onFailure {
            LogUtil.e(TAG) {
                "readFirmwareBytes fail target=${target.target} path=${target.otaFilePath}"
            }
        }.getOrNull()
    }

    /**
     * Builds root/ota/<packageCode>/<versionValue>.<ext>. With packageCode P, versionValue 205 and
     * an extension of bin, the result is root/ota/P/205.bin; with a blank extension,
     * root/ota/P/205.
     */
    private fun buildLocalOtaPath(rootPath: String, firmware: C6118FirmwareOtaInfoBean): String {
        val urlFileName = DeviceOTAHelper.getFileNameFromUrl(firmware.otaFileUrl)
        val fileExtension = FileUtils.getFileExtension(urlFileName)!!
        val fileName = if (fileExtension.isBlank()) {
            firmware.versionValue.toString()
        } else {
            "${firmware.versionValue}.${fileExtension}"
        }
        val otaDir = File(rootPath + File.separator + "ota" + File.separator + firmware.packageCode)
        return File(otaDir, fileName).absolutePath
    }

    /**
     * Prefers external storage and falls back to internal storage. A root is accepted only if its
     * ota folder is writable and has usable space. Null when neither qualifies.
     */
    private fun resolveOtaStoragePlan(): OtaStoragePlan? {
        val externalRootPath = FileUtils.getExternalRootPathOrNull()
        LogUtil.i(TAG) { "resolveOtaStoragePlan externalRoot=$externalRootPath" }

        if (!externalRootPath.isNullOrBlank() && isStorageRootReady(externalRootPath)) {
            return OtaStoragePlan(
                rootPath = externalRootPath,
                fromExternal = true,
                reason = "external_storage_ready"
            )
        }

        LogUtil.w(TAG) {
            "resolveOtaStoragePlan: external root unavailable or not writable, root=$externalRootPath"
        }

        val internalRootPath = FileUtils.getInternalRootPathOrNull()
        LogUtil.i(TAG) { "resolveOtaStoragePlan internalRoot=$internalRootPath" }

        if (!internalRootPath.isNullOrBlank() && isStorageRootReady(internalRootPath)) {
            return OtaStoragePlan(
                rootPath = internalRootPath,
                fromExternal = false,
                reason = "fallback_to_internal_storage"
            )
        }

        LogUtil.e(TAG) {
            "resolveOtaStoragePlan: internal root unavailable or not writable, root=$internalRootPath"
        }
        return null
    }

    /**
     * Checks only the shared ota folder, not the per-package subfolder used later.
     */
    private fun isStorageRootReady(rootPath: String): Boolean {
        val otaDirPath = File(rootPath, "ota").absolutePath
        if (!FileUtils.ensureDirWritable(otaDirPath)) {
            LogUtil.w(TAG) {
                "isStorageRootReady: directory is not writable, path=$otaDirPath"
            }
            return false
        }

        val usableSpace = File(otaDirPath).usableSpace
        if (usableSpace <= 0L) {
            LogUtil.w(TAG) {
                "isStorageRootReady: usable space is zero, path=$otaDirPath"
            }
            return false
        }

        LogUtil.i(TAG) {
            "isStorageRootReady: path=$otaDirPath, usableSpace=$usableSpace"
        }
        return true
    }

    private data class OtaStoragePlan(
        val rootPath: String,
        val fromExternal: Boolean,
        val reason: String
    )

    /**
     * Sets state and progress on every row of the target, both TX mic rows for example, then
     * republishes. An unknown target changes nothing and publishes nothing.
     */
    internal fun updateTargetItem(target: C6118FirmwareTarget, state: C6118FirmwareUpgradeState, progress: Int) {
        val items = findItems(target)
        if (items.isEmpty()) {
            return
        }
        items.forEach {
            it.state = state
            it.progress = progress
        }
        pageState = pageState.copy(upgradingItems = snapshotItems())
        publishPageState()
    }

    /**
     * Returns false when no row fits, letting callers fall back to a target-wide update.
     */
    private fun updateDeviceItem(target: C6118FirmwareTarget, deviceType: Int, state: C6118FirmwareUpgradeState, progress: Int): Boolean {
        val item = findDeviceItem(target, deviceType) ?: return false
        item.state = state
        item.progress = progress
        pageState = pageState.copy(upgradingItems = snapshotItems())
        publishPageState()
        return true
    }

    /**
     * Published lists hold copies, so later in-place edits to upgradingItems do not alter a state
     * already sent.
     */
    private fun snapshotItems(): List<C6118FirmwareUpgradingBean> {
        return upgradingItems.map { it.copy() }
    }

    /**
     * Percent of packets acknowledged, with the index clamped to the packet count and a
     * denominator of at least one. For example, 2 of 3 packets gives 200 / 3 = 66.
     */
    private fun buildCurrentDeviceProgress(packetIndex: Int): Int {
        val denominator = currentPacketCount.coerceAtLeast(1)
        val safePacketIndex = packetIndex.coerceIn(0, currentPacketCount)
        return (safePacketIndex * 100 / denominator).coerceIn(0, 100)
    }

    /**
     * The download tip shows the 1-based position of the target among the packages, for example 2
     * of 2 for RX after TX. The upgrade tip shows the device step from buildUpgradeDeviceStep.
     */
    internal fun buildProgressTips(target: C6118FirmwareTarget, stage: ProgressTipsStage): String {
        when (stage) {
            ProgressTipsStage.DOWNLOADING -> {
                val downloadIndex = firmwareList.indexOfFirst { it.target == target }
                val downloadStep = if (downloadIndex >= 0) downloadIndex + 1 else 1
                val downloadCount = firmwareList.size.coerceAtLeast(1)
                return string(R.string.c6118_in_downloading_firmware, downloadStep, downloadCount)
            }

            ProgressTipsStage.UPGRADING -> {
                val upgradeStep = buildUpgradeDeviceStep(target)
                return string(R.string.c6118_in_updating_firmware, upgradeStep.first, upgradeStep.second)
            }
        }
    }

    /**
     * Counts devices across all targets, with at least one per target. For TX with types [1, 2]
     * and RX with [3], the total is 3; while RX runs with device index 0, the step is 2 + 0 + 1 =
     * 3 of 3. Unknown targets show 1 of 1.
     */
    private fun buildUpgradeDeviceStep(target: C6118FirmwareTarget): Pair<Int, Int> {
        val targetIndex = firmwareList.indexOfFirst { it.target == target }
        if (targetIndex < 0) {
            return 1 to 1
        }
        val upgradeCount = firmwareList.sumOf {
            it.deviceTypes.distinct().size.coerceAtLeast(1)
        }.coerceAtLeast(1)
        val completedCount = firmwareList.take(targetIndex).sumOf {
            it.deviceTypes.distinct().size.coerceAtLeast(1)
        }
        return (completedCount + currentDeviceIndex + 1).coerceIn(1, upgradeCount) to upgradeCount
    }

    /**
     * TX with two or more distinct types gets one row per device, named by
     * buildTxUpgradeDisplayName. Otherwise TX gets a single row with its first type or -1. RX
     * always gets one row with its first type or the runtime RX type.
     */
    private fun buildInitialUpgradingItems(
        targets: List<C6118FirmwareOtaInfoBean>
    ): List<C6118FirmwareUpgradingBean> {
        val items = mutableListOf<C6118FirmwareUpgradingBean>()
        targets.forEach { target ->
            val deviceTypes = target.deviceTypes.distinct()
            when (target.target) {
                C6118FirmwareTarget.TX -> {
                    if (deviceTypes.size > 1) {
                        deviceTypes.forEach { deviceType ->
                            items += C6118FirmwareUpgradingBean(
                                target.target,
                                deviceType,
                                buildTxUpgradeDisplayName(
                                    deviceType = deviceType,
                                    deviceCount = deviceTypes.size
                                )
                            )
                        }
                    } else {
                        items += C6118FirmwareUpgradingBean(
                            target.target,
                            deviceTypes.firstOrNull() ?: -1,
                            target.target.displayName
                        )
                    }
                }

                C6118FirmwareTarget.RX -> {
                    items += C6118FirmwareUpgradingBean(
                        target.target,
                        deviceTypes.firstOrNull() ?: C6118RuntimeDevice.RX.deviceType,
                        target.target.displayName
                    )
                }
            }
        }
        return items
    }

    /**
     * Mic1 or Mic2 only when several devices share the target; any other type, or a single device,
     * uses the generic mic name.
     */
    private fun buildTxUpgradeDisplayName(
        deviceType: Int,
        deviceCount: Int
    ): String {
        if (deviceCount <= 1) {
            return string(R.string.c6118_mic_generic)
        }

        return when (deviceType) {
            C6118RuntimeDevice.TX1.deviceType -> string(R.string.c6118_mic1)
            C6118RuntimeDevice.TX2.deviceType -> string(R.string.c6118_mic2)
            else -> string(R.string.c6118_mic_generic)
        }
    }

    private fun findItems(target: C6118FirmwareTarget): List<C6118FirmwareUpgradingBean> {
        return upgradingItems.filter { it.target == target }
    }

    /**
     * Falls back to the target's only row when the type matches none, for example a single TX row
     * stored with -1. When two TX rows exist and neither matches, the result is null.
     */
    private fun findDeviceItem(target: C6118FirmwareTarget, deviceType: Int): C6118FirmwareUpgradingBean? {
        return upgradingItems.firstOrNull { it.target == target && it.deviceType == deviceType }
            ?: upgradingItems.singleOrNull { it.target == target }
    }

    /**
     * Every argument is optional and null keeps the current value. The rows are always
     * re-snapshotted. A new toastEventId is generated only when a toast id is given, so the same
     * toast can fire again.
     */
    internal fun updatePageState(
        progress: Int? = null,
        progressTips: String? = null,
        resultMessage: String? = null,
        toastResId: Int? = null,
        isRunning: Boolean? = null,
        finished: Boolean? = null,
        success: Boolean? = null,
        actionVisible: Boolean? = null,
        actionNeedsNetworkCheck: Boolean? = null
    ) {
        pageState = pageState.copy(
            upgradingItems = snapshotItems(),
            progress = progress ?: pageState.progress,
            progressTips = progressTips ?: pageState.progressTips,
            resultMessage = resultMessage ?: pageState.resultMessage,
            toastResId = toastResId ?: pageState.toastResId,
            toastEventId = if (toastResId != null) nextToastEventId(toastResId) else pageState.toastEventId,
            actionVisible = actionVisible ?: pageState.actionVisible,
            actionNeedsNetworkCheck = actionNeedsNetworkCheck ?: pageState.actionNeedsNetworkCheck,
            isRunning = isRunning ?: pageState.isRunning,
            finished = finished ?: pageState.finished,
            success = success ?: pageState.success
        )
        publishPageState()
    }

    /**
     * Reports once per device: skipped when no start time is recorded or the type is negative, and
     * the start time is zeroed afterwards so a second report is skipped. Seconds are truncated; 12
     * 500 ms reports 12.
     */
    private fun reportCurrentDeviceFirmwareUpdate(
        isSuccess: Boolean,
        deviceType: Int,
        target: C6118FirmwareOtaInfoBean?,
        failureReason: String = ""
    ) {
        val startedAtMs = currentDeviceUpgradeStartedAtMs
        if (startedAtMs <= 0L || deviceType < 0) {
            currentDeviceUpgradeStartedAtMs = 0L
            return
        }

        val costSeconds = (SystemClock.elapsedRealtime() - startedAtMs).coerceAtLeast(0L) / 1000L
        C6118AnalyticsReporter.reportFirmwareUpdate(
            isSuccess,
            deviceType,
            resolveDeviceVersionForAnalytics(deviceType, target),
            costSeconds,
            failureReason
        )
        currentDeviceUpgradeStartedAtMs = 0L
    }

    /**
     * Uses the version currently reported by the device. Falls back to the package's swVersion
     * only when the target covers exactly one device type; otherwise the value is empty.
     */
    private fun resolveDeviceVersionForAnalytics(
        deviceType: Int,
        target: C6118FirmwareOtaInfoBean?
    ): String {
        val acceptedVersion = C6118DeviceInfoRuntimeData
            .currentDeviceInfoMap()[deviceType]
            ?.swVersion
            ?.trim()
            .orEmpty()
        if (acceptedVersion.isNotBlank()) {
            return acceptedVersion
        }

        if (target != null && target.deviceTypes.distinct().size == 1) {
            return target.swVersion?.trim().orEmpty()
        }

        return ""
    }

    /**
     * The type must be the current device's, and the stage must be one of the active upgrade
     * stages.
     */
    private fun canConsumeUpgradeResponse(eventDeviceType: Int): Boolean {
        if (eventDeviceType != currentDeviceType) {
            return false
        }
        return canConsumeUpgradeResponseStage(stage.name)
    }

    /**
     * The lambda wraps the current pageState at the moment it runs.
     */
    private fun publishPageState() {
        sendUiState {
            C6118FirmwareUpgradeUiState.PageState(pageState)
        }
    }

    /**
     * Formats resource strings through the application context, so it needs no activity.
     */
    internal fun string(resId: Int, vararg args: Any): String {
        return Utils.getApp().getString(resId, *args)
    }

}

/** 数据包应答阶段的最大重试次数。 */
private const val OTA_PACKET_ACK_RETRY_LIMIT = 3
/**
 * With 3, a device gets one request plus three retries before its target fails.
 */
private const val OTA_DEVICE_ID_RETRY_LIMIT = 3
private const val OTA_DEVICE_ID_TIMEOUT_MS = 5000L

/**
 * 解析升级终态需要展示的 Toast 文案资源 id，无需提示时返回 null。
 */
internal fun resolveTerminalUpgradeToastRes(
    success: Boolean,
    failureStageName: String?,
): Int? {
    // 升级成功一律返回成功固定提示，失败只在真正发生过具体阶段问题时给出失败提示。
    return when {
        success -> R.string.c6118_update_success
        // Failure toasts need a named active stage. For example, "WAIT_DEVICE_RESULT" shows one,
        // while null or "IDLE" shows none.
        failureStageName != null && shouldShowFailureToastForStage(failureStageName) -> R.string.c6118_update_fail
        else -> null
    }
}

/** 只有真实升级链路阶段才允许产生失败 Toast。 */
private fun shouldShowFailureToastForStage(stageName: String): Boolean {
    // Names are compared as strings with OtaStage.name, so renaming an OtaStage constant also
    // requires updating this list and the other string checks below.
    return when (stageName) {
        "WAIT_TX_ENTER",
        "WAIT_DEVICE_ID",
        "WAIT_RX_ENTER",
        "WAIT_PACKET_ACK",
        "WAIT_DEVICE_RESULT",
        -> true

        else -> false
    }
}

/**
 * A final device response is accepted in exactly the same active stages that may show a failure
 * toast.
 */
internal fun canConsumeUpgradeResponseStage(stageName: String): Boolean {
    return shouldShowFailureToastForStage(stageName)
}

/** 设备最终升级结果只能消费一次，后续重复上报一律忽略。 */
internal fun shouldConsumeTransmitDataResult(
    stageName: String?,
    currentDeviceResultConsumed: Boolean,
): Boolean {
    // For example, stage "WAIT_DEVICE_RESULT" returns false even when the result has not been
    // consumed.
    return stageName == "WAIT_PACKET_ACK" && !currentDeviceResultConsumed
}

/**
 * 预发送失败时的页面状态统一在这里构建。
 */
internal fun buildPreUpgradeFailurePageState(
    source: C6118FirmwareUpgradePageState,
): C6118FirmwareUpgradePageState {
    // Keeps progress and rows, clears any toast, and shows the action with a network check so the
    // user can restart the download.
    return source.copy(
        resultMessage = "",
        toastResId = 0,
        toastEventId = 0L,
        isRunning = false,
        finished = false,
        success = false,
        actionVisible = true,
        actionNeedsNetworkCheck = true,
    )
}

/** 构建升级过程中失败后的结果页状态。 */
internal fun buildUpgradeFailureResultPageState(
    source: C6118FirmwareUpgradePageState,
    resultMessage: String,
    toastResId: Int?,
): C6118FirmwareUpgradePageState {
    // A null toast id is stored as 0 with event id 0, which shows no toast. The page is marked
    // finished, and the action stays hidden.
    return source.copy(
        progress = 0,
        progressTips = "",
        resultMessage = resultMessage,
        toastResId = toastResId ?: 0,
        toastEventId = nextToastEventId(toastResId),
        isRunning = false,
        finished = true,
        success = false,
        actionVisible = false,
        actionNeedsNetworkCheck = false,
    )
}

/**
 * 埋点原因需要按“具体哪种设备发生了什么事”输出，避免只上报笼统的“设备 / 升级失败”。
 */
internal fun buildDeviceSpecificAnalyticsReason(
    target: C6118FirmwareOtaInfoBean?,
    currentDeviceType: Int,
    failureReason: String,
): String {
    // Prefixes the reason with the device label. TX1 gives "Mic1" plus the reason; an unknown type
    // falls back to the target label ("Mic" or "RX"), then to a fixed generic label when the
    // target is null too.
    val deviceName = when (C6118RuntimeDevice.fromDeviceType(currentDeviceType)) {
        C6118RuntimeDevice.TX1 -> "Mic1"
        C6118RuntimeDevice.TX2 -> "Mic2"
        C6118RuntimeDevice.RX -> "RX"
        null -> when (target?.target) {
            C6118FirmwareTarget.TX -> "Mic"
            C6118FirmwareTarget.RX -> "RX"
            null -> "设备"
        }
    }
    return deviceName + failureReason
}

internal fun buildStageFailureAnalyticsReason(
    target: C6118FirmwareOtaInfoBean?,
    currentDeviceType: Int,
    stageName: String,
): String {
    // Maps the stage to a fixed reason text. Any stage not listed, including WAIT_DEVICE_RESULT,
    // gets the generic workflow-failure text.
    val failureReason = when (stageName) {
        "WAIT_TX_ENTER" -> "进入升级模式失败"
        "WAIT_DEVICE_ID" -> "获取设备ID超时重试失败"
        "WAIT_RX_ENTER" -> "进入升级模式失败"
        "WAIT_PACKET_ACK" -> "升级数据传输失败"
        else -> "升级流程失败"
    }
    return buildDeviceSpecificAnalyticsReason(
        target = target,
        currentDeviceType = currentDeviceType,
        failureReason = failureReason,
    )
}

/** 只有等待设备 ID 和等待数据包应答阶段支持重试，其余阶段返回 null。 */
internal fun resolveStageRetryLimit(stageName: String?): Int? {
    // Both limits are 3; every other stage, including null, disables retries.
    return when (stageName) {
        "WAIT_DEVICE_ID" -> OTA_DEVICE_ID_RETRY_LIMIT
        "WAIT_PACKET_ACK" -> OTA_PACKET_ACK_RETRY_LIMIT
        else -> null
    }
}

/**
 * 这里要满足两个边界：
 * 1. 请求包号必须落在当前升级包范围内。
 * 2. 同一包号只允许在限制次数内自动重发。
 */
internal fun resolvePacketAckRetryIndex(
    needCount: Int,
    packetCount: Int,
    currentRetryCount: Int,
    retryLimit: Int?,
): Int? {
    // Without a limit the stage cannot retry.
    if (retryLimit == null) {
        return null
    }
    // For example, with 3 retries already used, the next failure ends the target.
    if (currentRetryCount >= retryLimit) {
        return null
    }
    // The requested packet must exist: with 10 packets, only 0 to 9 qualify.
    if (needCount < 0 || needCount >= packetCount) {
        return null
    }
    return needCount
}

/**
 * A zero or missing toast id yields 0, meaning no toast. Otherwise the current nanoTime acts as a
 * new event id, so the same resource can be shown again.
 */
internal fun nextToastEventId(toastResId: Int?): Long {
    return if (toastResId == null || toastResId == 0) {
        0L
    } else {
        System.nanoTime()
    }
}
