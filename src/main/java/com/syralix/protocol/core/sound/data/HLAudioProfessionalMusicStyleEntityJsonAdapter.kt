/*
 * Converts HLAudioProfessionalMusicStyleEntity to and from a flat JSON object of 49 named
 * properties using Moshi. fromJson walks the object key by key and matches each name against the
 * options table by index. It hands each value to a per-type child adapter and clears one bit in
 * mask0 or mask1 for every property it reads. After the object closes, the two masks decide how
 * the entity is built: with every property seen, the primary constructor is called directly;
 * otherwise a reflectively found Kotlin defaults constructor receives the masks, so absent
 * properties take their declared defaults. toJson writes the same 49 names in the same order, so
 * the options table, the when branches, the mask bits, the constructor signature and the write
 * order must be kept in step whenever a property is added or moved.
 */
package com.syralix.protocol.core.sound.data

import com.syralix.protocol.core.sound.constant.DeviceControlConstant.MusicNatureType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Needs the Moshi instance only at construction, to resolve the child adapters. Afterwards it
 * holds those adapters plus a lazily cached constructor, so one instance can serve repeated reads
 * and writes.
 */
class HLAudioProfessionalMusicStyleEntityJsonAdapter(
    moshi: Moshi
) : JsonAdapter<HLAudioProfessionalMusicStyleEntity>() {
    /**
     * A name's position in this table is the index selectName returns. The order must therefore
     * match the when branches in fromJson (0 for musicStyleId through 48 for eqVal) and the bit
     * each branch clears. Inserting a name shifts every later index.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("musicStyleId",
        "musicStyleName", "userIdMd5", "language", "musicOfficial", "track1Id", "track1Name",
        "track1Type", "track1Official", "vocal1Eq", "vocal1MtbdCompress", "vocal1Compress",
        "vocal1deesser", "track2Id", "track2Name", "track2Type", "track2Official", "vocal2Eq",
        "vocal2MtbdCompress", "vocal2Compress", "vocal2deesser", "track3Id", "track3Name",
        "track3Type", "track3Official", "instEq", "instMtbdCompress", "instCompress", "instSidedeesser",
        "track4Id", "track4Name", "track4Type", "track4Official", "accSidedeesser", "delay", "room",
        "datverb", "preBusEq", "preBusDeesser", "preBusCompress", "preBusSideCompress", "allSwitch",
        "spaceSrcSel", "busCompress", "busEq", "busDistortion", "busMsEq", "pipelineLevel", "eqVal")

    /**
     * There is one adapter per value type, shared by every property of that type. This one reads
     * and writes all seven string properties, not only musicStyleId; the name passed in serves
     * only to label a failed lookup.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "musicStyleId")

    /**
     * Serves language and every trackNType and trackNOfficial value, nine properties in all.
     * Int::class.java is the primitive int class.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "language")

    /**
     * Used only for musicOfficial. How MusicNatureType maps to JSON is left to whatever adapter
     * Moshi resolves for that type.
     */
    private val musicNatureTypeAdapter: JsonAdapter<MusicNatureType> = moshi.adapter(MusicNatureType::class.java,
        emptySet(), "musicOfficial")

    /**
     * Serves the four trackNId values, read as JSON numbers into Long.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
        emptySet(), "track1Id")

    /**
     * Built from a parameterized MutableList type, so Moshi resolves a collection adapter whose
     * elements go through the HLSoundEQEntity adapter. Shared by vocal1Eq, vocal2Eq and instEq,
     * while preBusEq and busEq are single objects handled by hLSoundEQEntityAdapter.
     */
    private val mutableListOfHLSoundEQEntityAdapter: JsonAdapter<MutableList<HLSoundEQEntity>> =
        moshi.adapter(Types.newParameterizedType(MutableList::class.java, HLSoundEQEntity::class.java),
            emptySet(), "vocal1Eq")

    /**
     * Shared by vocal1MtbdCompress, vocal2MtbdCompress and instMtbdCompress.
     */
    private val hLSoundMtbdCompressEntityAdapter: JsonAdapter<HLSoundMtbdCompressEntity> =
        moshi.adapter(HLSoundMtbdCompressEntity::class.java, emptySet(), "vocal1MtbdCompress")

    /**
     * The list form of HLSoundCompressEntity, used only for vocal1Compress and vocal2Compress.
     * Every other compress-typed property is a single object handled by
     * hLSoundCompressEntityAdapter.
     */
    private val mutableListOfHLSoundCompressEntityAdapter: JsonAdapter<MutableList<HLSoundCompressEntity>> =
        moshi.adapter(Types.newParameterizedType(MutableList::class.java,
        HLSoundCompressEntity::class.java), emptySet(), "vocal1Compress")

    /**
     * Shared by vocal1deesser, vocal2deesser and preBusDeesser. instSidedeesser and accSidedeesser
     * are typed as HLSoundCompressEntity and do not use this adapter.
     */
    private val hLSoundDeEsserEntityAdapter: JsonAdapter<HLSoundDeEsserEntity> =
        moshi.adapter(HLSoundDeEsserEntity::class.java, emptySet(), "vocal1deesser")

    /**
     * The single-object compress adapter, shared by six properties: instCompress, instSidedeesser,
     * accSidedeesser, preBusCompress, preBusSideCompress and busCompress.
     */
    private val hLSoundCompressEntityAdapter: JsonAdapter<HLSoundCompressEntity> =
        moshi.adapter(HLSoundCompressEntity::class.java, emptySet(), "instCompress")

    private val hLSoundDelayEntityAdapter: JsonAdapter<HLSoundDelayEntity> =
        moshi.adapter(HLSoundDelayEntity::class.java, emptySet(), "delay")

    private val hLSoundRoomEntityAdapter: JsonAdapter<HLSoundRoomEntity> =
        moshi.adapter(HLSoundRoomEntity::class.java, emptySet(), "room")

    /**
     * Used only for the property keyed datverb. That spelling must stay identical in options, the
     * when branch and toJson, or the value is skipped on read.
     */
    private val hLSoundDargonverbEntityAdapter: JsonAdapter<HLSoundDargonverbEntity> =
        moshi.adapter(HLSoundDargonverbEntity::class.java, emptySet(), "datverb")

    /**
     * The single-object EQ adapter, used for preBusEq and busEq. The list-valued EQ properties go
     * through mutableListOfHLSoundEQEntityAdapter instead.
     */
    private val hLSoundEQEntityAdapter: JsonAdapter<HLSoundEQEntity> =
        moshi.adapter(HLSoundEQEntity::class.java, emptySet(), "preBusEq")

    private val hLSwitchAllChainEntityAdapter: JsonAdapter<HLSwitchAllChainEntity> =
        moshi.adapter(HLSwitchAllChainEntity::class.java, emptySet(), "allSwitch")

    private val hLSoundVoiceInsMixEntityAdapter: JsonAdapter<HLSoundVoiceInsMixEntity> =
        moshi.adapter(HLSoundVoiceInsMixEntity::class.java, emptySet(), "spaceSrcSel")

    private val hLSoundDistortionEntityAdapter: JsonAdapter<HLSoundDistortionEntity> =
        moshi.adapter(HLSoundDistortionEntity::class.java, emptySet(), "busDistortion")

    private val hLSoundMSEQEntityAdapter: JsonAdapter<HLSoundMSEQEntity> =
        moshi.adapter(HLSoundMSEQEntity::class.java, emptySet(), "busMsEq")

    private val hLSoundPipeLineEntityAdapter: JsonAdapter<HLSoundPipeLineEntity> =
        moshi.adapter(HLSoundPipeLineEntity::class.java, emptySet(), "pipelineLevel")

    /**
     * The only adapter typed as nullable. eqVal is the one property whose branch accepts a JSON
     * null instead of throwing, and whose constructor argument is passed without a cast.
     */
    private val nullableHLSimpleModeEqValEntityAdapter: JsonAdapter<HLSimpleModeEqValEntity?> =
        moshi.adapter(HLSimpleModeEqValEntity::class.java, emptySet(), "eqVal")

    @Volatile

    private var constructorRef: Constructor<HLAudioProfessionalMusicStyleEntity>? = null

    /**
     * Consumes one JSON object from reader and returns a new entity. The reader must be positioned
     * at the start of an object, since beginObject is called first. It throws as soon as any
     * property other than eqVal holds JSON null.
     */
    override fun fromJson(reader: JsonReader): HLAudioProfessionalMusicStyleEntity {

        // There is one local per property, each nullable so a missing value can be told apart from
        // a read one. Object-typed locals start as null.
        var musicStyleId: String? = null
        var musicStyleName: String? = null
        var userIdMd5: String? = null
        // Int and Long locals start at 0 rather than null. When a property is missing, its local
        // is still passed to the reflective constructor, whose matching parameter is a primitive,
        // and reflection rejects null for a primitive argument with IllegalArgumentException.
        var language: Int? = 0
        var musicOfficial: MusicNatureType? = null
        var track1Id: Long? = 0
        var track1Name: String? = null
        var track1Type: Int? = 0
        var track1Official: Int? = 0
        var vocal1Eq: MutableList<HLSoundEQEntity>? = null
        var vocal1MtbdCompress: HLSoundMtbdCompressEntity? = null
        var vocal1Compress: MutableList<HLSoundCompressEntity>? = null
        var vocal1deesser: HLSoundDeEsserEntity? = null
        // Starts from track1Id, which is still 0 at this point, so it is the same 0 start as the
        // other numeric locals. track3Id and track4Id chain the same way, and none of them reads a
        // parsed value.
        var track2Id: Long? = track1Id
        var track2Name: String? = null
        var track2Type: Int? = 0
        var track2Official: Int? = 0
        var vocal2Eq: MutableList<HLSoundEQEntity>? = null
        var vocal2MtbdCompress: HLSoundMtbdCompressEntity? = null
        var vocal2Compress: MutableList<HLSoundCompressEntity>? = null
        var vocal2deesser: HLSoundDeEsserEntity? = null
        var track3Id: Long? = track2Id
        var track3Name: String? = null
        var track3Type: Int? = 0
        var track3Official: Int? = 0
        var instEq: MutableList<HLSoundEQEntity>? = null
        var instMtbdCompress: HLSoundMtbdCompressEntity? = null
        // instCompress and instSidedeesser are single objects, while vocal1Compress and
        // vocal2Compress are lists. Each shape must agree with its branch, the constructor lookup
        // and toJson.
        var instCompress: HLSoundCompressEntity? = null
        var instSidedeesser: HLSoundCompressEntity? = null
        var track4Id: Long? = track3Id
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
        var allSwitch: HLSwitchAllChainEntity? = null
        var spaceSrcSel: HLSoundVoiceInsMixEntity? = null
        var busCompress: HLSoundCompressEntity? = null
        var busEq: HLSoundEQEntity? = null
        var busDistortion: HLSoundDistortionEntity? = null
        var busMsEq: HLSoundMSEQEntity? = null
        var pipelineLevel: HLSoundPipeLineEntity? = null
        var eqVal: HLSimpleModeEqValEntity? = null
        // Both masks start with every bit set, one bit per property. Bit i of mask0 stands for
        // option index i (0 to 31), and bit j of mask1 stands for index 32 + j (32 to 48). A set
        // bit means the property was not seen, which is also what the defaults constructor reads
        // as "use the default".
        var mask0 = -0x1
        var mask1 = -0x1
        reader.beginObject()
        // Reads name/value pairs until the object ends, so keys may arrive in any order. A
        // repeated key overwrites the local and clears an already-cleared bit, so the last value
        // wins.
        while (reader.hasNext()) {
            // selectName matches the next name against options and returns its index, or -1 when
            // the name is not in the table.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The unknown value is dropped whole, including any nested object or array, so
                    // extra keys in the JSON never fail the read.
                    reader.skipValue()
                }
                // Every branch follows the same three steps: read with the shared type adapter,
                // reject a JSON null for this property, then clear the property's bit.
                0 -> {
                    musicStyleId = stringAdapter.fromJson(reader)
                    if (musicStyleId == null) {
                        // unexpectedNull builds a JsonDataException that names the property, its
                        // JSON key and the reader's path. Throwing it abandons the partly read
                        // object.
                        throw Util.unexpectedNull("musicStyleId", "musicStyleId", reader)
                    }
                    // ANDing with the complement of a single bit, here 0xfffffffe, clears bit 0
                    // and leaves every other property's bit untouched. .toInt() is needed because
                    // such hex literals exceed Int.MAX_VALUE and are Long in Kotlin; this one
                    // becomes -2.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    musicStyleName = stringAdapter.fromJson(reader)
                    if (musicStyleName == null) {
                        throw Util.unexpectedNull("musicStyleName", "musicStyleName", reader)
                    }
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    userIdMd5 = stringAdapter.fromJson(reader)
                    if (userIdMd5 == null) {
                        throw Util.unexpectedNull("userIdMd5", "userIdMd5", reader)
                    }
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    // language must be a JSON number that fits in an int. Moshi's int reading
                    // rejects fractional or out-of-range values with a JsonDataException.
                    language = intAdapter.fromJson(reader)
                    if (language == null) {
                        throw Util.unexpectedNull("language", "language", reader)
                    }
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    musicOfficial = musicNatureTypeAdapter.fromJson(reader)
                    if (musicOfficial == null) {
                        throw Util.unexpectedNull("musicOfficial", "musicOfficial", reader)
                    }
                    // Index 4 clears bit 4, so 0xffffffef is all ones except 0x10.
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    track1Id = longAdapter.fromJson(reader)
                    if (track1Id == null) {
                        throw Util.unexpectedNull("track1Id", "track1Id", reader)
                    }
                    // Index 5 clears bit 5, so 0xffffffdf is all ones except 0x20.
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    track1Name = stringAdapter.fromJson(reader)
                    if (track1Name == null) {
                        throw Util.unexpectedNull("track1Name", "track1Name", reader)
                    }
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    track1Type = intAdapter.fromJson(reader)
                    if (track1Type == null) {
                        throw Util.unexpectedNull("track1Type", "track1Type", reader)
                    }
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    track1Official = intAdapter.fromJson(reader)
                    if (track1Official == null) {
                        throw Util.unexpectedNull("track1Official", "track1Official", reader)
                    }
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                // vocal1Eq must be a JSON array. An empty array is accepted and yields an empty
                // list; only null is rejected.
                9 -> {
                    vocal1Eq = mutableListOfHLSoundEQEntityAdapter.fromJson(reader)
                    if (vocal1Eq == null) {
                        throw Util.unexpectedNull("vocal1Eq", "vocal1Eq", reader)
                    }
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                10 -> {
                    vocal1MtbdCompress = hLSoundMtbdCompressEntityAdapter.fromJson(reader)
                    if (vocal1MtbdCompress == null) {
                        throw Util.unexpectedNull("vocal1MtbdCompress", "vocal1MtbdCompress", reader)
                    }
                    mask0 = mask0 and 0xfffffbff.toInt()
                }
                11 -> {
                    vocal1Compress = mutableListOfHLSoundCompressEntityAdapter.fromJson(reader)
                    if (vocal1Compress == null) {
                        throw Util.unexpectedNull("vocal1Compress", "vocal1Compress", reader)
                    }
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }
                12 -> {
                    vocal1deesser = hLSoundDeEsserEntityAdapter.fromJson(reader)
                    if (vocal1deesser == null) {
                        throw Util.unexpectedNull("vocal1deesser", "vocal1deesser", reader)
                    }
                    mask0 = mask0 and 0xffffefff.toInt()
                }
                13 -> {
                    track2Id = longAdapter.fromJson(reader)
                    if (track2Id == null) {
                        throw Util.unexpectedNull("track2Id", "track2Id", reader)
                    }
                    // When track2Id is absent, this line never runs: its local keeps its starting
                    // 0 and bit 0x2000 stays set, so the constructor uses the declared default.
                    mask0 = mask0 and 0xffffdfff.toInt()
                }
                14 -> {
                    track2Name = stringAdapter.fromJson(reader)
                    if (track2Name == null) {
                        throw Util.unexpectedNull("track2Name", "track2Name", reader)
                    }
                    mask0 = mask0 and 0xffffbfff.toInt()
                }
                15 -> {
                    track2Type = intAdapter.fromJson(reader)
                    if (track2Type == null) {
                        throw Util.unexpectedNull("track2Type", "track2Type", reader)
                    }
                    mask0 = mask0 and 0xffff7fff.toInt()
                }
                16 -> {
                    track2Official = intAdapter.fromJson(reader)
                    if (track2Official == null) {
                        throw Util.unexpectedNull("track2Official", "track2Official", reader)
                    }
                    // Index 16 clears 0x10000, the lowest bit of the upper half of mask0.
                    mask0 = mask0 and 0xfffeffff.toInt()
                }
                17 -> {
                    vocal2Eq = mutableListOfHLSoundEQEntityAdapter.fromJson(reader)
                    if (vocal2Eq == null) {
                        throw Util.unexpectedNull("vocal2Eq", "vocal2Eq", reader)
                    }
                    mask0 = mask0 and 0xfffdffff.toInt()
                }
                18 -> {
                    vocal2MtbdCompress = hLSoundMtbdCompressEntityAdapter.fromJson(reader)
                    if (vocal2MtbdCompress == null) {
                        throw Util.unexpectedNull("vocal2MtbdCompress", "vocal2MtbdCompress", reader)
                    }
                    mask0 = mask0 and 0xfffbffff.toInt()
                }
                19 -> {
                    vocal2Compress = mutableListOfHLSoundCompressEntityAdapter.fromJson(reader)
                    if (vocal2Compress == null) {
                        throw Util.unexpectedNull("vocal2Compress", "vocal2Compress", reader)
                    }
                    mask0 = mask0 and 0xfff7ffff.toInt()
                }
                20 -> {
                    vocal2deesser = hLSoundDeEsserEntityAdapter.fromJson(reader)
                    if (vocal2deesser == null) {
                        throw Util.unexpectedNull("vocal2deesser", "vocal2deesser", reader)
                    }
                    mask0 = mask0 and 0xffefffff.toInt()
                }
                21 -> {
                    track3Id = longAdapter.fromJson(reader)
                    if (track3Id == null) {
                        throw Util.unexpectedNull("track3Id", "track3Id", reader)
                    }
                    mask0 = mask0 and 0xffdfffff.toInt()
                }
                22 -> {
                    track3Name = stringAdapter.fromJson(reader)
                    if (track3Name == null) {
                        throw Util.unexpectedNull("track3Name", "track3Name", reader)
                    }
                    mask0 = mask0 and 0xffbfffff.toInt()
                }
                23 -> {
                    track3Type = intAdapter.fromJson(reader)
                    if (track3Type == null) {
                        throw Util.unexpectedNull("track3Type", "track3Type", reader)
                    }
                    mask0 = mask0 and 0xff7fffff.toInt()
                }
                24 -> {
                    track3Official = intAdapter.fromJson(reader)
                    if (track3Official == null) {
                        throw Util.unexpectedNull("track3Official", "track3Official", reader)
                    }
                    mask0 = mask0 and 0xfeffffff.toInt()
                }
                25 -> {
                    instEq = mutableListOfHLSoundEQEntityAdapter.fromJson(reader)
                    if (instEq == null) {
                        throw Util.unexpectedNull("instEq", "instEq", reader)
                    }
                    mask0 = mask0 and 0xfdffffff.toInt()
                }
                26 -> {
                    instMtbdCompress = hLSoundMtbdCompressEntityAdapter.fromJson(reader)
                    if (instMtbdCompress == null) {
                        throw Util.unexpectedNull("instMtbdCompress", "instMtbdCompress", reader)
                    }
                    mask0 = mask0 and 0xfbffffff.toInt()
                }
                27 -> {
                    instCompress = hLSoundCompressEntityAdapter.fromJson(reader)
                    if (instCompress == null) {
                        throw Util.unexpectedNull("instCompress", "instCompress", reader)
                    }
                    mask0 = mask0 and 0xf7ffffff.toInt()
                }
                28 -> {
                    // instSidedeesser is read with the compress adapter, so its JSON must have the
                    // HLSoundCompressEntity shape.
                    instSidedeesser = hLSoundCompressEntityAdapter.fromJson(reader)
                    if (instSidedeesser == null) {
                        throw Util.unexpectedNull("instSidedeesser", "instSidedeesser", reader)
                    }
                    mask0 = mask0 and 0xefffffff.toInt()
                }
                29 -> {
                    track4Id = longAdapter.fromJson(reader)
                    if (track4Id == null) {
                        throw Util.unexpectedNull("track4Id", "track4Id", reader)
                    }
                    mask0 = mask0 and 0xdfffffff.toInt()
                }
                30 -> {
                    track4Name = stringAdapter.fromJson(reader)
                    if (track4Name == null) {
                        throw Util.unexpectedNull("track4Name", "track4Name", reader)
                    }
                    mask0 = mask0 and 0xbfffffff.toInt()
                }
                31 -> {
                    track4Type = intAdapter.fromJson(reader)
                    if (track4Type == null) {
                        throw Util.unexpectedNull("track4Type", "track4Type", reader)
                    }
                    // Index 31 is the last bit of mask0. 0x7fffffff clears the sign bit, so once
                    // all 32 of the first properties are read, mask0 is exactly 0.
                    mask0 = mask0 and 0x7fffffff.toInt()
                }
                32 -> {
                    track4Official = intAdapter.fromJson(reader)
                    if (track4Official == null) {
                        throw Util.unexpectedNull("track4Official", "track4Official", reader)
                    }
                    // From index 32 on, bits move to mask1 and start again at bit 0, so
                    // track4Official is mask1 bit 0.
                    mask1 = mask1 and 0xfffffffe.toInt()
                }
                33 -> {
                    accSidedeesser = hLSoundCompressEntityAdapter.fromJson(reader)
                    if (accSidedeesser == null) {
                        throw Util.unexpectedNull("accSidedeesser", "accSidedeesser", reader)
                    }
                    // accSidedeesser is index 33 and therefore mask1 bit 1 (0xfffffffd).
                    mask1 = mask1 and 0xfffffffd.toInt()
                }
                34 -> {
                    delay = hLSoundDelayEntityAdapter.fromJson(reader)
                    if (delay == null) {
                        throw Util.unexpectedNull("delay", "delay", reader)
                    }
                    mask1 = mask1 and 0xfffffffb.toInt()
                }
                35 -> {
                    room = hLSoundRoomEntityAdapter.fromJson(reader)
                    if (room == null) {
                        throw Util.unexpectedNull("room", "room", reader)
                    }
                    mask1 = mask1 and 0xfffffff7.toInt()
                }
                36 -> {
                    datverb = hLSoundDargonverbEntityAdapter.fromJson(reader)
                    if (datverb == null) {
                        throw Util.unexpectedNull("datverb", "datverb", reader)
                    }
                    mask1 = mask1 and 0xffffffef.toInt()
                }
                37 -> {
                    preBusEq = hLSoundEQEntityAdapter.fromJson(reader)
                    if (preBusEq == null) {
                        throw Util.unexpectedNull("preBusEq", "preBusEq", reader)
                    }
                    mask1 = mask1 and 0xffffffdf.toInt()
                }
                38 -> {
                    preBusDeesser = hLSoundDeEsserEntityAdapter.fromJson(reader)
                    if (preBusDeesser == null) {
                        throw Util.unexpectedNull("preBusDeesser", "preBusDeesser", reader)
                    }
                    mask1 = mask1 and 0xffffffbf.toInt()
                }
                39 -> {
                    preBusCompress = hLSoundCompressEntityAdapter.fromJson(reader)
                    if (preBusCompress == null) {
                        throw Util.unexpectedNull("preBusCompress", "preBusCompress", reader)
                    }
                    mask1 = mask1 and 0xffffff7f.toInt()
                }
                40 -> {
                    preBusSideCompress = hLSoundCompressEntityAdapter.fromJson(reader)
                    if (preBusSideCompress == null) {
                        throw Util.unexpectedNull("preBusSideCompress", "preBusSideCompress", reader)
                    }
                    mask1 = mask1 and 0xfffffeff.toInt()
                }
                41 -> {
                    allSwitch = hLSwitchAllChainEntityAdapter.fromJson(reader)
                    if (allSwitch == null) {
                        throw Util.unexpectedNull("allSwitch", "allSwitch", reader)
                    }
                    mask1 = mask1 and 0xfffffdff.toInt()
                }
                42 -> {
                    spaceSrcSel = hLSoundVoiceInsMixEntityAdapter.fromJson(reader)
                    if (spaceSrcSel == null) {
                        throw Util.unexpectedNull("spaceSrcSel", "spaceSrcSel", reader)
                    }
                    mask1 = mask1 and 0xfffffbff.toInt()
                }
                43 -> {
                    busCompress = hLSoundCompressEntityAdapter.fromJson(reader)
                    if (busCompress == null) {
                        throw Util.unexpectedNull("busCompress", "busCompress", reader)
                    }
                    mask1 = mask1 and 0xfffff7ff.toInt()
                }
                44 -> {
                    busEq = hLSoundEQEntityAdapter.fromJson(reader)
                    if (busEq == null) {
                        throw Util.unexpectedNull("busEq", "busEq", reader)
                    }
                    mask1 = mask1 and 0xffffefff.toInt()
                }
                45 -> {
                    busDistortion = hLSoundDistortionEntityAdapter.fromJson(reader)
                    if (busDistortion == null) {
                        throw Util.unexpectedNull("busDistortion", "busDistortion", reader)
                    }
                    mask1 = mask1 and 0xffffdfff.toInt()
                }
                46 -> {
                    busMsEq = hLSoundMSEQEntityAdapter.fromJson(reader)
                    if (busMsEq == null) {
                        throw Util.unexpectedNull("busMsEq", "busMsEq", reader)
                    }
                    mask1 = mask1 and 0xffffbfff.toInt()
                }
                47 -> {
                    pipelineLevel = hLSoundPipeLineEntityAdapter.fromJson(reader)
                    if (pipelineLevel == null) {
                        throw Util.unexpectedNull("pipelineLevel", "pipelineLevel", reader)
                    }
                    mask1 = mask1 and 0xffff7fff.toInt()
                }
                48 -> {
                    eqVal = nullableHLSimpleModeEqValEntityAdapter.fromJson(reader)
                    // There is no null check here. A JSON null for eqVal is stored as is and still
                    // counts as present, because bit 16 of mask1 (0xfffeffff) is cleared.
                    mask1 = mask1 and 0xfffeffff.toInt()
                }
            }
        }
        // Consumes the closing brace, leaving the reader just past this object for the caller's
        // next token.
        reader.endObject()
        // -0x20000 is 0xFFFE0000: bits 0 to 16 are cleared, one for each of the 17 properties at
        // indices 32 to 48, and the higher bits are never touched. The fast path therefore runs
        // only when all 49 names appeared. Example: JSON with every key but eqVal leaves mask1 at
        // 0xFFFF0000 (-0x10000), which fails the test and falls through to the reflective path.
        if (mask0 == 0 && mask1 == -0x20000) {
            // With every property present, these casts cannot fail, because each local was given a
            // non-null value in its branch. eqVal goes uncast because it may be null.
            return  HLAudioProfessionalMusicStyleEntity(
                musicStyleId = musicStyleId as String,
                musicStyleName = musicStyleName as String,
                userIdMd5 = userIdMd5 as String,
                language = language as Int,
                musicOfficial = musicOfficial as MusicNatureType,
                track1Id = track1Id as Long,
                track1Name = track1Name as String,
                track1Type = track1Type as Int,
                track1Official = track1Official as Int,
                vocal1Eq = vocal1Eq as MutableList<HLSoundEQEntity>,
                vocal1MtbdCompress = vocal1MtbdCompress as HLSoundMtbdCompressEntity,
                vocal1Compress = vocal1Compress as MutableList<HLSoundCompressEntity>,
                vocal1deesser = vocal1deesser as HLSoundDeEsserEntity,
                track2Id = track2Id as Long,
                track2Name = track2Name as String,
                track2Type = track2Type as Int,
                track2Official = track2Official as Int,
                vocal2Eq = vocal2Eq as MutableList<HLSoundEQEntity>,
                vocal2MtbdCompress = vocal2MtbdCompress as HLSoundMtbdCompressEntity,
                vocal2Compress = vocal2Compress as MutableList<HLSoundCompressEntity>,
                vocal2deesser = vocal2deesser as HLSoundDeEsserEntity,
                track3Id = track3Id as Long,
                track3Name = track3Name as String,
                track3Type = track3Type as Int,
                track3Official = track3Official as Int,
                instEq = instEq as MutableList<HLSoundEQEntity>,
                instMtbdCompress = instMtbdCompress as HLSoundMtbdCompressEntity,
                instCompress = instCompress as HLSoundCompressEntity,
                instSidedeesser = instSidedeesser as HLSoundCompressEntity,
                track4Id = track4Id as Long,
                track4Name = track4Name as String,
                track4Type = track4Type as Int,
                track4Official = track4Official as Int,
                accSidedeesser = accSidedeesser as HLSoundCompressEntity,
                delay = delay as HLSoundDelayEntity,
                room = room as HLSoundRoomEntity,
                datverb = datverb as HLSoundDargonverbEntity,
                preBusEq = preBusEq as HLSoundEQEntity,
                preBusDeesser = preBusDeesser as HLSoundDeEsserEntity,
                preBusCompress = preBusCompress as HLSoundCompressEntity,
                preBusSideCompress = preBusSideCompress as HLSoundCompressEntity,
                allSwitch = allSwitch as HLSwitchAllChainEntity,
                spaceSrcSel = spaceSrcSel as HLSoundVoiceInsMixEntity,
                busCompress = busCompress as HLSoundCompressEntity,
                busEq = busEq as HLSoundEQEntity,
                busDistortion = busDistortion as HLSoundDistortionEntity,
                busMsEq = busMsEq as HLSoundMSEQEntity,
                pipelineLevel = pipelineLevel as HLSoundPipeLineEntity,
                eqVal = eqVal
            )
        }
        // For partial input, the synthetic constructor that Kotlin generates for default arguments
        // is looked up once. Its parameters are the 49 property types in declaration order, with
        // Int and Long as primitives and lists as the erased MutableList class. Then come one Int
        // mask per 32 parameters and the DefaultConstructorMarker class. Any mismatch in order or
        // type makes getDeclaredConstructor throw NoSuchMethodException.
        val localConstructor: Constructor<HLAudioProfessionalMusicStyleEntity> =
            this.constructorRef ?: HLAudioProfessionalMusicStyleEntity::class.java.getDeclaredConstructor(
                String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType, MusicNatureType::class.java,
            Long::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                MutableList::class.java, HLSoundMtbdCompressEntity::class.java, MutableList::class.java, HLSoundDeEsserEntity::class.java,
            Long::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, MutableList::class.java,
            HLSoundMtbdCompressEntity::class.java, MutableList::class.java, HLSoundDeEsserEntity::class.java, Long::class.javaPrimitiveType,
            String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, MutableList::class.java, HLSoundMtbdCompressEntity::class.java,
            HLSoundCompressEntity::class.java,HLSoundCompressEntity::class.java,Long::class.javaPrimitiveType, String::class.java,
            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, HLSoundCompressEntity::class.java, HLSoundDelayEntity::class.java,
            HLSoundRoomEntity::class.java, HLSoundDargonverbEntity::class.java, HLSoundEQEntity::class.java,
            HLSoundDeEsserEntity::class.java, HLSoundCompressEntity::class.java, HLSoundCompressEntity::class.java,
            HLSwitchAllChainEntity::class.java, HLSoundVoiceInsMixEntity::class.java, HLSoundCompressEntity::class.java,
            HLSoundEQEntity::class.java, HLSoundDistortionEntity::class.java, HLSoundMSEQEntity::class.java,
            HLSoundPipeLineEntity::class.java, HLSimpleModeEqValEntity::class.java,
            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            )
                .also {
                    // Stores the found constructor so later partial reads skip the reflective
                    // lookup.
                    this.constructorRef = it
                }
        // Arguments follow the lookup's order. mask0 and mask1 tell the constructor which
        // parameters to replace with their declared defaults, so the starting values of missing
        // locals are ignored, and null fills the marker slot. Example: JSON holding only
        // musicStyleId gives mask0 0xfffffffe and mask1 -1, so every argument except the first is
        // defaulted. Exceptions thrown by the constructor itself arrive wrapped in
        // InvocationTargetException.
        return localConstructor.newInstance(
            musicStyleId,  musicStyleName,  userIdMd5,  language,  musicOfficial,  track1Id,  track1Name,  track1Type,
            track1Official,  vocal1Eq,  vocal1MtbdCompress,  vocal1Compress,  vocal1deesser,  track2Id,  track2Name,
            track2Type,  track2Official,  vocal2Eq,  vocal2MtbdCompress,  vocal2Compress,  vocal2deesser,  track3Id,
            track3Name,  track3Type,  track3Official,  instEq,  instMtbdCompress,  instCompress,  instSidedeesser,  track4Id,
            track4Name,  track4Type,  track4Official,  accSidedeesser,  delay,  room,  datverb,  preBusEq,  preBusDeesser,
            preBusCompress,  preBusSideCompress,  allSwitch,  spaceSrcSel,  busCompress,  busEq,  busDistortion, busMsEq,  pipelineLevel, eqVal,
            mask0, mask1,  null
        )
    }

    /**
     * Writes value_ as one JSON object whose names follow the options order, with every property
     * written.
     */
    override fun toJson(
        writer: JsonWriter,
        value_: HLAudioProfessionalMusicStyleEntity?
    ) {
        // A null entity is refused rather than written as JSON null. Producing null output
        // requires the nullSafe wrapper.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // JsonWriter requires each name call to be followed by exactly one value write, all
        // between beginObject and endObject. The pairs below keep that rule.
        writer.beginObject()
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
        this.longAdapter.toJson(writer, value_.track1Id)
        writer.name("track1Name")
        this.stringAdapter.toJson(writer, value_.track1Name)
        writer.name("track1Type")
        this.intAdapter.toJson(writer, value_.track1Type)
        writer.name("track1Official")
        this.intAdapter.toJson(writer, value_.track1Official)
        writer.name("vocal1Eq")
        // toMutableList copies the list into a new MutableList to match the adapter's declared
        // type, so the writer never receives the entity's own list. An empty list is written as
        // [].
        this.mutableListOfHLSoundEQEntityAdapter.toJson(writer, value_.vocal1Eq.toMutableList())
        writer.name("vocal1MtbdCompress")
        this.hLSoundMtbdCompressEntityAdapter.toJson(writer, value_.vocal1MtbdCompress)
        writer.name("vocal1Compress")
        this.mutableListOfHLSoundCompressEntityAdapter.toJson(writer, value_.vocal1Compress.toMutableList())
        writer.name("vocal1deesser")
        this.hLSoundDeEsserEntityAdapter.toJson(writer, value_.vocal1deesser)
        writer.name("track2Id")
        this.longAdapter.toJson(writer, value_.track2Id)
        writer.name("track2Name")
        this.stringAdapter.toJson(writer, value_.track2Name)
        writer.name("track2Type")
        this.intAdapter.toJson(writer, value_.track2Type)
        writer.name("track2Official")
        this.intAdapter.toJson(writer, value_.track2Official)
        writer.name("vocal2Eq")
        this.mutableListOfHLSoundEQEntityAdapter.toJson(writer, value_.vocal2Eq.toMutableList())
        writer.name("vocal2MtbdCompress")
        this.hLSoundMtbdCompressEntityAdapter.toJson(writer, value_.vocal2MtbdCompress)
        writer.name("vocal2Compress")
        this.mutableListOfHLSoundCompressEntityAdapter.toJson(writer, value_.vocal2Compress.toMutableList())
        writer.name("vocal2deesser")
        this.hLSoundDeEsserEntityAdapter.toJson(writer, value_.vocal2deesser)
        writer.name("track3Id")
        this.longAdapter.toJson(writer, value_.track3Id)
        writer.name("track3Name")
        this.stringAdapter.toJson(writer, value_.track3Name)
        writer.name("track3Type")
        this.intAdapter.toJson(writer, value_.track3Type)
        writer.name("track3Official")
        this.intAdapter.toJson(writer, value_.track3Official)
        writer.name("instEq")
        this.mutableListOfHLSoundEQEntityAdapter.toJson(writer, value_.instEq.toMutableList())
        writer.name("instMtbdCompress")
        this.hLSoundMtbdCompressEntityAdapter.toJson(writer, value_.instMtbdCompress)
        writer.name("instCompress")
        this.hLSoundCompressEntityAdapter.toJson(writer, value_.instCompress)
        writer.name("instSidedeesser")
        // instSidedeesser goes through the same compress adapter as instCompress, mirroring how
        // fromJson reads it.
        this.hLSoundCompressEntityAdapter.toJson(writer, value_.instSidedeesser)
        writer.name("track4Id")
        this.longAdapter.toJson(writer, value_.track4Id)
        writer.name("track4Name")
        this.stringAdapter.toJson(writer, value_.track4Name)
        writer.name("track4Type")
        this.intAdapter.toJson(writer, value_.track4Type)
        writer.name("track4Official")
        this.intAdapter.toJson(writer, value_.track4Official)
        writer.name("accSidedeesser")
        this.hLSoundCompressEntityAdapter.toJson(writer, value_.accSidedeesser)
        writer.name("delay")
        this.hLSoundDelayEntityAdapter.toJson(writer, value_.delay)
        writer.name("room")
        this.hLSoundRoomEntityAdapter.toJson(writer, value_.room)
        writer.name("datverb")
        // Written under datverb, the same spelling fromJson matches.
        this.hLSoundDargonverbEntityAdapter.toJson(writer, value_.datverb)
        writer.name("preBusEq")
        this.hLSoundEQEntityAdapter.toJson(writer, value_.preBusEq)
        writer.name("preBusDeesser")
        this.hLSoundDeEsserEntityAdapter.toJson(writer, value_.preBusDeesser)
        writer.name("preBusCompress")
        this.hLSoundCompressEntityAdapter.toJson(writer, value_.preBusCompress)
        writer.name("preBusSideCompress")
        this.hLSoundCompressEntityAdapter.toJson(writer, value_.preBusSideCompress)
        writer.name("allSwitch")
        this.hLSwitchAllChainEntityAdapter.toJson(writer, value_.allSwitch)
        writer.name("spaceSrcSel")
        this.hLSoundVoiceInsMixEntityAdapter.toJson(writer, value_.spaceSrcSel)
        writer.name("busCompress")
        this.hLSoundCompressEntityAdapter.toJson(writer, value_.busCompress)
        writer.name("busEq")
        this.hLSoundEQEntityAdapter.toJson(writer, value_.busEq)
        writer.name("busDistortion")
        this.hLSoundDistortionEntityAdapter.toJson(writer, value_.busDistortion)
        writer.name("busMsEq")
        this.hLSoundMSEQEntityAdapter.toJson(writer, value_.busMsEq)
        writer.name("pipelineLevel")
        this.hLSoundPipeLineEntityAdapter.toJson(writer, value_.pipelineLevel)
        writer.name("eqVal")
        // eqVal may be null, and the nullable adapter handles that case. Whether a null value and
        // its name appear in the output then depends on the writer's serializeNulls setting. If
        // both are dropped, reading the output back leaves mask1 bit 16 set and takes the
        // reflective constructor path.
        this.nullableHLSimpleModeEqValEntityAdapter.toJson(writer, value_.eqVal)
        writer.endObject()
    }

    /**
     * 57 is the exact length of the label: 21 characters for "GeneratedJsonAdapter(", 35 for the
     * entity name and 1 for the closing parenthesis, so the builder never has to grow.
     */
    override fun toString(): String = StringBuilder(57).append("GeneratedJsonAdapter(HLAudioProfessionalMusicStyleEntity)").toString()
}
