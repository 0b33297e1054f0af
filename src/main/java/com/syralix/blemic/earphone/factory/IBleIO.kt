/*
 * Byte stream to a connected device: every method may throw, reads return nullable values, and the
 * buffered read reports how many bytes it filled.
 */
package com.syralix.blemic.earphone.factory

interface IBleIO {
    @Throws(Exception::class)
    fun write(buffer: ByteArray)
    @Throws(Exception::class)
    fun flush()

    /**
     * 读取一个字节的数据，并且返回
     *
     * @return
     */
    @Throws(Exception::class)
    fun read(): Int?
    @Throws(Exception::class)
    fun readInt(): Int?
    @Throws(Exception::class)
    fun readShort(): Short?

    /**
     * 读取数据,buffer,偏移量，固定长度，并且返回读取的长度
     */
    @Throws(Exception::class)
    fun read(buffer: ByteArray, byteOffset: Int, byteCount: Int): Int?
}
