/*
 * Converts HLSimpleModeEqValEntity to and from a JSON object whose only field, trackVal, is a list
 * of TrackEqVal handled by a list adapter obtained from Moshi. fromJson uses a one-bit mask to
 * track whether trackVal appeared. If it did, fromJson calls the constructor directly. Otherwise
 * it calls a cached reflective constructor so the class's default list of three default tracks is
 * used.
 */
package com.syralix.protocol.core.sound.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("RedundantVisibilityModifier", "RemoveEmptyParenthesesFromLambdaCall",
    "RemoveRedundantSpreadOperator", "RemoveSingleExpressionStringTemplate", "unused")
public class HLSimpleModeEqValEntityJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<HLSimpleModeEqValEntity>() {
  private val options: JsonReader.Options = JsonReader.Options.of("trackVal")

  private val mutableListOfTrackEqValAdapter: JsonAdapter<MutableList<HLSimpleModeEqValEntity.TrackEqVal>>
      = moshi.adapter(Types.newParameterizedType(MutableList::class.java,
      HLSimpleModeEqValEntity.TrackEqVal::class.java), emptySet(), "trackVal")

  @Volatile
  private var constructorRef: Constructor<HLSimpleModeEqValEntity>? = null

  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("HLSimpleModeEqValEntity").append(')') }

  public override fun fromJson(reader: JsonReader): HLSimpleModeEqValEntity {
      var trackVal: MutableList<HLSimpleModeEqValEntity.TrackEqVal>? = null
      // Bit 0 set means trackVal has not been seen; reading trackVal clears the bit, leaving -2.
      var mask0 = -1
      reader.beginObject()
      while (reader.hasNext()) {
          when (reader.selectName(options)) {
          -1 -> {
              // Unknown name, skip it.
              reader.skipName()
              reader.skipValue()
          }
          // A JSON null for trackVal throws instead of producing the default list.
          0 -> {
              // trackVal
              trackVal = mutableListOfTrackEqValAdapter.fromJson(reader) ?:
                  throw Util.unexpectedNull("trackVal", "trackVal", reader)
              mask0 = mask0 and -2
          }
          }
      }
      reader.endObject()
      if (mask0 == -2) {
          return HLSimpleModeEqValEntity(
              trackVal = trackVal as MutableList<HLSimpleModeEqValEntity.TrackEqVal>
          )
      }
      // Reached only when trackVal is absent and mask0 is still -1. The constructor taking the
      // list, the mask and a marker builds the default list, and the null trackVal passed to it is
      // not used.
      val localConstructor: Constructor<HLSimpleModeEqValEntity> = this.constructorRef ?:
          HLSimpleModeEqValEntity::class.java.getDeclaredConstructor(MutableList::class.java,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef =
              it }
      return localConstructor.newInstance(
          trackVal,
          mask0,
          null
      )
  }

  public override fun toJson(writer: JsonWriter, value_: HLSimpleModeEqValEntity?) {
      if (value_ == null) {
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("trackVal")
      mutableListOfTrackEqValAdapter.toJson(writer, value_.trackVal)

      writer.endObject()
  }
}
