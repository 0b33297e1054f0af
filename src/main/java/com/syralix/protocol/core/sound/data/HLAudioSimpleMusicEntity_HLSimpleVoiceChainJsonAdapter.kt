/*
 * Converts a voice chain to and from JSON with Moshi. fromJson reads the eight keys in any order,
 * hands each one to the shared float or int adapter and clears that field's bit in a mask. A fully
 * populated object goes straight to the constructor; a partial one goes through the Kotlin
 * default-arguments constructor, which is found by reflection once and cached, so absent fields
 * get their declared defaults. toJson always writes all eight fields in a fixed order.
 */
package com.syralix.protocol.core.sound.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/** 生成的适配器，用于 [HLAudioSimpleMusicEntity.HLSimpleVoiceChain] 类的 JSON 序列化/反序列化。
 * 该适配器负责将 [HLSimpleVoiceChain] 对象与 JSON 格式之间进行转换。
 *
 * @property options JSON 选择器，用于选择需要序列化或反序列化的字段。
 * @property floatAdapter 用于浮点字段的 Moshi 适配器。
 * @property intAdapter 用于整数字段的 Moshi 适配器。
 * @property constructorRef 用于创建 [HLSimpleVoiceChain] 实例的构造函数反射对象，通过 Volatile 支持多线程访问。
 */
@Suppress("unused")
internal class
HLAudioSimpleMusicEntity_HLSimpleVoiceChainJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<HLAudioSimpleMusicEntity.HLSimpleVoiceChain>() {
    // Each name's position is the index selectName returns, matching branches 0 to 7 below, so
    // adding or reordering names means changing those branches too.
    private val options: JsonReader.Options = JsonReader.Options.of("compressThresholdDb",
        "compressEnable",
        "lowFilterGain",
        "lowFilterEnable",
        "midFilterGain",
        "midFilterEnable",
        "highFilterGain",
        "highFilterEnable")

    // One float adapter serves all four gain fields and one int adapter all four enable fields;
    // the field name given at lookup does not restrict which keys they read.
    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType,
        emptySet(), "compressThresholdDb")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "compressEnable")

    // Set by the first read that lacks a field, then reused; Volatile lets other threads see the
    // cached constructor.
    @Volatile
    private var constructorRef: Constructor<HLAudioSimpleMusicEntity.HLSimpleVoiceChain>? = null
    // The capacity 65 is the exact length of the text built here: 21 + 43 + 1 characters.
    override fun toString(): String = buildString(65) {
            append("GeneratedJsonAdapter(").append("HLAudioSimpleMusicEntity.HLSimpleVoiceChain").append(')') }


    /**
     * 从 JSON 字符串读取字段并构造 HLSimpleVoiceChain 对象。
     *
     * @param reader JSON 读取器，用于读取 JSON 数据。
     * @return 构造后的 HLSimpleVoiceChain 对象。
     */
            override fun fromJson(reader: JsonReader): HLAudioSimpleMusicEntity.HLSimpleVoiceChain {
        // Each field starts as a 0 or 0f placeholder, not null, because all eight are passed to
        // primitive constructor parameters even when absent, and reflection rejects null there;
        // the defaults mask decides whether the placeholder is used.
        var compressThresholdDb: Float? = 0f
        var compressEnable: Int? = 0
        var lowFilterGain: Float? = 0f
        var lowFilterEnable: Int? = 0
        var midFilterGain: Float? = 0f
        var midFilterEnable: Int? = 0
        var highFilterGain: Float? = 0f
        var highFilterEnable: Int? = 0
        // Starts with every bit set; branch n clears bit n, so any bit still set in the low eight
        // marks a field the JSON did not contain.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unrecognised keys are skipped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit null value throws an error that names the field, while an
                    // omitted key is allowed. If a key repeats, the later value overwrites the
                    // earlier one.
                    compressThresholdDb = floatAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("compressThresholdDb", "compressThresholdDb", reader)
                    mask0 = mask0 and (0x1).inv()
                }
                1 -> {
                    compressEnable = intAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("compressEnable", "compressEnable", reader)
                    mask0 = mask0 and (0x1 shl 1).inv()
                }
                2 -> {
                    lowFilterGain = floatAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("lowFilterGain", "lowFilterGain", reader)
                    mask0 = mask0 and (0x1 shl 2).inv()
                }
                3 -> {
                    lowFilterEnable = intAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("lowFilterEnable", "lowFilterEnable", reader)
                    mask0 = mask0 and (0x1 shl 3).inv()
                }
                4 -> {
                    midFilterGain = floatAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("midFilterGain", "midFilterGain", reader)
                    mask0 = mask0 and (0x1 shl 4).inv()
                }
                5 -> {
                    midFilterEnable = intAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("midFilterEnable", "midFilterEnable", reader)
                    mask0 = mask0 and (0x1 shl 5).inv()
                }
                6 -> {
                    highFilterGain = floatAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("highFilterGain", "highFilterGain", reader)
                    mask0 = mask0 and (0x1 shl 6).inv()
                }
                7 -> {
                    highFilterEnable = intAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("highFilterEnable", "highFilterEnable", reader)
                    mask0 = mask0 and (0x1 shl 7).inv()
                }
            }
        }
        reader.endObject()
        // 0xffffff00 means all eight low bits were cleared, so every field was present. For
        // example, JSON holding only lowFilterGain clears bit 2 alone, giving 0xfffffffb, and the
        // reflective path supplies defaults for the other seven.
        if (mask0 == 0xffffff00.toInt()) {
            return HLAudioSimpleMusicEntity.HLSimpleVoiceChain(
                compressThresholdDb!!,
                compressEnable!!,
                lowFilterGain!!,
                lowFilterEnable!!,
                midFilterGain!!,
                midFilterEnable!!,
                highFilterGain!!,
                highFilterEnable!!
            )
        } else {
            // Eight field types, then an Int mask and the DefaultConstructorMarker, which is the
            // shape Kotlin generates for a constructor with default arguments.
            val localConstructor: Constructor<HLAudioSimpleMusicEntity.HLSimpleVoiceChain> = this.constructorRef ?: HLAudioSimpleMusicEntity.HLSimpleVoiceChain::class.java.getDeclaredConstructor(
                Float::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Float::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Float::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Float::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The marker argument is passed as null, and the mask tells the constructor which
            // placeholders to replace with defaults.
            return localConstructor.newInstance(
                compressThresholdDb,
                compressEnable,
                lowFilterGain,
                lowFilterEnable,
                midFilterGain,
                midFilterEnable,
                highFilterGain,
                highFilterEnable,
                mask0,
                null
            )
        }
    }

    /**
     * 将 HLSimpleVoiceChain 对象写入 JSON 字符串。
     *
     * @param writer JSON 写入器，用于生成 JSON 数据。
     * @param value_ 要序列化的 HLSimpleVoiceChain 对象，如果为 null 则抛出 NullPointerException。
     */
    override fun toJson(writer: JsonWriter, value_: HLAudioSimpleMusicEntity.HLSimpleVoiceChain?) {
        // Null values are refused; wrap the adapter with nullSafe() to emit JSON null instead.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Writes every field on each call, including ones the source JSON omitted, so their
        // defaults appear in the output.
        writer.beginObject()
        writer.name("compressThresholdDb")
        floatAdapter.toJson(writer, value_.compressThresholdDb)
        writer.name("compressEnable")
        intAdapter.toJson(writer, value_.compressEnable)
        writer.name("lowFilterGain")
        floatAdapter.toJson(writer, value_.lowFilterGain)
        writer.name("lowFilterEnable")
        intAdapter.toJson(writer, value_.lowFilterEnable)
        writer.name("midFilterGain")
        floatAdapter.toJson(writer, value_.midFilterGain)
        writer.name("midFilterEnable")
        intAdapter.toJson(writer, value_.midFilterEnable)
        writer.name("highFilterGain")
        floatAdapter.toJson(writer, value_.highFilterGain)
        writer.name("highFilterEnable")
        intAdapter.toJson(writer, value_.highFilterEnable)
        writer.endObject()
    }
}
