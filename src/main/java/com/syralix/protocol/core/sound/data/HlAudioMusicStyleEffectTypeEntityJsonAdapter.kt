/*
 * Converts a music style effect entity to and from a JSON object with a single "type" key, passing
 * the enum value itself to a Moshi adapter for MusicStyleSetType. fromJson reads names in any
 * order, skips unknown keys and keeps a bit mask of which fields were seen. If "type" is present,
 * it calls the constructor directly. Otherwise it falls back to Kotlin's default-argument
 * constructor, found once by reflection, so the declared default type applies. toJson always
 * writes the one key.
 */
package com.syralix.protocol.core.sound.data

import com.syralix.protocol.core.sound.constant.DeviceControlConstant.MusicStyleSetType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class HlAudioMusicStyleEffectTypeEntityJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<HlAudioMusicStyleEffectTypeEntity>() {
    /**
     * The index of each name here is the branch number that selectName returns below, so adding a
     * key means adding a matching branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type")

    private val musicStyleSetTypeAdapter: JsonAdapter<MusicStyleSetType> =
        moshi.adapter<MusicStyleSetType>(
            MusicStyleSetType::class.java,
            emptySet(),
            "type",
        )

    @Volatile
    private var constructorRef: Constructor<HlAudioMusicStyleEffectTypeEntity>? = null

    override fun toString(): String =
        buildString(55) {
            append("GeneratedJsonAdapter(")
            append("HlAudioMusicStyleEffectTypeEntity")
            append(')')
        }

    override fun fromJson(reader: JsonReader): HlAudioMusicStyleEffectTypeEntity {
        reader.beginObject()
        // All bits start set, and each field that is read clears its own bit, so a bit still set
        // means "use the declared default".
        var mask0 = -1

        var type: MusicStyleSetType? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null for "type" throws rather than falling back to the
                    // default.
                    type = musicStyleSetTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "type",
                        "type",
                        reader,
                    )
                    mask0 = mask0 and 0x00_00_00_01.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The value of an unknown key is consumed whole, nested objects included, so
                    // the loop stays aligned on the next name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The value 0xfffffffe means bit 0 was cleared, so "type" was read and can be passed
        // straight in.
        return if (mask0 == 0xff_ff_ff_fe.toInt()) {
            HlAudioMusicStyleEffectTypeEntity(
                type = type!!,
            )
        } else {
            // Kotlin's default constructor takes the mask and a marker after the real parameters;
            // mask bit 0 still set tells it to ignore the null type and use the default.
            val localConstructor: Constructor<HlAudioMusicStyleEffectTypeEntity> =
                this.constructorRef ?: HlAudioMusicStyleEffectTypeEntity::class.java.getDeclaredConstructor(
                    MusicStyleSetType::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorRef = it }
            localConstructor.newInstance(
                type,
                mask0,
                null,
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value_: HlAudioMusicStyleEffectTypeEntity?,
    ) {
        // Null values are rejected here, so callers that may pass null must wrap this adapter with
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        musicStyleSetTypeAdapter.toJson(writer, value_.type)

        writer.endObject()
    }
}
