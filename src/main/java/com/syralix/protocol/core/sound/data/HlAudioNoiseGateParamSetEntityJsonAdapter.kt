/*
 * Converts a noise gate parameter set to and from a JSON object keyed "ctrl", "threshold",
 * "Attack", "Release" and "floor". fromJson reads keys in any order, skips unknown ones and clears
 * one mask bit per field it reads. When all five were present it calls the constructor directly.
 * Otherwise it passes the mask to Kotlin's default-argument constructor, found once by reflection,
 * so each missing field gets its declared default. toJson always writes all five keys in
 * declaration order, with ctrl going to the HLSoundParamEntity adapter.
 */
package com.syralix.protocol.core.sound.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class HlAudioNoiseGateParamSetEntityJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<HlAudioNoiseGateParamSetEntity>() {
    /**
     * Index order here fixes the branch numbers below: ctrl 0, threshold 1, Attack 2, Release 3,
     * floor 4, and mask bits 0x01 through 0x10 follow the same order.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("ctrl", "threshold", "Attack", "Release", "floor")

    private val hLSoundParamEntityAdapter: JsonAdapter<HLSoundParamEntity> =
        moshi.adapter<HLSoundParamEntity>(
            HLSoundParamEntity::class.java,
            emptySet(),
            "ctrl",
        )

    /**
     * This one float adapter serves both threshold and floor, and intAdapter below likewise serves
     * both Attack and Release.
     */
    private val floatAdapter: JsonAdapter<Float> =
        moshi.adapter<Float>(
            Float::class.javaPrimitiveType,
            emptySet(),
            "threshold",
        )

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter<Int>(
            Int::class.javaPrimitiveType,
            emptySet(),
            "Attack",
        )

    @Volatile
    private var constructorRef: Constructor<HlAudioNoiseGateParamSetEntity>? = null

    override fun toString(): String =
        buildString(52) {
            append("GeneratedJsonAdapter(")
            append("HlAudioNoiseGateParamSetEntity")
            append(')')
        }

    override fun fromJson(reader: JsonReader): HlAudioNoiseGateParamSetEntity {
        reader.beginObject()
        // The mask starts with all bits set; a bit still set at the end marks a field the JSON did
        // not supply.
        var mask0 = -1
        var ctrl: HLSoundParamEntity? = null
        // These local starting values are only placeholders, because the default constructor
        // ignores any parameter whose mask bit is still set and uses the declared default.
        var threshold: Float? = 0.0f
        var Attack: Int? = 0
        var Release: Int? = 0
        var floor: Float? = 0.0f
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    ctrl = hLSoundParamEntityAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "ctrl",
                        "ctrl",
                        reader,
                    )
                    // An explicit JSON null for any of the five fields throws rather than falling
                    // back to a default.
                    mask0 = mask0 and 0x00_00_00_01.inv()
                }
                1 -> {
                    threshold = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "threshold",
                        "threshold",
                        reader,
                    )
                    mask0 = mask0 and 0x00_00_00_02.inv()
                }
                2 -> {
                    Attack = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "Attack",
                        "Attack",
                        reader,
                    )

                    mask0 = mask0 and 0x00_00_00_04.inv()
                }
                3 -> {
                    Release = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "Release",
                        "Release",
                        reader,
                    )

                    mask0 = mask0 and 0x00_00_00_08.inv()
                }
                4 -> {
                    floor = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "floor",
                        "floor",
                        reader,
                    )

                    // After reading all five keys, the mask is -1 with bits 0x1F cleared, which is
                    // 0xffffffe0.
                    mask0 = mask0 and 0x00_00_00_10.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Any missing field leaves a bit set. For example, JSON holding only "threshold" gives
        // 0xfffffffd, so the else branch runs.
        return if (mask0 == 0xff_ff_ff_e0.toInt()) {
            HlAudioNoiseGateParamSetEntity(
                ctrl = ctrl!!,
                threshold = threshold!!,
                Attack = Attack!!,
                Release = Release!!,
                floor = floor!!,
            )
        } else {
            // The parameter list must match the primary constructor in order, followed by one Int
            // for the mask and the marker type, or the lookup fails.
            val localConstructor: Constructor<HlAudioNoiseGateParamSetEntity> =
                this.constructorRef ?: HlAudioNoiseGateParamSetEntity::class.java.getDeclaredConstructor(
                    HLSoundParamEntity::class.java,
                    Float::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Float::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorRef = it }
            // For the threshold-only example, mask 0xfffffffd makes ctrl, Attack, Release and
            // floor take their defaults, while threshold keeps the parsed value.
            localConstructor.newInstance(
                ctrl,
                threshold,
                Attack,
                Release,
                floor,
                mask0,
                null,
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value_: HlAudioNoiseGateParamSetEntity?,
    ) {
        // Null values are rejected here, so callers that may pass null must wrap this adapter with
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ctrl")
        hLSoundParamEntityAdapter.toJson(writer, value_.ctrl)

        writer.name("threshold")
        floatAdapter.toJson(writer, value_.threshold)

        writer.name("Attack")
        intAdapter.toJson(writer, value_.Attack)

        writer.name("Release")
        intAdapter.toJson(writer, value_.Release)

        writer.name("floor")
        floatAdapter.toJson(writer, value_.floor)

        writer.endObject()
    }
}
