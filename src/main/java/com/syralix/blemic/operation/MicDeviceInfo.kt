/*
 * Models the parsed messages the microphone system reports to the app as one closed family of
 * value classes under MicDeviceInfo. These cover battery and charge levels, switch and mode
 * states, a full heartbeat snapshot, version and OTA results, and plain per-command
 * acknowledgements. Code holding a MicDeviceInfo can branch on its concrete type. Because the base
 * is sealed, a when expression over it can be exhaustive without an else branch. TxSingleStatus
 * and Bat3cIssueRecord are used as list elements inside TxInfo and Bat3cIssueRecords, yet each is
 * also a MicDeviceInfo subtype in its own right.
 */
package com.syralix.blemic.operation

import com.syralix.blemic.device.DeviceConnectVariable

/**
 * Being sealed, this class allows direct subclasses only in the same package and module, so a when
 * used as an expression over MicDeviceInfo must name every subclass; adding a response type here
 * makes such expressions fail to compile until they gain a branch. The base declares no members,
 * so all data lives in the subclasses. Subclasses with var properties, such as RxBatteryInfo and
 * TxInfo, can be changed after creation. Since data-class equals and hashCode read the current
 * values, changing one while it sits in a hash-based collection leaves it unfindable there.
 */
sealed class MicDeviceInfo {
    /**
     * Rx电量详情
     */
    data class RxBatteryInfo(
        var cmdType: Int,
        var batteryLevel: Int, //0x00~0x05
    ) : MicDeviceInfo()


    /**
     * 3c电池信息
     */
    data class Bat3cBatteryHealth(
        val batteryLevel: Int, // 当前电量
        val temperature: Double, // 温度
        val healthDegree:Int//健康度

    ):MicDeviceInfo()

    /**
     * 3c设备生产信息
     */
    data class Bat3cProductionInfo(
        val model: String,   // 型号
        val code: String,    // 编码
        val manufacturer: String, // 制造商
        val productionDate: String // 生产日期
    ):MicDeviceInfo()

    /**
     * 3c设备问题记录
     */
    data class Bat3cIssueRecords(
        val total:Int,//总的问题数量
        val packetIndex: Int,//包序
        val recordCount: Int,//单条设备记录的数量
        val records: List<Bat3cIssueRecord>
    ):MicDeviceInfo()


    /**
     * One issue entry: a problem type code plus a timestamp split into separate fields down to the
     * minute, with no seconds field. It is normally carried inside Bat3cIssueRecords.records, but
     * because it extends MicDeviceInfo it can also be passed or matched on its own. An exhaustive
     * when over MicDeviceInfo must therefore give it a branch too.
     */
    data class Bat3cIssueRecord(
        val problemType:Int,//问题类型
        val year: Int,
        val month: Int,
        val day: Int,
        val hour: Int,
        val minute: Int
    ):MicDeviceInfo()
    /**
    * 磁吸盒电量详情
    */
    data class BoxBatteryInfo(
        var cmdType: Int,
        var batteryLevel: Int, //0x00~0x03
    ) : MicDeviceInfo()

    /**
     * 发射端信息
     */
    data class TxInfo(
        var cmdType: Int,
        var txList: List<TxSingleStatus>
    ) : MicDeviceInfo()

    /**
     * 每个麦克风的详情
     */
    data class TxSingleStatus(
        var isOnLine: Boolean,
        var batteryLevel: Int
    ) : MicDeviceInfo()

    /**
     * RxOut开关状态
     */
    data class RxOutSwitchStatus(
        var cmdType: Int,
        var isOpen: Boolean,
    ) : MicDeviceInfo()

    /**
     * RxSamplingStatus采样率
     */
    data class RxSamplingStatus(
        var cmdType: Int,
        var sampleType: Int // 0x00-48k, 0x01-24k
    ) : MicDeviceInfo()

    /**
     * 噪音门限状态，类型查询
     */
    data class NoiseLevelStatus(
        var cmdType: Int,
        var isOpen: Boolean, // true:打开，false:关闭
        var noiseType: Int
    ) : MicDeviceInfo()

    /**
     * 语音变声状态查询
     */
    data class VocalTractStatus(
        var cmdType: Int,
        var tractType: Int
    ) : MicDeviceInfo()

    /**
     * 语音增益状态查询
     */
    data class VoiceGainStatus(
        var cmdType: Int,
        var gainType: Int, // 0x00- mic 1, 0x01- mic 2, 0x02- all
        var gainLevel: Int,//0 到 12 dB
        var gainMic1: Int,// mic 1 增益
        var gainMic2: Int,// mic 2 增益
        var gainMic3: Int,//3号麦增益
        var gainMic4: Int //4号麦增益
    ) : MicDeviceInfo()

    /**
     * A lock state also appears in HeartInfoResponse, as the Int micLockStatus with its own byte
     * encoding. Code that relates the two must map between those Int codes and this Boolean using
     * the meanings noted at each field, rather than assuming true equals 1.
     */
    data class MicLockStatus(
        var cmdType: Int,
        var isOpen: Boolean, //true:关闭锁机；false:打开锁机
        ) : MicDeviceInfo()

    /**
     * 心跳包
     */
    data class HeartInfoResponse(
        val rxBattery: Int, //rx电量
        val boxBattery: Int, //盒电量
        val mic1Battery: Int, //麦克风1电量
        val mic2Battery: Int, //麦克风2电量
        val mic1IsCharge: Boolean, //麦克风1是否充电
        val mic2IsCharge: Boolean, //麦克风2是否充电
        val mic1IsOnline: Boolean, //麦克风1是否在线
        val mic2IsOnline: Boolean, //麦克风2是否在线
        val outSwitchStatus: Int,//rx外放开关状态
        val sampleDepth: Int,// 采样深度
        val micLockStatus: Int,//0x00- 打开 锁机; 0x01- 关闭 锁机
        val noiseSwitchStatus: Int,//降噪开关状态
        val noiseMode: Int,//0x00关闭，0x01打开，0x02AI
        val gainSwitchStatus: Int,//增益开关状态
        val gainMode: Int,//0x00打开，0x01关闭
        val mic1Gain: Int,//麦克风1增益
        val mic2Gain: Int,//麦克风2增益
        val voiceMode: Int,//变声模式
        val deviceType: Int, //设备类型
        val recordIsOpen: Boolean, //true- 已开启录音, false- 录音已关闭
        val tcMode: Int, //0x00无TC，0x01 20fpsTC，0x02 25fpsTC，0x03 29.97dfpsTC，0x04 29.97fpsTC，0x05 30fpsTC
        val inputFps: Int, //0x00-23.98, 0x01-24, 0x02-25, 0x03-29.97DFPS, 0x04-29.97NDFPS, 0x05-30
        val timingMode: Int, // 计时模式
        val leftEarBattery: Int,//左耳电量
        val leftEarIsCharge: Boolean,//左耳是否在充电
        val rightEarBattery: Int,//右耳电量
        val rightEarIsCharge: Boolean,//右耳是否在充电
        val earConnectStatus: Int,//耳机连接状态
        val txIdentifyIsOpen: Boolean,//true- 已开启, false- 识别已关闭
        val tcModeSettingStatus: Boolean,//tc码设置状态
        val mic1RemainRecordTime: Int,//麦克风1剩余录音时间
        val mic2RemainRecordTime: Int,//麦克风2剩余录音时间
        val resetTiming: Boolean,//重置计时
        val isWirelessMonitor: Int?,//0x00-无线监听关闭,0x01-无线监听打开
        val tcTimingMin: Int?,
        val tcTimingSec: Int?,
        val tcTimingFrame: Int?,
        val mic3Gain: Int?,//麦克风3增益
        val mic4Gain: Int?,//麦克风4增益
        val mic3Battery: Int?,//麦克风3电量
        val mic4Battery: Int?,//麦克风4电量
        val mic3IsCharge: Boolean?,//麦克风3是否充电
        val mic4IsCharge: Boolean?,//麦克风4是否充电
        val mic3IsOnline: Boolean?,//麦克风3是否在线
        val mic4IsOnline: Boolean?,//麦克风4是否在线
        val mic3RemainRecordTime: Int?,//麦克风3剩余录音时间
        val mic4RemainRecordTime: Int?,//麦克风4剩余录音时间
        val micFourRxOneMode: Boolean?,//true- 四麦合一开启, false- 四麦合一关闭
        val earMonitorStatus:Int?//耳机监听状态
    ) : MicDeviceInfo()

    /**
     * 设备在线状态
     */
    data class DeviceConnectState(val status: DeviceConnectVariable.ConnectStatus) : MicDeviceInfo()

    /**
     * 获取设备版本响应
     */
    data class DeviceVersionResponse(
        val cmdType: Int,
        val deviceType: Int, // 0:麦克风 1:Rx 2:Button
        val isOnline: Boolean,
        val deviceSn: String,
        val deviceMac: String,
        val deviceVersion: String,
        val battery: Int,
        val hardVersion: String,
        val chargeStatus: Int
    ) : MicDeviceInfo()

    /**
     * 耳机音量响应
     */
    data class EarphoneVolumeResponse(
        val cmdType: Int,
        val data: Int,
    ) : MicDeviceInfo()

    /**
     * 无线监听开关响应
     */
    data class WirelessMonitorResponse(
        val cmdType: Int,
        val data: Int,// 0：设置成功；1<<0：设置失败
    ) : MicDeviceInfo()

    /**
     * 恢复出厂设置响应
     */
    data class ResetFactoryResponse(
        val isSuccess: Boolean
    ) : MicDeviceInfo()

    /**
     * ota 响应
     */
    data class DeviceOtaResponse(
        var cmdType: Int,
        var isSuc: Boolean,
        var sep: Int = 0
    ) : MicDeviceInfo()

    /**
     * 开始 OTA 升级响应
     */
    data class StartOTAUpgradeResponse(val isSuc: Boolean) : MicDeviceInfo()

    /**
     * OTA版本
     */
    data class OTAVersion(val version: String?) : MicDeviceInfo()


    /**
     * Carries only a success flag and no cmdType. The object alone does not say which setting it
     * acknowledges, so that link has to come from whoever sent the matching request.
     */
    data class SetResponse(val isSuc: Boolean) : MicDeviceInfo()

    /**
     * Holds the command type and the raw data byte as an Int, left undecoded. Interpreting the
     * timing mode value is left to the code that consumes this response.
     */
    data class TimingModeResponse(val cmdType: Int,val data: Int) : MicDeviceInfo()

    /**
     * A start time given as hour, minute, second and frame, in the layout of a timecode. Frame
     * counts within one second, so its valid range depends on the frame rate in use, such as the
     * inputFps and tcMode values reported in the heartbeat.
     */
    data class ZeroTimingStartRes(val hour: Int,val minute: Int, val second: Int, val frame: Int) : MicDeviceInfo()

    /**
     * 录音降噪状态响应
     */
    data class RecordNoiseStatusResponse(val cmdType: Int, val data: Int) : MicDeviceInfo()

    /**
     * 耳机配对响应
     */
    data class EarphonePairResponse(val cmdType: Int, val data: Int) : MicDeviceInfo()

    /**
     * 输入帧率响应
     */
    data class InputFpsResponse(val cmdType: Int, val data: Int) : MicDeviceInfo()

    /**
     * TC工作模式开关响应
     */
    data class TcModeSwitchResponse(val cmdType: Int, val data: Int) : MicDeviceInfo()

    /**
     * 切换麦克风数量响应
     */
    data class SwitchMicQuantityRes(val cmdType: Int, val data: Int) : MicDeviceInfo()

    /**
     * TC码识别开关响应
     */
    data class TxIdentifyResponse(val cmdType: Int, val data: Int) : MicDeviceInfo()

    /**
     * 手机连接移动接收器配对开关响应
     */
    data class MobileRxPairResponse(val cmdType: Int, val data: Int) : MicDeviceInfo()

    /**
     * 查询UAC 模式 0:音乐直播模式，1:录音直播模式
     */
    data class UacModeResponse(val uacMode: Int) : MicDeviceInfo()

    /**
     * 耳机监听开关响应
     */
    data class EarphoneMonitorResponse(val cmdType: Int, val data: Int) : MicDeviceInfo()

    /**
     * TC码工作模式响应
     */
    data class TcModeResponse(val cmdType: Int, val data: Int) : MicDeviceInfo()
}
