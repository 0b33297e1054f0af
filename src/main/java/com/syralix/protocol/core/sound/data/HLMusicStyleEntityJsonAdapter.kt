/*
 * Reads and writes HLMusicStyleEntity as a JSON object with a required info key and an optional
 * coreInfo key, passing both values to the Moshi adapters for their types. Only coreInfo is
 * tracked in the presence mask, because info has no default. A missing info throws, and a missing
 * coreInfo is built through the defaults constructor.
 */
package com.syralix.protocol.core.sound.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class HLMusicStyleEntityJsonAdapter(moshi: Moshi) : JsonAdapter<HLMusicStyleEntity>() {
    /**
     * Index 0 is info and index 1 is coreInfo, and bit 1 of mask0 belongs to coreInfo.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("info", "coreInfo")

    private val hLMusicInfoAdapter: JsonAdapter<HLMusicInfo> = moshi.adapter(HLMusicInfo::class.java,
            emptySet(), "info")

    private val nullableHLMusicCoreInfoAdapter: JsonAdapter<HLMusicCoreInfo?> =
            moshi.adapter(HLMusicCoreInfo::class.java, emptySet(), "coreInfo")

    @Volatile
    private var constructorRef: Constructor<HLMusicStyleEntity>? = null

    /**
     * Capacity 40 is the exact length: 21 for "GeneratedJsonAdapter(", 18 for "HLMusicStyleEntity"
     * and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("HLMusicStyleEntity").append(')') }

    override fun fromJson(reader: JsonReader): HLMusicStyleEntity {
        var info: HLMusicInfo? = null
        var coreInfo: HLMusicCoreInfo? = null
        // Bit 0 is never cleared; info is checked separately because it is required.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // JSON null for info throws unexpectedNull here, while an absent info is
                    // reported after the loop by missingProperty.
                    info = hLMusicInfoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("info",
                            "info", reader)
                }

                1 -> {
                    coreInfo = nullableHLMusicCoreInfoAdapter.fromJson(reader)
                    // Clears bit 1 even when the value is JSON null, so an explicit null still
                    // takes the primary-constructor path.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }

                else -> { }
            }
        }
        reader.endObject()
        // 0xfffffffd means coreInfo appeared, so the primary constructor is enough; otherwise
        // mask0 is still -1.
        if (mask0 == 0xfffffffd.toInt()) {

            return HLMusicStyleEntity(
                    info ?: throw Util.missingProperty("info", "info", reader),
                    coreInfo
            )
        } else {

            var localConstructor: Constructor<HLMusicStyleEntity>? = this.constructorRef
            if (localConstructor == null) {
                localConstructor =
                        HLMusicStyleEntity::class.java.getDeclaredConstructor(HLMusicInfo::class.java,
                                HLMusicCoreInfo::class.java, Int::class.javaPrimitiveType,
                                Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = localConstructor

            }
            // With mask0 at -1, coreInfo's bit is set and it takes its declared null default.
            // Info's bit is not consulted because info has no default.
            val result = localConstructor.newInstance(
                    info ?: throw Util.missingProperty("info", "info", reader),
                    coreInfo,
                    mask0,
                    null
            )

            return result
        }
    }

    /**
     * A null value throws; a caller that needs to write JSON null must wrap this adapter with
     * nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: HLMusicStyleEntity?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Both keys are written on every call; a null coreInfo is written or dropped according to
        // the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("info")
        hLMusicInfoAdapter.toJson(writer, value_.info)

        writer.name("coreInfo")
        nullableHLMusicCoreInfoAdapter.toJson(writer, value_.coreInfo)

        writer.endObject()
    }
}
