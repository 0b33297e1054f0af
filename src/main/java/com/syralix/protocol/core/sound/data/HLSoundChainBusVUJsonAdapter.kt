/*
 * Converts HLSoundChainBusVU to and from a JSON object of twenty integer fields through Moshi.
 * fromJson matches each key to its index in options, reads the value with the one shared
 * intAdapter and clears that index's bit in mask0. When every bit is cleared it calls the primary
 * constructor directly. Otherwise it calls a reflected constructor, cached in constructorRef, that
 * also takes the mask, so each field that never appeared gets its default. toJson always writes
 * all twenty fields in the same order as options.
 */
package com.syralix.protocol.core.sound.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class HLSoundChainBusVUJsonAdapter(moshi: Moshi) : JsonAdapter<HLSoundChainBusVU>() {
    /**
     * Each key's position in this list is the index selectName returns, and that index picks the
     * when branch and the mask bit, so inserting or reordering names must be mirrored in both
     * places.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("compressInVuLeft", "compressInVuRight",
        "compressOutVuLeft", "compressOutVuRight", "eqInVuLeft", "eqInVuRight",
        "eqOutVuLeft", "eqOutVuRight", "distortionInVuLeft", "distortionInVuRight",
        "distortionOutVuLeft", "distortionOutVuRight", "mseqInVuLeft", "mseqInVuRight",
        "mseqOutVuLeft", "mseqOutVuRight", "limiterInVuLeft", "limiterInVuRight",
        "limiterOutVuLeft", "limiterOutVuRight")

    /**
     * A single primitive-int adapter serves all twenty fields; the name argument is the first
     * field's.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "compressInVuLeft")

    @Volatile
    private var constructorRef: Constructor<HLSoundChainBusVU>? = null

    override fun toString(): String = "GeneratedJsonAdapter(HLSoundChainBusVU)"

    override fun fromJson(reader: JsonReader): HLSoundChainBusVU {
        // Zero is only a placeholder for a field that never appears in the JSON: the mask passed
        // to the slow-path constructor marks that slot, so the placeholder is not taken as the
        // field's value.
        var compressInVuLeft: Int? = 0
        var compressInVuRight: Int? = 0
        var compressOutVuLeft: Int? = 0
        var compressOutVuRight: Int? = 0
        var eqInVuLeft: Int? = 0
        var eqInVuRight: Int? = 0
        var eqOutVuLeft: Int? = 0
        var eqOutVuRight: Int? = 0
        var distortionInVuLeft: Int? = 0
        var distortionInVuRight: Int? = 0
        var distortionOutVuLeft: Int? = 0
        var distortionOutVuRight: Int? = 0
        var mseqInVuLeft: Int? = 0
        var mseqInVuRight: Int? = 0
        var mseqOutVuLeft: Int? = 0
        var mseqOutVuRight: Int? = 0
        var limiterInVuLeft: Int? = 0
        var limiterInVuRight: Int? = 0
        var limiterOutVuLeft: Int? = 0
        var limiterOutVuRight: Int? = 0
        // All 32 bits start set. Bit i means the field at options index i has not been read yet:
        // index 0 uses 1, index 19 uses 524288 (1 shl 19).
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for any key not in the list.
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown key and its whole value, including a nested object or array, are
                    // consumed and ignored, so extra fields do not fail the decode.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null does not leave the placeholder in place; it raises an
                    // error that names the field. If a key appears twice, the later value wins,
                    // and clearing the bit again changes nothing.
                    compressInVuLeft = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("compressInVuLeft",
                        "compressInVuLeft", reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    compressInVuRight = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("compressInVuRight",
                        "compressInVuRight", reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    compressOutVuLeft = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("compressOutVuLeft",
                        "compressOutVuLeft", reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    compressOutVuRight = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("compressOutVuRight",
                        "compressOutVuRight", reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    eqInVuLeft = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("eqInVuLeft",
                        "eqInVuLeft", reader)
                    mask0 = mask0 and 16.inv()
                }
                5 -> {
                    eqInVuRight = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("eqInVuRight",
                        "eqInVuRight", reader)
                    mask0 = mask0 and 32.inv()
                }
                6 -> {
                    eqOutVuLeft = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("eqOutVuLeft",
                        "eqOutVuLeft", reader)
                    mask0 = mask0 and 64.inv()
                }
                7 -> {
                    eqOutVuRight = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("eqOutVuRight",
                        "eqOutVuRight", reader)
                    mask0 = mask0 and 128.inv()
                }
                8 -> {
                    distortionInVuLeft = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("distortionInVuLeft",
                        "distortionInVuLeft", reader)
                    mask0 = mask0 and 256.inv()
                }
                9 -> {
                    distortionInVuRight = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("distortionInVuRight",
                        "distortionInVuRight", reader)
                    mask0 = mask0 and 512.inv()
                }
                10 -> {
                    distortionOutVuLeft = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("distortionOutVuLeft",
                        "distortionOutVuLeft", reader)
                    mask0 = mask0 and 1024.inv()
                }
                11 -> {
                    distortionOutVuRight = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("distortionOutVuRight",
                        "distortionOutVuRight", reader)
                    mask0 = mask0 and 2048.inv()
                }
                12 -> {
                    mseqInVuLeft = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mseqInVuLeft",
                        "mseqInVuLeft", reader)
                    mask0 = mask0 and 4096.inv()
                }
                13 -> {
                    mseqInVuRight = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mseqInVuRight",
                        "mseqInVuRight", reader)
                    mask0 = mask0 and 8192.inv()
                }
                14 -> {
                    mseqOutVuLeft = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mseqOutVuLeft",
                        "mseqOutVuLeft", reader)
                    mask0 = mask0 and 16384.inv()
                }
                15 -> {
                    mseqOutVuRight = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mseqOutVuRight",
                        "mseqOutVuRight", reader)
                    mask0 = mask0 and 32768.inv()
                }
                16 -> {
                    limiterInVuLeft = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("limiterInVuLeft",
                        "limiterInVuLeft", reader)
                    mask0 = mask0 and 65536.inv()
                }
                17 -> {
                    limiterInVuRight = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("limiterInVuRight",
                        "limiterInVuRight", reader)
                    mask0 = mask0 and 131072.inv()
                }
                18 -> {
                    limiterOutVuLeft = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("limiterOutVuLeft",
                        "limiterOutVuLeft", reader)
                    mask0 = mask0 and 262144.inv()
                }
                19 -> {
                    limiterOutVuRight = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("limiterOutVuRight",
                        "limiterOutVuRight", reader)
                    mask0 = mask0 and 524288.inv()
                }
            }
        }
        reader.endObject()
        // 0xFFF00000 has only the upper 12 bits set, so equality means all twenty low bits were
        // cleared and every field was present. For example, if only eqInVuLeft (index 4) is
        // absent, bit 16 stays set, mask0 is -1048560, and the slow path runs.
        if (mask0 == 0xFFF00000.toInt()) {
            // All parameters set - using fast constructor
            return HLSoundChainBusVU(
                compressInVuLeft!!,
                compressInVuRight!!,
                compressOutVuLeft!!,
                compressOutVuRight!!,
                eqInVuLeft!!,
                eqInVuRight!!,
                eqOutVuLeft!!,
                eqOutVuRight!!,
                distortionInVuLeft!!,
                distortionInVuRight!!,
                distortionOutVuLeft!!,
                distortionOutVuRight!!,
                mseqInVuLeft!!,
                mseqInVuRight!!,
                mseqOutVuLeft!!,
                mseqOutVuRight!!,
                limiterInVuLeft!!,
                limiterInVuRight!!,
                limiterOutVuLeft!!,
                limiterOutVuRight!!)
        } else {
            // Some parameters are not set - using default constructor
            val localConstructor: Constructor<HLSoundChainBusVU> = this.constructorRef ?: HLSoundChainBusVU::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The constructor is passed the twenty values, then mask0 so it can pick defaults for
            // the still-set bits, then null for the marker parameter that only identifies this
            // constructor's signature.
            return localConstructor.newInstance(
                compressInVuLeft, compressInVuRight,
                compressOutVuLeft, compressOutVuRight,
                eqInVuLeft, eqInVuRight,
                eqOutVuLeft, eqOutVuRight,
                distortionInVuLeft, distortionInVuRight,
                distortionOutVuLeft, distortionOutVuRight,
                mseqInVuLeft, mseqInVuRight,
                mseqOutVuLeft, mseqOutVuRight,
                limiterInVuLeft, limiterInVuRight,
                limiterOutVuLeft, limiterOutVuRight,
                mask0, null)
        }
    }

    /**
     * Without a null check the first property access would fail, so a null value is rejected up
     * front with a message pointing to nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: HLSoundChainBusVU?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        // Absent and default values are not treated specially: every property is written, so
        // decoding this output always takes the direct-constructor path.
        writer.beginObject()
        writer.name("compressInVuLeft")
        intAdapter.toJson(writer, value_.compressInVuLeft)
        writer.name("compressInVuRight")
        intAdapter.toJson(writer, value_.compressInVuRight)
        writer.name("compressOutVuLeft")
        intAdapter.toJson(writer, value_.compressOutVuLeft)
        writer.name("compressOutVuRight")
        intAdapter.toJson(writer, value_.compressOutVuRight)
        writer.name("eqInVuLeft")
        intAdapter.toJson(writer, value_.eqInVuLeft)
        writer.name("eqInVuRight")
        intAdapter.toJson(writer, value_.eqInVuRight)
        writer.name("eqOutVuLeft")
        intAdapter.toJson(writer, value_.eqOutVuLeft)
        writer.name("eqOutVuRight")
        intAdapter.toJson(writer, value_.eqOutVuRight)
        writer.name("distortionInVuLeft")
        intAdapter.toJson(writer, value_.distortionInVuLeft)
        writer.name("distortionInVuRight")
        intAdapter.toJson(writer, value_.distortionInVuRight)
        writer.name("distortionOutVuLeft")
        intAdapter.toJson(writer, value_.distortionOutVuLeft)
        writer.name("distortionOutVuRight")
        intAdapter.toJson(writer, value_.distortionOutVuRight)
        writer.name("mseqInVuLeft")
        intAdapter.toJson(writer, value_.mseqInVuLeft)
        writer.name("mseqInVuRight")
        intAdapter.toJson(writer, value_.mseqInVuRight)
        writer.name("mseqOutVuLeft")
        intAdapter.toJson(writer, value_.mseqOutVuLeft)
        writer.name("mseqOutVuRight")
        intAdapter.toJson(writer, value_.mseqOutVuRight)
        writer.name("limiterInVuLeft")
        intAdapter.toJson(writer, value_.limiterInVuLeft)
        writer.name("limiterInVuRight")
        intAdapter.toJson(writer, value_.limiterInVuRight)
        writer.name("limiterOutVuLeft")
        intAdapter.toJson(writer, value_.limiterOutVuLeft)
        writer.name("limiterOutVuRight")
        intAdapter.toJson(writer, value_.limiterOutVuRight)
        writer.endObject()
    }
}
