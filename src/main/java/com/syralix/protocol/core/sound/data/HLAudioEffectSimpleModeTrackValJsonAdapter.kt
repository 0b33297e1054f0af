/*
 * Reads and writes HLAudioEffectSimpleModeTrackVal as a JSON object for Moshi. fromJson walks the
 * object's names, parses each known one with the shared float adapter, and clears one bit of a
 * four-bit mask per field it finds. If all four fields were present, it calls the primary
 * constructor directly. Otherwise it looks up the defaults constructor once, caches it, and passes
 * the mask so that absent fields get their declared defaults. toJson writes all four fields in
 * declaration order.
 */
package com.syralix.protocol.core.sound.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class HLAudioEffectSimpleModeTrackValJsonAdapter(
  moshi: Moshi
) : JsonAdapter<HLAudioEffectSimpleModeTrackVal>() {
  /**
   * The name order here fixes the indices 0 to 3 that selectName returns to fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("eq2LowBaseGain", "eq2MidBaseGain",
      "eq2HighBaseGain", "sliderPosition")

  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType,
      emptySet(), "eq2LowBaseGain")

  @Volatile
  private var constructorRef: Constructor<HLAudioEffectSimpleModeTrackVal>? = null

  public override fun toString(): String = buildString(53) {
      append("GeneratedJsonAdapter(").append("HLAudioEffectSimpleModeTrackVal").append(')') }

  public override fun fromJson(reader: JsonReader): HLAudioEffectSimpleModeTrackVal {
    var eq2LowBaseGain: Float? = 0f
    var eq2MidBaseGain: Float? = 0f
    var eq2HighBaseGain: Float? = 0f
    var sliderPosition: Float? = 0f
    // A set bit n means field n was not read. For example, JSON with only eq2LowBaseGain ends with
    // mask 0b1110, so sliderPosition becomes 0.5 rather than the local 0f.
    var mask = 0b1111
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // eq2LowBaseGain
          eq2LowBaseGain = floatAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("eq2LowBaseGain", "eq2LowBaseGain", reader)
          mask = mask and 0b1110
        }
        1 -> {
          // eq2MidBaseGain
          eq2MidBaseGain = floatAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("eq2MidBaseGain", "eq2MidBaseGain", reader)
          mask = mask and 0b1101
        }
        2 -> {
          // eq2HighBaseGain
          eq2HighBaseGain = floatAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("eq2HighBaseGain", "eq2HighBaseGain", reader)
          mask = mask and 0b1011
        }
        3 -> {
          // sliderPosition
          sliderPosition = floatAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("sliderPosition", "sliderPosition", reader)
          mask = mask and 0b0111
        }
      }
    }
    reader.endObject()
    // All four fields were seen, so no defaults apply and the non-null assertions cannot fail.
    if (mask == 0b0000) {
      // Non-cached Obj Construction (fastpath)
      return HLAudioEffectSimpleModeTrackVal(
          eq2LowBaseGain = eq2LowBaseGain!!,
          eq2MidBaseGain = eq2MidBaseGain!!,
          eq2HighBaseGain = eq2HighBaseGain!!,
          sliderPosition = sliderPosition!!
      )
    }

    // The parameter list must match the synthetic defaults constructor (four floats, the mask, the
    // marker), or getDeclaredConstructor throws NoSuchMethodException.
    @Suppress("UNCHECKED_CAST")
    val localConstructor: Constructor<HLAudioEffectSimpleModeTrackVal> = this.constructorRef ?:
        HLAudioEffectSimpleModeTrackVal::class.java.getDeclaredConstructor(Float::class.javaPrimitiveType,
        Float::class.javaPrimitiveType, Float::class.javaPrimitiveType, Float::class.javaPrimitiveType,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        .also { this.constructorRef = it }

    // Cached Obj Construction (slowpath)
    return localConstructor.newInstance(
        eq2LowBaseGain,
        eq2MidBaseGain,
        eq2HighBaseGain,
        sliderPosition,
        mask,
        null
    )
  }

  public override fun toJson(writer: JsonWriter, value_: HLAudioEffectSimpleModeTrackVal?) {
    // A null value is rejected here; an adapter wrapped with nullSafe writes JSON null instead.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("eq2LowBaseGain")
    floatAdapter.toJson(writer, value_.eq2LowBaseGain)
    writer.name("eq2MidBaseGain")
    floatAdapter.toJson(writer, value_.eq2MidBaseGain)
    writer.name("eq2HighBaseGain")
    floatAdapter.toJson(writer, value_.eq2HighBaseGain)
    writer.name("sliderPosition")
    floatAdapter.toJson(writer, value_.sliderPosition)
    writer.endObject()
  }
}
