/*
 * Converts HLSoundChainInputVU to and from a JSON object keyed by its five property names. Reading
 * decodes each known key with one shared Short adapter, skips unknown keys and records which
 * properties were seen in a bit mask. When all five appear the normal constructor runs; otherwise
 * Kotlin's defaults constructor, found by reflection once and cached, fills the absent ones with
 * the class defaults. Writing emits all five keys in a fixed order.
 */
package com.syralix.protocol.core.sound.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class HLSoundChainInputVUJsonAdapter(moshi: Moshi) : JsonAdapter<HLSoundChainInputVU>() {
  /**
   * Indices 0 to 4 here are the branch numbers in fromJson, so reordering the names changes which
   * property a key fills.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("voice1Vu",
      "voice2Vu",
      "instVu",
      "acc1Vu",
      "acc2Vu")

  private val shortAdapter: JsonAdapter<Short> =
      moshi.adapter(Short::class.java, emptySet(), "voice1Vu")

  @Volatile
  private var constructorRef: Constructor<HLSoundChainInputVU>? = null

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("HLSoundChainInputVU").append(')') }

  override fun fromJson(reader: JsonReader): HLSoundChainInputVU {
    // Missing values stay 0 here but never reach the object, because their mask bits stay set and
    // the defaults replace them.
    var voice1Vu: Short? = 0
    var voice2Vu: Short? = 0
    var instVu: Short? = 0
    var acc1Vu: Short? = 0
    var acc2Vu: Short? = 0
    // Starts with every bit set; clearing bit n marks property n as read, and the bits still set
    // tell the defaults constructor which parameters to fill in.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            // A JSON null for any property throws instead of falling back to the default.
            voice1Vu = shortAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("voice1Vu", "voice1Vu", reader)
            mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
            voice2Vu = shortAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("voice2Vu", "voice2Vu", reader)
            mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
            instVu = shortAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("instVu", "instVu", reader)
            mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
            acc1Vu = shortAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("acc1Vu", "acc1Vu", reader)
            mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
            acc2Vu = shortAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("acc2Vu", "acc2Vu", reader)
            mask0 = mask0 and 0xffffffef.toInt()
        }
        -1 -> {
            // Unknown name, skip it.
            reader.skipName()
            reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: JSON holding only voice1Vu leaves mask0 at 0xfffffffe, so this test fails and the
    // other four fields get -187 from the defaults constructor; a repeated key just overwrites the
    // value and clears the same bit again.
    if (mask0 == 0xffffffe0.toInt()) {
      // All parameters are present
      return HLSoundChainInputVU(
          voice1Vu = voice1Vu!!,
          voice2Vu = voice2Vu!!,
          instVu = instVu!!,
          acc1Vu = acc1Vu!!,
          acc2Vu = acc2Vu!!
      )
    }
    else {
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
      HLSoundChainInputVU::class.java.getDeclaredConstructor(Short::class.javaPrimitiveType,
          Short::class.javaPrimitiveType,
          Short::class.javaPrimitiveType,
          Short::class.javaPrimitiveType,
          Short::class.javaPrimitiveType,
          Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER)
          .also { this.constructorRef = it }
      return localConstructor.newInstance(voice1Vu,
          voice2Vu,
          instVu,
          acc1Vu,
          acc2Vu,
          mask0,
          null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: HLSoundChainInputVU?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("voice1Vu")
    shortAdapter.toJson(writer, value_.voice1Vu)
    writer.name("voice2Vu")
    shortAdapter.toJson(writer, value_.voice2Vu)
    writer.name("instVu")
    shortAdapter.toJson(writer, value_.instVu)
    writer.name("acc1Vu")
    shortAdapter.toJson(writer, value_.acc1Vu)
    writer.name("acc2Vu")
    shortAdapter.toJson(writer, value_.acc2Vu)
    writer.endObject()
  }
}
