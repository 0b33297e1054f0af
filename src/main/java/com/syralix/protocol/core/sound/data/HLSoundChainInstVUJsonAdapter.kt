/*
 * Converts HLSoundChainInstVU to and from a JSON object with twelve integer keys. fromJson matches
 * each key against a fixed option list and clears one bit of a mask for each property it reads.
 * When all twelve keys arrive, it calls the primary constructor. Otherwise it calls a reflective
 * Kotlin default-arguments constructor and passes it the mask, so absent properties take their
 * defaults. toJson writes every key in the same fixed order. Both directions share one Int
 * adapter, and the reflective constructor is looked up once and cached.
 */
package com.syralix.protocol.core.sound.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class HLSoundChainInstVUJsonAdapter(moshi: Moshi) : JsonAdapter<HLSoundChainInstVU>() {

  /**
   * Positions here are what selectName returns, 0 for eq1VuIn through 11 for limiterVuOut, and
   * must stay aligned with the when branches and mask bits below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("eq1VuIn", "eq1VuOut", "mtbdCompressVuIn",
      "mtbdCompressVuOut", "eq2VuIn", "eq2VuOut", "compVuIn", "compVuOut", "sideCompressVuIn",
      "sideCompressVuOut", "limiterVuIn", "limiterVuOut")

  /**
   * One adapter serves all twelve properties because each is an Int.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "eq1VuIn")

  @Volatile
  private var constructorRef: Constructor<HLSoundChainInstVU>? = null

  override fun toString(): String {
    return buildString(40) {
      append("GeneratedJsonAdapter(").append("HLSoundChainInstVU").append(')')
    }
  }

  override fun fromJson(reader: JsonReader): HLSoundChainInstVU {
    // A missing key leaves its local at 0, but its mask bit stays set, so the default-arguments
    // constructor substitutes the default instead.
    var eq1VuIn: Int? = 0
    var eq1VuOut: Int? = 0
    var mtbdCompressVuIn: Int? = 0
    var mtbdCompressVuOut: Int? = 0
    var eq2VuIn: Int? = 0
    var eq2VuOut: Int? = 0
    var compVuIn: Int? = 0
    var compVuOut: Int? = 0
    var sideCompressVuIn: Int? = 0
    var sideCompressVuOut: Int? = 0
    var limiterVuIn: Int? = 0
    var limiterVuOut: Int? = 0

    // Starts with all bits set, and bit n is cleared when option n is read; for example, JSON
    // holding only eq1VuIn and compVuIn clears bits 0 and 6, leaving 0xFFFFFFBE.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for a known key throws instead of falling back to the default.
          eq1VuIn = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("eq1VuIn",
              "eq1VuIn", reader)
          mask0 = mask0 and 0x00000001.inv()
        }
        1 -> {
          eq1VuOut = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("eq1VuOut",
              "eq1VuOut", reader)
          mask0 = mask0 and 0x00000002.inv()
        }
        2 -> {
          mtbdCompressVuIn = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mtbdCompressVuIn",
              "mtbdCompressVuIn", reader)
          mask0 = mask0 and 0x00000004.inv()
        }
        3 -> {
          mtbdCompressVuOut = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mtbdCompressVuOut",
              "mtbdCompressVuOut", reader)
          mask0 = mask0 and 0x00000008.inv()
        }
        4 -> {
          eq2VuIn = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("eq2VuIn",
              "eq2VuIn", reader)
          mask0 = mask0 and 0x00000010.inv()
        }
        5 -> {
          eq2VuOut = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("eq2VuOut",
              "eq2VuOut", reader)
          mask0 = mask0 and 0x00000020.inv()
        }
        6 -> {
          compVuIn = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("compVuIn",
              "compVuIn", reader)
          mask0 = mask0 and 0x00000040.inv()
        }
        7 -> {
          compVuOut = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("compVuOut",
              "compVuOut", reader)
          mask0 = mask0 and 0x00000080.inv()
        }
        8 -> {
          sideCompressVuIn = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sideCompressVuIn",
              "sideCompressVuIn", reader)
          mask0 = mask0 and 0x00000100.inv()
        }
        9 -> {
          sideCompressVuOut = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sideCompressVuOut",
              "sideCompressVuOut", reader)
          mask0 = mask0 and 0x00000200.inv()
        }
        10 -> {
          limiterVuIn = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("limiterVuIn",
              "limiterVuIn", reader)
          mask0 = mask0 and 0x00000400.inv()
        }
        11 -> {
          limiterVuOut = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("limiterVuOut",
              "limiterVuOut", reader)
          mask0 = mask0 and 0x00000800.inv()
        }
        -1 -> {
          // Unknown keys are consumed, name and value, so extra fields are ignored rather than
          // rejected.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // All twelve properties were present: call the primary constructor directly.
    if (mask0 == 0xfffff000.toInt()) return HLSoundChainInstVU(eq1VuIn!!, eq1VuOut!!,
        mtbdCompressVuIn!!,
        mtbdCompressVuOut!!, eq2VuIn!!, eq2VuOut!!, compVuIn!!, compVuOut!!, sideCompressVuIn!!,
        sideCompressVuOut!!, limiterVuIn!!, limiterVuOut!!)
    // Reached only when at least one key was missing; the signature is the twelve Ints, the mask
    // as a thirteenth Int, and the marker type.
    val localConstructor: Constructor<HLSoundChainInstVU> = this.constructorRef ?:
    HLSoundChainInstVU::class.java.getDeclaredConstructor(Int::class.java, Int::class.java, Int::class.java, Int::class.java,
            Int::class.java, Int::class.java, Int::class.java, Int::class.java, Int::class.java,
            Int::class.java, Int::class.java, Int::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER)
        .also { this.constructorRef = it }
    // The marker slot takes null; with the mask 0xFFFFFFBE from the example, every property except
    // eq1VuIn and compVuIn takes its default, and bits above 11 have no parameter to affect.
    return localConstructor.newInstance(eq1VuIn, eq1VuOut, mtbdCompressVuIn, mtbdCompressVuOut,
        eq2VuIn, eq2VuOut, compVuIn, compVuOut, sideCompressVuIn, sideCompressVuOut, limiterVuIn,
        limiterVuOut, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value_: HLSoundChainInstVU?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All twelve keys are always written, so reading this output back clears bits 0 to 11, reaches
    // 0xfffff000 and takes the direct-constructor path.
    writer.beginObject()
    writer.name("eq1VuIn")
    intAdapter.toJson(writer, value_.eq1VuIn)
    writer.name("eq1VuOut")
    intAdapter.toJson(writer, value_.eq1VuOut)
    writer.name("mtbdCompressVuIn")
    intAdapter.toJson(writer, value_.mtbdCompressVuIn)
    writer.name("mtbdCompressVuOut")
    intAdapter.toJson(writer, value_.mtbdCompressVuOut)
    writer.name("eq2VuIn")
    intAdapter.toJson(writer, value_.eq2VuIn)
    writer.name("eq2VuOut")
    intAdapter.toJson(writer, value_.eq2VuOut)
    writer.name("compVuIn")
    intAdapter.toJson(writer, value_.compVuIn)
    writer.name("compVuOut")
    intAdapter.toJson(writer, value_.compVuOut)
    writer.name("sideCompressVuIn")
    intAdapter.toJson(writer, value_.sideCompressVuIn)
    writer.name("sideCompressVuOut")
    intAdapter.toJson(writer, value_.sideCompressVuOut)
    writer.name("limiterVuIn")
    intAdapter.toJson(writer, value_.limiterVuIn)
    writer.name("limiterVuOut")
    intAdapter.toJson(writer, value_.limiterVuOut)
    writer.endObject()
  }
}
