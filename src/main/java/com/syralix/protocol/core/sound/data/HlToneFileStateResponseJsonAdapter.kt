/*
 * Converts HlToneFileStateResponse to and from a JSON object with the single key "toneFileInfos"
 * through Moshi. fromJson skips unknown keys. If the list is present it calls the primary
 * constructor; if not, it calls a cached reflective constructor that applies the default empty
 * list. toJson always writes the list.
 */
package com.syralix.protocol.core.sound.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class HlToneFileStateResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<HlToneFileStateResponse>() {
    /**
     * Caches the reflective defaults constructor after its first lookup, and volatile makes the
     * cached value visible across threads.
     */
    @Volatile
    private var constructorRef: Constructor<HlToneFileStateResponse>? = null

    /**
     * The single name maps to index 0 in the branch below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("toneFileInfos")

    private val listOfHlAgreeToneFileAppEntityAdapter: JsonAdapter<List<HlAgreeToneFileAppEntity>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                HlAgreeToneFileAppEntity::class.java,
            ),
            emptySet(),
            "toneFileInfos",
        )

    override fun toString(): String = buildString(45) { append("GeneratedJsonAdapter(").append("HlToneFileStateResponse").append(')') }

    override fun fromJson(reader: JsonReader): HlToneFileStateResponse {
        var toneFileInfos_: List<HlAgreeToneFileAppEntity>? = null
        // Bit 0 stays set while toneFileInfos has not been read.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null throws instead of taking the default empty list.
                    toneFileInfos_ =
                        listOfHlAgreeToneFileAppEntityAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("toneFileInfos", "toneFileInfos", reader)
                    // With only one key, the mask is set straight to the value that has bit 0
                    // cleared.
                    mask0 = 0xfffffffe.toInt()
                }
            }
        }
        reader.endObject()
        // A mask of 0xfffffffe means the list was read. Otherwise the mask is still -1 and the
        // constructor applies the default.
        return if (mask0 == 0xfffffffe.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            HlToneFileStateResponse(
                toneFileInfos = toneFileInfos_!!,
            )
        } else {
            val localConstructor: Constructor<HlToneFileStateResponse> =
                this.constructorRef ?:
                    HlToneFileStateResponse::class.java.getDeclaredConstructor(
                        List::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER,
                    ).also { this.constructorRef = it }
            // toneFileInfos_ can be null here, but the set bit 0 makes the constructor use the
            // default instead. The trailing null fills the marker parameter.
            localConstructor.newInstance(
                toneFileInfos_,
                mask0,
                null,
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value_: HlToneFileStateResponse?,
    ) {
        // A null value is rejected rather than written as JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("toneFileInfos")
        listOfHlAgreeToneFileAppEntityAdapter.toJson(writer, value_.toneFileInfos)
        writer.endObject()
    }
}
