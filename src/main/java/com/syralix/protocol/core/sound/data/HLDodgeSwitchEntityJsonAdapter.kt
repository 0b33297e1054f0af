/*
 * Converts HLDodgeSwitchEntity to and from a JSON object with one dodgeSwitch field, and hands the
 * number itself to Moshi's Int adapter. While reading, a bit mask tracks which fields were
 * present. When every field was present, the primary constructor is called. Otherwise the
 * default-argument constructor is used, and it is looked up by reflection once and then cached.
 */
package com.syralix.protocol.core.sound.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class HLDodgeSwitchEntityJsonAdapter(
    moshi: Moshi
) : JsonAdapter<HLDodgeSwitchEntity>() {
  private val options: JsonReader.Options = JsonReader.Options.of("dodgeSwitch")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "dodgeSwitch")

  @Volatile
  private var constructorRef: Constructor<HLDodgeSwitchEntity>? = null

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("HLDodgeSwitchEntity").append(')') }

  override fun fromJson(reader: JsonReader): HLDodgeSwitchEntity {
    var dodgeSwitch: Int = 0
    // All bits start set, and bit 0 stays set while dodgeSwitch has not been read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          dodgeSwitch = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dodgeSwitch",
              "dodgeSwitch", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Equal only when dodgeSwitch was read, since its bit is then cleared.
    if (mask0 == 0xfffffffe.toInt()) {
      return HLDodgeSwitchEntity(
          dodgeSwitch = dodgeSwitch
      )
    }
    val localConstructor: Constructor<HLDodgeSwitchEntity> = this.constructorRef ?:
        HLDodgeSwitchEntity::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    // The set bit 0 in mask0 makes the constructor apply the default of 0, and the trailing null
    // fills the marker slot.
    return localConstructor.newInstance(
        dodgeSwitch,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: HLDodgeSwitchEntity?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("dodgeSwitch")
    intAdapter.toJson(writer, value.dodgeSwitch)
    writer.endObject()
  }
}
