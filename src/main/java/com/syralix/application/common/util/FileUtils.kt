package com.syralix.application.common.util

import java.io.File
import java.io.IOException
import java.io.RandomAccessFile

/**
 * App storage paths and file helpers for downloads and firmware packets. Utils.init must have run.
 */
object FileUtils {

    /** Bytes of one firmware packet sent to the device. */
    private const val PACKET_SIZE = 63

    /** The app's external files folder, or the internal one when there is no external storage. */
    @JvmStatic
    fun getRootPath(): String = getExternalRootPathOrNull() ?: getInternalRootPathOrNull().orEmpty()

    @JvmStatic
    fun getExternalRootPath(): String = getRootPath()

    @JvmStatic
    fun getExternalRootPathOrNull(): String? = Utils.getContext().getExternalFilesDir(null)?.absolutePath

    @JvmStatic
    fun getInternalRootPathOrNull(): String? = Utils.getContext().filesDir?.absolutePath

    @JvmStatic
    fun isFileExists(path: String?): Boolean = !path.isNullOrEmpty() && File(path).exists()

    @JvmStatic
    fun getFileByPath(path: String?): File? = if (path.isNullOrBlank()) null else File(path)

    @JvmStatic
    fun getFileLength(path: String?): Long = getFileByPath(path)?.takeIf { it.isFile }?.length() ?: -1L

    /** The last path segment: "a/b/fw.bin" gives "fw.bin". */
    @JvmStatic
    fun getFileName(path: String?): String = path.orEmpty().substringAfterLast('/').substringAfterLast(File.separatorChar)

    /** The text after the last dot of the file name, "" when there is none; null for a null name. */
    @JvmStatic
    fun getFileExtension(path: String?): String? {
        path ?: return null
        val name = getFileName(path)
        val dot = name.lastIndexOf('.')
        return if (dot < 0) "" else name.substring(dot + 1)
    }

    /** Creates the folder when missing; true when it exists and can be written. */
    @JvmStatic
    fun ensureDirWritable(path: String): Boolean {
        val dir = File(path)
        if (!dir.exists() && !dir.mkdirs()) return false
        return dir.isDirectory && dir.canWrite()
    }

    /** Packet index (0-based) of the file: at most PACKET_SIZE bytes, fewer for the last one. */
    @JvmStatic
    @Throws(IOException::class)
    fun getDataWithIndex(file: RandomAccessFile?, index: Int): ByteArray? {
        file ?: return null
        val start = index.toLong() * PACKET_SIZE
        if (start >= file.length()) return null
        val buffer = ByteArray(minOf(PACKET_SIZE.toLong(), file.length() - start).toInt())
        file.seek(start)
        file.readFully(buffer)
        return buffer
    }

    /** Packet index (0-based) of the data: at most PACKET_SIZE bytes, fewer for the last one. */
    @JvmStatic
    fun getDataWithIndex(data: ByteArray, index: Int): ByteArray? {
        val start = index * PACKET_SIZE
        if (index < 0 || start >= data.size) return null
        return data.copyOfRange(start, minOf(start + PACKET_SIZE, data.size))
    }
}
