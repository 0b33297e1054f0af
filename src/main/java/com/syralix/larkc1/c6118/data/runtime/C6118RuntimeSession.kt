/*
 * Keeps one heartbeat loop and one notification collector alive for the device, both running as
 * children of a shared IO scope. ensureSessionActive stores the sender, starts the collector, then
 * starts the loop that asks for heart info every second. Replies arrive through the USB
 * notification flow and are routed by type into C6118DeviceRuntimeCoordinator, the mic toast
 * coordinator and updateFlow. A heartbeat reply can in turn trigger version and SN requests.
 * pauseCount is shared by pause, resume, refresh and sync, and shutdown resets it, stops both jobs
 * and emits RuntimeReleased.
 */
package com.syralix.larkc1.c6118.data.runtime

import com.syralix.application.service.usb.callback.UsbConnectCallback
import com.syralix.larkc1.c6118.ui.base.C6118MicConnectionToastHost
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.sound.entity.Protocol6118Data
import com.syralix.protocol.core.sound.sender.ProtocolSender6118
import com.syralix.util.LogUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * C6118 运行时会话单例。
 *
 * 当前阶段它仍属于设备层，而不是应用层：
 * - 统一持有运行时心跳与通知采集生命周期
 * - 只要存在当前 sender，就持续调用 heartbeat，OTA gate 打开时跳过发送
 *
 * 设计目标：
 * 1. 只托管“运行时设备层”能力，不承接页面 UI 专属逻辑。
 * 2. shutdown 作为统一收尾入口。
 * 3. 会话归设备层，页面只订阅事件。
 */
object C6118RuntimeSession {

    private const val TAG = "C6118RuntimeSession"

    private const val INITIAL_HEARTBEAT_DELAY_MS = 1000L
    private const val HEART_BEAT_INTERVAL_MS = 1000L

    /**
     * With a SupervisorJob, a failure in the heartbeat or collector job does not cancel the scope
     * or the other job.
     */
    private val runtimeScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Its notifyResultCallBack flow is the only source of replies; it is collected solely by the
     * runtime notify job.
     */
    private val usbNotifyCallback = UsbConnectCallback()

    /** 全局麦克风连接提示协调器。 */
    private val globalMicConnectionToastCoordinator = C6118GlobalMicConnectionToastCoordinator()

    /** 当前运行时 sender。会话建立后持续保留这份 sender 的引用，shutdown 时清空。 */
    @Volatile
    private var currentMessenger: ProtocolSender6118? = null

    /** 全局心跳任务。OTA gate 打开时仍保留，只是静默跳过发送。 */
    private var heartBeatJob: Job? = null

    /** 全局通知采集任务。用于把 protocol 层通知直接转换为设备运行时状态。 */
    private var runtimeNotifyJob: Job? = null

    /** 记录 heartbeat 的暂停持有次数，避免被错误提前恢复。 */
    private var pauseCount = 0

    /**
     * With no replay, events emitted while nobody subscribes are dropped, and emit suspends only
     * once a slow subscriber has 8 events pending.
     */
    private val _updateFlow = MutableSharedFlow<C6118RuntimeSessionEvent>(extraBufferCapacity = 8)

    /** 对外统一事件流。页面或系统编排层只消费事件，不直接写心跳会话。 */
    val updateFlow: SharedFlow<C6118RuntimeSessionEvent> = _updateFlow.asSharedFlow()

    /**
     * Hosts are kept by the coordinator, not the session, so they are not cleared by shutdown.
     */
    fun registerMicConnectionToastHost(host: C6118MicConnectionToastHost) {
        globalMicConnectionToastCoordinator.registerHost(host)
    }

    fun unregisterMicConnectionToastHost(host: C6118MicConnectionToastHost) {
        globalMicConnectionToastCoordinator.unregisterHost(host)
    }

    /** 当前运行时心跳缓存。页面场景切换后也可以直接读取最新快照。 */
    val heartBeatData: Protocol6118Data.HeartInfo?
        get() = C6118DeviceRuntimeManager.heartBeatData

    /**
     * 确保运行时会话已经启动。
     *
     * 使用方式：每次拿到新 sender 都可以重复调用，内部会幂等收敛。
     */
    suspend fun ensureSessionActive(messenger: ProtocolSender6118) {
        // The sender is stored before the pause check, so a later resume or refresh uses the
        // newest sender even if this call returns early.
        currentMessenger = messenger
        // The collector starts even while paused, so replies to refreshNow or device info requests
        // are still handled.
        ensureRuntimeNotificationCollector()
        if (pauseCount > 0) {
            return
        }
        // A repeat call with a live loop only swaps the sender; the loop reads currentMessenger on
        // every tick, so the new one is used from the next send.
        if (heartBeatJob?.isActive == true) {
            return
        }
        heartBeatJob = runtimeScope.launch {
            // Starting at t=0, sends happen at about 1s, 2s, 3s and so on; cancellation ends the
            // loop by throwing out of delay.
            delay(INITIAL_HEARTBEAT_DELAY_MS)
            sendHeartbeatIfAllowed()
            while (isActive) {
                delay(HEART_BEAT_INTERVAL_MS)
                sendHeartbeatIfAllowed()
            }
        }
    }

    /**
     * 主动刷新一次运行时状态。
     *
     * 说明：
     * - 常规情况下心跳会自动维持最新状态，这里主要承接额外的按需刷新入口。
     * - heartbeat 暂停中或 OTA gate 打开时直接跳过。
     */
    suspend fun refreshNow(messenger: ProtocolSender6118? = null) {
        // Passing null keeps the sender already held.
        if (messenger != null) {
            currentMessenger = messenger
        }
        if (pauseCount > 0) {
            return
        }
        if (C6118OtaTrafficGate.isOpen()) {
            LogUtil.d(TAG) { "refreshNow skipped because ota traffic gate is open" }
            return
        }
        val sender = currentMessenger
        if (sender == null) {
            LogUtil.w(TAG) { "refreshNow ignored because currentMessenger is null" }
            return
        }
        // Nothing is returned here; the answer arrives later as a HeartInfo notification through
        // the collector.
        sender.getHeartInfo()
    }

    /**
     * 暂停运行时 heartbeat。
     *
     * 支持嵌套调用，只有第一次暂停时才真正停止心跳任务。
     */
    suspend fun pauseHeartbeat() {
        pauseCount += 1
        // Example: two pauses bring the count to 2 and only the first stops the loop; the first
        // resume drops it to 1 and defers, and the second resume reaches 0 and restarts.
        if (pauseCount > 1) {
            LogUtil.d(TAG) { "pauseHeartbeat nested count=$pauseCount" }
            return
        }
        LogUtil.d(TAG) { "pauseHeartbeat stop normal runtime heart loop" }
        // Joining means no loop tick can still send after this returns.
        heartBeatJob?.cancelAndJoin()
        heartBeatJob = null
    }

    /**
     * 恢复运行时 heartbeat。
     *
     * 所有暂停都释放后才重新启动心跳任务。
     */
    suspend fun resumeHeartbeat() {
        // An unmatched resume never drives the count negative; it only makes sure the session is
        // running.
        if (pauseCount == 0) {
            currentMessenger?.let { sender ->
                ensureSessionActive(sender)
            }
            return
        }

        pauseCount -= 1
        if (pauseCount > 0) {
            LogUtil.d(TAG) { "resumeHeartbeat deferred because pauseCount=$pauseCount" }
            return
        }

        currentMessenger?.let { sender ->
            ensureSessionActive(sender)
        }
    }

    /**
     * 关闭整个运行时会话。
     *
     * 停止心跳与通知采集，释放运行时状态并发出 RuntimeReleased 事件。
     */
    suspend fun shutdown() {
        LogUtil.d(TAG) {
            "c6118 shutdown runtime session, hasHeartbeat=${heartBeatJob != null}, hasRuntimeNotify=${runtimeNotifyJob != null}, pauseCount=$pauseCount"
        }

        // Reset first so any outstanding pauses cannot block a later ensureSessionActive.
        pauseCount = 0

        // Each job gets at most one second to stop; on timeout its reference is dropped anyway and
        // shutdown continues.
        val heartBeatShutdown = withTimeoutOrNull(1_000L) {
            heartBeatJob?.cancelAndJoin()
            Unit
        }
        if (heartBeatShutdown == null) {
            LogUtil.w(TAG) { "c6118 runtime heartbeat shutdown timed out" }
        }
        heartBeatJob = null

        val notifyShutdown = withTimeoutOrNull(1_000L) {
            runtimeNotifyJob?.cancelAndJoin()
            Unit
        }
        if (notifyShutdown == null) {
            LogUtil.w(TAG) { "c6118 runtime notify shutdown timed out" }
        }
        runtimeNotifyJob = null

        // Once cleared, heartbeat ticks, refreshNow and device info requests find no sender and do
        // nothing until ensureSessionActive supplies one.
        currentMessenger = null
        C6118DeviceRuntimeCoordinator.releaseRuntime()
        globalMicConnectionToastCoordinator.onRuntimeReleased()
        // Emitted last, after runtime state and toast state are released.
        _updateFlow.emit(C6118RuntimeSessionEvent.RuntimeReleased)

        LogUtil.d(TAG) { "c6118 runtime session shutdown finished" }
    }

    /**
     * 非挂起版 shutdown，以 fire-and-forget 方式触发。
     */
    fun shutdownAsync() {
        // The launched job is a sibling of the jobs it cancels, so shutdown does not cancel
        // itself.
        runtimeScope.launch {
            shutdown()
        }
    }

    /**
     * 启动全局通知采集。
     *
     * 这里持续采集协议层通知，并直接写到运行时 runtime，
     * 不经过页面 ViewModel 回写。
     */
    private suspend fun ensureRuntimeNotificationCollector() {
        // At most one live collector exists; a finished or cancelled one is replaced.
        if (runtimeNotifyJob?.isActive == true) {
            return
        }
        runtimeNotifyJob = runtimeScope.launch {
            // Items are handled one at a time, so a full event buffer stalls the collector until
            // subscribers catch up.
            usbNotifyCallback.notifyResultCallBack().collect { data ->
                consumeRuntimeNotification(data)
            }
        }
    }

    /** 消费协议通知，并更新运行时 runtime。 */
    private suspend fun consumeRuntimeNotification(data: IProtocolData) {
        // Any other protocol data type is ignored.
        when (data) {
            is Protocol6118Data.HeartInfo -> {
                LogUtil.d(TAG) { formatGlobalHeartbeatLog(data) }
                C6118DeviceRuntimeCoordinator.updateHeartInfo(data)
                // Each heartbeat reply is the trigger for filling in missing version and SN data;
                // the coordinator decides what is still needed.
                syncDeviceInfoByHeart()
                // Only the two transmitter online flags drive the toast coordinator.
                globalMicConnectionToastCoordinator.onHeartInfoUpdated(data.tx1Online, data.tx2Online)
                _updateFlow.emit(C6118RuntimeSessionEvent.HeartInfoUpdated(data))
            }

            is Protocol6118Data.DeviceVersionInfo -> {
                LogUtil.d(TAG) {
                    "consumeRuntimeNotification version deviceType=${data.deviceType}, version='${data.version}'"
                }
                C6118DeviceRuntimeCoordinator.updateDeviceVersion(data.deviceType, data.version)
                _updateFlow.emit(C6118RuntimeSessionEvent.DeviceVersionUpdated)
            }

            is Protocol6118Data.DeviceSnInfo -> {
                LogUtil.d(TAG) {
                    "consumeRuntimeNotification sn deviceType=${data.deviceType}, sn='${data.sn}'"
                }
                C6118DeviceRuntimeCoordinator.updateDeviceSn(data.deviceType, data.sn)
                _updateFlow.emit(C6118RuntimeSessionEvent.DeviceSnUpdated)
            }

            else -> Unit
        }
    }

    /** 全局心跳日志格式化。 */
    private fun formatGlobalHeartbeatLog(data: Protocol6118Data.HeartInfo): String {
        return """
            c6118_global_heartbeat
            tx1Online=${data.tx1Online}
            tx2Online=${data.tx2Online}
            tx1Battery=${data.tx1Battery}
            tx2Battery=${data.tx2Battery}
            noiseLevel=${data.noiseLevel}
            voiceLevel=${data.voiceLevel}
            voiceMode=${data.voiceMode}
            autoPowerOffOpen=${data.autoPowerOffOpen}
            lightOpen=${data.lightOpen}
            beautyAudioOpen=${data.beautyAudioOpen}
            beautyAudioMode=${data.beautyAudioMode}
            tx1Muted=${data.tx1Muted}
            tx2Muted=${data.tx2Muted}
            tx1Charging=${data.tx1Charging}
            tx2Charging=${data.tx2Charging}
            rxCamBattery=${data.rxCamBattery}
            rxCamCharging=${data.rxCamCharging}
        """.trimIndent()
    }

    /** 收到心跳后，按需补齐各设备的版本与 SN。 */
    private fun syncDeviceInfoByHeart() {
        // No device info requests are sent while heartbeat is paused or OTA traffic is blocked.
        if (pauseCount > 0 || C6118OtaTrafficGate.isOpen()) {
            return
        }
        // Devices are asked in the order RX, TX1, TX2, each through its own request plan.
        requestDeviceInfoIfNeeded(C6118RuntimeDevice.RX)
        requestDeviceInfoIfNeeded(C6118RuntimeDevice.TX1)
        requestDeviceInfoIfNeeded(C6118RuntimeDevice.TX2)
    }

    /** 按 coordinator 给出的请求计划，发送设备版本 / SN 请求。 */
    private fun requestDeviceInfoIfNeeded(device: C6118RuntimeDevice, force: Boolean = false) {
        if (C6118OtaTrafficGate.isOpen()) {
            return
        }
        // A null plan means this device needs neither version nor SN now.
        val requestPlan = C6118DeviceRuntimeCoordinator.prepareDeviceInfoRequest(device, force) ?: return
        val sender = currentMessenger ?: return
        if (requestPlan.requestVersion) {
            // Version and SN are requested separately, so a plan can ask for either one or both.
            sender.getDeviceVersion(requestPlan.device.deviceType)
        }
        if (requestPlan.requestSn) {
            sender.getDeviceSn(requestPlan.device.deviceType)
        }
    }

    /** 统一心跳发送门闸：OTA gate 打开时不访问 sender。 */
    private fun sendHeartbeatIfAllowed() {
        if (C6118OtaTrafficGate.isOpen()) {
            return
        }
        // A cleared sender turns the tick into a no-op while the loop keeps running.
        currentMessenger?.getHeartInfo()
    }
}
