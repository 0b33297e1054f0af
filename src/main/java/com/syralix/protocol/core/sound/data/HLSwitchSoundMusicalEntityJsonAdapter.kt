/*
 * Reads and writes HLSwitchSoundMusicalEntity as a JSON object with six boolean members, and hands
 * each value to Moshi's primitive boolean adapter. fromJson matches member names through the
 * precomputed options and records in a bit mask which fields arrived. It then builds the entity
 * with the plain constructor or with a cached reflective constructor that applies the defaults.
 * For a non-null value, toJson writes all six members in declaration order.
 */
package com.syralix.protocol.core.sound.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class HLSwitchSoundMusicalEntityJsonAdapter(
    moshi: Moshi
) : JsonAdapter<HLSwitchSoundMusicalEntity>() {
    /**
     * The indexes 0 to 5 returned by selectName follow this order, and the when branches in
     * fromJson depend on it, so both must be reordered together.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("eq1Switch", "mtbdCompressSwitch", "eq2Switch",
            "compressSwitch", "sideCompressSwitch", "limiterSwitch")

    /**
     * A single adapter serves all six fields. When it returns null for a JSON null, the caller
     * turns that into an error instead of storing it.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "eq1Switch")

    /**
     * This field is filled on the first JSON object that lacks a field and is reused after that.
     * Because it is volatile, other threads see the cached value, and a race between threads only
     * causes a redundant lookup.
     */
    @Volatile
    private var constructorRef: Constructor<HLSwitchSoundMusicalEntity>? = null

    public override fun toString(): String = buildString(48) {
        append("GeneratedJsonAdapter(").append("HLSwitchSoundMusicalEntity").append(')')
    }

    public override fun fromJson(reader: JsonReader): HLSwitchSoundMusicalEntity {
        // The false starting values never reach a field that was absent, because the mask makes
        // the defaults constructor replace them.
        var eq1Switch: Boolean? = false
        var mtbdCompressSwitch: Boolean? = false
        var eq2Switch: Boolean? = false
        var compressSwitch: Boolean? = false
        var sideCompressSwitch: Boolean? = false
        var limiterSwitch: Boolean? = false
        // Each bit still set marks a field that was absent and takes its default value.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    eq1Switch = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("eq1Switch",
                        "eq1Switch", reader)
                    // Clearing bit 0 marks eq1Switch as supplied, and the other branches clear
                    // bits 1 to 5 in the same way. If a name is repeated, the later value
                    // overwrites the earlier one and clears the same bit again.
                    mask0 = mask0 and 1.inv()
                }

                1 -> {
                    mtbdCompressSwitch = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mtbdCompressSwitch",
                        "mtbdCompressSwitch", reader)
                    mask0 = mask0 and 2.inv()
                }

                2 -> {
                    eq2Switch = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("eq2Switch",
                        "eq2Switch", reader)
                    mask0 = mask0 and 4.inv()
                }

                3 -> {
                    compressSwitch = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("compressSwitch",
                        "compressSwitch", reader)
                    mask0 = mask0 and 8.inv()
                }

                4 -> {
                    sideCompressSwitch = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sideCompressSwitch",
                        "sideCompressSwitch", reader)
                    mask0 = mask0 and 0x10.inv()
                }

                5 -> {
                    limiterSwitch = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("limiterSwitch",
                        "limiterSwitch", reader)
                    mask0 = mask0 and 0x20.inv()
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -64 is -1 with its low six bits cleared, which means every field was read. For example,
        // if only limiterSwitch is missing, mask0 is -64 or 0x20 = -32, so this branch is skipped.
        if (mask0 == -64) {
            // All fields were present.
            return HLSwitchSoundMusicalEntity(
                eq1Switch = eq1Switch as Boolean,
                mtbdCompressSwitch = mtbdCompressSwitch as Boolean,
                eq2Switch = eq2Switch as Boolean,
                compressSwitch = compressSwitch as Boolean,
                sideCompressSwitch = sideCompressSwitch as Boolean,
                limiterSwitch = limiterSwitch as Boolean
            )
        }
        // Some fields were absent: the synthetic defaults constructor fills them in.
        val localConstructor: Constructor<HLSwitchSoundMusicalEntity> = this.constructorRef
            ?: HLSwitchSoundMusicalEntity::class.java.getDeclaredConstructor(
                Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // The int argument tells the Kotlin defaults constructor which arguments to replace with
        // their declared default of true. The final null fills the marker parameter.
        return localConstructor.newInstance(
            eq1Switch, mtbdCompressSwitch, eq2Switch,
            compressSwitch, sideCompressSwitch, limiterSwitch,
            mask0, null
        )
    }

    /**
     * A null value is rejected here, so writing a JSON null requires the adapter to be wrapped
     * with nullSafe().
     */
    public override fun toJson(writer: JsonWriter, value_: HLSwitchSoundMusicalEntity?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("eq1Switch")
        booleanAdapter.toJson(writer, value_.eq1Switch)
        writer.name("mtbdCompressSwitch")
        booleanAdapter.toJson(writer, value_.mtbdCompressSwitch)
        writer.name("eq2Switch")
        booleanAdapter.toJson(writer, value_.eq2Switch)
        writer.name("compressSwitch")
        booleanAdapter.toJson(writer, value_.compressSwitch)
        writer.name("sideCompressSwitch")
        booleanAdapter.toJson(writer, value_.sideCompressSwitch)
        writer.name("limiterSwitch")
        booleanAdapter.toJson(writer, value_.limiterSwitch)
        writer.endObject()
    }
}
