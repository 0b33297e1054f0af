/*
 * Converts the four-flag entity to and from a JSON object with Moshi. fromJson matches keys by
 * their index in options and records in a bit mask which keys appeared. When any key is absent, it
 * calls Kotlin's synthetic default-argument constructor through reflection, so missing keys take
 * the class default of true. toJson always writes all four keys in a fixed order.
 */
package com.syralix.protocol.core.sound.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import kotlin.jvm.Volatile

class HLSwitchSoundPreBusEntityJsonAdapter(
  moshi: Moshi
) : JsonAdapter<HLSwitchSoundPreBusEntity>() {
  /**
   * selectName returns indices 0 to 3 for these names in this order, and the when branches rely on
   * that order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("eqSwitch",
      "deEsserSwitch", "compressSwitch", "sideCompressSwitch")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "eqSwitch")

  /**
   * The default-argument constructor is looked up once and cached; a concurrent first use only
   * repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<HLSwitchSoundPreBusEntity>? = null

  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("HLSwitchSoundPreBusEntity").append(')')
    }

  override fun fromJson(reader: JsonReader): HLSwitchSoundPreBusEntity {
    // All bits are set at the start and each field read clears its own bit, so a bit still set
    // later means that key was absent.
    var mask0 = -1
    // These are placeholders only: for an absent key the constructor ignores this false and uses
    // the default true.
    var eqSwitch: Boolean? = false
    var deEsserSwitch: Boolean? = false
    var compressSwitch: Boolean? = false
    var sideCompressSwitch: Boolean? = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null throws rather than falling back to the default, and a key seen twice keeps
        // the later value.
        0 -> {
            // eqSwitch
            eqSwitch = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("eqSwitch",
                "eqSwitch", reader)
            mask0 = mask0 and 0x00000001.inv()
          }
        1 -> {
            // deEsserSwitch
            deEsserSwitch = booleanAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("deEsserSwitch", "deEsserSwitch", reader)
            mask0 = mask0 and 0x00000002.inv()
          }
        2 -> {
            // compressSwitch
            compressSwitch = booleanAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("compressSwitch", "compressSwitch", reader)
            mask0 = mask0 and 0x00000004.inv()
          }
        3 -> {
            // sideCompressSwitch
            sideCompressSwitch = booleanAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("sideCompressSwitch", "sideCompressSwitch", reader)
            mask0 = mask0 and 0x00000008.inv()
          }
        -1 -> {
            // Unknown name, skip it.
            reader.skipName()
            reader.skipValue()
          }
      }
    }
    reader.endObject()
    // This equals ~0xF, that is 0xFFFFFFF0, only when all four keys were read, so the plain
    // constructor is enough.
    if (mask0 == 0x0000000f.inv()) {
      return HLSwitchSoundPreBusEntity(
        eqSwitch = eqSwitch!!,
        deEsserSwitch = deEsserSwitch!!,
        compressSwitch = compressSwitch!!,
        sideCompressSwitch = sideCompressSwitch!!
      )
    } else {
      // The signature is the four Booleans, an int mask and a marker; with only eqSwitch read,
      // mask0 is 0xFFFFFFFE, so bits 1 to 3 tell it to default the other three.
      val localConstructor: Constructor<HLSwitchSoundPreBusEntity> = this.constructorRef ?:
          HLSwitchSoundPreBusEntity::class.java.getDeclaredConstructor(Boolean::class.java,
          Boolean::class.java, Boolean::class.java, Boolean::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
          eqSwitch,
          deEsserSwitch,
          compressSwitch,
          sideCompressSwitch,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: HLSwitchSoundPreBusEntity?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("eqSwitch")
    booleanAdapter.toJson(writer, value_.eqSwitch)
    writer.name("deEsserSwitch")
    booleanAdapter.toJson(writer, value_.deEsserSwitch)
    writer.name("compressSwitch")
    booleanAdapter.toJson(writer, value_.compressSwitch)
    writer.name("sideCompressSwitch")
    booleanAdapter.toJson(writer, value_.sideCompressSwitch)
    writer.endObject()
  }
}
