/*
 * Converts HLSoundCompressEntity to and from JSON with Moshi. fromJson accepts keys in any order,
 * rejects explicit nulls and records in a bit mask which of the nine properties appeared. If all
 * nine appeared it calls the primary constructor; otherwise it calls the Kotlin default-argument
 * constructor through reflection, so missing properties take their declared defaults. toJson
 * always writes all nine keys in a fixed order.
 */
package com.syralix.protocol.core.sound.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class HLSoundCompressEntityJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<HLSoundCompressEntity>() {
    /**
     * A name's position in this list is the index selectName returns and the bit cleared in mask,
     * so the order must match the when branches and their bit constants.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "ctrlEntity",
        "thresholdDB",
        "ratioNum",
        "attack",
        "releaseTime",
        "gain",
        "knee",
        "hold",
        "range"
    )

    private val hLSoundParamEntityAdapter: JsonAdapter<HLSoundParamEntity> =
        moshi.adapter(HLSoundParamEntity::class.java, emptySet(),
        "ctrlEntity")

    /**
     * This one adapter serves all seven Float properties, not only thresholdDB.
     */
    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java, emptySet(),
        "thresholdDB")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "releaseTime")

    /**
     * The reflective lookup is done lazily and cached. If two threads race here, both store the
     * same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<HLSoundCompressEntity>? = null

    override fun fromJson(reader: JsonReader): HLSoundCompressEntity {
        var ctrlEntity: HLSoundParamEntity? = null
        var thresholdDB: Float? = 0.0f
        var ratioNum: Float? = 0.0f
        var attack: Float? = 0.0f
        var releaseTime: Int? = 0
        var gain: Float? = 0.0f
        var knee: Float? = 0.0f
        var hold: Float? = 0.0f
        var range: Float? = 0.0f
        // All bits start set, and reading a property clears its bit, so a bit still set means "use
        // the default". A repeated key overwrites the value and clears the same bit again.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // selectName returns -1 without consuming an unknown name, so both the name
                    // and its value must be skipped.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    ctrlEntity = this.hLSoundParamEntityAdapter.fromJson(reader)
                    if (ctrlEntity == null) {
                        // An explicit JSON null is rejected rather than replaced by the default;
                        // only an absent key gets the default.
                        throw Util.unexpectedNull("ctrlEntity", "ctrlEntity", reader)
                    }
                    mask = mask and 0x01.inv()
                }
                1 -> {
                    thresholdDB = this.floatAdapter.fromJson(reader)
                    if (thresholdDB == null) {
                        throw Util.unexpectedNull("thresholdDB", "thresholdDB", reader)
                    }
                    mask = mask and 0x02.inv()
                }
                2 -> {
                    ratioNum = this.floatAdapter.fromJson(reader)
                    if (ratioNum == null) {
                        throw Util.unexpectedNull("ratioNum", "ratioNum", reader)
                    }
                    mask = mask and 0x04.inv()
                }
                3 -> {
                    attack = this.floatAdapter.fromJson(reader)
                    if (attack == null) {
                        throw Util.unexpectedNull("attack", "attack", reader)
                    }
                    mask = mask and 0x08.inv()
                }
                4 -> {
                    releaseTime = this.intAdapter.fromJson(reader)
                    if (releaseTime == null) {
                        throw Util.unexpectedNull("releaseTime", "releaseTime", reader)
                    }
                    mask = mask and 0x10.inv()
                }
                5 -> {
                    gain = this.floatAdapter.fromJson(reader)
                    if (gain == null) {
                        throw Util.unexpectedNull("gain", "gain", reader)
                    }
                    mask = mask and 0x20.inv()
                }
                6 -> {
                    knee = this.floatAdapter.fromJson(reader)
                    if (knee == null) {
                        throw Util.unexpectedNull("knee", "knee", reader)
                    }
                    mask = mask and 0x40.inv()
                }
                7 -> {
                    hold = this.floatAdapter.fromJson(reader)
                    if (hold == null) {
                        throw Util.unexpectedNull("hold", "hold", reader)
                    }
                    mask = mask and 0x80.inv()
                }
                8 -> {
                    range = this.floatAdapter.fromJson(reader)
                    if (range == null) {
                        throw Util.unexpectedNull("range", "range", reader)
                    }
                    mask = mask and 0x100.inv()
                }
            }
        }
        reader.endObject()
        // -512 is -1 with the low nine bits cleared, meaning every property was present. Example:
        // JSON with only thresholdDB and range leaves mask = -1 & ~0x02 & ~0x100 = -259, so the
        // else branch runs and ratioNum and the others get their defaults.
        if (mask == -512) {
            return HLSoundCompressEntity(
                ctrlEntity = ctrlEntity!!,
                thresholdDB = thresholdDB!!,
                ratioNum = ratioNum!!,
                attack = attack!!,
                releaseTime = releaseTime!!,
                gain = gain!!,
                knee = knee!!,
                hold = hold!!,
                range = range!!
            )
        } else {
            var localConstructor = this.constructorRef
            if (localConstructor == null) {
                // The parameters are the nine property types, then the Int mask and the marker
                // type. This signature must change whenever a property is added, removed or
                // retyped.
                @Suppress("UNCHECKED_CAST")
                localConstructor = HLSoundCompressEntity::class.java.getDeclaredConstructor(HLSoundParamEntity::class.java,
                    Float::class.java, Float::class.java, Float::class.java, Int::class.java, Float::class.java,
                    Float::class.java, Float::class.java, Float::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = localConstructor
            }
            // The trailing null fills the marker slot. Properties whose bit is still set are
            // replaced by defaults; for example, a null ctrlEntity becomes HLSoundParamEntity().
            return localConstructor.newInstance(ctrlEntity, thresholdDB, ratioNum, attack, releaseTime, gain,
                    knee, hold, range, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: HLSoundCompressEntity?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every property is written, defaults included, so output from this method always reads
        // back through the direct-constructor path.
        writer.beginObject()
        writer.name("ctrlEntity")
        this.hLSoundParamEntityAdapter.toJson(writer, value_.ctrlEntity)
        writer.name("thresholdDB")
        this.floatAdapter.toJson(writer, value_.thresholdDB)
        writer.name("ratioNum")
        this.floatAdapter.toJson(writer, value_.ratioNum)
        writer.name("attack")
        this.floatAdapter.toJson(writer, value_.attack)
        writer.name("releaseTime")
        this.intAdapter.toJson(writer, value_.releaseTime)
        writer.name("gain")
        this.floatAdapter.toJson(writer, value_.gain)
        writer.name("knee")
        this.floatAdapter.toJson(writer, value_.knee)
        writer.name("hold")
        this.floatAdapter.toJson(writer, value_.hold)
        writer.name("range")
        this.floatAdapter.toJson(writer, value_.range)
        writer.endObject()
    }

    /**
     * The capacity of 43 is the exact length of "GeneratedJsonAdapter(HLSoundCompressEntity)".
     */
    override fun toString() = buildString(43) {
        append("GeneratedJsonAdapter(").append("HLSoundCompressEntity").append(')')
    }
}
