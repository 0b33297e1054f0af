/*
 * Converts HLSetRemoteEntity to and from a JSON object keyed by muteTrackId. Reading fills fields
 * from matching names, skips unknown names and tracks absent fields in a bit mask, while writing
 * always emits the key. A missing key sends construction through the Kotlin default-argument
 * constructor, which is fetched by reflection once and cached.
 */
package com.syralix.protocol.core.sound.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * ``` kotlin
 * // GENERATED CODE - DO NOT MODIFY BY HAND
 * ```
 */
public class HLSetRemoteEntityJsonAdapter(moshi: Moshi) : JsonAdapter<HLSetRemoteEntity>() {
  /**
   * selectName returns 0 for muteTrackId and -1 for any other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("muteTrackId")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "muteTrackId")

  @Volatile
  private var constructorRef: Constructor<HLSetRemoteEntity>? = null

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("HLSetRemoteEntity").append(')')
  }

  override fun fromJson(reader: JsonReader): HLSetRemoteEntity {
    var muteTrackId: Int? = 0

    // Set bits mark parameters not yet read, and bit 0 is muteTrackId.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for muteTrackId fails here rather than falling back to the default.
          muteTrackId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("muteTrackId",
              "muteTrackId", reader)
          // Clearing bit 0 leaves mask0 at -2, the value the check below expects.
          mask0 = mask0 and 0x00000001.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return if (mask0 == 0x00000001.inv()) {
      HLSetRemoteEntity(
          muteTrackId = muteTrackId!!
      )
    } else {
      // The mask tells the synthetic constructor which arguments take their declared defaults.
      val localConstructor = constructorRef ?:
          HLSetRemoteEntity::class.java.getDeclaredConstructor(Int::class.java, Int::class.java,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
      localConstructor.newInstance(
          muteTrackId, mask0,
          /* DefaultConstructorMarker */ null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: HLSetRemoteEntity?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("muteTrackId")
    intAdapter.toJson(writer, value_.muteTrackId)
    writer.endObject()
  }
}
