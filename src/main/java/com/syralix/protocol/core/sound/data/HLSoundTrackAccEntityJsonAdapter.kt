/*
 * Converts HLSoundTrackAccEntity to and from JSON objects with Moshi. fromJson reads thirteen
 * named keys through per-type delegate adapters and rejects explicit JSON nulls. It also records
 * which keys were seen in an int bitmask. When every key is present it calls the entity's
 * constructor directly; otherwise it reflectively calls the default-argument constructor so Kotlin
 * defaults fill the gaps. That reflected constructor is looked up once and cached in a volatile
 * field shared by all calls, and toJson writes the same thirteen keys in a fixed order.
 */
package com.syralix.protocol.core.sound.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * The Moshi instance is used only while the delegate adapters are resolved below; it is not kept
 * as a field.
 */
class HLSoundTrackAccEntityJsonAdapter(
  moshi: Moshi
) : JsonAdapter<HLSoundTrackAccEntity>() {
  /**
   * Key order matters: selectName returns a key's position in this list, and the when branches in
   * fromJson are keyed on those positions, so reordering names here means renumbering the
   * branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("trackId", "trackName",
      "trackType", "isApplying", "isOfficial", "switch", "eqFirst", "mtbdCompress", "compressFirst",
      "compressSecond", "eqSecond", "vocalDeesser", "sideCompress")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "trackId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "trackName")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "trackType")

  /**
   * One Boolean delegate serves both isApplying and isOfficial; likewise the compress adapter
   * below is reused for three fields and the EQ adapter for two, since delegates are resolved per
   * type rather than per field.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "isApplying")

  private val hLSwitchSoundAccEntityAdapter: JsonAdapter<HLSwitchSoundAccEntity> =
      moshi.adapter(HLSwitchSoundAccEntity::class.java, emptySet(), "switch")

  private val hLSoundEQEntityAdapter: JsonAdapter<HLSoundEQEntity> =
      moshi.adapter(HLSoundEQEntity::class.java, emptySet(), "eqFirst")

  private val hLSoundMtbdCompressEntityAdapter: JsonAdapter<HLSoundMtbdCompressEntity> =
      moshi.adapter(HLSoundMtbdCompressEntity::class.java, emptySet(), "mtbdCompress")

  private val hLSoundCompressEntityAdapter: JsonAdapter<HLSoundCompressEntity> =
      moshi.adapter(HLSoundCompressEntity::class.java, emptySet(), "compressFirst")

  private val hLSoundDeEsserEntityAdapter: JsonAdapter<HLSoundDeEsserEntity> =
      moshi.adapter(HLSoundDeEsserEntity::class.java, emptySet(), "vocalDeesser")

  @Volatile
  private var constructorRef: Constructor<HLSoundTrackAccEntity>? = null

  /**
   * Capacity 43 is exactly the length of the produced text: 21 characters of prefix, 21 of class
   * name and the closing parenthesis.
   */
  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("HLSoundTrackAccEntity").append(')')
  }

  override fun fromJson(reader: JsonReader): HLSoundTrackAccEntity {
    // Primitive fields start with zero or false placeholders and object fields with null; a
    // placeholder only reaches the entity through the reflective path, where its still-set mask
    // bit makes the constructor use the default instead.
    var trackId: Long? = 0L
    var trackName: String? = null
    var trackType: Int? = 0
    var isApplying: Boolean? = false
    var isOfficial: Boolean? = false
    var switch: HLSwitchSoundAccEntity? = null
    var eqFirst: HLSoundEQEntity? = null
    var mtbdCompress: HLSoundMtbdCompressEntity? = null
    var compressFirst: HLSoundCompressEntity? = null
    var compressSecond: HLSoundCompressEntity? = null
    var eqSecond: HLSoundEQEntity? = null
    var vocalDeesser: HLSoundDeEsserEntity? = null
    var sideCompress: HLSoundCompressEntity? = null
    // Every bit starts set, meaning not seen, and reading a key clears its bit. Bits 0 to 4 map to
    // trackId through isOfficial, bit 5 belongs to the constructor's sixth parameter, which no
    // JSON key feeds, and bits 6 to 13 map to switch through sideCompress.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> {
          trackId = this.longAdapter.fromJson(reader)
               // A JSON null for a non-null property fails here through Util.unexpectedNull
               // instead of being stored; a key that is absent altogether is a separate case,
               // handled through the mask.
               if (trackId == null) throw Util.unexpectedNull("trackId", "trackId", reader)
               mask0 = mask0 and (1 shl 0).inv()
        }
        1 -> {
          trackName = this.stringAdapter.fromJson(reader)
               if (trackName == null) throw Util.unexpectedNull("trackName", "trackName", reader)
               mask0 = mask0 and (1 shl 1).inv()
        }
        2 -> {
          // trackType is non-null in Kotlin
               trackType = this.intAdapter.fromJson(reader)
               if (trackType == null) throw Util.unexpectedNull("trackType", "trackType", reader)
               mask0 = mask0 and (1 shl 2).inv()
        }
        3 -> {
          // isApplying is non-null in Kotlin
               isApplying = this.booleanAdapter.fromJson(reader)
               if (isApplying == null) throw Util.unexpectedNull("isApplying", "isApplying",
                   reader)
               mask0 = mask0 and (1 shl 3).inv()
        }
        4 -> {
          // isOfficial is non-null in Kotlin
               isOfficial = this.booleanAdapter.fromJson(reader)
               if (isOfficial == null) throw Util.unexpectedNull("isOfficial", "isOfficial",
                   reader)
               mask0 = mask0 and (1 shl 4).inv()
        }
        5 -> {
          switch = this.hLSwitchSoundAccEntityAdapter.fromJson(reader)
               if (switch == null) throw Util.unexpectedNull("switch", "switch", reader)
               // Branch 5 clears bit 6, not bit 5, because bit positions follow the constructor
               // parameter order, where an HLAudioSimpleMusicEntity parameter sits before switch.
               mask0 = mask0 and (1 shl 6).inv()
        }
        6 -> {
          eqFirst = this.hLSoundEQEntityAdapter.fromJson(reader)
               if (eqFirst == null) throw Util.unexpectedNull("eqFirst", "eqFirst", reader)
               mask0 = mask0 and (1 shl 7).inv()
        }
        7 -> {
          mtbdCompress = this.hLSoundMtbdCompressEntityAdapter.fromJson(reader)
               if (mtbdCompress == null) throw Util.unexpectedNull("mtbdCompress", "mtbdCompress",
                   reader)
               mask0 = mask0 and (1 shl 8).inv()
        }
        8 -> {
          compressFirst = this.hLSoundCompressEntityAdapter.fromJson(reader)
               if (compressFirst == null) throw Util.unexpectedNull("compressFirst",
                   "compressFirst", reader)
               mask0 = mask0 and (1 shl 9).inv()
        }
        9 -> {
          compressSecond = this.hLSoundCompressEntityAdapter.fromJson(reader)
               if (compressSecond == null) throw Util.unexpectedNull("compressSecond",
                   "compressSecond", reader)
               mask0 = mask0 and (1 shl 10).inv()
        }
        10 -> {
          eqSecond = this.hLSoundEQEntityAdapter.fromJson(reader)
               if (eqSecond == null) throw Util.unexpectedNull("eqSecond", "eqSecond", reader)
               mask0 = mask0 and (1 shl 11).inv()
        }
        11 -> {
          vocalDeesser = this.hLSoundDeEsserEntityAdapter.fromJson(reader)
               if (vocalDeesser == null) throw Util.unexpectedNull("vocalDeesser", "vocalDeesser",
                   reader)
               mask0 = mask0 and (1 shl 12).inv()
        }
        12 -> {
          sideCompress = this.hLSoundCompressEntityAdapter.fromJson(reader)
               if (sideCompress == null) throw Util.unexpectedNull("sideCompress", "sideCompress",
                   reader)
               mask0 = mask0 and (1 shl 13).inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both calls are needed so the reader moves past the unknown key and its whole value,
          // including any nested object or array.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -16352 is -1 with bits 0 to 4 and 6 to 13 cleared (31 + 16320 = 16351, and -1 - 16351 =
    // -16352), so this holds exactly when all thirteen keys were read; bit 5 stays set, and the
    // direct call leaves that sixth parameter to its default.
    if (mask0 == -16352) {
      @Suppress("UNCHECKED_CAST")
      return HLSoundTrackAccEntity(
        trackId = trackId as Long,
        trackName = trackName as String,
        trackType = trackType as Int,
        isApplying = isApplying as Boolean,
        isOfficial = isOfficial as Boolean,
        switch = switch as HLSwitchSoundAccEntity,
        eqFirst = eqFirst as HLSoundEQEntity,
        mtbdCompress = mtbdCompress as HLSoundMtbdCompressEntity,
        compressFirst = compressFirst as HLSoundCompressEntity,
        compressSecond = compressSecond as HLSoundCompressEntity,
        eqSecond = eqSecond as HLSoundEQEntity,
        vocalDeesser = vocalDeesser as HLSoundDeEsserEntity,
        sideCompress = sideCompress as HLSoundCompressEntity
      )
    }

    // Reached when at least one key was missing: the synthetic constructor takes the fourteen
    // declared parameters, then the int mask and a marker argument, and applies each parameter's
    // default wherever its mask bit is still set.
    @Suppress("UNCHECKED_CAST")
    val localConstructor: Constructor<HLSoundTrackAccEntity> = this.constructorRef ?:
        HLSoundTrackAccEntity::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
        String::class.java, Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
        Boolean::class.javaPrimitiveType, HLAudioSimpleMusicEntity::class.java,
        HLSwitchSoundAccEntity::class.java, HLSoundEQEntity::class.java,
        HLSoundMtbdCompressEntity::class.java, HLSoundCompressEntity::class.java,
        HLSoundCompressEntity::class.java, HLSoundEQEntity::class.java,
        HLSoundDeEsserEntity::class.java, HLSoundCompressEntity::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
    // The null in sixth place is never used because bit 5 is always set, and the trailing null
    // fills the marker slot. Example: JSON lacking only eqSecond also leaves bit 11 set, so the
    // mask is -14304 and eqSecond takes its default.
    return localConstructor.newInstance(
      trackId,
      trackName,
      trackType,
      isApplying,
      isOfficial,
      null,
      switch,
      eqFirst,
      mtbdCompress,
      compressFirst,
      compressSecond,
      eqSecond,
      vocalDeesser,
      sideCompress,
      mask0,
      null
    )
  }

  /**
   * Null input is refused outright; callers that need to write null must wrap this adapter with
   * nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: HLSoundTrackAccEntity?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Writes all thirteen keys in the same order as options, each through the delegate used for
    // reading it; the sixth constructor parameter has no key and is not written, so reading the
    // output back gives that parameter its default.
    writer.beginObject()
    writer.name("trackId")
    this.longAdapter.toJson(writer, value_.trackId)
    writer.name("trackName")
    this.stringAdapter.toJson(writer, value_.trackName)
    writer.name("trackType")
    this.intAdapter.toJson(writer, value_.trackType)
    writer.name("isApplying")
    this.booleanAdapter.toJson(writer, value_.isApplying)
    writer.name("isOfficial")
    this.booleanAdapter.toJson(writer, value_.isOfficial)
    writer.name("switch")
    this.hLSwitchSoundAccEntityAdapter.toJson(writer, value_.switch)
    writer.name("eqFirst")
    this.hLSoundEQEntityAdapter.toJson(writer, value_.eqFirst)
    writer.name("mtbdCompress")
    this.hLSoundMtbdCompressEntityAdapter.toJson(writer, value_.mtbdCompress)
    writer.name("compressFirst")
    this.hLSoundCompressEntityAdapter.toJson(writer, value_.compressFirst)
    writer.name("compressSecond")
    this.hLSoundCompressEntityAdapter.toJson(writer, value_.compressSecond)
    writer.name("eqSecond")
    this.hLSoundEQEntityAdapter.toJson(writer, value_.eqSecond)
    writer.name("vocalDeesser")
    this.hLSoundDeEsserEntityAdapter.toJson(writer, value_.vocalDeesser)
    writer.name("sideCompress")
    this.hLSoundCompressEntityAdapter.toJson(writer, value_.sideCompress)
    writer.endObject()
  }
}
