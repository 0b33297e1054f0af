/*
 * Converts a music entity to and from JSON with Moshi. fromJson walks the object's keys, hands
 * each known key to a field adapter and records in a bit mask which of the four fields it saw.
 * When all four appear it calls the constructor directly; otherwise it calls the Kotlin
 * default-arguments constructor, so absent fields take their declared defaults. toJson always
 * writes all four fields in one fixed order.
 */
package com.syralix.protocol.core.sound.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * 生成的适配器，用于 [HLAudioSimpleMusicEntity] 类的 JSON 序列化/反序列化。
 * 该适配器处理 [HLAudioSimpleMusicEntity] 类与 JSON 格式之间的转换。
 *
 * @property options JSON 选择器，用于选择需要序列化或反序列化的字段。
 * @property intAdapter 用于整数字段的 Moshi 适配器。
 * @property mutableListOfHLSimpleVoiceChainAdapter 用于 [HLSimpleVoiceChain] 对象可变列表的 Moshi 适配器。
 * @property floatAdapter 用于浮点字段的 Moshi 适配器。
 * @property mutableListOfIntAdapter 用于整数可变列表的 Moshi 适配器。
 * @property constructorRef 用于创建 [HLAudioSimpleMusicEntity] 实例的构造函数反射对象，通过Volatile支持多线程访问。
 */
@Suppress("unused")
internal class HLAudioSimpleMusicEntityJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<HLAudioSimpleMusicEntity>() {
    /**
     * The index of each name here is the number selectName returns, so this order must match the
     * when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("trackType",
        "algoChain",
        "reverbHallValue",
        "reverbHallEnable")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "trackType")

    private val mutableListOfHLSimpleVoiceChainAdapter:
            JsonAdapter<MutableList<HLAudioSimpleMusicEntity.HLSimpleVoiceChain>> =
        moshi.adapter(Types.newParameterizedType(MutableList::class.java,
            HLAudioSimpleMusicEntity.HLSimpleVoiceChain::class.java),
            emptySet(), "algoChain")

    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType,
        emptySet(), "reverbHallValue")

    private val mutableListOfIntAdapter: JsonAdapter<MutableList<Int>> =
        moshi.adapter(Types.newParameterizedType(MutableList::class.java, Int::class.javaObjectType),
            emptySet(), "reverbHallEnable")

    /**
     * Filled on the first read that lacks a field and reused afterward; Volatile makes the cached
     * reflection result visible to other threads.
     */
    @Volatile
    private var constructorRef: Constructor<HLAudioSimpleMusicEntity>? = null
    /**
     * The capacity 46 is the exact length of GeneratedJsonAdapter(HLAudioSimpleMusicEntity): 21 +
     * 24 + 1.
     */
    override fun toString(): String = buildString(46) {
            append("GeneratedJsonAdapter(").append("HLAudioSimpleMusicEntity").append(')') }


    /**
     * 从 JSON 字符串读取字段并构造 HLAudioSimpleMusicEntity 对象。
     *
     * @param reader JSON 读取器，用于读取 JSON 数据。
     * @return 构造后的 HLAudioSimpleMusicEntity 对象。
     */
            override fun fromJson(reader: JsonReader): HLAudioSimpleMusicEntity {
        // Primitive fields start at 0 rather than null because they are passed to a constructor
        // with primitive parameters even when absent, and reflection rejects null there. The list
        // fields may stay null because their parameters are references.
        var trackType: Int? = 0
        var algoChain: MutableList<HLAudioSimpleMusicEntity.HLSimpleVoiceChain>? = null
        var reverbHallValue: Float? = 0f
        var reverbHallEnable: MutableList<Int>? = null
        // All bits start set, and reading field n clears bit n, so a bit that is still set later
        // means that field was absent.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys and their values are skipped instead of failing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null is rejected with an error that names the field, while
                    // an omitted key just keeps its bit set. A repeated key is read again, and the
                    // last value wins.
                    trackType = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("trackType",
                        "trackType", reader)
                    mask0 = mask0 and (0x1).inv()
                }
                1 -> {
                    algoChain = mutableListOfHLSimpleVoiceChainAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("algoChain", "algoChain", reader)
                    mask0 = mask0 and (0x1 shl 1).inv()
                }
                2 -> {
                    reverbHallValue = floatAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("reverbHallValue", "reverbHallValue", reader)
                    mask0 = mask0 and (0x1 shl 2).inv()
                }
                3 -> {
                    reverbHallEnable = mutableListOfIntAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("reverbHallEnable", "reverbHallEnable", reader)
                    mask0 = mask0 and (0x1 shl 3).inv()
                }
            }
        }
        reader.endObject()
        // Only the low four bits track fields, so 0xfffffff0 means every field was present. For
        // example, JSON with just trackType and reverbHallValue clears bits 0 and 2, which gives
        // 0xfffffffa and takes the reflective path.
        if (mask0 == 0xfffffff0.toInt()) {
            return HLAudioSimpleMusicEntity(
                trackType!!,
                algoChain!!,
                reverbHallValue!!,
                reverbHallEnable!!
            )
        } else {
            // The extra Int and DefaultConstructorMarker parameters match the constructor Kotlin
            // generates for default arguments. It fills each parameter whose mask bit is set from
            // its declared default and ignores the placeholder passed here.
            val localConstructor: Constructor<HLAudioSimpleMusicEntity> = this.constructorRef ?: HLAudioSimpleMusicEntity::class.java.getDeclaredConstructor(
                Int::class.javaPrimitiveType,
                MutableList::class.java,
                Float::class.javaPrimitiveType,
                MutableList::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            return localConstructor.newInstance(
                trackType,
                algoChain,
                reverbHallValue,
                reverbHallEnable,
                mask0,
                null
            )
        }
    }

    /**
     * 将 HLAudioSimpleMusicEntity 对象写入 JSON 字符串。
     *
     * @param writer JSON 写入器，用于生成 JSON 数据。
     * @param value_ 要序列化的 HLAudioSimpleMusicEntity 对象，如果为 null 则抛出 NullPointerException。
     */
    override fun toJson(writer: JsonWriter, value_: HLAudioSimpleMusicEntity?) {
        // Null is refused rather than written as JSON null; callers that want null output wrap
        // this adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("trackType")
        intAdapter.toJson(writer, value_.trackType)
        writer.name("algoChain")
        mutableListOfHLSimpleVoiceChainAdapter.toJson(writer, value_.algoChain)
        writer.name("reverbHallValue")
        floatAdapter.toJson(writer, value_.reverbHallValue)
        writer.name("reverbHallEnable")
        mutableListOfIntAdapter.toJson(writer, value_.reverbHallEnable)
        writer.endObject()
    }
}
