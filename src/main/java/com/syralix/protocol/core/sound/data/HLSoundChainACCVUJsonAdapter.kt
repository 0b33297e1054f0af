/*
 * Converts HLSoundChainACCVU to and from a JSON object with eight integer fields, reading and
 * writing all of them through one shared Int adapter. fromJson clears one bit of mask0 for each
 * key it reads. When all eight keys were read it builds the object directly. Otherwise it uses the
 * synthetic defaults constructor, found by reflection and cached in constructorRef, so absent
 * fields take the class default of -187. toJson writes all eight keys in declaration order.
 */
package com.syralix.protocol.core.sound.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class HLSoundChainACCVUJsonAdapter(
    moshi: Moshi
) : JsonAdapter<HLSoundChainACCVU>() {
  /**
   * selectName returns indices 0 to 7 in this order, and the when branches below rely on it.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("sideCompressLeftVuIn",
      "sideCompressLeftVuOut", "limiterLeftVuIn", "limiterLeftVuOut", "sideCompressRightVuIn",
      "sideCompressRightVuOut", "limiterRightVuIn", "limiterRightVuOut")

  /**
   * All eight fields are Int, so one adapter serves every one of them.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "sideCompressLeftVuIn")

  /**
   * Looked up on the first parse that lacks a key and reused after that; volatile so other threads
   * see the stored reference.
   */
  @Volatile
  private var constructorRef: Constructor<HLSoundChainACCVU>? = null

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("HLSoundChainACCVU").append(')') }

  override fun fromJson(reader: JsonReader): HLSoundChainACCVU {
    var sideCompressLeftVuIn: Int? = 0
    var sideCompressLeftVuOut: Int? = 0
    var limiterLeftVuIn: Int? = 0
    var limiterLeftVuOut: Int? = 0
    var sideCompressRightVuIn: Int? = 0
    var sideCompressRightVuOut: Int? = 0
    var limiterRightVuIn: Int? = 0
    var limiterRightVuOut: Int? = 0
    // Bit i set means the key at options index i was not read, and the defaults constructor reads
    // a set bit as "use the default".
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A null value fails with an error naming the field; if a key appears twice, the later
          // value overwrites the earlier one and the bit stays cleared.
          sideCompressLeftVuIn = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "sideCompressLeftVuIn", "sideCompressLeftVuIn", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          sideCompressLeftVuOut = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "sideCompressLeftVuOut", "sideCompressLeftVuOut", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          limiterLeftVuIn = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "limiterLeftVuIn", "limiterLeftVuIn", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          limiterLeftVuOut = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "limiterLeftVuOut", "limiterLeftVuOut", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          sideCompressRightVuIn = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "sideCompressRightVuIn", "sideCompressRightVuIn", reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          sideCompressRightVuOut = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "sideCompressRightVuOut", "sideCompressRightVuOut", reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          limiterRightVuIn = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "limiterRightVuIn", "limiterRightVuIn", reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          limiterRightVuOut = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "limiterRightVuOut", "limiterRightVuOut", reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys are skipped as a name and value pair, so extra fields do not break
          // parsing.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -256 is -1 with the low eight bits cleared; if only limiterLeftVuIn is present, mask0 is -1
    // & ~4 = -5, so the reflective branch runs and the other seven fields become -187.
    if (mask0 == -256) {
      // All parameters with defaults are set, invoke the constructor directly
      return HLSoundChainACCVU(
          sideCompressLeftVuIn = sideCompressLeftVuIn!!,
          sideCompressLeftVuOut = sideCompressLeftVuOut!!,
          limiterLeftVuIn = limiterLeftVuIn!!,
          limiterLeftVuOut = limiterLeftVuOut!!,
          sideCompressRightVuIn = sideCompressRightVuIn!!,
          sideCompressRightVuOut = sideCompressRightVuOut!!,
          limiterRightVuIn = limiterRightVuIn!!,
          limiterRightVuOut = limiterRightVuOut!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<HLSoundChainACCVU> = this.constructorRef ?:
          HLSoundChainACCVU::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Fields left at the local 0 still have their bits set, so the constructor replaces them
      // with the defaults; the final null fills the marker parameter.
      return localConstructor.newInstance(
          sideCompressLeftVuIn,
          sideCompressLeftVuOut,
          limiterLeftVuIn,
          limiterLeftVuOut,
          sideCompressRightVuIn,
          sideCompressRightVuOut,
          limiterRightVuIn,
          limiterRightVuOut,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: HLSoundChainACCVU?) {
    // Only a null root value is rejected here.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every field is written even when it equals the default, so the output always has all eight
    // keys.
    writer.beginObject()
    writer.name("sideCompressLeftVuIn")
    intAdapter.toJson(writer, value_.sideCompressLeftVuIn)
    writer.name("sideCompressLeftVuOut")
    intAdapter.toJson(writer, value_.sideCompressLeftVuOut)
    writer.name("limiterLeftVuIn")
    intAdapter.toJson(writer, value_.limiterLeftVuIn)
    writer.name("limiterLeftVuOut")
    intAdapter.toJson(writer, value_.limiterLeftVuOut)
    writer.name("sideCompressRightVuIn")
    intAdapter.toJson(writer, value_.sideCompressRightVuIn)
    writer.name("sideCompressRightVuOut")
    intAdapter.toJson(writer, value_.sideCompressRightVuOut)
    writer.name("limiterRightVuIn")
    intAdapter.toJson(writer, value_.limiterRightVuIn)
    writer.name("limiterRightVuOut")
    intAdapter.toJson(writer, value_.limiterRightVuOut)
    writer.endObject()
  }
}
