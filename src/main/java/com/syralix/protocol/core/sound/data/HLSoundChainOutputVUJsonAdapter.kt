/*
 * Converts HLSoundChainOutputVU to and from a JSON object of eight short fields using Moshi.
 * fromJson accepts names in any order, skips unknown ones and records in a bit mask which of the
 * eight were seen. When all eight are present it calls the primary constructor directly. Otherwise
 * it looks up the Kotlin defaults constructor by reflection, caches it, and passes the mask so
 * absent fields take their declared defaults. toJson always writes all eight fields in a fixed
 * order.
 */
package com.syralix.protocol.core.sound.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class HLSoundChainOutputVUJsonAdapter(moshi: Moshi) : JsonAdapter<HLSoundChainOutputVU>() {
  /**
   * Option indices must match the when branches in fromJson: index 0 is masterUacLVu through index
   * 7 for owsUacRVu, so reordering this list without the branches would put values into the wrong
   * fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "masterUacLVu",
      "masterUacRVu",
      "slaveUacLVu",
      "slaveUacRVu",
      "dacUacLVu",
      "dacUacRVu",
      "owsUacLVu",
      "owsUacRVu"
  )

  /**
   * This one primitive short adapter serves all eight fields in both directions.
   */
  private val shortAdapter: JsonAdapter<Short> = moshi.adapter(Short::class.javaPrimitiveType,
      emptySet(), "masterUacLVu")

  /**
   * Volatile so a constructor cached by one thread is visible to others; if two threads race, each
   * just repeats the same lookup and stores an equal result.
   */
  @Volatile
  private var constructorRef: Constructor<HLSoundChainOutputVU>? = null

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("HLSoundChainOutputVU").append(')') }

  override fun fromJson(reader: JsonReader): HLSoundChainOutputVU {
    var masterUacLVu = 0.toShort()
    var masterUacRVu = 0.toShort()
    var slaveUacLVu = 0.toShort()
    var slaveUacRVu = 0.toShort()
    var dacUacLVu = 0.toShort()
    var dacUacRVu = 0.toShort()
    var owsUacLVu = 0.toShort()
    var owsUacRVu = 0.toShort()

    // Starts with every bit set; reading field index n clears bit n (0x1 up to 0x80). For example,
    // if only dacUacLVu is absent, bit 0x10 stays set and the mask ends as 0xffffff10.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null throws rather than falling back to a default, because every
          // field is a non-null short.
          masterUacLVu = shortAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "masterUacLVu", "masterUacLVu", reader)
          mask0 = mask0 and 0x1.inv() }
        1 -> {
          masterUacRVu = shortAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "masterUacRVu", "masterUacRVu", reader)
          mask0 = mask0 and 0x2.inv() }
        2 -> {
          slaveUacLVu = shortAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "slaveUacLVu", "slaveUacLVu", reader)
          mask0 = mask0 and 0x4.inv() }
        3 -> {
          slaveUacRVu = shortAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "slaveUacRVu", "slaveUacRVu", reader)
          mask0 = mask0 and 0x8.inv() }
        4 -> {
          dacUacLVu = shortAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "dacUacLVu", "dacUacLVu", reader)
          mask0 = mask0 and 0x10.inv() }
        5 -> {
          dacUacRVu = shortAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "dacUacRVu", "dacUacRVu", reader)
          mask0 = mask0 and 0x20.inv() }
        6 -> {
          owsUacLVu = shortAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "owsUacLVu", "owsUacLVu", reader)
          mask0 = mask0 and 0x40.inv() }
        7 -> {
          owsUacRVu = shortAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "owsUacRVu", "owsUacRVu", reader)
          mask0 = mask0 and 0x80.inv() }
      }
    }
    reader.endObject()
    // This value means all eight low bits were cleared, so every field was present. A duplicate
    // name overwrites the earlier value and clears the same bit again.
    if (mask0 == 0xffffff00.toInt()) {
      return HLSoundChainOutputVU(
          masterUacLVu = masterUacLVu,
          masterUacRVu = masterUacRVu,
          slaveUacLVu = slaveUacLVu,
          slaveUacRVu = slaveUacRVu,
          dacUacLVu = dacUacLVu,
          dacUacRVu = dacUacRVu,
          owsUacLVu = owsUacLVu,
          owsUacRVu = owsUacRVu
      )
    } else {
      @Suppress("UNCHECKED_CAST")
      var localConstructor: Constructor<HLSoundChainOutputVU>? = constructorRef
      // The reflective lookup runs only the first time an object with missing fields arrives.
      if (localConstructor == null) {
        localConstructor = HLSoundChainOutputVU::class.java.getDeclaredConstructor(
            Short::class.javaPrimitiveType,
            Short::class.javaPrimitiveType,
            Short::class.javaPrimitiveType,
            Short::class.javaPrimitiveType,
            Short::class.javaPrimitiveType,
            Short::class.javaPrimitiveType,
            Short::class.javaPrimitiveType,
            Short::class.javaPrimitiveType,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        )
        this.constructorRef = localConstructor
      }
      // Set bits in mask0 tell this constructor which parameters to replace with their defaults,
      // so the zero placeholders passed for absent fields are ignored.
      return localConstructor.newInstance(
          masterUacLVu,
          masterUacRVu,
          slaveUacLVu,
          slaveUacRVu,
          dacUacLVu,
          dacUacRVu,
          owsUacLVu,
          owsUacRVu,
          mask0,
          null // DefaultConstructorMarker
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: HLSoundChainOutputVU?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("masterUacLVu")
    shortAdapter.toJson(writer, value_.masterUacLVu)
    writer.name("masterUacRVu")
    shortAdapter.toJson(writer, value_.masterUacRVu)
    writer.name("slaveUacLVu")
    shortAdapter.toJson(writer, value_.slaveUacLVu)
    writer.name("slaveUacRVu")
    shortAdapter.toJson(writer, value_.slaveUacRVu)
    writer.name("dacUacLVu")
    shortAdapter.toJson(writer, value_.dacUacLVu)
    writer.name("dacUacRVu")
    shortAdapter.toJson(writer, value_.dacUacRVu)
    writer.name("owsUacLVu")
    shortAdapter.toJson(writer, value_.owsUacLVu)
    writer.name("owsUacRVu")
    shortAdapter.toJson(writer, value_.owsUacRVu)
    writer.endObject()
  }
}
