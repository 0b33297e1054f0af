/*
 * Converts HLSoundTrackInstEntity to and from a JSON object with fourteen keys, using Moshi.
 * Reading matches each key against options, decodes its value with a per-type adapter and clears a
 * bit in a mask for each key found. When every key was present, the constructor is called
 * directly. Otherwise a cached reflective constructor receives the mask, and parameters whose bits
 * are still set take their Kotlin defaults. Writing emits the same fourteen keys, and the child
 * adapters built once from the supplied Moshi serve both directions.
 */
package com.syralix.protocol.core.sound.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/** @suppress */
public class HLSoundTrackInstEntityJsonAdapter(
  moshi: Moshi
) : JsonAdapter<HLSoundTrackInstEntity>() {
  /**
   * The order of these names fixes the index that selectName returns in fromJson, so reordering
   * them also requires changing the when branches and the mask bits they clear.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("trackId", "trackName",
      "trackType", "isApplying", "isOfficial", "switch", "mixSwitch", "eqFirst", "mtbdCompress",
      "compressFirst", "compressSecond", "eqSecond", "vocalDeesser", "sideCompress")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "trackId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "trackName")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "trackType")

  /**
   * This one instance also decodes and encodes isOfficial and mixSwitch, even though it was
   * requested under the name isApplying.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "isApplying")

  private val hLSwitchSoundMusicalEntityAdapter: JsonAdapter<HLSwitchSoundMusicalEntity> =
      moshi.adapter(HLSwitchSoundMusicalEntity::class.java, emptySet(), "switch")

  /**
   * This adapter is shared by eqFirst and eqSecond.
   */
  private val hLSoundEQEntityAdapter: JsonAdapter<HLSoundEQEntity> =
      moshi.adapter(HLSoundEQEntity::class.java, emptySet(), "eqFirst")

  private val hLSoundMtbdCompressEntityAdapter: JsonAdapter<HLSoundMtbdCompressEntity> =
      moshi.adapter(HLSoundMtbdCompressEntity::class.java, emptySet(), "mtbdCompress")

  /**
   * This adapter serves compressFirst, compressSecond and sideCompress.
   */
  private val hLSoundCompressEntityAdapter: JsonAdapter<HLSoundCompressEntity> =
      moshi.adapter(HLSoundCompressEntity::class.java, emptySet(), "compressFirst")

  private val hLSoundDeEsserEntityAdapter: JsonAdapter<HLSoundDeEsserEntity> =
      moshi.adapter(HLSoundDeEsserEntity::class.java, emptySet(), "vocalDeesser")

  @Volatile
  private var constructorRef: Constructor<HLSoundTrackInstEntity>? = null

  /**
   * The capacity of 44 is exactly the length of "GeneratedJsonAdapter(HLSoundTrackInstEntity)".
   */
  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("HLSoundTrackInstEntity").append(')')
    }

  /**
   * Reads one JSON object. A missing key leaves its default in place, an explicit JSON null
   * throws, an unknown key is skipped, and a repeated key overwrites the earlier value, because
   * clearing a bit twice changes nothing.
   */
  override fun fromJson(reader: JsonReader): HLSoundTrackInstEntity {
    // Primitive parameters start with placeholder values instead of null, because reflection
    // cannot pass null to a long, int or boolean parameter. While a bit stays set, the constructor
    // ignores the placeholder and uses the default.
    var trackId: Long? = 0L
    var trackName: String? = null
    var trackType: Int? = 0
    var isApplying: Boolean? = false
    var isOfficial: Boolean? = false
    var switch: HLSwitchSoundMusicalEntity? = null
    var mixSwitch: Boolean? = false
    // No key maps to simpleValue, so it always reaches the reflective constructor as null with bit
    // 7 still set.
    var simpleValue: HLAudioSimpleMusicEntity? = null
    var eqFirst: HLSoundEQEntity? = null
    var mtbdCompress: HLSoundMtbdCompressEntity? = null
    var compressFirst: HLSoundCompressEntity? = null
    var compressSecond: HLSoundCompressEntity? = null
    var eqSecond: HLSoundEQEntity? = null
    var vocalDeesser: HLSoundDeEsserEntity? = null
    var sideCompress: HLSoundCompressEntity? = null
    // Starts with all 32 bits set, meaning "use the default" for every parameter. For example,
    // JSON holding only trackId and eqFirst ends with 0xfffffefe, which is not the full-read
    // value, so the reflective path runs.
    var mask0: Int = -1

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            trackId = longAdapter.fromJson(reader)
            // A present key with a JSON null fails here instead of falling back to the default.
            if (trackId == null) {
              throw Util.unexpectedNull("trackId", "trackId", reader)
            }
            // Clears bit 0 (trackId). Each branch clears the bit at its parameter's constructor
            // position. Parameter positions and option indices match up to index 6 and are offset
            // by one after that, because of simpleValue.
            mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
            trackName = stringAdapter.fromJson(reader)
            if (trackName == null) {
              throw Util.unexpectedNull("trackName", "trackName", reader)
            }
            // Clears bit 1, which belongs to trackName.
            mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
            trackType = intAdapter.fromJson(reader)
            if (trackType == null) {
              throw Util.unexpectedNull("trackType", "trackType", reader)
            }
            mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
            isApplying = booleanAdapter.fromJson(reader)
            if (isApplying == null) {
              throw Util.unexpectedNull("isApplying", "isApplying", reader)
            }
            mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
            isOfficial = booleanAdapter.fromJson(reader)
            if (isOfficial == null) {
              throw Util.unexpectedNull("isOfficial", "isOfficial", reader)
            }
            mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
            switch = hLSwitchSoundMusicalEntityAdapter.fromJson(reader)
            if (switch == null) {
              throw Util.unexpectedNull("switch", "switch", reader)
            }
            // Clears bit 5 (0x20), which belongs to switch.
            mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
            mixSwitch = booleanAdapter.fromJson(reader)
            if (mixSwitch == null) {
              throw Util.unexpectedNull("mixSwitch", "mixSwitch", reader)
            }
            mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
            eqFirst = hLSoundEQEntityAdapter.fromJson(reader)
            if (eqFirst == null) {
              throw Util.unexpectedNull("eqFirst", "eqFirst", reader)
            }
            // Clears bit 8, not bit 7. eqFirst is option index 7 but constructor parameter 8,
            // because simpleValue sits at position 7.
            mask0 = mask0 and 0xfffffeff.toInt()
        }
        8 -> {
            mtbdCompress = hLSoundMtbdCompressEntityAdapter.fromJson(reader)
            if (mtbdCompress == null) {
              throw Util.unexpectedNull("mtbdCompress", "mtbdCompress", reader)
            }
            // Clears bit 9 for mtbdCompress, one bit above its option index 8.
            mask0 = mask0 and 0xfffffdff.toInt()
        }
        9 -> {
            compressFirst = hLSoundCompressEntityAdapter.fromJson(reader)
            if (compressFirst == null) {
              throw Util.unexpectedNull("compressFirst", "compressFirst", reader)
            }
            mask0 = mask0 and 0xfffffbff.toInt()
        }
        10 -> {
            compressSecond = hLSoundCompressEntityAdapter.fromJson(reader)
            if (compressSecond == null) {
              throw Util.unexpectedNull("compressSecond", "compressSecond", reader)
            }
            mask0 = mask0 and 0xfffff7ff.toInt()
        }
        11 -> {
            eqSecond = hLSoundEQEntityAdapter.fromJson(reader)
            if (eqSecond == null) {
              throw Util.unexpectedNull("eqSecond", "eqSecond", reader)
            }
            mask0 = mask0 and 0xffffefff.toInt()
        }
        12 -> {
            vocalDeesser = hLSoundDeEsserEntityAdapter.fromJson(reader)
            if (vocalDeesser == null) {
              throw Util.unexpectedNull("vocalDeesser", "vocalDeesser", reader)
            }
            mask0 = mask0 and 0xffffdfff.toInt()
        }
        13 -> {
            sideCompress = hLSoundCompressEntityAdapter.fromJson(reader)
            if (sideCompress == null) {
              throw Util.unexpectedNull("sideCompress", "sideCompress", reader)
            }
            // Clears bit 14 (0x4000), the highest bit used, which belongs to sideCompress at
            // option index 13.
            mask0 = mask0 and 0xffffbfff.toInt()
        }
        -1 -> {
            // Unknown name, skip it.
            reader.skipName()
            // The value must be skipped together with the name so the reader lands on the next
            // key.
            reader.skipValue()
        }
      }
    }
    // Consumes the closing brace so that a caller reading an enclosing structure continues from
    // the right token.
    reader.endObject()
    // The value 0xffff8080 means bits 0 to 6 and 8 to 14 have all been cleared, so every one of
    // the fourteen JSON keys was read. Bit 7 belongs to simpleValue, which has no key and is never
    // cleared, so this path leaves it to the constructor's own default.
    if (mask0 == 0xffff8080.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return HLSoundTrackInstEntity(
          trackId = trackId!!,
          trackName = trackName!!,
          trackType = trackType!!,
          isApplying = isApplying!!,
          isOfficial = isOfficial!!,
          switch = switch!!,
          mixSwitch = mixSwitch!!,
          eqFirst = eqFirst!!,
          mtbdCompress = mtbdCompress!!,
          compressFirst = compressFirst!!,
          compressSecond = compressSecond!!,
          eqSecond = eqSecond!!,
          vocalDeesser = vocalDeesser!!,
          sideCompress = sideCompress!!
      )
    } else {
      // The parameter types must list the fifteen constructor parameters in declaration order,
      // followed by the int mask and the marker. Any mismatch makes getDeclaredConstructor throw
      // NoSuchMethodException.
      @Suppress("UNCHECKED_CAST")
      // Call the constructor. Default arg values are provided by the kotlin compiler.
      val localConstructor: Constructor<HLSoundTrackInstEntity> = this.constructorRef ?:
          HLSoundTrackInstEntity::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
          String::class.java, Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
          Boolean::class.javaPrimitiveType, HLSwitchSoundMusicalEntity::class.java,
          Boolean::class.javaPrimitiveType, HLAudioSimpleMusicEntity::class.java,
          HLSoundEQEntity::class.java, HLSoundMtbdCompressEntity::class.java,
          HLSoundCompressEntity::class.java, HLSoundCompressEntity::class.java,
          HLSoundEQEntity::class.java, HLSoundDeEsserEntity::class.java,
          HLSoundCompressEntity::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Arguments follow the same order as the looked-up signature. The mask tells the constructor
      // which values to replace with defaults, and an exception thrown inside the constructor
      // arrives wrapped in InvocationTargetException.
      return localConstructor.newInstance(
          trackId,
          trackName,
          trackType,
          isApplying,
          isOfficial,
          switch,
          mixSwitch,
          simpleValue,
          eqFirst,
          mtbdCompress,
          compressFirst,
          compressSecond,
          eqSecond,
          vocalDeesser,
          sideCompress,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  /**
   * Writes all fourteen keys in options order. simpleValue is not written, so its value cannot
   * survive a round trip through this adapter.
   */
  override fun toJson(writer: JsonWriter, value_: HLSoundTrackInstEntity?) {
    // A null entity is rejected here instead of being written as a JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every field is written on every call, so a missing key never arises from this method's own
    // output.
    writer.beginObject()
    writer.name("trackId")
    longAdapter.toJson(writer, value_.trackId)
    writer.name("trackName")
    stringAdapter.toJson(writer, value_.trackName)
    writer.name("trackType")
    intAdapter.toJson(writer, value_.trackType)
    writer.name("isApplying")
    booleanAdapter.toJson(writer, value_.isApplying)
    writer.name("isOfficial")
    booleanAdapter.toJson(writer, value_.isOfficial)
    writer.name("switch")
    // Nested entities are written as nested JSON by their own adapters, the same ones fromJson
    // uses to read them.
    hLSwitchSoundMusicalEntityAdapter.toJson(writer, value_.switch)
    writer.name("mixSwitch")
    booleanAdapter.toJson(writer, value_.mixSwitch)
    writer.name("eqFirst")
    hLSoundEQEntityAdapter.toJson(writer, value_.eqFirst)
    writer.name("mtbdCompress")
    hLSoundMtbdCompressEntityAdapter.toJson(writer, value_.mtbdCompress)
    writer.name("compressFirst")
    hLSoundCompressEntityAdapter.toJson(writer, value_.compressFirst)
    writer.name("compressSecond")
    hLSoundCompressEntityAdapter.toJson(writer, value_.compressSecond)
    writer.name("eqSecond")
    hLSoundEQEntityAdapter.toJson(writer, value_.eqSecond)
    writer.name("vocalDeesser")
    hLSoundDeEsserEntityAdapter.toJson(writer, value_.vocalDeesser)
    writer.name("sideCompress")
    hLSoundCompressEntityAdapter.toJson(writer, value_.sideCompress)
    writer.endObject()
  }
}
