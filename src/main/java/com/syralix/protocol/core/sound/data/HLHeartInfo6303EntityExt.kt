/*
 * Packs the 30 single-byte status fields of HLHeartInfo6303Entity into a 30-byte array.
 * HLHeartInfo6303EntitySerializer reads the fields back in exactly this order.
 */
package com.syralix.protocol.core.sound.data

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Each put writes one byte, so a field's offset is its position in this chain: tx1Battery sits at
 * offset 3 and earMode at offset 29.
 */
fun HLHeartInfo6303Entity.cmdSerialize(): ByteArray {
    return ByteBuffer
        .allocate(this.cmdSize())
        .order(ByteOrder.LITTLE_ENDIAN)
        .put(txConnectState)
        .put(rxConnectState)
        .put(currentRxDeviceId)
        .put(tx1Battery)
        .put(tx2Battery)
        .put(tx3Battery)
        .put(tx4Battery)
        .put(rx1Battery)
        .put(rx2Battery)
        .put(rx3Battery)
        .put(rx4Battery)
        .put(txMuteStatus)
        .put(denoiseSwitch)
        .put(denoiseLevel)
        .put(volumeLevel)
        .put(channelMode)
        .put(autoShutdownEnable)
        .put(eqMode)
        .put(txRecognitionSwitch)
        .put(ledSwitch)
        .put(pairState)
        .put(masterSlaveMode)
        .put(deviceMode)
        .put(mainRxId)
        .put(hotShoeSwitch)
        .put(swMixNoise)
        .put(micLockSwitch)
        .put(micAutoExitSw)
        .put(isRefreshCanto)
        .put(earMode)
        .array()
}

/**
 * Must equal the number of puts in cmdSerialize, or the final put throws BufferOverflowException.
 */
fun HLHeartInfo6303Entity.cmdSize(): Int {
    return 30
}
