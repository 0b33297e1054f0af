package com.syralix.application.common.protocol

/**
 * Implementations encode commands with getData and decode replies with parse, which hands the
 * unpacked payload to receiveData.
 */
interface BaseProtocol {

    /**
     * Parse raw data after sending command to device.
     */
    @Throws(IllegalArgumentException::class)
    fun parse(data: ByteArray?): Boolean

    /**
     * Actual received data (raw data after unpacking).
     */
    fun receiveData(data: ByteArray?)

    /**
     * Set the raw data before sending the command.
     */
    fun saveReserved(vararg value: ByteArray)

    /**
     * Data to be sent.
     */
    fun sendData(): ByteArray

    /**
     * Data to be sent.
     */
    fun getData(): ByteArray
}
