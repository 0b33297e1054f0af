/*
 * Converts HLSwitchSoundBusEntity to and from a JSON object with five boolean fields. fromJson
 * reads the fields in any order, skips unknown ones, rejects explicit nulls, and clears one bit of
 * a mask for each field it finds. When all five were read, it calls the primary constructor
 * directly. Otherwise it looks up the Kotlin defaults constructor once by reflection, caches it,
 * and passes the mask so that each missing field takes its declared default of true. toJson always
 * writes all five fields in a fixed order.
 */
package com.syralix.protocol.core.sound.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class HLSwitchSoundBusEntityJsonAdapter(
    moshi: Moshi
) : JsonAdapter<HLSwitchSoundBusEntity>() {
    /**
     * selectName returns an index into this list, so the when branches 0 to 4 depend on this
     * order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("compressSwitch", "eqSwitch", "distortionSwitch",
            "msEqSwitch", "limiterSwitch")

    /**
     * One Boolean adapter is shared by all five fields.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "compressSwitch")

    /**
     * Volatile so that a constructor cached by one thread is seen by others; a race only repeats
     * the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<HLSwitchSoundBusEntity>? = null

    override fun toString(): String = buildString(44) {
            append("GeneratedJsonAdapter(").append("HLSwitchSoundBusEntity").append(')') }

    override fun fromJson(reader: JsonReader): HLSwitchSoundBusEntity {
        // Placeholders only; for a missing field, the defaults constructor replaces the value with
        // the declared default.
        var compressSwitch: Boolean? = false
        var eqSwitch: Boolean? = false
        var distortionSwitch: Boolean? = false
        var msEqSwitch: Boolean? = false
        var limiterSwitch: Boolean? = false
        // Bits 0 to 4 each stay set while their field is missing; -1 means none has been read yet.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown names are skipped together with their values, so extra fields do not
                    // fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    compressSwitch = booleanAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("compressSwitch", "compressSwitch", reader)
                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    eqSwitch = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("eqSwitch",
                            "eqSwitch", reader)
                    mask0 = mask0 and 0x00000002.inv()
                }
                2 -> {
                    distortionSwitch = booleanAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("distortionSwitch", "distortionSwitch", reader)
                    mask0 = mask0 and 0x00000004.inv()
                }
                3 -> {
                    msEqSwitch = booleanAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("msEqSwitch", "msEqSwitch", reader)
                    mask0 = mask0 and 0x00000008.inv()
                }
                4 -> {
                    limiterSwitch = booleanAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("limiterSwitch", "limiterSwitch", reader)
                    mask0 = mask0 and 0x00000010.inv()
                }
            }
        }
        reader.endObject()
        // -32 is -1 with the low five bits cleared, meaning every field was read. For example, if
        // only eqSwitch is present, the mask is -3 and the else branch runs.
        if (mask0 == -32) {
            @Suppress("UNCHECKED_CAST")
            return HLSwitchSoundBusEntity(
                compressSwitch = compressSwitch as Boolean,
                eqSwitch = eqSwitch as Boolean,
                distortionSwitch = distortionSwitch as Boolean,
                msEqSwitch = msEqSwitch as Boolean,
                limiterSwitch = limiterSwitch as Boolean
            )
        } else {
            val localConstructor: Constructor<HLSwitchSoundBusEntity> = constructorRef ?:
            HLSwitchSoundBusEntity::class.java.getDeclaredConstructor(Boolean::class.java,
                    Boolean::class.java, Boolean::class.java, Boolean::class.java, Boolean::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            // The mask tells the constructor which arguments to replace with defaults, and the
            // trailing null fills the marker parameter.
            return localConstructor.newInstance(
                compressSwitch,
                eqSwitch,
                distortionSwitch,
                msEqSwitch,
                limiterSwitch,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: HLSwitchSoundBusEntity?) {
        if (value_ == null) {
            // A null value throws instead of being written as JSON null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("compressSwitch")
        booleanAdapter.toJson(writer, value_.compressSwitch)
        writer.name("eqSwitch")
        booleanAdapter.toJson(writer, value_.eqSwitch)
        writer.name("distortionSwitch")
        booleanAdapter.toJson(writer, value_.distortionSwitch)
        writer.name("msEqSwitch")
        booleanAdapter.toJson(writer, value_.msEqSwitch)
        writer.name("limiterSwitch")
        booleanAdapter.toJson(writer, value_.limiterSwitch)
        writer.endObject()
    }
}
