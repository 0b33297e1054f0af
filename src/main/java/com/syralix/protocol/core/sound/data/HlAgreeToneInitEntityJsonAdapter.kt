/*
 * Moshi adapter that reads and writes HlAgreeToneInitEntity as a JSON object with integer keys
 * toneId and fileSize. fromJson clears one bit in mask0 for each key it reads and skips unknown
 * keys. It then builds the entity directly when both keys were seen, or else through a reflective
 * defaults constructor cached in constructorRef. toJson writes both fields in a fixed order.
 */
package com.syralix.protocol.core.sound.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class HlAgreeToneInitEntityJsonAdapter(
    moshi: Moshi
) : JsonAdapter<HlAgreeToneInitEntity>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "toneId",
        "fileSize"
    )

    /**
     * One non-null Int adapter is shared by both keys.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
            emptySet(), "toneId")

    @Volatile
    private var constructorRef: Constructor<HlAgreeToneInitEntity>? = null

    override fun toString(): String = "GeneratedJsonAdapter(HlAgreeToneInitEntity)"

    override fun fromJson(reader: JsonReader): HlAgreeToneInitEntity {
        // These are placeholders: each is replaced by a read value or, through the mask, by the
        // class default.
        var toneId: Int? = 0
        var fileSize: Int? = 0
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null fails here with unexpectedNull rather than leaving the default
                    // in place.
                    toneId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("toneId",
                            "toneId", reader)
                    // A repeated key clears the same bit again, and its last value wins.
                    mask0 = mask0 and (0x1.inv())
                }
                1 -> {
                    fileSize = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fileSize",
                            "fileSize", reader)
                    mask0 = mask0 and (0x2.inv())
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Taken only when both bit 0x1 and bit 0x2 have been cleared.
        if (mask0 == 0xfffffffc.toInt()) {
            return HlAgreeToneInitEntity(
                toneId!!,
                fileSize!!
            )
        }
        // With only fileSize present, mask0 is 0xfffffffd, so toneId falls back to its default of
        // 0.
        val localConstructor = this.constructorRef ?:
                HlAgreeToneInitEntity::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it
        }
        return localConstructor.newInstance(
            toneId,
            fileSize,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: HlAgreeToneInitEntity?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("toneId")
        intAdapter.toJson(writer, value_.toneId)
        writer.name("fileSize")
        intAdapter.toJson(writer, value_.fileSize)
        writer.endObject()
    }
}
