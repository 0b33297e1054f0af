/*
 * Converts HlNoviceReverbRange to and from a JSON object with twelve named numeric fields. Reading
 * matches keys against a prebuilt option list, hands each value to one shared Int or Float
 * adapter, and records in a bit mask which fields appeared. When all twelve were seen, the primary
 * constructor is called directly. Otherwise the synthetic defaults constructor is looked up once
 * by reflection, cached, and given the mask so that absent fields take their declared defaults.
 * Writing emits every field in the same order.
 */
package com.syralix.protocol.core.sound.data

import com.syralix.protocol.core.sound.data.HLAudioNoviceMusicEntity.HlNoviceReverbRange
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class HLAudioNoviceMusicEntity_HlNoviceReverbRangeJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<HlNoviceReverbRange>() {
  /**
   * The index of a key in this list is the selectName result handled in fromJson, so reordering
   * keys means renumbering the when branches and their mask bits.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("roommsMin", "roommsMax",
      "delaymsMin", "delaymsMax", "feedbackMin", "feedbackMax", "predelayMin", "predelayMax",
      "decayMin", "decayMax", "diffusionMin", "diffusionMax")

  /**
   * A single adapter serves all six Int fields, and floatAdapter serves the six Float fields.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "roommsMin")

  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java, emptySet(),
      "feedbackMin")

  @Volatile
  private var constructorRef: Constructor<HlNoviceReverbRange>? = null

  /**
   * Capacity 66 equals the length of the produced text: 21 + 44 + 1 characters.
   */
  override fun toString(): String = buildString(66) {
      append("GeneratedJsonAdapter(").append("HLAudioNoviceMusicEntity.HlNoviceReverbRange")
      append(')') }

  override fun fromJson(reader: JsonReader): HlNoviceReverbRange {
    reader.beginObject()
    // These initial zeros reach a constructor only on the reflective path, where a still-set mask
    // bit makes it use the declared default instead.
    var roommsMin: Int? = 0
    var roommsMax: Int? = 0
    var delaymsMin: Int? = 0
    var delaymsMax: Int? = 0
    var feedbackMin: Float? = 0f
    var feedbackMax: Float? = 0f
    var predelayMin: Int? = 0
    var predelayMax: Int? = 0
    var decayMin: Float? = 0f
    var decayMax: Float? = 0f
    var diffusionMin: Float? = 0f
    var diffusionMax: Float? = 0f
    // All 32 bits start set, and reading field i clears bit i, so any bit still set marks a field
    // that is absent and needs its default.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          roommsMin = intAdapter.fromJson(reader)
          // A JSON null for any field is rejected with the exception that Util.unexpectedNull
          // builds from the field name and reader. A repeated key overwrites the earlier value and
          // clears the same bit again.
          if (roommsMin == null) {
              throw Util.unexpectedNull("roommsMin", "roommsMin", reader)
          }
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          roommsMax = intAdapter.fromJson(reader)
          if (roommsMax == null) {
              throw Util.unexpectedNull("roommsMax", "roommsMax", reader)
          }
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          delaymsMin = intAdapter.fromJson(reader)
          if (delaymsMin == null) {
              throw Util.unexpectedNull("delaymsMin", "delaymsMin", reader)
          }
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          delaymsMax = intAdapter.fromJson(reader)
          if (delaymsMax == null) {
              throw Util.unexpectedNull("delaymsMax", "delaymsMax", reader)
          }
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          feedbackMin = floatAdapter.fromJson(reader)
          if (feedbackMin == null) {
              throw Util.unexpectedNull("feedbackMin", "feedbackMin", reader)
          }
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          feedbackMax = floatAdapter.fromJson(reader)
          if (feedbackMax == null) {
              throw Util.unexpectedNull("feedbackMax", "feedbackMax", reader)
          }
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          predelayMin = intAdapter.fromJson(reader)
          if (predelayMin == null) {
              throw Util.unexpectedNull("predelayMin", "predelayMin", reader)
          }
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          predelayMax = intAdapter.fromJson(reader)
          if (predelayMax == null) {
              throw Util.unexpectedNull("predelayMax", "predelayMax", reader)
          }
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          decayMin = floatAdapter.fromJson(reader)
          if (decayMin == null) {
              throw Util.unexpectedNull("decayMin", "decayMin", reader)
          }
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          decayMax = floatAdapter.fromJson(reader)
          if (decayMax == null) {
              throw Util.unexpectedNull("decayMax", "decayMax", reader)
          }
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          diffusionMin = floatAdapter.fromJson(reader)
          if (diffusionMin == null) {
              throw Util.unexpectedNull("diffusionMin", "diffusionMin", reader)
          }
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          diffusionMax = floatAdapter.fromJson(reader)
          if (diffusionMax == null) {
              throw Util.unexpectedNull("diffusionMax", "diffusionMax", reader)
          }
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipName must run first because selectName leaves an unmatched name unconsumed.
          // Together the two calls drop the key and its whole value, nested or not.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Only clearing all twelve low bits gives 0xfffff000. For example, an object with just
    // roommsMin and decayMax clears bits 0 and 9, leaving 0xfffffdfe, so the reflective path runs.
    // An empty object leaves -1, and every field defaults.
    if (mask0 == 0xfffff000.toInt()) {
      // All parameters with defaults are present.
      return HlNoviceReverbRange(
          roommsMin = roommsMin!!,
          roommsMax = roommsMax!!,
          delaymsMin = delaymsMin!!,
          delaymsMax = delaymsMax!!,
          feedbackMin = feedbackMin!!,
          feedbackMax = feedbackMax!!,
          predelayMin = predelayMin!!,
          predelayMax = predelayMax!!,
          decayMin = decayMin!!,
          decayMax = decayMax!!,
          diffusionMin = diffusionMin!!,
          diffusionMax = diffusionMax!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor.
      @Suppress("UNCHECKED_CAST")
      val localConstructor:
          Constructor<HlNoviceReverbRange> = this.constructorRef ?:
              HlNoviceReverbRange::class.java.getDeclaredConstructor(
          Int::class.java,
          Int::class.java,
          Int::class.java,
          Int::class.java,
          Float::class.java,
          Float::class.java,
          Int::class.java,
          Int::class.java,
          Float::class.java,
          Float::class.java,
          Float::class.java,
          Float::class.java,
          Int::class.java,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Arguments follow the declared field order, then the Int mask, then null for the
      // DEFAULT_CONSTRUCTOR_MARKER slot. The getDeclaredConstructor type list above must match
      // this argument list exactly.
      return localConstructor.newInstance(
          roommsMin,
          roommsMax,
          delaymsMin,
          delaymsMax,
          feedbackMin,
          feedbackMax,
          predelayMin,
          predelayMax,
          decayMin,
          decayMax,
          diffusionMin,
          diffusionMax,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: HlNoviceReverbRange?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written in the same order as options and the binary layout, so output read back by
    // fromJson clears all twelve bits and takes the direct constructor path.
    writer.beginObject()
    writer.name("roommsMin")
    intAdapter.toJson(writer, value_.roommsMin)
    writer.name("roommsMax")
    intAdapter.toJson(writer, value_.roommsMax)
    writer.name("delaymsMin")
    intAdapter.toJson(writer, value_.delaymsMin)
    writer.name("delaymsMax")
    intAdapter.toJson(writer, value_.delaymsMax)
    writer.name("feedbackMin")
    floatAdapter.toJson(writer, value_.feedbackMin)
    writer.name("feedbackMax")
    floatAdapter.toJson(writer, value_.feedbackMax)
    writer.name("predelayMin")
    intAdapter.toJson(writer, value_.predelayMin)
    writer.name("predelayMax")
    intAdapter.toJson(writer, value_.predelayMax)
    writer.name("decayMin")
    floatAdapter.toJson(writer, value_.decayMin)
    writer.name("decayMax")
    floatAdapter.toJson(writer, value_.decayMax)
    writer.name("diffusionMin")
    floatAdapter.toJson(writer, value_.diffusionMin)
    writer.name("diffusionMax")
    floatAdapter.toJson(writer, value_.diffusionMax)
    writer.endObject()
  }
}
