/*
 * Converts HLSoundMtbdCompressEntity to and from a JSON object with ten fixed keys. The nested
 * control block, the lists and the scalar float each go through an adapter taken from the Moshi
 * instance passed in. Reading collects each value into a local and clears one bit of a mask per
 * key seen. If all ten keys arrived it calls the plain constructor; otherwise it calls a
 * reflectively found constructor that receives the mask naming the absent arguments. That cached
 * constructor is the only state shared across calls, and writing always emits all ten keys in one
 * order.
 */
package com.syralix.protocol.core.sound.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class HLSoundMtbdCompressEntityJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<HLSoundMtbdCompressEntity>() {
  /**
   * Key order here fixes the indexes selectName returns, from ctrlEntity at 0 to outputGainT at 9,
   * matching the branches and mask bits in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("ctrlEntity", "type", "fqon",
      "fq", "compenable", "threshold", "ratio", "range", "outputGain", "outputGainT")

  private val hLSoundParamEntityAdapter: JsonAdapter<HLSoundParamEntity> =
      moshi.adapter(HLSoundParamEntity::class.java, emptySet(), "ctrlEntity")

  /**
   * One list-of-Int adapter is shared by type, fqon and compenable.
   */
  private val mutableListOfIntAdapter: JsonAdapter<MutableList<Int>> = moshi.adapter(Types.newParameterizedType(List::class.java,
      Int::class.javaObjectType), emptySet(), "type")

  /**
   * Shared by fq, threshold, ratio, range and outputGain.
   */
  private val mutableListOfFloatAdapter: JsonAdapter<MutableList<Float>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Float::class.javaObjectType),
      emptySet(), "fq")

  /**
   * Reads and writes the scalar outputGainT as a primitive float.
   */
  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType,
      emptySet(), "outputGainT")

  @Volatile
  private var constructorRef: Constructor<HLSoundMtbdCompressEntity>? = null

  public override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("HLSoundMtbdCompressEntity").append(')')
  }

  public override fun fromJson(reader: JsonReader): HLSoundMtbdCompressEntity {
    var ctrlEntity: HLSoundParamEntity? = null
    var type: MutableList<Int>? = null
    var fqon: MutableList<Int>? = null
    var fq: MutableList<Float>? = null
    var compenable: MutableList<Int>? = null
    var threshold: MutableList<Float>? = null
    var ratio: MutableList<Float>? = null
    var range: MutableList<Float>? = null
    var outputGain: MutableList<Float>? = null
    // The 0.0f start is only a placeholder when the key is absent, because the mask then marks
    // outputGainT as missing.
    var outputGainT: Float? = 0.0f
    // All bits start set and each recognised key clears its own bit, ctrlEntity bit 0 through
    // outputGainT bit 9, so a low bit still set means that key never appeared.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null throws JsonDataException via unexpectedNull instead of falling
          // back; only a key that is missing counts as absent, and the same holds for every branch
          // below.
          ctrlEntity = hLSoundParamEntityAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ctrlEntity", "ctrlEntity", reader)
          mask0 = mask0 and 0x0001.inv()
        }
        1 -> {
          type = mutableListOfIntAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type",
              "type", reader)
          mask0 = mask0 and 0x0002.inv()
        }
        2 -> {
          fqon = mutableListOfIntAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fqon",
              "fqon", reader)
          mask0 = mask0 and 0x0004.inv()
        }
        3 -> {
          fq = mutableListOfFloatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fq", "fq",
              reader)
          mask0 = mask0 and 0x0008.inv()
        }
        4 -> {
          compenable = mutableListOfIntAdapter.fromJson(reader) ?: throw Util.unexpectedNull("compenable",
              "compenable", reader)
          mask0 = mask0 and 0x0010.inv()
        }
        5 -> {
          threshold = mutableListOfFloatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("threshold",
              "threshold", reader)
          mask0 = mask0 and 0x0020.inv()
        }
        6 -> {
          ratio = mutableListOfFloatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ratio",
              "ratio", reader)
          mask0 = mask0 and 0x0040.inv()
        }
        7 -> {
          range = mutableListOfFloatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("range",
              "range", reader)
          mask0 = mask0 and 0x0080.inv()
        }
        8 -> {
          outputGain = mutableListOfFloatAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("outputGain", "outputGain", reader)
          mask0 = mask0 and 0x0100.inv()
        }
        9 -> {
          outputGainT = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("outputGainT",
              "outputGainT", reader)
          mask0 = mask0 and 0x0200.inv()
        }
        else -> continue
      }
    }
    reader.endObject()
    // With the low ten bits cleared the mask is 0xFFFFFC00; input lacking only outputGainT leaves
    // bit 9 set, giving 0xFFFFFE00, and takes the reflective branch.
    return if (mask0 == 0xfffffc00.toInt()) {
      // All parameters are non-null, so we can call the default constructor.
      @Suppress("UNCHECKED_CAST")
      HLSoundMtbdCompressEntity(
        ctrlEntity = ctrlEntity as HLSoundParamEntity,
        type = type as MutableList<Int>,
        fqon = fqon as MutableList<Int>,
        fq = fq as MutableList<Float>,
        compenable = compenable as MutableList<Int>,
        threshold = threshold as MutableList<Float>,
        ratio = ratio as MutableList<Float>,
        range = range as MutableList<Float>,
        outputGain = outputGain as MutableList<Float>,
        outputGainT = outputGainT as Float
      )
    } else {
      // At least one parameter is absent, so we need to use a constructor with optional arguments.
      @Suppress("DEPRECATION")
      val localConstructorRef = this.constructorRef
      // The signature is the ten property types, then an int for the mask and the marker class; if
      // HLSoundMtbdCompressEntity has no such constructor, getDeclaredConstructor throws
      // NoSuchMethodException.
      val constructor: Constructor<HLSoundMtbdCompressEntity> = localConstructorRef ?: HLSoundMtbdCompressEntity::class.java.getDeclaredConstructor(HLSoundParamEntity::class.java, List::class.java, List::class.java, List::class.java, List::class.java, List::class.java, List::class.java, List::class.java, List::class.java, Float::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
          .apply { this@HLSoundMtbdCompressEntityJsonAdapter.constructorRef = this }
      // Absent arguments go in as their null or 0.0f placeholders, mask0 tells the constructor
      // which ones to replace, and the trailing null fills the marker slot.
      constructor.newInstance(
          ctrlEntity,
          type,
          fqon,
          fq,
          compenable,
          threshold,
          ratio,
          range,
          outputGain,
          outputGainT,
          mask0,
          null
      )
    }
  }

  /**
   * Every key is written even for empty lists, so output read back by fromJson always reaches the
   * all-present branch.
   */
  public override fun toJson(writer: JsonWriter, value_: HLSoundMtbdCompressEntity?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("ctrlEntity")
    hLSoundParamEntityAdapter.toJson(writer, value_.ctrlEntity)
    writer.name("type")
    mutableListOfIntAdapter.toJson(writer, value_.type)
    writer.name("fqon")
    mutableListOfIntAdapter.toJson(writer, value_.fqon)
    writer.name("fq")
    mutableListOfFloatAdapter.toJson(writer, value_.fq)
    writer.name("compenable")
    mutableListOfIntAdapter.toJson(writer, value_.compenable)
    writer.name("threshold")
    mutableListOfFloatAdapter.toJson(writer, value_.threshold)
    writer.name("ratio")
    mutableListOfFloatAdapter.toJson(writer, value_.ratio)
    writer.name("range")
    mutableListOfFloatAdapter.toJson(writer, value_.range)
    writer.name("outputGain")
    mutableListOfFloatAdapter.toJson(writer, value_.outputGain)
    writer.name("outputGainT")
    floatAdapter.toJson(writer, value_.outputGainT)
    writer.endObject()
  }
}
