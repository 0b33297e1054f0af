/*
 * Reads and writes HLSoundParamGetHandler as JSON with the keys streamType and algoIndex,
 * delegating each value to an adapter obtained from Moshi. fromJson records which keys were
 * present in a bit mask. When both are present it calls the constructor directly. Otherwise it
 * reflects on the defaults-aware constructor, cached in a volatile field, so missing keys take the
 * Kotlin defaults. toJson always writes both keys.
 */
package com.syralix.protocol.core.sound.data

import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * [HLSoundParamGetHandler] 的 Moshi JSON 适配器。
 */
class HLSoundParamGetHandlerJsonAdapter(moshi: Moshi) : JsonAdapter<HLSoundParamGetHandler>() {
    /**
     * The order here fixes the indices 0 and 1 that selectName returns in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("streamType", "algoIndex")
    private val audioStreamTypeAdapter: JsonAdapter<DeviceControlConstant.AudioStreamType> =
        moshi.adapter(
            DeviceControlConstant.AudioStreamType::class.java,
            emptySet(),
            "streamType",
        )

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "algoIndex")
    @Volatile
    private var constructorRef: Constructor<HLSoundParamGetHandler>? = null

    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter").append('(').append("HLSoundParamGetHandler").append(')')
    }

    override fun fromJson(reader: JsonReader): HLSoundParamGetHandler {
        var streamType: DeviceControlConstant.AudioStreamType? = null
        var algoIndex: Int? = 0
        // Starts with all bits set. Bit 0 is cleared once streamType is read and bit 1 once
        // algoIndex is read.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    streamType = audioStreamTypeAdapter.fromJson(reader)
                    // An explicit JSON null is rejected rather than replaced by the default.
                    if (streamType == null) {
                        throw Util.unexpectedNull("streamType", "streamType", reader)
                    }
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    algoIndex = intAdapter.fromJson(reader)
                    if (algoIndex == null) {
                        throw Util.unexpectedNull("algoIndex", "algoIndex", reader)
                    }
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
            }
        }
        reader.endObject()
        // 0xfffffffc means both bits were cleared. If only algoIndex was present, mask0 is
        // 0xfffffffd, and the reflective path uses the default streamType.
        if (mask0 == 0xfffffffc.toInt()) {
            return HLSoundParamGetHandler(
                streamType = streamType as DeviceControlConstant.AudioStreamType,
                algoIndex = algoIndex as Int,
            )
        } else {
            val anchor = constructorRef
            // Two threads may each look up the constructor. Each stores an equivalent one, and the
            // later write wins.
            val instance = anchor ?: run {
                val ctor = HLSoundParamGetHandler::class.java.getDeclaredConstructor(
                    DeviceControlConstant.AudioStreamType::class.java,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                )
                constructorRef = ctor
                ctor
            }
            // Set bits in mask0 tell the constructor which arguments to replace with defaults, so
            // a null streamType is allowed here.
            return instance.newInstance(
                streamType,
                algoIndex,
                mask0,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: HLSoundParamGetHandler?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("streamType")
        audioStreamTypeAdapter.toJson(writer, value.streamType)
        writer.name("algoIndex")
        intAdapter.toJson(writer, value.algoIndex)
        writer.endObject()
    }
}
