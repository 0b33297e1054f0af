/*
 * Resolves one app root folder and builds named subfolders under it, creating each folder on
 * demand. On API 29+ the root sits in the app-specific external files folder, below that in shared
 * external storage, and in internal filesDir when external storage is unavailable. Nearly every
 * method goes through getDirectory, which calls getAppRootDirectory, so each call re-resolves the
 * root and may run mkdirs, since nothing is cached. Other methods name files, list, clear, size
 * and summarise subfolders, while the public Downloads folder is handled apart from the root.
 */
package com.syralix.application.common.util

import android.content.Context
import android.os.Build
import android.os.Environment
import com.syralix.util.LogUtil
import java.io.File

/**
 * 外部文件管理器
 *
 * 提供对外文件夹的管理功能，包括目录创建、文件管理等
 */
object ExternalFileManager {

    private const val TAG = "ExternalFileManager"

    // 预定义的目录名称
    object Directories {
        const val SOUND_EFFECTS = "SoundEffects"
        const val LOGS = "Logs"
        const val DOWNLOADS = "Downloads"
        const val TEMP = "Temp"
        const val BACKUP = "Backup"
        const val CONFIG = "Config"
    }

    // 预定义的文件类型扩展名
    object FileTypes {
        const val AUDIO_MP3 = ".mp3"
        const val AUDIO_WAV = ".wav"
        const val LOG_FILE = ".log"
        const val CONFIG_FILE = ".json"
        const val BACKUP_FILE = ".bak"
        const val TEMP_FILE = ".tmp"
    }

    // 根目录名称
    private const val ROOT_DIR_NAME = "LarkC1"

    /**
     * 获取应用根目录
     *
     * - Android 10+: 使用 Android/data/包名/files/LarkC1/
     * - Android < 10: 使用外部存储/LarkC1/
     */
    fun getAppRootDirectory(context: Context): File {
        // Q is API 29; getExternalFilesDir(null) returns null when shared storage is not
        // available, which is why that branch checks for null.
        val rootDir = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Android 10+ 使用应用专属外部存储目录
            val appExternalFilesDir = context.getExternalFilesDir(null)
            if (appExternalFilesDir != null) {
                File(appExternalFilesDir, ROOT_DIR_NAME)
            } else {
                // 如果外部存储不可用，降级到内部存储
                File(context.filesDir, ROOT_DIR_NAME)
            }
        } else {
            // Android < 10 使用传统外部存储目录
            if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
                File(Environment.getExternalStorageDirectory(), ROOT_DIR_NAME)
            } else {
                // 如果外部存储不可用，降级到内部存储
                File(context.filesDir, ROOT_DIR_NAME)
            }
        }

        // 确保目录存在
        if (!rootDir.exists()) {
            // A failed mkdirs is only logged and the uncreated path is still returned, so callers
            // cannot assume the folder exists.
            val created = rootDir.mkdirs()
            if (!created) {
                LogUtil.e(TAG) { "创建根目录失败: ${rootDir.absolutePath}" }
                return rootDir
            }
        }

        LogUtil.d(TAG) { "使用目录: ${rootDir.absolutePath}" }
        return rootDir
    }

    /**
     * 获取指定的子目录
     */
    fun getDirectory(context: Context, directoryName: String): File {
        val rootDir = getAppRootDirectory(context)
        // directoryName is joined as a relative path, so a name such as "A/B" makes mkdirs create
        // both levels.
        val targetDir = File(rootDir, directoryName)

        // 确保目录存在
        if (!targetDir.exists()) {
            // As with the root, failure here is logged and the path is returned anyway.
            val created = targetDir.mkdirs()
            if (!created) {
                LogUtil.e(TAG) { "创建子目录失败: ${targetDir.absolutePath}" }
                return targetDir
            }
        }

        LogUtil.d(TAG) { "子目录: ${targetDir.absolutePath}" }
        return targetDir
    }

    /**
     * 获取音效文件目录
     */
    fun getSoundEffectsDirectory(context: Context): File {
        return getDirectory(context, Directories.SOUND_EFFECTS)
    }

    /**
     * 获取公共下载目录
     */
    fun getPublicDownloadsDirectory(context: Context): File? {
        val downloadsDir = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Android 10+ 使用公共下载目录
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        } else {
            // Android < 10 使用传统公共下载目录
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        }

        // 确保目录存在
        if (!downloadsDir.exists()) {
            // Creation failure is only logged; the folder path is returned whether or not it
            // exists.
            val created = downloadsDir.mkdirs()
            if (!created) {
                LogUtil.e(TAG) { "创建公共下载目录失败: ${downloadsDir.absolutePath}" }
            }
        }

        return downloadsDir
    }

    /**
     * 获取日志目录
     */
    fun getLogsDirectory(context: Context): File {
        return getDirectory(context, Directories.LOGS)
    }

    /**
     * 获取下载目录
     */
    fun getDownloadsDirectory(context: Context): File {
        return getDirectory(context, Directories.DOWNLOADS)
    }

    /**
     * 获取临时目录
     */
    fun getTempDirectory(context: Context): File {
        return getDirectory(context, Directories.TEMP)
    }

    /**
     * 在指定目录创建文件
     */
    fun createFileInDirectory(
        context: Context,
        directoryName: String,
        fileName: String,
        fileType: String = ""
    ): File {
        val directory = getDirectory(context, directoryName)
        // The extension is appended only when missing, case-sensitively: "click" with ".mp3" gives
        // "click.mp3", "click.mp3" stays as is, "click.MP3" becomes "click.MP3.mp3", and an empty
        // fileType leaves the name unchanged.
        val fullFileName = if (fileType.isNotEmpty() && !fileName.endsWith(fileType)) {
            "$fileName$fileType"
        } else {
            fileName
        }
        return File(directory, fullFileName)
    }

    /**
     * 创建音效文件
     */
    fun createSoundEffectFile(
        context: Context,
        fileName: String,
        fileType: String = FileTypes.AUDIO_MP3
    ): File {
        // No file is created on disk; only the File path is built, with ".mp3" as the default
        // extension.
        return createFileInDirectory(context, Directories.SOUND_EFFECTS, fileName, fileType)
    }

    /**
     * 创建下载目录文件（使用公共下载目录）
     */
    fun createPublicDownloadFile(
        context: Context,
        fileName: String,
        fileType: String = FileTypes.AUDIO_MP3
    ): File? {
        val downloadsDir = getPublicDownloadsDirectory(context)
        return if (downloadsDir != null) {
            // Same suffix rule as createFileInDirectory, applied in the public Downloads folder
            // instead of the app root.
            val fullFileName = if (fileType.isNotEmpty() && !fileName.endsWith(fileType)) {
                "$fileName$fileType"
            } else {
                fileName
            }
            File(downloadsDir, fullFileName)
        } else {
            null
        }
    }

    /**
     * 获取目录中的所有文件
     */
    fun getFilesInDirectory(context: Context, directoryName: String): List<File> {
        val directory = getDirectory(context, directoryName)
        // The exists check matters because getDirectory can return a folder it failed to create;
        // listFiles gives null on an I/O error, which maps to an empty list, and subfolders are
        // included as entries.
        return if (directory.exists() && directory.isDirectory) {
            directory.listFiles()?.toList() ?: emptyList()
        } else {
            emptyList()
        }
    }

    /**
     * 获取音效文件夹中的所有音效文件
     */
    fun getSoundEffectFiles(context: Context): List<File> {
        // Keeps only regular files ending in ".mp3" or ".wav"; the match is case-sensitive, so
        // "beep.WAV" is left out.
        return getFilesInDirectory(context, Directories.SOUND_EFFECTS)
            .filter { it.isFile && (it.name.endsWith(FileTypes.AUDIO_MP3) || it.name.endsWith(FileTypes.AUDIO_WAV)) }
    }

    /**
     * 删除文件
     */
    fun deleteFile(file: File): Boolean {
        return try {
            if (file.exists()) {
                // A missing file counts as deleted and returns true; otherwise File.delete's own
                // result is returned.
                file.delete()
            } else {
                true
            }
        } catch (e: SecurityException) {
            LogUtil.e(TAG) { "删除文件失败 - 权限不足: ${file.absolutePath}" }
            false
        }
    }

    /**
     * 清空目录
     */
    fun clearDirectory(context: Context, directoryName: String): Boolean {
        return try {
            val directory = getDirectory(context, directoryName)
            if (directory.exists() && directory.isDirectory) {
                // Only direct children are deleted, and their results are ignored; File.delete
                // fails on a non-empty subfolder, so true means the folder existed, not that it is
                // now empty.
                directory.listFiles()?.forEach { file ->
                    file.delete()
                }
                true
            } else {
                // False when the folder is missing or is not a directory.
                false
            }
        } catch (e: Exception) {
            LogUtil.e(TAG) { "清空目录失败: $directoryName, ${e.message}" }
            false
        }
    }

    /**
     * 清空临时目录
     */
    fun clearTempDirectory(context: Context): Boolean {
        return clearDirectory(context, Directories.TEMP)
    }

    /**
     * 获取文件大小（根据大小选择合适的单位）
     */
    fun getFormattedFileSize(file: File): String {
        if (!file.exists()) return "0 B"

        val size = file.length()
        return when {
            // Integer division truncates: 1023 bytes gives "1023 B", 1536 gives "1 KB", and
            // 5,500,000 gives "5 MB".
            size < 1024 -> "$size B"
            size < 1024 * 1024 -> "${size / 1024} KB"
            else -> "${size / (1024 * 1024)} MB"
        }
    }

    /**
     * 检查存储空间是否充足
     */
    fun hasEnoughStorageSpace(context: Context, requiredSize: Long): Boolean {
        val rootDir = getAppRootDirectory(context)
        // Compares against total free bytes of the root's partition, not usableSpace; the strict
        // comparison means a request equal to the free space returns false, and a path that does
        // not exist reports 0 free bytes.
        return rootDir.freeSpace > requiredSize
    }

    /**
     * 获取目录信息
     */
    fun getDirectoryInfo(context: Context, directoryName: String): DirectoryInfo {
        val directory = getDirectory(context, directoryName)
        // This call resolves the folder a second time; totalSize sums length() of direct entries
        // only, with no recursion into subfolders.
        val files = getFilesInDirectory(context, directoryName)
        val totalSize = files.sumOf { it.length() }
        val fileCount = files.size

        return DirectoryInfo(
            directoryName = directoryName,
            path = directory.absolutePath,
            fileCount = fileCount,
            totalSize = totalSize,
            exists = directory.exists()
        )
    }

    /**
     * 获取所有目录信息
     */
    fun getAllDirectoriesInfo(context: Context): Map<String, DirectoryInfo> {
        // Each entry runs getDirectory, so building this map also tries to create all six
        // subfolders.
        return mapOf(
            Directories.SOUND_EFFECTS to getDirectoryInfo(context, Directories.SOUND_EFFECTS),
            Directories.LOGS to getDirectoryInfo(context, Directories.LOGS),
            Directories.DOWNLOADS to getDirectoryInfo(context, Directories.DOWNLOADS),
            Directories.TEMP to getDirectoryInfo(context, Directories.TEMP),
            Directories.BACKUP to getDirectoryInfo(context, Directories.BACKUP),
            Directories.CONFIG to getDirectoryInfo(context, Directories.CONFIG)
        )
    }

    /**
     * 获取存储空间信息
     */
    fun getStorageInfo(context: Context): StorageInfo {
        val rootDir = getAppRootDirectory(context)
        return StorageInfo(
            rootPath = rootDir.absolutePath,
            isExternalStorage = rootDir.absolutePath.contains("Android/data"),
            androidVersion = Build.VERSION.SDK_INT,
            totalSpace = rootDir.totalSpace,
            freeSpace = rootDir.freeSpace,
            usableSpace = rootDir.usableSpace
        )
    }
}

/**
 * 存储信息数据类
 */
data class StorageInfo(
    val rootPath: String,           // 根目录路径
    val isExternalStorage: Boolean, // 是否使用外部存储
    val androidVersion: Int,        // Android版本
    val totalSpace: Long,           // 总空间
    val freeSpace: Long,            // 可用空间
    val usableSpace: Long           // 可用空间（考虑文件系统限制）
)
