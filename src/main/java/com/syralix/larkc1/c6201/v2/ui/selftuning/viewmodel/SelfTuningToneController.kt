/*
 * Turns self-tuning panel edits for hall, delay, three EQ bands and de-esser into changes to the
 * shared V2 runtime held by PresetRuntimeCoordinator, and sends each change to the device through
 * ProtocolSender6201. The last heart info decides which tracks exist: the displayed list may
 * include a placeholder mic, but only online tracks accept edits, copy or reset. Each accepted
 * edit changes the runtime core in place, writes the same object back as V2 and then derives the
 * legacy V1 runtime from it. Copy and reset send a whole music style and record a pending action.
 * consumeMusicStyleResponse must then be called with the device's answer to commit or roll back
 * and clear the pending state before another copy or reset is accepted.
 */
package com.syralix.larkc1.c6201.v2.ui.selftuning.viewmodel

import com.syralix.larkc1.c6201.data.mapper.MusicStyleMapper
import com.syralix.larkc1.c6201.data.runtime.PresetRuntimeCoordinator
import com.syralix.larkc1.c6201.v2.ui.selftuning.contract.SelfTuningPanelIntent.ToneParameter
import com.syralix.larkc1.c6201.v2.ui.selftuning.contract.SelfTuningPanelIntent.ToneTrack
import com.syralix.larkc1.c6201.v2.ui.selftuning.contract.SelfTuningPanelUiState
import com.syralix.larkc1.c6201.v2.ui.selftuning.contract.ToneAdjustmentItem
import com.syralix.larkc1.c6201.v2.ui.selftuning.contract.ToneAdjustmentPage
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.syralix.protocol.core.sound.data.HLMusicCoreInfoV2
import com.syralix.protocol.core.sound.data.HLMusicStyleEntityV2
import com.syralix.protocol.core.sound.data.HLSoundDargonverbEntity
import com.syralix.protocol.core.sound.data.HLSoundDelayEntity
import com.syralix.protocol.core.sound.data.HLSoundHeartEntity
import com.syralix.protocol.core.sound.data.HLSoundIIRParamEntity
import com.syralix.protocol.core.sound.data.HLSoundTrackVoiceEntity
import com.syralix.protocol.core.sound.data.HLSwitchAllChainEntity
import com.syralix.protocol.core.sound.data.HLSwitchSoundSpaceEntity
import com.syralix.protocol.core.sound.data.toLegacy
import com.syralix.protocol.core.sound.sender.ProtocolSender6201
import com.syralix.util.LogUtil
import kotlin.math.roundToInt

/**
 * The sender comes from the lambda at each operation instead of being stored, so every dispatch
 * uses whatever instance the lambda returns at that moment. The state fields below are plain vars
 * with no locking.
 */
class SelfTuningToneController(
    private val protocolSender: () -> ProtocolSender6201
) {
    companion object {
        private const val TAG = "SelfTuningToneController"

        /**
         * Decay at 100% on the hall slider; the slider maps linearly to decay from 0 up to this
         * value.
         */
        private const val HALL_DECAY_MAX = 10f
        private const val HALL_MIX_MAX = 100f
        /**
         * Feedback at 100% on the delay slider; the display divides by this same value, so
         * feedback 0.999 reads back as 100%.
         */
        private const val DELAY_FEEDBACK_MAX = 0.999f
        private const val DELAY_WET_MAX = 1f
        private const val PERCENT_MAX = 100f
        /**
         * Total EQ gain range mapped across the slider, giving -12 at 0%, 0 at 50% and +12 at
         * 100%.
         */
        private const val EQ_GAIN_SPAN = 24f
        /**
         * Positions of the low, mid and high bands in eqSecond.eqParams. buildMicItems needs the
         * list to hold at least seven entries so that index 6 exists.
         */
        private const val LOW_EQ_INDEX = 4
        private const val MID_EQ_INDEX = 5
        private const val HIGH_EQ_INDEX = 6
        private const val EQ_SECOND_ALGO_INDEX = 1

        /**
         * Maps a 0..100 slider to hall parameters. Decay follows the slider linearly. Mix moves
         * along the line through (current decay fraction, current mix) and (1, 100), so the
         * current mix holds at the current position and reaches 100 at full slider. Example: decay
         * 5 and mix 40 give d0 = 0.5 and k = 60 / 0.5 = 120. At 75%, mix = 120 * 0.75 + 40 - 60 =
         * 70 and decay = 7.5. At 0%, -20 is clamped to 0.
         */
        internal fun buildHall(source: HLSoundDargonverbEntity, percent: Float): HLSoundDargonverbEntity {
            val u = (percent.coerceIn(0f, PERCENT_MAX)) / PERCENT_MAX
            val d0 = (source.decay / HALL_DECAY_MAX).coerceIn(0f, 1f)
            val mix = source.mix.coerceIn(0f, HALL_MIX_MAX)
            // When the current decay is already at or above the maximum, the line's slope would
            // divide by zero. In that case mix scales straight with the slider instead.
            val mixPct = if (d0 >= 1f) {
                HALL_MIX_MAX * u
            } else {
                val k = (HALL_MIX_MAX - mix) / (1f - d0)
                (k * u + mix - k * d0).coerceIn(0f, HALL_MIX_MAX)
            }
            // Every other hall field is carried over by copy. ctrlEntity is rebuilt from the
            // positional values shown, so the result always carries the space-effector stream
            // type, whatever the source had.
            return source.copy(
                ctrlEntity = source.ctrlEntity.copy(
                    1,
                    1,
                    DeviceControlConstant.AudioStreamType.TYPE_SPACE_EFFECTOR.value,
                    0
                ),
                decay = u * HALL_DECAY_MAX,
                mix = mixPct
            )
        }

        /**
         * Same line-through-current-point scheme as buildHall, with feedback (0..0.999) as the
         * driven value and wet (0..1) following it. Example: feedback 0.1998 gives k0 = 0.2, and
         * wet 0.5 gives k = 0.5 / 0.8 = 0.625. At 60%, wet = 0.625 * 0.6 + 0.5 - 0.125 = 0.75 and
         * feedback = 0.5994. Unlike buildHall, this constructs a new entity from the five named
         * fields instead of copying the source.
         */
        internal fun buildDelay(source: HLSoundDelayEntity, percent: Float): HLSoundDelayEntity {
            val u = (percent.coerceIn(0f, PERCENT_MAX)) / PERCENT_MAX
            val k0 = (source.feedback / DELAY_FEEDBACK_MAX).coerceIn(0f, 1f)
            val wet = source.wet.coerceIn(0f, 1f)
            val wetRatio = if (k0 >= 1f) {
                DELAY_WET_MAX * u
            } else {
                val k = (DELAY_WET_MAX - wet) / (1f - k0)
                (k * u + wet - k * k0).coerceIn(0f, DELAY_WET_MAX)
            }
            return HLSoundDelayEntity(
                ctrlEntity = source.ctrlEntity.copy(
                    1,
                    1,
                    DeviceControlConstant.AudioStreamType.TYPE_SPACE_EFFECTOR.value,
                    0
                ),
                delayms = source.delayms,
                feedback = u * DELAY_FEEDBACK_MAX,
                bias = source.bias,
                wet = wetRatio
            )
        }

        /**
         * Linear slider-to-gain map, with the percent clamped first. Example: 75% gives (0.75 -
         * 0.5) * 24 = 6, and 0% gives -12.
         */
        internal fun percentToEqGain(percent: Float): Float {
            val u = (percent.coerceIn(0f, PERCENT_MAX)) / PERCENT_MAX
            return ((u - 0.5f) * EQ_GAIN_SPAN).coerceIn(-EQ_GAIN_SPAN / 2, EQ_GAIN_SPAN / 2)
        }

        /**
         * Inverse of percentToEqGain. Out-of-range gain is clamped before converting, so gain 20
         * shows as 100%. Example: gain -3 gives 0.5 - 0.125 = 0.375, which is 37.5%.
         */
        internal fun eqGainToPercent(gain: Float): Float {
            val g = gain.coerceIn(-EQ_GAIN_SPAN / 2, EQ_GAIN_SPAN / 2)
            val u = 0.5f + g / EQ_GAIN_SPAN
            return (u * PERCENT_MAX).coerceIn(0f, PERCENT_MAX)
        }

        /**
         * Log-only text for one voice track. A null entity or a missing band prints as null rather
         * than failing.
         */
        private fun voiceSummary(entity: HLSoundTrackVoiceEntity?): String {
            val eq = entity?.eqSecond?.eqParams
            val low = eqSummary(eq, LOW_EQ_INDEX)
            val mid = eqSummary(eq, MID_EQ_INDEX)
            val high = eqSummary(eq, HIGH_EQ_INDEX)
            val deesserEnable = entity?.vocalDeesser?.ctrlEntity?.enable
            val threshold = entity?.vocalDeesser?.threshold
            return "eq[low($low),mid($mid),high($high)],deesser(en=$deesserEnable,th=$threshold)"
        }

        /**
         * getOrNull keeps a short EQ list from throwing while building a log line.
         */
        private fun eqSummary(list: List<HLSoundIIRParamEntity>?, index: Int): String {
            val param = list?.getOrNull(index) ?: return "null"
            return "en=${param.enable},gain=${param.gain}"
        }

        /**
         * Returns null when the runtime or its core is absent. The display checks below treat that
         * null as "not shown".
         */
        internal fun resolveDisplaySpaceSwitch(): HLSwitchSoundSpaceEntity? {
            val data = PresetRuntimeCoordinator.getRuntimeDataV2() ?: return null
            val core = data.coreInfo ?: return null
            return core.reverbSwitch.spaceSwitch
        }

        /**
         * Reads the per-track mix flag from spaceSrcSel. A null track, or a missing runtime, core
         * or spaceSrcSel, yields null.
         */
        internal fun resolveDisplayTrackMixSwitch(track: ToneTrack?): Boolean? {
            val data = PresetRuntimeCoordinator.getRuntimeDataV2() ?: return null
            val core = data.coreInfo ?: return null
            val src = core.spaceSrcSel ?: return null
            return when (track) {
                ToneTrack.MIC1 -> src.voice1MixSwitch
                ToneTrack.MIC2 -> src.voice2MixSwitch
                ToneTrack.INSTRUMENT -> src.insMixSwitch
                null -> null
            }
        }

        /**
         * Hall is shown only when the track's mix flag is explicitly true (null counts as off),
         * and both the reverb chain switch and the datverb switch are on.
         */
        internal fun isHallDisplayed(
            spaceSwitch: HLSwitchSoundSpaceEntity?,
            trackMixSwitch: Boolean?
        ): Boolean {
            return trackMixSwitch == true &&
                spaceSwitch != null &&
                spaceSwitch.reverbSwitch &&
                spaceSwitch.datverbSwitch
        }

        /**
         * Same rule as isHallDisplayed, except it checks the delay switch in place of datverb.
         */
        internal fun isDelayDisplayed(
            spaceSwitch: HLSwitchSoundSpaceEntity?,
            trackMixSwitch: Boolean?
        ): Boolean {
            return trackMixSwitch == true &&
                spaceSwitch != null &&
                spaceSwitch.reverbSwitch &&
                spaceSwitch.delaySwitch
        }

        /**
         * Requires the chain switch plus at least one of datverb or delay.
         */
        internal fun isSimpleReverbDisplayed(
            spaceSwitch: HLSwitchSoundSpaceEntity?,
            trackMixSwitch: Boolean?
        ): Boolean {
            return trackMixSwitch == true &&
                spaceSwitch != null &&
                spaceSwitch.reverbSwitch &&
                (spaceSwitch.datverbSwitch || spaceSwitch.delaySwitch)
        }

        /**
         * Builds the displayed track order: MIC1, MIC2, then a placeholder mic if neither mic is
         * online, then INSTRUMENT. Instrument is added only when the 3.5 connector is online and
         * conn35DirOut is false. Example: only the instrument online and MIC2 selected gives
         * [MIC2, INSTRUMENT]. No heart info gives just the placeholder.
         */
        internal fun resolveDisplayTrackListForHeart(
            heart: HLSoundHeartEntity?,
            selectedTrack: ToneTrack?
        ): List<ToneTrack> {
            // Placeholder mic track, used when no mic track is available.
            val placeholderTrack = selectedTrack
                ?.takeIf { it != ToneTrack.INSTRUMENT }
                ?: ToneTrack.MIC1

            // Without heart info nothing is known to be online, so only the placeholder mic is
            // listed.
            if (heart == null) {
                return listOf(placeholderTrack)
            }

            return buildList {
                if (heart.mic1Online) add(ToneTrack.MIC1)
                if (heart.mic2Online) add(ToneTrack.MIC2)
                // At this point the list holds only mics, so this adds the placeholder exactly
                // when both mics are offline.
                if (none { it != ToneTrack.INSTRUMENT }) add(placeholderTrack)
                if (heart.conn35Online && !heart.conn35DirOut) add(ToneTrack.INSTRUMENT)
            }
        }
    }

    /**
     * May point at a placeholder mic that is not online. snapshot reports that case through its
     * last argument.
     */
    private var selectedTrack: ToneTrack? = null
    /**
     * Stays null until updateHeartInfo is called. While it is null the online list is empty, so
     * every edit, copy and reset is rejected.
     */
    private var heartInfo: HLSoundHeartEntity? = null
    /**
     * Non-null from a successful copy or reset dispatch until consumeMusicStyleResponse. While
     * set, further copy and reset calls are refused.
     */
    private var pendingAction: SelfTuningPanelUiState.ToneActionResult.Action? = null
    /**
     * Expected runtime after a reset, applied only if the device reports success. Copy never sets
     * it.
     */
    private var pendingRuntimeAfterSuccess: HLMusicStyleEntityV2? = null
    /**
     * Runtime captured before a copy, restored only when the device reports that copy failed.
     */
    private var copyRollbackRuntime: HLMusicStyleEntityV2? = null

    /**
     * resolvePages is called only for its side effect of moving selectedTrack onto a track that is
     * still listed. The pages it returns are discarded.
     */
    fun updateHeartInfo(heartInfo: HLSoundHeartEntity) {
        this.heartInfo = heartInfo
        resolvePages()
    }

    /**
     * Selections outside the displayed list are ignored silently. Because that list can hold a
     * placeholder, an offline mic can still be selected.
     */
    fun selectTrack(track: ToneTrack) {
        if (track in resolveTrackList()) {
            selectedTrack = track
        }
    }

    /**
     * resolvePages runs first, so the selectedTrack passed in is already corrected. The third
     * argument is true only when there is at least one page and no page is empty. The fourth
     * argument tells whether the selected track is actually online.
     */
    fun snapshot(): SelfTuningPanelUiState.ToneAdjustmentState {
        val pages = resolvePages()
        return SelfTuningPanelUiState.ToneAdjustmentState(
            pages,
            selectedTrack,
            pages.isNotEmpty() && pages.all { it.items.isNotEmpty() },
            selectedTrack in resolveOnlineTrackList()
        )
    }

    /**
     * Applies an on/off toggle and sends it. Returns false without changes when the track is
     * offline or the runtime or core is missing. For EQ and de-esser it also returns false when
     * there is no applying voice track or the band index is missing.
     */
    fun updateSwitch(track: ToneTrack, parameter: ToneParameter, enabled: Boolean): Boolean {
        if (track !in resolveOnlineTrackList()) return false
        val data = PresetRuntimeCoordinator.getRuntimeDataV2() ?: return false
        val core = data.coreInfo ?: return false
        val sender = protocolSender()
        when (parameter) {
            ToneParameter.HALL -> {
                // Hall's ctrlEntity enable follows the toggle, while decay and mix stay as they
                // are.
                core.reverbEffector.datverb = core.reverbEffector.datverb.copy(
                    ctrlEntity = core.reverbEffector.datverb.ctrlEntity.copy(
                        1,
                        if (enabled) 1 else 0,
                        DeviceControlConstant.AudioStreamType.TYPE_SPACE_EFFECTOR.value,
                        0
                    )
                )
                // Changes the runtime's switch object in place. The chain switch can only be
                // turned on here, never off, so disabling hall leaves reverb on.
                core.reverbSwitch.spaceSwitch.apply {
                    this.reverbSwitch = this.reverbSwitch || enabled
                    this.datverbSwitch = enabled
                }
                // Turning an effect on also routes the track into the space chain. setMixVoiceIns
                // is sent before the all-chain switch below.
                if (enabled) ensureTrackMixSwitchOn(core, track, sender)
                LogUtil.i("ReverbSwitchTrace") {
                    "进阶hall开关下发: track=$track, enabled=$enabled, reverbChain=${core.reverbSwitch.spaceSwitch.reverbSwitch}, spaceSrcSel=${core.spaceSrcSel}"
                }
                // Sends every chain switch together, built from the current core, with the space
                // switch carrying the new datverb flag.
                sender.setSwitchAllChainVoice(
                    buildAllChainSwitch(core).copy(
                        spaceSwitch = core.reverbSwitch.spaceSwitch.copy(datverbSwitch = enabled)
                    )
                )
            }
            ToneParameter.DELAY -> {
                // Delay's ctrlEntity is assigned as a property, while hall replaces the whole
                // datverb entity.
                core.reverbEffector.delay.ctrlEntity = core.reverbEffector.delay.ctrlEntity.copy(
                    1,
                    if (enabled) 1 else 0,
                    DeviceControlConstant.AudioStreamType.TYPE_SPACE_EFFECTOR.value,
                    0
                )
                core.reverbSwitch.spaceSwitch.apply {
                    this.reverbSwitch = this.reverbSwitch || enabled
                    this.delaySwitch = enabled
                }
                if (enabled) ensureTrackMixSwitchOn(core, track, sender)
                LogUtil.i("ReverbSwitchTrace") {
                    "进阶delay开关下发: track=$track, enabled=$enabled, reverbChain=${core.reverbSwitch.spaceSwitch.reverbSwitch}, spaceSrcSel=${core.spaceSrcSel}"
                }
                sender.setSwitchAllChainVoice(
                    buildAllChainSwitch(core).copy(
                        spaceSwitch = core.reverbSwitch.spaceSwitch.copy(delaySwitch = enabled)
                    )
                )
            }
            // EQ bands share one path. eqIndex maps the parameter to its list position.
            ToneParameter.LOW,
            ToneParameter.MID,
            ToneParameter.HIGH -> {
                val voice = currentVoiceTrack(core, track) ?: return false
                val index = eqIndex(parameter)
                // The copies are made per element so the runtime's existing band objects are not
                // changed before the new list is assigned.
                val params = voice.eqSecond.eqParams.map { it.copy() }.toMutableList()
                val current = params.getOrNull(index) ?: return false
                params[index] = current.copy(enable = if (enabled) 1 else 0)
                // Enabling a band also enables the EQ block. Disabling a band keeps the block's
                // current enable, so the other bands keep working.
                voice.eqSecond = voice.eqSecond.copy(
                    ctrlEntity = voice.eqSecond.ctrlEntity.copy(
                        1,
                        if (enabled) 1 else voice.eqSecond.ctrlEntity.enable,
                        streamType(track).value,
                        1
                    ),
                    eqParams = params
                )
                sender.setEqData(voice.eqSecond)
            }
            // The de-esser enable follows the toggle. The threshold is untouched.
            ToneParameter.DE_ESSER -> {
                val voice = currentVoiceTrack(core, track) ?: return false
                voice.vocalDeesser = voice.vocalDeesser.copy(
                    ctrlEntity = voice.vocalDeesser.ctrlEntity.copy(
                        1,
                        if (enabled) 1 else 0,
                        streamType(track).value,
                        0
                    )
                )
                sender.setDeEsserData(voice.vocalDeesser)
            }
        }
        // The same mutated object is written back to V2 first, and the legacy V1 runtime is then
        // derived from it, so both stay in step.
        PresetRuntimeCoordinator.setRuntimeDataV2(data)
        syncV1RuntimeFromV2(data)
        return true
    }

    /**
     * Applies a slider value and sends it. Any value change also enables the effect or band. Hall,
     * delay and EQ take a 0..100 percent; de-esser takes a raw threshold. Failure cases match
     * updateSwitch.
     */
    fun updateValue(
        track: ToneTrack,
        parameter: ToneParameter,
        value: Float
    ): Boolean {
        val data = PresetRuntimeCoordinator.getRuntimeDataV2() ?: return false
        val core = data.coreInfo ?: return false
        val sender = protocolSender()
        if (track !in resolveOnlineTrackList()) return false

        when (parameter) {
            ToneParameter.HALL -> {
                // 只有当 reverb 主开关或 datverb 开关未开启时，才补发 setSwitchAllChainVoice。
                val needSyncHallSwitch = !core.reverbSwitch.spaceSwitch.reverbSwitch ||
                    !core.reverbSwitch.spaceSwitch.datverbSwitch
                val next = buildHall(core.reverbEffector.datverb, value)
                core.reverbEffector.datverb = next
                // Must run after the needSync check above, because it forces reverb and datverb on
                // and would hide whether a switch message is needed.
                enableSpaceSwitch(core, parameter)
                ensureTrackMixSwitchOn(core, track, sender)
                LogUtil.i("ReverbSwitchTrace") {
                    "进阶hall滑条下发: track=$track, uiPercent=$value, switchSync=$needSyncHallSwitch, spaceSwitch=${core.reverbSwitch.spaceSwitch}, spaceSrcSel=${core.spaceSrcSel}, 下发[en=${next.ctrlEntity.enable},decay=${next.decay},mix=${next.mix}]"
                }
                LogUtil.i(TAG) {
                    "[ToneDispatch] HALL uiPercent=$value -> setReverbDargonverbParam decay=${next.decay}, mix=${next.mix}, enable=${next.ctrlEntity.enable}"
                }
                // The chain switch, when needed, goes out before the hall parameters it enables.
                if (needSyncHallSwitch) {
                    sender.setSwitchAllChainVoice(buildAllChainSwitch(core))
                }
                sender.setReverbDargonverbParam(next)
            }
            ToneParameter.DELAY -> {
                // Read before enableSpaceSwitch for the same reason as the hall branch.
                val needSyncDelaySwitch = !core.reverbSwitch.spaceSwitch.reverbSwitch ||
                    !core.reverbSwitch.spaceSwitch.delaySwitch
                val next = buildDelay(core.reverbEffector.delay, value)
                core.reverbEffector.delay = next
                enableSpaceSwitch(core, parameter)
                ensureTrackMixSwitchOn(core, track, sender)
                LogUtil.i("ReverbSwitchTrace") {
                    "进阶delay滑条下发: track=$track, uiPercent=$value, switchSync=$needSyncDelaySwitch, spaceSwitch=${core.reverbSwitch.spaceSwitch}, spaceSrcSel=${core.spaceSrcSel}, 下发[en=${next.ctrlEntity.enable},fb=${next.feedback},wet=${next.wet}]"
                }
                LogUtil.i(TAG) {
                    "[ToneDispatch] DELAY uiPercent=$value -> setReverbDelayParam delayms=${next.delayms}, feedback=${next.feedback}, wet=${next.wet}, bias=${next.bias}, enable=${next.ctrlEntity.enable}"
                }
                // As with hall, the switch is sent before the delay parameters.
                if (needSyncDelaySwitch) {
                    sender.setSwitchAllChainVoice(buildAllChainSwitch(core))
                }
                sender.setReverbDelayParam(next)
            }
            ToneParameter.LOW,
            ToneParameter.MID,
            ToneParameter.HIGH -> {
                val voice = currentVoiceTrack(core, track) ?: return false
                val index = eqIndex(parameter)
                val list = voice.eqSecond.eqParams.map { it.copy() }.toMutableList()
                val current = list.getOrNull(index) ?: return false
                // Example: a 25% slider sets gain -6 and enables the band.
                list[index] = current.copy(enable = 1, gain = percentToEqGain(value))
                // The EQ block enable is forced on whenever any band value changes.
                voice.eqSecond = voice.eqSecond.copy(
                    ctrlEntity = voice.eqSecond.ctrlEntity.copy(
                        1,
                        1,
                        streamType(track).value,
                        1
                    ),
                    eqParams = list
                )
                sender.setEqData(voice.eqSecond)
            }
            // value is used directly as the threshold, not as a percent. Example: -75 becomes -60.
            ToneParameter.DE_ESSER -> {
                val voice = currentVoiceTrack(core, track) ?: return false
                voice.vocalDeesser = voice.vocalDeesser.copy(
                    ctrlEntity = voice.vocalDeesser.ctrlEntity.copy(
                        1,
                        1,
                        streamType(track).value,
                        0
                    ),
                    // 去齿音阈值限制在 [-60, 0]
                    threshold = value.coerceIn(-60f, 0f)
                )
                sender.setDeEsserData(voice.vocalDeesser)
            }
        }
        PresetRuntimeCoordinator.setRuntimeDataV2(data)
        syncV1RuntimeFromV2(data)
        return true
    }

    /**
     * Replaces the switch object with a copy, unlike updateSwitch's in-place apply. EQ and
     * de-esser parameters leave it unchanged.
     */
    private fun enableSpaceSwitch(core: HLMusicCoreInfoV2, parameter: ToneParameter) {
        core.reverbSwitch.spaceSwitch = when (parameter) {
            ToneParameter.HALL -> core.reverbSwitch.spaceSwitch.copy(reverbSwitch = true, datverbSwitch = true)
            ToneParameter.DELAY -> core.reverbSwitch.spaceSwitch.copy(reverbSwitch = true, delaySwitch = true)
            else -> core.reverbSwitch.spaceSwitch
        }
    }

    /**
     * Only ever turns a track's mix routing on. It returns early when the flag is already set, so
     * no message is sent in that case.
     */
    private fun ensureTrackMixSwitchOn(
        core: HLMusicCoreInfoV2,
        track: ToneTrack,
        sender: ProtocolSender6201
    ) {
        val src = core.spaceSrcSel
        val on = when (track) {
            ToneTrack.MIC1 -> src.voice1MixSwitch
            ToneTrack.MIC2 -> src.voice2MixSwitch
            ToneTrack.INSTRUMENT -> src.insMixSwitch
        }
        if (on) return

        // spaceSrcSel is replaced with a copy that has only this track's flag changed.
        core.spaceSrcSel = when (track) {
            ToneTrack.MIC1 -> src.copy(voice1MixSwitch = true)
            ToneTrack.MIC2 -> src.copy(voice2MixSwitch = true)
            ToneTrack.INSTRUMENT -> src.copy(insMixSwitch = true)
        }
        // Also turn on mixSwitch of the track currently applying.
        when (track) {
            // If the list has no applying entry, no per-track flag is set, but the spaceSrcSel
            // change is still sent.
            ToneTrack.MIC1 -> core.vocal1Track.firstOrNull { it.isApplying }?.mixSwitch = true
            ToneTrack.MIC2 -> core.vocal2Track.firstOrNull { it.isApplying }?.mixSwitch = true
            ToneTrack.INSTRUMENT -> core.instTrack.firstOrNull { it.isApplying }?.mixSwitch = true
        }
        LogUtil.i(TAG) {
            "[ToneDispatch] track=$track enter reverb chain: setMixVoiceIns(${core.spaceSrcSel})"
        }
        LogUtil.i("ReverbSwitchTrace") {
            "进阶滑条置混音开关: track=$track, setMixVoiceIns(${core.spaceSrcSel})"
        }
        // Sends the updated selection. Callers send chain switches or effect parameters after
        // this.
        sender.setMixVoiceIns(core.spaceSrcSel)
    }

    private fun updateSpaceMasterSwitch(core: HLMusicCoreInfoV2) {
        val switch = core.reverbSwitch.spaceSwitch
        switch.reverbSwitch = switch.datverbSwitch || switch.delaySwitch || switch.roomSwitch
    }

    /**
     * The legacy runtime is rebuilt from V2 through toLegacy after each edit.
     */
    private fun syncV1RuntimeFromV2(runtimeV2: HLMusicStyleEntityV2) {
        PresetRuntimeCoordinator.setRuntimeData(
            runtimeV2.toLegacy()
        )
    }

    /**
     * Copies the applying mic track through the coordinator, then sends the whole updated music
     * style. It is rejected while an action is pending, for INSTRUMENT, or unless both mics are
     * online. Returning true means only that the style was sent; the result arrives through
     * consumeMusicStyleResponse.
     */
    suspend fun copyCurrentMic(track: ToneTrack): Boolean {
        // A local copy lets the null check below smart-cast for the online checks.
        val heart = heartInfo
        if (pendingAction != null || track == ToneTrack.INSTRUMENT || heart == null || !heart.mic1Online || !heart.mic2Online) {
            LogUtil.w(TAG) {
                "[ToneReset] copyMic rejected: track=$track, pendingAction=$pendingAction, mic1Online=${heartInfo?.mic1Online}, mic2Online=${heartInfo?.mic2Online}"
            }
            return false
        }

        val runtime = PresetRuntimeCoordinator.getRuntimeDataV2()
        if (runtime == null) {
            LogUtil.w(TAG) { "[ToneReset] copyMic rejected: runtime V2 is null" }
            return false
        }

        // MIC2 selects the second mic's connect index and anything else selects the first. The
        // coordinator decides what is copied where.
        val targetIndex = if (track == ToneTrack.MIC2) {
            DeviceControlConstant.MicConnectIndexType.MIC_TWO_CONNECT_INDEX.value
        } else {
            DeviceControlConstant.MicConnectIndexType.MIC_ONE_CONNECT_INDEX.value
        }
        if (!PresetRuntimeCoordinator.copyApplyingMicTrackV2(targetIndex)) {
            LogUtil.w(TAG) {
                "[ToneReset] copyMic rejected: copyApplyingMicTrackV2 failed, micIndex=$targetIndex"
            }
            return false
        }

        // A null runtime here returns false before any pending state is set.
        val updatedRuntime = PresetRuntimeCoordinator.getRuntimeDataV2() ?: return false
        // The runtime read before the copy becomes the rollback. It is recorded only after the
        // coordinator reports success.
        copyRollbackRuntime = runtime
        pendingAction = SelfTuningPanelUiState.ToneActionResult.Action.COPY
        LogUtil.i(TAG) {
            "[ToneReset] copyMic dispatch: track=$track, fromMicIndex=$targetIndex"
        }
        val sender = protocolSender()
        sender.setAudioNoviceAndProfessionalMusicStyleV2(
            MusicStyleMapper.createAudioNoviceAndProfessionMusicStyleV2(
                musicStyleEntity = updatedRuntime
            )
        )
        return true
    }

    /**
     * Resets one online track by sending a reset style built by the mapper. The runtime is left
     * untouched until the device answers. The V2 backup and its core must exist, but here they are
     * used only as a precondition and in logs.
     */
    suspend fun resetTrack(track: ToneTrack): Boolean {
        if (pendingAction != null || track !in resolveOnlineTrackList()) {
            LogUtil.w(TAG) {
                "[ToneReset] reset rejected: track=$track, pendingAction=$pendingAction, onlineTracks=${resolveOnlineTrackList()}"
            }
            return false
        }

        val runtime = PresetRuntimeCoordinator.getRuntimeDataV2() ?: run {
            LogUtil.w(TAG) { "[ToneReset] reset rejected: runtime V2 is null" }
            return false
        }
        val defaultBackup = PresetRuntimeCoordinator.getRuntimeBackupDataV2()
            ?: run {
                LogUtil.w(TAG) { "[ToneReset] reset rejected: V2 backup (reset baseline) is empty" }
                return false
            }
        val defaultCore = defaultBackup.coreInfo ?: run {
            LogUtil.w(TAG) { "[ToneReset] reset rejected: V2 backup (reset baseline) is empty" }
            return false
        }

        val resetAudio = MusicStyleMapper.createResetAudioNoviceAndProfessionMusicStyleV2(
            isMicOneReset = track == ToneTrack.MIC1,
            isMicTwoReset = track == ToneTrack.MIC2,
            isInstrumentReset = track == ToneTrack.INSTRUMENT,
            resetHall = true,
            resetDelay = true
        )
        // The expected result is derived by converting the reset payload back into runtime form,
        // with the current info kept. It is applied only on success.
        val runtimeAfterReset = MusicStyleMapper.convertToRuntimeDataV2(
            deviceData = resetAudio.professionalMode,
            novice = resetAudio.noviceMode
        ).copy(
            info = runtime.info
        )
        pendingRuntimeAfterSuccess = runtimeAfterReset
        pendingAction = SelfTuningPanelUiState.ToneActionResult.Action.RESET
        LogUtil.i(TAG) {
            "[ToneReset] reset dispatch: track=$track, source=${PresetRuntimeCoordinator.selectedPresetSource.value}, currentId=${runtime.info.musicId}, backupId=${defaultBackup.info.musicId}, current[${toneResetSummary(runtime.coreInfo)}], baseline[${toneResetSummary(defaultCore)}]"
        }
        LogUtil.i("ReverbSwitchTrace") {
            "进阶重置下发: track=$track, 期望[${PresetRuntimeCoordinator.resetTraceSummary(runtimeAfterReset.coreInfo)}], 当前[spaceSwitch=${runtime.coreInfo?.reverbSwitch?.spaceSwitch}, spaceSrcSel=${runtime.coreInfo?.spaceSrcSel}], 基准[spaceSwitch=${defaultCore.reverbSwitch.spaceSwitch}, spaceSrcSel=${defaultCore.spaceSrcSel}]"
        }
        // Dispatch happens after the pending state is set, so a response arriving right after the
        // send finds it.
        protocolSender().setAudioNoviceAndProfessionalMusicStyleV2(resetAudio)
        return true
    }

    /**
     * Returns null when nothing is pending, so responses not started here are ignored. On success
     * a reset applies its expected runtime and starts reset verification. A copy has no expected
     * runtime, so the coordinator keeps the copied data. On failure a copy restores the rollback,
     * while a failed reset changes nothing. All pending state is cleared in every case.
     */
    fun consumeMusicStyleResponse(success: Boolean): SelfTuningPanelUiState.ToneActionResult? {
        val action = pendingAction ?: return null
        LogUtil.i(TAG) {
            "[ToneReset] music style response: action=$action, success=$success, runtimeAfter[${
                toneResetSummary(
                    when {
                        success -> pendingRuntimeAfterSuccess
                        action == SelfTuningPanelUiState.ToneActionResult.Action.COPY -> copyRollbackRuntime
                        else -> null
                    }?.coreInfo
                )
            }]"
        }
        when {
            // For a copy, pendingRuntimeAfterSuccess is null, so this applies nothing.
            success -> {
                pendingRuntimeAfterSuccess?.let { PresetRuntimeCoordinator.setRuntimeDataV2(it) }
                if (action == SelfTuningPanelUiState.ToneActionResult.Action.RESET) {
                    PresetRuntimeCoordinator.beginResetVerification(pendingRuntimeAfterSuccess)
                }
            }
            action == SelfTuningPanelUiState.ToneActionResult.Action.COPY -> {
                copyRollbackRuntime?.let { PresetRuntimeCoordinator.setRuntimeDataV2(it) }
            }
        }
        // Clearing happens after the branches, so any response, success or failure, unblocks the
        // next copy or reset.
        pendingRuntimeAfterSuccess = null
        copyRollbackRuntime = null
        pendingAction = null
        return SelfTuningPanelUiState.ToneActionResult(
            action = action,
            success = success
        )
    }

    /**
     * Corrects selectedTrack before reading the runtime, so the selection stays valid even when no
     * pages can be built. An instrument page holds hall and delay. A mic page may be empty; see
     * buildMicItems.
     */
    private fun resolvePages(): List<ToneAdjustmentPage> {
        val tracks = resolveTrackList()
        if (selectedTrack !in tracks) {
            selectedTrack = tracks.firstOrNull()
        }

        val data = PresetRuntimeCoordinator.getRuntimeDataV2() ?: return emptyList()
        val core = data.coreInfo ?: return emptyList()

        return tracks.map { track ->
            val items = if (track == ToneTrack.INSTRUMENT) {
                listOf(buildHallItem(core), buildDelayItem(core))
            } else {
                buildMicItems(core, track)
            }
            ToneAdjustmentPage(track = track, items = items)
        }
    }

    /**
     * Passes the current selection so that a selected mic is kept as the placeholder when both
     * mics are offline.
     */
    private fun resolveTrackList(): List<ToneTrack> {
        return resolveDisplayTrackListForHeart(
            heart = heartInfo,
            selectedTrack = selectedTrack
        )
    }

    /**
     * Same rules as the display list, but without the placeholder. It is empty when no heart info
     * has arrived.
     */
    private fun resolveOnlineTrackList(): List<ToneTrack> {
        val heart = heartInfo ?: return emptyList()
        return buildList {
            if (heart.mic1Online) add(ToneTrack.MIC1)
            if (heart.mic2Online) add(ToneTrack.MIC2)
            if (heart.conn35Online && !heart.conn35DirOut) add(ToneTrack.INSTRUMENT)
        }
    }

    /**
     * Returns an empty list when no voice entry is applying or the EQ list has fewer than seven
     * entries. That empty page makes snapshot's third argument false. Hall and delay come from the
     * shared reverb effector, so every page shows the same values for them.
     */
    private fun buildMicItems(
        core: HLMusicCoreInfoV2,
        track: ToneTrack
    ): List<ToneAdjustmentItem> {
        val voice = currentVoiceTrack(core, track) ?: return emptyList()
        if (voice.eqSecond.eqParams.size <= HIGH_EQ_INDEX) return emptyList()
        return listOf(
            buildHallItem(core),
            buildDelayItem(core),
            buildEqItem(voice.eqSecond.eqParams.getOrNull(LOW_EQ_INDEX), ToneParameter.LOW),
            buildEqItem(voice.eqSecond.eqParams.getOrNull(MID_EQ_INDEX), ToneParameter.MID),
            buildEqItem(voice.eqSecond.eqParams.getOrNull(HIGH_EQ_INDEX), ToneParameter.HIGH),
            ToneAdjustmentItem(
                parameter = ToneParameter.DE_ESSER,
                value = voice.vocalDeesser.threshold.coerceIn(-60f, 0f),
                enabled = voice.vocalDeesser.ctrlEntity.enable != 0
            )
        )
    }

    /**
     * Shows only decay as the percent, the inverse of buildHall. Example: decay 7.5 shows 75. Mix
     * is not displayed.
     */
    private fun buildHallItem(core: HLMusicCoreInfoV2): ToneAdjustmentItem {
        val hall = core.reverbEffector.datverb
        return ToneAdjustmentItem(
            parameter = ToneParameter.HALL,
            value = (hall.decay / HALL_DECAY_MAX * PERCENT_MAX).coerceIn(0f, PERCENT_MAX),
            enabled = hall.ctrlEntity.enable != 0
        )
    }

    /**
     * Shows feedback as the percent. Example: 0.5994 / 0.999 * 100 = 60.
     */
    private fun buildDelayItem(core: HLMusicCoreInfoV2): ToneAdjustmentItem {
        val delay = core.reverbEffector.delay
        return ToneAdjustmentItem(
            parameter = ToneParameter.DELAY,
            value = (delay.feedback / DELAY_FEEDBACK_MAX * PERCENT_MAX).coerceIn(0f, PERCENT_MAX),
            enabled = delay.ctrlEntity.enable != 0
        )
    }

    /**
     * A missing band shows as enabled at 50% (gain 0) with no frequency. f0 is rounded to whole
     * hertz.
     */
    private fun buildEqItem(entity: HLSoundIIRParamEntity?, parameter: ToneParameter): ToneAdjustmentItem =
        ToneAdjustmentItem(
            parameter = parameter,
            value = eqGainToPercent(entity?.gain ?: 0f),
            enabled = entity == null || entity.enable != 0,
            frequencyHz = entity?.f0?.roundToInt()
        )

    /**
     * MIC2 reads vocal2Track, and every other track, INSTRUMENT included, reads vocal1Track.
     * Returns the first applying entry, or null if none is applying.
     */
    private fun currentVoiceTrack(core: HLMusicCoreInfoV2, track: ToneTrack): HLSoundTrackVoiceEntity? {
        val source = if (track == ToneTrack.MIC2) core.vocal2Track else core.vocal1Track
        return source.firstOrNull { it.isApplying }
    }

    /**
     * For each track list it uses the applying entry's switch, then the first entry's switch, then
     * the default-constructed value. The space and pre-bus switches come from reverbSwitch and the
     * bus switch from the core.
     */
    private fun buildAllChainSwitch(core: HLMusicCoreInfoV2): HLSwitchAllChainEntity {
        val defaultSwitch = HLSwitchAllChainEntity()
        return HLSwitchAllChainEntity(
            vocal1Switch = core.vocal1Track.firstOrNull { it.isApplying }?.switch
                ?: core.vocal1Track.firstOrNull()?.switch
                ?: defaultSwitch.vocal1Switch,
            vocal2Switch = core.vocal2Track.firstOrNull { it.isApplying }?.switch
                ?: core.vocal2Track.firstOrNull()?.switch
                ?: defaultSwitch.vocal2Switch,
            instSwitch = core.instTrack.firstOrNull { it.isApplying }?.switch
                ?: core.instTrack.firstOrNull()?.switch
                ?: defaultSwitch.instSwitch,
            accSwitch = core.accTrack.firstOrNull { it.isApplying }?.switch
                ?: core.accTrack.firstOrNull()?.switch
                ?: defaultSwitch.accSwitch,
            spaceSwitch = core.reverbSwitch.spaceSwitch,
            preBusSwitch = core.reverbSwitch.preBusSwitch,
            busSwitch = core.busSwitch
        )
    }

    /**
     * Throws IllegalStateException for non-EQ parameters. Callers reach it only from the LOW, MID
     * and HIGH branches.
     */
    private fun eqIndex(parameter: ToneParameter): Int {
        return when (parameter) {
            ToneParameter.LOW -> LOW_EQ_INDEX
            ToneParameter.MID -> MID_EQ_INDEX
            ToneParameter.HIGH -> HIGH_EQ_INDEX
            else -> error("Not an EQ parameter: $parameter")
        }
    }

    /**
     * Stream type written into EQ and de-esser control entities for the edited track.
     */
    private fun streamType(track: ToneTrack): DeviceControlConstant.AudioStreamType {
        return when (track) {
            ToneTrack.MIC1 -> DeviceControlConstant.AudioStreamType.TYPE_VOCAL_TRACK_ONE
            ToneTrack.MIC2 -> DeviceControlConstant.AudioStreamType.TYPE_VOCAL_TRACK_TWO
            ToneTrack.INSTRUMENT -> DeviceControlConstant.AudioStreamType.TYPE_INS
        }
    }

    /**
     * Log-only digest of hall, delay and both applying mic voices, used to compare current,
     * baseline and expected runtimes.
     */
    private fun toneResetSummary(core: HLMusicCoreInfoV2?): String {
        if (core == null) return "core=null"
        val hall = core.reverbEffector.datverb
        val delay = core.reverbEffector.delay
        return "hall(en=${hall.ctrlEntity.enable},decay=${hall.decay},mix=${hall.mix}),delay(en=${delay.ctrlEntity.enable},fb=${delay.feedback},wet=${delay.wet}),mic1(${voiceSummary(core.vocal1Track.firstOrNull { it.isApplying })}),mic2(${voiceSummary(core.vocal2Track.firstOrNull { it.isApplying })})"
    }

}
