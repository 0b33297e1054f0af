/*
 * Converts HLSoundChainPreBusVU to and from a JSON object whose sixteen integer members use the
 * same names as the class properties. One shared Int adapter reads and writes every member.
 * fromJson matches names through a prebuilt option table and records in a bit mask which members
 * appeared. When all appeared it calls the primary constructor; otherwise it calls the Kotlin
 * default-argument constructor, found by reflection and cached across calls. toJson writes all
 * sixteen members in a fixed order and rejects a null value.
 */
package com.syralix.protocol.core.sound.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class HLSoundChainPreBusVUJsonAdapter(moshi: Moshi) : JsonAdapter<HLSoundChainPreBusVU>() {
    @Volatile private var constructorRef: Constructor<HLSoundChainPreBusVU>? = null

    /**
     * The position in this list is the index selectName returns, so it must stay aligned with the
     * when branches and their mask bits in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "eqInVuLeft",
            "eqInVuRight",
            "eqOutVuLeft",
            "eqOutVuRight",
            "compressInVuLeft",
            "compressInVuRight",
            "compressOutVuLeft",
            "compressOutVuRight",
            "deesserInVuLeft",
            "deesserInVuRight",
            "deesserOutVuLeft",
            "deesserOutVuRight",
            "sideInVuLeft",
            "sideInVuRight",
            "sideOutVuLeft",
            "sideOutVuRight"
        )

    /**
     * One adapter for primitive int, with no qualifier annotations, serves all sixteen members in
     * both directions.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "eqInVuLeft")

    /**
     * Capacity 42 is only a size hint for the builder; the text produced is
     * GeneratedJsonAdapter(HLSoundChainPreBusVU).
     */
    override fun toString(): String =
        buildString(42) { append("GeneratedJsonAdapter(").append("HLSoundChainPreBusVU").append(')') }

    override fun fromJson(reader: JsonReader): HLSoundChainPreBusVU {
        // Bit i of mask0 stays set until the member at option index i is read, so bits 0..15
        // record which members are missing.
        var mask0 = -1
        // The locals start at 0, but a value is only used when its mask bit is clear; otherwise
        // the constructor's own default replaces it.
        var eqInVuLeft: Int? = 0
        var eqInVuRight: Int? = 0
        var eqOutVuLeft: Int? = 0
        var eqOutVuRight: Int? = 0
        var compressInVuLeft: Int? = 0
        var compressInVuRight: Int? = 0
        var compressOutVuLeft: Int? = 0
        var compressOutVuRight: Int? = 0
        var deesserInVuLeft: Int? = 0
        var deesserInVuRight: Int? = 0
        var deesserOutVuLeft: Int? = 0
        var deesserOutVuRight: Int? = 0
        var sideInVuLeft: Int? = 0
        var sideInVuRight: Int? = 0
        var sideOutVuLeft: Int? = 0
        var sideOutVuRight: Int? = 0

        reader.beginObject()
        // Members are matched by name, so their order in the JSON does not matter.
        while (reader.hasNext()) {
            // Unknown names give -1, which skips both the name and its value, so extra members are
            // ignored.
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null throws instead of being stored; a repeated key overwrites the
                    // earlier value and clears the same bit again, which changes nothing.
                    eqInVuLeft = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("eqInVuLeft", "eqInVuLeft", reader)
                    mask0 = mask0 and 0x01.inv()
                }
                1 -> {
                    eqInVuRight = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("eqInVuRight", "eqInVuRight", reader)
                    mask0 = mask0 and 0x02.inv()
                }
                2 -> {
                    eqOutVuLeft = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("eqOutVuLeft", "eqOutVuLeft", reader)
                    mask0 = mask0 and 0x04.inv()
                }
                3 -> {
                    eqOutVuRight = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("eqOutVuRight", "eqOutVuRight", reader)
                    mask0 = mask0 and 0x08.inv()
                }
                4 -> {
                    compressInVuLeft = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("compressInVuLeft", "compressInVuLeft", reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    compressInVuRight = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("compressInVuRight", "compressInVuRight", reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    compressOutVuLeft = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("compressOutVuLeft", "compressOutVuLeft", reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    compressOutVuRight = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("compressOutVuRight", "compressOutVuRight", reader)
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    deesserInVuLeft = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deesserInVuLeft", "deesserInVuLeft", reader)
                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    deesserInVuRight = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deesserInVuRight", "deesserInVuRight", reader)
                    mask0 = mask0 and 0x200.inv()
                }
                10 -> {
                    deesserOutVuLeft = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deesserOutVuLeft", "deesserOutVuLeft", reader)
                    mask0 = mask0 and 0x400.inv()
                }
                11 -> {
                    deesserOutVuRight = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deesserOutVuRight", "deesserOutVuRight", reader)
                    mask0 = mask0 and 0x800.inv()
                }
                12 -> {
                    sideInVuLeft = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sideInVuLeft", "sideInVuLeft", reader)
                    mask0 = mask0 and 0x1000.inv()
                }
                13 -> {
                    sideInVuRight = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sideInVuRight", "sideInVuRight", reader)
                    mask0 = mask0 and 0x2000.inv()
                }
                14 -> {
                    sideOutVuLeft = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sideOutVuLeft", "sideOutVuLeft", reader)
                    mask0 = mask0 and 0x4000.inv()
                }
                15 -> {
                    sideOutVuRight = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sideOutVuRight", "sideOutVuRight", reader)
                    mask0 = mask0 and 0x8000.inv()
                }
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()

        // -0x10000 is 0xFFFF0000, meaning bits 0..15 are all cleared and every member was present,
        // so the plain constructor is used and no reflection is needed. Example: if only
        // sideOutVuRight is missing, mask0 is 0xFFFF8000 and control falls through to the
        // reflective path.
        if (mask0 == -0x10000) {
            return HLSoundChainPreBusVU(
                eqInVuLeft!!, eqInVuRight!!, eqOutVuLeft!!, eqOutVuRight!!,
                compressInVuLeft!!, compressInVuRight!!, compressOutVuLeft!!, compressOutVuRight!!,
                deesserInVuLeft!!, deesserInVuRight!!, deesserOutVuLeft!!, deesserOutVuRight!!,
                sideInVuLeft!!, sideInVuRight!!, sideOutVuLeft!!, sideOutVuRight!!
            )
        }

        // Looks up the synthetic constructor that takes the sixteen ints, the mask and a
        // DefaultConstructorMarker; concurrent first calls may each do the lookup before one of
        // them stores it.
        val localConstructor = constructorRef ?: HLSoundChainPreBusVU::class.java
            .getDeclaredConstructor(
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also {
                constructorRef = it
            }

        // mask0 tells the constructor which parameters to replace with their declared defaults,
        // and the final null fills the marker slot.
        return localConstructor.newInstance(
            eqInVuLeft, eqInVuRight, eqOutVuLeft, eqOutVuRight,
            compressInVuLeft, compressInVuRight, compressOutVuLeft, compressOutVuRight,
            deesserInVuLeft, deesserInVuRight, deesserOutVuLeft, deesserOutVuRight,
            sideInVuLeft, sideInVuRight, sideOutVuLeft, sideOutVuRight, mask0, null
        )
    }

    override fun toJson(writer: JsonWriter, value_: HLSoundChainPreBusVU?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Every member is written, in the same order as the options table, so the output never
        // omits defaulted values; a null value is refused above rather than written as JSON null.
        writer.beginObject()
        writer.name("eqInVuLeft")
        intAdapter.toJson(writer, value_.eqInVuLeft)
        writer.name("eqInVuRight")
        intAdapter.toJson(writer, value_.eqInVuRight)
        writer.name("eqOutVuLeft")
        intAdapter.toJson(writer, value_.eqOutVuLeft)
        writer.name("eqOutVuRight")
        intAdapter.toJson(writer, value_.eqOutVuRight)
        writer.name("compressInVuLeft")
        intAdapter.toJson(writer, value_.compressInVuLeft)
        writer.name("compressInVuRight")
        intAdapter.toJson(writer, value_.compressInVuRight)
        writer.name("compressOutVuLeft")
        intAdapter.toJson(writer, value_.compressOutVuLeft)
        writer.name("compressOutVuRight")
        intAdapter.toJson(writer, value_.compressOutVuRight)
        writer.name("deesserInVuLeft")
        intAdapter.toJson(writer, value_.deesserInVuLeft)
        writer.name("deesserInVuRight")
        intAdapter.toJson(writer, value_.deesserInVuRight)
        writer.name("deesserOutVuLeft")
        intAdapter.toJson(writer, value_.deesserOutVuLeft)
        writer.name("deesserOutVuRight")
        intAdapter.toJson(writer, value_.deesserOutVuRight)
        writer.name("sideInVuLeft")
        intAdapter.toJson(writer, value_.sideInVuLeft)
        writer.name("sideInVuRight")
        intAdapter.toJson(writer, value_.sideInVuRight)
        writer.name("sideOutVuLeft")
        intAdapter.toJson(writer, value_.sideOutVuLeft)
        writer.name("sideOutVuRight")
        intAdapter.toJson(writer, value_.sideOutVuRight)
        writer.endObject()
    }
}
