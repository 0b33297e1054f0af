/*
 * Converts HLAudioInVoiceEntity to and from a JSON object with three integer-list fields:
 * trackVol, trackMute and trackSolo. fromJson hands each value to one shared List<Int> adapter and
 * clears one bit of mask0 for each field it reads. If all three fields are present, it calls the
 * plain constructor. Otherwise it uses Kotlin's default-argument constructor, found by reflection
 * and cached, so absent fields take their declared defaults.
 */
package com.syralix.protocol.core.sound.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class HLAudioInVoiceEntityJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<HLAudioInVoiceEntity>() {
  /**
   * The order here fixes the indexes that selectName returns: 0 trackVol, 1 trackMute, 2
   * trackSolo. The when branches below rely on it.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("trackVol", "trackMute", "trackSolo")

  private val listOfIntAdapter: JsonAdapter<List<Int>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Int::class.javaObjectType), emptySet(),
      "trackVol")

  /**
   * Volatile makes a constructor cached by one thread visible to the others. If two threads race,
   * each simply looks it up again.
   */
  @Volatile
  private var constructorRef: Constructor<HLAudioInVoiceEntity>? = null

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("HLAudioInVoiceEntity").append(')') }

  override fun fromJson(reader: JsonReader): HLAudioInVoiceEntity {
    var trackVol: List<Int>? = null
    var trackMute: List<Int>? = null
    var trackSolo: List<Int>? = null
    // All bits start set, and each field read clears its bit. For example, if only trackVol and
    // trackSolo arrive, the mask is -1 & ~1 & ~4 = 0xfffffffa, so trackMute keeps its default.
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
          // An explicit JSON null is rejected here instead of being stored.
          trackVol = listOfIntAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("trackVol", "trackVol", reader)
          mask0 = mask0 and (0x00000001.inv())
        }
        1 -> {
          trackMute = listOfIntAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("trackMute", "trackMute", reader)
          mask0 = mask0 and (0x00000002.inv())
        }
        2 -> {
          trackSolo = listOfIntAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("trackSolo", "trackSolo", reader)
          mask0 = mask0 and (0x00000004.inv())
        }
        else -> {}
      }
    }
    reader.endObject()
    // 0xfffffff8 has the low three bits cleared, meaning every field was read, so the non-null
    // assertions hold.
    if (mask0 == 0xfffffff8.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      return HLAudioInVoiceEntity(
        trackVol!!,
        trackMute!!,
        trackSolo!!
      )
    }
    val localConstructor: Constructor<HLAudioInVoiceEntity> = this.constructorRef ?:
        HLAudioInVoiceEntity::class.java.getDeclaredConstructor(List::class.java, List::class.java,
        List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    // A field left null here is replaced by its default because its mask bit is still set. The
    // final null fills the marker parameter.
    return localConstructor.newInstance(
      trackVol,
      trackMute,
      trackSolo,
      mask0,
      null
    )
  }

  override fun toJson(writer: JsonWriter, value: HLAudioInVoiceEntity?) {
    // Nulls are refused, so callers that need them wrap this adapter with nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("trackVol")
    listOfIntAdapter.toJson(writer, value.trackVol)
    writer.name("trackMute")
    listOfIntAdapter.toJson(writer, value.trackMute)
    writer.name("trackSolo")
    listOfIntAdapter.toJson(writer, value.trackSolo)
    writer.endObject()
  }
}
