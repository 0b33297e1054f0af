/*
 * Converts an EQConfigNovice value, which holds two float gains, to and from a JSON object with
 * Moshi. fromJson accepts keys in any order and records in a bit mask which ones it saw. If both
 * were present it calls the plain constructor; otherwise it calls the cached defaults constructor
 * so the class's own defaults fill the gap. toJson always writes both keys.
 */
package com.syralix.protocol.core.sound.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class HLAudioNoviceMusicEntity_EQConfigNoviceJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<HLAudioNoviceMusicEntity.EQConfigNovice>() {
  /**
   * selectName returns the index in this list, so warmGain is 0 and lightGain is 1, matching the
   * branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("warmGain", "lightGain")

  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java, emptySet(),
      "warmGain")

  /**
   * Looked up on the first read that is missing a key, then reused; if two threads race, both look
   * it up and either result works.
   */
  @Volatile
  private var constructorRef: Constructor<HLAudioNoviceMusicEntity.EQConfigNovice>? = null

  /**
   * Capacity 61 is the exact length of the string built below.
   */
  public override fun toString(): String = buildString(61) {
      append("GeneratedJsonAdapter(").append("HLAudioNoviceMusicEntity.EQConfigNovice").append(')') 
  }

  public override fun fromJson(reader: JsonReader): HLAudioNoviceMusicEntity.EQConfigNovice {
    var warmGain: Float? = 0f

    var lightGain: Float? = 0f

    // Starts with every bit set, and each key read clears its own bit (warmGain bit 0, lightGain
    // bit 1), so a bit still set means that parameter takes its default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            // warmGain
            warmGain = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("warmGain",
                "warmGain", reader)
            mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
            // lightGain
            lightGain = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lightGain",
                "lightGain", reader)
            mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"warmGain":1.5} leaves mask 0xfffffffe, not 0xfffffffc, so the reflective branch
    // runs with bit 1 set and lightGain gets its declared default.
    return if (mask0 == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      HLAudioNoviceMusicEntity.EQConfigNovice(
          warmGain = warmGain!!,
          lightGain = lightGain!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      (this.constructorRef ?:
          (HLAudioNoviceMusicEntity.EQConfigNovice::class.java.getDeclaredConstructor(Float::class.javaPrimitiveType,
          Float::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).apply { 
            constructorRef = this }
          ))
          .newInstance(
          warmGain,
          lightGain,
          mask0,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: HLAudioNoviceMusicEntity.EQConfigNovice?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("warmGain")
    floatAdapter.toJson(writer, value_.warmGain)
    writer.name("lightGain")
    floatAdapter.toJson(writer, value_.lightGain)
    writer.endObject()
  }
}
