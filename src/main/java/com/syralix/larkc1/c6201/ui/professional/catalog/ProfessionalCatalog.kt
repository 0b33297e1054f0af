/*
 * Builds the fixed lists that the professional audio screens draw from: per-stream effect chains,
 * track selectors, and option lists for filters, compression ratios, band modes and effect
 * monitoring. Each effect chain node carries a lambda that creates its detail fragment, so no
 * fragment exists until a caller invokes it. Reverb nodes hold a nested child chain from
 * getReverbEffectList rather than a detail screen of their own. Every track list names its entries
 * through resolveTrackDisplayName, and getTrackList also reads the current selections held by
 * PresetRuntimeCoordinator. Every call returns a newly built list, so callers may change the
 * isSelected flags without affecting later calls.
 */
package com.syralix.larkc1.c6201.ui.professional.catalog

import android.content.Context

import androidx.fragment.app.Fragment

import com.syralix.larkc1.c6201.data.runtime.PresetRuntimeCoordinator
import com.syralix.larkc1.c6201.ui.professional.AudioTrackData
import com.syralix.larkc1.c6201.ui.professional.compress.HlProfessionalAccSideCompressFragment
import com.syralix.larkc1.c6201.ui.professional.compress.HlProfessionalCompressFragment
import com.syralix.larkc1.c6201.ui.professional.compress.ProfessionCompressPopRatioItem
import com.syralix.larkc1.c6201.ui.professional.de_esser.BandMode
import com.syralix.larkc1.c6201.ui.professional.de_esser.BandSettingItem
import com.syralix.larkc1.c6201.ui.professional.de_esser.HLProfessionalDeEsserFragment
import com.syralix.larkc1.c6201.ui.professional.eq.FilterListItem
import com.syralix.larkc1.c6201.ui.professional.eq.HLProfessionalEqFragment
import com.syralix.larkc1.c6201.ui.professional.harmonic.HlProfessionalHarmonicDistortionFragment
import com.syralix.larkc1.c6201.ui.professional.mul_compress.HlProfessionalMtbdCompressFragment
import com.syralix.larkc1.c6201.ui.professional.space.HlProfessionalSpaceFragment
import com.syralix.larkc1.c6201.util.C6201TrackLabels
import com.syralix.larkc1.shared_resource.R
import com.syralix.protocol.core.sound.constant.DeviceControlConstant.AudioStreamType
import com.syralix.protocol.core.sound.data.HLSoundVoiceInsMixEntity
import com.syralix.sound.ui_component.equalizer.eq.FilterType

/**
 * Holds no state of its own, so its functions can be called in any order and as often as needed.
 */
object ProfessionalCatalog {

    /**
     * Returns the nodes in processing order for the given stream. In every node the third and
     * fourth positional arguments are isHead and needDetails, as the named calls for TYPE_INS
     * show, and here they are always false and true. Any stream type that is not listed, such as
     * TYPE_VOCAL_TRACK_AUTO, gets an empty list.
     */
    fun getEffectChainList(streamType : AudioStreamType) : List<ProfessionalEffectNode> {
        return when(streamType) {
            AudioStreamType.TYPE_VOCAL_TRACK_ONE, AudioStreamType.TYPE_VOCAL_TRACK_TWO -> {
                // Both vocal tracks share one seven-node layout and differ only in their ids. For
                // example, TYPE_VOCAL_TRACK_TWO selects VOCAL2_EQ1 through VOCAL2_REVERB, and each
                // fragment lambda captures the id it was given.
                val isTrack1 = streamType == AudioStreamType.TYPE_VOCAL_TRACK_ONE
                val eq1 = if (isTrack1) ProfessionalEffectId.VOCAL1_EQ1 else ProfessionalEffectId.VOCAL2_EQ1
                val multiCompress = if (isTrack1) ProfessionalEffectId.VOCAL1_MUL_COMPRESS else ProfessionalEffectId.VOCAL2_MUL_COMPRESS
                val compress1 = if (isTrack1) ProfessionalEffectId.VOCAL1_COMPRESS1 else ProfessionalEffectId.VOCAL2_COMPRESS1
                val compress2 = if (isTrack1) ProfessionalEffectId.VOCAL1_COMPRESS2 else ProfessionalEffectId.VOCAL2_COMPRESS2
                val eq2 = if (isTrack1) ProfessionalEffectId.VOCAL1_EQ2 else ProfessionalEffectId.VOCAL2_EQ2
                val deEsser = if (isTrack1) ProfessionalEffectId.VOCAL1_DE_ESSER else ProfessionalEffectId.VOCAL2_DE_ESSER
                val reverb = if (isTrack1) ProfessionalEffectId.VOCAL1_REVERB else ProfessionalEffectId.VOCAL2_REVERB
                // The two full-band compression nodes share a label and a fragment class and
                // differ only by id. The reverb node's lambda yields a plain Fragment, and its
                // real content is the childList.
                listOf(
                    ProfessionalEffectNode(eq1, R.string.EQ_balance, false, true, { HLProfessionalEqFragment.newInstance(eq1) }),
                    ProfessionalEffectNode(multiCompress, R.string.multi_stage_compression, false, true, { HlProfessionalMtbdCompressFragment.newInstance(multiCompress) }),
                    ProfessionalEffectNode(compress1, R.string.full_band_compression, false, true, { HlProfessionalCompressFragment.newInstance(compress1) }),
                    ProfessionalEffectNode(compress2, R.string.full_band_compression, false, true, { HlProfessionalCompressFragment.newInstance(compress2) }),
                    ProfessionalEffectNode(eq2, R.string.EQ_balance, false, true, { HLProfessionalEqFragment.newInstance(eq2) }),
                    ProfessionalEffectNode(deEsser, R.string.professional_novice_format_desser_indicator, false, true, { HLProfessionalDeEsserFragment.newInstance(deEsser) }),
                    ProfessionalEffectNode(reverb, R.string.reverb_chain, false, true, { Fragment() }, childList = getReverbEffectList())
                )
            }
            // Side compression on the instrument chain opens HlProfessionalCompressFragment. The
            // accompaniment and bus chains use HlProfessionalAccSideCompressFragment instead.
            AudioStreamType.TYPE_INS -> listOf(
                ProfessionalEffectNode(ProfessionalEffectId.INS_EQ1, R.string.EQ_balance, isHead = false, needDetails = true, { HLProfessionalEqFragment.newInstance(ProfessionalEffectId.INS_EQ1) }),
                ProfessionalEffectNode(ProfessionalEffectId.INS_COMPRESS, R.string.full_band_compression, isHead = false, needDetails = true, { HlProfessionalCompressFragment.newInstance(ProfessionalEffectId.INS_COMPRESS) }),
                ProfessionalEffectNode(ProfessionalEffectId.INS_SIDE_COMPRESS, R.string.side_compression, isHead = false, needDetails = true, { HlProfessionalCompressFragment.newInstance(ProfessionalEffectId.INS_SIDE_COMPRESS) }),
                ProfessionalEffectNode(ProfessionalEffectId.INS_REVERB, R.string.reverb_chain, isHead = false, needDetails = true, { Fragment() }, childList = getReverbEffectList())
            )

            // The accompaniment chain has a single node, for side compression.
            AudioStreamType.TYPE_ACC -> listOf(
                ProfessionalEffectNode(
                    ProfessionalEffectId.ACC_SIDE_COMPRESS,
                    R.string.side_compression,
                    false,
                    true,
                    { HlProfessionalAccSideCompressFragment.newInstance(ProfessionalEffectId.ACC_SIDE_COMPRESS) }
                )
            )

            // The bus chain's full-band compression opens the accompaniment side-compress fragment
            // with BUS_COMPRESS. The order is compression, EQ, harmonic distortion, then M/S EQ.
            AudioStreamType.TYPE_BUS -> listOf(
                ProfessionalEffectNode(ProfessionalEffectId.BUS_COMPRESS, R.string.full_band_compression, isHead = false, needDetails = true, { HlProfessionalAccSideCompressFragment.newInstance(ProfessionalEffectId.BUS_COMPRESS) }),
                ProfessionalEffectNode(ProfessionalEffectId.BUS_EQ, R.string.EQ_balance, isHead = false, needDetails = true, { HLProfessionalEqFragment.newInstance(ProfessionalEffectId.BUS_EQ) }),
                ProfessionalEffectNode(ProfessionalEffectId.BUS_DISTORTION, R.string.harmonic_staining, isHead = false, needDetails = true, { HlProfessionalHarmonicDistortionFragment.newInstance(ProfessionalEffectId.BUS_DISTORTION) }),
                ProfessionalEffectNode(ProfessionalEffectId.BUS_MS_EQ, R.string.ms_eq, isHead = false, needDetails = true, { HLProfessionalEqFragment.newInstance(ProfessionalEffectId.BUS_MS_EQ) })
            )

            else -> listOf()
        }
    }

    /**
     * The ids in this list are fixed, so the reverb children of vocal 1, vocal 2 and the
     * instrument all refer to the same REVERB_SPACE and PRE_BUS_* ids. The space fragment is
     * created without an id.
     */
    fun getReverbEffectList() : List<ProfessionalEffectNode> {
        return listOf(
            ProfessionalEffectNode(ProfessionalEffectId.REVERB_SPACE, R.string.professional_novice_format_reverb_indicator, false, true, { HlProfessionalSpaceFragment.newInstance() }),
            ProfessionalEffectNode(ProfessionalEffectId.PRE_BUS_EQ, "EQ", false, true, { HLProfessionalEqFragment.newInstance(ProfessionalEffectId.PRE_BUS_EQ) }),
            ProfessionalEffectNode(ProfessionalEffectId.PRE_BUS_DE_ESSER, R.string.professional_novice_format_desser_indicator, false, true, { HLProfessionalDeEsserFragment.newInstance(ProfessionalEffectId.PRE_BUS_DE_ESSER) }),
            ProfessionalEffectNode(ProfessionalEffectId.PRE_BUS_COMPRESS, R.string.compression, false, true, { HlProfessionalAccSideCompressFragment.newInstance(ProfessionalEffectId.PRE_BUS_COMPRESS) }),
            ProfessionalEffectNode(ProfessionalEffectId.PRE_BUS_SIDE_COMPRESS, R.string.side_compression, false, true, { HlProfessionalAccSideCompressFragment.newInstance(ProfessionalEffectId.PRE_BUS_SIDE_COMPRESS) })
        )
    }

    /**
     * Builds the vocal source picker for side-compression compare. The channel value is matched as
     * 0 for auto, 1 for mic 1 and 2 for mic 2. Only online mics are listed, and the auto entry is
     * added only when both mics are online or neither is.
     */
    fun getSideCompareChainList(context: Context, channel: Int, mic1Online: Boolean, mic2Online: Boolean) : List<AudioTrackData> {
        val result = mutableListOf<AudioTrackData>()
        // When both mics are online, the label helper is told so, which lets the two vocal names
        // differ from their single-mic form.
        val dualEnabled = mic1Online && mic2Online
        if (mic1Online) {
            val trackName = resolveTrackDisplayName(
                context,
                AudioStreamType.TYPE_VOCAL_TRACK_ONE,
                dualEnabled
            )
            result.add(AudioTrackData(AudioStreamType.TYPE_VOCAL_TRACK_ONE, null, com.syralix.larkc1.c6201.R.drawable.ic_profession_audio_mic1w, name = trackName, isSelected = channel == 1))
        }
        if (mic2Online) {
            val trackName = resolveTrackDisplayName(
                context,
                AudioStreamType.TYPE_VOCAL_TRACK_TWO,
                dualEnabled
            )
            result.add(AudioTrackData(AudioStreamType.TYPE_VOCAL_TRACK_TWO, null, com.syralix.larkc1.c6201.R.drawable.ic_profession_audio_mic2w, name = trackName, isSelected = channel == 2))
        }
        // Auto is inserted at index 0, ahead of the mics. Example: with both mics online and
        // channel 2, the result is auto, mic1, mic2 with only mic2 selected. A channel outside 0
        // to 2 leaves nothing selected.
        if(result.size == 2 || result.isEmpty()){
            result.add(0,AudioTrackData(AudioStreamType.TYPE_VOCAL_TRACK_AUTO, null, com.syralix.larkc1.c6201.R.drawable.ic_profession_audio_mic2w, name = context.getString(R.string.auto), isSelected = channel == 0))
        }
        // After the auto insertion, a size of 1 means exactly one mic is online, or none is and
        // only auto remains. In that case the single entry is forced to selected whatever channel
        // holds. Example: mic1 alone with channel 0 still gives a selected mic1 entry.
        if (result.size == 1) {
            result[0].isSelected = true
        }
        return result
    }

    /**
     * Lists each online source whose reverb send can be toggled. The fifth constructor argument
     * takes that source's switch from mixEntity: voice1MixSwitch, voice2MixSwitch or insMixSwitch.
     * There is no auto or bus entry, so the list is empty when nothing is online.
     */
    fun getReverbMixList(context: Context, mixEntity: HLSoundVoiceInsMixEntity, mic1Online: Boolean, mic2Online: Boolean, instOnline: Boolean) : List<AudioTrackData> {
        val result = mutableListOf<AudioTrackData>()
        val dualEnabled = mic1Online && mic2Online
        if (mic1Online) {
            result.add(
                AudioTrackData(
                    AudioStreamType.TYPE_VOCAL_TRACK_ONE,
                    com.syralix.larkc1.c6201.R.drawable.ic_profession_audio_mic1,
                    com.syralix.larkc1.c6201.R.drawable.ic_profession_audio_mic1w,
                    name = resolveTrackDisplayName(
                        context,
                        AudioStreamType.TYPE_VOCAL_TRACK_ONE,
                        dualEnabled
                    ),
                    mixEntity.voice1MixSwitch
                )
            )
        }
        if (mic2Online) {
            result.add(
                AudioTrackData(
                    AudioStreamType.TYPE_VOCAL_TRACK_TWO,
                    com.syralix.larkc1.c6201.R.drawable.ic_profession_audio_mic2,
                    com.syralix.larkc1.c6201.R.drawable.ic_profession_audio_mic2w,
                    name = resolveTrackDisplayName(
                        context,
                        AudioStreamType.TYPE_VOCAL_TRACK_TWO,
                        dualEnabled
                    ),
                    mixEntity.voice2MixSwitch
                )
            )
        }
        // The instrument label ignores the dual flag, because resolveTrackDisplayName only uses it
        // for vocal tracks.
        if (instOnline) {
            result.add(AudioTrackData(AudioStreamType.TYPE_INS, com.syralix.larkc1.c6201.R.drawable.ic_profession_audio_ins, com.syralix.larkc1.c6201.R.drawable.ic_profession_audio_insw, name = resolveTrackDisplayName(context, AudioStreamType.TYPE_INS), mixEntity.insMixSwitch))
        }
        return result
    }

    /**
     * Returns the tabs for the track switcher. Each source needs both its online flag and a
     * non-null selection in PresetRuntimeCoordinator before it appears. A tab is marked selected
     * only when its type equals selectStreamType. If that type is not among the added tabs, for
     * example TYPE_VOCAL_TRACK_AUTO, no tab is selected.
     */
    fun getTrackList(context: Context,selectStreamType: AudioStreamType,mic1Online: Boolean,mic2Online: Boolean,instOnline: Boolean,owsOnline:Boolean) : List<AudioTrackData> {
        val result = mutableListOf<AudioTrackData>()
        val dualEnabled = mic1Online && mic2Online
        // The voice operator is indexed by position, with 0 for mic 1 and 1 for mic 2. An online
        // mic with no selected voice data is left out.
        if (mic1Online && PresetRuntimeCoordinator.trackVoiceOperator.getSelect(0) != null) {
            result.add(AudioTrackData(AudioStreamType.TYPE_VOCAL_TRACK_ONE, com.syralix.larkc1.c6201.R.drawable.ic_profession_audio_mic1, com.syralix.larkc1.c6201.R.drawable.ic_profession_audio_mic1w, name = resolveTrackDisplayName(context,AudioStreamType.TYPE_VOCAL_TRACK_ONE, dualEnabled), isSelected = selectStreamType == AudioStreamType.TYPE_VOCAL_TRACK_ONE))
        }
        if (mic2Online && PresetRuntimeCoordinator.trackVoiceOperator.getSelect(1) != null) {
            result.add(AudioTrackData(AudioStreamType.TYPE_VOCAL_TRACK_TWO, com.syralix.larkc1.c6201.R.drawable.ic_profession_audio_mic2, com.syralix.larkc1.c6201.R.drawable.ic_profession_audio_mic2w, name = resolveTrackDisplayName(context,AudioStreamType.TYPE_VOCAL_TRACK_TWO, dualEnabled), isSelected = selectStreamType == AudioStreamType.TYPE_VOCAL_TRACK_TWO))
        }
        if (instOnline && PresetRuntimeCoordinator.trackInstOperator.select != null) {
            result.add(AudioTrackData(AudioStreamType.TYPE_INS, com.syralix.larkc1.c6201.R.drawable.ic_profession_audio_ins, com.syralix.larkc1.c6201.R.drawable.ic_profession_audio_insw, name = resolveTrackDisplayName(context,AudioStreamType.TYPE_INS), isSelected = selectStreamType == AudioStreamType.TYPE_INS))
        }
        // The accompaniment tab depends on owsOnline together with the accompaniment operator's
        // selection.
        if (owsOnline && PresetRuntimeCoordinator.trackAccOperator.select != null) {
            result.add(AudioTrackData(AudioStreamType.TYPE_ACC, com.syralix.larkc1.c6201.R.drawable.ic_profession_audio_acc, com.syralix.larkc1.c6201.R.drawable.ic_profession_audio_accw, name = resolveTrackDisplayName(context, AudioStreamType.TYPE_ACC), isSelected = selectStreamType == AudioStreamType.TYPE_ACC))
        }
        // The bus tab is always added last, so the result is never empty even when every source is
        // offline. Its label is the same string that resolveTrackDisplayName returns for TYPE_BUS.
        result.add(AudioTrackData(AudioStreamType.TYPE_BUS, com.syralix.larkc1.c6201.R.drawable.ic_profession_auto_bus, com.syralix.larkc1.c6201.R.drawable.ic_profession_auto_busw, name = context.getString(
            R.string.option_35mm_output), isSelected = selectStreamType == AudioStreamType.TYPE_BUS))
        return result
    }

    /**
     * Vocal names are delegated to C6201TrackLabels with the dual flag, which defaults to false.
     * Other known types map to fixed string resources and ignore the flag. Any other stream type
     * falls back to title_mic_name.
     */
    fun resolveTrackDisplayName(
        context: Context,
        streamType: AudioStreamType,
        isDualVocal: Boolean = false
    ): String {
        return when (streamType) {
            AudioStreamType.TYPE_VOCAL_TRACK_ONE -> C6201TrackLabels.vocalTrackOne(context, isDualVocal)
            AudioStreamType.TYPE_VOCAL_TRACK_TWO -> C6201TrackLabels.vocalTrackTwo(context, isDualVocal)
            AudioStreamType.TYPE_INS -> context.getString(R.string.volume_instrument_tab)
            AudioStreamType.TYPE_ACC -> context.getString(R.string.volume_accompaniment)
            AudioStreamType.TYPE_BUS -> context.getString(R.string.option_35mm_output)
            AudioStreamType.TYPE_VOCAL_TRACK_AUTO -> context.getString(R.string.auto)
            else -> context.getString(R.string.title_mic_name)
        }
    }

    /**
     * Lists six filter shapes in a fixed order. Each pairs a popup icon and a control icon with a
     * name resource, and every entry starts with its trailing flag set to false.
     */
    fun getFilterList() : List<FilterListItem> {
        return listOf(
            FilterListItem(FilterType.LOWCUT, filterIconResId = com.syralix.larkc1.c6201.R.drawable.profession_control_filter_low_cut_pop, controlIconResId = com.syralix.larkc1.c6201.R.drawable.profession_control_filter_low_cut, text = R.string.profession_filter_name_low_cut, false),
            FilterListItem(FilterType.HIGHCUT, filterIconResId = com.syralix.larkc1.c6201.R.drawable.profession_control_filter_high_cut_pop, controlIconResId = com.syralix.larkc1.c6201.R.drawable.profession_control_filter_high_cut, text = R.string.profession_filter_name_high_cut, false),
            FilterListItem(FilterType.LOWSHELF, filterIconResId = com.syralix.larkc1.c6201.R.drawable.profession_control_filter_low_shelf_pop, controlIconResId = com.syralix.larkc1.c6201.R.drawable.profession_control_filter_low_shelf, text = R.string.profession_filter_name_low_shelf, false),
            FilterListItem(FilterType.HIGHSHELF, filterIconResId = com.syralix.larkc1.c6201.R.drawable.profession_control_filter_high_shelf_pop, controlIconResId = com.syralix.larkc1.c6201.R.drawable.profession_control_filter_high_shelf, text = R.string.profession_filter_name_high_shelf, false),
            FilterListItem(FilterType.PEAK, filterIconResId = com.syralix.larkc1.c6201.R.drawable.profession_control_filter_peak_pop, controlIconResId = com.syralix.larkc1.c6201.R.drawable.profession_control_filter_peak_bell, text = R.string.profession_filter_name_peak, false),
            FilterListItem(FilterType.NOTCH, filterIconResId = com.syralix.larkc1.c6201.R.drawable.profession_control_filter_notch_pop, controlIconResId = com.syralix.larkc1.c6201.R.drawable.profession_control_filter_notch, text = R.string.profession_filter_name_notch, false)
        )
    }

    /**
     * Ratios are listed in ascending order together with their display text. The last entry is
     * shown as "Inf" but carries 100f as its numeric value, so any code that reads the value gets
     * 100 rather than infinity.
     */
    fun getCompressRatioList() : List<ProfessionCompressPopRatioItem> {
        return listOf(
            ProfessionCompressPopRatioItem(1.5f, "1.5"),
            ProfessionCompressPopRatioItem(2f, "2"),
            ProfessionCompressPopRatioItem(3f, "3"),
            ProfessionCompressPopRatioItem(4f, "4"),
            ProfessionCompressPopRatioItem(8f, "8"),
            ProfessionCompressPopRatioItem(10f, "10"),
            ProfessionCompressPopRatioItem(100f, "Inf")
        )
    }

    /**
     * Offers the wide and narrow band modes, both starting with their flag set to false.
     */
    fun getBandSettingList() : List<BandSettingItem> {
        return listOf(
            BandSettingItem(BandMode.WIDEBAND, text = R.string.professional_control_band_wide, false),
            BandSettingItem(BandMode.NARROWBAND, text = R.string.professional_control_band_narrow, false)
        )
    }

    /**
     * By default the order is ON_PASS, ON_BYPASS, OFF. Passing false drops ON_PASS and leaves only
     * ON_BYPASS and OFF.
     */
    fun getEffectListenerList(containOnPass: Boolean = true) : List<EffectMonitorOption> {
        val list = mutableListOf(
            EffectMonitorOption(EffectMonitorMode.ON_BYPASS, R.string.professional_control_effect_listener_on_bypass, false),
            EffectMonitorOption(EffectMonitorMode.OFF, R.string.professional_control_effect_listener_off, false),
        )
        if (containOnPass) {
            // The list is mutable so that ON_PASS can be inserted at index 0 and stay the first
            // option.
            list.add(0, EffectMonitorOption(EffectMonitorMode.ON_PASS, R.string.professional_control_effect_listener_on_pass, false))
        }
        return list
    }
}
