/*
 * Converts HLSoundCardEntity to and from a JSON object with the keys connDir, remoteEntity,
 * uacBitEntity and owsEntity, passing each value to an adapter taken from the Moshi instance at
 * construction. fromJson accepts the keys in any order and records in mask0 which ones it read.
 * When all four were read it calls the primary constructor; otherwise it calls the synthetic
 * defaults constructor, which it finds by reflection once and caches in constructorRef, so missing
 * keys take their declared defaults. toJson writes the four keys in a fixed order and rejects a
 * null root value.
 */
package com.syralix.protocol.core.sound.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class HLSoundCardEntityJsonAdapter(
    moshi: Moshi
) : JsonAdapter<HLSoundCardEntity>() {
  /**
   * Each name's position here is the index selectName returns, so the branches in fromJson depend
   * on this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("connDir", "remoteEntity",
      "uacBitEntity", "owsEntity")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "connDir")

  private val nullableHLAudioRemoteEntityAdapter:
      JsonAdapter<HLAudioRemoteEntity?> = moshi.adapter(HLAudioRemoteEntity::class.java,
      emptySet(), "remoteEntity")

  private val nullableHLAudioUACBitEntityAdapter:
      JsonAdapter<HLAudioUACBitEntity?> = moshi.adapter(HLAudioUACBitEntity::class.java,
      emptySet(), "uacBitEntity")

  private val nullableHLAudioOWSEntityAdapter:
      JsonAdapter<HLAudioOWSEntity?> = moshi.adapter(HLAudioOWSEntity::class.java,
      emptySet(), "owsEntity")

  /**
   * Set by the first fromJson call that lacks a key; volatile so a reference stored by one thread
   * is visible to others.
   */
  @Volatile
  private var constructorRef: Constructor<HLSoundCardEntity>? = null

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("HLSoundCardEntity").append(')') }

  override fun fromJson(reader: JsonReader): HLSoundCardEntity {
    var connDir: Int? = 0
    var remoteEntity: HLAudioRemoteEntity? = null
    var uacBitEntity: HLAudioUACBitEntity? = null
    var owsEntity: HLAudioOWSEntity? = null
    // Bit i stays set while the key at options index i is unread, and a set bit tells the defaults
    // constructor to use that parameter's default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A null result for connDir becomes an error naming the field, unlike the three entity
          // fields, which accept null.
          connDir = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("connDir", "connDir",
              reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          // An explicit JSON null still clears the bit, so it replaces the declared default
          // instead of falling back to it.
          remoteEntity = nullableHLAudioRemoteEntityAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          uacBitEntity = nullableHLAudioUACBitEntityAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          owsEntity = nullableHLAudioOWSEntityAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping both the name and the value lets unknown keys pass without failing the parse.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -16 is -1 with its low four bits cleared, which happens only when every key was read; with
    // only connDir and owsEntity present, mask0 is -1 & ~1 & ~8 = -10, so the reflective branch
    // runs.
    if (mask0 == -16) {
      // All parameters with defaults are set, invoke the constructor directly
      return HLSoundCardEntity(
          connDir = connDir!!,
          remoteEntity = remoteEntity,
          uacBitEntity = uacBitEntity,
          owsEntity = owsEntity
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<HLSoundCardEntity> = this.constructorRef ?:
          HLSoundCardEntity::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
          HLAudioRemoteEntity::class.java, HLAudioUACBitEntity::class.java,
          HLAudioOWSEntity::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
          ).also { this.constructorRef = it }
      // The arguments are the four values, then mask0, then null for the marker parameter, in the
      // order of the parameter types looked up above.
      return localConstructor.newInstance(
          connDir,
          remoteEntity,
          uacBitEntity,
          owsEntity,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: HLSoundCardEntity?) {
    // Only a null root object is rejected here; null entity fields go to their own adapters.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("connDir")
    intAdapter.toJson(writer, value_.connDir)
    writer.name("remoteEntity")
    nullableHLAudioRemoteEntityAdapter.toJson(writer, value_.remoteEntity)
    writer.name("uacBitEntity")
    nullableHLAudioUACBitEntityAdapter.toJson(writer, value_.uacBitEntity)
    writer.name("owsEntity")
    nullableHLAudioOWSEntityAdapter.toJson(writer, value_.owsEntity)
    writer.endObject()
  }
}
