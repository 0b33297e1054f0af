/*
 * Converts HLSoundTrackVoiceEntity to and from a JSON object with fourteen named fields, handing
 * each value to an adapter Moshi supplies for its type. Reading matches each key against a fixed
 * name table and records the fields that arrived in a bit mask. It then calls the constructor
 * directly, or, if any field was absent, calls Kotlin's defaults constructor, which is found by
 * reflection and cached. Writing emits the same fourteen fields in table order. The music entity
 * parameter is neither read nor written, so reading always leaves it at its default.
 */
package com.syralix.protocol.core.sound.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class HLSoundTrackVoiceEntityJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<HLSoundTrackVoiceEntity>() {
    /**
     * Each name's position here is the branch number selectName returns in fromJson, so reordering
     * or inserting a name would send values to the wrong variables; a name not in the table yields
     * -1.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("trackId", "trackName", "trackType", "isApplying", "isOfficial",
            "switch", "mixSwitch", "eqFirst", "mtbdCompress", "compressFirst", "compressSecond",
            "eqSecond", "vocalDeesser", "sideCompress")

    /**
     * Each adapter is looked up once per adapter instance and then reused. Several serve more than
     * one field: the Boolean adapter reads isApplying, isOfficial and mixSwitch, and the trailing
     * string names only the first such field.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(),
        "trackId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "trackName")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
        "trackType")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
        emptySet(), "isApplying")

    private val hLSwitchSoundVoiceEntityAdapter: JsonAdapter<HLSwitchSoundVoiceEntity> =
        moshi.adapter(HLSwitchSoundVoiceEntity::class.java, emptySet(), "switch")

    private val hLSoundEQEntityAdapter: JsonAdapter<HLSoundEQEntity> =
        moshi.adapter(HLSoundEQEntity::class.java, emptySet(), "eqFirst")

    private val hLSoundMtbdCompressEntityAdapter: JsonAdapter<HLSoundMtbdCompressEntity> =
        moshi.adapter(HLSoundMtbdCompressEntity::class.java, emptySet(), "mtbdCompress")

    private val hLSoundCompressEntityAdapter: JsonAdapter<HLSoundCompressEntity> =
        moshi.adapter(HLSoundCompressEntity::class.java, emptySet(), "compressFirst")

    private val hLSoundDeEsserEntityAdapter: JsonAdapter<HLSoundDeEsserEntity> =
        moshi.adapter(HLSoundDeEsserEntity::class.java, emptySet(), "vocalDeesser")

    @Volatile
    private var constructorRef: Constructor<HLSoundTrackVoiceEntity>? = null

    override fun toString(): String = "GeneratedJsonAdapter(HLSoundTrackVoiceEntity)"

    override fun fromJson(reader: JsonReader): HLSoundTrackVoiceEntity {
        // Starts with every bit set. Each field read clears the bit for its parameter position in
        // the defaults constructor, so a bit still set means that parameter takes its default. The
        // zero, false and null locals are only placeholders for absent fields.
        var mask = -1
        var trackId: Long = 0
        var trackName: String? = null
        var trackType = 0
        var isApplying = false
        var isOfficial = false
        var switch: HLSwitchSoundVoiceEntity? = null
        var mixSwitch = false
        var eqFirst: HLSoundEQEntity? = null
        var mtbdCompress: HLSoundMtbdCompressEntity? = null
        var compressFirst: HLSoundCompressEntity? = null
        var compressSecond: HLSoundCompressEntity? = null
        var eqSecond: HLSoundEQEntity? = null
        var vocalDeesser: HLSoundDeEsserEntity? = null
        var sideCompress: HLSoundCompressEntity? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A duplicate key overwrites the earlier value, and its bit is already clear, so the
            // last occurrence wins.
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for any field throws Util.unexpectedNull's exception rather than
                    // falling back to a default.
                    trackId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("trackId",
                        "trackId", reader)
                    mask = mask and 0x00000001.inv()
                }
                1 -> {
                    trackName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("trackName",
                        "trackName", reader)
                    mask = mask and 0x00000002.inv()
                }
                2 -> {
                    trackType = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("trackType",
                        "trackType", reader)
                    mask = mask and 0x00000004.inv()
                }
                3 -> {
                    isApplying = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isApplying",
                        "isApplying", reader)
                    mask = mask and 0x00000008.inv()
                }
                4 -> {
                    isOfficial = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isOfficial",
                        "isOfficial", reader)
                    mask = mask and 0x00000010.inv()
                }
                5 -> {
                    switch = hLSwitchSoundVoiceEntityAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("switch", "switch", reader)
                    mask = mask and 0x00000020.inv()
                }
                6 -> {
                    mixSwitch = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mixSwitch",
                        "mixSwitch", reader)
                    mask = mask and 0x00000040.inv()
                }
                7 -> {
                    eqFirst = hLSoundEQEntityAdapter.fromJson(reader) ?: throw Util.unexpectedNull("eqFirst",
                        "eqFirst", reader)
                    // From here the bit is one past the case index, because parameter 7 is the
                    // music entity: eqFirst clears bit 8 (0x100), and sideCompress, case 13,
                    // clears bit 14 (0x4000).
                    mask = mask and 0x00000100.inv()
                }
                8 -> {
                    mtbdCompress = hLSoundMtbdCompressEntityAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("mtbdCompress", "mtbdCompress", reader)
                    mask = mask and 0x00000200.inv()
                }
                9 -> {
                    compressFirst = hLSoundCompressEntityAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("compressFirst", "compressFirst", reader)
                    mask = mask and 0x00000400.inv()
                }
                10 -> {
                    compressSecond = hLSoundCompressEntityAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("compressSecond", "compressSecond", reader)
                    mask = mask and 0x00000800.inv()
                }
                11 -> {
                    eqSecond = hLSoundEQEntityAdapter.fromJson(reader) ?: throw Util.unexpectedNull("eqSecond",
                        "eqSecond", reader)
                    mask = mask and 0x00001000.inv()
                }
                12 -> {
                    vocalDeesser = hLSoundDeEsserEntityAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("vocalDeesser", "vocalDeesser", reader)
                    mask = mask and 0x00002000.inv()
                }
                13 -> {
                    sideCompress = hLSoundCompressEntityAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("sideCompress", "sideCompress", reader)
                    mask = mask and 0x00004000.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Bit 7 (the music entity) is never read from JSON, so it always keeps its default.
        if (mask == 0x00007f7f.inv()) {
            return HLSoundTrackVoiceEntity(
                trackId = trackId,
                trackName = trackName!!,
                trackType = trackType,
                isApplying = isApplying,
                isOfficial = isOfficial,
                switch = switch!!,
                mixSwitch = mixSwitch,
                eqFirst = eqFirst!!,
                mtbdCompress = mtbdCompress!!,
                compressFirst = compressFirst!!,
                compressSecond = compressSecond!!,
                eqSecond = eqSecond!!,
                vocalDeesser = vocalDeesser!!,
                sideCompress = sideCompress!!
            )
        } else {
            // Example: a payload without "trackName" leaves bit 1 set, so mask differs from
            // ~0x7f7f and this path runs. The type list mirrors the primary constructor plus the
            // trailing Int mask and marker type of Kotlin's defaults constructor. It must match
            // exactly, or getDeclaredConstructor throws NoSuchMethodException.
            val localConstructor: Constructor<HLSoundTrackVoiceEntity> =
                this.constructorRef ?: HLSoundTrackVoiceEntity::class.java.getDeclaredConstructor(
                    Long::class.javaPrimitiveType,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    HLSwitchSoundVoiceEntity::class.java,
                    Boolean::class.javaPrimitiveType,
                    HLAudioSimpleMusicEntity::class.java,
                    HLSoundEQEntity::class.java,
                    HLSoundMtbdCompressEntity::class.java,
                    HLSoundCompressEntity::class.java,
                    HLSoundCompressEntity::class.java,
                    HLSoundEQEntity::class.java,
                    HLSoundDeEsserEntity::class.java,
                    HLSoundCompressEntity::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The null in eighth position fills the music entity slot. Like the placeholders for
            // other absent fields, it is ignored because its mask bit tells the constructor to
            // compute the default. The final null fills the marker parameter.
            return localConstructor.newInstance(
                trackId,
                trackName,
                trackType,
                isApplying,
                isOfficial,
                switch,
                mixSwitch,
                null,
                eqFirst,
                mtbdCompress,
                compressFirst,
                compressSecond,
                eqSecond,
                vocalDeesser,
                sideCompress,
                mask,
                null
            )
        }
    }

    /**
     * Only a non-null value can be written; the message points callers to nullSafe(), which
     * handles null before reaching this method.
     */
    override fun toJson(writer: JsonWriter, value_: HLSoundTrackVoiceEntity?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Writes all fourteen fields, including those equal to their defaults, in options-table
        // order. The music entity is left out, so reading this output back gives it its default.
        writer.beginObject()
        writer.name("trackId")
        longAdapter.toJson(writer, value_.trackId)
        writer.name("trackName")
        stringAdapter.toJson(writer, value_.trackName)
        writer.name("trackType")
        intAdapter.toJson(writer, value_.trackType)
        writer.name("isApplying")
        booleanAdapter.toJson(writer, value_.isApplying)
        writer.name("isOfficial")
        booleanAdapter.toJson(writer, value_.isOfficial)
        writer.name("switch")
        hLSwitchSoundVoiceEntityAdapter.toJson(writer, value_.switch)
        writer.name("mixSwitch")
        booleanAdapter.toJson(writer, value_.mixSwitch)
        writer.name("eqFirst")
        hLSoundEQEntityAdapter.toJson(writer, value_.eqFirst)
        writer.name("mtbdCompress")
        hLSoundMtbdCompressEntityAdapter.toJson(writer, value_.mtbdCompress)
        writer.name("compressFirst")
        hLSoundCompressEntityAdapter.toJson(writer, value_.compressFirst)
        writer.name("compressSecond")
        hLSoundCompressEntityAdapter.toJson(writer, value_.compressSecond)
        writer.name("eqSecond")
        hLSoundEQEntityAdapter.toJson(writer, value_.eqSecond)
        writer.name("vocalDeesser")
        hLSoundDeEsserEntityAdapter.toJson(writer, value_.vocalDeesser)
        writer.name("sideCompress")
        hLSoundCompressEntityAdapter.toJson(writer, value_.sideCompress)
        writer.endObject()
    }
}
