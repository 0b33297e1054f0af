/*
 * Converts the entity to and from JSON objects keyed by its ten property names. fromJson accepts
 * keys in any order and records in a bitmask which properties appeared. If all ten appeared, it
 * calls the primary constructor; otherwise it uses a reflected defaults constructor that fills in
 * the missing ones from the data class defaults. toJson always writes all ten keys in declaration
 * order, delegating the nested control block to Moshi's HLSoundParamEntity adapter and the floats
 * to its Float adapter.
 */
package com.syralix.protocol.core.sound.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class HLSoundDargonverbEntityJsonAdapter(
    moshi: Moshi
) : JsonAdapter<HLSoundDargonverbEntity>() {
    /**
     * The position of each name is the index selectName returns, so this order must match the when
     * branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("ctrlEntity",
        "mix",
        "earlyLevel",
        "earlySend",
        "lateLevel",
        "size",
        "width",
        "predelay",
        "decay",
        "diffuse")

    /**
     * Both delegate adapters are resolved from Moshi once, at construction; the trailing string
     * names the property in Moshi's error messages.
     */
    private val hLSoundParamEntityAdapter: JsonAdapter<HLSoundParamEntity> =
            moshi.adapter(HLSoundParamEntity::class.java, emptySet(), "ctrlEntity")

    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java, emptySet(),
            "mix")

    @Volatile
    private var constructorRef: Constructor<HLSoundDargonverbEntity>? = null

    override fun toString(): String  = buildString(45) { append("GeneratedJsonAdapter(").append("HLSoundDargonverbEntity").append(')') }

    override fun fromJson(reader: JsonReader): HLSoundDargonverbEntity {
        var ctrlEntity: HLSoundParamEntity? = null
        // The floats start at 0.0f rather than null, so a missing one still unboxes to a float
        // when it is passed to the reflected constructor.
        var mix: Float? = 0.0f
        var earlyLevel: Float? = 0.0f
        var earlySend: Float? = 0.0f
        var lateLevel: Float? = 0.0f
        var size: Float? = 0.0f
        var width: Float? = 0.0f
        var predelay: Float? = 0.0f
        var decay: Float? = 0.0f
        var diffuse: Float? = 0.0f
        // Starts with all bits set, and bit n is cleared when the property at options index n is
        // read, so any bit still set marks a property to default. Example: JSON with only mix and
        // decay gives -1 and ~0x2 and ~0x100, which leaves bits 0, 2 to 7 and 9 set.
        var mask10 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for a known key throws the exception built by
                    // Util.unexpectedNull instead of falling back to the default.
                    ctrlEntity = hLSoundParamEntityAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ctrlEntity", "ctrlEntity", reader)
                    mask10 = mask10 and 0x1.inv()
                }

                1 -> {
                    mix = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mix", "mix", reader)
                    mask10 = mask10 and 0x2.inv()
                }

                2 -> {
                    earlyLevel = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("earlyLevel", "earlyLevel", reader)
                    mask10 = mask10 and 0x4.inv()
                }

                3 -> {
                    earlySend = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("earlySend", "earlySend", reader)
                    mask10 = mask10 and 0x8.inv()
                }

                4 -> {
                    lateLevel = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lateLevel", "lateLevel", reader)
                    mask10 = mask10 and 0x10.inv()
                }

                5 -> {
                    size = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("size", "size", reader)
                    mask10 = mask10 and 0x20.inv()
                }

                6 -> {
                    width = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("width", "width", reader)
                    mask10 = mask10 and 0x40.inv()
                }

                7 -> {
                    predelay = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("predelay", "predelay", reader)
                    mask10 = mask10 and 0x80.inv()
                }

                8 -> {
                    decay = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("decay", "decay", reader)
                    mask10 = mask10 and 0x100.inv()
                }

                9 -> {
                    diffuse = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("diffuse", "diffuse", reader)
                    mask10 = mask10 and 0x200.inv()
                }

                -1 -> {
                    // Keys not listed in options are consumed together with their values and
                    // ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        // All ten properties present: use the primary constructor, otherwise the defaults constructor.
        if (mask10 == 0x3ff.inv()) {
            // The cast and the !! hold because each bit is cleared only after a non-null value has
            // been assigned.
            return HLSoundDargonverbEntity(
                    ctrlEntity = ctrlEntity as HLSoundParamEntity,
                    mix = mix!!,
                    earlyLevel = earlyLevel!!,
                    earlySend = earlySend!!,
                    lateLevel = lateLevel!!,
                    size = size!!,
                    width = width!!,
                    predelay = predelay!!,
                    decay = decay!!,
                    diffuse = diffuse!!
            )
        }
        // Looks up the synthetic constructor Kotlin provides for default arguments: the ten
        // properties, then an Int mask whose set bits select defaults, then a marker parameter.
        val localConstructor: Constructor<HLSoundDargonverbEntity> = this.constructorRef ?:
                HLSoundDargonverbEntity::class.java.getDeclaredConstructor(HLSoundParamEntity::class.java,
                Float::class.java,
                Float::class.java,
                Float::class.java,
                Float::class.java,
                Float::class.java,
                Float::class.java,
                Float::class.java,
                Float::class.java,
                Float::class.java,
                Integer.TYPE,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // ctrlEntity may be null here; because bit 0 is still set, the constructor substitutes a
        // new HLSoundParamEntity. The final null fills the marker slot.
        return localConstructor.newInstance(ctrlEntity,
                mix,
                earlyLevel,
                earlySend,
                lateLevel,
                size,
                width,
                predelay,
                decay,
                diffuse,
                mask10,
                null)
    }

    /**
     * Writes every property, including zero defaults, so the output always has all ten keys; a
     * null value throws instead of writing JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: HLSoundDargonverbEntity?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ctrlEntity")
        hLSoundParamEntityAdapter.toJson(writer, value_.ctrlEntity)
        writer.name("mix")
        floatAdapter.toJson(writer, value_.mix)
        writer.name("earlyLevel")
        floatAdapter.toJson(writer, value_.earlyLevel)
        writer.name("earlySend")
        floatAdapter.toJson(writer, value_.earlySend)
        writer.name("lateLevel")
        floatAdapter.toJson(writer, value_.lateLevel)
        writer.name("size")
        floatAdapter.toJson(writer, value_.size)
        writer.name("width")
        floatAdapter.toJson(writer, value_.width)
        writer.name("predelay")
        floatAdapter.toJson(writer, value_.predelay)
        writer.name("decay")
        floatAdapter.toJson(writer, value_.decay)
        writer.name("diffuse")
        floatAdapter.toJson(writer, value_.diffuse)
        writer.endObject()
    }
}
