/*
 * Converts HLMusicCoreInfoV2 to and from a JSON object with twelve named fields, sending each
 * field's value to a Moshi adapter for its type. The adapters are built once from the given Moshi
 * in the constructor and reused on every call. fromJson reads fields in any order and records
 * which ones arrived in a bitmask. If all twelve arrived, it calls the primary constructor
 * directly; otherwise it calls a constructor found by reflection, which fills in defaults, and
 * caches that constructor in constructorRef. toJson always writes all twelve fields, in the same
 * order as the options list.
 */
package com.syralix.protocol.core.sound.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class HLMusicCoreInfoV2JsonAdapter(moshi: Moshi) : JsonAdapter<HLMusicCoreInfoV2>() {
    /**
     * selectName returns a field's position in this list, and fromJson maps positions 0 through 11
     * to fields by that position, so reordering these names without renumbering the when branches
     * would assign values to the wrong variables.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "musicStyleVersion", "vocal1Track", "vocal2Track", "instTrack", "accTrack",
            "reverbEffector", "busEntity", "reverbSwitch", "busSwitch",
            "spaceSrcSel", "spacePipeLine", "eqVal"
        )
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "musicStyleVersion")
    /**
     * Both vocal1Track and vocal2Track use this adapter, because both are lists of the same
     * element type.
     */
    private val listOfHLSoundTrackVoiceEntityAdapter: JsonAdapter<List<HLSoundTrackVoiceEntity>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, HLSoundTrackVoiceEntity::class.java),
            emptySet(), "vocal1Track"
        )
    private val listOfHLSoundTrackInstEntityAdapter: JsonAdapter<List<HLSoundTrackInstEntity>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, HLSoundTrackInstEntity::class.java),
            emptySet(), "instTrack"
        )
    private val listOfHLSoundTrackAccEntityAdapter: JsonAdapter<List<HLSoundTrackAccEntity>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, HLSoundTrackAccEntity::class.java),
            emptySet(), "accTrack"
        )
    private val hLSoundReverbEntityAdapter: JsonAdapter<HLSoundReverbEntity> =
        moshi.adapter(HLSoundReverbEntity::class.java, emptySet(), "reverbEffector")
    private val hLSoundBusEntityAdapter: JsonAdapter<HLSoundBusEntity> =
        moshi.adapter(HLSoundBusEntity::class.java, emptySet(), "busEntity")
    private val hLSoundReverbSwitchEntityAdapter: JsonAdapter<HLSoundReverbSwitchEntity> =
        moshi.adapter(HLSoundReverbSwitchEntity::class.java, emptySet(), "reverbSwitch")
    private val hLSwitchSoundBusEntityAdapter: JsonAdapter<HLSwitchSoundBusEntity> =
        moshi.adapter(HLSwitchSoundBusEntity::class.java, emptySet(), "busSwitch")
    private val hLSoundVoiceInsMixEntityAdapter: JsonAdapter<HLSoundVoiceInsMixEntity> =
        moshi.adapter(HLSoundVoiceInsMixEntity::class.java, emptySet(), "spaceSrcSel")
    private val hLSoundPipeLineEntityAdapter: JsonAdapter<HLSoundPipeLineEntity> =
        moshi.adapter(HLSoundPipeLineEntity::class.java, emptySet(), "spacePipeLine")
    private val hLSimpleModeEqValEntityAdapter: JsonAdapter<HLSimpleModeEqValEntity> =
        moshi.adapter(HLSimpleModeEqValEntity::class.java, emptySet(), "eqVal")

    @Volatile
    private var constructorRef: Constructor<HLMusicCoreInfoV2>? = null

    override fun toString(): String = "GeneratedJsonAdapter(HLMusicCoreInfoV2)"

    /**
     * Returns a new instance for each call, or throws if a known field holds JSON null or the
     * reflective constructor lookup fails.
     */
    override fun fromJson(reader: JsonReader): HLMusicCoreInfoV2 {
        // Each local stays null until its field is read, so a missing field reaches the
        // constructor as null together with a set mask bit.
        var musicStyleVersion: String? = null
        var vocal1Track: List<HLSoundTrackVoiceEntity>? = null
        var vocal2Track: List<HLSoundTrackVoiceEntity>? = null
        var instTrack: List<HLSoundTrackInstEntity>? = null
        var accTrack: List<HLSoundTrackAccEntity>? = null
        var reverbEffector: HLSoundReverbEntity? = null
        var busEntity: HLSoundBusEntity? = null
        var reverbSwitch: HLSoundReverbSwitchEntity? = null
        var busSwitch: HLSwitchSoundBusEntity? = null
        var spaceSrcSel: HLSoundVoiceInsMixEntity? = null
        var spacePipeLine: HLSoundPipeLineEntity? = null
        var eqVal: HLSimpleModeEqValEntity? = null
        // A cleared bit marks a property read from JSON; set bits fall back to defaults.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // Names that are not in options yield -1, which the last branch handles; the result is
            // an index, not a name.
            when (reader.selectName(options)) {
                // An explicit JSON null throws rather than falling back to the default; only a
                // missing key counts as absent. Reading this field clears bit 0, so a mask of -1
                // (0xFFFFFFFF) becomes 0xFFFFFFFE.
                0 -> musicStyleVersion = (stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("musicStyleVersion", "musicStyleVersion", reader))
                    .also { mask = mask and 0x1.inv() }
                // Field index i clears bit 1 shl i, so vocal1Track (index 1) clears 0x2, and eqVal
                // (index 11) clears 0x800.
                1 -> vocal1Track = (listOfHLSoundTrackVoiceEntityAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("vocal1Track", "vocal1Track", reader))
                    .also { mask = mask and 0x2.inv() }
                2 -> vocal2Track = (listOfHLSoundTrackVoiceEntityAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("vocal2Track", "vocal2Track", reader))
                    .also { mask = mask and 0x4.inv() }
                3 -> instTrack = (listOfHLSoundTrackInstEntityAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("instTrack", "instTrack", reader))
                    .also { mask = mask and 0x8.inv() }
                4 -> accTrack = (listOfHLSoundTrackAccEntityAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("accTrack", "accTrack", reader))
                    .also { mask = mask and 0x10.inv() }
                5 -> reverbEffector = (hLSoundReverbEntityAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("reverbEffector", "reverbEffector", reader))
                    .also { mask = mask and 0x20.inv() }
                6 -> busEntity = (hLSoundBusEntityAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("busEntity", "busEntity", reader))
                    .also { mask = mask and 0x40.inv() }
                7 -> reverbSwitch = (hLSoundReverbSwitchEntityAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("reverbSwitch", "reverbSwitch", reader))
                    .also { mask = mask and 0x80.inv() }
                8 -> busSwitch = (hLSwitchSoundBusEntityAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("busSwitch", "busSwitch", reader))
                    .also { mask = mask and 0x100.inv() }
                9 -> spaceSrcSel = (hLSoundVoiceInsMixEntityAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("spaceSrcSel", "spaceSrcSel", reader))
                    .also { mask = mask and 0x200.inv() }
                10 -> spacePipeLine = (hLSoundPipeLineEntityAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("spacePipeLine", "spacePipeLine", reader))
                    .also { mask = mask and 0x400.inv() }
                11 -> eqVal = (hLSimpleModeEqValEntityAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("eqVal", "eqVal", reader))
                    .also { mask = mask and 0x800.inv() }
                -1 -> {
                    // Both the unknown name and its value must be consumed, or the next hasNext
                    // and selectName would start in the middle of that entry.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Must follow the loop so the reader moves past the closing brace before the caller keeps
        // reading.
        reader.endObject()

        // 0xFFF.inv() is 0xFFFFF000, meaning the low twelve bits are all cleared and every field
        // was read, so the !! casts below cannot fail. If only eqVal was missing, the mask is
        // 0xFFFFF800, which does not match, so the else branch runs.
        return if (mask == 0xFFF.inv()) {
            HLMusicCoreInfoV2(
                musicStyleVersion!!, vocal1Track!!, vocal2Track!!, instTrack!!, accTrack!!,
                reverbEffector!!, busEntity!!, reverbSwitch!!, busSwitch!!, spaceSrcSel!!,
                spacePipeLine!!, eqVal!!
            )
        } else {
            // Looks up the Kotlin constructor that handles defaults. Its parameters are the twelve
            // property types, then an Int bitmask, then the marker type. If HLMusicCoreInfoV2's
            // constructor parameters change in type or order, this lookup throws
            // NoSuchMethodException.
            val localConstructor = constructorRef ?: HLMusicCoreInfoV2::class.java.getDeclaredConstructor(
                String::class.java, List::class.java, List::class.java, List::class.java, List::class.java,
                HLSoundReverbEntity::class.java, HLSoundBusEntity::class.java,
                HLSoundReverbSwitchEntity::class.java, HLSwitchSoundBusEntity::class.java,
                HLSoundVoiceInsMixEntity::class.java, HLSoundPipeLineEntity::class.java,
                HLSimpleModeEqValEntity::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }

            // Set bits in mask tell that constructor which parameters should take their declared
            // defaults in place of the nulls passed here. The final null fills the marker
            // parameter.
            localConstructor.newInstance(
                musicStyleVersion, vocal1Track, vocal2Track, instTrack, accTrack,
                reverbEffector, busEntity, reverbSwitch, busSwitch, spaceSrcSel,
                spacePipeLine, eqVal, mask, null
            )
        }
    }

    /**
     * The nullable value_ is required by the JsonAdapter signature, but null is rejected here;
     * wrapping this adapter with nullSafe writes JSON null instead.
     */
    override fun toJson(writer: JsonWriter, value_: HLMusicCoreInfoV2?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        // The fixed name-then-value order matches the options list, so reading this output back
        // with fromJson takes the all-fields-present branch.
        writer.beginObject()
        writer.name("musicStyleVersion")
        stringAdapter.toJson(writer, value_.musicStyleVersion)
        writer.name("vocal1Track")
        // Reuses the shared vocal list adapter; vocal2Track below uses the same one.
        listOfHLSoundTrackVoiceEntityAdapter.toJson(writer, value_.vocal1Track)
        writer.name("vocal2Track")
        listOfHLSoundTrackVoiceEntityAdapter.toJson(writer, value_.vocal2Track)
        writer.name("instTrack")
        listOfHLSoundTrackInstEntityAdapter.toJson(writer, value_.instTrack)
        writer.name("accTrack")
        listOfHLSoundTrackAccEntityAdapter.toJson(writer, value_.accTrack)
        writer.name("reverbEffector")
        hLSoundReverbEntityAdapter.toJson(writer, value_.reverbEffector)
        writer.name("busEntity")
        hLSoundBusEntityAdapter.toJson(writer, value_.busEntity)
        writer.name("reverbSwitch")
        hLSoundReverbSwitchEntityAdapter.toJson(writer, value_.reverbSwitch)
        writer.name("busSwitch")
        hLSwitchSoundBusEntityAdapter.toJson(writer, value_.busSwitch)
        writer.name("spaceSrcSel")
        hLSoundVoiceInsMixEntityAdapter.toJson(writer, value_.spaceSrcSel)
        writer.name("spacePipeLine")
        hLSoundPipeLineEntityAdapter.toJson(writer, value_.spacePipeLine)
        writer.name("eqVal")
        hLSimpleModeEqValEntityAdapter.toJson(writer, value_.eqVal)
        // Closes the object opened above; every field is written even when it equals its default.
        writer.endObject()
    }
}
