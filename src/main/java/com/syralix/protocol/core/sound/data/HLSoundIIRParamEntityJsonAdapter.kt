/*
 * Converts HLSoundIIRParamEntity to and from a JSON object keyed enable, filterType, gain, f0, fs,
 * qVal and slope. Reading records in a bit mask which keys appeared; with all seven present it
 * calls the primary constructor, otherwise it calls the Kotlin default-argument constructor
 * through reflection so absent properties receive the data class defaults. Writing emits all seven
 * keys every time.
 */
package com.syralix.protocol.core.sound.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class HLSoundIIRParamEntityJsonAdapter(
  moshi: Moshi
) : JsonAdapter<HLSoundIIRParamEntity>() {
    /**
     * Each name's position here is the index selectName returns, so it must match the when
     * branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("enable", "filterType", "gain",
            "f0", "fs", "qVal", "slope")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet(), "enable")

    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType,
            emptySet(), "gain")

    @Volatile
    private var constructorRef: Constructor<HLSoundIIRParamEntity>? = null

    override fun toString(): String = "GeneratedJsonAdapter(HLSoundIIRParamEntity)"

    override fun fromJson(reader: JsonReader): HLSoundIIRParamEntity {
        reader.beginObject()
        // All bits start set; each recognized key clears its own bit (enable bit 0 up to slope bit
        // 6), so a bit still set marks a property absent from the JSON.
        var mask0 = -1
        var enable: Int = 0
        // These zeros are only placeholders: for an absent key the default-argument constructor
        // ignores them and applies the class default, such as 4 here.
        var filterType: Int = 0
        var gain: Float = 0f
        var f0: Float = 0f
        var fs: Float = 0f
        var qVal: Float = 0f
        var slope: Int = 0
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for a non-null property throws the exception built by
                    // Util.unexpectedNull; a repeated key simply overwrites the earlier value.
                    enable = this.intAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("enable", "enable", reader)
                    mask0 = mask0 and (1.inv())
                }
                1 -> {
                    filterType = this.intAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("filterType", "filterType", reader)
                    mask0 = mask0 and (2.inv())
                }
                2 -> {
                    gain = this.floatAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("gain", "gain", reader)
                    mask0 = mask0 and (4.inv())
                }
                3 -> {
                    f0 = this.floatAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("f0", "f0", reader)
                    mask0 = mask0 and (8.inv())
                }
                4 -> {
                    fs = this.floatAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("fs", "fs", reader)
                    mask0 = mask0 and (16.inv())
                }
                5 -> {
                    qVal = this.floatAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("qVal", "qVal", reader)
                    mask0 = mask0 and (32.inv())
                }
                6 -> {
                    slope = this.intAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("slope", "slope", reader)
                    mask0 = mask0 and (64.inv())
                }
            }
        }
        reader.endObject()
        // -128 has every bit set except the low seven, meaning every key was seen. If fs is
        // missing, bit 4 stays set and mask0 is -112, so the reflective path runs and fs gets
        // 48000f.
        if (mask0 == -128) {
            return HLSoundIIRParamEntity(enable, filterType, gain, f0, fs, qVal, slope)
        } else {
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<HLSoundIIRParamEntity> =
                    this.constructorRef ?:
            HLSoundIIRParamEntity::class.java.getDeclaredConstructor(kotlin.Int::class.javaPrimitiveType, kotlin.Int::class.javaPrimitiveType, kotlin.Float::class.javaPrimitiveType, kotlin.Float::class.javaPrimitiveType, kotlin.Float::class.javaPrimitiveType, kotlin.Float::class.javaPrimitiveType, kotlin.Int::class.javaPrimitiveType, kotlin.Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            return localConstructor.newInstance(
                enable,
                filterType,
                gain,
                f0,
                fs,
                qVal,
                slope,
                mask0,  /* DefaultConstructorMarker */null)
        }
    }

    /**
     * Unlike fromJson, nothing depends on defaults here: every property is written, in the same
     * order as options.
     */
    override fun toJson(writer: JsonWriter, value_: HLSoundIIRParamEntity?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("enable")
        this.intAdapter.toJson(writer, value_.enable)
        writer.name("filterType")
        this.intAdapter.toJson(writer, value_.filterType)
        writer.name("gain")
        this.floatAdapter.toJson(writer, value_.gain)
        writer.name("f0")
        this.floatAdapter.toJson(writer, value_.f0)
        writer.name("fs")
        this.floatAdapter.toJson(writer, value_.fs)
        writer.name("qVal")
        this.floatAdapter.toJson(writer, value_.qVal)
        writer.name("slope")
        this.intAdapter.toJson(writer, value_.slope)
        writer.endObject()
    }
}
