/*
 * Converts HLMusicCoreInfo to and from a JSON object with eleven named keys, using Moshi. One
 * delegate adapter per field type is resolved from the Moshi instance when the adapter is built.
 * Reading matches each key against a fixed Options table, passes the value to that key's delegate
 * and records which keys were seen in a bit mask. When every key was seen, the primary constructor
 * is called directly; otherwise the mask goes to the Kotlin defaults constructor, which is looked
 * up by reflection once and then cached. Writing emits all eleven keys in a fixed order through
 * the same delegates.
 */
package com.syralix.protocol.core.sound.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * The only mutable state kept between calls is the cached constructor, so one instance can serve
 * repeated reads and writes. Every delegate must be resolvable by the given Moshi instance, or
 * building the adapter fails.
 */
@Suppress("MemberVisibilityCanBePrivate")
class HLMusicCoreInfoJsonAdapter(moshi: Moshi) : JsonAdapter<HLMusicCoreInfo>() {

    /**
     * Each name's position here is the index selectName returns in fromJson and also its bit in
     * mask0. Reordering or inserting names must be matched in the when branches and the mask
     * constants; for example, "eqVal" is index 10 and bit 0x400.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "vocal1Track",
            "vocal2Track",
            "instTrack",
            "accTrack",
            "reverbEffector",
            "busEntity",
            "reverbSwitch",
            "busSwitch",
            "spaceSrcSel",
            "spacePipeLine",
            "eqVal"
    )

    /**
     * Shared by vocal1Track and vocal2Track because both have the same element type. The last
     * argument only names the field for Moshi's error messages.
     */
    private val listOfHLSoundTrackVoiceEntityAdapter: JsonAdapter<List<HLSoundTrackVoiceEntity>> =
            moshi.adapter(
                    Types.newParameterizedType(
                            List::class.java,
                            HLSoundTrackVoiceEntity::class.java
                    ),
                    emptySet(), "vocal1Track"
            )

    private val listOfHLSoundTrackInstEntityAdapter: JsonAdapter<List<HLSoundTrackInstEntity>> =
            moshi.adapter(
                    Types.newParameterizedType(
                            List::class.java,
                            HLSoundTrackInstEntity::class.java
                    ),
                    emptySet(), "instTrack"
            )

    private val listOfHLSoundTrackAccEntityAdapter: JsonAdapter<List<HLSoundTrackAccEntity>> =
            moshi.adapter(
                    Types.newParameterizedType(
                            List::class.java,
                            HLSoundTrackAccEntity::class.java
                    ),
                    emptySet(), "accTrack"
            )

    private val hLSoundReverbEntityAdapter: JsonAdapter<HLSoundReverbEntity> =
            moshi.adapter(HLSoundReverbEntity::class.java, emptySet(), "reverbEffector")

    private val hLSoundBusEntityAdapter: JsonAdapter<HLSoundBusEntity> =
            moshi.adapter(HLSoundBusEntity::class.java, emptySet(), "busEntity")

    private val hLSoundReverbSwitchEntityAdapter: JsonAdapter<HLSoundReverbSwitchEntity> =
            moshi.adapter(HLSoundReverbSwitchEntity::class.java, emptySet(), "reverbSwitch")

    private val hLSwitchSoundBusEntityAdapter: JsonAdapter<HLSwitchSoundBusEntity> =
            moshi.adapter(HLSwitchSoundBusEntity::class.java, emptySet(), "busSwitch")

    private val hLSoundVoiceInsMixEntityAdapter: JsonAdapter<HLSoundVoiceInsMixEntity> =
            moshi.adapter(HLSoundVoiceInsMixEntity::class.java, emptySet(), "spaceSrcSel")

    private val hLSoundPipeLineEntityAdapter: JsonAdapter<HLSoundPipeLineEntity> =
            moshi.adapter(HLSoundPipeLineEntity::class.java, emptySet(), "spacePipeLine")

    /**
     * Typed nullable because eqVal is the one property that accepts a JSON null. The other
     * delegates' null results are rejected in fromJson.
     */
    private val nullableHLSimpleModeEqValEntityAdapter: JsonAdapter<HLSimpleModeEqValEntity?> =
            moshi.adapter(HLSimpleModeEqValEntity::class.java, emptySet(), "eqVal")

    /**
     * Holds the reflective defaults constructor after the first read that lacks a key. Volatile
     * makes the stored reference visible across threads; if two threads race, each looks up the
     * same constructor and stores it.
     */
    @Volatile
    private var constructorRef: Constructor<HLMusicCoreInfo>? = null

    override fun toString(): String = "GeneratedJsonAdapter(HLMusicCoreInfo)"

    /**
     * Reads one JSON object. Keys may arrive in any order, and a repeated key overwrites the
     * earlier value. A JSON null for any key except eqVal throws the JsonDataException built by
     * Util.unexpectedNull, which names the key and reader path.
     */
    override fun fromJson(reader: JsonReader): HLMusicCoreInfo {
        reader.beginObject()
        var vocal1Track: List<HLSoundTrackVoiceEntity>? = null
        var vocal2Track: List<HLSoundTrackVoiceEntity>? = null
        var instTrack: List<HLSoundTrackInstEntity>? = null
        var accTrack: List<HLSoundTrackAccEntity>? = null
        var reverbEffector: HLSoundReverbEntity? = null
        var busEntity: HLSoundBusEntity? = null
        var reverbSwitch: HLSoundReverbSwitchEntity? = null
        var busSwitch: HLSwitchSoundBusEntity? = null
        var spaceSrcSel: HLSoundVoiceInsMixEntity? = null
        var spacePipeLine: HLSoundPipeLineEntity? = null
        var eqVal: HLSimpleModeEqValEntity? = null
        // Starts with all 32 bits set. Each recognised key clears its own bit, so a bit still set
        // among the low eleven marks a parameter that was absent and should take its default.
        var mask0 = -1
        loop@ while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both the name and its whole value, including any nested object or array, are
                    // consumed so the reader stays positioned at the next key.
                    reader.skipValue()
                }
                0 -> {
                    vocal1Track =
                            listOfHLSoundTrackVoiceEntityAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                                    "vocal1Track",
                                    "vocal1Track",
                                    reader
                            )
                    // Option index n clears bit 1 shl n; for example, index 4 (reverbEffector)
                    // clears 0x10 and index 9 clears 0x200.
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    vocal2Track =
                            listOfHLSoundTrackVoiceEntityAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                                    "vocal2Track",
                                    "vocal2Track",
                                    reader
                            )
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    instTrack =
                            listOfHLSoundTrackInstEntityAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                                    "instTrack",
                                    "instTrack",
                                    reader
                            )
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    accTrack =
                            listOfHLSoundTrackAccEntityAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                                    "accTrack",
                                    "accTrack",
                                    reader
                            )
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    reverbEffector = hLSoundReverbEntityAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "reverbEffector",
                            "reverbEffector",
                            reader
                    )
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    busEntity = hLSoundBusEntityAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "busEntity",
                            "busEntity",
                            reader
                    )
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    reverbSwitch = hLSoundReverbSwitchEntityAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "reverbSwitch",
                            "reverbSwitch",
                            reader
                    )
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    busSwitch = hLSwitchSoundBusEntityAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "busSwitch",
                            "busSwitch",
                            reader
                    )
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    spaceSrcSel = hLSoundVoiceInsMixEntityAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "spaceSrcSel",
                            "spaceSrcSel",
                            reader
                    )
                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    spacePipeLine = hLSoundPipeLineEntityAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "spacePipeLine",
                            "spacePipeLine",
                            reader
                    )
                    mask0 = mask0 and 0x200.inv()
                }
                10 -> {
                    // A JSON null is accepted here and stored as null, yet the bit is still
                    // cleared. An explicit null is therefore passed to the constructor as null
                    // rather than replaced by the default.
                    eqVal = nullableHLSimpleModeEqValEntityAdapter.fromJson(reader)
                    mask0 = mask0 and 0x400.inv()
                }
            }
        }
        reader.endObject()
        // 0xfffff800 is the starting mask with the low eleven bits cleared, meaning every key was
        // present. If only eqVal is missing, mask0 ends as 0xfffffc00, so the reflective path runs
        // with bit 0x400 set. The unchecked casts hold because each branch other than eqVal
        // already rejected null.
        return if (mask0 == 0xfffff800.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            @Suppress("UNCHECKED_CAST")
            HLMusicCoreInfo(
                    vocal1Track = vocal1Track as List<HLSoundTrackVoiceEntity>,
                    vocal2Track = vocal2Track as List<HLSoundTrackVoiceEntity>,
                    instTrack = instTrack as List<HLSoundTrackInstEntity>,
                    accTrack = accTrack as List<HLSoundTrackAccEntity>,
                    reverbEffector = reverbEffector as HLSoundReverbEntity,
                    busEntity = busEntity as HLSoundBusEntity,
                    reverbSwitch = reverbSwitch as HLSoundReverbSwitchEntity,
                    busSwitch = busSwitch as HLSwitchSoundBusEntity,
                    spaceSrcSel = spaceSrcSel as HLSoundVoiceInsMixEntity,
                    spacePipeLine = spacePipeLine as HLSoundPipeLineEntity,
                    eqVal = eqVal
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val constructor: Constructor<HLMusicCoreInfo> =
                    this.constructorRef ?: HLMusicCoreInfo::class.java.getDeclaredConstructor(
                            List::class.java,
                            List::class.java,
                            List::class.java,
                            List::class.java,
                            HLSoundReverbEntity::class.java,
                            HLSoundBusEntity::class.java,
                            HLSoundReverbSwitchEntity::class.java,
                            HLSwitchSoundBusEntity::class.java,
                            HLSoundVoiceInsMixEntity::class.java,
                            HLSoundPipeLineEntity::class.java,
                            HLSimpleModeEqValEntity::class.java,
                            Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER
                    )
                            .also { this.constructorRef = it }
            // Arguments follow the declared parameter order, then mask0, then null for the marker
            // parameter. Absent fields arrive as null, and Kotlin's defaults constructor
            // substitutes the default for every parameter whose bit is set in the mask.
            constructor.newInstance(
                    vocal1Track,
                    vocal2Track,
                    instTrack,
                    accTrack,
                    reverbEffector,
                    busEntity,
                    reverbSwitch,
                    busSwitch,
                    spaceSrcSel,
                    spacePipeLine,
                    eqVal,
                    mask0,
                    null
            )
        }
    }

    /**
     * Writes each property under its key, in the same order as the Options table, delegating each
     * value to the adapter chosen for its type.
     */
    override fun toJson(writer: JsonWriter, value_: HLMusicCoreInfo?) {
        if (value_==null) {
            // A null value is rejected instead of being written as JSON null; nullSafe() wraps
            // this adapter so that null is handled before this method is reached.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("vocal1Track")
        listOfHLSoundTrackVoiceEntityAdapter.toJson(writer, value_.vocal1Track)
        writer.name("vocal2Track")
        listOfHLSoundTrackVoiceEntityAdapter.toJson(writer, value_.vocal2Track)
        writer.name("instTrack")
        listOfHLSoundTrackInstEntityAdapter.toJson(writer, value_.instTrack)
        writer.name("accTrack")
        listOfHLSoundTrackAccEntityAdapter.toJson(writer, value_.accTrack)
        writer.name("reverbEffector")
        hLSoundReverbEntityAdapter.toJson(writer, value_.reverbEffector)
        writer.name("busEntity")
        hLSoundBusEntityAdapter.toJson(writer, value_.busEntity)
        writer.name("reverbSwitch")
        hLSoundReverbSwitchEntityAdapter.toJson(writer, value_.reverbSwitch)
        writer.name("busSwitch")
        hLSwitchSoundBusEntityAdapter.toJson(writer, value_.busSwitch)
        writer.name("spaceSrcSel")
        hLSoundVoiceInsMixEntityAdapter.toJson(writer, value_.spaceSrcSel)
        writer.name("spacePipeLine")
        hLSoundPipeLineEntityAdapter.toJson(writer, value_.spacePipeLine)
        writer.name("eqVal")
        // Whether a null eqVal is written as an explicit "eqVal": null or the key is dropped
        // depends on the writer's serializeNulls setting.
        nullableHLSimpleModeEqValEntityAdapter.toJson(writer, value_.eqVal)
        writer.endObject()
    }
}
