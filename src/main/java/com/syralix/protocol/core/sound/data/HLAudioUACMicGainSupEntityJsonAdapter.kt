/*
 * Reads and writes HLAudioUACMicGainSupEntity as JSON with the single key txGain. fromJson keeps a
 * bit mask of which constructor parameters it found. When txGain is present, it calls the primary
 * constructor. Otherwise it looks up the default-argument constructor by reflection once and
 * caches it in constructorRef. It then passes the mask so that Kotlin fills in the default.
 */
package com.syralix.protocol.core.sound.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("NullableProblems")
class HLAudioUACMicGainSupEntityJsonAdapter(
    moshi: Moshi
) : JsonAdapter<HLAudioUACMicGainSupEntity>() {
    private val options: JsonReader.Options = JsonReader.Options.of("txGain")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType!!, setOf(), "txGain"
    )

    @Volatile
    private var constructorRef: Constructor<HLAudioUACMicGainSupEntity>? = null

    override fun fromJson(reader: JsonReader): HLAudioUACMicGainSupEntity {
        var txGain: Int = 0
        // All bits set means every parameter is still missing; bit 0 stands for txGain.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values instead of being
                    // rejected.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for txGain throws instead of falling back to the default.
                    txGain = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "txGain",
                        "txGain", reader
                    )
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
            }
        }
        reader.endObject()
        // -2 means only bit 0 is cleared, so txGain was read, as for {"txGain":5}.
        if (mask0 == 0xfffffffe.toInt()) {
            return HLAudioUACMicGainSupEntity(
                txGain = txGain
            )
        }
        // For {} the mask stays -1, so the default constructor receives mask -1 and sets txGain to
        // 0.
        val constructorRef =
            this.constructorRef ?: HLAudioUACMicGainSupEntity::class.java.getDeclaredConstructor(
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        return constructorRef.newInstance(
            txGain,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: HLAudioUACMicGainSupEntity?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("txGain")
        intAdapter.toJson(writer, value_.txGain)
        writer.endObject()
    }

    override fun toString(): String =
        StringBuilder(48) .append("GeneratedJsonAdapter(").append("HLAudioUACMicGainSupEntity").append(')')
            .toString()
}
