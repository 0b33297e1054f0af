/*
 * Converts HLAudioProfessionalMusicStyleEntityV2 objects to and from JSON objects with 50 named
 * keys, using Moshi. The adapter is built once from a Moshi instance and looks up one delegate
 * adapter per distinct property type; properties of the same type share a delegate. On read,
 * fromJson walks the object key by key, stores each value in a local, and records which keys it
 * has seen in two bit masks. It then calls the primary constructor directly, or calls a reflective
 * defaults constructor so that absent keys take their Kotlin default values. On write, toJson
 * emits every property in a fixed order.
 */
package com.syralix.protocol.core.sound.data

import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Holds only delegate adapters, the key table and a cached constructor, and keeps no per-call
 * state, so one instance can serve repeated reads and writes.
 */
class HLAudioProfessionalMusicStyleEntityV2JsonAdapter(
    moshi: Moshi,
) : JsonAdapter<HLAudioProfessionalMusicStyleEntityV2>() {
    @Volatile
    private var constructorRef: Constructor<HLAudioProfessionalMusicStyleEntityV2>? = null

    /**
     * The position of each name is the index that selectName returns, and that index picks the
     * branch in fromJson and the bit it clears (index 0 is bit 0 of mask0, index 32 is bit 0 of
     * mask1). Reordering or inserting a name here means renumbering the when branches and mask
     * constants to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("musicStyleVersion",
            "musicStyleId", "musicStyleName", "userIdMd5", "language", "musicOfficial", "track1Id",
            "track1Name", "track1Type", "track1Official", "vocal1Eq", "vocal1MtbdCompress",
            "vocal1Compress", "vocal1deesser", "track2Id", "track2Name", "track2Type",
            "track2Official", "vocal2Eq", "vocal2MtbdCompress", "vocal2Compress", "vocal2deesser",
            "track3Id", "track3Name", "track3Type", "track3Official", "instEq",
            "instMtbdCompress", "instCompress", "instSidedeesser", "track4Id", "track4Name",
            "track4Type", "track4Official", "accSidedeesser", "delay", "room", "datverb",
            "preBusEq", "preBusDeesser", "preBusCompress", "preBusSideCompress", "allSwitch",
            "spaceSrcSel", "busCompress", "busEq", "busDistortion", "busMsEq", "pipelineLevel",
            "eqVal")

    /**
     * One String adapter serves every String property: the style version, id and name, userIdMd5,
     * and the four track names. The last argument only names a property for Moshi's messages; it
     * does not limit which properties use the adapter.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "musicStyleVersion")

    /**
     * Shared by language and the Type and Official fields of all four tracks.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "language")

    private val musicNatureTypeAdapter: JsonAdapter<DeviceControlConstant.MusicNatureType> =
            moshi.adapter(DeviceControlConstant.MusicNatureType::class.java, emptySet(),
            "musicOfficial")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
            "track1Id")

    /**
     * Types.newParameterizedType builds the reflective type List<HLSoundEQEntity>, because a plain
     * class literal would lose the element type to erasure. The adapter is shared by vocal1Eq,
     * vocal2Eq and instEq. The single-entity EQ adapter further down serves preBusEq and busEq.
     */
    private val mutableListOfHLSoundEQEntityAdapter:
            JsonAdapter<MutableList<HLSoundEQEntity>> =
            moshi.adapter(Types.newParameterizedType(MutableList::class.java,
            HLSoundEQEntity::class.java), emptySet(), "vocal1Eq")

    /**
     * Shared by vocal1MtbdCompress, vocal2MtbdCompress and instMtbdCompress.
     */
    private val hLSoundMtbdCompressEntityAdapter: JsonAdapter<HLSoundMtbdCompressEntity> =
            moshi.adapter(HLSoundMtbdCompressEntity::class.java, emptySet(), "vocal1MtbdCompress")

    /**
     * Shared by vocal1Compress and vocal2Compress. instCompress is a single entity and uses the
     * non-list adapter instead.
     */
    private val mutableListOfHLSoundCompressEntityAdapter:
            JsonAdapter<MutableList<HLSoundCompressEntity>> =
            moshi.adapter(Types.newParameterizedType(MutableList::class.java,
            HLSoundCompressEntity::class.java), emptySet(), "vocal1Compress")

    /**
     * Shared by vocal1deesser, vocal2deesser and preBusDeesser.
     */
    private val hLSoundDeEsserEntityAdapter: JsonAdapter<HLSoundDeEsserEntity> =
            moshi.adapter(HLSoundDeEsserEntity::class.java, emptySet(), "vocal1deesser")

    /**
     * Serves six properties: instCompress, instSidedeesser, accSidedeesser, preBusCompress,
     * preBusSideCompress and busCompress, because all six are read and written as
     * HLSoundCompressEntity.
     */
    private val hLSoundCompressEntityAdapter: JsonAdapter<HLSoundCompressEntity> =
            moshi.adapter(HLSoundCompressEntity::class.java, emptySet(), "instCompress")

    private val hLSoundDelayEntityAdapter: JsonAdapter<HLSoundDelayEntity> =
            moshi.adapter(HLSoundDelayEntity::class.java, emptySet(), "delay")

    private val hLSoundRoomEntityAdapter: JsonAdapter<HLSoundRoomEntity> =
            moshi.adapter(HLSoundRoomEntity::class.java, emptySet(), "room")

    private val hLSoundDargonverbEntityAdapter: JsonAdapter<HLSoundDargonverbEntity> =
            moshi.adapter(HLSoundDargonverbEntity::class.java, emptySet(), "datverb")

    private val hLSoundEQEntityAdapter: JsonAdapter<HLSoundEQEntity> =
            moshi.adapter(HLSoundEQEntity::class.java, emptySet(), "preBusEq")

    private val hLSwitchAllChainV2EntityAdapter: JsonAdapter<HLSwitchAllChainV2Entity> =
            moshi.adapter(HLSwitchAllChainV2Entity::class.java, emptySet(), "allSwitch")

    private val hLSoundVoiceInsMixEntityAdapter: JsonAdapter<HLSoundVoiceInsMixEntity> =
            moshi.adapter(HLSoundVoiceInsMixEntity::class.java, emptySet(), "spaceSrcSel")

    private val hLSoundDistortionEntityAdapter: JsonAdapter<HLSoundDistortionEntity> =
            moshi.adapter(HLSoundDistortionEntity::class.java, emptySet(), "busDistortion")

    private val hLSoundMSEQEntityAdapter: JsonAdapter<HLSoundMSEQEntity> =
            moshi.adapter(HLSoundMSEQEntity::class.java, emptySet(), "busMsEq")

    private val hLSoundPipeLineV2EntityAdapter: JsonAdapter<HLSoundPipeLineV2Entity> =
            moshi.adapter(HLSoundPipeLineV2Entity::class.java, emptySet(), "pipelineLevel")

    private val hLSimpleModeEqValEntityAdapter: JsonAdapter<HLSimpleModeEqValEntity> =
            moshi.adapter(HLSimpleModeEqValEntity::class.java, emptySet(), "eqVal")

    /**
     * The initial capacity of 59 equals the exact length of the result: 21 characters before the
     * class name, 37 for the name and 1 for the closing parenthesis, so the builder never grows.
     */
    override fun toString(): String = buildString(59) {
        append("GeneratedJsonAdapter(").append("HLAudioProfessionalMusicStyleEntityV2").append(')')
    }

    /**
     * Reads one JSON object. Keys not in options are skipped. An explicit JSON null for any known
     * key throws, while a key that is simply absent is left to the constructor's default. If a key
     * appears twice, the later value replaces the earlier one, and the bit stays cleared.
     */
    override fun fromJson(reader: JsonReader): HLAudioProfessionalMusicStyleEntityV2 {
        var musicStyleVersion: String? = null
        var musicStyleId: String? = null
        var musicStyleName: String? = null
        var userIdMd5: String? = null
        // Primitive-typed properties start at 0 or 0L rather than null. When the key is absent,
        // the value is still passed into a primitive int or long slot of the defaults constructor,
        // where null could not be unboxed. The constructor ignores the value because the matching
        // mask bit stays set.
        var language: Int? = 0
        var musicOfficial: DeviceControlConstant.MusicNatureType? = null
        var track1Id: Long? = 0L
        var track1Name: String? = null
        var track1Type: Int? = 0
        var track1Official: Int? = 0
        var vocal1Eq: MutableList<HLSoundEQEntity>? = null
        var vocal1MtbdCompress: HLSoundMtbdCompressEntity? = null
        var vocal1Compress: MutableList<HLSoundCompressEntity>? = null
        var vocal1deesser: HLSoundDeEsserEntity? = null
        var track2Id: Long? = 0L
        var track2Name: String? = null
        var track2Type: Int? = 0
        var track2Official: Int? = 0
        var vocal2Eq: MutableList<HLSoundEQEntity>? = null
        var vocal2MtbdCompress: HLSoundMtbdCompressEntity? = null
        var vocal2Compress: MutableList<HLSoundCompressEntity>? = null
        var vocal2deesser: HLSoundDeEsserEntity? = null
        var track3Id: Long? = 0L
        var track3Name: String? = null
        var track3Type: Int? = 0
        var track3Official: Int? = 0
        var instEq: MutableList<HLSoundEQEntity>? = null
        var instMtbdCompress: HLSoundMtbdCompressEntity? = null
        var instCompress: HLSoundCompressEntity? = null
        var instSidedeesser: HLSoundCompressEntity? = null
        var track4Id: Long? = 0L
        var track4Name: String? = null
        var track4Type: Int? = 0
        var track4Official: Int? = 0
        var accSidedeesser: HLSoundCompressEntity? = null
        var delay: HLSoundDelayEntity? = null
        var room: HLSoundRoomEntity? = null
        var datverb: HLSoundDargonverbEntity? = null
        var preBusEq: HLSoundEQEntity? = null
        var preBusDeesser: HLSoundDeEsserEntity? = null
        var preBusCompress: HLSoundCompressEntity? = null
        var preBusSideCompress: HLSoundCompressEntity? = null
        var allSwitch: HLSwitchAllChainV2Entity? = null
        var spaceSrcSel: HLSoundVoiceInsMixEntity? = null
        var busCompress: HLSoundCompressEntity? = null
        var busEq: HLSoundEQEntity? = null
        var busDistortion: HLSoundDistortionEntity? = null
        var busMsEq: HLSoundMSEQEntity? = null
        var pipelineLevel: HLSoundPipeLineV2Entity? = null
        var eqVal: HLSimpleModeEqValEntity? = null
        // Every bit starts set, meaning "use the default". Each key that is read clears its own
        // bit, so the masks end up listing exactly the properties that were missing.
        var mask0 = -1
        // Only the low 18 bits of mask1 (keys 32 to 49) are ever cleared, so its upper 14 bits
        // stay set. A fully read object therefore leaves mask1 at 0xfffc0000, not 0.
        var mask1 = -1
        // Throws if the next token is not the start of an object, so a top-level array or scalar
        // fails before any field is touched.
        reader.beginObject()
        while (reader.hasNext()) {
            // Returns the index of the matching name in options, or -1 when the key is not one of
            // the 50 names.
            when (reader.selectName(options)) {
                -1 -> {
                    // Both calls are needed: skipName drops the unknown key, and skipValue drops
                    // its whole value, including any nested object or array, so the loop resumes
                    // at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // The delegate returns null only for a literal JSON null, and that is turned
                    // into a JsonDataException naming the property and the reader's path.
                    musicStyleVersion = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("musicStyleVersion", "musicStyleVersion", reader)
                    // Clears bit 0 only after a non-null value has been stored. For example,
                    // reading just musicStyleVersion and musicStyleId leaves mask0 at -1 and
                    // 0xfffffffe and then 0xfffffffc.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    musicStyleId = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("musicStyleId", "musicStyleId", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    musicStyleName = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("musicStyleName", "musicStyleName", reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    userIdMd5 = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("userIdMd5", "userIdMd5", reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    // Moshi's Int adapter rejects non-integral numbers and values outside the Int
                    // range by throwing, so such input never reaches the mask update.
                    language = intAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("language", "language", reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    musicOfficial = musicNatureTypeAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("musicOfficial", "musicOfficial", reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    // Shares the one Long adapter with the other three track ids.
                    track1Id = longAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("track1Id", "track1Id", reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    track1Name = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("track1Name", "track1Name", reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    track1Type = intAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("track1Type", "track1Type", reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    track1Official = intAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("track1Official", "track1Official", reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                10 -> {
                    // Replaces the whole list. Elements are decoded by the HLSoundEQEntity
                    // adapter, and a null list value throws like any other field.
                    vocal1Eq = mutableListOfHLSoundEQEntityAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("vocal1Eq", "vocal1Eq", reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }
                11 -> {
                    vocal1MtbdCompress = hLSoundMtbdCompressEntityAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("vocal1MtbdCompress", "vocal1MtbdCompress", reader)
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }
                12 -> {
                    vocal1Compress = mutableListOfHLSoundCompressEntityAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("vocal1Compress", "vocal1Compress", reader)
                    mask0 = mask0 and 0xffffefff.toInt()
                }
                13 -> {
                    vocal1deesser = hLSoundDeEsserEntityAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("vocal1deesser", "vocal1deesser", reader)
                    mask0 = mask0 and 0xffffdfff.toInt()
                }
                14 -> {
                    track2Id = longAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("track2Id", "track2Id", reader)
                    mask0 = mask0 and 0xffffbfff.toInt()
                }
                15 -> {
                    track2Name = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("track2Name", "track2Name", reader)
                    mask0 = mask0 and 0xffff7fff.toInt()
                }
                16 -> {
                    track2Type = intAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("track2Type", "track2Type", reader)
                    mask0 = mask0 and 0xfffeffff.toInt()
                }
                17 -> {
                    track2Official = intAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("track2Official", "track2Official", reader)
                    mask0 = mask0 and 0xfffdffff.toInt()
                }
                18 -> {
                    vocal2Eq = mutableListOfHLSoundEQEntityAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("vocal2Eq", "vocal2Eq", reader)
                    mask0 = mask0 and 0xfffbffff.toInt()
                }
                19 -> {
                    vocal2MtbdCompress = hLSoundMtbdCompressEntityAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("vocal2MtbdCompress", "vocal2MtbdCompress", reader)
                    mask0 = mask0 and 0xfff7ffff.toInt()
                }
                20 -> {
                    vocal2Compress = mutableListOfHLSoundCompressEntityAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("vocal2Compress", "vocal2Compress", reader)
                    mask0 = mask0 and 0xffefffff.toInt()
                }
                21 -> {
                    vocal2deesser = hLSoundDeEsserEntityAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("vocal2deesser", "vocal2deesser", reader)
                    mask0 = mask0 and 0xffdfffff.toInt()
                }
                22 -> {
                    track3Id = longAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("track3Id", "track3Id", reader)
                    mask0 = mask0 and 0xffbfffff.toInt()
                }
                23 -> {
                    track3Name = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("track3Name", "track3Name", reader)
                    mask0 = mask0 and 0xff7fffff.toInt()
                }
                24 -> {
                    track3Type = intAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("track3Type", "track3Type", reader)
                    mask0 = mask0 and 0xfeffffff.toInt()
                }
                25 -> {
                    track3Official = intAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("track3Official", "track3Official", reader)
                    mask0 = mask0 and 0xfdffffff.toInt()
                }
                26 -> {
                    instEq = mutableListOfHLSoundEQEntityAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("instEq", "instEq", reader)
                    mask0 = mask0 and 0xfbffffff.toInt()
                }
                27 -> {
                    instMtbdCompress = hLSoundMtbdCompressEntityAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("instMtbdCompress", "instMtbdCompress", reader)
                    mask0 = mask0 and 0xf7ffffff.toInt()
                }
                28 -> {
                    instCompress = hLSoundCompressEntityAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("instCompress", "instCompress", reader)
                    mask0 = mask0 and 0xefffffff.toInt()
                }
                29 -> {
                    // Reads through the same compress adapter as instCompress on the line above,
                    // so this key expects the HLSoundCompressEntity JSON shape.
                    instSidedeesser = hLSoundCompressEntityAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("instSidedeesser", "instSidedeesser", reader)
                    mask0 = mask0 and 0xdfffffff.toInt()
                }
                30 -> {
                    track4Id = longAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("track4Id", "track4Id", reader)
                    mask0 = mask0 and 0xbfffffff.toInt()
                }
                31 -> {
                    track4Name = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("track4Name", "track4Name", reader)
                    // Bit 31 needs no toInt(): 0x7fffffff already fits in an Int. The earlier
                    // constants are larger than Int.MAX_VALUE, so they are Long literals and need
                    // narrowing to keep the same 32 bits.
                    mask0 = mask0 and 0x7fffffff
                }
                32 -> {
                    track4Type = intAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("track4Type", "track4Type", reader)
                    // Index 32 is the first key tracked by mask1, so the bit numbering restarts at
                    // bit 0 here.
                    mask1 = mask1 and 0xfffffffe.toInt()
                }
                33 -> {
                    track4Official = intAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("track4Official", "track4Official", reader)
                    mask1 = mask1 and 0xfffffffd.toInt()
                }
                34 -> {
                    // accSidedeesser, like instSidedeesser, is read with the HLSoundCompressEntity
                    // adapter.
                    accSidedeesser = hLSoundCompressEntityAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("accSidedeesser", "accSidedeesser", reader)
                    mask1 = mask1 and 0xfffffffb.toInt()
                }
                35 -> {
                    delay = hLSoundDelayEntityAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("delay", "delay", reader)
                    mask1 = mask1 and 0xfffffff7.toInt()
                }
                36 -> {
                    room = hLSoundRoomEntityAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("room", "room", reader)
                    mask1 = mask1 and 0xffffffef.toInt()
                }
                37 -> {
                    datverb = hLSoundDargonverbEntityAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("datverb", "datverb", reader)
                    mask1 = mask1 and 0xffffffdf.toInt()
                }
                38 -> {
                    preBusEq = hLSoundEQEntityAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("preBusEq", "preBusEq", reader)
                    mask1 = mask1 and 0xffffffbf.toInt()
                }
                39 -> {
                    preBusDeesser = hLSoundDeEsserEntityAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("preBusDeesser", "preBusDeesser", reader)
                    mask1 = mask1 and 0xffffff7f.toInt()
                }
                40 -> {
                    preBusCompress = hLSoundCompressEntityAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("preBusCompress", "preBusCompress", reader)
                    mask1 = mask1 and 0xfffffeff.toInt()
                }
                41 -> {
                    preBusSideCompress = hLSoundCompressEntityAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("preBusSideCompress", "preBusSideCompress", reader)
                    mask1 = mask1 and 0xfffffdff.toInt()
                }
                42 -> {
                    allSwitch = hLSwitchAllChainV2EntityAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("allSwitch", "allSwitch", reader)
                    mask1 = mask1 and 0xfffffbff.toInt()
                }
                43 -> {
                    spaceSrcSel = hLSoundVoiceInsMixEntityAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("spaceSrcSel", "spaceSrcSel", reader)
                    mask1 = mask1 and 0xfffff7ff.toInt()
                }
                44 -> {
                    busCompress = hLSoundCompressEntityAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("busCompress", "busCompress", reader)
                    mask1 = mask1 and 0xffffefff.toInt()
                }
                45 -> {
                    busEq = hLSoundEQEntityAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("busEq", "busEq", reader)
                    mask1 = mask1 and 0xffffdfff.toInt()
                }
                46 -> {
                    busDistortion = hLSoundDistortionEntityAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("busDistortion", "busDistortion", reader)
                    mask1 = mask1 and 0xffffbfff.toInt()
                }
                47 -> {
                    busMsEq = hLSoundMSEQEntityAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("busMsEq", "busMsEq", reader)
                    mask1 = mask1 and 0xffff7fff.toInt()
                }
                48 -> {
                    pipelineLevel = hLSoundPipeLineV2EntityAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("pipelineLevel", "pipelineLevel", reader)
                    mask1 = mask1 and 0xfffeffff.toInt()
                }
                49 -> {
                    eqVal = hLSimpleModeEqValEntityAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("eqVal", "eqVal", reader)
                    // eqVal is index 49, which is bit 17 of mask1 (49 minus 32). This is the
                    // highest bit this method ever clears.
                    mask1 = mask1 and 0xfffdffff.toInt()
                }
            }
        }
        // Consumes the closing brace. It is only reached after hasNext reports no more keys, so
        // every value has been fully read or skipped.
        reader.endObject()
        // Every present field clears its bit; if all 50 were read, no defaults are needed.
        if (mask0 == 0 && mask1 == 0xfffc0000.toInt()) {
            // Every !! holds on this path. Each branch assigns a non-null value before clearing
            // its bit, and all 50 bits were cleared. This path skips reflection and calls the
            // primary constructor with named arguments.
            return HLAudioProfessionalMusicStyleEntityV2(
                musicStyleVersion = musicStyleVersion!!,
                musicStyleId = musicStyleId!!,
                musicStyleName = musicStyleName!!,
                userIdMd5 = userIdMd5!!,
                language = language!!,
                musicOfficial = musicOfficial!!,
                track1Id = track1Id!!,
                track1Name = track1Name!!,
                track1Type = track1Type!!,
                track1Official = track1Official!!,
                vocal1Eq = vocal1Eq!!,
                vocal1MtbdCompress = vocal1MtbdCompress!!,
                vocal1Compress = vocal1Compress!!,
                vocal1deesser = vocal1deesser!!,
                track2Id = track2Id!!,
                track2Name = track2Name!!,
                track2Type = track2Type!!,
                track2Official = track2Official!!,
                vocal2Eq = vocal2Eq!!,
                vocal2MtbdCompress = vocal2MtbdCompress!!,
                vocal2Compress = vocal2Compress!!,
                vocal2deesser = vocal2deesser!!,
                track3Id = track3Id!!,
                track3Name = track3Name!!,
                track3Type = track3Type!!,
                track3Official = track3Official!!,
                instEq = instEq!!,
                instMtbdCompress = instMtbdCompress!!,
                instCompress = instCompress!!,
                instSidedeesser = instSidedeesser!!,
                track4Id = track4Id!!,
                track4Name = track4Name!!,
                track4Type = track4Type!!,
                track4Official = track4Official!!,
                accSidedeesser = accSidedeesser!!,
                delay = delay!!,
                room = room!!,
                datverb = datverb!!,
                preBusEq = preBusEq!!,
                preBusDeesser = preBusDeesser!!,
                preBusCompress = preBusCompress!!,
                preBusSideCompress = preBusSideCompress!!,
                allSwitch = allSwitch!!,
                spaceSrcSel = spaceSrcSel!!,
                busCompress = busCompress!!,
                busEq = busEq!!,
                busDistortion = busDistortion!!,
                busMsEq = busMsEq!!,
                pipelineLevel = pipelineLevel!!,
                eqVal = eqVal!!,
            )
        } else {
            // Looks up the Kotlin defaults constructor. It takes the 50 properties in declaration
            // order, then one Int mask for each 32 parameters, then the DefaultConstructorMarker.
            // List::class.java stands for each MutableList parameter because of erasure, and
            // javaPrimitiveType matches the primitive int and long slots. Any change to the data
            // class's parameter list or types must be mirrored here, or the lookup throws
            // NoSuchMethodException.
            val localConstructor = this.constructorRef ?:
                    HLAudioProfessionalMusicStyleEntityV2::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType, DeviceControlConstant.MusicNatureType::class.java, Long::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, List::class.java, HLSoundMtbdCompressEntity::class.java, List::class.java, HLSoundDeEsserEntity::class.java, Long::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, List::class.java, HLSoundMtbdCompressEntity::class.java, List::class.java, HLSoundDeEsserEntity::class.java, Long::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, List::class.java, HLSoundMtbdCompressEntity::class.java, HLSoundCompressEntity::class.java, HLSoundCompressEntity::class.java, Long::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, HLSoundCompressEntity::class.java, HLSoundDelayEntity::class.java, HLSoundRoomEntity::class.java, HLSoundDargonverbEntity::class.java, HLSoundEQEntity::class.java, HLSoundDeEsserEntity::class.java, HLSoundCompressEntity::class.java, HLSoundCompressEntity::class.java, HLSwitchAllChainV2Entity::class.java, HLSoundVoiceInsMixEntity::class.java, HLSoundCompressEntity::class.java, HLSoundEQEntity::class.java, HLSoundDistortionEntity::class.java, HLSoundMSEQEntity::class.java, HLSoundPipeLineV2Entity::class.java, HLSimpleModeEqValEntity::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Arguments go in the same order as the lookup's parameter types. For each set bit in
            // mask0 or mask1, the constructor substitutes that parameter's default. For example,
            // with only musicStyleId read, mask0 = 0xfffffffd and mask1 = -1, so all the other 49
            // take defaults. The trailing null fills the marker slot.
            return localConstructor.newInstance(
                musicStyleVersion,
                musicStyleId,
                musicStyleName,
                userIdMd5,
                language,
                musicOfficial,
                track1Id,
                track1Name,
                track1Type,
                track1Official,
                vocal1Eq,
                vocal1MtbdCompress,
                vocal1Compress,
                vocal1deesser,
                track2Id,
                track2Name,
                track2Type,
                track2Official,
                vocal2Eq,
                vocal2MtbdCompress,
                vocal2Compress,
                vocal2deesser,
                track3Id,
                track3Name,
                track3Type,
                track3Official,
                instEq,
                instMtbdCompress,
                instCompress,
                instSidedeesser,
                track4Id,
                track4Name,
                track4Type,
                track4Official,
                accSidedeesser,
                delay,
                room,
                datverb,
                preBusEq,
                preBusDeesser,
                preBusCompress,
                preBusSideCompress,
                allSwitch,
                spaceSrcSel,
                busCompress,
                busEq,
                busDistortion,
                busMsEq,
                pipelineLevel,
                eqVal,
                mask0,
                mask1,
                null
            )
        }
    }

    /**
     * Writes one JSON object containing all 50 keys, in the same order as options, so output from
     * this method can be read back by fromJson.
     */
    override fun toJson(writer: JsonWriter, value_: HLAudioProfessionalMusicStyleEntityV2?) {
        // A null top-level value is rejected here rather than written as JSON null. Wrapping the
        // adapter with nullSafe() makes it write null instead.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Opens the object. Each writer.name call below must be followed by exactly one value, or
        // the writer throws on the next name or on endObject.
        writer.beginObject()
        writer.name("musicStyleVersion")
        stringAdapter.toJson(writer, value_.musicStyleVersion)
        writer.name("musicStyleId")
        stringAdapter.toJson(writer, value_.musicStyleId)
        writer.name("musicStyleName")
        stringAdapter.toJson(writer, value_.musicStyleName)
        writer.name("userIdMd5")
        stringAdapter.toJson(writer, value_.userIdMd5)
        writer.name("language")
        intAdapter.toJson(writer, value_.language)
        writer.name("musicOfficial")
        musicNatureTypeAdapter.toJson(writer, value_.musicOfficial)
        writer.name("track1Id")
        longAdapter.toJson(writer, value_.track1Id)
        writer.name("track1Name")
        stringAdapter.toJson(writer, value_.track1Name)
        writer.name("track1Type")
        intAdapter.toJson(writer, value_.track1Type)
        writer.name("track1Official")
        intAdapter.toJson(writer, value_.track1Official)
        writer.name("vocal1Eq")
        // toMutableList builds a new list with the same elements. The written JSON array has the
        // same contents as the property.
        mutableListOfHLSoundEQEntityAdapter.toJson(writer, value_.vocal1Eq.toMutableList())
        writer.name("vocal1MtbdCompress")
        hLSoundMtbdCompressEntityAdapter.toJson(writer, value_.vocal1MtbdCompress)
        writer.name("vocal1Compress")
        // Passed as is, without a copy, unlike vocal1Eq and vocal2Eq.
        mutableListOfHLSoundCompressEntityAdapter.toJson(writer, value_.vocal1Compress)
        writer.name("vocal1deesser")
        hLSoundDeEsserEntityAdapter.toJson(writer, value_.vocal1deesser)
        writer.name("track2Id")
        longAdapter.toJson(writer, value_.track2Id)
        writer.name("track2Name")
        stringAdapter.toJson(writer, value_.track2Name)
        writer.name("track2Type")
        intAdapter.toJson(writer, value_.track2Type)
        writer.name("track2Official")
        intAdapter.toJson(writer, value_.track2Official)
        writer.name("vocal2Eq")
        mutableListOfHLSoundEQEntityAdapter.toJson(writer, value_.vocal2Eq.toMutableList())
        writer.name("vocal2MtbdCompress")
        hLSoundMtbdCompressEntityAdapter.toJson(writer, value_.vocal2MtbdCompress)
        writer.name("vocal2Compress")
        mutableListOfHLSoundCompressEntityAdapter.toJson(writer, value_.vocal2Compress)
        writer.name("vocal2deesser")
        hLSoundDeEsserEntityAdapter.toJson(writer, value_.vocal2deesser)
        writer.name("track3Id")
        longAdapter.toJson(writer, value_.track3Id)
        writer.name("track3Name")
        stringAdapter.toJson(writer, value_.track3Name)
        writer.name("track3Type")
        intAdapter.toJson(writer, value_.track3Type)
        writer.name("track3Official")
        intAdapter.toJson(writer, value_.track3Official)
        writer.name("instEq")
        // instEq is also written without a copy.
        mutableListOfHLSoundEQEntityAdapter.toJson(writer, value_.instEq)
        writer.name("instMtbdCompress")
        hLSoundMtbdCompressEntityAdapter.toJson(writer, value_.instMtbdCompress)
        writer.name("instCompress")
        // The single shared compress adapter writes all six HLSoundCompressEntity properties from
        // here on.
        hLSoundCompressEntityAdapter.toJson(writer, value_.instCompress)
        writer.name("instSidedeesser")
        hLSoundCompressEntityAdapter.toJson(writer, value_.instSidedeesser)
        writer.name("track4Id")
        longAdapter.toJson(writer, value_.track4Id)
        writer.name("track4Name")
        stringAdapter.toJson(writer, value_.track4Name)
        writer.name("track4Type")
        intAdapter.toJson(writer, value_.track4Type)
        writer.name("track4Official")
        intAdapter.toJson(writer, value_.track4Official)
        writer.name("accSidedeesser")
        hLSoundCompressEntityAdapter.toJson(writer, value_.accSidedeesser)
        writer.name("delay")
        hLSoundDelayEntityAdapter.toJson(writer, value_.delay)
        writer.name("room")
        hLSoundRoomEntityAdapter.toJson(writer, value_.room)
        writer.name("datverb")
        hLSoundDargonverbEntityAdapter.toJson(writer, value_.datverb)
        writer.name("preBusEq")
        hLSoundEQEntityAdapter.toJson(writer, value_.preBusEq)
        writer.name("preBusDeesser")
        hLSoundDeEsserEntityAdapter.toJson(writer, value_.preBusDeesser)
        writer.name("preBusCompress")
        hLSoundCompressEntityAdapter.toJson(writer, value_.preBusCompress)
        writer.name("preBusSideCompress")
        hLSoundCompressEntityAdapter.toJson(writer, value_.preBusSideCompress)
        writer.name("allSwitch")
        hLSwitchAllChainV2EntityAdapter.toJson(writer, value_.allSwitch)
        writer.name("spaceSrcSel")
        hLSoundVoiceInsMixEntityAdapter.toJson(writer, value_.spaceSrcSel)
        writer.name("busCompress")
        hLSoundCompressEntityAdapter.toJson(writer, value_.busCompress)
        writer.name("busEq")
        hLSoundEQEntityAdapter.toJson(writer, value_.busEq)
        writer.name("busDistortion")
        hLSoundDistortionEntityAdapter.toJson(writer, value_.busDistortion)
        writer.name("busMsEq")
        hLSoundMSEQEntityAdapter.toJson(writer, value_.busMsEq)
        writer.name("pipelineLevel")
        hLSoundPipeLineV2EntityAdapter.toJson(writer, value_.pipelineLevel)
        writer.name("eqVal")
        hLSimpleModeEqValEntityAdapter.toJson(writer, value_.eqVal)
        // Closes the object. The writer throws if the nesting opened by beginObject is not
        // balanced at this point.
        writer.endObject()
    }
}
