/*
 * Drives a protocol debug screen: each user intent becomes one GET or SET request to the connected
 * device, and each device reply becomes a UI state that echoes the values back. Every request and
 * reply is also written to a timestamped log line sent as its own UI state. For most SETs, the
 * intent's payload object has its control header filled in before it is serialized for the log and
 * sent, so the hex shown matches what goes out. SET receipts do not carry a command code, so the
 * view model remembers the last SET code it sent and uses it to label the next generic receipt. A
 * disconnect ends the screen.
 */
package com.syralix.larkc1.c6201.ui.debug

import com.syralix.application.common.base.IUiState
import com.syralix.application.service.listener.DeviceDataType
import com.syralix.application.service.model.ConnectStatus
import com.syralix.larkc1.c6201.ui.base.BaseViewModel6201
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.protocol.core.sound.data.HLSoundParamGetHandler
import com.syralix.protocol.core.sound.data.cmdSerialize
import com.syralix.protocol.core.sound.data.toV2
import com.syralix.protocol.core.sound.entity.Protocol6201SessionState
import com.syralix.protocol.core.sound.entity.ProtocolData
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 协议调试页：封装 6201 的协议指令。
 *
 * GET 直接下发拉取一次；SET 下发编辑后的参数：
 *   - 全链路开关(0x1117/1118)：V2 全量
 *   - Pipeline Level(0x1128/1129)：V2 全量
 *   - LUFS AGC(0x1148/1149)
 *   - HPF(0x114a/114b)
 *   - Input Delay(0x114c/114d)
 *   - Smart Carving(0x114e/114f)
 *   - 新手指引 TTS(0x131d)：仅 SET
 *   - 输出音量整包(0x1308/1309) / 输入音量(0x130A/130B) / 3.5口方向(0x1302/1303) / 独立双麦增益(0x1319/131A) / 旧版Mic增益(0x1312/1313)
 */
class DebugProtocolViewModel : BaseViewModel6201<DebugProtocolIntent>() {

    /**
     * Formats the wall-clock prefix of each log line with millisecond precision, for example
     * 14:03:07.052; Locale.US keeps the digits ASCII whatever the device language.
     */
    private val timeFormat = SimpleDateFormat("HH:mm:ss.SSS", Locale.US)

    /** 最近一次下发 SET 的指令号，回执到达时用来标注"哪条 SET 成功/失败" */
    private var lastSetCmd = ""

    /**
     * The initial state is a log line rather than parameter data, so the screen opens with a hint
     * and no values until a GET reply arrives.
     */
    override fun initUiState(): IUiState = DebugProtocolUiState.LogState("调试页就绪：编辑参数后 SET，或先 GET 同步设备状态")

    override suspend fun handleDeviceConnectStatus(
        connectStatus: ConnectStatus,
        dataType: DeviceDataType
    ) {
        // Only a disconnect is handled; other statuses leave the screen as it is. The log is sent
        // before finishToHome so the reason is emitted while the screen still exists.
        if (connectStatus == ConnectStatus.DISCONNECT) {
            log("设备断开连接($dataType)，返回连接页")
            finishToHome()
        }
    }

    /**
     * Each branch logs the TX line before calling the sender, so the TX line is always emitted
     * before the matching RX or receipt line. GET branches do not touch lastSetCmd; only SET
     * branches update it.
     */
    override suspend fun handleUserIntent(intent: DebugProtocolIntent) {
        // One messenger is fetched per intent and used by whichever branch matches.
        val sender = obtainMessenger()
        when (intent) {
            DebugProtocolIntent.GetAllChainSwitchIntent -> {
                logTx("0x1118", "GET 全链路算法开关")
                sender.getSwitchAllChainVoice()
            }

            is DebugProtocolIntent.SetAllChainSwitchIntent -> {
                // The all-chain switch SET is serialized as given; unlike the parameter SETs
                // below, no control header fields are filled in.
                logTx(
                    "0x1117",
                    "SET 全链路算法开关(V2全量)",
                    intent.value.cmdSerialize()
                )
                // This is the only record of which SET is pending. If a second SET is sent before
                // the first receipt arrives, that receipt is labeled with the second code.
                lastSetCmd = "0x1117"
                sender.setSwitchAllChainVoiceV2(intent.value)
            }

            DebugProtocolIntent.GetAllChainLevelIntent -> {
                logTx("0x1129", "GET Pipeline Level(PIPE/0)")
                sender.getAllChainGainLevel()
            }

            is DebugProtocolIntent.SetAllChainLevelIntent -> {
                // 手动 SET pipe level：把默认 ctrl 头补齐
                intent.value.ctrlEntity.paramChange = 1
                // The header is changed in place on the intent's object before cmdSerialize, so
                // both the logged hex and the sent packet carry paramChange=1, the pipeline stream
                // type and index 0.
                intent.value.ctrlEntity.streamType =
                    DeviceControlConstant.AudioStreamType.TYPE_PIPELINE.value
                intent.value.ctrlEntity.algoIndex = 0
                logTx(
                    "0x1128",
                    "SET Pipeline Level(V2全量)",
                    intent.value.cmdSerialize()
                )
                lastSetCmd = "0x1128"
                sender.setAllChainGainLevelV2(intent.value)
            }

            DebugProtocolIntent.GetLufsAgcIntent -> {
                logTx("0x1149", "GET LUFS AGC(BUS/0)")
                // The GET handler targets the same stream type and index as the LUFS SET below
                // (BUS, 0), so the reply reads back the block this screen writes.
                sender.getLufsAgcParam(
                    HLSoundParamGetHandler(
                        DeviceControlConstant.AudioStreamType.TYPE_BUS,
                        0
                    )
                )
            }

            is DebugProtocolIntent.SetLufsAgcIntent -> {
                // This uses the same header-fill pattern as the pipeline SET. The stream type must
                // match the one used by the GET for this parameter, here BUS, or the SET and the
                // readback would address different streams.
                intent.value.ctrlEntity.paramChange = 1
                intent.value.ctrlEntity.streamType =
                    DeviceControlConstant.AudioStreamType.TYPE_BUS.value
                intent.value.ctrlEntity.algoIndex = 0
                logTx("0x1148", "SET LUFS AGC", intent.value.cmdSerialize())
                lastSetCmd = "0x1148"
                sender.setLufsAgcParam(intent.value)
            }

            DebugProtocolIntent.GetHpfIntent -> {
                logTx("0x114b", "GET HPF(V1/0)")
                sender.getHpfParam(
                    HLSoundParamGetHandler(
                        DeviceControlConstant.AudioStreamType.TYPE_VOCAL_TRACK_ONE,
                        0
                    )
                )
            }

            is DebugProtocolIntent.SetHpfIntent -> {
                intent.value.ctrlEntity.paramChange = 1
                // HPF is written to the first vocal track, which is the stream its GET reads.
                intent.value.ctrlEntity.streamType =
                    DeviceControlConstant.AudioStreamType.TYPE_VOCAL_TRACK_ONE.value
                intent.value.ctrlEntity.algoIndex = 0
                logTx("0x114a", "SET HPF", intent.value.cmdSerialize())
                lastSetCmd = "0x114a"
                sender.setHpfParam(intent.value)
            }

            DebugProtocolIntent.GetInputDelayIntent -> {
                logTx("0x114d", "GET Input Delay(ACC/0)")
                sender.getInputDelayParam(
                    HLSoundParamGetHandler(
                        DeviceControlConstant.AudioStreamType.TYPE_ACC,
                        0
                    )
                )
            }

            is DebugProtocolIntent.SetInputDelayIntent -> {
                intent.value.ctrlEntity.paramChange = 1
                // Input Delay and Smart Carving both use the ACC stream, index 0, for both GET and
                // SET.
                intent.value.ctrlEntity.streamType =
                    DeviceControlConstant.AudioStreamType.TYPE_ACC.value
                intent.value.ctrlEntity.algoIndex = 0
                logTx(
                    "0x114c",
                    "SET Input Delay",
                    intent.value.cmdSerialize()
                )
                lastSetCmd = "0x114c"
                sender.setInputDelayParam(intent.value)
            }

            DebugProtocolIntent.GetSmartCarvingIntent -> {
                logTx("0x114f", "GET Smart Carving(ACC/0)")
                sender.getSmartCarvingParam(
                    HLSoundParamGetHandler(
                        DeviceControlConstant.AudioStreamType.TYPE_ACC,
                        0
                    )
                )
            }

            is DebugProtocolIntent.SetSmartCarvingIntent -> {
                intent.value.ctrlEntity.paramChange = 1
                intent.value.ctrlEntity.streamType =
                    DeviceControlConstant.AudioStreamType.TYPE_ACC.value
                intent.value.ctrlEntity.algoIndex = 0
                logTx(
                    "0x114e",
                    "SET Smart Carving",
                    intent.value.cmdSerialize()
                )
                lastSetCmd = "0x114e"
                sender.setSmartCarvingParam(intent.value)
            }

            is DebugProtocolIntent.SetBeginnerGuideTtsIntent -> {
                // Maps the boolean to the START or STOP control value. The sender receives the
                // enum value.
                val ctrl = if (intent.play) {
                    DeviceControlConstant.BeginnerGuideTtsPlayCtrl.START
                } else {
                    DeviceControlConstant.BeginnerGuideTtsPlayCtrl.STOP
                }
                // This one-byte array exists only for the log, so the TX line shows the control
                // byte as hex.
                logTx(
                    "0x131d",
                    "SET 新手指引TTS(${if (intent.play) "播放" else "停止"})",
                    byteArrayOf(ctrl.value.toByte())
                )
                lastSetCmd = "0x131d"
                sender.setBeginnerGuideTts(ctrl)
            }

            DebugProtocolIntent.GetStreamInVolumeIntent -> {
                logTx("0x130B", "GET 输入音量(payload空)")
                sender.getStreamInVolume()
            }

            is DebugProtocolIntent.SetStreamInVolumeIntent -> {
                logTx(
                    "0x130A",
                    "SET 输入音量",
                    intent.value.cmdSerialize()
                )
                lastSetCmd = "0x130A"
                sender.setStreamInVolume(intent.value)
            }

            DebugProtocolIntent.GetStreamOutVolumeIntent -> {
                logTx("0x1309", "GET 输出音量整包")
                sender.getStreamOutVolume()
            }

            is DebugProtocolIntent.SetStreamOutVolumeIntent -> {
                logTx(
                    "0x1308",
                    "SET 输出音量整包(ows/conn35/uac)",
                    intent.value.cmdSerialize()
                )
                lastSetCmd = "0x1308"
                sender.setStreamOutVolume(intent.value)
            }

            DebugProtocolIntent.Get35ConnDirectionIntent -> {
                logTx("0x1303", "GET 3.5口方向")
                sender.get35ConnDirection()
            }

            is DebugProtocolIntent.Set35ConnDirectionIntent -> {
                // Only a direction of 1 is labeled as output; any other value is labeled as input.
                // toByte keeps only the low 8 bits, so for example 257 would be logged as 01.
                logTx(
                    "0x1302",
                    "SET 3.5口方向(${if (intent.direction == 1) "输出" else "输入"})",
                    byteArrayOf(intent.direction.toByte())
                )
                lastSetCmd = "0x1302"
                sender.set35ConnDirection(intent.direction)
            }

            DebugProtocolIntent.GetIndependentTxGainIntent -> {
                logTx("0x131A", "GET 独立双麦增益")
                sender.getIndependentTxGain()
            }

            is DebugProtocolIntent.SetIndependentTxGainIntent -> {
                logTx(
                    "0x1319",
                    "SET 独立双麦增益(tx1=${intent.value.tx1Gain} tx2=${intent.value.tx2Gain})",
                    intent.value.cmdSerialize()
                )
                lastSetCmd = "0x1319"
                sender.setIndependentTxGain(intent.value)
            }

            DebugProtocolIntent.GetMicGainSupIntent -> {
                logTx("0x1313", "GET 旧版Mic增益")
                sender.getGainSup()
            }

            is DebugProtocolIntent.SetMicGainSupIntent -> {
                logTx(
                    "0x1312",
                    "SET 旧版Mic增益(gain=${intent.value.txGain})",
                    intent.value.cmdSerialize()
                )
                lastSetCmd = "0x1312"
                sender.setMicGainSup(intent.value)
            }
        }
    }

    /**
     * Parameter replies are mapped one-to-one onto UI states that echo the values. Receipts only
     * produce log lines. Any notification type not listed here is ignored.
     */
    override suspend fun handleNotification(notify: IProtocolData, devicesDataType: DeviceDataType) {
        when (notify) {
            /** 全链路开关 0x1118 应答：优先用缓存影子，为空才把旧结构体转V2 */
            is ProtocolData.HlSwitchAllChainSet -> {
                // When the session holds a cached V2 shadow, it wins over the reply's payload.
                // Only a null shadow falls back to converting the reply's own structure.
                val v2 = Protocol6201SessionState.obtainSwitchAllChainShadow()
                    ?: notify.value.toV2()
                // The bracketed label is chosen by isNewStructure(), not by which of the two
                // sources produced v2.
                log("RX 0x1118 全链路开关应答[${if (Protocol6201SessionState.isNewStructure()) "V2影子" else "旧结构体转V2"}]")
                sendUiState { DebugProtocolUiState.SwitchAllChainState(v2) }
            }

            /** 0x1129 Pipeline/AllChainLevel 应答：结构体 toV2 转换后回显 */
            is ProtocolData.HlAllChainLevelSet -> {
                // The pipeline reply is always converted with toV2, so the UI only ever receives
                // the V2 shape, matching what the SET branch sends.
                val v2 = notify.value.toV2()
                log("RX 0x1129 Pipeline Level应答[toV2转换]")
                sendUiState { DebugProtocolUiState.PipelineLevelState(v2) }
            }

            is ProtocolData.HlLufsAgcParamData -> {
                log("RX 0x1149 LUFS AGC应答 mic=${notify.value.micTarget} acc=${notify.value.accTarget} ins=${notify.value.insTarget}")
                sendUiState { DebugProtocolUiState.LufsAgcState(notify.value) }
            }

            is ProtocolData.HlHpfParamData -> {
                log("RX 0x114b HPF应答 vocal=${notify.value.vocalCutoff} ins=${notify.value.insCutoff}")
                sendUiState { DebugProtocolUiState.HpfState(notify.value) }
            }

            is ProtocolData.HlInputDelayParamData -> {
                log("RX 0x114d Input Delay应答 delay=${notify.value.delayMs}ms")
                sendUiState { DebugProtocolUiState.InputDelayState(notify.value) }
            }

            is ProtocolData.HlSmartCarvingParamData -> {
                log("RX 0x114f Smart Carving应答 thr=${notify.value.thresholdDb} ratio=${notify.value.ratio}")
                sendUiState { DebugProtocolUiState.SmartCarvingState(notify.value) }
            }

            is ProtocolData.HlAudioStreamInVolumeSet -> {
                val inVol = notify.value
                log("RX 0x130B 输入音量应答 vol=${inVol.trackVol} mute=${inVol.trackMute} solo=${inVol.trackSolo}")
                sendUiState { DebugProtocolUiState.StreamInVolumeState(notify.value) }
            }

            is ProtocolData.HlAudioStreamOutVolumeSet -> {
                val outVol = notify.value
                log("RX 0x1309 输出音量应答 ows=${outVol.owsVol}/m${outVol.owsMute} conn35=${outVol.conn35OutVol}/m${outVol.conn35OutMute} uac=${outVol.uacUpstreamVol}/m${outVol.uacUpstreamMute}")
                sendUiState { DebugProtocolUiState.StreamOutVolumeState(notify.value) }
            }

            is ProtocolData.Audio35ConnDirectionData -> {
                log("RX 0x1303 3.5口方向应答 dir=${notify.direction}(${if (notify.direction == 1) "输出" else "输入"})")
                sendUiState { DebugProtocolUiState.Port35DirectionState(notify.direction) }
            }

            is ProtocolData.IndependentTxGainData -> {
                log("RX 0x131A 独立双麦增益应答 tx1=${notify.independentTxGainEntity.tx1Gain} tx2=${notify.independentTxGainEntity.tx2Gain}")
                sendUiState { DebugProtocolUiState.IndependentTxGainState(notify.independentTxGainEntity) }
            }

            is ProtocolData.MicGainSupData -> {
                log("RX 0x1313 旧版Mic增益应答 gain=${notify.micGainSupEntity.txGain}")
                sendUiState { DebugProtocolUiState.MicGainSupState(notify.micGainSupEntity) }
            }

            is ProtocolData.SetResponseData -> {
                // This generic receipt has no command code of its own, so it is tagged with
                // lastSetCmd. Before any SET has been sent, the brackets are empty.
                log("RX SET回执[$lastSetCmd] ${if (notify.isSuc) "成功" else "失败"}")
            }

            is ProtocolData.SetBeginnerGuideTtsDataResponse -> {
                // The TTS and dual-mic receipts arrive as their own response types and are labeled
                // with a fixed code, so lastSetCmd does not affect these two lines.
                log("RX 0x131d TTS回执 ${if (notify.isSuc) "成功" else "失败"}")
            }

            is ProtocolData.SetIndependentTxGainResponseData -> {
                log("RX 0x1319 SET回执 ${if (notify.isSuc) "成功" else "失败"}")
            }

            else -> Unit
        }
    }

    /**
     * Every log line is a separate LogState emission through sendUiState, with the time taken when
     * log is called rather than when the line is displayed.
     */
    private fun log(message: String) {
        sendUiState { DebugProtocolUiState.LogState("${timeFormat.format(Date())} $message") }
    }

    /** TX 日志：带动作 + 可选载荷 hex（过长截断） */
    private fun logTx(cmd: String, action: String, payload: ByteArray? = null) {
        // A null payload yields a null hex, which leaves the TX line without a bracketed part, as
        // GET requests do.
        val hex = payload?.let {
            // Payloads longer than the cap are cut to their first LOG_HEX_MAX_BYTES bytes for
            // display. For example, a 100-byte payload shows 64 bytes.
            val shown = if (it.size > LOG_HEX_MAX_BYTES) it.copyOf(LOG_HEX_MAX_BYTES) else it
            // The tail always reports the full original length. It is prefixed with an ellipsis
            // only when bytes were cut: 100 bytes gives "…(100B)", and 3 bytes gives "(3B)".
            val tail = if (it.size > LOG_HEX_MAX_BYTES) "…(${it.size}B)" else "(${it.size}B)"
            // Each byte becomes two uppercase hex digits separated by spaces. Java's formatter
            // treats a negative Byte as unsigned, so -1 prints as FF. For example, 01 0A FF (3B).
            shown.joinToString(" ") { b -> "%02X".format(b) } + " $tail"
        }
        // The result looks like "TX 0x1302 SET … [01 (1B)]", with the bracket present only when a
        // payload was given.
        log("TX $cmd $action" + (hex?.let { " [$it]" } ?: ""))
    }

    companion object {
        /**
         * Caps the hex shown per TX line, so large SET payloads do not flood the log state.
         */
        private const val LOG_HEX_MAX_BYTES = 64
    }
}
