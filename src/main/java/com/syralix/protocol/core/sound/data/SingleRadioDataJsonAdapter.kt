/*
 * Maps SingleRadioData to and from a JSON object with a single "data" key and hands the number to
 * Moshi's Int adapter. fromJson reads every key and keeps the last "data" value. It skips unknown
 * keys and falls back to 1 when "data" is absent. A JSON null for "data" throws.
 */
package com.syralix.protocol.core.sound.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class SingleRadioDataJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SingleRadioData>() {
    /**
     * selectName returns index 0 for "data" and -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("data")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java,
        emptySet(), "data"
    )

    override fun toString(): String = "GeneratedJsonAdapter(SingleRadioData)"

    override fun fromJson(reader: JsonReader): SingleRadioData {
        var data: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> data = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_",
                        "data", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An absent key gives the constructor's default, so {} decodes to data = 1.
        return SingleRadioData(
                data = data ?: 1
        )
    }

    /**
     * A null value throws, and a non-null value always writes the "data" key.
     */
    override fun toJson(writer: JsonWriter, value_: SingleRadioData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        this.intAdapter.toJson(writer, value_.data)
        writer.endObject()
    }
}
