/*
 * Moshi adapter that reads and writes HlAgreeToneFileWriteDoneEntity as a JSON object with integer
 * keys toneId and crc16. fromJson records which keys were seen as cleared bits in mask0. The mask
 * picks the direct constructor when both keys were seen, or else a reflective defaults constructor
 * that is cached in constructorRef. toJson writes both fields in a fixed order.
 */
package com.syralix.protocol.core.sound.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class HlAgreeToneFileWriteDoneEntityJsonAdapter(
    moshi: Moshi
) : JsonAdapter<HlAgreeToneFileWriteDoneEntity>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "toneId",
        "crc16"
    )

    /**
     * One non-null Int adapter handles both keys.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
            emptySet(), "toneId")

    @Volatile
    private var constructorRef: Constructor<HlAgreeToneFileWriteDoneEntity>? = null

    override fun toString(): String = "GeneratedJsonAdapter(HlAgreeToneFileWriteDoneEntity)"

    override fun fromJson(reader: JsonReader): HlAgreeToneFileWriteDoneEntity {
        // These are placeholders only: a read overwrites them, or the mask tells the defaults
        // constructor to ignore them.
        var toneId: Int? = 0
        var crc16: Int? = 0
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null here is rejected with unexpectedNull instead of falling back to
                    // the default.
                    toneId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("toneId",
                            "toneId", reader)
                    // The bit is cleared only after a successful read, so a repeated key leaves
                    // the mask unchanged and keeps the last value.
                    mask0 = mask0 and (0x1.inv())
                }
                1 -> {
                    crc16 = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("crc16",
                            "crc16", reader)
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
        // 0xfffffffc means bits 0x1 and 0x2 are both cleared, so both keys were present.
        if (mask0 == 0xfffffffc.toInt()) {
            return HlAgreeToneFileWriteDoneEntity(
                toneId!!,
                crc16!!
            )
        }
        // If only toneId is present, mask0 is 0xfffffffe, and the constructor gives crc16 its
        // default of 0.
        val localConstructor = this.constructorRef ?:
                HlAgreeToneFileWriteDoneEntity::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it
        }
        return localConstructor.newInstance(
            toneId,
            crc16,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: HlAgreeToneFileWriteDoneEntity?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("toneId")
        intAdapter.toJson(writer, value_.toneId)
        writer.name("crc16")
        intAdapter.toJson(writer, value_.crc16)
        writer.endObject()
    }
}
