/*
 * Reads and writes HLSoundHeartEntity as a JSON object through Moshi, covering the 31 constructor
 * properties plus mic1Type and mic2Type, which are assigned after construction. fromJson matches
 * each name against options, parses the value with the shared Int or Boolean adapter and rejects
 * JSON null. For each constructor property it reads, it also clears one bit of mask0. If bits 0 to
 * 30 are all cleared, it calls the constructor directly. Otherwise it looks up Kotlin's
 * default-argument constructor by reflection, caches it in constructorRef, and lets the mask
 * choose declared defaults for absent fields. toJson writes all 33 names in the same order as
 * options.
 */
package com.syralix.protocol.core.sound.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Both delegate adapters are resolved from moshi once, when this adapter is built, and each is
 * reused for every property of its type on both reading and writing.
 */
public class HLSoundHeartEntityJsonAdapter(moshi: Moshi) :
    JsonAdapter<HLSoundHeartEntity>() {
  /**
   * selectName returns a name's position in this list, and fromJson's numbered branches depend on
   * that order. Index 0 is rxPower, index 30 is rcIsLowVabt, and 31 and 32 are mic1Type and
   * mic2Type. Inserting or reordering a name without renumbering the branches would store values
   * in the wrong variables and clear the wrong mask bits.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("rxPower", "boxPower",
      "mic1Power", "mic2Power", "mic1Charge", "mic2Charge", "mic1Online", "mic2Online",
      "mic1SamDepth", "mic2SamDepth", "conn35Online", "conn35DirOut", "owsOnline", "rxOutSwitch",
      "rxSamDepth", "rxMicLock", "rxNoiseSwitch", "rxNoiseMode", "rxGainSwitch", "rxGainMode",
      "rxGainL", "rxGainR", "earLPower", "earLCharge", "earRPower", "earRCharge", "earConnectState", "micTypeRaw", "musicStyle2Evt",
      "rcConnState", "rcIsLowVabt", "mic1Type", "mic2Type")

  /**
   * This is a primitive Int adapter shared by every Int property. The "rxPower" argument does not
   * limit it to that field.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!,
      emptySet(), "rxPower")

  /**
   * This is a primitive Boolean adapter shared by every Boolean property, including those
   * unrelated to mic1Charge.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!,
      emptySet(), "mic1Charge")

  @Volatile
  private var constructorRef: Constructor<HLSoundHeartEntity>? = null

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("HLSoundHeartEntity").append(')') }

  /**
   * Expects the reader to be at the start of an object. It returns a new entity, or throws the
   * exception built by Util.unexpectedNull when any known name holds JSON null. Absent constructor
   * properties take their declared defaults, and an absent mic1Type or mic2Type keeps whatever
   * value the new entity already has.
   */
  override fun fromJson(reader: JsonReader): HLSoundHeartEntity {
    var result: com.syralix.protocol.core.sound.data.HLSoundHeartEntity? = null
    // Starts with all 32 bits set. Bit i, for i from 0 to 30, is cleared when the i-th constructor
    // property is read, so a bit still set marks a property that should take its default. Bit 31
    // matches no property and is never cleared.
    var mask0 = -1
    // These starting values are placeholders only. For any property whose bit stays set, the
    // default-argument constructor ignores the passed value and uses its declared default.
    var rxPower: Int? = 0
    var boxPower: Int? = 0
    var mic1Power: Int? = 0
    var mic2Power: Int? = 0
    var mic1Charge: Boolean? = false
    var mic2Charge: Boolean? = false
    var mic1Online: Boolean? = false
    var mic2Online: Boolean? = false
    var mic1SamDepth: Int? = 0
    var mic2SamDepth: Int? = 0
    var conn35Online: Boolean? = false
    var conn35DirOut: Boolean? = false
    var owsOnline: Boolean? = false
    var rxOutSwitch: Boolean? = false
    var rxSamDepth: Int? = 0
    var rxMicLock: Int? = 0
    var rxNoiseSwitch: Boolean? = false
    var rxNoiseMode: Int? = 0
    var rxGainSwitch: Boolean? = false
    var rxGainMode: Int? = 0
    var rxGainL: Int? = 0
    var rxGainR: Int? = 0
    var earLPower: Int? = 0
    var earLCharge: Boolean? = false
    var earRPower: Int? = 0
    var earRCharge: Boolean? = false
    var earConnectState: Int? = 0
    var micTypeRaw: Int? = 0
    var musicStyle2Evt: Int? = 0
    var rcConnState: Boolean? = false
    var rcIsLowVabt: Boolean? = false
    // These two start as null, which stands for "not in the JSON", so the assignments after
    // construction keep the entity's own values unless the object supplies them.
    var mic1Type: Int? = null
    var mic2Type: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Unknown names yield -1. A name that appears twice runs its branch again, so the later
      // value wins and the mask bit stays cleared.
      when (reader.selectName(options)) {
        0 -> {
          rxPower = this.intAdapter.fromJson(reader)
          // JSON null is rejected because the property is a non-null Int. The local is nullable
          // only so that it can hold the adapter's result until this check runs.
          if (rxPower == null) {
            throw Util.unexpectedNull("rxPower", "rxPower", reader)
          }

          // Clears bit 0 to mark rxPower as supplied. Each later branch clears the next bit in
          // turn; for example, 0xFFFFFFFD clears bit 1 for boxPower and 0xFFFFFFFB clears bit 2
          // for mic1Power.
          mask0 = mask0 and 0xFFFFFFFE.toInt()
        }

        1 -> {
          boxPower = this.intAdapter.fromJson(reader)
          if (boxPower == null) {
            throw Util.unexpectedNull("boxPower", "boxPower", reader)
          }

          mask0 = mask0 and 0xFFFFFFFD.toInt()
        }

        2 -> {
          mic1Power = this.intAdapter.fromJson(reader)
          if (mic1Power == null) {
            throw Util.unexpectedNull("mic1Power", "mic1Power", reader)
          }

          mask0 = mask0 and 0xFFFFFFFB.toInt()
        }

        3 -> {
          mic2Power = this.intAdapter.fromJson(reader)
          if (mic2Power == null) {
            throw Util.unexpectedNull("mic2Power", "mic2Power", reader)
          }

          mask0 = mask0 and 0xFFFFFFF7.toInt()
        }

        4 -> {
          mic1Charge = this.booleanAdapter.fromJson(reader)
          if (mic1Charge == null) {
            throw Util.unexpectedNull("mic1Charge", "mic1Charge", reader)
          }

          mask0 = mask0 and 0xFFFFFFEF.toInt()
        }

        5 -> {
          mic2Charge = this.booleanAdapter.fromJson(reader)
          if (mic2Charge == null) {
            throw Util.unexpectedNull("mic2Charge", "mic2Charge", reader)
          }

          mask0 = mask0 and 0xFFFFFFDF.toInt()
        }

        6 -> {
          mic1Online = this.booleanAdapter.fromJson(reader)
          if (mic1Online == null) {
            throw Util.unexpectedNull("mic1Online", "mic1Online", reader)
          }

          mask0 = mask0 and 0xFFFFFFBF.toInt()
        }

        7 -> {
          mic2Online = this.booleanAdapter.fromJson(reader)
          if (mic2Online == null) {
            throw Util.unexpectedNull("mic2Online", "mic2Online", reader)
          }

          mask0 = mask0 and 0xFFFFFF7F.toInt()
        }

        8 -> {
          mic1SamDepth = this.intAdapter.fromJson(reader)
          if (mic1SamDepth == null) {
            throw Util.unexpectedNull("mic1SamDepth", "mic1SamDepth", reader)
          }

          mask0 = mask0 and 0xFFFFFEFF.toInt()
        }

        9 -> {
          mic2SamDepth = this.intAdapter.fromJson(reader)
          if (mic2SamDepth == null) {
            throw Util.unexpectedNull("mic2SamDepth", "mic2SamDepth", reader)
          }

          mask0 = mask0 and 0xFFFFFDFF.toInt()
        }

        10 -> {
          conn35Online = this.booleanAdapter.fromJson(reader)
          if (conn35Online == null) {
            throw Util.unexpectedNull("conn35Online", "conn35Online", reader)
          }

          // The upper-case 0X prefix is the same kind of hex literal as 0x. This clears bit 10,
          // for conn35Online, the eleventh property.
          mask0 = mask0 and 0XFFFFFBFF.toInt()
        }

        11 -> {
          conn35DirOut = this.booleanAdapter.fromJson(reader)
          if (conn35DirOut == null) {
            throw Util.unexpectedNull("conn35DirOut", "conn35DirOut", reader)
          }

          mask0 = mask0 and 0XFFFFF7FF.toInt()
        }

        12 -> {
          owsOnline = this.booleanAdapter.fromJson(reader)
          if (owsOnline == null) {
            throw Util.unexpectedNull("owsOnline", "owsOnline", reader)
          }

          mask0 = mask0 and 0XFFFFEFFF.toInt()
        }

        13 -> {
          rxOutSwitch = this.booleanAdapter.fromJson(reader)
          if (rxOutSwitch == null) {
            throw Util.unexpectedNull("rxOutSwitch", "rxOutSwitch", reader)
          }

          mask0 = mask0 and 0XFFFFDFFF.toInt()
        }

        14 -> {
          rxSamDepth = this.intAdapter.fromJson(reader)
          if (rxSamDepth == null) {
            throw Util.unexpectedNull("rxSamDepth", "rxSamDepth", reader)
          }

          mask0 = mask0 and 0XFFFFBFFF.toInt()
        }

        15 -> {
          rxMicLock = this.intAdapter.fromJson(reader)
          if (rxMicLock == null) {
            throw Util.unexpectedNull("rxMicLock", "rxMicLock", reader)
          }

          mask0 = mask0 and 0XFFFF7FFF.toInt()
        }

        16 -> {
          rxNoiseSwitch = this.booleanAdapter.fromJson(reader)
          if (rxNoiseSwitch == null) {
            throw Util.unexpectedNull("rxNoiseSwitch", "rxNoiseSwitch", reader)
          }

          mask0 = mask0 and 0XFFFEFFFF.toInt()
        }

        17 -> {
          rxNoiseMode = this.intAdapter.fromJson(reader)
          if (rxNoiseMode == null) {
            throw Util.unexpectedNull("rxNoiseMode", "rxNoiseMode", reader)
          }

          mask0 = mask0 and 0XFFFDFFFF.toInt()
        }

        18 -> {
          rxGainSwitch = this.booleanAdapter.fromJson(reader)
          if (rxGainSwitch == null) {
            throw Util.unexpectedNull("rxGainSwitch", "rxGainSwitch", reader)
          }

          mask0 = mask0 and 0XFFFBFFFF.toInt()
        }

        19 -> {
          rxGainMode = this.intAdapter.fromJson(reader)
          if (rxGainMode == null) {
            throw Util.unexpectedNull("rxGainMode", "rxGainMode", reader)
          }

          mask0 = mask0 and 0XFFF7FFFF.toInt()
        }

        20 -> {
          rxGainL = this.intAdapter.fromJson(reader)
          if (rxGainL == null) {
            throw Util.unexpectedNull("rxGainL", "rxGainL", reader)
          }

          mask0 = mask0 and 0xFFEFFFFF.toInt()
        }

        21 -> {
          rxGainR = this.intAdapter.fromJson(reader)
          if (rxGainR == null) {
            throw Util.unexpectedNull("rxGainR", "rxGainR", reader)
          }

          mask0 = mask0 and 0xFFDFFFFF.toInt()
        }

        22 -> {
          earLPower = this.intAdapter.fromJson(reader)
          if (earLPower == null) {
            throw Util.unexpectedNull("earLPower", "earLPower", reader)
          }

          mask0 = mask0 and 0xFFBFFFFF.toInt()
        }

        23 -> {
          earLCharge = this.booleanAdapter.fromJson(reader)
          if (earLCharge == null) {
            throw Util.unexpectedNull("earLCharge", "earLCharge", reader)
          }

          mask0 = mask0 and 0xFF7FFFFF.toInt()
        }

        24 -> {
          earRPower = this.intAdapter.fromJson(reader)
          if (earRPower == null) {
            throw Util.unexpectedNull("earRPower", "earRPower", reader)
          }

          mask0 = mask0 and 0xFEFFFFFF.toInt()
        }

        25 -> {
          earRCharge = this.booleanAdapter.fromJson(reader)
          if (earRCharge == null) {
            throw Util.unexpectedNull("earRCharge", "earRCharge", reader)
          }

          mask0 = mask0 and 0xFDFFFFFF.toInt()
        }

        26 -> {
          earConnectState = this.intAdapter.fromJson(reader)
          if (earConnectState == null) {
            throw Util.unexpectedNull("earConnectState", "earConnectState", reader)
          }

          mask0 = mask0 and 0xFBFFFFFF.toInt()
        }

        27 -> {
          micTypeRaw = this.intAdapter.fromJson(reader)
          if (micTypeRaw == null) {
            throw Util.unexpectedNull("micTypeRaw", "micTypeRaw", reader)
          }

          mask0 = mask0 and 0xF7FFFFFF.toInt()
        }

        28 -> {
          musicStyle2Evt = this.intAdapter.fromJson(reader)
          if (musicStyle2Evt == null) {
            throw Util.unexpectedNull("musicStyle2Evt", "musicStyle2Evt", reader)
          }

          mask0 = mask0 and 0xEFFFFFFF.toInt()
        }

        29 -> {
          rcConnState = this.booleanAdapter.fromJson(reader)
          if (rcConnState == null) {
            throw Util.unexpectedNull("rcConnState", "rcConnState", reader)
          }

          mask0 = mask0 and 0xDFFFFFFF.toInt()
        }

        30 -> {
          rcIsLowVabt = this.booleanAdapter.fromJson(reader)
          if (rcIsLowVabt == null) {
            throw Util.unexpectedNull("rcIsLowVabt", "rcIsLowVabt", reader)
          }

          // Bit 30 is the last property bit. Once all 31 property branches have run, mask0 equals
          // 0x80000000.
          mask0 = mask0 and 0xBFFFFFFF.toInt()
        }

        // This branch clears no mask bit, because mic1Type is not a constructor parameter. Its
        // value is assigned to the finished entity after construction.
        31 -> {
          mic1Type = this.intAdapter.fromJson(reader)
          if (mic1Type == null) {
            throw Util.unexpectedNull("mic1Type", "mic1Type", reader)
          }
        }

        // Like mic1Type, this value is applied after construction, and JSON null is rejected in
        // the same way.
        32 -> {
          mic2Type = this.intAdapter.fromJson(reader)
          if (mic2Type == null) {
            throw Util.unexpectedNull("mic2Type", "mic2Type", reader)
          }
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes the whole value, including any nested object or array, so the loop
          // resumes at the next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // All 31 constructor properties were present
    if (mask0 == 0x80000000.toInt()) {
      // None of these !! can throw. Reaching this branch means every property's bit was cleared,
      // and each branch that clears a bit has already rejected null.
      result = com.syralix.protocol.core.sound.data.HLSoundHeartEntity(
          rxPower = rxPower!!,
          boxPower = boxPower!!,
          mic1Power = mic1Power!!,
          mic2Power = mic2Power!!,
          mic1Charge = mic1Charge!!,
          mic2Charge = mic2Charge!!,
          mic1Online = mic1Online!!,
          mic2Online = mic2Online!!,
          mic1SamDepth = mic1SamDepth!!,
          mic2SamDepth = mic2SamDepth!!,
          conn35Online = conn35Online!!,
          conn35DirOut = conn35DirOut!!,
          owsOnline = owsOnline!!,
          rxOutSwitch = rxOutSwitch!!,
          rxSamDepth = rxSamDepth!!,
          rxMicLock = rxMicLock!!,
          rxNoiseSwitch = rxNoiseSwitch!!,
          rxNoiseMode = rxNoiseMode!!,
          rxGainSwitch = rxGainSwitch!!,
          rxGainMode = rxGainMode!!,
          rxGainL = rxGainL!!,
          rxGainR = rxGainR!!,
          earLPower = earLPower!!,
          earLCharge = earLCharge!!,
          earRPower = earRPower!!,
          earRCharge = earRCharge!!,
          earConnectState = earConnectState!!,
          micTypeRaw = micTypeRaw!!,
          musicStyle2Evt = musicStyle2Evt!!,
          rcConnState = rcConnState!!,
          rcIsLowVabt = rcIsLowVabt!!
      )
    }
    else {
      // The parameter types must match the entity's constructor in order: 31 property types, then
      // an Int for mask0, then the marker type. For example, if only rxPower and boxPower arrive,
      // mask0 is 0xFFFFFFFC, so this path runs. If the entity's constructor changes without this
      // list changing, getDeclaredConstructor throws NoSuchMethodException.
      val localConstructor: Constructor<com.syralix.protocol.core.sound.data.HLSoundHeartEntity>? =
          this.constructorRef
          ?: com.syralix.protocol.core.sound.data.HLSoundHeartEntity::class.java.getDeclaredConstructor(Int::class.java, Int::class.java, Int::class.java, Int::class.java,
              Boolean::class.java, Boolean::class.java, Boolean::class.java, Boolean::class.java,
              Int::class.java, Int::class.java, Boolean::class.java, Boolean::class.java, Boolean::class.java, Boolean::class.java, Int::class.java, Int::class.java, Boolean::class.java,
              Int::class.java, Boolean::class.java, Int::class.java, Int::class.java, Int::class.java, Int::class.java, Boolean::class.java, Int::class.java, Boolean::class.java, Int::class.java, Int::class.java, Int::class.java,
              Boolean::class.java, Boolean::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef =
              it }
      // Passes the 31 values by position, then mask0, then null in the marker slot. Each set bit
      // makes the constructor use its default and ignore the placeholder 0 or false passed for
      // that position. An exception thrown inside the constructor arrives wrapped by reflection.
      result = localConstructor!!.newInstance(
          rxPower,
          boxPower,
          mic1Power,
          mic2Power,
          mic1Charge,
          mic2Charge,
          mic1Online,
          mic2Online,
          mic1SamDepth,
          mic2SamDepth,
          conn35Online,
          conn35DirOut,
          owsOnline,
          rxOutSwitch,
          rxSamDepth,
          rxMicLock,
          rxNoiseSwitch,
          rxNoiseMode,
          rxGainSwitch,
          rxGainMode,
          rxGainL,
          rxGainR,
          earLPower,
          earLCharge,
          earRPower,
          earRCharge,
          earConnectState,
          micTypeRaw,
          musicStyle2Evt,
          rcConnState,
          rcIsLowVabt,
          mask0,
          null
      )
    }

    // A present mic1Type overwrites the value the constructor produced, while an absent one
    // rewrites the existing value unchanged. This assignment requires mic1Type to be a mutable
    // property.
    result.mic1Type = mic1Type ?: result.mic1Type
    result.mic2Type = mic2Type ?: result.mic2Type
    return result
  }

  /**
   * Writes all 33 names in the same order as options, ending with mic1Type and mic2Type through
   * the Int adapter. A null entity throws NullPointerException, so a slot that may hold null needs
   * this adapter wrapped as the message describes.
   */
  override fun toJson(writer: JsonWriter, value_: com.syralix.protocol.core.sound.data.HLSoundHeartEntity?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("rxPower")
    this.intAdapter.toJson(writer, value_.rxPower)
    writer.name("boxPower")
    this.intAdapter.toJson(writer, value_.boxPower)
    writer.name("mic1Power")
    this.intAdapter.toJson(writer, value_.mic1Power)
    writer.name("mic2Power")
    this.intAdapter.toJson(writer, value_.mic2Power)
    writer.name("mic1Charge")
    this.booleanAdapter.toJson(writer, value_.mic1Charge)
    writer.name("mic2Charge")
    this.booleanAdapter.toJson(writer, value_.mic2Charge)
    writer.name("mic1Online")
    this.booleanAdapter.toJson(writer, value_.mic1Online)
    writer.name("mic2Online")
    this.booleanAdapter.toJson(writer, value_.mic2Online)
    writer.name("mic1SamDepth")
    this.intAdapter.toJson(writer, value_.mic1SamDepth)
    writer.name("mic2SamDepth")
    this.intAdapter.toJson(writer, value_.mic2SamDepth)
    writer.name("conn35Online")
    this.booleanAdapter.toJson(writer, value_.conn35Online)
    writer.name("conn35DirOut")
    this.booleanAdapter.toJson(writer, value_.conn35DirOut)
    writer.name("owsOnline")
    this.booleanAdapter.toJson(writer, value_.owsOnline)
    writer.name("rxOutSwitch")
    this.booleanAdapter.toJson(writer, value_.rxOutSwitch)
    writer.name("rxSamDepth")
    this.intAdapter.toJson(writer, value_.rxSamDepth)
    writer.name("rxMicLock")
    this.intAdapter.toJson(writer, value_.rxMicLock)
    writer.name("rxNoiseSwitch")
    this.booleanAdapter.toJson(writer, value_.rxNoiseSwitch)
    writer.name("rxNoiseMode")
    this.intAdapter.toJson(writer, value_.rxNoiseMode)
    writer.name("rxGainSwitch")
    this.booleanAdapter.toJson(writer, value_.rxGainSwitch)
    writer.name("rxGainMode")
    this.intAdapter.toJson(writer, value_.rxGainMode)
    writer.name("rxGainL")
    this.intAdapter.toJson(writer, value_.rxGainL)
    writer.name("rxGainR")
    this.intAdapter.toJson(writer, value_.rxGainR)
    writer.name("earLPower")
    this.intAdapter.toJson(writer, value_.earLPower)
    writer.name("earLCharge")
    this.booleanAdapter.toJson(writer, value_.earLCharge)
    writer.name("earRPower")
    this.intAdapter.toJson(writer, value_.earRPower)
    writer.name("earRCharge")
    this.booleanAdapter.toJson(writer, value_.earRCharge)
    writer.name("earConnectState")
    this.intAdapter.toJson(writer, value_.earConnectState)
    writer.name("micTypeRaw")
    this.intAdapter.toJson(writer, value_.micTypeRaw)
    writer.name("musicStyle2Evt")
    this.intAdapter.toJson(writer, value_.musicStyle2Evt)
    writer.name("rcConnState")
    this.booleanAdapter.toJson(writer, value_.rcConnState)
    writer.name("rcIsLowVabt")
    this.booleanAdapter.toJson(writer, value_.rcIsLowVabt)
    writer.name("mic1Type")
    this.intAdapter.toJson(writer, value_.mic1Type)
    writer.name("mic2Type")
    this.intAdapter.toJson(writer, value_.mic2Type)
    writer.endObject()
  }
}
