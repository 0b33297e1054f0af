/*
 * Converts HlAgreeToneEntityContent to and from JSON with Moshi, using the fields toneId, seq,
 * length and data. fromJson reads the names in any order and clears one mask bit for each
 * defaulted int that it reads. data has no default, so it is tracked only by null. If all three
 * ints were read, fromJson calls the primary constructor. Otherwise it calls a reflective defaults
 * constructor, which it caches in a volatile field. toJson writes all four fields in a fixed
 * order.
 */
package com.syralix.protocol.core.sound.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class HlAgreeToneEntityContentJsonAdapter(moshi: Moshi) : JsonAdapter<HlAgreeToneEntityContent>() {
    private val options: JsonReader.Options = JsonReader.Options.of("toneId", "seq", "length",
            "data")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
            "toneId")

    private val byteArrayAdapter: JsonAdapter<ByteArray> = moshi.adapter(ByteArray::class.java,
            emptySet(), "data")

    @Volatile
    private var constructorRef: Constructor<HlAgreeToneEntityContent>? = null

    override fun toString(): String = buildString(46) {
            append("GeneratedJsonAdapter(").append("HlAgreeToneEntityContent").append(')')
        }

    override fun fromJson(reader: JsonReader): HlAgreeToneEntityContent {
        var toneId: Int? = 0
        var seq: Int? = 0
        var length: Int? = 0
        var data: ByteArray? = null
        // Bits 0, 1 and 2 stand for toneId, seq and length; a set bit means "use the declared
        // default".
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    toneId = intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("toneId", "toneId", reader)

                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    seq = intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("seq", "seq", reader)

                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    length = intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("length", "length", reader)

                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    data = byteArrayAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("data_", "data", reader)

                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff8 has bits 0 to 2 cleared, meaning toneId, seq and length were all present.
        if (mask0 == 0xfffffff8.toInt()) {
            return HlAgreeToneEntityContent(
                    toneId = toneId as Int,
                    seq = seq as Int,
                    length = length as Int,
                    data = data ?: throw Util.missingProperty("data_", "data", reader)
            )
        } else {
            // Missing properties fall back to the constructor defaults selected by the mask.
            val localConstructor: Constructor<HlAgreeToneEntityContent> = this.constructorRef ?:
                    HlAgreeToneEntityContent::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                            ByteArray::class.java, Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it
                    }
            // Example: JSON holding only data leaves mask0 at -1, so the placeholder zeros are
            // replaced by the defaults, giving toneId 0, seq 1 and length 1.
            return localConstructor.newInstance(
                    toneId,
                    seq,
                    length,
                    data ?: throw Util.missingProperty("data_", "data", reader),
                    mask0,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: HlAgreeToneEntityContent?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("toneId")
        intAdapter.toJson(writer, value_.toneId)
        writer.name("seq")
        intAdapter.toJson(writer, value_.seq)
        writer.name("length")
        intAdapter.toJson(writer, value_.length)
        writer.name("data")
        byteArrayAdapter.toJson(writer, value_.data)
        writer.endObject()
    }
}
