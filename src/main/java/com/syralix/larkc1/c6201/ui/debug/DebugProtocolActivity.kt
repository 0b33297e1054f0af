/*
 * Builds a protocol debug screen at runtime. initView asks DebugCardBuilder for one card per
 * device command, each with slider and switch rows plus GET/SET buttons that dispatch intents to
 * the view model. Replies arrive through uiStateFlow, which UiStateCollector consumes, and the
 * internal fill methods write their values into the rows held in this class's fields. Some
 * commands keep a cached reply entity, so a SET can resend fields that the card does not show or
 * that another card owns. All cards must be built before any fill call, because the fill methods
 * read lateinit rows.
 */
package com.syralix.larkc1.c6201.ui.debug

import com.alibaba.android.arouter.facade.annotation.Route
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.syralix.larkc1.c6201.databinding.ActivityDebugProtocolBinding
import com.syralix.mic_usb.base.BaseUSBActivity
import com.syralix.protocol.core.sound.data.HLAudioInVoiceEntity
import com.syralix.protocol.core.sound.data.HLAudioOutVoiceEntity
import com.syralix.protocol.core.sound.data.HLAudioUACMicGainSupEntity
import com.syralix.protocol.core.sound.data.HLIndependentTxGainEntity
import com.syralix.protocol.core.sound.data.HLSoundHpfEntity
import com.syralix.protocol.core.sound.data.HLSoundInputDelayEntity
import com.syralix.protocol.core.sound.data.HLSoundLufsAgcEntity
import com.syralix.protocol.core.sound.data.HLSoundPipeLineV2Entity
import com.syralix.protocol.core.sound.data.HLSoundSmartCarvingEntity
import com.syralix.protocol.core.sound.data.HLSwitchAllChainV2Entity
import com.syralix.protocol.core.sound.data.HLSwitchSoundAccV2Entity
import com.syralix.protocol.core.sound.data.HLSwitchSoundBtOutEntity
import com.syralix.protocol.core.sound.data.HLSwitchSoundBusEntity
import com.syralix.protocol.core.sound.data.HLSwitchSoundDacOutEntity
import com.syralix.protocol.core.sound.data.HLSwitchSoundMusicalV2Entity
import com.syralix.protocol.core.sound.data.HLSwitchSoundPreBusEntity
import com.syralix.protocol.core.sound.data.HLSwitchSoundSpaceEntity
import com.syralix.protocol.core.sound.data.HLSwitchSoundUacOutEntity
import com.syralix.protocol.core.sound.data.HLSwitchSoundVoiceV2Entity
import kotlinx.coroutines.launch
import kotlin.reflect.KMutableProperty1
import kotlin.math.roundToInt
import kotlin.ranges.coerceIn

/**
 * 协议调试页：动态建卡，每张卡片提供 GET/SET，收到回包后把状态填回对应卡片。
 */
@Route(path = "/c6201/setting/debug")
class DebugProtocolActivity : BaseUSBActivity<ActivityDebugProtocolBinding, DebugProtocolViewModel>(ActivityDebugProtocolBinding::inflate) {

    /**
     * Created on first use in initView. Every card is appended to binding.llDebugCards through
     * this one builder, so cards appear on screen in the order initView builds them.
     */
    private val builder by lazy { DebugCardBuilder(this) }

    // ── 各命令的回包缓存/控件句柄 ──
    private var switchAllChainEntity = HLSwitchAllChainV2Entity()
    /**
     * Each key is "channel.field", built by switchBindings. SET and fill look switches up by key,
     * so a key missing here is skipped rather than failing. switchAllChainEntity starts as a
     * default instance and is replaced by each reply; SET writes switch states into it and sends
     * that same object.
     */
    private val switchAllChainHandles = LinkedHashMap<String, SwitchCompat>() // key = "vocal1.eq1" 等

    /**
     * Replaced whole by fillPipeline. SET copies slider values into it through the property
     * references in PIPELINE_GROUPS, then sends it.
     */
    private var pipelineEntity = HLSoundPipeLineV2Entity()
    /**
     * Keyed by the short names in PIPELINE_GROUPS. Those names must be unique across all groups,
     * or a later row would overwrite an earlier one in this map and the earlier slider would no
     * longer be read or filled.
     */
    private val pipelineRows = LinkedHashMap<String, SliderRow>() // key = 字段短名

    /**
     * These are lateinit and assigned only in buildLufsAgcCard. Calling fillLufsAgc before that
     * would throw UninitializedPropertyAccessException, and the same holds for every lateinit row
     * and switch below.
     */
    private lateinit var lufsMicRow: SliderRow
    private lateinit var lufsAccRow: SliderRow
    private lateinit var lufsInsRow: SliderRow

    /**
     * On SET, a checked switch sends 1 and an unchecked one sends 0. fillHpf shows a switch as
     * checked only when the reply holds exactly 1, so any other value appears as off.
     */
    private lateinit var hpfVocalSwitch: SwitchCompat
    private lateinit var hpfInsSwitch: SwitchCompat

    /**
     * Range is 0 to 15 ms. fillInputDelay rounds the float reply, so 7.5 shows as 8.
     */
    private lateinit var inputDelayRow: SliderRow

    /**
     * One row per float in HLSoundSmartCarvingEntity. Sliders carry whole numbers, so SET always
     * sends integral floats, such as 4.0 for ratio.
     */
    private lateinit var scThresholdRow: SliderRow
    private lateinit var scRatioRow: SliderRow
    private lateinit var scMaxAttRow: SliderRow
    private lateinit var scAttackRow: SliderRow
    private lateinit var scReleaseRow: SliderRow
    private lateinit var scDeadZoneRow: SliderRow
    private lateinit var scSlewRow: SliderRow

    /**
     * Parallel lists indexed by track: index i holds the vol row and the mute and solo switches
     * for IN_TRACK_LABELS[i]. All three are appended together only in buildInVolumeCard, so each
     * ends with five entries.
     */
    private val inVolRows = mutableListOf<SliderRow>()
    private val inMuteSwitches = mutableListOf<SwitchCompat>()
    private val inSoloSwitches = mutableListOf<SwitchCompat>()

    // 输出音量整包缓存：SET 时带上全部字段
    private val outVoice = HLAudioOutVoiceEntity()
    /**
     * The ows and UAC rows sit on one card and the conn35 rows on another. Both cards write into
     * the shared outVoice cache before sending.
     */
    private lateinit var owsVolRow: SliderRow
    private lateinit var owsMuteSwitch: SwitchCompat
    private lateinit var uacVolRow: SliderRow
    private lateinit var uacMuteSwitch: SwitchCompat
    private lateinit var conn35VolRow: SliderRow
    private lateinit var conn35MuteSwitch: SwitchCompat

    /**
     * Internal rather than private, so other code in the module can reach it. On SET, OFF sends 0
     * and ON sends 1.
     */
    internal lateinit var port35Switch: SwitchCompat

    /**
     * Gear rows span 1 to 13. gearToProtocol converts them to protocol gains on SET, and
     * protocolToGear converts replies back on fill.
     */
    private lateinit var indTx1Row: SliderRow
    private lateinit var indTx2Row: SliderRow

    /**
     * Shows the protocol gain directly, from 20 to 32. fillMicGainSup clamps replies into that
     * range before setting the slider.
     */
    private lateinit var oldGainRow: SliderRow

    /**
     * appendLog trims this text to the newest lines. The clear button empties it together with the
     * log view.
     */
    private val logBuffer = StringBuilder()

    /**
     * Wires the back and clear-log buttons, then builds every card. This is the only place the
     * lateinit rows and switches are assigned, so it must run before any fill method.
     */
    override fun initView() {
        binding.ivDebugBack.setOnClickListener { finish() }
        binding.tvDebugClearLog.setOnClickListener {
            logBuffer.clear()
            binding.tvDebugLog.text = ""
        }

        buildSwitchAllChainCard()
        buildPipelineCard()
        buildLufsAgcCard()
        buildHpfCard()
        buildInputDelayCard()
        buildSmartCarvingCard()
        buildTtsCard()
        buildInVolumeCard()
        buildOutVolumeOwsCard()
        buildPort35Card()
        buildMicGainCard()
        buildOutVolumeConn35Card()
    }

    /**
     * Only these five reads are sent on entry. The other cards keep their built defaults until
     * their own GET button is pressed.
     */
    override fun initData() {
        // 进入页面先拉一次输出/输入音量、3.5 口方向和 Mic 增益状态
        viewModel.dispatch(DebugProtocolIntent.GetStreamOutVolumeIntent)
        viewModel.dispatch(DebugProtocolIntent.GetStreamInVolumeIntent)
        viewModel.dispatch(DebugProtocolIntent.Get35ConnDirectionIntent)
        viewModel.dispatch(DebugProtocolIntent.GetIndependentTxGainIntent)
        viewModel.dispatch(DebugProtocolIntent.GetMicGainSupIntent)
    }

    override fun initFlow() {
        // repeatOnLifecycle collects while the activity is at least STARTED and cancels the
        // collection when it stops. A fresh UiStateCollector is created each time collection
        // restarts.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.uiStateFlow.collect(UiStateCollector(this@DebugProtocolActivity))
            }
        }
    }

    // ───────────────────────── 建卡 ─────────────────────────

    /** [0x1117/0x1118] 全链路算法开关 V2 —— 按通道分组 */
    private fun buildSwitchAllChainCard() {
        // Adds one titled group per channel and one switch per binding. Initial states are read
        // from the default switchAllChainEntity, because no reply has arrived yet.
        val card = builder.newCard(binding.llDebugCards, "[0x1117/0x1118] 全链路算法开关 V2")
        SWITCH_ALL_CHAIN_GROUPS.forEach { (groupTitle, bindings) ->
            builder.addGroupTitle(card, groupTitle)
            bindings.forEach { binding ->
                val sw = builder.addSwitchRow(card, binding.key, binding.read(switchAllChainEntity))
                switchAllChainHandles[binding.key] = sw
            }
        }
        // SET first copies every switch state into the cached entity through each binding's write,
        // then sends that entity. The cached entity is only as fresh as the last fill.
        builder.addButtonsRow(
            card,
            onGet = { viewModel.dispatch(DebugProtocolIntent.GetAllChainSwitchIntent) },
            onSet = {
                SWITCH_ALL_CHAIN_GROUPS.flatMap { it.second }.forEach { binding ->
                    switchAllChainHandles[binding.key]?.let { binding.write(switchAllChainEntity, it.isChecked) }
                }
                viewModel.dispatch(DebugProtocolIntent.SetAllChainSwitchIntent(switchAllChainEntity))
            }
        )
    }

    /** [0x1128/0x1129] Pipeline Level V2 —— link gain / send / reverb mix / delay mix */
    private fun buildPipelineCard() {
        // Each slider spans -60 to 12 dB. Initial positions come from the default pipelineEntity,
        // rounded to whole dB.
        val card = builder.newCard(binding.llDebugCards, "[0x1128/0x1129] Pipeline Level V2")
        PIPELINE_GROUPS.forEach { (groupTitle, fields) ->
            builder.addGroupTitle(card, groupTitle)
            fields.forEach { (name, prop) ->
                val row = builder.addSliderRow(card, name, -60, 12, prop.get(pipelineEntity).roundToInt(), "dB")
                pipelineRows[name] = row
            }
        }
        // SET writes each slider back into pipelineEntity as a float. Because fill rounds, a reply
        // of -3.6 dB followed by SET sends -4.0.
        builder.addButtonsRow(
            card,
            onGet = { viewModel.dispatch(DebugProtocolIntent.GetAllChainLevelIntent) },
            onSet = {
                PIPELINE_GROUPS.flatMap { it.second }.forEach { (name, prop) ->
                    pipelineRows[name]?.let { prop.set(pipelineEntity, it.value.toFloat()) }
                }
                viewModel.dispatch(DebugProtocolIntent.SetAllChainLevelIntent(pipelineEntity))
            }
        )
    }

    /** [0x1148/0x1149] LUFS AGC (BUS/0) */
    private fun buildLufsAgcCard() {
        val card = builder.newCard(binding.llDebugCards, "[0x1148/0x1149] LUFS AGC (BUS/0)")
        // All three targets start at -24 dB within -40 to 0. SET builds a new entity from the rows
        // instead of keeping a cache.
        lufsMicRow = builder.addSliderRow(card, "mic_target", -40, 0, -24, "dB")
        lufsAccRow = builder.addSliderRow(card, "acc_target", -40, 0, -24, "dB")
        lufsInsRow = builder.addSliderRow(card, "ins_target", -40, 0, -24, "dB")
        builder.addButtonsRow(
            card,
            onGet = { viewModel.dispatch(DebugProtocolIntent.GetLufsAgcIntent) },
            onSet = {
                viewModel.dispatch(
                    DebugProtocolIntent.SetLufsAgcIntent(
                        HLSoundLufsAgcEntity(
                            micTarget = lufsMicRow.value.toFloat(),
                            accTarget = lufsAccRow.value.toFloat(),
                            insTarget = lufsInsRow.value.toFloat()
                        )
                    )
                )
            }
        )
    }

    /** [0x114a/0x114b] HPF (V1/0) */
    private fun buildHpfCard() {
        val card = builder.newCard(binding.llDebugCards, "[0x114a/0x114b] HPF (V1/0)")
        hpfVocalSwitch = builder.addSwitchRow(card, "vocal_cutoff", false)
        hpfInsSwitch = builder.addSwitchRow(card, "ins_cutoff", false)
        builder.addButtonsRow(
            card,
            onGet = { viewModel.dispatch(DebugProtocolIntent.GetHpfIntent) },
            onSet = {
                viewModel.dispatch(
                    DebugProtocolIntent.SetHpfIntent(
                        HLSoundHpfEntity(
                            vocalCutoff = if (hpfVocalSwitch.isChecked) 1 else 0,
                            insCutoff = if (hpfInsSwitch.isChecked) 1 else 0
                        )
                    )
                )
            }
        )
    }

    /** [0x114c/0x114d] Input Delay (ACC/0) */
    private fun buildInputDelayCard() {
        val card = builder.newCard(binding.llDebugCards, "[0x114c/0x114d] Input Delay (ACC/0)")
        inputDelayRow = builder.addSliderRow(card, "delay_ms", 0, 15, 0, "ms")
        builder.addButtonsRow(
            card,
            onGet = { viewModel.dispatch(DebugProtocolIntent.GetInputDelayIntent) },
            onSet = {
                viewModel.dispatch(
                    DebugProtocolIntent.SetInputDelayIntent(
                        HLSoundInputDelayEntity(delayMs = inputDelayRow.value.toFloat())
                    )
                )
            }
        )
    }

    /** [0x114e/0x114f] Smart Carving (ACC/0) —— 7 个 float */
    private fun buildSmartCarvingCard() {
        // Start positions are fixed here and are not read from the device. Ratio starts at 4
        // within 1 to 20, and the threshold starts at -18 dB.
        val card = builder.newCard(binding.llDebugCards, "[0x114e/0x114f] Smart Carving (ACC/0)")
        scThresholdRow = builder.addSliderRow(card, "threshold_db", -60, 0, -18, "dB")
        scRatioRow = builder.addSliderRow(card, "ratio", 1, 20, 4, "")
        scMaxAttRow = builder.addSliderRow(card, "max_attenuation_db", 0, 40, 0, "dB")
        scAttackRow = builder.addSliderRow(card, "attack_ms", 0, 500, 0, "ms")
        scReleaseRow = builder.addSliderRow(card, "release_ms", 0, 2000, 0, "ms")
        scDeadZoneRow = builder.addSliderRow(card, "dead_zone_db", 0, 20, 0, "dB")
        scSlewRow = builder.addSliderRow(card, "slew_db_per_second", 0, 100, 0, "dB/s")
        builder.addButtonsRow(
            card,
            onGet = { viewModel.dispatch(DebugProtocolIntent.GetSmartCarvingIntent) },
            onSet = {
                viewModel.dispatch(
                    DebugProtocolIntent.SetSmartCarvingIntent(
                        HLSoundSmartCarvingEntity(
                            thresholdDb = scThresholdRow.value.toFloat(),
                            ratio = scRatioRow.value.toFloat(),
                            maxAttenuationDb = scMaxAttRow.value.toFloat(),
                            attackMs = scAttackRow.value.toFloat(),
                            releaseMs = scReleaseRow.value.toFloat(),
                            deadZoneDb = scDeadZoneRow.value.toFloat(),
                            slewDbPerSecond = scSlewRow.value.toFloat()
                        )
                    )
                )
            }
        )
    }

    /** [0x131d] 新手指引 TTS —— 仅 SET */
    private fun buildTtsCard() {
        // Send-only card: the two buttons dispatch true and false, labelled 1 and 0, and no reply
        // is filled back into it.
        val card = builder.newCard(binding.llDebugCards, "[0x131d] 新手指引 TTS（仅 SET）")
        builder.addActionButton(card, "播放(1)") {
            viewModel.dispatch(DebugProtocolIntent.SetBeginnerGuideTtsIntent(true))
        }
        builder.addActionButton(card, "停止(0)") {
            viewModel.dispatch(DebugProtocolIntent.SetBeginnerGuideTtsIntent(false))
        }
    }

    /** [0x130A/0x130B] 输入音量 IN_VOICE —— 5 轨 vol/mute/solo */
    private fun buildInVolumeCard() {
        val card = builder.newCard(binding.llDebugCards, "[0x130A/0x130B] 输入音量 IN_VOICE（GET 空 payload）")
        // forEachIndexed supplies the index compared with ACC_TRACK_INDEX. Each track gets a
        // heading, then one vol row, one mute switch and one solo switch, in that order.
        IN_TRACK_LABELS.forEachIndexed { index, label ->
            builder.addGroupTitle(card, label)
            // 伴奏轨音量上限为 16，其余为 24
            val volMax = if (index == ACC_TRACK_INDEX) 16 else 24
            inVolRows += builder.addSliderRow(card, "vol", 0, volMax, 0, "")
            inMuteSwitches += builder.addSwitchRow(card, "mute", false)
            inSoloSwitches += builder.addSwitchRow(card, "solo", false)
        }
        // SET sends three lists of five in track order: slider values as ints and switches as 1 or
        // 0. If only the second track is muted, trackMute is [0,1,0,0,0].
        builder.addButtonsRow(
            card,
            onGet = {
                viewModel.dispatch(DebugProtocolIntent.GetStreamInVolumeIntent)
            },
            onSet = {
                viewModel.dispatch(
                    DebugProtocolIntent.SetStreamInVolumeIntent(
                        HLAudioInVoiceEntity(
                            trackVol = inVolRows.map { it.value },
                            trackMute = inMuteSwitches.map { if (it.isChecked) 1 else 0 },
                            trackSolo = inSoloSwitches.map { if (it.isChecked) 1 else 0 }
                        )
                    )
                )
            }
        )
    }

    /** [0x1308/0x1309] 输出音量 OUT_VOICE.ows + UAC（整包读写，只展示部分字段） */
    private fun buildOutVolumeOwsCard() {
        // Shows only the ows and UAC upstream fields of OUT_VOICE. The conn35 values in the same
        // SET come from the outVoice cache.
        val card = builder.newCard(binding.llDebugCards, "[0x1308/0x1309] 无线监听 OUT_VOICE.ows（整包读写）")
        owsVolRow = builder.addSliderRow(card, "ows_vol", 0, 40, 0, "")
        owsMuteSwitch = builder.addSwitchRow(card, "ows_mute", false)
        builder.addGroupTitle(card, "同卡 UAC 上行")
        uacVolRow = builder.addSliderRow(card, "uac_upstream_vol", 0, 40, 0, "")
        uacMuteSwitch = builder.addSwitchRow(card, "uac_upstream_mute", false)
        builder.addButtonsRow(
            card,
            onGet = { viewModel.dispatch(DebugProtocolIntent.GetStreamOutVolumeIntent) },
            onSet = {
                dispatchOutVoiceSet {
                    // Only these four cache fields change. dispatchOutVoiceSet then sends them
                    // together with the cached conn35 values.
                    outVoice.owsVol = owsVolRow.value
                    outVoice.owsMute = if (owsMuteSwitch.isChecked) 1 else 0
                    outVoice.uacUpstreamVol = uacVolRow.value
                    outVoice.uacUpstreamMute = if (uacMuteSwitch.isChecked) 1 else 0
                }
            }
        )
    }

    /** [0x1302/0x1303] 3.5 口方向 */
    private fun buildPort35Card() {
        val card = builder.newCard(binding.llDebugCards, "[0x1302/0x1303] 3.5 口方向")
        port35Switch = builder.addSwitchRow(card, "direction（OFF=输入0 / ON=输出1）", false)
        builder.addButtonsRow(
            card,
            onGet = { viewModel.dispatch(DebugProtocolIntent.Get35ConnDirectionIntent) },
            onSet = {
                viewModel.dispatch(
                    DebugProtocolIntent.Set35ConnDirectionIntent(if (port35Switch.isChecked) 1 else 0)
                )
            }
        )
    }

    /** [0x1319/0x131A] + [0x1312/0x1313] Mic 增益：新=独立双麦档位，旧=近20/中26/远32 */
    private fun buildMicGainCard() {
        // This card works in gears 1 to 13, while the protocol carries gains 20 to 32. For
        // example, gear 7 is sent as 26.
        val cardNew = builder.newCard(binding.llDebugCards, "[0x1319/0x131A] Mic 增益（新=独立双麦档位1~13）")
        indTx1Row = builder.addSliderRow(cardNew, "tx1 档位", GEAR_MIN, GEAR_MAX, GEAR_MIN, "档")
        indTx2Row = builder.addSliderRow(cardNew, "tx2 档位", GEAR_MIN, GEAR_MAX, GEAR_MIN, "档")
        builder.addButtonsRow(
            cardNew,
            onGet = { viewModel.dispatch(DebugProtocolIntent.GetIndependentTxGainIntent) },
            onSet = {
                viewModel.dispatch(
                    DebugProtocolIntent.SetIndependentTxGainIntent(
                        HLIndependentTxGainEntity(
                            tx1Gain = gearToProtocol(indTx1Row.value),
                            tx2Gain = gearToProtocol(indTx2Row.value)
                        )
                    )
                )
            }
        )

        // The legacy card sends the slider value unchanged as txGain.
        val cardOld = builder.newCard(binding.llDebugCards, "[0x1312/0x1313] Mic 增益（旧=近20/中26/远32）")
        oldGainRow = builder.addSliderRow(
            cardOld, "gain", PROTOCOL_GAIN_MIN, PROTOCOL_GAIN_MAX, PROTOCOL_GAIN_MIN, ""
        )
        builder.addButtonsRow(
            cardOld,
            onGet = { viewModel.dispatch(DebugProtocolIntent.GetMicGainSupIntent) },
            onSet = {
                viewModel.dispatch(
                    DebugProtocolIntent.SetMicGainSupIntent(
                        HLAudioUACMicGainSupEntity(txGain = oldGainRow.value)
                    )
                )
            }
        )
    }

    /** [0x1308/0x1309] 输出音量 OUT_VOICE.conn35（整包读写，只展示部分字段） */
    private fun buildOutVolumeConn35Card() {
        // Edits only the conn35 fields. The ows and UAC values in the SET come from outVoice, last
        // written by a reply or by the other card's SET.
        val card = builder.newCard(binding.llDebugCards, "[0x1308/0x1309] 有线监听 OUT_VOICE.conn35（整包读写）")
        conn35VolRow = builder.addSliderRow(card, "conn35_out_vol", 0, 40, 0, "")
        conn35MuteSwitch = builder.addSwitchRow(card, "conn35_out_mute", false)
        builder.addButtonsRow(
            card,
            onGet = { viewModel.dispatch(DebugProtocolIntent.GetStreamOutVolumeIntent) },
            onSet = {
                dispatchOutVoiceSet {
                    outVoice.conn35OutVol = conn35VolRow.value
                    outVoice.conn35OutMute = if (conn35MuteSwitch.isChecked) 1 else 0
                }
            }
        )
    }

    // ───────────────────────── 回包填充 ─────────────────────────

    internal fun fillSwitchAllChain(entity: HLSwitchAllChainV2Entity) {
        // Keeps the reply as the new cache, so a later SET starts from these values. Then sets
        // every known switch from the same entity.
        switchAllChainEntity = entity
        SWITCH_ALL_CHAIN_GROUPS.flatMap { it.second }.forEach { binding ->
            switchAllChainHandles[binding.key]?.isChecked = binding.read(entity)
        }
    }

    /**
     * Replaces the cache, then moves each slider to the rounded field value. Values outside -60 to
     * 12 are not clamped here.
     */
    internal fun fillPipeline(entity: HLSoundPipeLineV2Entity) {
        pipelineEntity = entity
        PIPELINE_GROUPS.flatMap { it.second }.forEach { (name, prop) ->
            pipelineRows[name]?.value = prop.get(entity).roundToInt()
        }
    }

    /**
     * Targets are rounded to whole dB; -23.5 becomes -23, because roundToInt rounds halves upward.
     */
    internal fun fillLufsAgc(entity: HLSoundLufsAgcEntity) {
        lufsMicRow.value = entity.micTarget.roundToInt()
        lufsAccRow.value = entity.accTarget.roundToInt()
        lufsInsRow.value = entity.insTarget.roundToInt()
    }

    internal fun fillHpf(entity: HLSoundHpfEntity) {
        hpfVocalSwitch.isChecked = entity.vocalCutoff == 1
        hpfInsSwitch.isChecked = entity.insCutoff == 1
    }

    internal fun fillInputDelay(entity: HLSoundInputDelayEntity) {
        inputDelayRow.value = entity.delayMs.roundToInt()
    }

    /**
     * Each float is rounded to the nearest whole number before it reaches its slider, so an attack
     * of 0.4 ms shows as 0.
     */
    internal fun fillSmartCarving(entity: HLSoundSmartCarvingEntity) {
        scThresholdRow.value = entity.thresholdDb.roundToInt()
        scRatioRow.value = entity.ratio.roundToInt()
        scMaxAttRow.value = entity.maxAttenuationDb.roundToInt()
        scAttackRow.value = entity.attackMs.roundToInt()
        scReleaseRow.value = entity.releaseMs.roundToInt()
        scDeadZoneRow.value = entity.deadZoneDb.roundToInt()
        scSlewRow.value = entity.slewDbPerSecond.roundToInt()
    }

    /**
     * Walks each reply list by index into the parallel rows. A list shorter than five leaves the
     * later tracks as they were.
     */
    internal fun fillInVolume(entity: HLAudioInVoiceEntity) {
        entity.trackVol.forEachIndexed { i, v -> inVolRows[i].value = v.toInt() }
        entity.trackMute.forEachIndexed { i, v -> inMuteSwitches[i].isChecked = v == 1 }
        entity.trackSolo.forEachIndexed { i, v -> inSoloSwitches[i].isChecked = v == 1 }
    }

    /**
     * A reply updates both the cache and the controls on both OUT_VOICE cards. After that, either
     * card's SET carries the latest device values for the fields it does not edit.
     */
    internal fun fillOutVolume(entity: HLAudioOutVoiceEntity) {
        // 整包回包：逐字段回填缓存，SET 时始终带上当前全部值
        outVoice.owsVol = entity.owsVol
        outVoice.owsMute = entity.owsMute
        outVoice.conn35OutVol = entity.conn35OutVol
        outVoice.conn35OutMute = entity.conn35OutMute
        outVoice.uacUpstreamVol = entity.uacUpstreamVol
        outVoice.uacUpstreamMute = entity.uacUpstreamMute
        // 无线监听
        owsVolRow.value = entity.owsVol
        owsMuteSwitch.isChecked = entity.owsMute == 1
        // 同卡 UAC 上行
        uacVolRow.value = entity.uacUpstreamVol
        uacMuteSwitch.isChecked = entity.uacUpstreamMute == 1
        // 有线监听
        conn35VolRow.value = entity.conn35OutVol
        conn35MuteSwitch.isChecked = entity.conn35OutMute == 1
    }

    /**
     * Each reply is clamped to 20 to 32 before 19 is subtracted. A reply of 26 shows gear 7, and
     * 40 shows gear 13.
     */
    internal fun fillIndependentTxGain(entity: HLIndependentTxGainEntity) {
        indTx1Row.value = protocolToGear(entity.tx1Gain)
        indTx2Row.value = protocolToGear(entity.tx2Gain)
    }

    /**
     * A reply of 15 is shown as 20, and 35 as 32.
     */
    internal fun fillMicGainSup(entity: HLAudioUACMicGainSupEntity) {
        oldGainRow.value = entity.txGain.coerceIn(PROTOCOL_GAIN_MIN, PROTOCOL_GAIN_MAX)
    }

    /** 整包输出音量 SET：基于回包缓存更新待改字段后，带上全部值写回，避免覆盖另一张卡片的参数 */
    private fun dispatchOutVoiceSet(update: () -> Unit) {
        // update runs first, so the edited fields land in outVoice. A new entity is then built
        // from all six cached fields. Before any reply, the other card's fields still hold the
        // values of a default HLAudioOutVoiceEntity.
        update()
        viewModel.dispatch(
            DebugProtocolIntent.SetStreamOutVolumeIntent(
                HLAudioOutVoiceEntity(
                    owsVol = outVoice.owsVol,
                    owsMute = outVoice.owsMute,
                    conn35OutVol = outVoice.conn35OutVol,
                    conn35OutMute = outVoice.conn35OutMute,
                    uacUpstreamVol = outVoice.uacUpstreamVol,
                    uacUpstreamMute = outVoice.uacUpstreamMute
                )
            )
        )
    }

    // ───────────────────────── 日志 ─────────────────────────

    internal fun appendLog(msg: String) {
        // The buffer always ends with a newline, so the split yields one trailing empty element.
        // When trimmed, that element counts toward LOG_MAX_LINES, leaving 199 message lines plus
        // the final newline.
        logBuffer.append(msg).append('\n')
        val lines = logBuffer.split('\n')
        if (lines.size > LOG_MAX_LINES) {
            logBuffer.clear()
            logBuffer.append(lines.takeLast(LOG_MAX_LINES).joinToString("\n"))
        }
        binding.tvDebugLog.text = logBuffer.toString()
        // Posting the scroll lets it run after the new text has been laid out, so fullScroll
        // reaches the real bottom.
        binding.svDebugLog.post { binding.svDebugLog.fullScroll(View.FOCUS_DOWN) }
    }

    // ───────────────────────── 静态配置 ─────────────────────────

    /** 一个 switch 的 读/写 访问器 */
    private class SwitchBinding(
        val key: String,
        val read: (HLSwitchAllChainV2Entity) -> Boolean,
        val write: (HLSwitchAllChainV2Entity, Boolean) -> Unit
    )

    /**
     * These static tables drive card building, SET and fill alike, so changing an entry changes
     * all three at once.
     */
    companion object {
        /**
         * Counted in split elements, including the empty one after the last newline.
         */
        private const val LOG_MAX_LINES = 200

        /**
         * The gear range 1 to 13 and the protocol range 20 to 32 both hold 13 values and differ by
         * exactly GAIN_OFFSET, so each gear maps to one gain.
         */
        private const val GEAR_MIN = 1
        private const val GEAR_MAX = 13
        private const val PROTOCOL_GAIN_MIN = 20
        private const val PROTOCOL_GAIN_MAX = 32

        // ── 输入音量（IN_VOICE）──
        private const val ACC_TRACK_INDEX = 3            // 伴奏轨下标
        /**
         * Array order defines the track index. ACC_TRACK_INDEX 3 points at the fourth label, whose
         * vol slider is capped at 16.
         */
        private val IN_TRACK_LABELS = arrayOf("人声1", "人声2", "乐器", "伴奏", "音效")

        private const val GAIN_OFFSET = 19
        /**
         * Clamps, then adds 19. A gear of 0 becomes 1 and then 20, and gear 13 becomes 32.
         */
        private fun gearToProtocol(gear: Int): Int = gear.coerceIn(GEAR_MIN, GEAR_MAX) + GAIN_OFFSET
        /**
         * Clamps to 20 to 32, then subtracts 19. This is the inverse of gearToProtocol on that
         * range.
         */
        private fun protocolToGear(protocol: Int): Int = protocol.coerceIn(PROTOCOL_GAIN_MIN, PROTOCOL_GAIN_MAX) - GAIN_OFFSET

        // ── 全链路算法开关：按通道分组 ──
        private val VOICE_V2_SWITCHES = listOf(
            "eq1" to HLSwitchSoundVoiceV2Entity::eq1Switch,
            "mtbd_compress" to HLSwitchSoundVoiceV2Entity::mtbdCompressSwitch,
            "compress1" to HLSwitchSoundVoiceV2Entity::compress1Switch,
            "compress2" to HLSwitchSoundVoiceV2Entity::compress2Switch,
            "eq2" to HLSwitchSoundVoiceV2Entity::eq2Switch,
            "de_esser" to HLSwitchSoundVoiceV2Entity::deEsserSwitch,
            "limiter" to HLSwitchSoundVoiceV2Entity::limiterSwitch,
            "noisegate" to HLSwitchSoundVoiceV2Entity::noisegateSwitch,
            "hpf" to HLSwitchSoundVoiceV2Entity::hpfSwitch,
            "lufs" to HLSwitchSoundVoiceV2Entity::lufsSwitch,
            "smart_eq" to HLSwitchSoundVoiceV2Entity::smartEqSwitch
        )
        /**
         * Each pair links a short field name with a mutable Boolean property of one channel type.
         * The name becomes the text after the dot in the switch key.
         */
        private val MUSICAL_V2_SWITCHES = listOf(
            "eq1" to HLSwitchSoundMusicalV2Entity::eq1Switch,
            "mtbd_compress" to HLSwitchSoundMusicalV2Entity::mtbdCompressSwitch,
            "eq2" to HLSwitchSoundMusicalV2Entity::eq2Switch,
            "compress" to HLSwitchSoundMusicalV2Entity::compressSwitch,
            "side_compress" to HLSwitchSoundMusicalV2Entity::sideCompressSwitch,
            "limiter" to HLSwitchSoundMusicalV2Entity::limiterSwitch,
            "noisegate" to HLSwitchSoundMusicalV2Entity::noisegateSwitch,
            "hpf" to HLSwitchSoundMusicalV2Entity::hpfSwitch,
            "lufs" to HLSwitchSoundMusicalV2Entity::lufsSwitch,
            "smart_eq" to HLSwitchSoundMusicalV2Entity::smartEqSwitch
        )
        /**
         * The accompaniment channel has its own five switches. Its keys, such as
         * "acc.input_delay", differ from the vocal and instrument ones.
         */
        private val ACC_V2_SWITCHES = listOf(
            "side_compress" to HLSwitchSoundAccV2Entity::sideCompressSwitch,
            "limiter" to HLSwitchSoundAccV2Entity::limiterSwitch,
            "lufs" to HLSwitchSoundAccV2Entity::lufsSwitch,
            "input_delay" to HLSwitchSoundAccV2Entity::inputDelaySwitch,
            "smart_carving" to HLSwitchSoundAccV2Entity::smartCarvingSwitch
        )
        private val SPACE_SWITCHES = listOf(
            "reverb" to HLSwitchSoundSpaceEntity::reverbSwitch,
            "datverb" to HLSwitchSoundSpaceEntity::datverbSwitch,
            "delay" to HLSwitchSoundSpaceEntity::delaySwitch,
            "room" to HLSwitchSoundSpaceEntity::roomSwitch
        )
        private val PREBUS_SWITCHES = listOf(
            "eq" to HLSwitchSoundPreBusEntity::eqSwitch,
            "de_esser" to HLSwitchSoundPreBusEntity::deEsserSwitch,
            "compress" to HLSwitchSoundPreBusEntity::compressSwitch,
            "side_compress" to HLSwitchSoundPreBusEntity::sideCompressSwitch
        )
        private val BUS_SWITCHES = listOf(
            "compress" to HLSwitchSoundBusEntity::compressSwitch,
            "eq" to HLSwitchSoundBusEntity::eqSwitch,
            "distortion" to HLSwitchSoundBusEntity::distortionSwitch,
            "ms_eq" to HLSwitchSoundBusEntity::msEqSwitch,
            "limiter" to HLSwitchSoundBusEntity::limiterSwitch
        )
        private val UAC_OUT_SWITCHES = listOf(
            "lufs" to HLSwitchSoundUacOutEntity::lufsSwitch,
            "limiter" to HLSwitchSoundUacOutEntity::limiterSwitch
        )
        /**
         * A single-entry list still gets its own group heading and card section.
         */
        private val DAC_OUT_SWITCHES = listOf(
            "limiter" to HLSwitchSoundDacOutEntity::limiterSwitch
        )
        private val BT_OUT_SWITCHES = listOf(
            "limiter" to HLSwitchSoundBtOutEntity::limiterSwitch
        )

        /**
         * The selector lambda picks the channel object from the whole entity. The prefix keeps the
         * vocal1 and vocal2 keys apart even though both groups use the same property list.
         * switchBindings wraps each pair in read and write lambdas that call the selector every
         * time, so they act on whatever channel object the given entity holds.
         */
        private val SWITCH_ALL_CHAIN_GROUPS: List<Pair<String, List<SwitchBinding>>> = listOf(
            "vocal1" to switchBindings("vocal1", { it.vocal1Switch }, VOICE_V2_SWITCHES),
            "vocal2" to switchBindings("vocal2", { it.vocal2Switch }, VOICE_V2_SWITCHES), // 两路人声同布局，共用 VOICE_V2_SWITCHES
            "inst" to switchBindings("inst", { it.instSwitch }, MUSICAL_V2_SWITCHES),
            "acc" to switchBindings("acc", { it.accSwitch }, ACC_V2_SWITCHES),
            "space" to switchBindings("space", { it.spaceSwitch }, SPACE_SWITCHES),
            "prebus" to switchBindings("prebus", { it.preBusSwitch }, PREBUS_SWITCHES),
            "bus" to switchBindings("bus", { it.busSwitch }, BUS_SWITCHES),
            "uac_out" to switchBindings("uac_out", { it.uacOutSwitch }, UAC_OUT_SWITCHES),
            "dac_out" to switchBindings("dac_out", { it.dacOutSwitch }, DAC_OUT_SWITCHES),
            "bt_out" to switchBindings("bt_out", { it.btOutSwitch }, BT_OUT_SWITCHES)
        )

        // ── Pipeline Level：短名 → 字段 的映射 ──
        private val PIPELINE_GROUPS = listOf(
            "链路增益" to listOf(
                "vocal1_level" to HLSoundPipeLineV2Entity::vocal1Level,
                "vocal2_level" to HLSoundPipeLineV2Entity::vocal2Level,
                "ins_level" to HLSoundPipeLineV2Entity::insLevel,
                "btrack_level" to HLSoundPipeLineV2Entity::btrackLevel,
                "prebus_level" to HLSoundPipeLineV2Entity::prebusLevel,
                "bus_level" to HLSoundPipeLineV2Entity::busLevel
            ),
            "send2reverb" to listOf(
                "vocal1_send2reverb" to HLSoundPipeLineV2Entity::vocal1Send2reverbLevel,
                "vocal2_send2reverb" to HLSoundPipeLineV2Entity::vocal2Send2reverbLevel,
                "inst_send2reverb" to HLSoundPipeLineV2Entity::instSend2reverbLevel
            ),
            "混响增益" to listOf(
                "room_level" to HLSoundPipeLineV2Entity::roomLevel,
                "delay_level" to HLSoundPipeLineV2Entity::delayLevel,
                "hall_level" to HLSoundPipeLineV2Entity::hallLevel,
                "reverb_level" to HLSoundPipeLineV2Entity::reverbLevel
            ),
            "send2delay" to listOf(
                "vocal1_send2delay" to HLSoundPipeLineV2Entity::vocal1Send2delayLevel,
                "vocal2_send2delay" to HLSoundPipeLineV2Entity::vocal2Send2delayLevel,
                "inst_send2delay" to HLSoundPipeLineV2Entity::instSend2delayLevel
            )
        )

        /** 把某一通道的属性列表展开成以 "前缀.字段名" 为 key 的读/写访问器 */
        private fun <T> switchBindings(
            prefix: String,
            sel: (HLSwitchAllChainV2Entity) -> T,
            props: List<Pair<String, KMutableProperty1<T, Boolean>>>
        ): List<SwitchBinding> = props.map { (name, prop) ->
            SwitchBinding(
                key = "$prefix.$name",
                read = { entity -> prop.get(sel(entity)) },
                write = { entity, value -> prop.set(sel(entity), value) }
            )
        }
    }
}
