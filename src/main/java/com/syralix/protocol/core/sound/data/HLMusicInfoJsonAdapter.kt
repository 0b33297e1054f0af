/*
 * Reads and writes HLMusicInfo as a JSON object with seventeen fixed keys, using Moshi adapters
 * that are looked up once per instance for each value type. fromJson matches each key against
 * options and decodes its value with the matching adapter. It also clears that key's bit in an Int
 * mask, so the mask records which keys were present. If every key was present it calls the primary
 * constructor directly; otherwise it calls, through a lazily cached reflective constructor, the
 * defaults constructor that takes the same values plus the mask. toJson writes the same keys back
 * in the same order.
 */
package com.syralix.protocol.core.sound.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class HLMusicInfoJsonAdapter(moshi: Moshi) : JsonAdapter<HLMusicInfo>() {
    /**
     * The position of each name in this list is the index selectName returns and also the bit
     * fromJson clears in mask0, so reordering or inserting names means renumbering both the when
     * branches and the mask constants.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of(
                    "serverTime",
                    "musicId",
                    "userId",
                    "userMd5Id",
                    "favoritesId",
                    "channelIds",
                    "musicName",
                    "musicDest",
                    "active",
                    "language",
                    "pictureUrl",
                    "fileUrl",
                    "previewDominantColor",
                    "previewColorBrightness",
                    "isFrequent",
                    "musicType",
                    "sortIndex"
            )

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
            emptySet(), "serverTime")

    /**
     * The same String type is requested for nullable and non-null properties. musicId and similar
     * keys store a JSON null as null, while fromJson rejects a null result for userId, userMd5Id
     * and musicType.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "musicId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "userId")

    /**
     * The boxed Integer type lets active and previewColorBrightness hold null, while intAdapter
     * uses primitive int for language and sortIndex.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "active")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet(), "language")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
            emptySet(), "isFrequent")

    /**
     * Holds the defaults constructor after the first lookup. If two threads race on that lookup,
     * each stores an equivalent constructor and the later write simply replaces the earlier one.
     */
    @Volatile
    private var constructorRef: Constructor<HLMusicInfo>? = null

    /**
     * Capacity 33 is the exact length of the result: 21 characters for "GeneratedJsonAdapter(", 11
     * for "HLMusicInfo" and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("HLMusicInfo").append(')') }

    override fun fromJson(reader: JsonReader): HLMusicInfo {
        // A local is overwritten only when its key appears. For a missing key the mask bit stays
        // set, and the defaults constructor uses the declared default instead of the value passed
        // here.
        var serverTime: Long? = 0L
        var musicId: String? = null
        var userId: String? = null
        var userMd5Id: String? = null
        var favoritesId: String? = null
        var channelIds: String? = null
        var musicName: String? = null
        var musicDest: String? = null
        var active: Int? = null
        var language: Int? = 0
        var pictureUrl: String? = null
        var fileUrl: String? = null
        var previewDominantColor: String? = null
        var previewColorBrightness: Int? = null
        var isFrequent: Boolean? = false
        var musicType: String? = null
        var sortIndex: Int? = 0
        // Starts with every bit set (-1); bit n is cleared when the key at options index n is
        // read, whatever its value.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // A JSON null for serverTime throws through Util.unexpectedNull, naming the
                    // property and the reader's path. A missing serverTime is not an error and
                    // leaves bit 0 set.
                    serverTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "serverTime", "serverTime", reader)
                    // Clears bit 0, e.g. -1 and 0xfffffffe gives 0xfffffffe. A repeated key
                    // overwrites the value and clears the same bit again, so the last occurrence
                    // wins.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                1 -> {

                    // Nullable keys accept JSON null, and because the bit is still cleared, an
                    // explicit null reaches the object as null rather than being replaced by a
                    // default.
                    musicId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }

                2 -> {
                    userId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId",
                            "userId", reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }

                3 -> {
                    userMd5Id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "userMd5Id", "userMd5Id", reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }

                4 -> {

                    favoritesId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }

                5 -> {

                    channelIds = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }

                6 -> {

                    musicName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }

                7 -> {

                    musicDest = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }

                8 -> {

                    active = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }

                9 -> {
                    // Non-null Int and Boolean keys reject JSON null in the same way as
                    // serverTime.
                    language = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("language",
                            "language", reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }

                10 -> {

                    pictureUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }

                11 -> {

                    fileUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }

                12 -> {

                    previewDominantColor = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffefff.toInt()
                }

                13 -> {

                    previewColorBrightness = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffdfff.toInt()
                }

                14 -> {
                    isFrequent = booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("isFrequent", "isFrequent", reader)
                    mask0 = mask0 and 0xffffbfff.toInt()
                }

                15 -> {
                    musicType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "musicType", "musicType", reader)
                    mask0 = mask0 and 0xffff7fff.toInt()
                }

                16 -> {
                    sortIndex = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sortIndex",
                            "sortIndex", reader)
                    mask0 = mask0 and 0xfffeffff.toInt()
                }

                else -> { }
            }
        }
        reader.endObject()
        // 0xfffe0000 is what remains once bits 0 through 16, one per key, are all cleared, meaning
        // all seventeen keys were present. The !! operators then hold, because each non-null key
        // either threw on null or was assigned a value.
        if (mask0 == 0xfffe0000.toInt()) {

            return HLMusicInfo(
                    serverTime!!,
                    musicId,
                    userId!!,
                    userMd5Id!!,
                    favoritesId,
                    channelIds,
                    musicName,
                    musicDest,
                    active,
                    language!!,
                    pictureUrl,
                    fileUrl,
                    previewDominantColor,
                    previewColorBrightness,
                    isFrequent!!,
                    musicType!!,
                    sortIndex!!
            )
        } else {

            // Reached whenever at least one key is missing; the cached constructor is reused, or
            // looked up the first time it is needed.
            var localConstructor: Constructor<HLMusicInfo>? = this.constructorRef
            if (localConstructor == null) {
                // Lists the seventeen property types in order, with boxed Integer for the nullable
                // Ints and primitives elsewhere, then the Int mask and the marker type. If this
                // list differs from HLMusicInfo's constructor, getDeclaredConstructor throws
                // NoSuchMethodException.
                localConstructor =
                        HLMusicInfo::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
                                String::class.java, String::class.java, String::class.java,
                                String::class.java, String::class.java, String::class.java,
                                String::class.java, Int::class.javaObjectType,
                                Int::class.javaPrimitiveType, String::class.java,
                                String::class.java, String::class.java, Int::class.javaObjectType,
                                Boolean::class.javaPrimitiveType, String::class.java,
                                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = localConstructor

            }
            // Passes every local, then mask0 and null for the marker. For example, a payload
            // missing only sortIndex leaves mask0 at 0xffff0000 (bit 16 still set), so only
            // sortIndex takes its default.
            val result = localConstructor.newInstance(
                    serverTime,
                    musicId,
                    userId,
                    userMd5Id,
                    favoritesId,
                    channelIds,
                    musicName,
                    musicDest,
                    active,
                    language,
                    pictureUrl,
                    fileUrl,
                    previewDominantColor,
                    previewColorBrightness,
                    isFrequent,
                    musicType,
                    sortIndex,
                    mask0,
                    null
            )

            return result
        }
    }

    /**
     * A null value throws; a caller that needs to write JSON null must wrap this adapter with
     * nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: HLMusicInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // All seventeen keys are written in options order on every call. Whether a null value
        // appears as JSON null or is dropped together with its key depends on the writer's
        // serializeNulls setting.
        writer.beginObject()
        writer.name("serverTime")
        longAdapter.toJson(writer, value_.serverTime)

        writer.name("musicId")
        nullableStringAdapter.toJson(writer, value_.musicId)

        writer.name("userId")
        stringAdapter.toJson(writer, value_.userId)

        writer.name("userMd5Id")
        stringAdapter.toJson(writer, value_.userMd5Id)

        writer.name("favoritesId")
        nullableStringAdapter.toJson(writer, value_.favoritesId)

        writer.name("channelIds")
        nullableStringAdapter.toJson(writer, value_.channelIds)

        writer.name("musicName")
        nullableStringAdapter.toJson(writer, value_.musicName)

        writer.name("musicDest")
        nullableStringAdapter.toJson(writer, value_.musicDest)

        writer.name("active")
        nullableIntAdapter.toJson(writer, value_.active)

        writer.name("language")
        intAdapter.toJson(writer, value_.language)

        writer.name("pictureUrl")
        nullableStringAdapter.toJson(writer, value_.pictureUrl)

        writer.name("fileUrl")
        nullableStringAdapter.toJson(writer, value_.fileUrl)

        writer.name("previewDominantColor")
        nullableStringAdapter.toJson(writer, value_.previewDominantColor)

        writer.name("previewColorBrightness")
        nullableIntAdapter.toJson(writer, value_.previewColorBrightness)

        writer.name("isFrequent")
        booleanAdapter.toJson(writer, value_.isFrequent)

        writer.name("musicType")
        stringAdapter.toJson(writer, value_.musicType)

        writer.name("sortIndex")
        intAdapter.toJson(writer, value_.sortIndex)

        writer.endObject()
    }
}
