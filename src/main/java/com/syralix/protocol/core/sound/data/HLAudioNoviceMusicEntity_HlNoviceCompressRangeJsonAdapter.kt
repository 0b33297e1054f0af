/*
 * Reads and writes an HlNoviceCompressRange value as a JSON object with two float lists, ratio and
 * attack, and an int release. fromJson takes fields in any order and records which appeared in a
 * three-bit mask. When all three are present it uses the plain constructor; otherwise it uses the
 * reflected defaults constructor. Unknown keys are skipped, and toJson emits all three keys in a
 * fixed order.
 */
package com.syralix.protocol.core.sound.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class HLAudioNoviceMusicEntity_HlNoviceCompressRangeJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<HLAudioNoviceMusicEntity.HlNoviceCompressRange>() {
  private val options: JsonReader.Options = JsonReader.Options.of("ratio", "attack", "release")

  /**
   * Shared by ratio and attack; it parses a JSON array into a List of boxed Float.
   */
  private val mutableListOfFloatAdapter: JsonAdapter<List<Float>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Float::class.javaObjectType),
      emptySet(), "ratio")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "release")

  @Volatile
  private var constructorRef: Constructor<HLAudioNoviceMusicEntity.HlNoviceCompressRange>? = null

  public override fun toString(): String = buildString(68) {
      append("GeneratedJsonAdapter(").append("HLAudioNoviceMusicEntity.HlNoviceCompressRange").append(')') 
  }

  public override fun fromJson(reader: JsonReader): HLAudioNoviceMusicEntity.HlNoviceCompressRange {
    // Stays null unless its key appears; on the reflective path an absent list is passed as null,
    // and its set mask bit makes the constructor use the declared default.
    var ratio: List<Float>? = null

    var attack: List<Float>? = null

    var release: Int? = 0

    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            // ratio
            ratio = mutableListOfFloatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ratio",
                "ratio", reader)
            // Clears bit 0; attack clears bit 1 and release clears bit 2.
            mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
            // attack
            attack = mutableListOfFloatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("attack",
                "attack", reader)
            mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
            // release
            release = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("release",
                "release", reader)
            mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff8 means the low three bits are all cleared, so both lists are non-null and the
    // casts below succeed. Example: {"ratio":[1.0],"release":5} ends with mask 0xfffffffa, with
    // bit 1 still set, so attack takes its default.
    return if (mask0 == 0xfffffff8.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      HLAudioNoviceMusicEntity.HlNoviceCompressRange(
          ratio = ratio as MutableList<Float>,
          attack = attack as MutableList<Float>,
          release = release!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      (this.constructorRef ?:
          (HLAudioNoviceMusicEntity.HlNoviceCompressRange::class.java.getDeclaredConstructor(List::class.java,
          List::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).apply { 
            constructorRef = this }
          ))
          .newInstance(
          ratio,
          attack,
          release,
          mask0,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: HLAudioNoviceMusicEntity.HlNoviceCompressRange?) {
    // Rejects null; callers that need JSON null output must wrap this adapter with nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("ratio")
    mutableListOfFloatAdapter.toJson(writer, value_.ratio)
    writer.name("attack")
    mutableListOfFloatAdapter.toJson(writer, value_.attack)
    writer.name("release")
    intAdapter.toJson(writer, value_.release)
    writer.endObject()
  }
}
