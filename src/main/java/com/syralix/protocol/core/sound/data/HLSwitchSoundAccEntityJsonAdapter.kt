/*
 * Converts the acc switch entity to and from a JSON object with the keys sideCompressSwitch and
 * limiterSwitch, using one shared Boolean adapter for both. When reading, a bit mask records which
 * keys were present. If both keys are present, the plain constructor is called; if not, a
 * reflective constructor takes the mask and fills in the declared defaults for the keys that are
 * absent.
 */
package com.syralix.protocol.core.sound.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class HLSwitchSoundAccEntityJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<HLSwitchSoundAccEntity>() {
    /**
     * Looked up on the first partial read and cached afterwards; volatile makes a cached value
     * visible to other threads.
     */
    @Volatile
    private var constructorRef: Constructor<HLSwitchSoundAccEntity>? = null

    /**
     * The index of each name here is the value selectName returns, so it must match the when
     * branches 0 and 1 below.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("sideCompressSwitch", "limiterSwitch")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter<Boolean>(Boolean::class.javaPrimitiveType!!, emptySet(), "sideCompressSwitch")

    override fun fromJson(reader: JsonReader): HLSwitchSoundAccEntity {
        var sideCompressSwitch: Boolean? = false
        var limiterSwitch: Boolean? = false
        // Starts with all bits set, and each key that is read clears its own bit: bit 0 for
        // sideCompressSwitch, bit 1 for limiterSwitch.
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are dropped together with their values, so extra fields do not
                    // break parsing.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // An explicit JSON null is rejected rather than replaced by the default.
                    sideCompressSwitch = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "sideCompressSwitch", "sideCompressSwitch", reader
                    )
                    mask = mask and 0xfffffffe.toInt()
                }

                1 -> {
                    limiterSwitch = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "limiterSwitch",
                            "limiterSwitch",
                            reader
                        )
                    mask = mask and 0xfffffffd.toInt()
                }
            }
        }
        reader.endObject()
        // 0xfffffffc means both low bits are cleared. For example, with only limiterSwitch present
        // the mask stays 0xfffffffd, and sideCompressSwitch takes its default of true.
        return if (mask == 0xfffffffc.toInt()) {
            HLSwitchSoundAccEntity(
                sideCompressSwitch = sideCompressSwitch!!,
                limiterSwitch = limiterSwitch!!
            )
        } else {
            // Missing fields fall back to the defaults through the synthetic constructor
            val constructor = this.constructorRef ?: HLSwitchSoundAccEntity::class.java.getDeclaredConstructor(
                java.lang.Boolean.TYPE,
                java.lang.Boolean.TYPE,
                Integer.TYPE,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
            constructor.newInstance(
                sideCompressSwitch,
                limiterSwitch,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: HLSwitchSoundAccEntity?) {
        // Null values need the nullSafe wrapper; this adapter itself never writes JSON null.
        if (value_ == null) { throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.") }
        writer.beginObject()
        writer.name("sideCompressSwitch")
        booleanAdapter.toJson(writer, value_.sideCompressSwitch)
        writer.name("limiterSwitch")
        booleanAdapter.toJson(writer, value_.limiterSwitch)
        writer.endObject()
    }

    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("HLSwitchSoundAccEntity").append(')')
    }
}
