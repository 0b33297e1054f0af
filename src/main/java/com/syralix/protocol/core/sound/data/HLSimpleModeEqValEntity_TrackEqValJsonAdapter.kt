/*
 * Converts TrackEqVal to and from JSON objects with Moshi, with one shared float adapter for all
 * four named fields. fromJson records the keys it has seen in a bitmask. When all four appear it
 * calls the primary constructor. Otherwise it uses Kotlin's default-argument constructor through
 * reflection, so missing fields take the class's defaults. toJson always writes all four keys in a
 * fixed order.
 */
package com.syralix.protocol.core.sound.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class HLSimpleModeEqValEntity_TrackEqValJsonAdapter(
  moshi: Moshi
) : JsonAdapter<HLSimpleModeEqValEntity.TrackEqVal>() {
  /**
   * The key order here sets the indexes 0 to 3 that selectName returns, and the when-branches
   * below depend on them.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("eq2LowbaseGain",
      "eq2MidbaseGain", "eq2HighbaseGain", "sliderPosition")

  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType,
      emptySet(), "eq2LowbaseGain")

  /**
   * The default-argument constructor is looked up on the first partial parse and then reused. It
   * is volatile so other threads see the stored reference.
   */
  @Volatile
  private var constructorRef: Constructor<HLSimpleModeEqValEntity.TrackEqVal>? = null

  override fun toString(): String = "GeneratedJsonAdapter(HLSimpleModeEqValEntity.TrackEqVal)"

  override fun fromJson(reader: JsonReader): HLSimpleModeEqValEntity.TrackEqVal {
    var eq2LowbaseGain: Float? = 0f
    var eq2MidbaseGain: Float? = 0f
    var eq2HighbaseGain: Float? = 0f
    var sliderPosition: Float? = 0f
    // A set bit means that field was not seen: bit 0 is low, bit 1 mid, bit 2 high and bit 3
    // slider.
    var mask0 = -1

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null throws here. A repeated key overwrites the earlier value.
          eq2LowbaseGain = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("eq2LowbaseGain",
              "eq2LowbaseGain", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          eq2MidbaseGain = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("eq2MidbaseGain",
              "eq2MidbaseGain", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          eq2HighbaseGain = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("eq2HighbaseGain",
              "eq2HighbaseGain", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          sliderPosition = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sliderPosition",
              "sliderPosition", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff0 means bits 0 to 3 are all cleared, so every field was read. If only
    // eq2MidbaseGain appeared, the mask is 0xfffffffd, and bits 0, 2 and 3 tell the constructor to
    // use defaults for those three fields.
    return if (mask0 == 0xfffffff0.toInt()) {
      HLSimpleModeEqValEntity.TrackEqVal(
        eq2LowbaseGain = eq2LowbaseGain!!,
        eq2MidbaseGain = eq2MidbaseGain!!,
        eq2HighbaseGain = eq2HighbaseGain!!,
        sliderPosition = sliderPosition!!
      )
    } else {
      // The extra Int parameter takes the mask. The marker type fills the last slot, which is
      // passed as null below.
      val localConstructor: Constructor<HLSimpleModeEqValEntity.TrackEqVal> = this.constructorRef ?:
          HLSimpleModeEqValEntity.TrackEqVal::class.java.getDeclaredConstructor(Float::class.javaPrimitiveType, Float::class.javaPrimitiveType, Float::class.javaPrimitiveType, Float::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      localConstructor.newInstance(
          eq2LowbaseGain,
          eq2MidbaseGain,
          eq2HighbaseGain,
          sliderPosition,
          mask0,
          null)
    }
  }

  /**
   * Null values throw, so nullable callers must go through nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: HLSimpleModeEqValEntity.TrackEqVal?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("eq2LowbaseGain")
    floatAdapter.toJson(writer, value_.eq2LowbaseGain)
    writer.name("eq2MidbaseGain")
    floatAdapter.toJson(writer, value_.eq2MidbaseGain)
    writer.name("eq2HighbaseGain")
    floatAdapter.toJson(writer, value_.eq2HighbaseGain)
    writer.name("sliderPosition")
    floatAdapter.toJson(writer, value_.sliderPosition)
    writer.endObject()
  }
}
