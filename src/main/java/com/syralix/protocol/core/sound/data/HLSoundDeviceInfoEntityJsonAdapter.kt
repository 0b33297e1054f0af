/*
 * Converts HLSoundDeviceInfoEntity to and from a JSON object with keys deviceType, sn, swVersion
 * and hwVersion. fromJson matches names against options, decodes values through one int adapter
 * and one string adapter, and clears a mask bit for each key it reads. If all four keys appeared,
 * it calls the plain constructor. Otherwise it calls Kotlin's default-argument constructor by
 * reflection, cached in constructorRef, so absent properties take their declared defaults.
 */
package com.syralix.protocol.core.sound.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused", "DEPRECATION")
class HLSoundDeviceInfoEntityJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<HLSoundDeviceInfoEntity>() {
    /**
     * The index order here must match the when branches in fromJson: 0 is deviceType and 3 is
     * hwVersion, while -1 marks an unknown name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("deviceType", "sn", "swVersion",
        "hwVersion")

    private val intAdapter: JsonAdapter<Int> =
            moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "deviceType")

    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "sn")

    /**
     * Filled on the first read that lacks a key; concurrent first reads may each look it up, and
     * the last write stands.
     */
    @Volatile
    private var constructorRef: Constructor<HLSoundDeviceInfoEntity>? = null

    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("HLSoundDeviceInfoEntity").append(')')
    }

    override fun fromJson(reader: JsonReader): HLSoundDeviceInfoEntity {
        var mutable_deviceType: Int? = 0
        var mutable_sn: String? = null
        var mutable_swVersion: String? = null
        var mutable_hwVersion: String? = null
        // Each bit still set marks a property that was absent from the JSON.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value, and its mask bit is simply cleared
            // again.
            when (reader.selectName(options)) {
                0 -> {
                    mutable_deviceType = intAdapter.fromJson(reader)
                    @Suppress("DEPRECATION")
                    if (mutable_deviceType == null) {
                        // An explicit JSON null for any property throws here instead of falling
                        // back to the declared default.
                        throw Util.unexpectedNull("deviceType", "deviceType", reader)
                    }
                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    mutable_sn = stringAdapter.fromJson(reader)
                    @Suppress("DEPRECATION")
                    if (mutable_sn == null) {
                        throw Util.unexpectedNull("sn", "sn", reader)
                    }
                    mask0 = mask0 and 0x00000002.inv()
                }
                2 -> {
                    mutable_swVersion = stringAdapter.fromJson(reader)
                    @Suppress("DEPRECATION")
                    if (mutable_swVersion == null) {
                        throw Util.unexpectedNull("swVersion", "swVersion", reader)
                    }
                    mask0 = mask0 and 0x00000004.inv()
                }
                3 -> {
                    mutable_hwVersion = stringAdapter.fromJson(reader)
                    @Suppress("DEPRECATION")
                    if (mutable_hwVersion == null) {
                        throw Util.unexpectedNull("hwVersion", "hwVersion", reader)
                    }

                    mask0 = mask0 and 0x00000008.inv()
                }
                -1 -> {
                    // Unknown keys are skipped together with their values so the next name read
                    // stays aligned.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff0 means the low four bits are all cleared, so every key was present; JSON
        // holding only sn leaves mask0 = 0xfffffffd and takes the else branch.
        if (mask0 == 0xfffffff0.toInt()) {
            return HLSoundDeviceInfoEntity (
                deviceType = @Suppress("CAST_NEVER_SUCCEEDS") (mutable_deviceType as Int),
                sn = @Suppress("CAST_NEVER_SUCCEEDS") (mutable_sn as String),
                swVersion = @Suppress("CAST_NEVER_SUCCEEDS") (mutable_swVersion as String),
                hwVersion = @Suppress("CAST_NEVER_SUCCEEDS") (mutable_hwVersion as String),
            )
        } else {
            // The parameters are the four properties plus an Int bitmask and the marker type,
            // which is how Kotlin declares its default-argument constructor.
            val localConstructor: Constructor<HLSoundDeviceInfoEntity> = this.constructorRef ?:
            HLSoundDeviceInfoEntity::class.java.getDeclaredConstructor( Int::class.javaPrimitiveType,
                    String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it
                }
            // Each set bit in mask0 makes the constructor use that property's default, so the 0 or
            // null placeholders for absent keys are discarded; the marker argument is passed as
            // null.
            return localConstructor.newInstance( mutable_deviceType,mutable_sn, mutable_swVersion,
                mutable_hwVersion, mask0, null )
        }
    }

    /**
     * Default values are written like any other value, so output always carries all four keys.
     */
    override fun toJson(writer: JsonWriter, value_: HLSoundDeviceInfoEntity?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("deviceType")
        intAdapter.toJson(writer, value_.deviceType)
        writer.name("sn")
        stringAdapter.toJson(writer, value_.sn)
        writer.name("swVersion")
        stringAdapter.toJson(writer, value_.swVersion)
        writer.name("hwVersion")
        stringAdapter.toJson(writer, value_.hwVersion)
        writer.endObject()
    }
}
