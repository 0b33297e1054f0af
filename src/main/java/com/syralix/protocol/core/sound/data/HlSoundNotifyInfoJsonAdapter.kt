/*
 * Converts HlSoundNotifyInfo to and from a JSON object with the keys "cmdNum" and "notifyCmdInfo"
 * through Moshi. fromJson accepts the keys in any order and skips unknown ones. It passes each
 * value to a delegate adapter and records which keys it saw in a bit mask. If both keys were
 * present it calls the primary constructor directly. Otherwise it uses a reflective constructor
 * that also takes the mask, so the missing properties get their declared defaults, and it looks
 * that constructor up once and caches it. toJson always writes both keys in a fixed order.
 */
package com.syralix.protocol.core.sound.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class HlSoundNotifyInfoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<HlSoundNotifyInfo>() {
    /**
     * Holds the reflective constructor that takes the defaults mask, filled on first use. Volatile
     * makes a lookup by one thread visible to the others, and a race only repeats the same lookup.
     */
    @Volatile
    private var constructorRef: Constructor<HlSoundNotifyInfo>? = null

    /**
     * The order of the names sets the index that selectName returns: 0 for cmdNum and 1 for
     * notifyCmdInfo, which matches the branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("cmdNum", "notifyCmdInfo")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "cmdNum")

    private val listOfNotifyCmdInfoAdapter: JsonAdapter<List<HlSoundNotifyInfo.NotifyCmdInfo>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                HlSoundNotifyInfo.NotifyCmdInfo::class.java,
            ),
            emptySet(),
            "notifyCmdInfo",
        )

    override fun toString(): String = buildString(39) { append("GeneratedJsonAdapter(").append("HlSoundNotifyInfo").append(')') }

    override fun fromJson(reader: JsonReader): HlSoundNotifyInfo {
        var cmdNum: Int? = 0
        var notifyCmdInfo_: List<HlSoundNotifyInfo.NotifyCmdInfo>? = null
        // Every bit starts set, and each key that is read clears its bit: bit 0 for cmdNum and bit
        // 1 for notifyCmdInfo.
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
                    // An explicit JSON null is rejected here rather than treated as a missing key.
                    cmdNum = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cmdNum", "cmdNum", reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    notifyCmdInfo_ =
                        listOfNotifyCmdInfoAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("notifyCmdInfo", "notifyCmdInfo", reader)
                    mask0 = mask0 and 0x2.inv()
                }
            }
        }
        reader.endObject()
        // 0xfffffffc means both low bits were cleared. If only cmdNum was read, the mask is -1 and
        // ~1 = 0xfffffffe, which fails this test and takes the reflective path.
        if (mask0 == 0xfffffffc.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return HlSoundNotifyInfo(
                cmdNum = cmdNum!!,
                notifyCmdInfo = notifyCmdInfo_!!,
            )
        } else {
            val localConstructor: Constructor<HlSoundNotifyInfo> =
                this.constructorRef ?:
                    HlSoundNotifyInfo::class.java.getDeclaredConstructor(
                        Int::class.javaPrimitiveType,
                        List::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER,
                    ).also { this.constructorRef = it }
            // The set bits in mask0 tell the constructor which arguments to replace with defaults,
            // so a null notifyCmdInfo_ from a missing key is never used directly. The trailing
            // null fills the marker parameter.
            return localConstructor.newInstance(
                cmdNum,
                notifyCmdInfo_,
                mask0,
                null,
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value_: HlSoundNotifyInfo?,
    ) {
        // A null value is rejected outright, so nullable values have to go through a nullSafe
        // wrapper.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("cmdNum")
        intAdapter.toJson(writer, value_.cmdNum)
        writer.name("notifyCmdInfo")
        listOfNotifyCmdInfoAdapter.toJson(writer, value_.notifyCmdInfo)
        writer.endObject()
    }
}
