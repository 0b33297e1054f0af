/*
 * Converts MusicStyleRuntimeData to and from a JSON object whose one key is musicStyle. The nested
 * entity is handled by an adapter obtained from the given Moshi instance.
 */
package com.syralix.larkc1.c6201.state

import com.syralix.protocol.core.sound.data.HLMusicStyleEntity
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MusicStyleRuntimeDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MusicStyleRuntimeData>() {

    private val options: JsonReader.Options = JsonReader.Options.of("musicStyle")

    private val hLMusicStyleEntityAdapter: JsonAdapter<HLMusicStyleEntity> = moshi.adapter(
        HLMusicStyleEntity::class.java, emptySet(), "musicStyle"
    )

    override fun toString(): String = "GeneratedJsonAdapter(MusicStyleRuntimeData)"

    override fun fromJson(reader: JsonReader): MusicStyleRuntimeData {
        var musicStyle: HLMusicStyleEntity? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, 0 for musicStyle, or -1 for any other
            // key, which is skipped together with its value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null throws here, and a missing key throws below, so a parsed
                // object always carries a style.
                0 -> musicStyle = hLMusicStyleEntityAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("musicStyle", "musicStyle", reader)
            }
        }
        reader.endObject()

        return MusicStyleRuntimeData(
            musicStyle ?: throw Util.missingProperty("musicStyle", "musicStyle", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: MusicStyleRuntimeData?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("musicStyle")
        hLMusicStyleEntityAdapter.toJson(writer, value_.musicStyle)
        writer.endObject()
    }
}
