/*
 * Converts HLSoundChinaVUType.Space to and from a JSON object with three boolean keys through
 * Moshi. fromJson records which keys appeared in a bit mask and uses it to choose between the
 * direct constructor and a reflective call to the defaults constructor. toJson always writes all
 * three keys.
 */
package com.syralix.protocol.core.sound.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class HLSoundChinaVUType_SpaceJsonAdapter(
  moshi: Moshi
) : JsonAdapter<HLSoundChinaVUType.Space>() {
  /**
   * Each name's index is also the bit it clears in the mask.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("roomSwitch", "delaySwitch",
    "datverbSwitch")

  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "roomSwitch")

  /**
   * Looked up once, on the first object read with a missing key, and reused afterwards.
   */
  @Volatile
  private var constructorRef: Constructor<HLSoundChinaVUType.Space>? = null

  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("HLSoundChinaVUType.Space").append(')')
    }

  override fun fromJson(reader: JsonReader): HLSoundChinaVUType.Space {
    var roomSwitch = false
    var delaySwitch = false
    var datverbSwitch = false

    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null for any switch throws JsonDataException rather than counting as false.
          roomSwitch = booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("roomSwitch", "roomSwitch", reader)
          mask = mask and (1 shl 0).inv()
        }
        1 -> {
          delaySwitch = booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("delaySwitch", "delaySwitch", reader)
          mask = mask and (1 shl 1).inv()
        }
        2 -> {
          datverbSwitch = booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("datverbSwitch", "datverbSwitch", reader)
          mask = mask and (1 shl 2).inv()
        }
        else -> Unit
      }
    }
    reader.endObject()
    // All three keys clear bits 0 to 2, giving 0xfffffff8. The object {"roomSwitch":true} clears
    // only bit 0 and leaves 0xfffffffe, so delaySwitch and datverbSwitch are handled by the
    // reflective branch.
    if (mask == 0xfffffff8.toInt()) {
      // All parameters with reflection-compatible Kotlin names are present
      return HLSoundChinaVUType.Space(
        roomSwitch = roomSwitch,
        delaySwitch = delaySwitch,
        datverbSwitch = datverbSwitch
      )
    } else {
      @Suppress("UNCHECKED_CAST")
      val localConstructor = constructorRef ?: HLSoundChinaVUType.Space::class.java.getDeclaredConstructor(
          Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
          Boolean::class.javaPrimitiveType, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        constructorRef = it
      }
      // Set bits make the constructor substitute declared default values for the matching
      // parameters that have them, so the false locals passed for absent keys do not stand.
      return localConstructor.newInstance(
          roomSwitch,
          delaySwitch,
          datverbSwitch,
          mask,
          null
      )
    }
  }

  /**
   * Keys are written in the same order as options, whatever was present when the value was read.
   */
  override fun toJson(writer: JsonWriter, value: HLSoundChinaVUType.Space?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("roomSwitch")
    booleanAdapter.toJson(writer, value.roomSwitch)
    writer.name("delaySwitch")
    booleanAdapter.toJson(writer, value.delaySwitch)
    writer.name("datverbSwitch")
    booleanAdapter.toJson(writer, value.datverbSwitch)
    writer.endObject()
  }
}
