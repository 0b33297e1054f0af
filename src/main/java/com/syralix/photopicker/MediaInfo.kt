/*
 * Holds a picked item's URI, name, MIME type, byte size and image/video flags, and formats the
 * size in 1024-based units.
 */
package com.syralix.photopicker

import android.net.Uri

/**
 * Detailed information about a selected media item
 */
data class MediaInfo(
    val uri: Uri,
    val displayName: String?,
    val mimeType: String?,
    val size: Long,
    val isImage: Boolean,
    val isVideo: Boolean
) {
    /**
     * Get formatted file size
     */
    fun getFormattedSize(): String {
        return when {
            size < 1024 -> "$size B"
            // Integer division truncates, so 1536 bytes shows as "1 KB".
            size < 1024 * 1024 -> "${size / 1024} KB"
            // From 1 MiB up, floating division keeps two decimals, so 1572864 bytes gives "1.50
            // MB".
            size < 1024 * 1024 * 1024 -> String.format("%.2f MB", size / (1024.0 * 1024.0))
            else -> String.format("%.2f GB", size / (1024.0 * 1024.0 * 1024.0))
        }
    }
}
