/*
 * Splits a file into numbered packets for sending, with an optional serialized app-info block in
 * front. initializeFileCache must run first: it reads the whole file into memory, serializes the
 * app info and counts the packets. generatePacketData then cuts packet seq from that cache, and
 * generateTotalFileData joins packets 1..totalPackets. clearCache returns the object to its
 * uninitialized state.
 */
package com.syralix.larkc1.c6201.util

import com.syralix.protocol.core.sound.data.HlAgreeToneFileAppEntity
import com.syralix.protocol.core.sound.data.cmdSerialize
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import kotlin.math.ceil

/**
 * 提示音包数据计算工具类
 * 用于计算分包数据、文件大小等
 */
class TonePacketCalculator {
    companion object {
        /**
         * Packet 1 carries up to this many file bytes after the app-info bytes; each later packet
         * carries up to MAX_PACKET_DATA_SIZE file bytes.
         */
        const val FIRST_PACKET_FILE_DATA_SIZE = 373  // 第一包中文件数据部分的最大大小（491 - 118）
        const val MAX_PACKET_DATA_ALL_SIZE = 491
        const val MAX_PACKET_DATA_SIZE = 486  // 每包最大数据量（第2包及之后，491 - 5）
        const val APP_INFO_TOTAL_SIZE = 113   // APP信息总大小
        const val HEAD_LENGTH = 5

    }

    private var fileDataCache: ByteArray? = null
    private var appInfoBytes: ByteArray? = null
    private var totalPackets: Int = 0

    /**
     * 初始化文件数据缓存
     * @param filePath 文件路径
     * @param appInfo APP信息实体，null 表示不包含 APP 信息
     */
    fun initializeFileCache(filePath: String, appInfo: HlAgreeToneFileAppEntity? = null) {
        val file = File(filePath)
        if (!file.exists()) {
            throw IOException("文件不存在: $filePath")
        }

        // Loads the whole file into memory at once; a file that does not exist raises IOException
        // before any state changes.
        fileDataCache = file.readBytes()

        appInfoBytes = when (appInfo) {
            null -> ByteArray(0)
            else -> appInfo.cmdSerialize() ?: ByteArray(0)
        }

        // 计算分包总数（文件数据 + APP信息作为第一包的数据部分）
        val fileSize = fileDataCache!!.size.toLong()
        // The packet count depends only on the file size; the app-info length does not count
        // against the first packet's 373 bytes.
        totalPackets = calculateTotalPackets(fileSize)
    }


    /**
     * 计算分包总数
     * APP信息和文件数据合并作为第一包的数据部分
     */
    private fun calculateTotalPackets(fileSize: Long): Int {
        // Example: a 1000-byte file leaves 627 bytes after packet 1, ceil(627 / 486) = 2, so there
        // are 3 packets; an empty file still gives 1.
        return if (fileSize <= FIRST_PACKET_FILE_DATA_SIZE) {
            1  // 只有第1包
        } else {
            val remainingData = fileSize - FIRST_PACKET_FILE_DATA_SIZE
            val additionalPackets = ceil(remainingData.toDouble() / MAX_PACKET_DATA_SIZE).toInt()
            1 + additionalPackets
        }
    }

    /**
     * 生成分包数据
     * @param seq 包序号（从1开始）
     * @return 包数据
     * @throws IllegalArgumentException 包序号超出数据范围时抛出
     */
    fun generatePacketData(seq: Int): ByteArray {
        val fileData = fileDataCache ?: throw IllegalStateException("请先调用 initializeFileCache 初始化文件缓存")
        val fileSize = fileData.size

        return when (seq) {
            1 -> {
                val fileDataPart = fileData.copyOfRange(0, minOf(fileSize, FIRST_PACKET_FILE_DATA_SIZE))
                // Packet 1 is the app-info bytes, which may be empty, followed by the first file
                // bytes; for an empty file it holds only the app-info bytes.
                appInfoBytes!! + fileDataPart
            }
            else -> {
                // For the 1000-byte example, seq 2 covers bytes 373..859 and seq 3 covers bytes
                // 859..1000 (141 bytes); seq 4 starts at 1345, which is past the end, and throws.
                val offset = FIRST_PACKET_FILE_DATA_SIZE + (seq - 2) * MAX_PACKET_DATA_SIZE
                val end = minOf(fileSize, offset + MAX_PACKET_DATA_SIZE)
                if (offset >= fileSize) {
                    throw IllegalArgumentException("seq $seq 超出数据范围")
                }
                fileData.copyOfRange(offset, end)
            }
        }
    }

    /**
     * 生成完整的文件数据（所有包的数据合并）
     * @return 完整的文件数据
     */
    fun generateTotalFileData(): ByteArray {
        if (fileDataCache == null) {
            throw IllegalStateException("请先调用 initializeFileCache 初始化文件缓存")
        }

        val outputStream = ByteArrayOutputStream()

        // 逐包写入数据
        for (seq in 1..totalPackets) {
            // Concatenating packets in order gives the app-info bytes followed by the whole file.
            val packetData = generatePacketData(seq)
            outputStream.write(packetData)
        }

        return outputStream.toByteArray()
    }

    /**
     * 获取分包总数
     */
    fun getTotalPackets(): Int = totalPackets

    /**
     * 清除缓存
     */
    fun clearCache() {
        // After this, isInitialized is false, getFileSize returns 0, and generate calls throw
        // IllegalStateException until the cache is initialized again.
        fileDataCache = null
        appInfoBytes = null
        totalPackets = 0
    }

    /**
     * 检查是否已初始化
     */
    fun isInitialized(): Boolean {
        return fileDataCache != null
    }

    /**
     * 获取文件大小
     */
    fun getFileSize(): Int {
        return fileDataCache?.size ?: 0
    }
}
