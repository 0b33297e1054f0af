/*
 * Converts HLSwitchSoundVoiceEntity to and from a JSON object with seven boolean fields. fromJson
 * matches each name against options and clears that field's bit in mask0 as it reads it. If all
 * seven fields were read, it calls the constructor directly. Otherwise it calls the Kotlin
 * synthetic defaults constructor with the mask, so missing fields take their declared default of
 * true. The reflective constructor is looked up once and cached in constructorRef for later calls.
 */
package com.syralix.protocol.core.sound.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class HLSwitchSoundVoiceEntityJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<HLSwitchSoundVoiceEntity>() {
  /**
   * Each name's index here is the case number in fromJson's when and the bit cleared in mask0, so
   * reordering these strings means reordering both.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("eq1Switch",
      "mtbdCompressSwitch", "compress1Switch", "compress2Switch", "eq2Switch", "deEsserSwitch",
      "limiterSwitch")

  /**
   * A single Boolean adapter serves all seven fields.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "eq1Switch")

  /**
   * Volatile makes a constructor cached by one thread visible to others; a race between threads
   * only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<HLSwitchSoundVoiceEntity>? = null

  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("HLSwitchSoundVoiceEntity").append(')')
      }

  override fun fromJson(reader: JsonReader): HLSwitchSoundVoiceEntity {
    // These false values are placeholders; for an absent field the mask bit stays set, so the
    // defaults constructor ignores the placeholder.
    var eq1Switch: Boolean? = false
    var mtbdCompressSwitch: Boolean? = false
    var compress1Switch: Boolean? = false
    var compress2Switch: Boolean? = false
    var eq2Switch: Boolean? = false
    var deEsserSwitch: Boolean? = false
    var limiterSwitch: Boolean? = false
    // Starts with every bit set. Example: JSON with only eq1Switch and limiterSwitch clears bits 1
    // and 64, leaving 0xFFFFFFBE.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns -1 for any name not in options. A repeated key is read again and the
      // last value wins.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null for a switch throws instead of falling back to the default.
          eq1Switch = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("eq1Switch",
              "eq1Switch", reader)

          mask0 = mask0 and (1.inv())
        }
        1 -> {
          mtbdCompressSwitch = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mtbdCompressSwitch"
             , "mtbdCompressSwitch", reader)

          mask0 = mask0 and (2.inv())
        }
        2 -> {
          compress1Switch = booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("compress1Switch", "compress1Switch", reader)

          mask0 = mask0 and (4.inv())
        }
        3 -> {
          compress2Switch = booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("compress2Switch", "compress2Switch", reader)

          mask0 = mask0 and (8.inv())
        }
        4 -> {
          eq2Switch = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("eq2Switch",
              "eq2Switch", reader)

          mask0 = mask0 and (16.inv())
        }
        5 -> {
          deEsserSwitch = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "deEsserSwitch", "deEsserSwitch", reader)

          mask0 = mask0 and (32.inv())
        }
        6 -> {
          limiterSwitch = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "limiterSwitch", "limiterSwitch", reader)

          mask0 = mask0 and (64.inv())
        }
      }
    }
    reader.endObject()
    // 0xffffff80 is -1 with the low seven bits cleared, so it matches only when every field was
    // read, which also guarantees the !! below cannot fail.
    if (mask0 == 0xffffff80.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return HLSwitchSoundVoiceEntity(
        eq1Switch = eq1Switch!!,
        mtbdCompressSwitch = mtbdCompressSwitch!!,
        compress1Switch = compress1Switch!!,
        compress2Switch = compress2Switch!!,
        eq2Switch = eq2Switch!!,
        deEsserSwitch = deEsserSwitch!!,
        limiterSwitch = limiterSwitch!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor (marked by DefaultConstructorMarker)
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<HLSwitchSoundVoiceEntity> =
          this.constructorRef ?: HLSwitchSoundVoiceEntity::class.java.getDeclaredConstructor(Boolean::class.java,
              Boolean::class.java, Boolean::class.java, Boolean::class.java, Boolean::class.java,
              Boolean::class.java, Boolean::class.java, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // mask0 tells the synthetic constructor which arguments to replace with defaults; the
      // trailing null fills its marker parameter.
      return localConstructor.newInstance(
      eq1Switch,
      mtbdCompressSwitch,
      compress1Switch,
      compress2Switch,
      eq2Switch,
      deEsserSwitch,
      limiterSwitch,
      mask0,
      /* DefaultConstructorMarker */ null)

    }
  }

  /**
   * Always writes all seven names, even when a value equals its default, so reading this output
   * back takes the direct-constructor path.
   */
  override fun toJson(writer: JsonWriter, value_: HLSwitchSoundVoiceEntity?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
        writer.name("eq1Switch")
        booleanAdapter.toJson(writer, value_.eq1Switch)
        writer.name("mtbdCompressSwitch")
        booleanAdapter.toJson(writer, value_.mtbdCompressSwitch)
        writer.name("compress1Switch")
        booleanAdapter.toJson(writer, value_.compress1Switch)
        writer.name("compress2Switch")
        booleanAdapter.toJson(writer, value_.compress2Switch)
        writer.name("eq2Switch")
        booleanAdapter.toJson(writer, value_.eq2Switch)
        writer.name("deEsserSwitch")
        booleanAdapter.toJson(writer, value_.deEsserSwitch)
        writer.name("limiterSwitch")
        booleanAdapter.toJson(writer, value_.limiterSwitch)
        writer.endObject()

  }
}
