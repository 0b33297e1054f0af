/*
 * Decodes a 30-byte status record into HLHeartInfo6303Entity. Each field reads one byte in the
 * same order that cmdSerialize writes them.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

object HLHeartInfo6303EntitySerializer {

    fun deserialize(bytes: ByteArray): HLHeartInfo6303Entity {
        // Needs at least 30 bytes, or a get throws BufferUnderflowException; bytes after offset 29
        // are ignored.
        val buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)

        // Offset 0. Each later get advances one byte, so reordering these lines shifts every
        // following field.
        val txConnectState = buffer.get()
        val rxConnectState = buffer.get()
        val currentRxDeviceId = buffer.get()
        // The battery bytes occupy offsets 3 to 10: four TX values, then four RX values.
        val tx1Battery = buffer.get()
        val tx2Battery = buffer.get()
        val tx3Battery = buffer.get()
        val tx4Battery = buffer.get()
        val rx1Battery = buffer.get()
        val rx2Battery = buffer.get()
        val rx3Battery = buffer.get()
        val rx4Battery = buffer.get()
        // Offset 11; the settings fields run from here through offset 29.
        val txMuteStatus = buffer.get()
        val denoiseSwitch = buffer.get()
        val denoiseLevel = buffer.get()
        val volumeLevel = buffer.get()
        val channelMode = buffer.get()
        val autoShutdownEnable = buffer.get()
        val eqMode = buffer.get()
        val txRecognitionSwitch = buffer.get()
        val ledSwitch = buffer.get()
        val pairState = buffer.get()
        val masterSlaveMode = buffer.get()
        val deviceMode = buffer.get()
        val mainRxId = buffer.get()
        val hotShoeSwitch = buffer.get()
        val swMixNoise = buffer.get()
        val micLockSwitch = buffer.get()
        val micAutoExitSw = buffer.get()
        val isRefreshCanto = buffer.get()
        // Offset 29, the last byte read, matching cmdSize of 30.
        val earMode = buffer.get()

        // Arguments are positional, so the constructor's parameter order must match this sequence.
        // Because every value is a Byte, two swapped parameters would go unnoticed.
        return HLHeartInfo6303Entity(
            txConnectState,
            rxConnectState,
            currentRxDeviceId,
            tx1Battery,
            tx2Battery,
            tx3Battery,
            tx4Battery,
            rx1Battery,
            rx2Battery,
            rx3Battery,
            rx4Battery,
            txMuteStatus,
            denoiseSwitch,
            denoiseLevel,
            volumeLevel,
            channelMode,
            autoShutdownEnable,
            eqMode,
            txRecognitionSwitch,
            ledSwitch,
            pairState,
            masterSlaveMode,
            deviceMode,
            mainRxId,
            hotShoeSwitch,
            swMixNoise,
            micLockSwitch,
            micAutoExitSw,
            isRefreshCanto,
            earMode,
        )
    }

}
