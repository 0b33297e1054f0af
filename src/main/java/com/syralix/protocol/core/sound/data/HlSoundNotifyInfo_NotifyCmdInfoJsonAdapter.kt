/*
 * Converts HlSoundNotifyInfo.NotifyCmdInfo to and from a JSON object with the integer keys "cmd"
 * and "notifyInterval" through Moshi. fromJson skips unknown keys and records each known key in a
 * bit mask. It calls the primary constructor when both keys appear and otherwise calls a cached
 * reflective constructor that fills in defaults. toJson writes both keys in a fixed order.
 */
package com.syralix.protocol.core.sound.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class HlSoundNotifyInfo_NotifyCmdInfoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<HlSoundNotifyInfo.NotifyCmdInfo>() {
    /**
     * Filled on the first decode that misses a key. Volatile publishes it to other threads, and
     * concurrent first calls only repeat the same lookup.
     */
    @Volatile
    private var constructorRef: Constructor<HlSoundNotifyInfo.NotifyCmdInfo>? = null

    private val options: JsonReader.Options = JsonReader.Options.of("cmd", "notifyInterval")

    /**
     * A single Int adapter serves both fields, since both are plain integers.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "cmd")

    override fun toString(): String = buildString(53) { append("GeneratedJsonAdapter(").append("HlSoundNotifyInfo.NotifyCmdInfo").append(')') }

    override fun fromJson(reader: JsonReader): HlSoundNotifyInfo.NotifyCmdInfo {
        var cmd: Int? = 0
        var notifyInterval: Int? = 0
        // Bit 0 is cleared for cmd and bit 1 for notifyInterval. If only notifyInterval is read,
        // the mask is -1 and ~2 = 0xfffffffd.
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
                    // An explicit JSON null throws instead of falling back to a default.
                    cmd = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cmd", "cmd", reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    notifyInterval =
                        intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("notifyInterval", "notifyInterval", reader)
                    mask0 = mask0 and 0x2.inv()
                }
            }
        }
        reader.endObject()
        // The mask equals 0xfffffffc only when both bits are cleared, which means both keys were
        // present.
        if (mask0 == 0xfffffffc.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return HlSoundNotifyInfo.NotifyCmdInfo(
                cmd = cmd!!,
                notifyInterval = notifyInterval!!,
            )
        } else {
            val localConstructor: Constructor<HlSoundNotifyInfo.NotifyCmdInfo> =
                this.constructorRef ?:
                    HlSoundNotifyInfo.NotifyCmdInfo::class.java.getDeclaredConstructor(
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER,
                    ).also { this.constructorRef = it }
            // The mask tells the constructor which parameters to take from their defaults. The
            // placeholder 0 for a missing key is ignored, and the trailing null fills the marker
            // parameter.
            return localConstructor.newInstance(
                cmd,
                notifyInterval,
                mask0,
                null,
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value_: HlSoundNotifyInfo.NotifyCmdInfo?,
    ) {
        // A null value is rejected, so callers that need null output must wrap this adapter with
        // nullSafe.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("cmd")
        intAdapter.toJson(writer, value_.cmd)
        writer.name("notifyInterval")
        intAdapter.toJson(writer, value_.notifyInterval)
        writer.endObject()
    }
}
