/*
 * Converts HLWorkModeEntity to and from a JSON object with a single integer "workMode" field,
 * using Moshi. fromJson walks the object's names through options and clears bit 0 of mask0 when
 * workMode is read. It then calls the primary constructor directly when the field was present.
 * Otherwise it calls the synthetic defaults constructor through reflection, and the mask tells
 * that constructor to use the declared default. That constructor is looked up lazily and cached in
 * a volatile field shared by all calls. toJson rejects null and writes the one field.
 */
package com.syralix.protocol.core.sound.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class HLWorkModeEntityJsonAdapter(moshi: Moshi) : JsonAdapter<HLWorkModeEntity>() {
    private val options: JsonReader.Options = JsonReader.Options.of("workMode")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
            "workMode")

    @Volatile
    private var constructorRef: Constructor<HLWorkModeEntity>? = null

    override fun toString(): String = buildString(38) {
            append("GeneratedJsonAdapter(").append("HLWorkModeEntity").append(')')
        }

    override fun fromJson(reader: JsonReader): HLWorkModeEntity {
        var workMode: Int? = 0
        // Each set bit marks a constructor parameter not yet seen; -1 starts with every bit set.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    workMode = intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("workMode", "workMode", reader)

                    // Clearing bit 0 records that workMode came from the JSON.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffffe means bit 0 was cleared, so every parameter was supplied and no defaults are
        // needed.
        if (mask0 == 0xfffffffe.toInt()) {
            return HLWorkModeEntity(
                    workMode = workMode as Int
            )
        } else {
            // Missing properties fall back to the constructor defaults selected by the mask.
            val localConstructor: Constructor<HLWorkModeEntity> = this.constructorRef ?:
                    HLWorkModeEntity::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        // Concurrent first calls may each look up the constructor; any of the
                        // results is equivalent, so the last write wins harmlessly.
                        this.constructorRef = it
                    }
            // When workMode was absent, mask0 is still -1 and the placeholder 0 is replaced by the
            // default; null fills the marker slot.
            return localConstructor.newInstance(
                    workMode,
                    mask0,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: HLWorkModeEntity?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("workMode")
        intAdapter.toJson(writer, value_.workMode)
        writer.endObject()
    }
}
