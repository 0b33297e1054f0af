/*
 * Contract for byte-array protocols: receive, parse (may throw IllegalArgumentException), save
 * reserved values, and produce output bytes.
 */
package com.ralvimex.feedlibrary.httpcommon.protocol

interface BaseProtocol {
    fun receiveData(data: ByteArray)
    @Throws(IllegalArgumentException::class)
    fun parse(data: ByteArray)
    fun saveReserved(vararg value: ByteArray)
    fun sendData(): ByteArray
    fun getData(): ByteArray
}
