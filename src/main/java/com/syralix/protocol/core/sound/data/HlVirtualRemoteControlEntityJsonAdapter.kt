/*
 * Converts HlVirtualRemoteControlEntity to and from a JSON object with six fields, handing each
 * value to Moshi's Int or Float adapter. fromJson records which names appeared in a bitmask. When
 * all six were read, it calls the primary constructor. Otherwise it reflectively calls the
 * defaults constructor, so missing fields take their declared defaults. That constructor is looked
 * up once and cached for later calls. toJson always writes all six fields in one fixed order.
 */
package com.syralix.protocol.core.sound.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class HlVirtualRemoteControlEntityJsonAdapter(
  moshi: Moshi
) : JsonAdapter<HlVirtualRemoteControlEntity>() {
  /**
   * Filled lazily the first time a partial object is read. It is volatile so other threads see it,
   * and two threads racing here only repeat the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<HlVirtualRemoteControlEntity>? = null

  /**
   * selectName returns the index in this list, and the when branches in fromJson depend on that
   * order, so reordering the names breaks the field mapping.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "twsVol", "reverbVol", "toneId", "musicStyleType", "trackMute", "dodgeSwitch")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "twsVol")

  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java, emptySet(),
      "reverbVol")

  override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("HlVirtualRemoteControlEntity").append(')') }

  public override fun fromJson(reader: JsonReader): HlVirtualRemoteControlEntity {
    var twsVol: Int? = 0
    var reverbVol: Float? = 0f
    var toneId: Int? = 0
    var musicStyleType: Int? = 0
    var trackMute: Int? = 0
    var dodgeSwitch: Int? = 0
    // Bit i is cleared when the name at options index i is read. All bits start set, which means
    // every field is still missing.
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
          // An explicit JSON null is rejected with an exception rather than falling back to the
          // default value.
          twsVol = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("twsVol", "twsVol",
              reader)
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          reverbVol = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("reverbVol",
              "reverbVol", reader)
          mask0 = mask0 and 0x2.inv()
        }
        2 -> {
          toneId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("toneId", "toneId",
              reader)
          mask0 = mask0 and 0x4.inv()
        }
        3 -> {
          musicStyleType = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "musicStyleType", "musicStyleType", reader)
          mask0 = mask0 and 0x8.inv()
        }
        4 -> {
          trackMute = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("trackMute",
              "trackMute", reader)
          mask0 = mask0 and 0x10.inv()
        }
        5 -> {
          dodgeSwitch = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dodgeSwitch",
              "dodgeSwitch", reader)
          mask0 = mask0 and 0x20.inv()
        }
      }
    }
    reader.endObject()
    // Six fields clear the low six bits, so a fully populated object leaves exactly 0xffffffc0.
    if (mask0 == 0xffffffc0.toInt()) {
      // All properties were present, call the constructor directly
      return HlVirtualRemoteControlEntity(twsVol!!, reverbVol!!, toneId!!, musicStyleType!!,
          trackMute!!, dodgeSwitch!!)
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?: HlVirtualRemoteControlEntity::class.java.getDeclaredConstructor(Int::class.java,
          Float::class.java, Int::class.java, Int::class.java, Int::class.java, Int::class.java,
          Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Set bits in mask0 tell the constructor which arguments to replace with defaults. For
      // example, if only twsVol and toneId are present, mask0 is 0xfffffffa and the other four
      // fields take their defaults. The trailing null fills the marker parameter.
      return localConstructor.newInstance(
          twsVol,
          reverbVol,
          toneId,
          musicStyleType,
          trackMute,
          dodgeSwitch,
          mask0,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: HlVirtualRemoteControlEntity?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("twsVol")
    intAdapter.toJson(writer, value_.twsVol)
    writer.name("reverbVol")
    floatAdapter.toJson(writer, value_.reverbVol)
    writer.name("toneId")
    intAdapter.toJson(writer, value_.toneId)
    writer.name("musicStyleType")
    intAdapter.toJson(writer, value_.musicStyleType)
    writer.name("trackMute")
    intAdapter.toJson(writer, value_.trackMute)
    writer.name("dodgeSwitch")
    intAdapter.toJson(writer, value_.dodgeSwitch)
    writer.endObject()
  }
}
