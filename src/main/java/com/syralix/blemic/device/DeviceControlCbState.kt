/*
 * Defines a closed set of result types that device-control callbacks can deliver, each a data
 * class holding the values for one kind of report. Because the parent is sealed, a when over a
 * DeviceControlCbState can cover every subclass without an else branch. Adding a subclass then
 * makes such exhaustive whens fail to compile until it is handled. Data classes compare by their
 * fields, so two reports with the same values are equal.
 */
package com.syralix.blemic.device

import com.syralix.blemic.operation.MicCompositeInfo
import com.syralix.blemic.operation.MicDeviceInfo

sealed class DeviceControlCbState {
    /**
     * 接收端 电池电量
     */
    data class DeviceRxBattery(val batteryLevel: Int) : DeviceControlCbState()

    /**
     * 发射端单个状态
     */
    data class DeviceTxBattery(val txList: List<MicDeviceInfo.TxSingleStatus>) : DeviceControlCbState()

    /**
     * 充电仓电量
     */
    data class DeviceBoxBattery(val batteryLevel: Int) : DeviceControlCbState()

    /**
     * Like many subclasses here, carries the cmdType next to an Int payload; the class puts no
     * range on either value.
     */
    data class DeviceTcMode(val cmdType: Int, val data: Int) : DeviceControlCbState()

    data class DeviceWirelessMonitor(val cmdType: Int, val data: Int) : DeviceControlCbState()

    data class DeviceMicQuantity(val cmdType: Int, val data: Int) : DeviceControlCbState()

    data class DeviceUacMode(val uacMode: Int) : DeviceControlCbState()

    /**
     * Carries a Boolean where similar switches use an Int, so readers test isOpen directly.
     */
    data class DeviceMicLock(val cmdType: Int, val isOpen: Boolean) : DeviceControlCbState()

    data class DeviceEarphoneMonitor(val cmdType: Int, val data: Int) : DeviceControlCbState()
    data class DeviceEarphoneVolume(val cmdType: Int, val data: Int) : DeviceControlCbState()

    data class DeviceEarphonePair(val cmdType: Int, val data: Int) : DeviceControlCbState()

    /**
     * Reports only success or failure, with no field naming which setting was applied.
     */
    data class DeviceSetResponse(val isSuccess: Boolean) : DeviceControlCbState()

    data class DeviceInputFps(val cmdType: Int, val data: Int) : DeviceControlCbState()

    data class DeviceRxSampling(val cmdType: Int, val sampleType: Int) : DeviceControlCbState()

    data class DeviceMobileRxPair(val cmdType: Int, val data: Int) : DeviceControlCbState()

    /**
     * 噪音等级
     */
    data class DeviceNoiseLevel(val cmdType: Int, val isOpen: Boolean, val noiseType: Int) : DeviceControlCbState()
    /**
     * 收录噪音
     */
    data class DeviceRecordNoise(val cmdType: Int, val data: Int) : DeviceControlCbState()

    /**
     * 定时
     */
    data class DeviceTimingMode(val cmdType: Int, val data: Int) : DeviceControlCbState()

    data class DeviceTcModeSwitch(val cmdType: Int, val data: Int) : DeviceControlCbState()

    /**
     * 接收端音频开关
     */
    data class DeviceRxOutSwitch(val cmdType: Int, val isOpen: Boolean) : DeviceControlCbState()
    /**
     * Holds a gain type and level plus one gain for each of four mic slots; nothing here checks
     * the values against a range.
     */
    data class DeviceVoiceGain(val cmdType: Int, val gainType: Int, val gainLevel: Int, val gainMic1: Int,  val gainMic2: Int,  val gainMic3: Int,  val gainMic4: Int) :
        DeviceControlCbState()

    data class DeviceVocalTract(val cmdType: Int, val tractType: Int) : DeviceControlCbState()

    data class DeviceTxIdentify(val cmdType: Int, val data: Int) : DeviceControlCbState()

    /**
     * Keeps hour, minute, second and frame as separate Ints, with no check that they form a valid
     * time.
     */
    data class DeviceZeroTiming(val hour: Int, val minute: Int, val second: Int, val frame: Int) : DeviceControlCbState()

    /**
     * Wraps the MicDeviceInfo response object whole rather than copying its fields out.
     */
    data class DeviceVersionInfo(val deviceInfoResponse: MicDeviceInfo.DeviceVersionResponse) : DeviceControlCbState()

    data class DeviceHeartInfo(val heartInfoResponse: MicDeviceInfo.HeartInfoResponse) : DeviceControlCbState()

    /**
     * 复合信息
     */
    data class DeviceCompositeInfo(val compositeInfo: MicCompositeInfo) : DeviceControlCbState()

    /**
     * Each OTA stage from here on has its own subclass, most with only a success flag, so a
     * receiver tells stages apart by type.
     */
    data class DeviceStartOTAUpgrade(val isSuccess: Boolean) : DeviceControlCbState()

    /**
     * Pairs the outcome with seq so the result can be matched to a numbered send.
     */
    data class DeviceOtaSendState(val isSuccess: Boolean, val seq: Int) : DeviceControlCbState()

    data class DeviceOtaTypeState(val isSuccess: Boolean) : DeviceControlCbState()

    /**
     * otaVersion is nullable, so consumers must handle a missing version.
     */
    data class DeviceOTAVersion(val otaVersion: String?) : DeviceControlCbState()

    data class DeviceOtaRelocationState(val isSuccess: Boolean) : DeviceControlCbState()

    data class DeviceOtaStartState(val isSuccess: Boolean) : DeviceControlCbState()

    data class DeviceOtaEndState(val isSuccess: Boolean) : DeviceControlCbState()

    /**
     * 恢复出厂状态
     */
    data class DeviceResetFactory(val isSuccess: Boolean) : DeviceControlCbState()
}
