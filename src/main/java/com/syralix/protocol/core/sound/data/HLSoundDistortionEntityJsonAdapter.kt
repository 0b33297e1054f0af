/*
 * Converts HLSoundDistortionEntity to and from a JSON object that holds ctrlEntity and six float
 * gains. ctrlEntity goes through Moshi's adapter for HLSoundParamEntity, and all gains share one
 * Float adapter; both adapters are fetched once at construction. fromJson collects values into
 * locals while a bit mask records which keys appeared. It then calls either the plain constructor
 * or a cached defaults constructor. toJson writes every field in a fixed order.
 */
package com.syralix.protocol.core.sound.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class HLSoundDistortionEntityJsonAdapter(
    moshi: Moshi
) : JsonAdapter<HLSoundDistortionEntity>() {
    /**
     * selectName returns a key's index in this list, so the order here must match the when
     * branches in fromJson and the mask bit each branch clears.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("ctrlEntity",
            "inputGain", "outGain", "gru1Gain", "gru2Gain", "expGain", "valveGain")

    private val hLSoundParamEntityAdapter: JsonAdapter<HLSoundParamEntity> =
            moshi.adapter(HLSoundParamEntity::class.java, emptySet(), "ctrlEntity")

    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType,
            emptySet(), "inputGain")

    @Volatile
    private var constructorRef: Constructor<HLSoundDistortionEntity>? = null

    /**
     * 45 is the exact result length: a 21-character prefix, the 23-character type name and the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("HLSoundDistortionEntity").append(')')
    }

    override fun fromJson(reader: JsonReader): HLSoundDistortionEntity {
        var ctrlEntity: HLSoundParamEntity? = null
        var inputGain: Float = 0f
        var outGain: Float = 0f
        var gru1Gain: Float = 0f
        var gru2Gain: Float = 0f
        var expGain: Float = 0f
        var valveGain: Float = 0f
        // Bit i stays set until key i of options is read. Starting from -1, reading all seven keys
        // clears bits 0 to 6 and leaves 0xffffff80.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null is never stored: Util.unexpectedNull builds the exception thrown
                    // for it, naming the key.
                    ctrlEntity = hLSoundParamEntityAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("ctrlEntity", "ctrlEntity", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    inputGain = floatAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("inputGain", "inputGain", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    outGain = floatAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("outGain", "outGain", reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    gru1Gain = floatAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("gru1Gain", "gru1Gain", reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    gru2Gain = floatAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("gru2Gain", "gru2Gain", reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    expGain = floatAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("expGain", "expGain", reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    valveGain = floatAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("valveGain", "valveGain", reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Every key was read, so the direct call applies and ctrlEntity!! cannot fail. A repeated
        // key clears the same bit again, and its last value wins.
        if (mask0 == 0xffffff80.toInt()) {
            // All parameters present, invoke the constructor.
            return HLSoundDistortionEntity(
                ctrlEntity!!,
                inputGain,
                outGain,
                gru1Gain,
                gru2Gain,
                expGain,
                valveGain
            )
        } else {
            // A missing key selects the constructor Kotlin generates for parameters with defaults,
            // which takes the mask and a marker; each set bit among bits 0 to 6 makes that
            // parameter use its default. Example: reading only ctrlEntity gives 0xfffffffe, so all
            // six gains take their defaults.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<HLSoundDistortionEntity> =
                this.constructorRef ?:
                    HLSoundDistortionEntity::class.java.getDeclaredConstructor(
                        HLSoundParamEntity::class.java, Float::class.javaPrimitiveType,
                        Float::class.javaPrimitiveType, Float::class.javaPrimitiveType,
                        Float::class.javaPrimitiveType, Float::class.javaPrimitiveType,
                        Float::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                    ).also {
                        this.constructorRef = it
                    }
            // A missing ctrlEntity arrives here as null and is replaced by its default because bit
            // 0 is still set; the trailing null fills the marker slot.
            return localConstructor.newInstance(
                ctrlEntity,
                inputGain,
                outGain,
                gru1Gain,
                gru2Gain,
                expGain,
                valveGain,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: HLSoundDistortionEntity?) {
        // Null is refused rather than written as JSON null; callers that need that wrap this
        // adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ctrlEntity")
        hLSoundParamEntityAdapter.toJson(writer, value_.ctrlEntity)
        writer.name("inputGain")
        floatAdapter.toJson(writer, value_.inputGain)
        writer.name("outGain")
        floatAdapter.toJson(writer, value_.outGain)
        writer.name("gru1Gain")
        floatAdapter.toJson(writer, value_.gru1Gain)
        writer.name("gru2Gain")
        floatAdapter.toJson(writer, value_.gru2Gain)
        writer.name("expGain")
        floatAdapter.toJson(writer, value_.expGain)
        writer.name("valveGain")
        floatAdapter.toJson(writer, value_.valveGain)
        writer.endObject()
    }
}
