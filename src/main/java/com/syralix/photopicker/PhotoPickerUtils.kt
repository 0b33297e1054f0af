/*
 * Reads URI metadata (type, name, size) and persistable grants through the Context's
 * ContentResolver. content-scheme URIs are queried from the resolver, while other schemes fall
 * back to the URI's path or extension. getMediaInfo combines the separate lookups into one
 * MediaInfo, and getMediaInfos does the same for a list.
 */
package com.syralix.photopicker

import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap

/**
 * 媒体选择工具类
 */
object PhotoPickerUtils {

    /**
     * 获取 URI 的持久化权限
     */
    fun takePersistableUriPermission(context: Context, uri: Uri) {
        try {
            // Takes the read grant first, then the write grant, so a read-only item keeps read access.
            context.contentResolver.takePersistableUriPermission(
                uri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
            context.contentResolver.takePersistableUriPermission(
                uri,
                Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            )
        } catch (e: Exception) {
            // Any exception from either grant is printed and swallowed, so the caller gets no
            // signal. If only the write grant fails, the read grant already taken stays.
            e.printStackTrace()
        }
    }

    /**
     * 获取 URI 的 MIME 类型
     */
    fun getMimeType(context: Context, uri: Uri): String? {
        return if (ContentResolver.SCHEME_CONTENT == uri.scheme) {
            context.contentResolver.getType(uri)
        } else {
            val fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString())
            MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                fileExtension.lowercase()
            )
        }
    }

    /**
     * 判断是否为图片
     */
    fun isImage(context: Context, uri: Uri): Boolean {
        val mimeType = getMimeType(context, uri)
        // A null type makes this false, as it does in isVideo.
        return mimeType?.startsWith("image/") == true
    }

    /**
     * 判断是否为视频
     */
    fun isVideo(context: Context, uri: Uri): Boolean {
        val mimeType = getMimeType(context, uri)
        return mimeType?.startsWith("video/") == true
    }

    /**
     * 获取文件名
     */
    fun getDisplayName(context: Context, uri: Uri): String? {
        var displayName: String? = null
        if (ContentResolver.SCHEME_CONTENT == uri.scheme) {
            context.contentResolver.query(
                uri,
                arrayOf(OpenableColumns.DISPLAY_NAME),
                null,
                null,
                null
            )?.use { cursor ->
                if (cursor.moveToFirst()) {
                    val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    if (nameIndex >= 0) {
                        displayName = cursor.getString(nameIndex)
                    }
                }
            }
        }
        // Fallback when there is no content row or the name is null. The path "/storage/x/pic.png"
        // cuts at its last '/' to give "pic.png". A path with no '/' is returned whole, and a null
        // path stays null because the safe call skips substring.
        if (displayName == null) {
            displayName = uri.path
            val cut = displayName?.lastIndexOf('/')
            if (cut != -1) {
                displayName = displayName?.substring(cut!! + 1)
            }
        }
        return displayName
    }

    /**
     * 获取文件大小
     */
    fun getFileSize(context: Context, uri: Uri): Long {
        // Stays 0 for non-content URIs, or when there is no row or no SIZE column, so 0 does not
        // tell an empty file from an unknown size.
        var fileSize: Long = 0
        if (ContentResolver.SCHEME_CONTENT == uri.scheme) {
            context.contentResolver.query(
                uri,
                arrayOf(OpenableColumns.SIZE),
                null,
                null,
                null
            )?.use { cursor ->
                if (cursor.moveToFirst()) {
                    val sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE)
                    if (sizeIndex >= 0) {
                        fileSize = cursor.getLong(sizeIndex)
                    }
                }
            }
        }
        return fileSize
    }

    /**
     * 创建 MediaInfo 对象
     */
    fun getMediaInfo(context: Context, uri: Uri): MediaInfo {
        // Each field is a separate lookup. The MIME type is resolved three times, once directly
        // and once each inside isImage and isVideo.
        return MediaInfo(
            uri = uri,
            displayName = getDisplayName(context, uri),
            mimeType = getMimeType(context, uri),
            size = getFileSize(context, uri),
            isImage = isImage(context, uri),
            isVideo = isVideo(context, uri)
        )
    }

    /**
     * 批量获取 MediaInfo
     */
    fun getMediaInfos(context: Context, uris: List<Uri>): List<MediaInfo> {
        // Keeps input order with one MediaInfo per URI; an empty list gives an empty list.
        return uris.map { uri -> getMediaInfo(context, uri) }
    }

    /**
     * 检查是否支持 Photo Picker
     */
    fun isPhotoPickerAvailable(context: Context): Boolean {
        // Android 13+ 原生支持
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return true
        }
        // API 30 and above returns true here as well, so the result is true for every SDK_INT ≥
        // 30.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return true
        }
        // Reached only below API 30.
        return false
    }
}
