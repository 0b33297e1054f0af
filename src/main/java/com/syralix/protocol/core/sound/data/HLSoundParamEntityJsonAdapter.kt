/*
 * Converts HLSoundParamEntity to and from a JSON object with the keys paramChange, enable,
 * streamType and algoIndex, all going through one Int adapter. Reading records in a bitmask which
 * keys appeared. If all four did, the plain constructor is called; otherwise a reflectively found
 * constructor receives the mask and fills the missing values from the class defaults. That
 * constructor is cached between calls, and writing always emits all four keys.
 */
package com.syralix.protocol.core.sound.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class HLSoundParamEntityJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<HLSoundParamEntity>() {
  private val options: JsonReader.Options = JsonReader.Options.of("paramChange", "enable",
      "streamType", "algoIndex")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "paramChange")

  @Volatile
  private var constructorRef: Constructor<HLSoundParamEntity>? = null

  public override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("HLSoundParamEntity").append(')')
  }

  public override fun fromJson(reader: JsonReader): HLSoundParamEntity {
    // The zero starts are placeholders only: for absent keys the mask makes the constructor use
    // the class defaults, so a missing paramChange becomes 1, not 0.
    var paramChange: Int? = 0
    var enable: Int? = 0
    var streamType: Int? = 0
    var algoIndex: Int? = 0
    // Each key clears its own bit, paramChange bit 0 through algoIndex bit 3.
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
          // A JSON null for any key throws JsonDataException via unexpectedNull; only a missing
          // key takes the default.
          paramChange = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("paramChange",
              "paramChange", reader)
          mask0 = mask0 and 0x0001.inv()
        }
        1 -> {
          enable = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("enable", "enable",
              reader)
          mask0 = mask0 and 0x0002.inv()
        }
        2 -> {
          streamType = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("streamType",
              "streamType", reader)
          mask0 = mask0 and 0x0004.inv()
        }
        3 -> {
          algoIndex = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("algoIndex",
              "algoIndex", reader)
          mask0 = mask0 and 0x0008.inv()
        }
        else -> continue
      }
    }
    reader.endObject()
    // 0xFFFFFFF0 means bits 0 to 3 were all cleared; for {"enable":0} the mask is 0xFFFFFFFD, so
    // the result has paramChange 1, enable 0, the default streamType and algoIndex 0.
    return if (mask0 == 0xfffffff0.toInt()) {
      // All parameters are non-null, so we can call the default constructor.
      HLSoundParamEntity(
        paramChange = paramChange!!,
        enable = enable!!,
        streamType = streamType!!,
        algoIndex = algoIndex!!
      )
    } else {
      // At least one parameter is absent, so we need to use a constructor with optional arguments.
      @Suppress("DEPRECATION")
      val localConstructorRef = this.constructorRef
      // Five int parameters, the four properties plus the mask, and then the marker type.
      val constructor: Constructor<HLSoundParamEntity> = localConstructorRef ?: HLSoundParamEntity::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
          .apply { this@HLSoundParamEntityJsonAdapter.constructorRef = this }
      constructor.newInstance(
          paramChange,
          enable,
          streamType,
          algoIndex,
          mask0,
          null
      )
    }
  }

  /**
   * All four keys are written every time, so this output always reads back through the
   * plain-constructor branch.
   */
  public override fun toJson(writer: JsonWriter, value_: HLSoundParamEntity?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("paramChange")
    intAdapter.toJson(writer, value_.paramChange)
    writer.name("enable")
    intAdapter.toJson(writer, value_.enable)
    writer.name("streamType")
    intAdapter.toJson(writer, value_.streamType)
    writer.name("algoIndex")
    intAdapter.toJson(writer, value_.algoIndex)
    writer.endObject()
  }
}
