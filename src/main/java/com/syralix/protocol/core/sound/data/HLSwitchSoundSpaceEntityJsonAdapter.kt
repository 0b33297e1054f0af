/*
 * Converts HLSwitchSoundSpaceEntity to and from a JSON object keyed by the four switch names.
 * fromJson matches each key to an index through options, reads its value with the shared boolean
 * adapter, and clears one bit of mask0 per field seen. The final mask decides between the plain
 * constructor and the Kotlin defaults constructor, which is looked up once and cached in
 * constructorRef. toJson always writes all four fields in declaration order.
 */
package com.syralix.protocol.core.sound.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class HLSwitchSoundSpaceEntityJsonAdapter(
    moshi: Moshi
) : JsonAdapter<HLSwitchSoundSpaceEntity>() {
    /**
     * The key order here fixes the indices 0 to 3 that selectName returns in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "reverbSwitch",
        "datverbSwitch",
        "delaySwitch",
        "roomSwitch"
    )

    /**
     * A single adapter for primitive booleans serves all four fields.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
        emptySet(), "reverbSwitch")

    /**
     * Volatile so a constructor cached by one thread is visible to others. A race only repeats the
     * lookup.
     */
    @Volatile
    private var constructorRef: Constructor<HLSwitchSoundSpaceEntity>? = null

    override fun fromJson(reader: JsonReader): HLSwitchSoundSpaceEntity {
        // These false values are placeholders. For any key absent from the JSON, the defaults
        // constructor substitutes the class default, true.
        var reverbSwitch: Boolean? = false
        var datverbSwitch: Boolean? = false
        var delaySwitch: Boolean? = false
        var roomSwitch: Boolean? = false
        // Bits 0 to 3 stand for reverb, datverb, delay and room. -1 starts with every field marked
        // missing.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are dropped along with their values instead of causing a
                    // failure.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null throws rather than falling back to the default.
                    reverbSwitch = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "reverbSwitch", "reverbSwitch", reader)
                    // A repeated key overwrites the earlier value, and clearing the same bit again
                    // changes nothing.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    datverbSwitch = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "datverbSwitch", "datverbSwitch", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    delaySwitch = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "delaySwitch", "delaySwitch", reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    roomSwitch = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "roomSwitch", "roomSwitch", reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
            }
        }
        reader.endObject()
        // Only JSON with all four keys clears every low bit, leaving 0xFFFFFFF0. If roomSwitch is
        // missing, the mask ends as 0xFFFFFFF8 and the reflective path is taken.
        if (mask0 == 0xfffffff0.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return HLSwitchSoundSpaceEntity(
                reverbSwitch!!,
                datverbSwitch!!,
                delaySwitch!!,
                roomSwitch!!
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<HLSwitchSoundSpaceEntity> = this.constructorRef ?:
            (HLSwitchSoundSpaceEntity::class.java.getDeclaredConstructor(
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER)).also { this.constructorRef = it }
            // Each bit still set in mask0 tells the defaults constructor to ignore that argument
            // and use true. The trailing null fills the marker parameter.
            return localConstructor.newInstance(
                reverbSwitch,
                datverbSwitch,
                delaySwitch,
                roomSwitch,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: HLSwitchSoundSpaceEntity?) {
        // Null values are rejected here, so nullable fields must use a nullSafe() wrapper.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("reverbSwitch")
        booleanAdapter.toJson(writer, value_.reverbSwitch)
        writer.name("datverbSwitch")
        booleanAdapter.toJson(writer, value_.datverbSwitch)
        writer.name("delaySwitch")
        booleanAdapter.toJson(writer, value_.delaySwitch)
        writer.name("roomSwitch")
        booleanAdapter.toJson(writer, value_.roomSwitch)
        writer.endObject()
    }

    override fun toString(): String = buildString(46) {
            append("GeneratedJsonAdapter(")
            append("HLSwitchSoundSpaceEntity")
            append(')') }
}
