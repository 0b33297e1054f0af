/*
 * Converts HLSoundChinaVUType to and from a nine-key JSON object through Moshi, handing each
 * nested value to an adapter fetched once at construction. fromJson stores each recognised value
 * in a local and clears that key's bit in an int mask. When the object ends, the mask chooses
 * between the plain constructor and a reflective call to the Kotlin constructor that fills absent
 * parameters from their defaults. That reflective constructor is looked up on first need and
 * cached in a volatile field for later calls, and toJson writes all nine keys in a fixed order.
 */
package com.syralix.protocol.core.sound.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class HLSoundChinaVUTypeJsonAdapter(
  moshi: Moshi
) : JsonAdapter<HLSoundChinaVUType>() {
  /**
   * A name's position here is the index selectName returns and also the bit it clears in the mask,
   * so any reordering must be matched in the when branches and the shifts.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("inputDevicesEnable",
      "outputDevicesEnable", "vocal1", "vocal2", "instrument", "acc", "spatialEffect", "preBus",
      "bus")

  /**
   * One Boolean adapter serves both device switches; the name argument only labels Moshi's error
   * messages.
   */
  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "inputDevicesEnable")

  private val hLSwitchSoundVoiceEntityAdapter: JsonAdapter<HLSwitchSoundVoiceEntity> =
      moshi.adapter(HLSwitchSoundVoiceEntity::class.java, emptySet(), "vocal1")

  private val hLSwitchSoundMusicalEntityAdapter: JsonAdapter<HLSwitchSoundMusicalEntity> =
      moshi.adapter(HLSwitchSoundMusicalEntity::class.java, emptySet(), "instrument")

  private val hLSwitchSoundAccEntityAdapter: JsonAdapter<HLSwitchSoundAccEntity> =
      moshi.adapter(HLSwitchSoundAccEntity::class.java, emptySet(), "acc")

  private val spaceAdapter: JsonAdapter<HLSoundChinaVUType.Space> =
      moshi.adapter(HLSoundChinaVUType.Space::class.java, emptySet(), "spatialEffect")

  private val hLSwitchSoundPreBusEntityAdapter: JsonAdapter<HLSwitchSoundPreBusEntity> =
      moshi.adapter(HLSwitchSoundPreBusEntity::class.java, emptySet(), "preBus")

  private val hLSwitchSoundBusEntityAdapter: JsonAdapter<HLSwitchSoundBusEntity> =
      moshi.adapter(HLSwitchSoundBusEntity::class.java, emptySet(), "bus")

  /**
   * Concurrent first calls may each perform the lookup and store a constructor; later calls reuse
   * whichever one was stored.
   */
  @Volatile
  private var constructorRef: Constructor<HLSoundChinaVUType>? = null

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("HLSoundChinaVUType").append(')')
    }

  override fun fromJson(reader: JsonReader): HLSoundChinaVUType {
    var inputDevicesEnable = false
    var outputDevicesEnable = false
    var vocal1: HLSwitchSoundVoiceEntity? = null
    var vocal2: HLSwitchSoundVoiceEntity? = null
    var instrument: HLSwitchSoundMusicalEntity? = null
    var acc: HLSwitchSoundAccEntity? = null
    var spatialEffect: HLSoundChinaVUType.Space? = null
    var preBus: HLSwitchSoundPreBusEntity? = null
    var bus: HLSwitchSoundBusEntity? = null

    // All 32 bits start set and each key read clears its own bit from 0 to 8, so the bits still
    // set mark keys absent from the JSON.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // A key that appears twice overwrites the earlier value and clears the same bit again.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null throws JsonDataException naming the key, rather than leaving the
          // local's placeholder in place.
          inputDevicesEnable = booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("inputDevicesEnable", "inputDevicesEnable", reader)
          mask = mask and (1 shl 0).inv()
        }
        1 -> {
          outputDevicesEnable = booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("outputDevicesEnable", "outputDevicesEnable", reader)
          mask = mask and (1 shl 1).inv()
        }
        2 -> {
          vocal1 = hLSwitchSoundVoiceEntityAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("vocal1", "vocal1", reader)
          mask = mask and (1 shl 2).inv()
        }
        3 -> {
          vocal2 = hLSwitchSoundVoiceEntityAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("vocal2", "vocal2", reader)
          mask = mask and (1 shl 3).inv()
        }
        4 -> {
          instrument = hLSwitchSoundMusicalEntityAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("instrument", "instrument", reader)
          mask = mask and (1 shl 4).inv()
        }
        5 -> {
          acc = hLSwitchSoundAccEntityAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("acc", "acc", reader)
          mask = mask and (1 shl 5).inv()
        }
        6 -> {
          spatialEffect = spaceAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("spatialEffect", "spatialEffect", reader)
          mask = mask and (1 shl 6).inv()
        }
        7 -> {
          preBus = hLSwitchSoundPreBusEntityAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("preBus", "preBus", reader)
          mask = mask and (1 shl 7).inv()
        }
        8 -> {
          bus = hLSwitchSoundBusEntityAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("bus", "bus", reader)
          mask = mask and (1 shl 8).inv()
        }
        else -> Unit
      }
    }
    reader.endObject()
    // With all nine keys present, bits 0 to 8 are clear and the mask is 0xfffffe00; every local
    // was then assigned a non-null value, so the casts below hold. If only bus is missing, bit 8
    // stays set, the mask is 0xffffff00 and the reflective branch runs.
    if (mask == 0xfffffe00.toInt()) {
      // All parameters with reflection-compatible Kotlin names are present
      return HLSoundChinaVUType(
        inputDevicesEnable = inputDevicesEnable,
        outputDevicesEnable = outputDevicesEnable,
        vocal1 = vocal1 as HLSwitchSoundVoiceEntity,
        vocal2 = vocal2 as HLSwitchSoundVoiceEntity,
        instrument = instrument as HLSwitchSoundMusicalEntity,
        acc = acc as HLSwitchSoundAccEntity,
        spatialEffect = spatialEffect as HLSoundChinaVUType.Space,
        preBus = preBus as HLSwitchSoundPreBusEntity,
        bus = bus as HLSwitchSoundBusEntity
      )
    } else {
      // The signature is the nine parameter types plus an int flags word and the marker type,
      // which is the Kotlin constructor used for default arguments.
      @Suppress("UNCHECKED_CAST")
      val localConstructor = constructorRef ?:
          HLSoundChinaVUType::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
          Boolean::class.javaPrimitiveType, HLSwitchSoundVoiceEntity::class.java,
          HLSwitchSoundVoiceEntity::class.java, HLSwitchSoundMusicalEntity::class.java,
          HLSwitchSoundAccEntity::class.java, HLSoundChinaVUType.Space::class.java,
          HLSwitchSoundPreBusEntity::class.java, HLSwitchSoundBusEntity::class.java,
          Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        constructorRef = it
      }
      // Set mask bits make that constructor take the declared defaults for the matching parameters
      // that have them, instead of the false or null placeholders passed here; the trailing null
      // fills the marker slot.
      return localConstructor.newInstance(
          inputDevicesEnable,
          outputDevicesEnable,
          vocal1,
          vocal2,
          instrument,
          acc,
          spatialEffect,
          preBus,
          bus,
          mask,
          null
      )
    }
  }

  /**
   * Every property is written, so the output holds all nine keys even when the object was read
   * from JSON that lacked some of them.
   */
  override fun toJson(writer: JsonWriter, value: HLSoundChinaVUType?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("inputDevicesEnable")
    booleanAdapter.toJson(writer, value.inputDevicesEnable)
    writer.name("outputDevicesEnable")
    booleanAdapter.toJson(writer, value.outputDevicesEnable)
    writer.name("vocal1")
    hLSwitchSoundVoiceEntityAdapter.toJson(writer, value.vocal1)
    writer.name("vocal2")
    hLSwitchSoundVoiceEntityAdapter.toJson(writer, value.vocal2)
    writer.name("instrument")
    hLSwitchSoundMusicalEntityAdapter.toJson(writer, value.instrument)
    writer.name("acc")
    hLSwitchSoundAccEntityAdapter.toJson(writer, value.acc)
    writer.name("spatialEffect")
    spaceAdapter.toJson(writer, value.spatialEffect)
    writer.name("preBus")
    hLSwitchSoundPreBusEntityAdapter.toJson(writer, value.preBus)
    writer.name("bus")
    hLSwitchSoundBusEntityAdapter.toJson(writer, value.bus)
    writer.endObject()
  }
}
