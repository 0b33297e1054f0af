/*
 * Decodes RIFF/WAVE audio from a file or an Android asset into mono float samples plus format
 * details and a duration in seconds. Both public readers open and buffer a stream, close it
 * through use, and hand it to parseWavStream. That method checks the 12-byte header, skips chunks
 * until "fmt ", reads the format fields, skips chunks until "data", and passes the samples to a
 * reader for that format and bit depth. For stereo it keeps only the left channel. isWavFile and
 * getWavHeaderInfo are lighter probes that read fixed header offsets without walking the chunks.
 */
package com.syralix.larkc1.c6303.util.canto

import android.content.Context
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.nio.ByteOrder

object WavAudioReader {
    // WAV 文件块标识常量
    private const val RIFF_ID = 0x52494646 // "RIFF" in ASCII
    private const val WAVE_ID = 0x57415645  // "WAVE" in ASCII
    private const val FMT_ID = 0x666d7420    // "fmt " in ASCII
    private const val DATA_ID = 0x64617461   // "data" in ASCII
    
    // WAV 解析结果数据类
    data class WavAudio(
        val sampleRate: Int,
        val channels: Int,
        val bitDepth: Int,
        val audioData: FloatArray,  // 归一化音频数据, [-1, 1]
        val duration: Float,        // 音频时长（秒）
        val filePath: String        // 原始文件路径
    )
    
    /**
     * 从文件路径读取 WAV 文件
     */
    @Throws(IOException::class)
    fun readWavFile(filePath: String): WavAudio {
        return readWavFile(File(filePath))
    }
    
    /**
     * 从 File 对象读取 WAV 文件
     */
    @Throws(IOException::class)
    fun readWavFile(file: File): WavAudio {
        // 检查文件是否存在且可读
        checkFileValidity(file)
        
        println("=== 开始读取 WAV 文件: ${file.absolutePath} ===")
        println("文件大小: ${file.length()} 字节")
        
        // Both stream layers are closed by use even when parsing throws. parseWavStream leaves the
        // path blank, so it is filled in here through copy.
        return file.inputStream().use { fileInputStream ->
            BufferedInputStream(fileInputStream).use { bufferedInputStream ->
                parseWavStream(bufferedInputStream).copy(filePath = file.absolutePath)
            }
        }
    }
    
    /**
     * 从 Android 的 assets 目录读取 WAV 文件
     */
    @Throws(IOException::class)
    fun readWavFromAssets(context: Context, assetPath: String): WavAudio {
        println("=== 开始读取 Assets WAV 文件: $assetPath ===")
        return context.assets.open(assetPath).use { inputStream ->
            BufferedInputStream(inputStream).use { bufferedInputStream ->
                parseWavStream(bufferedInputStream).copy(filePath = "assets://$assetPath")
            }
        }
    }
    
    /**
     * 解析 WAV 流
     */
    @Throws(IOException::class)
    private fun parseWavStream(inputStream: BufferedInputStream): WavAudio {
        // ==================== 1. 读取 RIFF 头并验证 ====================
        val riffHeader = ByteArray(12)
        // readExactBytes throws unless all 12 bytes arrive, so shorter streams fail before any
        // identifier is compared.
        readExactBytes(inputStream, riffHeader, 12)
        
        val riffId = String(riffHeader.sliceArray(0..3))
        val waveId = String(riffHeader.sliceArray(8..11))
        
        println("RIFF 标识: $riffId")
        println("WAVE 标识: $waveId")
        
        if (riffId != "RIFF") {
            throw IOException("不是有效的 RIFF 文件（标识不匹配：$riffId）")
        }
        
        if (waveId != "WAVE") {
            throw IOException("不是有效的 WAV 文件（标识不匹配：$waveId）")
        }
        
        // 计算文件大小（小端序）
        val fileSize = bytesToIntLittleEndian(riffHeader.sliceArray(4..7))
        // This size is only logged and never limits later reads; chunk sizes alone decide how much
        // is consumed.
        println("文件大小（不包括RIFF头）: $fileSize 字节")
        
        // ==================== 2. 查找并解析 fmt 块 ====================
        var fmtBlockFound = false
        var audioFormat: Short = 0
        var channels: Short = 0
        var sampleRate = 0
        var bitDepth: Short = 0
        
        // Chunks that come before "fmt " are skipped with their padding. A stream that ends before
        // "fmt " makes readExactBytes throw, so the loop cannot spin forever.
        while (!fmtBlockFound) {
            val blockHeader = ByteArray(8)
            readExactBytes(inputStream, blockHeader, 8)
            
            val blockId = String(blockHeader.sliceArray(0..3))
            val blockSize = bytesToIntLittleEndian(blockHeader.sliceArray(4..7))
            
            println("找到块: '$blockId', 大小: $blockSize 字节")
            
            // Sizes are decoded as signed Int, so any declared size of 2^31 or more turns negative
            // and is rejected here. For example, bytes FF FF FF FF decode to -1.
            if (blockSize < 0) {
                throw IOException("块大小无效：'$blockId' $blockSize")
            }
            
            if (blockId == "fmt ") {
                fmtBlockFound = true
                
                // 读取 fmt 块数据
                if (blockSize < 16) {
                    throw IOException("fmt 块太小：$blockSize 字节")
                }
                // The whole chunk is read, including any extension bytes past the first 16. The
                // stream therefore ends up at the next chunk header; only the first 16 bytes are
                // parsed.
                val fmtData = readChunkBytes(inputStream, blockSize)
                
                // 解析 fmt 块（小端序）
                val buffer = java.nio.ByteBuffer.wrap(fmtData).apply {
                    order(ByteOrder.LITTLE_ENDIAN)
                }
                
                // ByteBuffer getters advance in order: format (2 bytes), channels (2), rate (4),
                // byte rate (4), block align (2), bits (2), for 16 bytes in total.
                audioFormat = buffer.short
                
                // 验证支持的格式
                if (audioFormat != 1.toShort() && audioFormat != 3.toShort()) {
                    throw IOException("不支持的音频格式（仅支持 PCM/IEEE_FLOAT，当前：$audioFormat）")
                }
                
                channels = buffer.short
                sampleRate = buffer.int
                // byteRate and blockAlign are read only to move the buffer position on to the bit
                // depth; neither is checked.
                val byteRate = buffer.int
                val blockAlign = buffer.short
                bitDepth = buffer.short
                
                println("音频格式: ${if (audioFormat == 1.toShort()) "PCM" else "IEEE_FLOAT"} ($audioFormat)")
                println("声道数: $channels")
                println("采样率: $sampleRate Hz")
                println("位深度: $bitDepth 位")
                
                // These checks reject a bad bit depth before any sample bytes are read. The else
                // branches in the later dispatch repeat them as a fallback.
                if (audioFormat == 1.toShort() && !listOf(8, 16, 24, 32).contains(bitDepth.toInt())) {
                    throw IOException("不支持的位深度：$bitDepth（PCM 仅支持 8/16/24/32 位）")
                }
                
                if (audioFormat == 3.toShort() && !listOf(32, 64).contains(bitDepth.toInt())) {
                    throw IOException("不支持的位深度：$bitDepth（IEEE_FLOAT 仅支持 32/64 位）")
                }
                
                break
            }
            
            // 跳过非 fmt 块（奇数大小的块后有一个填充字节）
            skipBytes(inputStream, blockSize)
            // Odd-sized chunks carry one pad byte, so a 7-byte chunk moves the stream forward by 8
            // bytes.
            if ((blockSize and 1) == 1) {
                skipBytes(inputStream, 1)
            }
            println("跳过未知块: '$blockId'")
        }
        
        // ==================== 3. 查找并读取 data 块 ====================
        var dataFound = false
        var rawAudioData: FloatArray = FloatArray(0)
        
        // The search resumes right after "fmt ", so a "data" chunk placed before "fmt " was
        // already skipped. Such a stream reaches end of stream here and throws.
        while (!dataFound) {
            val blockHeader = ByteArray(8)
            readExactBytes(inputStream, blockHeader, 8)
            
            val blockId = String(blockHeader.sliceArray(0..3))
            val blockSize = bytesToIntLittleEndian(blockHeader.sliceArray(4..7))
            
            println("找到块: '$blockId', 大小: $blockSize 字节")
            
            if (blockSize < 0) {
                throw IOException("块大小无效：'$blockId' $blockSize")
            }
            
            if (blockId == "data") {
                dataFound = true
                println("开始读取音频数据...")
                
                // ==================== 4. 根据格式读取音频数据 ====================
                rawAudioData = when {
                    // The format is 1 or 3 by this point. Anything that is not 3 is decoded as
                    // PCM.
                    audioFormat == 3.toShort() -> {
                        // IEEE_FLOAT 格式
                        when (bitDepth) {
                            32.toShort() -> readFloat32Data(inputStream, blockSize)
                            64.toShort() -> readFloat64Data(inputStream, blockSize)
                            else -> throw IOException("不支持的位深度：$bitDepth（IEEE_FLOAT）")
                        }
                    }
                    else -> {
                        // PCM 格式
                        when (bitDepth) {
                            8.toShort() -> read8BitData(inputStream, blockSize)
                            16.toShort() -> read16BitData(inputStream, blockSize)
                            24.toShort() -> read24BitData(inputStream, blockSize)
                            32.toShort() -> read32BitData(inputStream, blockSize)
                            else -> throw IOException("不支持的位深度：$bitDepth")
                        }
                    }
                }
                
                println("音频数据读取完成，共 ${rawAudioData.size} 个采样点")
                break
            }
            
            // 跳过非 data 块（奇数大小的块后有一个填充字节）
            skipBytes(inputStream, blockSize)
            if ((blockSize and 1) == 1) {
                skipBytes(inputStream, 1)
            }
            println("跳过未知块: '$blockId'")
        }
        
        // ==================== 5. 声道处理（立体声转单声道） ====================
        val processedAudioData = if (channels == 2.toShort()) {
            println("立体声 -> 转换为单声道（取左声道）")
            // Samples are interleaved L, R, L, R, so 176400 stereo samples give 88200 mono ones.
            // An odd total drops the unpaired last sample. Channel counts other than 2 pass
            // through unchanged.
            val monoData = FloatArray(rawAudioData.size / 2)
            var j = 0
            var i = 0
            while (j < monoData.size) {
                // 取左声道采样点（交错格式：L, R, L, R, ...）
                monoData[j] = rawAudioData[i]
                j++
                i += 2
            }
            monoData
        } else {
            rawAudioData
        }
        
        // ==================== 6. 计算时长并返回结果 ====================
        val duration = if (sampleRate > 0) {
            // Duration is sample count over rate. 88200 mono samples at 44100 Hz give 2.0 s. The
            // check on sampleRate avoids dividing by zero when the header declares a rate of 0.
            processedAudioData.size.toFloat() / sampleRate
        } else {
            0f
        }
        
        println("=== 解析完成 ===")
        println("采样率: $sampleRate Hz")
        println("声道数: $channels")
        println("位深度: $bitDepth 位")
        println("采样点数: ${processedAudioData.size}")
        println("音频时长: ${String.format("%.2f", duration)} 秒")
        
        // channels and bitDepth are widened from the Short header fields to Int for callers.
        return WavAudio(
            sampleRate = sampleRate,
            channels = channels.toInt(),
            bitDepth = bitDepth.toInt(),
            audioData = processedAudioData,
            duration = duration,
            filePath = "" // 会在调用方法中填充
        )
    }
    
    // ==================== 格式化数据处理方法 ====================
    
    @Throws(IOException::class)
    private fun read8BitData(inputStream: InputStream, chunkSize: Int): FloatArray {
        // Each byte is one sample, so the array length equals the chunk size.
        val rawData = readChunkBytes(inputStream, chunkSize)
        
        val normalizedData = FloatArray(rawData.size)
        for (i in rawData.indices) {
            // 8位PCM转换：(无符号字节值 - 128.0) / 128.0
            val unsigned = rawData[i].toInt() and 0xFF
            // 8-bit PCM is unsigned around 128. Byte 0 gives -1.0, byte 128 gives 0.0, and byte
            // 255 gives 0.9921875.
            normalizedData[i] = (unsigned - 128f) / 128f
        }
        return normalizedData
    }
    
    @Throws(IOException::class)
    private fun read16BitData(inputStream: InputStream, chunkSize: Int): FloatArray {
        val rawData = readChunkBytes(inputStream, chunkSize)
        
        // Integer division drops a trailing odd byte, so the buffer never underflows.
        val normalizedData = FloatArray(rawData.size / 2)
        val buffer = java.nio.ByteBuffer.wrap(rawData).order(ByteOrder.LITTLE_ENDIAN)
        
        for (i in normalizedData.indices) {
            // A signed little-endian short divided by 32768: -32768 maps to -1.0 and 32767 to
            // about 0.99997.
            val sample = buffer.short
            // 16位PCM转换：short / 32768.0
            normalizedData[i] = sample / 32768f
        }
        return normalizedData
    }
    
    @Throws(IOException::class)
    private fun read24BitData(inputStream: InputStream, chunkSize: Int): FloatArray {
        val rawData = readChunkBytes(inputStream, chunkSize)
        
        val normalizedData = FloatArray(rawData.size / 3)
        for (i in normalizedData.indices) {
            // Each sample is 3 little-endian bytes. Bytes 00 00 80 build 0x800000, which has the
            // sign bit set and becomes -8388608, or -1.0. Bytes FF FF 7F give 8388607, or about
            // 0.99999988.
            val pos = i * 3
            // 24位PCM转换（小端序）
            val value = (rawData[pos].toInt() and 0xFF) or
                    ((rawData[pos + 1].toInt() and 0xFF) shl 8) or
                    ((rawData[pos + 2].toInt() and 0xFF) shl 16)
            
            // 处理符号位扩展（第24位为符号位）
            val signedValue = if (value and 0x800000 != 0) {
                // Setting the top 8 bits sign-extends the 24-bit value into a negative 32-bit Int.
                value or 0xFF000000.toInt() // 负数扩展为32位
            } else {
                value // 正数
            }
            
            // 24位PCM归一化：value / 8388608.0 (2^23)
            normalizedData[i] = signedValue / 8388608f
        }
        return normalizedData
    }
    
    @Throws(IOException::class)
    private fun read32BitData(inputStream: InputStream, chunkSize: Int): FloatArray {
        val rawData = readChunkBytes(inputStream, chunkSize)
        
        val normalizedData = FloatArray(rawData.size / 4)
        val buffer = java.nio.ByteBuffer.wrap(rawData).order(ByteOrder.LITTLE_ENDIAN)
        
        for (i in normalizedData.indices) {
            // Dividing by 2^31 maps Int.MIN_VALUE to -1.0. Large values lose low bits when
            // converted to Float.
            val sample = buffer.int
            // 32位PCM转换：int / 2147483648.0
            normalizedData[i] = sample / 2147483648f
        }
        return normalizedData
    }
    
    @Throws(IOException::class)
    private fun readFloat32Data(inputStream: InputStream, chunkSize: Int): FloatArray {
        val rawData = readChunkBytes(inputStream, chunkSize)
        
        val normalizedData = FloatArray(rawData.size / 4)
        val buffer = java.nio.ByteBuffer.wrap(rawData).order(ByteOrder.LITTLE_ENDIAN)
        
        // Stored floats are copied as they are. Values outside [-1, 1] are not clamped.
        for (i in normalizedData.indices) {
            // 直接读取，IEEE_FLOAT 已经归一化到 [-1, 1]
            normalizedData[i] = buffer.float
        }
        return normalizedData
    }
    
    @Throws(IOException::class)
    private fun readFloat64Data(inputStream: InputStream, chunkSize: Int): FloatArray {
        val rawData = readChunkBytes(inputStream, chunkSize)
        
        val normalizedData = FloatArray(rawData.size / 8)
        val buffer = java.nio.ByteBuffer.wrap(rawData).order(ByteOrder.LITTLE_ENDIAN)
        
        for (i in normalizedData.indices) {
            // Double 转换为 Float
            val doubleValue = buffer.double
            // Narrowing to Float loses precision and turns out-of-range doubles into infinities.
            normalizedData[i] = doubleValue.toFloat()
        }
        return normalizedData
    }
    
    // ==================== 工具方法 ====================
    
    private fun bytesToIntLittleEndian(bytes: ByteArray): Int {
        // Byte 0 is least significant, so bytes 10 00 00 00 give 16. copyOf pads short arrays with
        // zeros at the high end, which leaves their value unchanged.
        return if (bytes.size >= 4) {
            ((bytes[3].toInt() and 0xFF) shl 24) or
                    ((bytes[2].toInt() and 0xFF) shl 16) or
                    ((bytes[1].toInt() and 0xFF) shl 8) or
                    (bytes[0].toInt() and 0xFF)
        } else {
            // 不足 4 字节时补零后再转换
            bytesToIntLittleEndian(bytes.copyOf(4))
        }
    }
    
    /**
     * Here byte 0 is most significant. copyOf pads at the end, so a short input has zeros appended
     * as low-order bytes: bytes 01 02 become 0x01020000.
     */
    private fun bytesToIntBigEndian(bytes: ByteArray): Int {
        if (bytes.size < 4) {
            // 不足 4 字节时补零后再转换
            return bytesToIntBigEndian(bytes.copyOf(4))
        }
        return ((bytes[0].toInt() and 0xFF) shl 24) or
                ((bytes[1].toInt() and 0xFF) shl 16) or
                ((bytes[2].toInt() and 0xFF) shl 8) or
                (bytes[3].toInt() and 0xFF)
    }
    
    @Throws(IOException::class)
    private fun readExactBytes(inputStream: InputStream, buffer: ByteArray, length: Int) {
        var bytesRead = 0
        while (bytesRead < length) {
            // read may return fewer bytes than asked for, so the loop keeps filling from the
            // current offset until length is reached or the stream ends.
            val read = inputStream.read(buffer, bytesRead, length - bytesRead)
            if (read == -1) {
                throw IOException("读取字节时到达流末尾（需要 $length 字节，仅读取 $bytesRead 字节）")
            }
            bytesRead += read
        }
    }
    
    @Throws(IOException::class)
    private fun readChunkBytes(inputStream: InputStream, length: Int): ByteArray {
        // The chunk size is checked again here, so this reader still rejects a negative length
        // when called on its own.
        if (length < 0) {
            throw IOException("块大小无效：$length")
        }
        // 按实际读到的数据增长缓冲区
        val output = java.io.ByteArrayOutputStream(minOf(length, 64 * 1024))
        // The output starts at no more than 64 KiB and grows only with bytes actually read. A huge
        // declared size therefore fails at end of stream instead of allocating the full amount at
        // once.
        val buffer = ByteArray(8192)
        var bytesRead = 0
        while (bytesRead < length) {
            val read = inputStream.read(buffer, 0, minOf(buffer.size, length - bytesRead))
            if (read == -1) {
                throw IOException("读取字节时到达流末尾（需要 $length 字节，仅读取 $bytesRead 字节）")
            }
            output.write(buffer, 0, read)
            bytesRead += read
        }
        return output.toByteArray()
    }
    
    @Throws(IOException::class)
    private fun skipBytes(inputStream: InputStream, length: Int) {
        var remaining = length.toLong()
        while (remaining > 0) {
            // skip may move fewer bytes than asked for, so the loop repeats. A call that skips
            // nothing is treated as end of stream and raises an error instead of looping.
            val skipped = inputStream.skip(remaining)
            if (skipped == 0L) {
                throw IOException("跳过字节时到达流末尾")
            }
            remaining -= skipped
        }
    }
    
    @Throws(IOException::class)
    private fun checkFileValidity(file: File) {
        if (!file.exists()) {
            throw FileNotFoundException("文件不存在: ${file.absolutePath}")
        }
        if (!file.isFile) {
            throw IOException("路径不是文件: ${file.absolutePath}")
        }
        if (!file.canRead()) {
            throw IOException("文件不可读: ${file.absolutePath}")
        }
        // 44 bytes is the smallest canonical layout: a 12-byte RIFF header, an 8-byte fmt header
        // with a 16-byte body, and an 8-byte data header.
        if (file.length() < 44) {
            throw IOException("文件太小，可能不是有效的 WAV 文件")
        }
    }
    
    // ==================== 附加功能 ====================
    
    fun isWavFile(filePath: String): Boolean {
        // Any failure, such as a missing file, fewer than 12 bytes or a wrong identifier, yields
        // false rather than an exception.
        return try {
            FileInputStream(filePath).use { fis ->
                BufferedInputStream(fis).use { bis ->
                    val header = ByteArray(12)
                    readExactBytes(bis, header, 12)
                    val riffId = String(header.sliceArray(0..3))
                    val waveId = String(header.sliceArray(8..11))
                    riffId == "RIFF" && waveId == "WAVE"
                }
            }
        } catch (e: Exception) {
            false
        }
    }
    
    fun getWavHeaderInfo(filePath: String): WavHeaderInfo? {
        return try {
            // Fields come from fixed offsets that match only the canonical 44-byte layout, with
            // "fmt " first and 16 bytes long. Files with extra chunks or a longer fmt block give
            // wrong values instead of an error.
            FileInputStream(filePath).use { fis ->
                BufferedInputStream(fis).use { bis ->
                    val header = ByteArray(44)
                    readExactBytes(bis, header, 44)
                    
                    // 验证基本标识
                    val riffId = String(header.sliceArray(0..3))
                    val waveId = String(header.sliceArray(8..11))
                    
                    if (riffId != "RIFF" || waveId != "WAVE") {
                        // Because use is inline, this return leaves getWavHeaderInfo directly
                        // while both streams are still closed.
                        return null
                    }
                    
                    // 提取基本信息（小端序）
                    val channels = (header[23].toInt() and 0xFF shl 8) or (header[22].toInt() and 0xFF)
                    // Infix operators in Kotlin apply left to right, so each term masks first and
                    // then shifts. Bytes 44 AC 00 00 at offsets 24 to 27 give 44100.
                    val sampleRate = (header[27].toInt() and 0xFF shl 24) or
                            (header[26].toInt() and 0xFF shl 16) or
                            (header[25].toInt() and 0xFF shl 8) or
                            (header[24].toInt() and 0xFF)
                    
                    // Bits per sample sit at offsets 34 and 35, inside the standard 16-byte fmt
                    // body.
                    val bitDepth = (header[35].toInt() and 0xFF shl 8) or (header[34].toInt() and 0xFF)
                    
                    // 按标准 44 字节头的位置读取数据块大小
                    val dataSize = (header[43].toInt() and 0xFF shl 24) or
                            (header[42].toInt() and 0xFF shl 16) or
                            (header[41].toInt() and 0xFF shl 8) or
                            (header[40].toInt() and 0xFF)
                    
                    // The data size is read without checking that the chunk at offset 36 really is
                    // "data".
                    WavHeaderInfo(channels, sampleRate, bitDepth, dataSize)
                }
            }
        } catch (e: Exception) {
            null
        }
    }
}
