/*
 * Declares the operator contracts for reading and editing a sound preset, one nested interface per
 * section: voice, instrument and accompaniment tracks, the music name, effect switches, the bus,
 * reverb and the space pipeline. Every mutating method returns a PresetRuntimeCoordinator, so
 * edits to different sections can be chained. The update methods take a function that receives the
 * current entity and returns its replacement, so callers describe the change rather than hold the
 * stored object. Indexed methods address entries by position in the list that the matching get
 * returns.
 */
package com.syralix.larkc1.c6201.data.runtime.operator

import android.content.Context
import com.syralix.larkc1.c6201.data.runtime.PresetRuntimeCoordinator
import com.syralix.protocol.core.sound.data.HLSoundBusEntity
import com.syralix.protocol.core.sound.data.HLSoundCompressEntity
import com.syralix.protocol.core.sound.data.HLSoundDargonverbEntity
import com.syralix.protocol.core.sound.data.HLSoundDeEsserEntity
import com.syralix.protocol.core.sound.data.HLSoundDelayEntity
import com.syralix.protocol.core.sound.data.HLSoundDistortionEntity
import com.syralix.protocol.core.sound.data.HLSoundEQEntity
import com.syralix.protocol.core.sound.data.HLSoundMSEQEntity
import com.syralix.protocol.core.sound.data.HLSoundMtbdCompressEntity
import com.syralix.protocol.core.sound.data.HLSoundPipeLineEntity
import com.syralix.protocol.core.sound.data.HLSoundReverbEntity
import com.syralix.protocol.core.sound.data.HLSoundReverbSwitchEntity
import com.syralix.protocol.core.sound.data.HLSoundRoomEntity
import com.syralix.protocol.core.sound.data.HLSoundTrackAccEntity
import com.syralix.protocol.core.sound.data.HLSoundTrackInstEntity
import com.syralix.protocol.core.sound.data.HLSoundTrackVoiceEntity
import com.syralix.protocol.core.sound.data.HLSoundVoiceInsMixEntity
import com.syralix.protocol.core.sound.data.HLSwitchSoundAccEntity
import com.syralix.protocol.core.sound.data.HLSwitchSoundBusEntity
import com.syralix.protocol.core.sound.data.HLSwitchSoundMusicalEntity
import com.syralix.protocol.core.sound.data.HLSwitchSoundPreBusEntity
import com.syralix.protocol.core.sound.data.HLSwitchSoundSpaceEntity
import com.syralix.protocol.core.sound.data.HLSwitchSoundVoiceEntity

/**
 * Serves only as a namespace: it declares no members of its own, only the nested operator
 * interfaces below.
 */
interface Operator {
    /**
     * Every method takes trackType first, so one operator serves both track lanes and keeps a
     * separate list and selection for each.
     */
    interface TrackVoiceOperator {
        /** trackType: 第一路Track 第二路Track */
        fun getSelectIndex(trackType: Int): Int
        /**
         * Returns the entity itself, and getSelectIndex returns its position in get(trackType) for
         * the same lane.
         */
        fun getSelect(trackType: Int): HLSoundTrackVoiceEntity
        fun get(trackType: Int): List<HLSoundTrackVoiceEntity>
        /**
         * Replaces the whole list for the given lane, unlike updateData, which edits a single
         * entry.
         */
        fun set(trackType: Int, track: List<HLSoundTrackVoiceEntity>): PresetRuntimeCoordinator
        /**
         * The block maps the entry at index in get(trackType) to the entry that takes its place.
         */
        fun updateData(trackType: Int, index: Int, block: (HLSoundTrackVoiceEntity) -> HLSoundTrackVoiceEntity): PresetRuntimeCoordinator
        /**
         * Inserts at the front, so the existing entries each move up one position and any index
         * taken before the call no longer points to the same track.
         */
        fun addTrackAtBegin(context: Context, trackType: Int, track: HLSoundTrackVoiceEntity): PresetRuntimeCoordinator
        /**
         * Bulk form of addTrackAtBegin for a list of tracks.
         */
        fun addTrackListAtBegin(context: Context, trackType: Int, copyTrackList: List<HLSoundTrackVoiceEntity>): PresetRuntimeCoordinator
        /** 多频压缩 */
        fun updateMtbdCompress(trackType: Int, index: Int, block: (HLSoundMtbdCompressEntity) -> HLSoundMtbdCompressEntity): PresetRuntimeCoordinator
        /**
         * This updater and the other effect updaters below reach one effect entity inside the
         * track at index and replace only that effect.
         */
        fun updateCompressFirst(trackType: Int, index: Int, block: (HLSoundCompressEntity) -> HLSoundCompressEntity): PresetRuntimeCoordinator
        fun updateEqFirst(trackType: Int, index: Int, block: (HLSoundEQEntity) -> HLSoundEQEntity): PresetRuntimeCoordinator
        fun updateEqSecond(trackType: Int, index: Int, block: (HLSoundEQEntity) -> HLSoundEQEntity): PresetRuntimeCoordinator
        /** 侧链压缩 */
        fun updateSideCompress(trackType: Int, index: Int, block: (HLSoundCompressEntity) -> HLSoundCompressEntity): PresetRuntimeCoordinator
        fun updateVocalDeesser(trackType: Int, index: Int, block: (HLSoundDeEsserEntity) -> HLSoundDeEsserEntity): PresetRuntimeCoordinator
        /** 第二路压缩 */
        fun updateCompressSecond(trackType: Int, index: Int, block: (HLSoundCompressEntity) -> HLSoundCompressEntity): PresetRuntimeCoordinator
        /**
         * Renames by position, so the index must match get(trackType) as it stands at the time of
         * the call.
         */
        fun updateTrackName(trackType: Int, index: Int, name: String): PresetRuntimeCoordinator
        /**
         * Takes the complete list in its new order instead of a from and to pair of positions.
         */
        fun updateTrackPosition(trackType: Int, newOrderList: List<HLSoundTrackVoiceEntity>): PresetRuntimeCoordinator
        /**
         * Takes no cancelApplyAll flag, unlike the instrument operator's form.
         */
        fun updateApplyStatus(trackType: Int, index: Int): PresetRuntimeCoordinator
        fun resetTrack(trackType: Int, index: Int): PresetRuntimeCoordinator
    }

    /**
     * Holds one name string with no track or index addressing.
     */
    interface MusicNameOperator {
        fun set(name: String): PresetRuntimeCoordinator
        fun get(): String
    }


    /**
     * A single track list with no trackType, so select and selectIndex describe one selection
     * only.
     */
    interface TrackInstOperator {
        val select: HLSoundTrackInstEntity
        fun get(): List<HLSoundTrackInstEntity>
        fun set(track: List<HLSoundTrackInstEntity>): PresetRuntimeCoordinator
        fun updateData(index: Int, block: (HLSoundTrackInstEntity) -> HLSoundTrackInstEntity): PresetRuntimeCoordinator
        /**
         * copyTrackList is a single entity here, and the track is added at the front of the list.
         */
        fun addTrackAtBegin(context: Context, copyTrackList: HLSoundTrackInstEntity): PresetRuntimeCoordinator
        /**
         * The effect updaters are the same as the voice operator's, minus multiband compression,
         * the de-esser and the second compressor.
         */
        fun updateCompressFirst(index: Int, block: (HLSoundCompressEntity) -> HLSoundCompressEntity): PresetRuntimeCoordinator
        fun updateEqFirst(index: Int, block: (HLSoundEQEntity) -> HLSoundEQEntity): PresetRuntimeCoordinator
        fun updateEqSecond(index: Int, block: (HLSoundEQEntity) -> HLSoundEQEntity): PresetRuntimeCoordinator
        fun updateSideCompress(index: Int, block: (HLSoundCompressEntity) -> HLSoundCompressEntity): PresetRuntimeCoordinator
        fun updateTrackName(index: Int, name: String): PresetRuntimeCoordinator
        fun updateTrackPosition(newOrderList: List<HLSoundTrackInstEntity>): PresetRuntimeCoordinator
        /**
         * cancelApplyAll defaults to null, so callers can pass true, false or leave it unset.
         */
        fun updateApplyStatus(index: Int, cancelApplyAll: Boolean? = null): PresetRuntimeCoordinator
        fun resetTrack(index: Int): PresetRuntimeCoordinator
        val selectIndex: Int
    }

    /** Acc */
    interface TrackAccOperator {
        /**
         * Selected accompaniment entry, matching the position in selectIndex.
         */
        val select: HLSoundTrackAccEntity
        fun get(): List<HLSoundTrackAccEntity>
        fun set(track: List<HLSoundTrackAccEntity>): PresetRuntimeCoordinator
        fun updateData(index: Int, block: (HLSoundTrackAccEntity) -> HLSoundTrackAccEntity): PresetRuntimeCoordinator
        fun addTrackAtBegin(context: Context, copyTrackList: HLSoundTrackAccEntity): PresetRuntimeCoordinator
        /**
         * Side compression is the only effect updater this operator exposes.
         */
        fun updateSideCompress(index: Int, block: (HLSoundCompressEntity) -> HLSoundCompressEntity): PresetRuntimeCoordinator
        fun updateTrackName(index: Int, name: String): PresetRuntimeCoordinator
        fun updateTrackPosition(newOrderList: List<HLSoundTrackAccEntity>): PresetRuntimeCoordinator
        fun updateApplyStatus(index: Int): PresetRuntimeCoordinator
        fun resetTrack(index: Int): PresetRuntimeCoordinator
        val selectIndex: Int
    }

    /**
     * The switch operators share one shape: get returns the whole entity, set replaces it, and
     * updateData transforms it with a function.
     */
    interface VoiceSwitchOperator {
        fun get(): HLSwitchSoundVoiceEntity
        fun set(voiceSwitch: HLSwitchSoundVoiceEntity): PresetRuntimeCoordinator
        fun updateData(block: (HLSwitchSoundVoiceEntity) -> HLSwitchSoundVoiceEntity): PresetRuntimeCoordinator
    }

    /** 乐器效果器 */
    interface InsSwitchOperator {
        fun get(): HLSwitchSoundMusicalEntity
        fun set(insSwitch: HLSwitchSoundMusicalEntity): PresetRuntimeCoordinator
        fun updateData(block: (HLSwitchSoundMusicalEntity) -> HLSwitchSoundMusicalEntity): PresetRuntimeCoordinator
    }


    /** 伴奏 Acc */
    interface AccSwitchOperator {
        fun get(): HLSwitchSoundAccEntity
        fun set(accSwitch: HLSwitchSoundAccEntity): PresetRuntimeCoordinator
        fun updateData(block: (HLSwitchSoundAccEntity) -> HLSwitchSoundAccEntity): PresetRuntimeCoordinator
    }

    /** 总开关 */
    interface BusSwitchOperator {
        fun get(): HLSwitchSoundBusEntity
        fun set(busSwitch: HLSwitchSoundBusEntity): PresetRuntimeCoordinator
        fun updateData(block: (HLSwitchSoundBusEntity) -> HLSwitchSoundBusEntity): PresetRuntimeCoordinator
    }

    /** 总线 */
    interface BusOperator {
        /**
         * Unlike the track operators, the bus is one entity, so its updaters need no index.
         */
        fun get(): HLSoundBusEntity
        fun set(bus: HLSoundBusEntity): PresetRuntimeCoordinator
        fun updateData(block: (HLSoundBusEntity) -> HLSoundBusEntity): PresetRuntimeCoordinator
        /**
         * Each of these updaters replaces one effect inside the bus entity and leaves the rest of
         * the bus unchanged.
         */
        fun updateMsEq(block: (HLSoundMSEQEntity) -> HLSoundMSEQEntity): PresetRuntimeCoordinator
        fun updateCompress(block: (HLSoundCompressEntity) -> HLSoundCompressEntity): PresetRuntimeCoordinator
        fun updateDistortion(block: (HLSoundDistortionEntity) -> HLSoundDistortionEntity): PresetRuntimeCoordinator
        fun updateEq(block: (HLSoundEQEntity) -> HLSoundEQEntity): PresetRuntimeCoordinator
    }

    /**
     * Covers the reverb entity together with its delay, room and pre-bus effects, all held inside
     * one HLSoundReverbEntity.
     */
    interface ReverbOperator {
        fun get(): HLSoundReverbEntity
        fun set(reverb: HLSoundReverbEntity): PresetRuntimeCoordinator
        fun updateData(block: (HLSoundReverbEntity) -> HLSoundReverbEntity): PresetRuntimeCoordinator
        /**
         * Takes an HLSoundDargonverbEntity as its block type.
         */
        fun updateDatverb(block: (HLSoundDargonverbEntity) -> HLSoundDargonverbEntity): PresetRuntimeCoordinator
        fun updateDelay(block: (HLSoundDelayEntity) -> HLSoundDelayEntity): PresetRuntimeCoordinator
        fun updateRoom(block: (HLSoundRoomEntity) -> HLSoundRoomEntity): PresetRuntimeCoordinator
        /**
         * The pre-bus updaters change the de-esser, side compressor, compressor and EQ that sit on
         * the reverb's pre-bus.
         */
        fun updatePreBusDeesser(block: (HLSoundDeEsserEntity) -> HLSoundDeEsserEntity): PresetRuntimeCoordinator
        fun updatePreBusSideCompress(block: (HLSoundCompressEntity) -> HLSoundCompressEntity): PresetRuntimeCoordinator
        fun updatePreBusCompress(block: (HLSoundCompressEntity) -> HLSoundCompressEntity): PresetRuntimeCoordinator
        fun updatePreBusEq(block: (HLSoundEQEntity) -> HLSoundEQEntity): PresetRuntimeCoordinator
    }

    /**
     * Exposes an HLSoundVoiceInsMixEntity under the name voiceSrcSel.
     */
    interface SpaceSrcSelOperator {
        fun get(): HLSoundVoiceInsMixEntity
        fun set(voiceSrcSel: HLSoundVoiceInsMixEntity): PresetRuntimeCoordinator
        fun updateData(block: (HLSoundVoiceInsMixEntity) -> HLSoundVoiceInsMixEntity): PresetRuntimeCoordinator
    }

    /**
     * Holds one pipeline entity for the space section, with no sub-effect updaters.
     */
    interface SpacePipeLineOperator {
        fun get(): HLSoundPipeLineEntity
        fun set(spacePipeLine: HLSoundPipeLineEntity): PresetRuntimeCoordinator
        fun updateData(block: (HLSoundPipeLineEntity) -> HLSoundPipeLineEntity): PresetRuntimeCoordinator
    }

    interface ReverbSwitchOperator {
        fun get(): HLSoundReverbSwitchEntity
        fun set(reverbSwitch: HLSoundReverbSwitchEntity): PresetRuntimeCoordinator
        fun updateData(block: (HLSoundReverbSwitchEntity) -> HLSoundReverbSwitchEntity): PresetRuntimeCoordinator
        /**
         * Changes the space or pre-bus switch inside the reverb switch entity without rebuilding
         * the whole entity.
         */
        fun updateSpaceSwitch(block: (HLSwitchSoundSpaceEntity) -> HLSwitchSoundSpaceEntity): PresetRuntimeCoordinator
        fun updatePreBusSwitch(block: (HLSwitchSoundPreBusEntity) -> HLSwitchSoundPreBusEntity): PresetRuntimeCoordinator
    }
}
