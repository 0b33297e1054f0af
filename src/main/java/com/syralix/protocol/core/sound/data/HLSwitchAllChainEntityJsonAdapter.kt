/*
 * Converts HLSwitchAllChainEntity to and from a JSON object with seven named fields, handing each
 * value to the nested adapter for its entity type. Reading records in a bitmask which fields
 * appeared. If all seven arrived it calls the plain constructor; otherwise it passes the mask to a
 * defaults constructor found by reflection and cached after the first lookup. Writing emits all
 * seven names in a fixed order.
 */
package com.syralix.protocol.core.sound.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("UNCHECKED_CAST")
class HLSwitchAllChainEntityJsonAdapter(moshi: Moshi)
    : JsonAdapter<HLSwitchAllChainEntity>() {

    /* ------------------------------------------------------------
     * Field metadata
     * ------------------------------------------------------------ */

    private val options = JsonReader.Options.of(
        "vocal1Switch",
        "vocal2Switch",
        "instSwitch",
        "accSwitch",
        "spaceSwitch",
        "preBusSwitch",
        "busSwitch"
    )

    /* Individual entity adapters */
    private val voiceAdapter   = moshi.adapter<HLSwitchSoundVoiceEntity>(HLSwitchSoundVoiceEntity::class.java, emptySet(), "vocal1Switch")
    /**
     * Each nested adapter is resolved once, when this adapter is built; the voice adapter serves
     * both vocal fields.
     */
    private val musicalAdapter = moshi.adapter<HLSwitchSoundMusicalEntity>(HLSwitchSoundMusicalEntity::class.java, emptySet(), "instSwitch")
    private val accAdapter     = moshi.adapter<HLSwitchSoundAccEntity>(HLSwitchSoundAccEntity::class.java, emptySet(), "accSwitch")
    private val spaceAdapter   = moshi.adapter<HLSwitchSoundSpaceEntity>(HLSwitchSoundSpaceEntity::class.java, emptySet(), "spaceSwitch")
    private val preBusAdapter  = moshi.adapter<HLSwitchSoundPreBusEntity>(HLSwitchSoundPreBusEntity::class.java, emptySet(), "preBusSwitch")
    private val busAdapter     = moshi.adapter<HLSwitchSoundBusEntity>(HLSwitchSoundBusEntity::class.java, emptySet(), "busSwitch")

    /* Lazily cache the synthetic defaults constructor */
    @Volatile private var constructorRef: Constructor<HLSwitchAllChainEntity>? = null

    /* ------------------------------------------------------------
     * fromJson
     * ------------------------------------------------------------ */

    override fun fromJson(reader: JsonReader): HLSwitchAllChainEntity? {
        // beginObject throws unless the next token starts an object, so a JSON null is not
        // accepted here.
        reader.beginObject()
        // One bit per field, cleared when the field is read; -128 means all seven were present
        var mask0 = -1

        // All start as null. An explicit JSON null throws where it is read, so a field still null
        // after the loop was absent from the input.
        var vocal1Switch:  HLSwitchSoundVoiceEntity?   = null
        var vocal2Switch:  HLSwitchSoundVoiceEntity?   = null
        var instSwitch:    HLSwitchSoundMusicalEntity? = null
        var accSwitch:     HLSwitchSoundAccEntity?     = null
        var spaceSwitch:   HLSwitchSoundSpaceEntity?   = null
        var preBusSwitch:  HLSwitchSoundPreBusEntity?  = null
        var busSwitch:     HLSwitchSoundBusEntity?     = null

        while (reader.hasNext()) {
            // Unknown names are skipped along with their values. A repeated name overwrites the
            // earlier value and clears a bit that is already clear, so the mask is unchanged.
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }

                0 -> {
                    vocal1Switch = voiceAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("vocal1Switch", "vocal1Switch", reader)
                    // Clears bit 0; the later branches clear bits 1 through 6 in option order.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                1 -> {
                    vocal2Switch = voiceAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("vocal2Switch", "vocal2Switch", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }

                2 -> {
                    instSwitch   = musicalAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("instSwitch", "instSwitch", reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }

                3 -> {
                    accSwitch    = accAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("accSwitch", "accSwitch", reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }

                4 -> {
                    spaceSwitch  = spaceAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("spaceSwitch", "spaceSwitch", reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }

                5 -> {
                    preBusSwitch = preBusAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("preBusSwitch", "preBusSwitch", reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }

                6 -> {
                    busSwitch    = busAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("busSwitch", "busSwitch", reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
            }
        }
        reader.endObject()

        /* ----- create object ------------------------------------ */
        if (mask0 == -128) {
            // Reached only when bits 0 to 6 are all cleared: -1 is 0xFFFFFFFF, and clearing the
            // seven low bits leaves 0xFFFFFF80. Every local is therefore non-null here, and none
            // of the assertions can fail.
            return HLSwitchAllChainEntity(
                vocal1Switch!!,
                vocal2Switch!!,
                instSwitch!!,
                accSwitch!!,
                spaceSwitch!!,
                preBusSwitch!!,
                busSwitch!!
            )
        }

        // At least one field was missing. For example, if only busSwitch is absent, bit 6 stays
        // set and the mask is -64. The Kotlin synthetic constructor takes the seven values, this
        // mask and a marker, and uses the declared default for each parameter whose bit is set.
        val ctor = constructorRef ?: HLSwitchAllChainEntity::class.java
            .getDeclaredConstructor(
                HLSwitchSoundVoiceEntity::class.java,
                HLSwitchSoundVoiceEntity::class.java,
                HLSwitchSoundMusicalEntity::class.java,
                HLSwitchSoundAccEntity::class.java,
                HLSwitchSoundSpaceEntity::class.java,
                HLSwitchSoundPreBusEntity::class.java,
                HLSwitchSoundBusEntity::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }

        // Absent fields are passed as null and replaced through the mask; the final null fills the
        // marker parameter.
        return ctor.newInstance(
            vocal1Switch,
            vocal2Switch,
            instSwitch,
            accSwitch,
            spaceSwitch,
            preBusSwitch,
            busSwitch,
            mask0,
            null
        )
    }

    /* ------------------------------------------------------------
     * toJson
     * ------------------------------------------------------------ */

    override fun toJson(writer: JsonWriter, value_: HLSwitchAllChainEntity?) {
        // A null value is rejected instead of being written as JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // All seven names are written unconditionally, in option order, and each value goes
        // through its nested adapter.
        writer.beginObject()

        writer.name("vocal1Switch")
        voiceAdapter.toJson(writer, value_.vocal1Switch)

        writer.name("vocal2Switch")
        voiceAdapter.toJson(writer, value_.vocal2Switch)

        writer.name("instSwitch")
        musicalAdapter.toJson(writer, value_.instSwitch)

        writer.name("accSwitch")
        accAdapter.toJson(writer, value_.accSwitch)

        writer.name("spaceSwitch")
        spaceAdapter.toJson(writer, value_.spaceSwitch)

        writer.name("preBusSwitch")
        preBusAdapter.toJson(writer, value_.preBusSwitch)

        writer.name("busSwitch")
        busAdapter.toJson(writer, value_.busSwitch)

        writer.endObject()
    }

    /* ------------------------------------------------------------
     * toString
     * ------------------------------------------------------------ */

    override fun toString(): String = buildString(44) {
        // The three pieces total 21 + 22 + 1 = 44 characters, which matches the capacity given to
        // buildString.
        append("GeneratedJsonAdapter(").append("HLSwitchAllChainEntity").append(")")
    }
}
