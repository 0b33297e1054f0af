/*
 * Holds a sound-chain switch state as Moshi JSON data: two device-enable flags plus grouped switch
 * entities for the two vocals, instrument, ACC, spatial effects, pre-bus and bus. Every field
 * defaults to off, so an omitted JSON property decodes as a disabled switch. The nested Space
 * keeps three switches, and a separate decoder rebuilds Space from raw bytes.
 */
package com.syralix.protocol.core.sound.data

import com.squareup.moshi.JsonClass
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * With generateAdapter, Moshi codegen builds the adapter at compile time and fills missing
 * properties from these defaults.
 */
@JsonClass(generateAdapter = true)
data class HLSoundChinaVUType constructor(
    // 0-输入全关  1 输入正常状态
    var inputDevicesEnable: Boolean = false,
    // 0-输出全关  1 输出正常状态
    var outputDevicesEnable: Boolean = false,
    // 人声1
    var vocal1: HLSwitchSoundVoiceEntity = HLSwitchSoundVoiceEntity(false, false, false, false, false, false, false),
    // 人声2
    var vocal2: HLSwitchSoundVoiceEntity = HLSwitchSoundVoiceEntity(false, false, false, false, false, false, false),
    // 乐器
    var instrument: HLSwitchSoundMusicalEntity = HLSwitchSoundMusicalEntity(false, false, false, false, false, false),
    // ACC空间
    var acc: HLSwitchSoundAccEntity = HLSwitchSoundAccEntity(false, false),
    // 空间效果
    var spatialEffect: Space = Space(),
    // 预混总线
    var preBus: HLSwitchSoundPreBusEntity = HLSwitchSoundPreBusEntity(false, false, false, false),
    // 总线
    var bus: HLSwitchSoundBusEntity = HLSwitchSoundBusEntity(false, false, false, false, false),
) {
    /**
     * Spatial-effect switches, which the decoder below reads as one byte each in declaration
     * order.
     */
    @JsonClass(generateAdapter = true)
    data class Space constructor(
        // 房间
        var roomSwitch: Boolean = false,
        // 延迟通道
        var delaySwitch: Boolean = false,
        // 混响通道
        var datverbSwitch: Boolean = false,
    )

}

/**
 * Rebuilds Space from the three leading bytes of a device payload.
 */
object HLSoundChinaVUTypeSpaceSerializer {
    /**-----------------------------
     *   反序列化
     * -----------------------------
     ***/
    fun deserialize(bytes: ByteArray): HLSoundChinaVUType.Space {
        val buffer = ByteBuffer.wrap(bytes)
        // Byte order does not affect the single-byte reads below; fewer than three bytes throws
        // BufferUnderflowException, and extra bytes are ignored.
        buffer.order(ByteOrder.LITTLE_ENDIAN)
        // Only a byte equal to 1 reads as true; 0 or any other value, such as 2, reads as false.
        val roomSwitch = buffer.get() == 1.toByte()
        val delaySwitch = buffer.get() == 1.toByte()
        val datverbSwitch = buffer.get() == 1.toByte()
        return HLSoundChinaVUType.Space(roomSwitch, delaySwitch, datverbSwitch)
    }
}
