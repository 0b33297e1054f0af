/*
 * Builds on BaseCommViewModel for 6303 screens. Three periodic loopers each send one
 * heartbeat-style request through the 6303 protocol sender, and subclasses start and pause them as
 * their pages need. Connection callbacks and finishToHome both end in sendUiState with USB as the
 * device type. Incoming protocol data first updates the shared heartbeat store when it is a
 * heartbeat, then goes to the base handler and finally to the subclass's handleNotification.
 */
package com.syralix.larkc1.c6303.viewmodel

import com.syralix.application.common.base.CommonUiState
import com.syralix.application.common.base.IUiIntent
import com.syralix.application.common.util.EventLooper
import com.syralix.application.service.listener.DeviceDataType
import com.syralix.application.service.model.ConnectStatus
import com.syralix.application.service.viewmodel.BaseCommViewModel
import com.syralix.larkc1.c6303.ui.Device6303DataManager
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.protocol.core.sound.sender.ProtocolSender6303
import com.syralix.util.LogUtil
import unnamed.HLAudioBelSetPageHeartEntity
import unnamed.HLAudioEnterBelPageEntity

/**
 * 6303 部分 ViewModel 的通用抽象类。
 * 职责：
 * 1. 封装三个独立的 EventLooper：
 *    - heartLooper: 普通心跳（1.5s间隔）
 *    - cantoHeartLooper: canto 心跳（1.5s间隔）
 *    - cantoSetPageHeartLooper: canto 设置页心跳（2s间隔）
 * 2. 统一处理设备连接状态，连接时广播 CommonUiState.DeviceConnect，断开时广播 CommonUiState.DeviceDisconnect。
 * 3. 提供工具方法：addDeviceConnectListener、finishToHome、启停心跳等；
 * 4. 在收到设备数据时，将 6303 心跳数据写入 Device6303DataManager，然后转发给子类的业务处理。
 */
abstract class BaseViewModel6303<uiIntent : IUiIntent> : BaseCommViewModel<uiIntent>() {

    // region 6303 业务消息
    private val heartLooper = EventLooper(1500).apply {
        setLooperEvent(object : EventLooper.LooperEvent {
            override suspend fun onExecute(): Boolean {
                LogUtil.i(TAG) { "heartLooper" }
                // Each tick only fires a heart-info request; nothing here waits for or reads a
                // reply.
                obtainMessenger().getHeartInfo()
                return true
            }

        })
    }

    private val cantoHeartLooper = EventLooper(1500).apply {
        setLooperEvent(object : EventLooper.LooperEvent {
            override suspend fun onExecute(): Boolean {
                LogUtil.i(TAG) { "cantoHeartLooper" }
                // A new empty entity is built on every tick rather than reused across sends.
                obtainMessenger().audioEnterBelPage(HLAudioEnterBelPageEntity())
                return true
            }

        })
    }

    private val cantoSetPageHeartLooper = EventLooper(2000).apply {
        setLooperEvent(object : EventLooper.LooperEvent {
            override suspend fun onExecute(): Boolean {
                LogUtil.i(TAG) { "cantoSetPageHeartLooper" }
                obtainMessenger().audioBelSetPageHeart(HLAudioBelSetPageHeartEntity())
                return true
            }

        })
    }

    override fun obtainMessenger(): ProtocolSender6303 {
        // The base returns a general 6303 messenger, and the cast throws ClassCastException if it
        // is not a ProtocolSender6303; every looper and intent handler sends through this method.
        return super.obtain6303Messenger() as ProtocolSender6303
    }

    /** Runs [block] with this view-model's protocol sender as its receiver. */
    fun withMessenger(block: ProtocolSender6303.() -> Unit) = obtainMessenger().block()
    // endregion

    // region 初始化与设备连接
    fun addDeviceConnectListener() {
        // Both callbacks tag the status with DeviceDataType.USB, so the UI state carries USB
        // whichever callback fires.
        setupDeviceConnectCallback(
            { state -> handleDeviceConnectStatus(state.status, DeviceDataType.USB) },
            { state -> handleDeviceConnectStatus(state.status, DeviceDataType.USB) }
        )
    }
    // endregion

    // region 心跳与返回首页
    fun startHeartLoop(intervalMs: Long = -1) {
        // A value of -1 means keep the current interval. startHeartLoop() runs at 1500 ms or the
        // last value set, while startHeartLoop(3000) switches to 3000 ms, and that value stays for
        // later calls without an argument; 0 is accepted as an interval.
        if (intervalMs > -1) {
            heartLooper.intervalMs = intervalMs
        }
        heartLooper.start()
    }

    fun stopHeartLoop() {
        heartLooper.pause()
    }

    fun startCantoHeartLoop(intervalMs: Long = -1) {
        if (intervalMs > -1) {
            cantoHeartLooper.intervalMs = intervalMs
        }
        cantoHeartLooper.start()
    }

    fun stopCantoHeartLoop() {
        cantoHeartLooper.pause()
    }

    fun startCantoSetPageHeartLoop(intervalMs: Long = 2000) {
        // Unlike the other two loops, the default here is 2000 and only positive values apply. A
        // call without an argument therefore resets the interval to 2000 ms, while 0 or a negative
        // value keeps the previous one.
        if (intervalMs > 0) {
            cantoSetPageHeartLooper.intervalMs = intervalMs
        }
        cantoSetPageHeartLooper.start()
    }

    fun stopCantoSetPageHeartLoop() {
        cantoSetPageHeartLooper.pause()
    }

    fun finishToHome() {
        // Returning home reuses the USB disconnect state, so the UI handles it exactly as a USB
        // disconnect.
        sendUiState { CommonUiState.DeviceDisconnect(DeviceDataType.USB) }
    }
    // endregion

    override fun onCleared() {
        heartLooper.destroy()
        cantoHeartLooper.destroy()
        cantoSetPageHeartLooper.destroy()
        super.onCleared()
    }

    // region 连接状态与数据分发
    override suspend fun handleDeviceConnectStatus(status: ConnectStatus, type: DeviceDataType) {
        LogUtil.i(TAG) { "handleDeviceConnectStatus: status=$status, type=$type" }
        // Only CONNECT_SUCCESS and DISCONNECT produce a UI state; every other status is logged
        // above and then dropped.
        when (status) {
            ConnectStatus.CONNECT_SUCCESS -> sendUiState {
                CommonUiState.DeviceConnect(
                    type
                )
            }

            ConnectStatus.DISCONNECT -> sendUiState { CommonUiState.DeviceDisconnect(type) }
            else -> {}
        }
    }

    /**
     * 业务回调：交给子类实现具体的通知处理
     */
    abstract suspend fun handleNotification(result: IProtocolData, type: DeviceDataType)

    override suspend fun notifyData(result: IProtocolData, type: DeviceDataType) {
        // The heartbeat payload is stored before super.notifyData and handleNotification run, so
        // both already see the updated Device6303DataManager value.
        if (result is ProtocolData.HeartBeat6303Data) {
            Device6303DataManager.setHeatData(result.heartBeatData)
        }
        super.notifyData(result, type)
        // Subclasses receive every result, heartbeats included, after the base class has handled
        // it.
        handleNotification(result, type)
    }
    // endregion
}
