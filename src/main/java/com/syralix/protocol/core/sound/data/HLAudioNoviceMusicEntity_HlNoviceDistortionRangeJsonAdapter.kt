/*
 * Serializes an HlNoviceDistortionRange, eight float bounds grouped as min/max pairs, to and from
 * a JSON object. fromJson walks the object once and matches each key by its index in the options
 * list. For each key it stores the parsed float and clears that field's bit in an eight-bit mask.
 * After the object closes, a fully cleared mask selects the direct constructor, while any missing
 * key sends control to the cached reflective defaults constructor along with the mask. toJson
 * writes the eight keys in the same order the options list declares them.
 */
package com.syralix.protocol.core.sound.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class HLAudioNoviceMusicEntity_HlNoviceDistortionRangeJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<HLAudioNoviceMusicEntity.HlNoviceDistortionRange>() {
  /**
   * selectName returns the position in this list, 0 through 7, and each position owns the mask bit
   * of the same number, so adding or reordering a key means changing both together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("gru2Min", "gru2Max", "gru1Min",
      "gru1Max", "valveMin", "valveMax", "expMin", "expMax")

  /**
   * One float adapter is reused for every one of the eight fields, in both directions.
   */
  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java, emptySet(),
      "gru2Min")

  @Volatile
  private var constructorRef: Constructor<HLAudioNoviceMusicEntity.HlNoviceDistortionRange>? = null

  public override fun toString(): String = buildString(70) {
      append("GeneratedJsonAdapter(").append("HLAudioNoviceMusicEntity.HlNoviceDistortionRange").append(')') 
  }

  public override fun fromJson(reader: JsonReader): HLAudioNoviceMusicEntity.HlNoviceDistortionRange {
    var gru2Min: Float? = 0f

    var gru2Max: Float? = 0f

    var gru1Min: Float? = 0f

    var gru1Max: Float? = 0f

    var valveMin: Float? = 0f

    var valveMax: Float? = 0f

    var expMin: Float? = 0f

    var expMax: Float? = 0f

    // Bit n is cleared when the key at options index n is read, so gru2Min clears bit 0
    // (0xfffffffe) and expMax clears bit 7 (0xffffff7f).
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            // gru2Min
            gru2Min = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("gru2Min",
                "gru2Min", reader)
            mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
            // gru2Max
            gru2Max = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("gru2Max",
                "gru2Max", reader)
            mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
            // gru1Min
            gru1Min = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("gru1Min",
                "gru1Min", reader)
            mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
            // gru1Max
            gru1Max = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("gru1Max",
                "gru1Max", reader)
            mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
            // valveMin
            valveMin = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("valveMin",
                "valveMin", reader)
            mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
            // valveMax
            valveMax = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("valveMax",
                "valveMax", reader)
            mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
            // expMin
            expMin = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("expMin", "expMin",
                reader)
            mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
            // expMax
            expMax = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("expMax", "expMax",
                reader)
            mask0 = mask0 and 0xffffff7f.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffff00 means bits 0 through 7 are all cleared. Example: {"gru2Min":0.1,"expMax":0.9}
    // gives mask 0xffffff7e, so the reflective branch runs and the six absent bounds take their
    // declared defaults.
    return if (mask0 == 0xffffff00.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      HLAudioNoviceMusicEntity.HlNoviceDistortionRange(
          gru2Min = gru2Min!!,
          gru2Max = gru2Max!!,
          gru1Min = gru1Min!!,
          gru1Max = gru1Max!!,
          valveMin = valveMin!!,
          valveMax = valveMax!!,
          expMin = expMin!!,
          expMax = expMax!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      (this.constructorRef ?:
          (HLAudioNoviceMusicEntity.HlNoviceDistortionRange::class.java.getDeclaredConstructor(Float::class.javaPrimitiveType,
          Float::class.javaPrimitiveType, Float::class.javaPrimitiveType,
          Float::class.javaPrimitiveType, Float::class.javaPrimitiveType,
          Float::class.javaPrimitiveType, Float::class.javaPrimitiveType,
          Float::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).apply { 
            // Stored in the volatile field so later reads that are missing a key skip the
            // reflective lookup.
            constructorRef = this }
          ))
          .newInstance(
          gru2Min,
          gru2Max,
          gru1Min,
          gru1Max,
          valveMin,
          valveMax,
          expMin,
          expMax,
          mask0,
          null
      )
    }
  }

  public override
      fun toJson(writer: JsonWriter, value_: HLAudioNoviceMusicEntity.HlNoviceDistortionRange?) {
    // Null is rejected here; wrap the adapter with nullSafe() to write JSON null instead.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("gru2Min")
    floatAdapter.toJson(writer, value_.gru2Min)
    writer.name("gru2Max")
    floatAdapter.toJson(writer, value_.gru2Max)
    writer.name("gru1Min")
    floatAdapter.toJson(writer, value_.gru1Min)
    writer.name("gru1Max")
    floatAdapter.toJson(writer, value_.gru1Max)
    writer.name("valveMin")
    floatAdapter.toJson(writer, value_.valveMin)
    writer.name("valveMax")
    floatAdapter.toJson(writer, value_.valveMax)
    writer.name("expMin")
    floatAdapter.toJson(writer, value_.expMin)
    writer.name("expMax")
    floatAdapter.toJson(writer, value_.expMax)
    writer.endObject()
  }
}
