/*
 * Converts HLSoundEQEntity to and from a JSON object with ctrlEntity, an eqParams array and
 * outGain. It uses Moshi adapters fetched once at construction, including one for
 * List<HLSoundIIRParamEntity>. fromJson records found keys in a bit mask and uses the direct
 * constructor when all three appear, and the cached defaults constructor otherwise. toJson writes
 * all three fields in order.
 */
package com.syralix.protocol.core.sound.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class HLSoundEQEntityJsonAdapter(
    moshi: Moshi
) : JsonAdapter<HLSoundEQEntity>() {
    private val options: JsonReader.Options = JsonReader.Options.of("ctrlEntity",
            "eqParams", "outGain")

    private val hLSoundParamEntityAdapter: JsonAdapter<HLSoundParamEntity> =
            moshi.adapter(HLSoundParamEntity::class.java, emptySet(), "ctrlEntity")

    /**
     * The JSON array may hold any number of entries; cmdSerialize later cuts or pads the list to
     * ten.
     */
    private val mutableListOfHLSoundIIRParamEntityAdapter:
            JsonAdapter<MutableList<HLSoundIIRParamEntity>> =
            moshi.adapter(Types.newParameterizedType(MutableList::class.java,
            HLSoundIIRParamEntity::class.java), emptySet(), "eqParams")

    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType,
            emptySet(), "outGain")

    @Volatile
    private var constructorRef: Constructor<HLSoundEQEntity>? = null

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("HLSoundEQEntity").append(')')
    }

    override fun fromJson(reader: JsonReader): HLSoundEQEntity {
        var ctrlEntity: HLSoundParamEntity? = null
        var eqParams: MutableList<HLSoundIIRParamEntity>? = null
        var outGain: Float = 0f
        // Bits 0 to 2 mark ctrlEntity, eqParams and outGain as unread; clearing all three from -1
        // leaves 0xfffffff8.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    ctrlEntity = hLSoundParamEntityAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("ctrlEntity", "ctrlEntity", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    eqParams = mutableListOfHLSoundIIRParamEntityAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("eqParams", "eqParams", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    outGain = floatAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("outGain", "outGain", reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All keys are present, so the non-null assertions cannot fail; a repeated key just keeps
        // its last value.
        if (mask0 == 0xfffffff8.toInt()) {
            // All parameters present, invoke the constructor.
            return HLSoundEQEntity(
                ctrlEntity!!,
                eqParams!!,
                outGain
            )
        } else {
            // Example: ctrlEntity and outGain without eqParams give mask 0xfffffffa. Bit 1 is
            // still set, so eqParams defaults to ten fresh entries and the null passed for it is
            // ignored.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<HLSoundEQEntity> =
                this.constructorRef ?:
                    HLSoundEQEntity::class.java.getDeclaredConstructor(
                        HLSoundParamEntity::class.java, MutableList::class.java,
                        Float::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                    ).also {
                        // Cached so reflection runs once per adapter instance, though concurrent
                        // first calls may each look it up.
                        this.constructorRef = it
                    }
            return localConstructor.newInstance(
                ctrlEntity,
                eqParams,
                outGain,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: HLSoundEQEntity?) {
        // Null input throws instead of writing JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ctrlEntity")
        hLSoundParamEntityAdapter.toJson(writer, value_.ctrlEntity)
        writer.name("eqParams")
        mutableListOfHLSoundIIRParamEntityAdapter.toJson(writer, value_.eqParams)
        writer.name("outGain")
        floatAdapter.toJson(writer, value_.outGain)
        writer.endObject()
    }
}
