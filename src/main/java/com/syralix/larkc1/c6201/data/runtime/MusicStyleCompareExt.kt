/*
 * Decides whether two music style presets match by comparing their music id and name, then their
 * core audio settings. isSamePreset checks the top-level info and hands the core to isSameCore,
 * which runs each track and chain comparison in turn into one shared list of differing labels.
 * Each track list contributes only its applying entry, reduced to a signature of effect switches
 * and settings, while the other chains are compared whole. Every comparison serializes both sides
 * with Moshi, parses them back with Gson and walks the two trees together, recording the path of
 * each field that differs.
 */
package com.syralix.larkc1.c6201.data.runtime

import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.syralix.protocol.core.sound.data.HLMusicCoreInfo
import com.syralix.protocol.core.sound.data.HLMusicStyleEntity
import com.syralix.protocol.core.sound.data.HLSoundTrackAccEntity
import com.syralix.protocol.core.sound.data.HLSoundTrackInstEntity
import com.syralix.protocol.core.sound.data.HLSoundTrackVoiceEntity
import com.syralix.protocol.core.sound.util.MoshiUtil
import com.syralix.util.LogUtil

private const val TAG = "MusicStyleCompareExt"

/**
 * 规则：
 * 1) 顶层先看 musicId/musicName，再看 coreInfo；
 * 2) coreInfo 中的轨道列表只比较“当前正在使用的轨道”，其余链路整体比较；
 * 3) 忽略 ctrlEntity/trackId/trackName/trackType/isApplying/isOfficial/simpleValue/noviceModeValue。
 */
private val IGNORED_FIELDS = setOf(
    "ctrlEntity",
    "trackId",
    "trackName",
    "trackType",
    "isApplying",
    "isOfficial",
    "simpleValue",
    "noviceModeValue"
)

/**
 * Returns false for a null other. A null id or name counts as empty, so null and "" match, and all
 * three checks must pass. A mismatch is logged with the receiver's name as the device name and
 * other's as the local name.
 */
fun HLMusicStyleEntity.isSamePreset(other: HLMusicStyleEntity?): Boolean {
    if (other == null) return false
    val musicIdEqual = (this.info.musicId ?: "") == (other.info.musicId ?: "")
    val musicNameEqual = (this.info.musicName ?: "") == (other.info.musicName ?: "")
    val coreEqual = this.coreInfo.isSameCore(other.coreInfo)
    val same = musicIdEqual && musicNameEqual && coreEqual
    if (!same) {
        LogUtil.i(TAG) {
            "[DeviceCard] isSamePreset=false: idEqual=$musicIdEqual, nameEqual=$musicNameEqual, coreEqual=$coreEqual, deviceName=${this.info.musicName}, localName=${other.info.musicName}"
        }
    }
    return same
}

/**
 * Returns false when either side is null, even both, and true at once for the same instance.
 * Otherwise every comparison below runs even after a difference is found, so the debug log lists
 * all differing parts. The result is true only when no helper added a label.
 */
fun HLMusicCoreInfo?.isSameCore(other: HLMusicCoreInfo?): Boolean {
    if (this == null || other == null) return false
    if (this === other) return true

    val diffs = mutableListOf<String>()

    // 人声轨道（VOCAL1/VOCAL2）
    compareVoiceTrackList(
        label = "vocal1Track",
        current = this.vocal1Track,
        other = other.vocal1Track,
        diffs = diffs
    )
    compareVoiceTrackList(
        label = "vocal2Track",
        current = this.vocal2Track,
        other = other.vocal2Track,
        diffs = diffs
    )

    // 乐器/伴奏轨道（Inst/Acc）
    compareInstTrackList(
        label = "instTrack",
        current = this.instTrack,
        other = other.instTrack,
        diffs = diffs
    )
    compareAccTrackList(
        label = "accTrack",
        current = this.accTrack,
        other = other.accTrack,
        diffs = diffs
    )

    // 混响/总线链路
    compareObject(
        label = "reverbEffector",
        current = this.reverbEffector,
        other = other.reverbEffector,
        diffs = diffs
    )
    compareObject(
        label = "busEntity",
        current = this.busEntity,
        other = other.busEntity,
        diffs = diffs
    )
    compareObject(
        label = "reverbSwitch",
        current = this.reverbSwitch,
        other = other.reverbSwitch,
        diffs = diffs
    )
    compareObject(
        label = "busSwitch",
        current = this.busSwitch,
        other = other.busSwitch,
        diffs = diffs
    )
    // 空间链路/资源
    compareObject(
        label = "spaceSrcSel",
        current = this.spaceSrcSel,
        other = other.spaceSrcSel,
        diffs = diffs
    )
    compareObject(
        label = "spacePipeLine",
        current = this.spacePipeLine,
        other = other.spacePipeLine,
        diffs = diffs
    )
    if (diffs.isNotEmpty()) {
        LogUtil.d(TAG) { "coreInfo diff fields=${diffs.joinToString(",")}" }
    }

    return diffs.isEmpty()
}

/**
 * Keeps only a voice track's effect switches and settings, so fields such as trackId or isApplying
 * never reach the JSON diff.
 */
private fun HLSoundTrackVoiceEntity.toCompareSignature(): VoiceTrackCompareSignature {
    return VoiceTrackCompareSignature(
        eq1Switch = switch.eq1Switch,
        mtbdCompressSwitch = switch.mtbdCompressSwitch,
        compress1Switch = switch.compress1Switch,
        compress2Switch = switch.compress2Switch,
        eq2Switch = switch.eq2Switch,
        deEsserSwitch = switch.deEsserSwitch,
        mixSwitch = mixSwitch,
        eqFirst = eqFirst,
        mtbdCompress = mtbdCompress,
        compressFirst = compressFirst,
        compressSecond = compressSecond,
        eqSecond = eqSecond,
        vocalDeesser = vocalDeesser
    )
}

/**
 * An instrument track is compared only on its first EQ, compressor, side compressor and mix
 * settings, with their switches.
 */
private fun HLSoundTrackInstEntity.toCompareSignature(): InstTrackCompareSignature {
    return InstTrackCompareSignature(
        eq1Switch = switch.eq1Switch,
        compressSwitch = switch.compressSwitch,
        sideCompressSwitch = switch.sideCompressSwitch,
        mixSwitch = mixSwitch,
        eqFirst = eqFirst,
        compressFirst = compressFirst,
        sideCompress = sideCompress
    )
}

/**
 * An accompaniment track is compared only on its side compressor and that switch.
 */
private fun HLSoundTrackAccEntity.toCompareSignature(): AccTrackCompareSignature {
    return AccTrackCompareSignature(
        sideCompressSwitch = switch.sideCompressSwitch,
        sideCompress = sideCompress
    )
}

private fun compareVoiceTrackList(
    label: String,
    current: List<HLSoundTrackVoiceEntity>,
    other: List<HLSoundTrackVoiceEntity>,
    diffs: MutableList<String>
) {
    // Only the first track flagged isApplying on each side is compared. List length, order and any
    // later applying tracks do not affect the result.
    val currentValue = current.firstOrNull { it.isApplying }
    val otherValue = other.firstOrNull { it.isApplying }
    compareApplyingTrack(
        label = label,
        current = currentValue,
        other = otherValue,
        diffs = diffs
    ) { currentEntity, otherEntity ->
        diffFields(
            currentEntity.toCompareSignature(),
            otherEntity.toCompareSignature()
        )
    }
}

private fun compareInstTrackList(
    label: String,
    current: List<HLSoundTrackInstEntity>,
    other: List<HLSoundTrackInstEntity>,
    diffs: MutableList<String>
) {
    val currentValue = current.firstOrNull { it.isApplying }
    val otherValue = other.firstOrNull { it.isApplying }
    compareApplyingTrack(
        label = label,
        current = currentValue,
        other = otherValue,
        diffs = diffs
    ) { currentEntity, otherEntity ->
        diffFields(
            currentEntity.toCompareSignature(),
            otherEntity.toCompareSignature()
        )
    }
}

private fun compareAccTrackList(
    label: String,
    current: List<HLSoundTrackAccEntity>,
    other: List<HLSoundTrackAccEntity>,
    diffs: MutableList<String>
) {
    val currentValue = current.firstOrNull { it.isApplying }
    val otherValue = other.firstOrNull { it.isApplying }
    compareApplyingTrack(
        label = label,
        current = currentValue,
        other = otherValue,
        diffs = diffs
    ) { currentEntity, otherEntity ->
        diffFields(
            currentEntity.toCompareSignature(),
            otherEntity.toCompareSignature()
        )
    }
}

/**
 * Having no applying track on either side is neutral, while having one on only one side is a
 * difference. Otherwise the compare lambda's list of differing paths decides whether label is
 * recorded.
 */
private fun <T : Any> compareApplyingTrack(
    label: String,
    current: T?,
    other: T?,
    diffs: MutableList<String>,
    compare: (T, T) -> List<String>
) {
    // 两边都没有正在使用的轨道时不参与对比
    if (current == null && other == null) return

    // 一边有一边没有，记为差异
    if (current == null || other == null) {
        diffs.add(label)
        LogUtil.d(TAG) { "diff $label fields=applyingTrack" }
        return
    }

    val changed = compare(current, other)
    if (changed.isNotEmpty()) {
        diffs.add(label)
        LogUtil.d(TAG) { "diff $label fields=${changed.joinToString(",")}" }
    }
}

/**
 * Compares a whole chain object with no field selection, so only the IGNORED_FIELDS filter
 * applies.
 */
private fun compareObject(
    label: String,
    current: Any?,
    other: Any?,
    diffs: MutableList<String>
) {
    val changed = diffFields(current, other)
    if (changed.isNotEmpty()) {
        diffs.add(label)
        LogUtil.d(TAG) { "diff $label fields=${changed.joinToString(",")}" }
    }
}

/**
 * Serializes each side with Moshi's adapter for Any and no indentation, then parses the text into
 * Gson trees and diffs them from the empty root path. If serialization throws, the stack trace is
 * printed and an empty string is parsed instead.
 */
private fun diffFields(current: Any?, other: Any?): List<String> {
    val parser = JsonParser()
    val currentJson = parser.parse(
        try {
            MoshiUtil.objectAdapter(Any::class.java).indent("").toJson(current)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    )
    val otherJson = parser.parse(
        try {
            MoshiUtil.objectAdapter(Any::class.java).indent("").toJson(other)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    )
    val diffs = mutableListOf<String>()
    diffElement(currentJson, otherJson, "", diffs)
    return diffs
}

/**
 * Walks both trees in step and appends the path of each point where they differ. For example,
 * {"eqFirst":{"bands":[{"gain":3}]}} against the same tree with gain 4 yields
 * "eqFirst.bands[0].gain".
 */
private fun diffElement(
    current: JsonElement,
    other: JsonElement,
    path: String,
    diffs: MutableList<String>
) {
    // Two JSON nulls match. A null against anything else is a difference at this path, and descent
    // stops there.
    if (current.isJsonNull && other.isJsonNull) return
    if (current.isJsonNull || other.isJsonNull) {
        diffs.add(path)
        return
    }
    when {
        current.isJsonObject && other.isJsonObject -> {
            val currentObj = current.asJsonObject
            val otherObj = other.asJsonObject
            // The key union catches fields present on one side only. Such a key is recorded as a
            // difference rather than recursed into.
            val keys = (currentObj.keySet() + otherObj.keySet()).toSet()
            keys.forEach { key ->
                if (IGNORED_FIELDS.contains(key)) return@forEach
                val nextPath = if (path.isEmpty()) key else "$path.$key"
                val childCurrent = currentObj.get(key)
                val childOther = otherObj.get(key)
                if (childCurrent == null || childOther == null) {
                    diffs.add(nextPath)
                } else {
                    diffElement(childCurrent, childOther, nextPath, diffs)
                }
            }
        }
        current.isJsonArray && other.isJsonArray -> {
            val currentArr = current.asJsonArray
            val otherArr = other.asJsonArray
            // Arrays of different length record a single "size" entry and are not compared item by
            // item. Arrays of equal length compare by index, so the same items in another order
            // count as different.
            if (currentArr.size() != otherArr.size()) {
                diffs.add(if (path.isEmpty()) "size" else "$path.size")
                return
            }
            currentArr.forEachIndexed { index, item ->
                val nextPath = if (path.isEmpty()) "[$index]" else "$path[$index]"
                diffElement(item, otherArr.get(index), nextPath, diffs)
            }
        }
        else -> {
            // Primitives, and mismatched kinds such as an object against an array, are compared by
            // their JSON text, so the string "1" and the number 1 differ.
            if (current.toString() != other.toString()) {
                diffs.add(path)
            }
        }
    }
}
