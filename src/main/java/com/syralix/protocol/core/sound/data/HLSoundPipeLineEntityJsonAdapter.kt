/*
 * Converts HLSoundPipeLineEntity to and from a JSON object with Moshi. fromJson reads the object
 * key by key, matches each name against the options table and passes the value to one of three
 * child adapters taken from the Moshi instance when this adapter is built. It records in a bit
 * mask which of the 17 properties appeared. When all of them appeared it calls the primary
 * constructor; otherwise it calls Kotlin's defaults constructor by reflection, cached in
 * constructorRef, so that absent properties take their declared defaults. toJson writes the
 * properties back under the same names and in the same order.
 */
package com.syralix.protocol.core.sound.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * An instance can serve any number of reads and writes; the lazily cached constructor is its only
 * mutable state.
 */
class HLSoundPipeLineEntityJsonAdapter(moshi: Moshi) : JsonAdapter<HLSoundPipeLineEntity>() {
    /**
     * The index of each name here is both the when branch taken in fromJson and the bit cleared in
     * mask0: index i clears bit 1 shl i, so index 16 (instSend2delayLevel) clears 65536.
     * Reordering this list without changing those branches would put values into the wrong
     * properties.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "ctrlEntity",
        "vocal1Level",
        "vocal2Level",
        "insLevel",
        "btrackLevel",
        "prebusLevel",
        "busLevel",
        "vocal1Send2reverbLevel",
        "vocal2Send2reverbLevel",
        "instSend2reverbLevel",
        "roomLevel",
        "delayLevel",
        "hallLevel",
        "reverbLevel",
        "vocal1Send2delayLevel",
        "vocal2Send2delayLevel",
        "instSend2delayLevel"
    )

    /**
     * This is the delegate for the nested ctrlEntity object, so the Moshi instance must be able to
     * supply an adapter for HLSoundParamEntity when this adapter is constructed.
     */
    private val hLSoundParamEntityAdapter: JsonAdapter<HLSoundParamEntity> = moshi.adapter(
        HLSoundParamEntity::class.java,
        emptySet(), "ctrlEntity"
    )

    /**
     * The thirteen non-null level properties share this primitive float adapter; fromJson turns a
     * null result into an unexpected-null error that names the property, so it never stores a
     * silent 0.
     */
    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(
        Float::class.javaPrimitiveType,
        emptySet(), "vocal1Level"
    )

    /**
     * The three send-to-delay properties use this boxed float adapter because they are nullable
     * and may be stored as null.
     */
    private val nullableFloatAdapter: JsonAdapter<Float?> = moshi.adapter(
        Float::class.javaObjectType,
        emptySet(), "vocal1Send2delayLevel"
    )

    @Volatile
    private var constructorRef: Constructor<HLSoundPipeLineEntity>? = null

    override fun toString(): String {
        return StringBuilder(43).append("GeneratedJsonAdapter(HLSoundPipeLineEntity)").toString()
    }

    override fun fromJson(reader: JsonReader): HLSoundPipeLineEntity {
        // All 32 bits start set, and each recognised property clears its own bit. Any low bit
        // still set at the end marks a property the JSON did not supply.
        var mask0 = -1
        var ctrlEntity: HLSoundParamEntity? = null
        // These zeros are placeholders: when a property is absent its bit stays set, and the
        // defaults constructor uses the declared default instead of the value passed.
        var vocal1Level: Float = 0.toFloat()
        var vocal2Level: Float = 0.toFloat()
        var insLevel: Float = 0.toFloat()
        var btrackLevel: Float = 0.toFloat()
        var prebusLevel: Float = 0.toFloat()
        var busLevel: Float = 0.toFloat()
        var vocal1Send2reverbLevel: Float = 0.toFloat()
        var vocal2Send2reverbLevel: Float = 0.toFloat()
        var instSend2reverbLevel: Float = 0.toFloat()
        var roomLevel: Float = 0.toFloat()
        var delayLevel: Float = 0.toFloat()
        var hallLevel: Float = 0.toFloat()
        var reverbLevel: Float = 0.toFloat()
        // Unlike the level fields these start as null and keep a JSON null. After parsing, null
        // can therefore mean either absent (bit still set) or explicitly null (bit cleared).
        var vocal1Send2delayLevel: Float? = null
        var vocal2Send2delayLevel: Float? = null
        var instSend2delayLevel: Float? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are consumed and dropped, so extra fields in the input never
                    // cause parsing to fail.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    ctrlEntity = hLSoundParamEntityAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "ctrlEntity",
                            "ctrlEntity", reader
                        )
                    // If a key appears twice, the later value replaces the earlier one; clearing
                    // the same bit again changes nothing.
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    vocal1Level = floatAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "vocal1Level", "vocal1Level",
                            reader
                        )
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    vocal2Level = floatAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "vocal2Level", "vocal2Level",
                            reader
                        )
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    insLevel = floatAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "insLevel", "insLevel", reader
                        )
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    btrackLevel = floatAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "btrackLevel", "btrackLevel",
                            reader
                        )
                    mask0 = mask0 and 16.inv()
                }
                5 -> {
                    prebusLevel = floatAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "prebusLevel", "prebusLevel",
                            reader
                        )
                    mask0 = mask0 and 32.inv()
                }
                6 -> {
                    busLevel = floatAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "busLevel", "busLevel", reader
                        )
                    mask0 = mask0 and 64.inv()
                }
                7 -> {
                    vocal1Send2reverbLevel = floatAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("vocal1Send2reverbLevel", "vocal1Send2reverbLevel", reader)
                    mask0 = mask0 and 128.inv()
                }
                8 -> {
                    vocal2Send2reverbLevel = floatAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("vocal2Send2reverbLevel", "vocal2Send2reverbLevel", reader)
                    mask0 = mask0 and 256.inv()
                }
                9 -> {
                    instSend2reverbLevel = floatAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("instSend2reverbLevel", "instSend2reverbLevel", reader)
                    mask0 = mask0 and 512.inv()
                }
                10 -> {
                    roomLevel = floatAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "roomLevel", "roomLevel", reader
                        )
                    mask0 = mask0 and 1024.inv()
                }
                11 -> {
                    delayLevel = floatAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "delayLevel", "delayLevel", reader
                        )
                    mask0 = mask0 and 2048.inv()
                }
                12 -> {
                    hallLevel = floatAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "hallLevel", "hallLevel", reader
                        )
                    mask0 = mask0 and 4096.inv()
                }
                13 -> {
                    reverbLevel = floatAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "reverbLevel", "reverbLevel",
                            reader
                        )
                    mask0 = mask0 and 8192.inv()
                }
                14 -> {
                    // There is no null check here, unlike the level branches. An explicit JSON
                    // null is accepted and clears the bit, so the property becomes null rather
                    // than its default.
                    vocal1Send2delayLevel = nullableFloatAdapter.fromJson(reader)
                    mask0 = mask0 and 16384.inv()
                }
                15 -> {
                    vocal2Send2delayLevel = nullableFloatAdapter.fromJson(reader)
                    mask0 = mask0 and 32768.inv()
                }
                16 -> {
                    instSend2delayLevel = nullableFloatAdapter.fromJson(reader)
                    mask0 = mask0 and 65536.inv()
                }
            }
        }
        reader.endObject()
        // 0xfffe0000 is the mask with exactly bits 0 to 16 cleared, meaning all seventeen
        // properties were present. For example, JSON holding only ctrlEntity and vocal1Level
        // leaves mask0 at 0xfffffffc, so the reflective branch runs and the other fifteen
        // properties take their defaults.
        if (mask0 == 0xfffe0000.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return HLSoundPipeLineEntity(
                ctrlEntity = ctrlEntity as HLSoundParamEntity,
                vocal1Level = vocal1Level,
                vocal2Level = vocal2Level,
                insLevel = insLevel,
                btrackLevel = btrackLevel,
                prebusLevel = prebusLevel,
                busLevel = busLevel,
                vocal1Send2reverbLevel = vocal1Send2reverbLevel,
                vocal2Send2reverbLevel = vocal2Send2reverbLevel,
                instSend2reverbLevel = instSend2reverbLevel,
                roomLevel = roomLevel,
                delayLevel = delayLevel,
                hallLevel = hallLevel,
                reverbLevel = reverbLevel,
                vocal1Send2delayLevel = vocal1Send2delayLevel,
                vocal2Send2delayLevel = vocal2Send2delayLevel,
                instSend2delayLevel = instSend2delayLevel
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor (includes default parameter values)
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<HLSoundPipeLineEntity> = this.constructorRef
                ?: HLSoundPipeLineEntity::class.java.getDeclaredConstructor(
                    HLSoundParamEntity::class.java,
                    Float::class.javaPrimitiveType,
                    Float::class.javaPrimitiveType,
                    Float::class.javaPrimitiveType,
                    Float::class.javaPrimitiveType,
                    Float::class.javaPrimitiveType,
                    Float::class.javaPrimitiveType,
                    Float::class.javaPrimitiveType,
                    Float::class.javaPrimitiveType,
                    Float::class.javaPrimitiveType,
                    Float::class.javaPrimitiveType,
                    Float::class.javaPrimitiveType,
                    Float::class.javaPrimitiveType,
                    Float::class.javaPrimitiveType,
                    Float::class.javaObjectType,
                    Float::class.javaObjectType,
                    Float::class.javaObjectType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // The arguments follow the parameter order of the lookup above: the 17 values, then
            // mask0 telling the constructor which values to replace with defaults, then null for
            // the trailing marker parameter that only sets this constructor's signature apart.
            return localConstructor.newInstance(
                ctrlEntity,
                vocal1Level,
                vocal2Level,
                insLevel,
                btrackLevel,
                prebusLevel,
                busLevel,
                vocal1Send2reverbLevel,
                vocal2Send2reverbLevel,
                instSend2reverbLevel,
                roomLevel,
                delayLevel,
                hallLevel,
                reverbLevel,
                vocal1Send2delayLevel,
                vocal2Send2delayLevel,
                instSend2delayLevel,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: HLSoundPipeLineEntity?) {
        if (value_ == null) {
            // This adapter never writes a top-level JSON null itself, so a caller that may hold
            // null must wrap the adapter with nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // The properties are written in the same order as the options table, so a full round trip
        // through fromJson takes the direct-constructor path.
        writer.beginObject()
        writer.name("ctrlEntity")
        hLSoundParamEntityAdapter.toJson(writer, value_.ctrlEntity)
        writer.name("vocal1Level")
        floatAdapter.toJson(writer, value_.vocal1Level)
        writer.name("vocal2Level")
        floatAdapter.toJson(writer, value_.vocal2Level)
        writer.name("insLevel")
        floatAdapter.toJson(writer, value_.insLevel)
        writer.name("btrackLevel")
        floatAdapter.toJson(writer, value_.btrackLevel)
        writer.name("prebusLevel")
        floatAdapter.toJson(writer, value_.prebusLevel)
        writer.name("busLevel")
        floatAdapter.toJson(writer, value_.busLevel)
        writer.name("vocal1Send2reverbLevel")
        floatAdapter.toJson(writer, value_.vocal1Send2reverbLevel)
        writer.name("vocal2Send2reverbLevel")
        floatAdapter.toJson(writer, value_.vocal2Send2reverbLevel)
        writer.name("instSend2reverbLevel")
        floatAdapter.toJson(writer, value_.instSend2reverbLevel)
        writer.name("roomLevel")
        floatAdapter.toJson(writer, value_.roomLevel)
        writer.name("delayLevel")
        floatAdapter.toJson(writer, value_.delayLevel)
        writer.name("hallLevel")
        floatAdapter.toJson(writer, value_.hallLevel)
        writer.name("reverbLevel")
        floatAdapter.toJson(writer, value_.reverbLevel)
        writer.name("vocal1Send2delayLevel")
        // A null here is passed to the writer as a JSON null. Moshi's JsonWriter drops the whole
        // name and value unless serializeNulls is on, and a later read then leaves that bit set
        // and uses the default.
        nullableFloatAdapter.toJson(writer, value_.vocal1Send2delayLevel)
        writer.name("vocal2Send2delayLevel")
        nullableFloatAdapter.toJson(writer, value_.vocal2Send2delayLevel)
        writer.name("instSend2delayLevel")
        nullableFloatAdapter.toJson(writer, value_.instSend2delayLevel)
        writer.endObject()
    }
}
