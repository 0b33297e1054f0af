/*
 * Decodes BLE notification frames from the mic device into typed INotifyResult objects, and
 * provides helpers that turn the hex command constants into bytes and compute XOR and CRC32
 * checksums. parseNotifyResult wraps parseNotifyFrame, which checks the master station prefix,
 * reads flag byte 4 and a device count at bytes 5 and 6, and finds where the first command block
 * starts. From there it either walks several blocks into one MicCompositeInfo, or matches a single
 * block against the command constants and returns the matching result type. Every command block
 * has two command bytes, a byte at +2 (called cmdCount by the firmware branches), a two-byte
 * payload length at +3 and +4, and the payload from +5. Each generate* helper reads fixed offsets
 * from that block start, and the object keeps no mutable state between calls.
 */
package com.syralix.blemic.operation

import com.blankj.utilcode.util.GsonUtils
import com.syralix.application.common.util.NumberUtil
import com.syralix.blemic.operation.IBoxNotifyResult.Bat3cBatteryHealthResult
import com.syralix.blemic.operation.IBoxNotifyResult.Bat3cIssueRecordsResult
import com.syralix.blemic.operation.IBoxNotifyResult.Bat3cProductionInfoResult
import com.syralix.blemic.operation.IBoxNotifyResult.BoxBatteryInfoResult
import com.syralix.blemic.operation.IBoxNotifyResult.CompositeInfoResult
import com.syralix.blemic.operation.IBoxNotifyResult.DeviceResetFactory
import com.syralix.blemic.operation.IBoxNotifyResult.DeviceVersionInfo
import com.syralix.blemic.operation.IBoxNotifyResult.EarphoneMonitorResult
import com.syralix.blemic.operation.IBoxNotifyResult.EarphonePairResult
import com.syralix.blemic.operation.IBoxNotifyResult.EarphoneVolumeResult
import com.syralix.blemic.operation.IBoxNotifyResult.FirmwareDeviceTypeResult
import com.syralix.blemic.operation.IBoxNotifyResult.FirmwareEndResult
import com.syralix.blemic.operation.IBoxNotifyResult.FirmwareRelocationResult
import com.syralix.blemic.operation.IBoxNotifyResult.FirmwareSendResult
import com.syralix.blemic.operation.IBoxNotifyResult.FirmwareStartResult
import com.syralix.blemic.operation.IBoxNotifyResult.HeartInfo
import com.syralix.blemic.operation.IBoxNotifyResult.InputFpsResult
import com.syralix.blemic.operation.IBoxNotifyResult.MicLockStatusResult
import com.syralix.blemic.operation.IBoxNotifyResult.MobileRxPairResult
import com.syralix.blemic.operation.IBoxNotifyResult.NoiseLevelStatusResult
import com.syralix.blemic.operation.IBoxNotifyResult.RecordNoiseStatusResult
import com.syralix.blemic.operation.IBoxNotifyResult.RxBatteryInfoResult
import com.syralix.blemic.operation.IBoxNotifyResult.RxOutSwitchStatusResult
import com.syralix.blemic.operation.IBoxNotifyResult.RxSamplingStatusResult
import com.syralix.blemic.operation.IBoxNotifyResult.StartOTAUpgradeResult
import com.syralix.blemic.operation.IBoxNotifyResult.SwitchMicQuantityResult
import com.syralix.blemic.operation.IBoxNotifyResult.TcModeResult
import com.syralix.blemic.operation.IBoxNotifyResult.TcModeSwitchResult
import com.syralix.blemic.operation.IBoxNotifyResult.TimingModeResult
import com.syralix.blemic.operation.IBoxNotifyResult.TxIdentifyResult
import com.syralix.blemic.operation.IBoxNotifyResult.TxInfoResult
import com.syralix.blemic.operation.IBoxNotifyResult.UnKnowResult
import com.syralix.blemic.operation.IBoxNotifyResult.VocalTractStatusResult
import com.syralix.blemic.operation.IBoxNotifyResult.VoiceGainStatusResult
import com.syralix.blemic.operation.IBoxNotifyResult.WholeOTAVersion
import com.syralix.blemic.operation.IBoxNotifyResult.WirelessMonitorResult
import com.syralix.blemic.operation.IBoxNotifyResult.ZeroTimingResult
import com.syralix.blemic.operation.MicDeviceInfo.Bat3cBatteryHealth
import com.syralix.blemic.operation.MicDeviceInfo.Bat3cIssueRecord
import com.syralix.blemic.operation.MicDeviceInfo.Bat3cIssueRecords
import com.syralix.blemic.operation.MicDeviceInfo.Bat3cProductionInfo
import com.syralix.blemic.operation.MicDeviceInfo.BoxBatteryInfo
import com.syralix.blemic.operation.MicDeviceInfo.DeviceVersionResponse
import com.syralix.blemic.operation.MicDeviceInfo.EarphoneMonitorResponse
import com.syralix.blemic.operation.MicDeviceInfo.EarphonePairResponse
import com.syralix.blemic.operation.MicDeviceInfo.EarphoneVolumeResponse
import com.syralix.blemic.operation.MicDeviceInfo.HeartInfoResponse
import com.syralix.blemic.operation.MicDeviceInfo.InputFpsResponse
import com.syralix.blemic.operation.MicDeviceInfo.MicLockStatus
import com.syralix.blemic.operation.MicDeviceInfo.MobileRxPairResponse
import com.syralix.blemic.operation.MicDeviceInfo.NoiseLevelStatus
import com.syralix.blemic.operation.MicDeviceInfo.OTAVersion
import com.syralix.blemic.operation.MicDeviceInfo.RecordNoiseStatusResponse
import com.syralix.blemic.operation.MicDeviceInfo.ResetFactoryResponse
import com.syralix.blemic.operation.MicDeviceInfo.RxBatteryInfo
import com.syralix.blemic.operation.MicDeviceInfo.RxOutSwitchStatus
import com.syralix.blemic.operation.MicDeviceInfo.RxSamplingStatus
import com.syralix.blemic.operation.MicDeviceInfo.StartOTAUpgradeResponse
import com.syralix.blemic.operation.MicDeviceInfo.SwitchMicQuantityRes
import com.syralix.blemic.operation.MicDeviceInfo.TcModeResponse
import com.syralix.blemic.operation.MicDeviceInfo.TcModeSwitchResponse
import com.syralix.blemic.operation.MicDeviceInfo.TimingModeResponse
import com.syralix.blemic.operation.MicDeviceInfo.TxIdentifyResponse
import com.syralix.blemic.operation.MicDeviceInfo.TxInfo
import com.syralix.blemic.operation.MicDeviceInfo.TxSingleStatus
import com.syralix.blemic.operation.MicDeviceInfo.UacModeResponse
import com.syralix.blemic.operation.MicDeviceInfo.VocalTractStatus
import com.syralix.blemic.operation.MicDeviceInfo.VoiceGainStatus
import com.syralix.blemic.operation.MicDeviceInfo.WirelessMonitorResponse
import com.syralix.blemic.operation.MicDeviceInfo.ZeroTimingStartRes
import com.syralix.comm.ble.base.INotifyResult
import com.syralix.comm.ble.base.QueryDeviceResult
import com.syralix.comm.ble.base.notifyResultMatchData
import com.syralix.comm.ble.utils.BleUtils
import com.syralix.comm.ble.utils.BleUtils.Companion.matchMacByteArray
import com.syralix.util.LogUtil
import java.util.zip.CRC32

/**
 * Holds only constants and functions of their arguments: every parser reads the array passed in
 * and returns a new result object, and nothing is cached between calls.
 */
object BleMicCommUtil {
    /**
     * Byte widths of frame parts. The parsers below use literal offsets such as +2, +3 and +5
     * rather than these names, so changing a value here does not move any read in this object.
     */
    const val PROTOCOL_HEAD_MAX_LENGTH: Int = 26
    const val PROTOCOL_HEAD_LENGTH: Int = 2

    const val PROTOCOL_START_FRAME_LENGTH: Int = 5
    const val PROTOCOL_END_FRAME_LENGTH: Int = 5

    const val PROTOCOL_SOURCE_LENGTH: Int = 1
    const val PROTOCOL_TARGET_LENGTH: Int = 1
    /**
     * The two-byte command width matches the two bytes at each block start. Every branch compares
     * those bytes with a constant converted by hexStringToByteArray; for example "0x6002" becomes
     * 0x60 0x02.
     */
    const val PROTOCOL_CMD_LENGTH: Int = 1 + 1
    const val PROTOCOL_CONTROL_LENGTH: Int = 1
    const val PROTOCOL_CMD_NUM_LENGTH: Int = 1 + 1

    const val PROTOCOL_CMD_TYPE_LENGTH: Int = 1

    /**
     * Two bytes, like the per-block payload length that the parsers read at +3 and +4 through
     * NumberUtil.byte2ToUnsignedShort.
     */
    const val PROTOCOL_CMD_SIZE_LENGTH: Int = 1 + 1

    /**
     * Written as a sum of its parts, 8 + 3 + 1 + 4, which totals 16 bytes.
     */
    const val PROTOCOL_VERSION_SIZE_LENGTH: Int = 8 + 3 + 1 + 4

    //获取电池电量
    const val CMD_APP_STATUS_BOX_BATTERY: String = "0x6000"

    //获取RX电池状态信息
    const val CMD_APP_STATUS_RX_BATTERY: String = "0x6001"

    //获取TX状态
    const val CMD_APP_STATUS_MIC_BATTERY: String = "0x6002" //获取MIC电池电量

    //获取外输状态
    const val CMD_APP_STATUS_RX_OUTSWITCH: String = "0x6003" //获取RX外输开关

    //获取采样率状态
    const val CMD_APP_STATUS_RX_SAMPLING: String = "0x6004" //获取RX采样状态

    //获取降噪状态信息
    const val CMD_APP_STATUS_NOISE_LEVEL: String = "0x6006" //获取RX降噪信息

    //获取音量状态信息
    const val CMD_APP_STATUS_VOICE_GAIN: String = "0x6007" //获取RX音量状态

    //获取声道状态
    const val CMD_APP_STATUS_VOCAL_TRACT: String = "0x6008"

    //获取MIC消息状态
    const val CMD_APP_STATUS_MIC_LOCK: String = "0x6005"

    //恢复出厂设置
    const val CMD_APP_RESET_FACTORY_SETTING: String = "0x2007"

    // 查看主盒子版本设备固件配置信息
    const val CMD_APP_DEVICE_VERSION: String = "0x600A"

    // 主动向APP发送设备信息
    const val CMD_APP_HEART_INFO: String = "0x600B"

    // 获取设备通用固件版本
    const val CMD_APP_OTA_FIRMWARE_VERSION: String = "0x600C"

    // 开启OTA升级
    const val CMD_APP_START_OTA_UPGRADE: String = "0x600D"

    // APP获取/设置摄像头模式
    const val CMD_APP_TC_SWITCH: String = "0x6015"

    // 获取电池3c状态信息
    const val CMD_APP_GET_BAT3C_BATTERY_HEALTH: String = "0x601C"

    /**
     * Accepted in both paths. Inside a multi-block frame it fills compositeInfo.tcMode, and as a
     * lone block it returns TcModeResult. In both cases generateTcModeResult reads the byte at +2
     * and the first payload byte.
     */
    const val CMD_APP_TCMODE_MSG: String = "0x600E"

    // 获取生产信息
    const val CMD_APP_GET_BAT3C_PRODUCTION_INFO: String = "0x601D"

    // 输入帧率设置
    const val CMD_APP_INPUT_FPS: String = "0x600F"

    /**
     * A reply to this command becomes SetResponse through generateSetResponse. CMD_APP_CAMERA_GAIN
     * produces the same result type, so a listener cannot tell the two replies apart by type
     * alone.
     */
    const val CMD_UAC_OUT_MODE_SET: String = "0x8043"
    /**
     * Its reply carries the first payload byte unchanged in UacModeResponse, with no mapping to a
     * boolean.
     */
    const val CMD_UAC_OUT_MODE_GET: String = "0x8044"

    //固件升级-设备类型信息
    const val CMD_APP_FIRMWARE_TRAN_DEVICE: String = "0x4005"

    //固件升级-升级开始
    const val CMD_APP_FIRMWARE_TRAN_START: String = "0x4000"

    //固件升级-重新分区
    const val CMD_APP_FIRMWARE_TRAN_RELOCATION: String = "0x4002"

    //固件升级-升级数据包发送
    const val CMD_APP_FIRMWARE_TRAN_PACKAGE: String = "0x4003"

    //固件升级-升级结束
    const val CMD_APP_FIRMWARE_TRAN_END: String = "0x4004"

    //获取电池3c定时记录数据
    const val CMD_APP_GET_BAT3C_ISSUE_RECORD: String = "0x601E"

    // APP获取系统开关机时间
    const val CMD_APP_SYSTEM_TIME: String = "0x6009"

    //获取TC模式开关机定时器
    const val CMD_APP_TIMING_MODE: String = "0x6010"

    //获取摄像头增益设置
    const val CMD_APP_CAMERA_GAIN: String = "0x7020"

    //APP获取音频输入通道
    const val CMD_APP_TX_IDENTIFY: String = "0x6013"

    /**
     * Replies are decoded by generateZeroTimingResult, which reads four payload bytes and does not
     * take the byte at +2 that most other commands keep.
     */
    const val CMD_APP_START_ZERO_TIMING: String = "0x6014"


    //  APP获取/设置MIC MIC关联数量
    const val CMD_APP_SWITCH_MIC_QUANTITY: String = "0x6016"


    //  APP扫码 RX关联
    const val CMD_APP_MOBILE_RX_PAIR: String = "0x701E"

    //  APP获取 耳机状态
    const val CMD_APP_EARPHONE_PAIR: String = "0x6017"

    // APP获取/设置 耳机监听
    const val CMD_APP_EARPHONE_MONITOR: String = "0x6018"

    // APP获取/设置 耳机音量
    const val CMD_APP_EARPHONE_VOLUME: String = "0x6019"

    // 获取无线链接质量
    const val CMD_APP_WIRELESS_STATUS: String = "0x601A"

    /**
     * Replies are decoded like the other simple status commands: the byte at +2 and the first
     * payload byte go into RecordNoiseStatusResponse.
     */
    const val CMD_APP_RECORD_NOISE_STATUS: String = "0x601B"

    const val GET_CMD_RESPONSE: Int = 3

    /**
     * Public entry point. A frame shorter than its header, count or length fields imply raises an
     * IndexOutOfBoundsException while being read, including from copyOfRange. That exception is
     * turned into UnKnowResult(0) after logging the frame size, so callers get a result instead of
     * an exception for truncated data. Other exception types are not caught here.
     */
    fun parseNotifyResult(data: ByteArray): INotifyResult {
        return try {
            parseNotifyFrame(data)
        } catch (e: IndexOutOfBoundsException) {
            LogUtil.i("BleBoxOption"){"malformed parseNotifyResult:----- size=${data.size}"}
            // This is the same value returned for frames without the prefix and for unrecognised
            // commands, so callers cannot tell a truncated frame from an unknown one by the result
            // alone.
            UnKnowResult(0)
        }
    }

    /**
     * Works directly on the raw array. Byte 4 holds flag bits, bytes 5 and 6 a device count, and
     * command blocks start at index 7, or at 12 when the reverse flag is set. With an adjusted
     * count above one it walks consecutive blocks into a MicCompositeInfo. Otherwise it reads only
     * the first block and returns the result type that matches its command.
     */
    private fun parseNotifyFrame(data: ByteArray): INotifyResult {
        // 只解析带主站前缀的消息
        if (notifyResultMatchData(QueryDeviceResult.getMasterStationPrefix(), data)) {
            // The flag bits come from NumberUtil.byteToBits. The code uses entries 7 (reverse), 6
            // (slave), and 5 and 4 (mic count) of the returned array.
            val status3 = NumberUtil.byteToBits(data[4])
            val isReverse = status3[7]
            val isSlave = status3[6]
            val devCountbyte = NumberUtil.byte2ToUnsignedShort(byteArrayOf(data[5], data[6]))
            // The raw count is reduced according to how the two flags combine. Reverse and slave
            // together subtract 2, neither flag keeps the count, and either flag alone subtracts
            // 1. For example, a raw count of 3 gives 1 for a reverse slave, so the single-block
            // path runs, but gives 3 for a forward master, so three blocks are walked. A raw count
            // of 0 or 1 can become zero or negative, which also takes the single-block path.
            val devCount = when {
                isReverse && isSlave -> devCountbyte - 2 // 逆向从机
                !isReverse && !isSlave -> devCountbyte // 正向即主机
                else -> devCountbyte - 1 // 正向从机、逆向主机
            }
            // The two mic-count bits form a two-character string with bit 5 first. For example,
            // bit 5 set and bit 4 clear gives "10", which the when below maps to 2. The mapped
            // number appears in the debug log a few lines down.
            val micNumSwitch = "${ if(status3[5]) "1" else "0"}${ if (status3[4]) "1" else "0"}" //0,1,2,3表示MIC数量
            var micSwitch:Int = 0
            when (micNumSwitch){
                "00" -> micSwitch = 0
                "01" -> micSwitch = 1
                "10" -> micSwitch = 2
                "11" -> micSwitch = 3
            }
            // Reverse frames place the first command block five bytes later, at 12 instead of 7.
            // Every offset in the generate* helpers is relative to this position, so it must be
            // right before any helper runs. The variable stays mutable because the multi-block
            // loop advances it.
            var cmdStartPosition:Int
            if(isReverse){
                cmdStartPosition = 12
            }else{
                cmdStartPosition = 7
            }

            LogUtil.d("BleBoxOption"){"parseNotifyResult init:----- $isReverse,$isSlave,$micSwitch,$devCountbyte"}
            // Composite path. Each block is matched on its own and stored in its own field of
            // compositeInfo, and only the status and TC commands listed in this loop are
            // recognised. Firmware, version, heartbeat and other commands found inside a
            // multi-block frame are logged as errors and stepped over.
            if (devCount > 1) { // 多数据
                val compositeInfo = MicCompositeInfo()
                for (index in 0 until devCount) {
                    // The block's payload length is read before the command is matched, so the
                    // advance at the end of the loop can step over an unrecognised block too.
                    val cmdInfoLength = NumberUtil.byte2ToUnsignedShort(byteArrayOf(data[cmdStartPosition + 3], data[cmdStartPosition + 4]))
                    // Each branch compares the block's two command bytes with the bytes of one
                    // constant. If the same command appears twice in a frame, the later block
                    // overwrites the field set by the earlier one.
                    if (matchMacByteArray(byteArrayOf(data[cmdStartPosition], data[cmdStartPosition + 1]), hexStringToByteArray(CMD_APP_STATUS_BOX_BATTERY))) {
                        compositeInfo.boxBatteryInfo = generateBoxBatteryInfo(data, cmdStartPosition)
                    } else if (matchMacByteArray(byteArrayOf(data[cmdStartPosition], data[cmdStartPosition + 1]), hexStringToByteArray(CMD_APP_STATUS_RX_BATTERY))) {
                        compositeInfo.rxBatteryInfo = generateRxBatteryInfo(data, cmdStartPosition)
                    } else if (matchMacByteArray(byteArrayOf(data[cmdStartPosition], data[cmdStartPosition + 1]), hexStringToByteArray(CMD_APP_STATUS_MIC_BATTERY))) {
                        compositeInfo.txInfo = generateTxInfo(data, cmdStartPosition)
                    } else if (matchMacByteArray(byteArrayOf(data[cmdStartPosition], data[cmdStartPosition + 1]), hexStringToByteArray(CMD_APP_STATUS_RX_OUTSWITCH))) {
                        compositeInfo.rxOutSwitchStatus = generateRxOutSwitchStatus(data, cmdStartPosition)
                    } else if (matchMacByteArray(byteArrayOf(data[cmdStartPosition], data[cmdStartPosition + 1]), hexStringToByteArray(CMD_APP_STATUS_RX_SAMPLING))) {
                        compositeInfo.rxSamplingStatus = generateRxSamplingStatus(data, cmdStartPosition)
                    } else if (matchMacByteArray(byteArrayOf(data[cmdStartPosition], data[cmdStartPosition + 1]), hexStringToByteArray(CMD_APP_STATUS_NOISE_LEVEL))) {
                        compositeInfo.noiseLevelStatus = generateNoiseLevelStatus(data, cmdStartPosition)
                    } else if (matchMacByteArray(byteArrayOf(data[cmdStartPosition], data[cmdStartPosition + 1]), hexStringToByteArray(CMD_APP_STATUS_VOICE_GAIN))) {
                        compositeInfo.voiceGainStatus = generateVoiceGainStatus(data, cmdStartPosition)
                    } else if (matchMacByteArray(byteArrayOf(data[cmdStartPosition], data[cmdStartPosition + 1]), hexStringToByteArray(CMD_APP_STATUS_VOCAL_TRACT))) {
                        compositeInfo.vocalTractStatus = generateVocalTractStatus(data, cmdStartPosition)
                    } else if (matchMacByteArray(byteArrayOf(data[cmdStartPosition], data[cmdStartPosition + 1]), hexStringToByteArray(CMD_APP_STATUS_MIC_LOCK))) {
                        compositeInfo.micLockStatus = generateMicLockStatus(data, cmdStartPosition)
                    } else if (matchMacByteArray(byteArrayOf(data[cmdStartPosition], data[cmdStartPosition + 1]), hexStringToByteArray(CMD_APP_TC_SWITCH))) {
                        compositeInfo.tcModeSwitchStatus = generateTcModeSwitchResult(data, cmdStartPosition)
                    } else if (matchMacByteArray(byteArrayOf(data[cmdStartPosition], data[cmdStartPosition + 1]), hexStringToByteArray(CMD_APP_TCMODE_MSG))) {
                        compositeInfo.tcMode = generateTcModeResult(data, cmdStartPosition)
                    } else {
                        // An unmatched command leaves compositeInfo unchanged, and parsing
                        // continues with the next block.
                        LogUtil.i("BleBoxOption"){"ERROR parseNotifyResult:-----}"}
                    }
                    // Steps over the 5-byte block header and its payload. For example, a block at
                    // 7 with a payload length of 1 puts the next block at 13. A length field
                    // larger than the bytes present pushes the position past the array, and the
                    // resulting read error ends in UnKnowResult(0) via parseNotifyResult.
                    cmdStartPosition = cmdStartPosition + 5 + cmdInfoLength
                }
                // Fields of compositeInfo whose commands are absent from the frame are not
                // assigned here.
                return CompositeInfoResult(compositeInfo)
            } else { // 单条数据
                // Single-block path, also taken when the adjusted count is 0 or negative. Only the
                // block at cmdStartPosition is read, and any bytes after it are ignored.
                if (matchMacByteArray(byteArrayOf(data[cmdStartPosition], data[cmdStartPosition + 1]), hexStringToByteArray(CMD_APP_STATUS_BOX_BATTERY))) {
                    return BoxBatteryInfoResult(generateBoxBatteryInfo(data, cmdStartPosition))
                } else if (matchMacByteArray(byteArrayOf(data[cmdStartPosition], data[cmdStartPosition + 1]), hexStringToByteArray(CMD_APP_STATUS_RX_BATTERY))) {
                    return RxBatteryInfoResult(generateRxBatteryInfo(data, cmdStartPosition))
                } else if (matchMacByteArray(byteArrayOf(data[cmdStartPosition], data[cmdStartPosition + 1]), hexStringToByteArray(CMD_APP_STATUS_MIC_BATTERY))) {
                    return TxInfoResult(generateTxInfo(data, cmdStartPosition))
                } else if (matchMacByteArray(byteArrayOf(data[cmdStartPosition], data[cmdStartPosition + 1]), hexStringToByteArray(CMD_APP_STATUS_RX_OUTSWITCH))) {
                    return RxOutSwitchStatusResult(generateRxOutSwitchStatus(data, cmdStartPosition))
                } else if (matchMacByteArray(byteArrayOf(data[cmdStartPosition], data[cmdStartPosition + 1]), hexStringToByteArray(CMD_APP_STATUS_RX_SAMPLING))) {
                    return RxSamplingStatusResult(generateRxSamplingStatus(data, cmdStartPosition))
                } else if (matchMacByteArray(byteArrayOf(data[cmdStartPosition], data[cmdStartPosition + 1]), hexStringToByteArray(CMD_APP_STATUS_NOISE_LEVEL))) {
                    return NoiseLevelStatusResult(generateNoiseLevelStatus(data, cmdStartPosition))
                } else if (matchMacByteArray(byteArrayOf(data[cmdStartPosition], data[cmdStartPosition + 1]), hexStringToByteArray(CMD_APP_STATUS_VOICE_GAIN))) {
                    return VoiceGainStatusResult(generateVoiceGainStatus(data, cmdStartPosition))
                } else if (matchMacByteArray(byteArrayOf(data[cmdStartPosition], data[cmdStartPosition + 1]), hexStringToByteArray(CMD_APP_STATUS_VOCAL_TRACT))) {
                    return VocalTractStatusResult(generateVocalTractStatus(data, cmdStartPosition))
                } else if (matchMacByteArray(byteArrayOf(data[cmdStartPosition], data[cmdStartPosition + 1]), hexStringToByteArray(CMD_APP_STATUS_MIC_LOCK))) {
                    return MicLockStatusResult(generateMicLockStatus(data, cmdStartPosition))
                } else if (matchMacByteArray(byteArrayOf(data[cmdStartPosition], data[cmdStartPosition + 1]), hexStringToByteArray(CMD_APP_FIRMWARE_TRAN_DEVICE))) {
                    LogUtil.i("BleBoxOption"){"CMD_APP_FIRMWARE_TRAN_DEVICE parseNotifyResult:-----}"}
                    val cmdCount = BleUtils.byteToInt(data[cmdStartPosition + 2])
                    val isSuccess = BleUtils.byteToInt(data[cmdStartPosition + 5]) == 0 // false 失败 true 成功
                    return FirmwareDeviceTypeResult(MicDeviceInfo.DeviceOtaResponse(cmdCount, isSuccess))
                }else if (matchMacByteArray(byteArrayOf(data[cmdStartPosition], data[cmdStartPosition + 1]), hexStringToByteArray(CMD_APP_FIRMWARE_TRAN_START))){
                    LogUtil.i("BleBoxOption"){"CMD_APP_FIRMWARE_TRAN_START parseNotifyResult:-----}"}
                    val cmdCount = BleUtils.byteToInt(data[cmdStartPosition + 2])
                    val isSuccess = BleUtils.byteToInt(data[cmdStartPosition + 5]) == 0 // false 失败 true 成功
                    return FirmwareStartResult(MicDeviceInfo.DeviceOtaResponse(cmdCount, isSuccess))
                } else if (matchMacByteArray(byteArrayOf(data[cmdStartPosition], data[cmdStartPosition + 1]), hexStringToByteArray(CMD_APP_FIRMWARE_TRAN_PACKAGE))) {
                    val cmdCount = BleUtils.byteToInt(data[cmdStartPosition + 2])
                    val isSuccess = BleUtils.byteToInt(data[cmdStartPosition + 5]) == 0 // false 失败 true 成功
                    val seq = NumberUtil.byte4ToInt2(data.copyOfRange(cmdStartPosition + 6, cmdStartPosition + 10), 0)
                    LogUtil.i("BleBoxOption"){"CMD_APP_FIRMWARE_TRAN_PACKAGE parseNotifyResult:-----seq: ${seq}}"}
                    return FirmwareSendResult(MicDeviceInfo.DeviceOtaResponse(cmdCount, isSuccess, seq))
                } else if (matchMacByteArray(byteArrayOf(data[cmdStartPosition], data[cmdStartPosition + 1]), hexStringToByteArray(CMD_APP_FIRMWARE_TRAN_RELOCATION))) {
                    LogUtil.i("BleBoxOption"){"CMD_APP_FIRMWARE_TRAN_RELOCATION parseNotifyResult:-----}"}
                    val cmdCount = BleUtils.byteToInt(data[cmdStartPosition + 2])
                    val isSuccess = BleUtils.byteToInt(data[cmdStartPosition + 5]) == 0 // false 失败 true 成功
                    return FirmwareRelocationResult(MicDeviceInfo.DeviceOtaResponse(cmdCount, isSuccess))
                } else if (matchMacByteArray(byteArrayOf(data[cmdStartPosition], data[cmdStartPosition + 1]), hexStringToByteArray(CMD_APP_FIRMWARE_TRAN_END))) {
                    LogUtil.i("BleBoxOption"){"CMD_APP_FIRMWARE_TRAN_END parseNotifyResult:-----}"}
                    val cmdCount = BleUtils.byteToInt(data[cmdStartPosition + 2])
                    val isSuccess = BleUtils.byteToInt(data[cmdStartPosition + 5]) == 0 // false 失败 true 成功
                    return FirmwareEndResult(MicDeviceInfo.DeviceOtaResponse(cmdCount, isSuccess))
                } else if (matchMacByteArray(byteArrayOf(data[cmdStartPosition], data[cmdStartPosition + 1]), hexStringToByteArray(CMD_APP_RESET_FACTORY_SETTING))) {
                    LogUtil.i("BleBoxOption"){"CMD_APP_RESET_FACTORY_SETTING parseNotifyResult:-----}"}
                    return DeviceResetFactory(generateResetFactoryInfo(data, cmdStartPosition))
                } else if (matchMacByteArray(byteArrayOf(data[cmdStartPosition], data[cmdStartPosition + 1]), hexStringToByteArray(CMD_APP_DEVICE_VERSION))) {
                    LogUtil.i("BleBoxOption"){"CMD_APP_DEVICE_VERSION parseNotifyResult:-----}"}
                    return DeviceVersionInfo(generateDeviceVersionInfo(data, cmdStartPosition))
                } else if (matchMacByteArray(byteArrayOf(data[cmdStartPosition], data[cmdStartPosition + 1]), hexStringToByteArray(CMD_APP_HEART_INFO))) {
                    LogUtil.i("BleBoxOption"){"CMD_APP_HEART_INFO parseNotifyResult:-----}"}
                    return HeartInfo(generateHeartInfo(data, cmdStartPosition))
                } else if (matchMacByteArray(byteArrayOf(data[cmdStartPosition], data[cmdStartPosition + 1]), hexStringToByteArray(CMD_APP_OTA_FIRMWARE_VERSION))) {
                    LogUtil.i("BleBoxOption"){"CMD_APP_OTA_FIRMWARE_VERSION parseNotifyResult:-----}"}
                    return WholeOTAVersion(generateOTAVersion(data, cmdStartPosition))
                } else if (matchMacByteArray(byteArrayOf(data[cmdStartPosition], data[cmdStartPosition + 1]), hexStringToByteArray(CMD_APP_START_OTA_UPGRADE))) {
                    LogUtil.i("BleBoxOption"){"CMD_APP_START_OTA_UPGRADE parseNotifyResult:-----}"}
                    return StartOTAUpgradeResult(generateStartOTAUpgrade(data, cmdStartPosition))
                } else if (matchMacByteArray(byteArrayOf(data[cmdStartPosition], data[cmdStartPosition + 1]), hexStringToByteArray(CMD_APP_TC_SWITCH))) {
                    LogUtil.i("BleBoxOption"){"CMD_APP_TC_SWITCH parseNotifyResult:-----}"}
                    return TcModeSwitchResult(generateTcModeSwitchResult(data, cmdStartPosition))
                } else if (matchMacByteArray(byteArrayOf(data[cmdStartPosition], data[cmdStartPosition + 1]), hexStringToByteArray(CMD_APP_GET_BAT3C_BATTERY_HEALTH))) {
                    LogUtil.i("BleBoxOption"){"CMD_APP_GET_BAT3C_BATTERY_HEALTH parseNotifyResult:-----}"}
                    // The three bat3c commands read their payload through payloadOffset and the
                    // little-endian helpers near the end of the object, unlike the branches above
                    // that use inline offsets and BleUtils.byteToInt.
                    return Bat3cBatteryHealthResult(generateBat3cBatteryHealth(data, cmdStartPosition))
                } else if (matchMacByteArray(byteArrayOf(data[cmdStartPosition], data[cmdStartPosition + 1]), hexStringToByteArray(CMD_APP_TCMODE_MSG))) {
                    LogUtil.i("BleBoxOption"){"CMD_APP_TCMODE_MSG parseNotifyResult:-----}"}
                    return TcModeResult(generateTcModeResult(data, cmdStartPosition))
                } else if (matchMacByteArray(byteArrayOf(data[cmdStartPosition], data[cmdStartPosition + 1]), hexStringToByteArray(CMD_APP_GET_BAT3C_PRODUCTION_INFO))) {
                    LogUtil.i("BleBoxOption"){"CMD_APP_GET_BAT3C_PRODUCTION_INFO parseNotifyResult:-----}"}
                    return Bat3cProductionInfoResult(generateBat3cProductionInfo(data, cmdStartPosition))
                } else if (matchMacByteArray(byteArrayOf(data[cmdStartPosition], data[cmdStartPosition + 1]), hexStringToByteArray(CMD_APP_INPUT_FPS))) {
                    LogUtil.i("BleBoxOption"){"CMD_APP_INPUT_FPS parseNotifyResult:-----}"}
                    return InputFpsResult(generateInputFpsResult(data, cmdStartPosition))
                } else if (matchMacByteArray(byteArrayOf(data[cmdStartPosition], data[cmdStartPosition + 1]), hexStringToByteArray(CMD_APP_GET_BAT3C_ISSUE_RECORD))) {
                    LogUtil.i("BleBoxOption"){"CMD_APP_GET_BAT3C_ISSUE_RECORD parseNotifyResult:-----}"}
                    return Bat3cIssueRecordsResult(generateBat3cIssueRecords(data, cmdStartPosition))

                }else if (matchMacByteArray(byteArrayOf(data[cmdStartPosition], data[cmdStartPosition + 1]), hexStringToByteArray(CMD_APP_TIMING_MODE))) {
                    LogUtil.i("BleBoxOption"){"CMD_APP_TIMING_MODE parseNotifyResult:-----}"}
                    return TimingModeResult(generateTimingModeResult(data, cmdStartPosition))
                } else if (matchMacByteArray(byteArrayOf(data[cmdStartPosition], data[cmdStartPosition + 1]), hexStringToByteArray(CMD_UAC_OUT_MODE_SET))) {
                    LogUtil.i("BleBoxOption"){"CMD_UAC_OUT_MODE_SET parseNotifyResult:-----}"}
                    return IBoxNotifyResult.SetResponse(generateSetResponse(data, cmdStartPosition))
                } else if (matchMacByteArray(byteArrayOf(data[cmdStartPosition], data[cmdStartPosition + 1]), hexStringToByteArray(CMD_UAC_OUT_MODE_GET))) {
                    LogUtil.i("BleBoxOption"){"CMD_UAC_OUT_MODE_GET parseNotifyResult:-----}"}
                    return IBoxNotifyResult.UacModeResult(generateUacModeResult(data, cmdStartPosition))
                }else if (matchMacByteArray(byteArrayOf(data[cmdStartPosition], data[cmdStartPosition + 1]), hexStringToByteArray(CMD_APP_CAMERA_GAIN))) {
                    LogUtil.i("BleBoxOption"){"CMD_APP_CAMERA_GAIN parseNotifyResult:-----}"}
                    return IBoxNotifyResult.SetResponse(generateSetResponse(data, cmdStartPosition))
                } else if (matchMacByteArray(byteArrayOf(data[cmdStartPosition], data[cmdStartPosition + 1]), hexStringToByteArray(CMD_APP_TX_IDENTIFY))) {
                    LogUtil.i("BleBoxOption"){"CMD_APP_TX_IDENTIFY parseNotifyResult:-----}"}
                    return TxIdentifyResult(generateTxIdentifyResult(data, cmdStartPosition))
                } else if (matchMacByteArray(byteArrayOf(data[cmdStartPosition], data[cmdStartPosition + 1]), hexStringToByteArray(CMD_APP_START_ZERO_TIMING))) {
                    LogUtil.i("BleBoxOption"){"CMD_APP_START_ZERO_TIMING parseNotifyResult:-----}"}
                    return ZeroTimingResult(generateZeroTimingResult(data, cmdStartPosition))
                }
                else if (matchMacByteArray(byteArrayOf(data[cmdStartPosition], data[cmdStartPosition + 1]), hexStringToByteArray(CMD_APP_SWITCH_MIC_QUANTITY))) {
                    LogUtil.i("BleBoxOption"){"CMD_APP_SWITCH_MIC_QUANTITY parseNotifyResult:-----}"}
                    return SwitchMicQuantityResult(generateMicQuantityResult(data, cmdStartPosition))
                }
                else if (matchMacByteArray(byteArrayOf(data[cmdStartPosition], data[cmdStartPosition + 1]), hexStringToByteArray(CMD_APP_MOBILE_RX_PAIR))) {
                    LogUtil.i("BleBoxOption"){"CMD_APP_MOBILE_RX_PAIR parseNotifyResult:-----}"}
                    return MobileRxPairResult(generateMobileRxPairResult(data, cmdStartPosition))
                }
                else if (matchMacByteArray(byteArrayOf(data[cmdStartPosition], data[cmdStartPosition + 1]), hexStringToByteArray(CMD_APP_EARPHONE_PAIR))) {
                    LogUtil.i("BleBoxOption"){"CMD_APP_EARPHONE_PAIR parseNotifyResult:-----}"}
                    return EarphonePairResult(generateEarPhonePairResult(data, cmdStartPosition))
                }
                else if (matchMacByteArray(byteArrayOf(data[cmdStartPosition], data[cmdStartPosition + 1]), hexStringToByteArray(CMD_APP_EARPHONE_MONITOR))) {
                    LogUtil.i("BleBoxOption"){"CMD_APP_EARPHONE_MONITOR parseNotifyResult:-----}"}
                    return EarphoneMonitorResult(generateEarPhoneMonitorResult(data, cmdStartPosition))
                }
                else if (matchMacByteArray(byteArrayOf(data[cmdStartPosition], data[cmdStartPosition + 1]), hexStringToByteArray(CMD_APP_EARPHONE_VOLUME))) {
                    LogUtil.i("BleBoxOption"){"CMD_APP_EARPHONE_VOLUME parseNotifyResult:-----}"}
                    return EarphoneVolumeResult(generateEarPhoneVolumeResult(data, cmdStartPosition))
                }
                else if (matchMacByteArray(byteArrayOf(data[cmdStartPosition], data[cmdStartPosition + 1]), hexStringToByteArray(CMD_APP_WIRELESS_STATUS))) {
                    LogUtil.i("BleBoxOption"){"CMD_APP_WIRELESS_STATUS parseNotifyResult:-----}"}
                    return WirelessMonitorResult(generateWirelessResult(data, cmdStartPosition))
                }
                else if (matchMacByteArray(byteArrayOf(data[cmdStartPosition], data[cmdStartPosition + 1]), hexStringToByteArray(CMD_APP_RECORD_NOISE_STATUS))) {
                    LogUtil.i("BleBoxOption"){"CMD_APP_RECORD_NOISE_STATUS parseNotifyResult:-----}"}
                    return RecordNoiseStatusResult(generateRecordNoiseResult(data, cmdStartPosition))
                }else {
                    // An unmatched first command only logs here and falls through to the final
                    // return below.
                    LogUtil.i("BleBoxOption"){"ERROR parseNotifyResult:-----}"}

                }
            }
        } else {
            LogUtil.i("BleBoxOption"){"unknown parseNotifyResult:-----}"}
            return UnKnowResult(0)
        }

        // Reached only when the prefix matched but no branch matched the first block's command.
        // The composite path and every matched single branch return earlier.
        return UnKnowResult(0)
    }

    /**
     * The byte at +2 is kept as val0. A first payload byte equal to 1 gives true, and any other
     * value, such as 0 or 2, gives false.
     */
    private fun generateMicLockStatus(data: ByteArray, cmdStartPosition: Int): MicLockStatus {
        LogUtil.i("BleBoxOption"){"CMD_APP_STATUS_MIC_LOCK parseNotifyResult:-----}"}
        val val0 = BleUtils.byteToInt(data[cmdStartPosition + 2])
        val result = (BleUtils.byteToInt(data[cmdStartPosition + 5]) == 1)
        return MicLockStatus(val0, result)
    }

    /**
     * Both bytes are returned as plain ints with no range check.
     */
    private fun generateVocalTractStatus(data: ByteArray, cmdStartPosition: Int): VocalTractStatus {
        LogUtil.i("BleBoxOption"){"CMD_APP_STATUS_VOCAL_TRACT parseNotifyResult:-----}"}
        val firstChan = BleUtils.byteToInt(data[cmdStartPosition + 2])
        val val0 = BleUtils.byteToInt(data[cmdStartPosition + 5])
        return VocalTractStatus(firstChan, val0)
    }
    /**
     * The byte at +2 (val0) equal to 3 unlocks three more bytes at +6 to +8. A payload length of
     * at least 6, together with val0 == 3, also unlocks +9 and +10. For example, val0 = 3 with
     * length 6 reads all six payload bytes (+5 to +10). With length 4 it reads +5 to +8 and leaves
     * leftLeft and rightRight at 0. Any other val0 reads only mix, and every skipped value is 0.
     */
    private fun generateVoiceGainStatus(data: ByteArray, cmdStartPosition: Int): VoiceGainStatus {
        LogUtil.i("BleBoxOption"){"CMD_APP_STATUS_VOICE_GAIN parseNotifyResult:-----}"}
        val val0 = BleUtils.byteToInt(data[cmdStartPosition + 2])
        // Decides whether the two trailing bytes exist. It is compared with 6 because +5 to +10
        // spans six payload bytes.
        val txLength = NumberUtil.byte2ToUnsignedShort(byteArrayOf(data[cmdStartPosition + 3], data[cmdStartPosition + 4]))
        val mix = BleUtils.byteToInt(data[cmdStartPosition + 5])
        val val2 = if(val0 == 3) {//3通道时才获取第2个
            BleUtils.byteToInt(data[cmdStartPosition + 6])
        }else{
            0
        }
        val val3 = if(val0 == 3) {//3通道时才获取第3个
            BleUtils.byteToInt(data[cmdStartPosition + 7])
        }else{
            0
        }
        val val4 = if(val0 == 3) {//3通道时才获取第4个
            BleUtils.byteToInt(data[cmdStartPosition + 8])
        }else{
            0
        }
        val leftLeft = if(txLength >= 6 && val0 == 3) {//3通道 + 有新加字段
            BleUtils.byteToInt(data[cmdStartPosition + 9])
        }else{
            0
        }

        val rightRight = if(txLength >= 6 && val0 == 3) {//3通道 + 有新加字段
            BleUtils.byteToInt(data[cmdStartPosition + 10])
        }else{
            0
        }
        return VoiceGainStatus(val0, mix, val2, val3, val4, leftLeft,rightRight)
    }

    /**
     * The first payload byte becomes a boolean that is true only for 1. A second payload byte is
     * read only when the byte at +2 equals 3; otherwise 0 is passed.
     */
    private fun generateNoiseLevelStatus(data: ByteArray, cmdStartPosition: Int): NoiseLevelStatus {
        LogUtil.i("BleBoxOption"){"CMD_APP_STATUS_NOISE_LEVEL parseNotifyResult:-----}"}
        val firstChan = BleUtils.byteToInt(data[cmdStartPosition + 2])
        val val0 = (BleUtils.byteToInt(data[cmdStartPosition + 5]) == 1)
        val val1 = if(firstChan == 3) {//3通道时才解析第二个
            BleUtils.byteToInt(data[cmdStartPosition + 6])
        }else{
            0
        }

        return NoiseLevelStatus(firstChan, val0, val1)
    }

    /**
     * The byte at +2 and the first payload byte are returned unchanged.
     */
    private fun generateRxSamplingStatus(data: ByteArray, cmdStartPosition: Int): RxSamplingStatus {
        LogUtil.i("BleBoxOption"){"CMD_APP_STATUS_RX_SAMPLING parseNotifyResult:-----}"}
        val val0 = BleUtils.byteToInt(data[cmdStartPosition + 2])
        val val1 = BleUtils.byteToInt(data[cmdStartPosition + 5])
        return RxSamplingStatus(val0, val1)
    }
    /**
     * Same shape as the sampling parser, except that the first payload byte becomes a boolean that
     * is true only for 1.
     */
    private fun generateRxOutSwitchStatus(data: ByteArray, cmdStartPosition: Int): RxOutSwitchStatus {
        LogUtil.i("BleBoxOption"){"CMD_APP_STATUS_RX_OUTSWITCH parseNotifyResult:-----}"}
        val val0 = BleUtils.byteToInt(data[cmdStartPosition + 2])
        val val1 = (BleUtils.byteToInt(data[cmdStartPosition + 5]) == 1)
        val rxOutSwitchStatus = RxOutSwitchStatus(val0, val1)

        return rxOutSwitchStatus
    }

    /**
     * Reads two fixed pairs, each a flag byte (true only for 1) followed by a value byte, at +5/+6
     * and +7/+8. It always returns a list of exactly two entries in that order. The length field
     * does not change how many pairs are taken, so the payload must hold at least four bytes.
     */
    private fun generateTxInfo(data: ByteArray, cmdStartPosition: Int): TxInfo {
        LogUtil.i("BleBoxOption"){"CMD_APP_STATUS_MIC_BATTERY parseNotifyResult:-----}"}
        val val0 = BleUtils.byteToInt(data[cmdStartPosition + 2])
        val txLength = NumberUtil.Bytes2Int_LE(byteArrayOf(data[cmdStartPosition + 3], data[cmdStartPosition + 4]))
        val txSingleStatuses = java.util.ArrayList<TxSingleStatus>()

        val tx1TxSingleStatus =
            TxSingleStatus(BleUtils.byteToInt(data[cmdStartPosition + 5]) == 1,
                BleUtils.byteToInt(data[cmdStartPosition + 6]))
        val tx2TxSingleStatus =
            TxSingleStatus(BleUtils.byteToInt(data[cmdStartPosition + 7]) == 1,
                BleUtils.byteToInt(data[cmdStartPosition + 8]))

        txSingleStatuses.add(tx1TxSingleStatus)
        txSingleStatuses.add(tx2TxSingleStatus)
        val txInfo = TxInfo(val0, txSingleStatuses)

        return txInfo
    }

    /**
     * The byte at +2 and the first payload byte go into RxBatteryInfo. The length field does not
     * affect the result.
     */
    private fun generateRxBatteryInfo(data: ByteArray, cmdStartPosition: Int): RxBatteryInfo {
        LogUtil.i("BleBoxOption"){"CMD_APP_STATUS_RX_BATTERY parseNotifyResult:-----}"}
        val val0 = BleUtils.byteToInt(data[cmdStartPosition + 2])
        val txLength = NumberUtil.Bytes2Int_LE(byteArrayOf(data[cmdStartPosition + 3], data[cmdStartPosition + 4]))
        val status = BleUtils.byteToInt(data[cmdStartPosition + 5])
        return RxBatteryInfo(val0, status)
    }

    /**
     * Same shape as the RX battery parser. The status byte is also logged through
     * GsonUtils.toJson, which for an Int writes just the number.
     */
    private fun generateBoxBatteryInfo(data: ByteArray, cmdStartPosition: Int): BoxBatteryInfo {
        LogUtil.i("BleBoxOption"){"CMD_APP_STATUS_BOX_BATTERY parseNotifyResult:-----}"}
        val val0 = BleUtils.byteToInt(data[cmdStartPosition + 2])
        val txLength = NumberUtil.Bytes2Int_LE(byteArrayOf(data[cmdStartPosition + 3], data[cmdStartPosition + 4]))
        val status = BleUtils.byteToInt(data[cmdStartPosition + 5])
        val boxBatteryInfo = BoxBatteryInfo(val0, status)
        LogUtil.i("BleBoxOption"){"CMD_APP_STATUS_BOX_BATTERY parseNotifyResult boxBattery:：-----" + GsonUtils.toJson(status)}
        return boxBatteryInfo
    }

    /**
     * Success is a first payload byte of 0; any non-zero value gives false.
     */
    private fun generateResetFactoryInfo(data: ByteArray, cmdStartPosition: Int): ResetFactoryResponse {
        val result = (BleUtils.byteToInt(data[cmdStartPosition + 5]) == 0)
        return ResetFactoryResponse(result)
    }

    /**
     * Fixed layout from the block start: +5 a value byte, +6 a flag that is true only for 1, +7 to
     * +22 a 16-byte text field, +23 to +38 a second 16-byte text field, +39 a byte, +40 to +55 the
     * hardware version text, and +56 a final byte. The block therefore needs 57 bytes from
     * cmdStartPosition. Text fields are trimmed and fall back to "" when bytesToAsciiString
     * returns null.
     */
    private fun generateDeviceVersionInfo(data: ByteArray, cmdStartPosition: Int): DeviceVersionResponse {
        val val0 = BleUtils.byteToInt(data[cmdStartPosition + 2])
        val val1 = BleUtils.byteToInt(data[cmdStartPosition + 5])
        val val2 = (BleUtils.byteToInt(data[cmdStartPosition + 6]) == 1)
        val hardwareSnLength = 16
        val val3 = NumberUtil.bytesToAsciiString(
            data.copyOfRange(
                cmdStartPosition + 7,
                cmdStartPosition + 7 + hardwareSnLength
            )
        )?.trim()?.toString() ?: ""
        val val4 = ""

        val softVersionLength = 16

        val val5 = NumberUtil.bytesToAsciiString(data.copyOfRange(cmdStartPosition + 7 + hardwareSnLength, cmdStartPosition + 7 + hardwareSnLength + softVersionLength))?.trim()?.toString() ?: ""
        val val6 = BleUtils.byteToInt(data[cmdStartPosition + 7 + hardwareSnLength + softVersionLength])

        val hardVersionLength = 16
        // The extra 1 steps over the single byte read into val6 at +39, so the hardware version
        // begins at +40. For example, with cmdStartPosition 7 it begins at index 47, and val7 is
        // read at index 63.
        val hardVersionStart = cmdStartPosition + 7 + hardwareSnLength + softVersionLength + 1
        val hardVersion = NumberUtil.bytesToAsciiString(data.copyOfRange(hardVersionStart, hardVersionStart + hardVersionLength))?.trim()?.toString() ?: ""
        val val7 = BleUtils.byteToInt(data[hardVersionStart + hardVersionLength])

        LogUtil.i("BleBoxOption"){"CMD_APP_DEVICE_VERSION parseNotifyResult Sn:-----${val3}"}
        LogUtil.i("BleBoxOption"){"CMD_APP_DEVICE_VERSION parseNotifyResult Version:-----${val5}"}
        LogUtil.i("BleBoxOption"){"CMD_APP_DEVICE_VERSION parseNotifyResult HardVersion:-----${hardVersion}"}


        return DeviceVersionResponse(val0, val1, val2, val3,val4,val5,val6,hardVersion,val7)
    }

    /**
     * Heartbeat parser. The 33 fixed payload bytes at +5 to +37 are always read. Sixteen more at
     * +38 to +53 are read only when the declared payload length is at least 34; when it is
     * shorter, those sixteen values stay null. Every boolean here is true only for a byte of 1.
     */
    private fun generateHeartInfo(data: ByteArray, cmdStartPosition: Int): HeartInfoResponse {
        val cmdInfoLength = NumberUtil.byte2ToUnsignedShort(byteArrayOf(data[cmdStartPosition + 3], data[cmdStartPosition + 4]))
        val val0 = BleUtils.byteToInt(data[cmdStartPosition + 5])
        val val1 = BleUtils.byteToInt(data[cmdStartPosition + 6])
        val val2 = BleUtils.byteToInt(data[cmdStartPosition + 7])
        val val3 = BleUtils.byteToInt(data[cmdStartPosition + 8])
        val val4 = (BleUtils.byteToInt(data[cmdStartPosition + 9]) == 1)
        val val5 =  (BleUtils.byteToInt(data[cmdStartPosition + 10]) == 1)
        val val6 =  (BleUtils.byteToInt(data[cmdStartPosition + 11]) == 1)
        val val7 =  (BleUtils.byteToInt(data[cmdStartPosition + 12]) == 1)
        val val8 = BleUtils.byteToInt(data[cmdStartPosition + 13])
        val val9 = BleUtils.byteToInt(data[cmdStartPosition + 14])
        val val10 = BleUtils.byteToInt(data[cmdStartPosition + 15])
        val val11 = BleUtils.byteToInt(data[cmdStartPosition + 16])
        val val12 = BleUtils.byteToInt(data[cmdStartPosition + 17])
        val val13 = BleUtils.byteToInt(data[cmdStartPosition + 18])
        val val14 = BleUtils.byteToInt(data[cmdStartPosition + 19])
        val val15 = BleUtils.byteToInt(data[cmdStartPosition + 20])
        val val16 = BleUtils.byteToInt(data[cmdStartPosition + 21])
        val val17 = BleUtils.byteToInt(data[cmdStartPosition + 22])
        val val18 = BleUtils.byteToInt(data[cmdStartPosition + 23])
        val val19 =  (BleUtils.byteToInt(data[cmdStartPosition + 24]) == 1)
        val val20 = BleUtils.byteToInt(data[cmdStartPosition + 25])
        val val21 = BleUtils.byteToInt(data[cmdStartPosition + 26])
        val val22 = BleUtils.byteToInt(data[cmdStartPosition + 27])
        val val23 = BleUtils.byteToInt(data[cmdStartPosition + 28])
        val val24 =  (BleUtils.byteToInt(data[cmdStartPosition + 29]) == 1)
        val val25 =  BleUtils.byteToInt(data[cmdStartPosition + 30])
        val val26 =  (BleUtils.byteToInt(data[cmdStartPosition + 31]) == 1)
        val val27 =  BleUtils.byteToInt(data[cmdStartPosition + 32])
        val val28 =  (BleUtils.byteToInt(data[cmdStartPosition + 33]) == 1)
        val val29 =  (BleUtils.byteToInt(data[cmdStartPosition + 34]) == 1)
        val val30 = BleUtils.byteToInt(data[cmdStartPosition + 35])
        val val31 = BleUtils.byteToInt(data[cmdStartPosition + 36])
        // val36 is the last fixed byte, at +37. It is read before the length check, so it is
        // always set even on short heartbeats.
        val val36 = (BleUtils.byteToInt(data[cmdStartPosition + 37]) == 1)

        var val32: Int? = null
        var val33: Int? = null
        var val34: Int? = null
        var val35: Int? = null
        var val37: Int? = null
        var val38: Int? = null
        var val39: Int? = null
        var val40: Int? = null
        var val41: Boolean? = null
        var val42: Boolean? = null
        var val43: Boolean?= null
        var val44: Boolean?= null
        var val45: Int? = null
        var val46: Int? = null
        var val47: Boolean? = null
        var val48: Int? = null

        // Any declared payload of 34 bytes or more enables all sixteen extended reads. They end at
        // +53, which is the 49th payload byte.
        if (cmdInfoLength >= 34) {
            val32 = BleUtils.byteToInt(data[cmdStartPosition + 38])
            val33 = BleUtils.byteToInt(data[cmdStartPosition + 39])
            val34 = BleUtils.byteToInt(data[cmdStartPosition + 40])
            val35 = BleUtils.byteToInt(data[cmdStartPosition + 41])
            val37 = BleUtils.byteToInt(data[cmdStartPosition + 42])
            val38 = BleUtils.byteToInt(data[cmdStartPosition + 43])
            val39 = BleUtils.byteToInt(data[cmdStartPosition + 44])
            val40 = BleUtils.byteToInt(data[cmdStartPosition + 45])
            val41 = (BleUtils.byteToInt(data[cmdStartPosition + 46]) == 1)
            val42 = (BleUtils.byteToInt(data[cmdStartPosition + 47]) == 1)
            val43 = (BleUtils.byteToInt(data[cmdStartPosition + 48]) == 1)
            val44 = (BleUtils.byteToInt(data[cmdStartPosition + 49]) == 1)
            val45 = BleUtils.byteToInt(data[cmdStartPosition + 50])
            val46 = BleUtils.byteToInt(data[cmdStartPosition + 51])
            val47 = (BleUtils.byteToInt(data[cmdStartPosition + 52]) == 1)
            val48 = BleUtils.byteToInt(data[cmdStartPosition + 53])
        }

        // The arguments are positional and must stay in the constructor's order. val31 is followed
        // by val36, then val32 to val35, then val37 onward, which is not numeric name order.
        val heartInfoResponse = HeartInfoResponse(val0,val1,val2,val3,val4,val5,val6,val7,val8,val9,val10,val11,val12,val13,val14,val15,val16,val17,val18,val19,val20,val21,val22,val23,val24,val25,val26,val27,
            val28,val29,val30,val31,val36,val32,val33,val34,val35,val37,val38,val39,val40,val41,val42,val43,val44,val45,val46,val47,val48)

        return heartInfoResponse
    }

    /**
     * The whole declared payload is decoded as text with no trimming. A length of 0 passes an
     * empty range to bytesToAsciiString.
     */
    private fun generateOTAVersion(data: ByteArray, cmdStartPosition: Int): OTAVersion {
        val length = NumberUtil.byte2ToUnsignedShort(byteArrayOf(data[cmdStartPosition + 3], data[cmdStartPosition + 4]))
        val val0 =
            NumberUtil.bytesToAsciiString(data.copyOfRange(cmdStartPosition + 5, cmdStartPosition + 5 + length))
        LogUtil.i("BleBoxOption"){"CMD_APP_OTA_FIRMWARE_VERSION parseNotifyResult OTAVersion:-----${val0}"}
        return OTAVersion(val0)
    }

    /**
     * True when the first payload byte is 0; any other value gives false.
     */
    private fun generateStartOTAUpgrade(data: ByteArray, cmdStartPosition: Int): StartOTAUpgradeResponse {
        val result = (BleUtils.byteToInt(data[cmdStartPosition + 5]) == 0)
        return StartOTAUpgradeResponse(result)
    }

    /**
     * The first payload byte is passed on unchanged.
     */
    private fun generateUacModeResult(data: ByteArray, cmdStartPosition: Int): UacModeResponse {
        val result = BleUtils.byteToInt(data[cmdStartPosition + 5])
        return UacModeResponse(result)
    }

    /**
     * The byte at +2 and the first payload byte are returned as is. generateTcModeResult below
     * reads the same two positions but builds a different type.
     */
    private fun generateTcModeSwitchResult(data: ByteArray, cmdStartPosition: Int): TcModeSwitchResponse {
        val val0 = BleUtils.byteToInt(data[cmdStartPosition + 2])
        val val1 = BleUtils.byteToInt(data[cmdStartPosition + 5])
        return TcModeSwitchResponse(val0, val1)
    }

    private fun generateTcModeResult(data: ByteArray, cmdStartPosition: Int): TcModeResponse {
        val val0 = BleUtils.byteToInt(data[cmdStartPosition + 2])
        val val1 =  BleUtils.byteToInt(data[cmdStartPosition + 5])
        return TcModeResponse(val0, val1)
    }

    /**
     * Same two positions as the TC parsers: the byte at +2 and the first payload byte, both
     * unchanged.
     */
    private fun generateInputFpsResult(data: ByteArray, cmdStartPosition: Int): InputFpsResponse {
        val val0 = BleUtils.byteToInt(data[cmdStartPosition + 2])
        val val1 = BleUtils.byteToInt(data[cmdStartPosition + 5])
        return InputFpsResponse(val0, val1)
    }

    /**
     * Same two-value shape. Neither byte is range-checked.
     */
    private fun generateTimingModeResult(data: ByteArray, cmdStartPosition: Int): TimingModeResponse {
        val val0 = BleUtils.byteToInt(data[cmdStartPosition + 2])
        val val1 = BleUtils.byteToInt(data[cmdStartPosition + 5])
       return TimingModeResponse(val0, val1)
    }

    /**
     * Reads the first four payload bytes (+5 to +8) in order, so the payload must hold at least
     * four bytes. The byte at +2 is not read.
     */
    private fun generateZeroTimingResult(data: ByteArray, cmdStartPosition: Int): ZeroTimingStartRes {
        val val0 = BleUtils.byteToInt(data[cmdStartPosition +  5])
        val val1 = BleUtils.byteToInt(data[cmdStartPosition +  6])
        val val2 = BleUtils.byteToInt(data[cmdStartPosition +  7])
        val val3 = BleUtils.byteToInt(data[cmdStartPosition +  8])
        return ZeroTimingStartRes(val0, val1, val2, val3)
    }

    /**
     * The byte at +2 and the first payload byte are returned unchanged.
     */
    private fun generateTxIdentifyResult(data: ByteArray, cmdStartPosition: Int): TxIdentifyResponse {
        val val0 = BleUtils.byteToInt(data[cmdStartPosition + 2])
        val val1 =  BleUtils.byteToInt(data[cmdStartPosition + 5])
        return TxIdentifyResponse(val0, val1)
    }

    /**
     * Like every helper from here through generateRecordNoiseResult, this passes the byte at +2
     * and the first payload byte on unchanged, with no mapping or range check.
     */
    private fun generateMicQuantityResult(data: ByteArray, cmdStartPosition: Int): SwitchMicQuantityRes {
        val val0 = BleUtils.byteToInt(data[cmdStartPosition + 2])
        val result = BleUtils.byteToInt(data[cmdStartPosition + 5])
        return SwitchMicQuantityRes(val0, result)
    }

    /**
     * Same two-value shape. The reply is only decoded when it arrives as a lone block, because the
     * composite loop does not match this command.
     */
    private fun generateMobileRxPairResult(data: ByteArray, cmdStartPosition: Int): MobileRxPairResponse {
        val val0 = BleUtils.byteToInt(data[cmdStartPosition + 2])
        val result = BleUtils.byteToInt(data[cmdStartPosition + 5])
        return MobileRxPairResponse(val0, result)
    }

    private fun generateEarPhonePairResult(data: ByteArray, cmdStartPosition: Int): EarphonePairResponse {
        val val0 = BleUtils.byteToInt(data[cmdStartPosition + 2])
        val result = BleUtils.byteToInt(data[cmdStartPosition + 5])
        return EarphonePairResponse(val0, result)
    }

    private fun generateEarPhoneMonitorResult(data: ByteArray, cmdStartPosition: Int): EarphoneMonitorResponse {
        val val0 = BleUtils.byteToInt(data[cmdStartPosition + 2])
        val result = BleUtils.byteToInt(data[cmdStartPosition + 5])
        return EarphoneMonitorResponse(val0, result)
    }

    private fun generateEarPhoneVolumeResult(data: ByteArray, cmdStartPosition: Int): EarphoneVolumeResponse {
        val val0 = BleUtils.byteToInt(data[cmdStartPosition + 2])
        val result = BleUtils.byteToInt(data[cmdStartPosition + 5])
        return EarphoneVolumeResponse(val0, result)
    }

    /**
     * Same two-value shape. The link-quality byte is passed on as a raw int.
     */
    private fun generateWirelessResult(data: ByteArray, cmdStartPosition: Int): WirelessMonitorResponse {
        val val0 = BleUtils.byteToInt(data[cmdStartPosition + 2])
        val result = BleUtils.byteToInt(data[cmdStartPosition + 5])
        return WirelessMonitorResponse(val0, result)
    }

    private fun generateRecordNoiseResult(data: ByteArray, cmdStartPosition: Int): RecordNoiseStatusResponse {
        val val0 = BleUtils.byteToInt(data[cmdStartPosition + 2])
        val result = BleUtils.byteToInt(data[cmdStartPosition + 5])
        return RecordNoiseStatusResponse(val0, result)
    }

    /**
     * Payload byte 0 is the level, bytes 1 and 2 are a signed little-endian temperature divided by
     * 10.0, and byte 3 is the health value. For example, temperature bytes 0x9C 0xFF give -100
     * through int16Le and are stored as -10.0. Bytes 0xFA 0x00 give 250, stored as 25.0.
     */
    private fun generateBat3cBatteryHealth(data: ByteArray, cmdStartPosition: Int): Bat3cBatteryHealth {
        val payloadPosition = payloadOffset(cmdStartPosition)
        val batteryLevel = BleUtils.byteToInt(data[payloadPosition])
        val temperatureRaw = int16Le(data, payloadPosition + 1)
        val healthDegree = BleUtils.byteToInt(data[payloadPosition + 3])
        val result = Bat3cBatteryHealth(
            batteryLevel = batteryLevel,
            temperature = temperatureRaw / 10.0,
            healthDegree = healthDegree
        )
        LogUtil.i("BleBoxOption") {
            "CMD_APP_GET_BAT3C_BATTERY_HEALTH batteryLevel=$batteryLevel, temperatureRaw=$temperatureRaw, healthDegree=$healthDegree"
        }
        return result
    }

    /**
     * Reads four 8-byte text fields back to back from the payload start, at offsets 0, 8, 16 and
     * 24, each trimmed by asciiTrim. The payload therefore needs 32 bytes, and the declared length
     * is not consulted.
     */
    private fun generateBat3cProductionInfo(data: ByteArray, cmdStartPosition: Int): Bat3cProductionInfo {
        val payloadPosition = payloadOffset(cmdStartPosition)
        val result = Bat3cProductionInfo(
            model = asciiTrim(data, payloadPosition, 8),
            code = asciiTrim(data, payloadPosition + 8, 8),
            manufacturer = asciiTrim(data, payloadPosition + 16, 8),
            productionDate = asciiTrim(data, payloadPosition + 24, 8)
        )
        LogUtil.i("BleBoxOption") {
            "CMD_APP_GET_BAT3C_PRODUCTION_INFO result=$result"
        }
        return result
    }

    /**
     * Payload: the 4-byte little-endian record total, the 4-byte packet index, a count byte, then
     * 6-byte records. The count is capped at 8.
     */
    private fun generateBat3cIssueRecords(data: ByteArray, cmdStartPosition: Int): Bat3cIssueRecords {
        val payloadPosition = payloadOffset(cmdStartPosition)
        val payloadLength = payloadLength(data, cmdStartPosition)
        val total = int32Le(data, payloadPosition)
        val packetIndex = int32Le(data, payloadPosition + 4)
        // The count byte is capped, so at most 8 records (48 bytes) are read even if the device
        // reports more. recordCount carries this capped value, which can exceed records.size when
        // records are dropped below.
        val recordNumber = BleUtils.byteToInt(data[payloadPosition + 8]).coerceAtMost(8)
        val issueRecords = (0 until recordNumber).mapNotNull { index ->
            val start = payloadPosition + 9 + index * 6
            // A record is kept only if its six bytes end within the declared payload. For example,
            // a payload length of 21 holds the 9-byte prefix plus two records starting at payload
            // offsets 9 and 15. A third record would start at 21 and end at 27, so it is dropped
            // even if the count byte says 3.
            if (start + 6 > payloadPosition + payloadLength) {
                null
            } else {
                Bat3cIssueRecord(
                    problemType = BleUtils.byteToInt(data[start]),
                    year = BleUtils.byteToInt(data[start + 1]) + 2000,
                    month = BleUtils.byteToInt(data[start + 2]),
                    day = BleUtils.byteToInt(data[start + 3]),
                    hour = BleUtils.byteToInt(data[start + 4]),
                    minute = BleUtils.byteToInt(data[start + 5])
                )
            }
        }
        val result = Bat3cIssueRecords(
            total = total,
            packetIndex = packetIndex,
            recordCount = recordNumber,
            records = issueRecords
        )
        LogUtil.i("BleBoxOption") {
            "CMD_APP_GET_BAT3C_ISSUE_RECORD result=$result"
        }
        return result
    }

    // 命令头(命令2字节 + 序号1字节 + 长度2字节)之后即为数据
    private fun payloadOffset(cmdStartPosition: Int): Int {
        // Used by the bat3c parsers. The other helpers write +5 inline for the same position.
        return cmdStartPosition + 5
    }

    /**
     * Reads the same +3/+4 field that parseNotifyFrame uses to step between blocks.
     */
    private fun payloadLength(data: ByteArray, cmdStartPosition: Int): Int {
        return NumberUtil.byte2ToUnsignedShort(
            byteArrayOf(
                data[cmdStartPosition + 3],
                data[cmdStartPosition + 4]
            )
        )
    }

    /**
     * Low byte first. For example, bytes 0x9C 0xFF combine to 0xFF9C, and toShort turns that into
     * -100. Results range from -32768 to 32767, and any value whose second byte has its top bit
     * set comes out negative.
     */
    private fun int16Le(data: ByteArray, offset: Int): Int {
        return ((data[offset].toInt() and 0xFF) or ((data[offset + 1].toInt() and 0xFF) shl 8)).toShort().toInt()
    }

    /**
     * Low byte first. For example, 0x10 0x00 0x00 0x00 gives 16. When the fourth byte has its top
     * bit set the Int is negative; four 0xFF bytes give -1.
     */
    private fun int32Le(data: ByteArray, offset: Int): Int {
        return (data[offset].toInt() and 0xFF) or
            ((data[offset + 1].toInt() and 0xFF) shl 8) or
            ((data[offset + 2].toInt() and 0xFF) shl 16) or
            ((data[offset + 3].toInt() and 0xFF) shl 24)
    }

    /**
     * decodeToString decodes UTF-8 and replaces malformed sequences. The trim removes spaces,
     * control characters and NUL padding from both ends only, so padding inside the field stays. A
     * range past the array makes copyOfRange throw, which parseNotifyResult turns into
     * UnKnowResult(0).
     */
    private fun asciiTrim(data: ByteArray, offset: Int, length: Int): String {
        return data.copyOfRange(offset, offset + length)
            .decodeToString()
            .trim { it <= ' ' || it.code == 0 }
    }

    /**
     * True when the first payload byte is 0; any other value gives false.
     */
    private fun generateSetResponse(data: ByteArray, cmdStartPosition: Int): MicDeviceInfo.SetResponse {
        val result = (BleUtils.byteToInt(data[cmdStartPosition + 5]) == 0)
        return MicDeviceInfo.SetResponse(result)
    }

    /**
     * Drops the first "0x" found, then turns each pair of hex digits into a byte, high digit
     * first. For example, "0x601C" becomes "601C" and then 0x60, 0x1C. Upper- and lower-case
     * digits both parse. An odd number of digits loses the last one, and a non-hex character
     * throws NumberFormatException. parseNotifyFrame calls this once per branch comparison.
     */
    fun hexStringToByteArray(str: String): ByteArray {
        var str = str
        str = Regex("0x").replaceFirst(str, "")
        val bytes = ByteArray(str.length / 2)
        for (i in bytes.indices) {
            val index = i * 2
            // Shifting the high digit can give a byte with the top bit set; for example 0xC
            // becomes 0xC0, which is -64. The sign extension in bt1.toInt() does not matter,
            // because only the low eight bits survive the final toByte: 0xC0 OR 0x0C yields 0xCC.
            val bt1 = (str.substring(index, index + 1).toInt(16) shl 4).toByte()
            val bt2 = str.substring(index + 1, index + 2).toInt(16).toByte()
            val bt = (bt1.toInt() or bt2.toInt()).toByte()
            bytes[i] = bt
        }
        return bytes
    }

    /**
     * XORs all bytes starting from 0, so an empty array gives 0 and byte order does not matter.
     * For example, 0x01, 0x02 and 0x04 give 0x07, and any byte that appears twice cancels out.
     */
    fun crcCalculate(bytes: ByteArray): Byte {
        var crc = 0x00.toByte()
        for (b in bytes) {
            crc = (crc.toInt() xor b.toInt()).toByte()
        }
        return crc
    }

    /**
     * Runs java.util.zip.CRC32 over the whole array. The Long holds the unsigned 32-bit value, so
     * it is never negative, and an empty array gives 0.
     */
    fun crc32Calculate(bytes: ByteArray): Long {
        val crc = CRC32()
        crc.update(bytes)
        return crc.value
    }
}
