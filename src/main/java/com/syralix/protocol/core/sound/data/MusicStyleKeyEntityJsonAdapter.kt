/*
 * Reads and writes MusicStyleKeyEntity as a JSON object with one Int field, currentMusicStyleKey.
 * It uses a bitmask scheme in which a present field clears its bit. A missing field is filled
 * through the cached defaults constructor.
 */
package com.syralix.protocol.core.sound.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MusicStyleKeyEntityJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MusicStyleKeyEntity>() {
  /**
   * Filled on first use and reused afterwards.
   */
  @Volatile
  private var constructorRef: Constructor<MusicStyleKeyEntity>? = null

  private val options: JsonReader.Options = JsonReader.Options.of("currentMusicStyleKey")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "currentMusicStyleKey")

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("MusicStyleKeyEntity").append(')') }

  public override fun fromJson(reader: JsonReader): MusicStyleKeyEntity {
    var currentMusicStyleKey: Int? = 0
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
          // A JSON null for the key throws instead of using the default.
          currentMusicStyleKey = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "currentMusicStyleKey", "currentMusicStyleKey", reader)
          // Clearing bit 0 turns -1 into 0xfffffffe, which records that the only field was read.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
      }
    }
    reader.endObject()
    // This matches only when the key was present. An empty object keeps mask0 at -1, takes the
    // reflective path and yields the default 0.
    if (mask0 == 0xfffffffe.toInt()) {
      // All properties were present, call the constructor directly
      return MusicStyleKeyEntity(currentMusicStyleKey!!)
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?: MusicStyleKeyEntity::class.java.getDeclaredConstructor(Int::class.java,
          Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
          currentMusicStyleKey,
          mask0,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: MusicStyleKeyEntity?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("currentMusicStyleKey")
    intAdapter.toJson(writer, value_.currentMusicStyleKey)
    writer.endObject()
  }
}
