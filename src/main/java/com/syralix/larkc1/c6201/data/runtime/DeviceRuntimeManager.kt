/*
 * Tracks live device status from heartbeat packets. A looper keeps asking the given protocol
 * sender for heart info, while two IO coroutines collect the USB and BLE notification flows and
 * pass each HeartBeatData to updateDeviceOnlineStatus. That method runs at most about once per
 * second. It refreshes low-battery flags, finds online/offline transitions, resets cached entries
 * in deviceInfoRuntimeData.deviceInfoMap and posts MessageCommonEvent codes on EventBus. Each
 * processed heartbeat also requests versions for devices with no usable cached version, capped at
 * three attempts per device. startHeartBeat sets this up, and stopHeartBeat removes the looper and
 * collectors and clears the retry counts so the next connection starts fresh.
 */
package com.syralix.larkc1.c6201.data.runtime

import com.syralix.application.common.event.MessageCommonEvent
import com.syralix.application.common.upgrade.DeviceOTAHelper
import com.syralix.application.common.util.EventLooper
import com.syralix.application.service.ServiceManager
import com.syralix.application.service.ble.callback.BleConnectCallback
import com.syralix.application.service.sender.IProtocolSender
import com.syralix.application.service.usb.callback.UsbConnectCallback
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.protocol.core.sound.data.HLSoundDeviceInfoEntity
import com.syralix.protocol.core.sound.data.HLSoundHeartEntity
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.protocol.core.sound.sender.ProtocolSender6201
import com.syralix.util.LogUtil
import com.syralix.util.runOnIo
import kotlinx.coroutines.Job
import org.greenrobot.eventbus.EventBus

/**
 * A single shared instance holds all state, so every caller and both collectors use the same
 * throttle timestamp, heartbeat snapshot and retry counts.
 */
object DeviceRuntimeManager {
    private const val TAG = "DeviceRuntimeManager"
    /**
     * Non-null only between startHeartBeat and stopHeartBeat; its presence stops startHeartBeat
     * from relaunching the collectors.
     */
    private var heartLooper: EventLooper? = null
    private var usbJob: Job? = null
    private var bleJob: Job? = null
    /**
     * Wall-clock milliseconds of the last heartbeat that passed the throttle; starting at 0 lets
     * the first heartbeat always pass.
     */
    private var updateOnlineTime = 0L

    //心跳状态
    var heartBeatData: HLSoundHeartEntity? = null
        /**
         * Written for every heartbeat, throttled ones included, so it can be newer than the flags
         * derived from it.
         */
        private set

    // 每个设备版本请求的次数
    private val deviceVersionRetryCount = mutableMapOf<Int, Int>()

    fun startHeartBeat(sender: ProtocolSender6201, immediate: Boolean = true) {
        // Collectors and looper are created only on the first call after a stop; later calls go
        // straight to start and reuse them.
        if (heartLooper == null) {
            // Cancelling any leftover job keeps a single collector per transport.
            usbJob?.cancel()
            usbJob = runOnIo {
                UsbConnectCallback().notifyResultCallBack().collect {
                    // Only heartbeat items are used; any other ProtocolData from the flow is
                    // ignored here.
                    if (it is ProtocolData.HeartBeatData) {
                        updateDeviceOnlineStatus(it.heartBeatData)
                    }
                }
            }

            bleJob?.cancel()
            bleJob = runOnIo {
                BleConnectCallback().notifyResultCallBack().collect {
                    if (it is ProtocolData.HeartBeatData) {
                        updateDeviceOnlineStatus(it.heartBeatData)
                    }
                }
            }
            heartLooper = EventLooper()
        }
        // start is called on every invocation with a task that sends a heart-info request through
        // the sender passed in; the replies come back through the collectors above.
        heartLooper?.start(immediate = immediate, object : EventLooper.LooperEvent {
            override suspend fun onExecute(): Boolean {
                sender.getHeartInfo()
                return true
            }
        })
    }

    /**
     * Each step tolerates null, so calling this with nothing running only clears the retry counts.
     */
    fun stopHeartBeat() {
        heartLooper?.stop()
        heartLooper = null
        usbJob?.cancel()
        usbJob = null
        bleJob?.cancel()
        bleJob = null
        // 连接断开：清空版本重试计数，下一次连接后重新尝试
        deviceVersionRetryCount.clear()
    }

    /**
     * 立即请求主机版本一次（不受 3 次重试限制）。
     */
    fun requestMasterDeviceVersionNow() {
        // Runs on IO and does not touch deviceVersionRetryCount, so it neither checks nor raises
        // the three-attempt cap.
        runOnIo {
            try {
                // The BLE sender is used when bleService reports BLE; otherwise the USB sender is
                // obtained.
                val sender: IProtocolSender =
                    if (ServiceManager.bleService().isBle())
                        ServiceManager.bleService().obtainSender6201()
                    else
                        ServiceManager.usbService().obtainUsbSender6201()

                // getDeviceInfo is only reached for a ProtocolSender6201; any other sender type
                // just logs a warning.
                if (sender is ProtocolSender6201) {
                    sender.getDeviceInfo(DeviceControlConstant.DeviceType.SOUND_CARD_MASTER)
                } else {
                    LogUtil.w(TAG) { "requestMasterDeviceVersionNow: sender not ready" }
                }
            } catch (e: Throwable) {
                // Any failure, including one while obtaining the sender, is logged and swallowed,
                // so the coroutine ends quietly.
                LogUtil.e(TAG) { "requestMasterDeviceVersionNow failed: ${e.message}" }
            }
        }
    }

    // ================= 公开方法 =================
    fun updateDeviceOnlineStatus(heartInfo: HLSoundHeartEntity) {
        heartBeatData = heartInfo
        val time = System.currentTimeMillis()
        // A heartbeat within 1000 ms of the last processed one is dropped after the snapshot is
        // stored. E.g. processed at t=5000, then t=5800 and t=6000 are skipped (6000-5000=1000 is
        // not over 1000), and t=6001 is processed.
        if (time - updateOnlineTime <= 1000) {
            return
        }
        // Only processed heartbeats move the timestamp, so a steady 500 ms stream is handled every
        // 1500 ms, since the one exactly 1000 ms later is still skipped.
        updateOnlineTime = time

        val log = "Mic1:${heartInfo.mic1Online}(电量:${heartInfo.mic1Power}%,充电:${heartInfo.mic1Charge}), " + "Mic2:${heartInfo.mic2Online}(电量:${heartInfo.mic2Power}%,充电:${heartInfo.mic2Charge}), " + "Ear:${heartInfo.earConnectState}(L:${heartInfo.earLPower}%,R:${heartInfo.earRPower}%), " + "Rc:${heartInfo.rcConnState}(低电:${heartInfo.rcIsLowVabt}), " + "Rx:${heartInfo.rxPower}%）, micTypeRaw:${heartInfo.micTypeRaw}, mic1Type:${heartInfo.mic1Type}, mic2Type:${heartInfo.mic2Type}"
        LogUtil.i(TAG) { "updateDeviceOnlineStatus-->$log" }

        // 更新电量状态
        updateBatteryStatus(heartInfo)

        // 检查并更新 Mic1 状态
        if (heartInfo.mic1Online) {
            // Mic type is taken only from online heartbeats, so the last known type survives a
            // disconnect.
            deviceInfoRuntimeData.mic1Type = heartInfo.mic1Type
        }
        // Comparing with the cached flag makes the reset and event happen once per transition, not
        // on every offline heartbeat; coming online only sets the flag.
        if (heartInfo.mic1Online != deviceInfoRuntimeData.isTx1Online) {
            deviceInfoRuntimeData.isTx1Online = heartInfo.mic1Online
            if (!heartInfo.mic1Online) {
                // Mic1断开：复位设备信息并通知离线
                updateDeviceInfoList(HLSoundDeviceInfoEntity(DeviceControlConstant.DeviceType.TX1.value))
                // Posted with MIC1 rather than TX1, matching the MIC1 key that
                // updateDeviceInfoList mirrors TX1 into.
                EventBus.getDefault().post(MessageCommonEvent(1012, DeviceControlConstant.DeviceType.MIC1))
            }
        }
        if (heartInfo.mic2Online) {
            deviceInfoRuntimeData.mic2Type = heartInfo.mic2Type
        }
        // 检查并更新 Mic2 状态
        if (heartInfo.mic2Online != deviceInfoRuntimeData.isTx2Online) {
            deviceInfoRuntimeData.isTx2Online = heartInfo.mic2Online
            if (!heartInfo.mic2Online) {
                // Mic2断开：复位设备信息并通知离线
                updateDeviceInfoList(HLSoundDeviceInfoEntity(DeviceControlConstant.DeviceType.TX2.value))
                EventBus.getDefault().post(MessageCommonEvent(1012, DeviceControlConstant.DeviceType.MIC2))
            }
        }

        // 检查并更新 耳机 状态
        if (heartInfo.earConnectState != deviceInfoRuntimeData.earStatus) {
            // The old state is kept before the overwrite because the offline-event check below
            // needs both old and new values.
            val lastEarStatus = deviceInfoRuntimeData.earStatus
            deviceInfoRuntimeData.earStatus = heartInfo.earConnectState

            // 复位未连接耳机的设备信息
            when (heartInfo.earConnectState) {
                // Only ears reported missing are reset; any state other than LEFT or RIGHT, BOTH
                // included, resets both entries.
                DeviceControlConstant.HeartBleEarConnectState.LEFT_CONNECT.value -> {
                    // 只剩左耳 → EP2 设为无连接设备
                    updateDeviceInfoList(HLSoundDeviceInfoEntity(DeviceControlConstant.DeviceType.EP2.value))
                }

                DeviceControlConstant.HeartBleEarConnectState.RIGHT_CONNECT.value -> {
                    // 只剩右耳 → EP1 设为无连接设备
                    updateDeviceInfoList(HLSoundDeviceInfoEntity(DeviceControlConstant.DeviceType.EP1.value))
                }

                else -> {
                    // 双耳断开，或其他情况 → 两个都设为无连接设备
                    updateDeviceInfoList(HLSoundDeviceInfoEntity(DeviceControlConstant.DeviceType.EP1.value))
                    updateDeviceInfoList(HLSoundDeviceInfoEntity(DeviceControlConstant.DeviceType.EP2.value))
                }
            }

            // 有耳机断开时通知离线
            if (heartInfo.earConnectState != DeviceControlConstant.HeartBleEarConnectState.BOTH_CONNECT.value && (lastEarStatus > heartInfo.earConnectState || (lastEarStatus == DeviceControlConstant.HeartBleEarConnectState.LEFT_CONNECT.value && heartInfo.earConnectState == DeviceControlConstant.HeartBleEarConnectState.RIGHT_CONNECT.value))) {
                // Fires only when the new state is not BOTH and either the numeric state value
                // fell or LEFT became RIGHT, so it depends on how the HeartBleEarConnectState
                // values are ordered. The when picks the ear that left; unlisted pairs give null,
                // which is still posted as the payload.
                val disconnectedDevice = when {
                    // 双耳变左耳：右耳断开 EP2
                    lastEarStatus == DeviceControlConstant.HeartBleEarConnectState.BOTH_CONNECT.value && heartInfo.earConnectState == DeviceControlConstant.HeartBleEarConnectState.LEFT_CONNECT.value -> DeviceControlConstant.DeviceType.EP2
                    // 双耳变右耳：左耳断开 EP1
                    lastEarStatus == DeviceControlConstant.HeartBleEarConnectState.BOTH_CONNECT.value && heartInfo.earConnectState == DeviceControlConstant.HeartBleEarConnectState.RIGHT_CONNECT.value -> DeviceControlConstant.DeviceType.EP1
                    // 左耳变未连接：EP1 断开
                    lastEarStatus == DeviceControlConstant.HeartBleEarConnectState.LEFT_CONNECT.value && heartInfo.earConnectState == DeviceControlConstant.HeartBleEarConnectState.NOT_CONNECT.value -> DeviceControlConstant.DeviceType.EP1
                    // 右耳变未连接：EP2 断开
                    lastEarStatus == DeviceControlConstant.HeartBleEarConnectState.RIGHT_CONNECT.value && heartInfo.earConnectState == DeviceControlConstant.HeartBleEarConnectState.NOT_CONNECT.value -> DeviceControlConstant.DeviceType.EP2
                    // 左耳直接变右耳 / 右耳直接变左耳
                    lastEarStatus == DeviceControlConstant.HeartBleEarConnectState.LEFT_CONNECT.value && heartInfo.earConnectState == DeviceControlConstant.HeartBleEarConnectState.RIGHT_CONNECT.value -> DeviceControlConstant.DeviceType.EP1
                    lastEarStatus == DeviceControlConstant.HeartBleEarConnectState.RIGHT_CONNECT.value && heartInfo.earConnectState == DeviceControlConstant.HeartBleEarConnectState.LEFT_CONNECT.value -> DeviceControlConstant.DeviceType.EP2
                    else -> null
                }
                EventBus.getDefault().post(MessageCommonEvent(1012, disconnectedDevice))
            }
        }

        // 检查并更新 遥控 状态
        if (heartInfo.rcConnState != deviceInfoRuntimeData.isRcOnline) {
            // Reset and event happen only on a change to offline; going online just updates the
            // flag.
            deviceInfoRuntimeData.isRcOnline = heartInfo.rcConnState
            if (!heartInfo.rcConnState) {
                // RC断开：复位设备信息并通知离线
                updateDeviceInfoList(HLSoundDeviceInfoEntity(DeviceControlConstant.DeviceType.REMOTE_CONTROL.value))
                EventBus.getDefault().post(MessageCommonEvent(1012, DeviceControlConstant.DeviceType.REMOTE_CONTROL))
            }
        }

        // 主动查询所有在线设备的版本号（每设备最多 3 次，见 requestDeviceVersionIfNeeded）
        checkAllOnlineDeviceVersions(heartInfo)
    }

    /**
     * Stores the entry under its deviceType key, and also under MIC1 or MIC2 for TX1 or TX2, then
     * publishes the map. The disconnect paths pass an entity built from just a device type value
     * as their reset.
     */
    fun updateDeviceInfoList(deviceInfo: HLSoundDeviceInfoEntity) {
        LogUtil.i(TAG) { "updateDeviceInfoList--> deviceType:${deviceInfo.deviceType},sn:${deviceInfo.sn}, swVersion:${deviceInfo.swVersion}" }

        // The map is changed in place; if the holder has no value yet, nothing is stored and
        // nothing is published.
        val deviceMap = deviceInfoRuntimeData.deviceInfoMap.value
        deviceMap?.put(deviceInfo.deviceType, deviceInfo)

        // TX1 → MIC1：映射到 MIC1 列表项
        if (deviceInfo.deviceType == DeviceControlConstant.DeviceType.TX1.value) {
            deviceMap?.put(DeviceControlConstant.DeviceType.MIC1.value, deviceInfo)
        }
        // TX2 → MIC2：映射到 MIC2 列表项
        if (deviceInfo.deviceType == DeviceControlConstant.DeviceType.TX2.value) {
            deviceMap?.put(DeviceControlConstant.DeviceType.MIC2.value, deviceInfo)
        }

        // Republishes the same map object that was changed above, so observers learn of the change
        // only through this post.
        deviceMap?.let { deviceInfoRuntimeData.deviceInfoMap.postValue(it) }
    }

    /**
     * Defaults to the cached ear state. BOTH reports true if either ear's flag is set, and any
     * other state reports false. The flags come from updateBatteryStatus on the last processed
     * heartbeat.
     */
    fun isEarLowBattery(earConnectState: Int = deviceInfoRuntimeData.earStatus): Boolean {
        return when {
            earConnectState == DeviceControlConstant.HeartBleEarConnectState.LEFT_CONNECT.value -> {
                deviceInfoRuntimeData.isEP1LowBat
            }

            earConnectState == DeviceControlConstant.HeartBleEarConnectState.RIGHT_CONNECT.value -> {
                deviceInfoRuntimeData.isEP2LowBat
            }

            earConnectState == DeviceControlConstant.HeartBleEarConnectState.BOTH_CONNECT.value -> {
                deviceInfoRuntimeData.isEP1LowBat || deviceInfoRuntimeData.isEP2LowBat
            }

            else -> false
        }
    }

    // ================= 私有方法 =================
    private fun updateBatteryStatus(heartInfo: HLSoundHeartEntity) {
        // Must run before the flags below are overwritten: hasLowBatteryDevice compares new
        // readings with the previous heartbeat's flags so it posts only when a device turns low.
        hasLowBatteryDevice(heartInfo)
        // RX 低电
        deviceInfoRuntimeData.isRxLowBat = heartInfo.rxPower in 1..10
        // 遥控低电
        deviceInfoRuntimeData.isRcLowBat = heartInfo.rcConnState && heartInfo.rcIsLowVabt
        // Mic 低电
        deviceInfoRuntimeData.isTX1LowBat = heartInfo.mic1Online && heartInfo.mic1Power < 11
        // These flags ignore charging, unlike the event check in hasLowBatteryDevice, so a
        // charging mic below 11% is flagged without an event.
        deviceInfoRuntimeData.isTX2LowBat = heartInfo.mic2Online && heartInfo.mic2Power < 11

        // 耳机低电
        when {
            // Flags for ears not reported connected are forced to false, so a departed ear's old
            // value is not carried over.
            heartInfo.earConnectState == DeviceControlConstant.HeartBleEarConnectState.LEFT_CONNECT.value -> {
                deviceInfoRuntimeData.isEP1LowBat = heartInfo.earLPower < 11
                deviceInfoRuntimeData.isEP2LowBat = false
            }

            heartInfo.earConnectState == DeviceControlConstant.HeartBleEarConnectState.RIGHT_CONNECT.value -> {
                deviceInfoRuntimeData.isEP1LowBat = false
                deviceInfoRuntimeData.isEP2LowBat = heartInfo.earRPower < 11
            }

            heartInfo.earConnectState == DeviceControlConstant.HeartBleEarConnectState.BOTH_CONNECT.value -> {
                deviceInfoRuntimeData.isEP1LowBat = heartInfo.earLPower < 11
                deviceInfoRuntimeData.isEP2LowBat = heartInfo.earRPower < 11
            }

            else -> {
                deviceInfoRuntimeData.isEP1LowBat = false
                deviceInfoRuntimeData.isEP2LowBat = false
            }
        }
    }

    /**
     * 在线设备的版本已知（swVersion != 0）时跳过，不继续发版本请求。
     * 同一设备最多尝试 3 次版本查询，计数在 stopHeartBeat 时清空。
     */
    private fun checkAllOnlineDeviceVersions(heartInfo: HLSoundHeartEntity) {
        // 主机和从机
        requestDeviceVersionIfNeeded(DeviceControlConstant.DeviceType.SOUND_CARD_MASTER)
        // Master and slave are queried on every processed heartbeat whatever the online fields
        // say; other devices are queried only while the heartbeat reports them connected.
        requestDeviceVersionIfNeeded(DeviceControlConstant.DeviceType.SOUND_CARD_SLAVE)

        // TX1麦克风
        if (heartInfo.mic1Online) {
            requestDeviceVersionIfNeeded(DeviceControlConstant.DeviceType.TX1)
        }

        // TX2麦克风
        if (heartInfo.mic2Online) {
            requestDeviceVersionIfNeeded(DeviceControlConstant.DeviceType.TX2)
        }

        // 遥控连接
        if (heartInfo.rcConnState) {
            requestDeviceVersionIfNeeded(DeviceControlConstant.DeviceType.REMOTE_CONTROL)
        }

        // 耳机
        when (heartInfo.earConnectState) {
            // NOT_CONNECT and any unlisted state request no ear versions.
            DeviceControlConstant.HeartBleEarConnectState.LEFT_CONNECT.value -> {
                // 只连接左耳
                requestDeviceVersionIfNeeded(DeviceControlConstant.DeviceType.EP1)
            }

            DeviceControlConstant.HeartBleEarConnectState.RIGHT_CONNECT.value -> {
                // 只连接右耳
                requestDeviceVersionIfNeeded(DeviceControlConstant.DeviceType.EP2)
            }

            DeviceControlConstant.HeartBleEarConnectState.BOTH_CONNECT.value -> {
                // 双耳都连接
                requestDeviceVersionIfNeeded(DeviceControlConstant.DeviceType.EP1)
                requestDeviceVersionIfNeeded(DeviceControlConstant.DeviceType.EP2)
            }
        }
    }

    /**
     * 仅当版本不是有效版本（空或无数字）时才请求；已有有效版本则无需再请求。
     * 无效版本上限 3 次，避免无限重试。
     *
     * @return true 表示已发出版本查询事件，false 表示无需/未请求
     */
    private fun requestDeviceVersionIfNeeded(deviceType: DeviceControlConstant.DeviceType): Boolean {
        val deviceTypeValue = deviceType.value
        val deviceInfo = deviceInfoRuntimeData.deviceInfoMap.value?.get(deviceTypeValue)
        // A cached version counts when removeLettersAndDotsToInt gives non-zero; the counter is
        // then dropped, so losing the version later starts again from zero.
        if (deviceInfo != null && DeviceOTAHelper.removeLettersAndDotsToInt(deviceInfo.swVersion) != 0) {
            deviceVersionRetryCount.remove(deviceTypeValue)
            return false
        }

        // Counts 0, 1 and 2 each post event 1014 and increment; at 3 the method returns false
        // until stopHeartBeat clears the map. Since this runs at most about once per second, a
        // device gets at most three requests per connection.
        val retryCount = deviceVersionRetryCount[deviceTypeValue] ?: 0
        if (retryCount >= 3) {
            return false
        }

        EventBus.getDefault().post(MessageCommonEvent(1014, deviceType))
        // The counter is keyed by device type value, so each device has its own budget.
        deviceVersionRetryCount[deviceTypeValue] = retryCount + 1

        return true
    }

    /**
     * branch, input and prevLowBat only feed the log line; the posted event carries just the
     * device type.
     */
    private fun postLowBatteryEvent(
        deviceType: DeviceControlConstant.DeviceType,
        branch: String,
        input: String,
        prevLowBat: Boolean,
    ) {
        LogUtil.i(TAG) {
            "postLowBatteryEvent-->branch:$branch, device:${deviceType.name}, input:{$input}, prevLowBat:$prevLowBat"
        }
        EventBus.getDefault().post(
            MessageCommonEvent(1013, deviceType)
        )
    }

    /**
     * Edge-triggered: an event is posted only when a reading is low and the flag from the previous
     * heartbeat is still false; updateBatteryStatus then sets the flag. E.g. mic1 at 12% then 10%
     * posts once, and a later 9% stays silent.
     */
    private fun hasLowBatteryDevice(heartInfo: HLSoundHeartEntity) {
        // A charging mic never posts here, even below 11%.
        if (heartInfo.mic1Online && !heartInfo.mic1Charge && heartInfo.mic1Power < 11) {
            if (!deviceInfoRuntimeData.isTX1LowBat) {
                postLowBatteryEvent(
                    DeviceControlConstant.DeviceType.MIC1,
                    "MIC1",
                    "mic1Power=${heartInfo.mic1Power}%, mic1Charge=${heartInfo.mic1Charge}",
                    deviceInfoRuntimeData.isTX1LowBat
                )
            }
        }
        if (heartInfo.mic2Online && !heartInfo.mic2Charge && heartInfo.mic2Power < 11) {
            if (!deviceInfoRuntimeData.isTX2LowBat) {
                postLowBatteryEvent(
                    DeviceControlConstant.DeviceType.MIC2,
                    "MIC2",
                    "mic2Power=${heartInfo.mic2Power}%, mic2Charge=${heartInfo.mic2Charge}",
                    deviceInfoRuntimeData.isTX2LowBat
                )
            }
        }
        // An rxPower of 0 falls outside 1..10 and never counts as low; the same range sets
        // isRxLowBat, and the event is reported as SOUND_CARD_MASTER.
        val rxLow = heartInfo.rxPower in 1..10
        if (rxLow && !deviceInfoRuntimeData.isRxLowBat) {
            postLowBatteryEvent(
                DeviceControlConstant.DeviceType.SOUND_CARD_MASTER,
                "RX",
                "rxPower=${heartInfo.rxPower}%",
                deviceInfoRuntimeData.isRxLowBat
            )
        }

        // Each ear is checked only when the connection state includes it; with NOT_CONNECT neither
        // ear is examined.
        val epLeftLow = heartInfo.earLPower < 11
        val epRightLow = heartInfo.earRPower < 11
        if (heartInfo.earConnectState != DeviceControlConstant.HeartBleEarConnectState.NOT_CONNECT.value) {
            if (epLeftLow && !deviceInfoRuntimeData.isEP1LowBat) {
                if (heartInfo.earConnectState == DeviceControlConstant.HeartBleEarConnectState.LEFT_CONNECT.value || heartInfo.earConnectState == DeviceControlConstant.HeartBleEarConnectState.BOTH_CONNECT.value) {
                    postLowBatteryEvent(
                        DeviceControlConstant.DeviceType.EP1,
                        "EP1",
                        "earConnectState=${heartInfo.earConnectState}, earLPower=${heartInfo.earLPower}%",
                        deviceInfoRuntimeData.isEP1LowBat
                    )
                }
            }
            if (epRightLow && !deviceInfoRuntimeData.isEP2LowBat) {
                if (heartInfo.earConnectState == DeviceControlConstant.HeartBleEarConnectState.RIGHT_CONNECT.value || heartInfo.earConnectState == DeviceControlConstant.HeartBleEarConnectState.BOTH_CONNECT.value) {
                    postLowBatteryEvent(
                        DeviceControlConstant.DeviceType.EP2,
                        "EP2",
                        "earConnectState=${heartInfo.earConnectState}, earRPower=${heartInfo.earRPower}%",
                        deviceInfoRuntimeData.isEP2LowBat
                    )
                }
            }
        }

        // RC relies on the device's own low-voltage flag rather than a percentage.
        if (heartInfo.rcConnState && heartInfo.rcIsLowVabt && !deviceInfoRuntimeData.isRcLowBat) {
            postLowBatteryEvent(
                DeviceControlConstant.DeviceType.REMOTE_CONTROL,
                "RC",
                "rcConnState=${heartInfo.rcConnState}, rcIsLowVabt=${heartInfo.rcIsLowVabt}",
                deviceInfoRuntimeData.isRcLowBat
            )
        }
    }
}
