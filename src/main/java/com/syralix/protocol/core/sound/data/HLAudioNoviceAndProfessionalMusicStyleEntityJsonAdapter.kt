/*
 * Converts HLAudioNoviceAndProfessionalMusicStyleEntity to and from a JSON object holding
 * noviceMode and professionalMode objects, each read and written by Moshi's adapter for its own
 * class. fromJson clears one mask bit per field it reads. If both fields are present, it calls the
 * two-argument constructor. Otherwise it uses Kotlin's default-argument constructor through
 * reflection, cached in constructorRef, so absent fields keep their defaults. toJson always writes
 * both keys in the same order.
 */
package com.syralix.protocol.core.sound.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class HLAudioNoviceAndProfessionalMusicStyleEntityJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<HLAudioNoviceAndProfessionalMusicStyleEntity>() {
  /**
   * selectName returns 0 for noviceMode and 1 for professionalMode, matching the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("noviceMode", "professionalMode")

  private val simpleMusicEntityAdapter: JsonAdapter<HLAudioSimpleMusicEntity> =
      moshi.adapter(HLAudioSimpleMusicEntity::class.java, emptySet(), "noviceMode")

  private val professionalMusicStyleEntityAdapter: JsonAdapter<HLAudioProfessionalMusicStyleEntity> =
      moshi.adapter(HLAudioProfessionalMusicStyleEntity::class.java, emptySet(),
      "professionalMode")

  /**
   * Volatile publishes the cached constructor to other threads. A race only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<HLAudioNoviceAndProfessionalMusicStyleEntity>? = null

  override fun toString(): String = buildString(66) {
      append("GeneratedJsonAdapter(").append("HLAudioNoviceAndProfessionalMusicStyleEntity")
      .append(')') }

  override
      fun fromJson(reader: JsonReader):HLAudioNoviceAndProfessionalMusicStyleEntity  {
    var noviceMode: HLAudioSimpleMusicEntity? = null
    var professionalMode: HLAudioProfessionalMusicStyleEntity? = null
    // If only professionalMode arrives, the mask becomes -1 & ~2 = 0xfffffffd. That is not
    // 0xfffffffc, so the reflective path runs and noviceMode gets its default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue discards the whole value, including any nested object.
          reader.skipValue()
        }
        0 -> {
          noviceMode = simpleMusicEntityAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("noviceMode", "noviceMode", reader)
          mask0 = mask0 and (0x00000001.inv())
        }
        1 -> {
          professionalMode = professionalMusicStyleEntityAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("professionalMode", "professionalMode", reader)
          mask0 = mask0 and (0x00000002.inv())
        }
        else -> {}
      }
    }
    reader.endObject()
    // 0xfffffffc means bits 0 and 1 are both cleared, so both fields were read.
    if (mask0 == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      return HLAudioNoviceAndProfessionalMusicStyleEntity(
        noviceMode!!,
        professionalMode!!
      )
    }
    // The parameter types must mirror the entity's fields followed by the int mask and the marker.
    // If they differ, getDeclaredConstructor throws NoSuchMethodException.
    val localConstructor: Constructor<HLAudioNoviceAndProfessionalMusicStyleEntity> =
        this.constructorRef ?:
        HLAudioNoviceAndProfessionalMusicStyleEntity::class.java.getDeclaredConstructor(HLAudioSimpleMusicEntity::class.java, HLAudioProfessionalMusicStyleEntity::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also{ this.constructorRef = it }
    // A missing field is passed as null and replaced by its default because its mask bit stays
    // set.
    return localConstructor.newInstance(
      noviceMode,
      professionalMode,
      mask0,
      null
    )
  }

  override
      fun toJson(writer:JsonWriter, value: HLAudioNoviceAndProfessionalMusicStyleEntity?) {
    // Nulls are refused; wrap the adapter with nullSafe() to write them.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("noviceMode")
    simpleMusicEntityAdapter.toJson(writer, value.noviceMode)
    writer.name("professionalMode")
    professionalMusicStyleEntityAdapter.toJson(writer, value.professionalMode)
    writer.endObject()
  }
}
