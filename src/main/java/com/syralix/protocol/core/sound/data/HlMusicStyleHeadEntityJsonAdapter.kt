/*
 * Converts the music style header to and from JSON objects with three string keys. Reading records
 * which keys appeared in a bit mask. If all three appeared it calls the plain constructor;
 * otherwise it calls a reflective constructor that fills the missing fields with their defaults.
 * Writing always emits all three keys in a fixed order.
 */
package com.syralix.protocol.core.sound.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class HlMusicStyleHeadEntityJsonAdapter(
    moshi: Moshi
) : JsonAdapter<HlMusicStyleHeadEntity>() {
    /**
     * The index order here is what selectName returns, so it must match the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "musicStyleId",
        "musicStyleName",
        "userIdMd5",
        )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "musicStyleId"
    )

    /**
     * Caches the defaults constructor after its first lookup; concurrent first calls may each look
     * it up, which only repeats work.
     */
    @Volatile
    private var constructorRef: Constructor<HlMusicStyleHeadEntity>? = null

    override fun fromJson(reader: JsonReader): HlMusicStyleHeadEntity {
        var musicStyleId: String? = null
        var musicStyleName: String? = null
        var userIdMd5: String? = null

        // Starts with every bit set, and each key read clears its own bit, so a bit still set
        // means that parameter takes its default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null throws here rather than falling back to the default
                    // value.
                    musicStyleId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("musicStyleId",
                        "musicStyleId", reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    musicStyleName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("musicStyleName",
                        "musicStyleName", reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    userIdMd5 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userIdMd5",
                        "userIdMd5", reader)
                    mask0 = mask0 and 4.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // This mask means the three low bits are cleared, so every key was present. For example,
        // if only musicStyleId was read, the mask is 0xfffffffe; bits 1 and 2 stay set, so the
        // name and userIdMd5 come out as empty strings through the reflective path.
        return if (mask0 == 0xfffffff8.toInt()) {
            // All parameters with default values are present, constructor will not use the mask.
            @Suppress("UNCHECKED_CAST")
            HlMusicStyleHeadEntity(
                musicStyleId = musicStyleId as String,
                musicStyleName = musicStyleName as String,
                userIdMd5 = userIdMd5 as String)
        } else {
            // Reflectively invoke the synthetic defaults constructor.
            @Suppress("UNCHECKED_CAST")
            (constructorRef ?: HlMusicStyleHeadEntity::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it
            }).newInstance(musicStyleId, musicStyleName, userIdMd5, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: HlMusicStyleHeadEntity?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("musicStyleId")
        stringAdapter.toJson(writer, value.musicStyleId)
        writer.name("musicStyleName")
        stringAdapter.toJson(writer, value.musicStyleName)
        writer.name("userIdMd5")
        stringAdapter.toJson(writer, value.userIdMd5)
        writer.endObject()
    }

    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("HlMusicStyleHeadEntity").append(')')
    }
}
