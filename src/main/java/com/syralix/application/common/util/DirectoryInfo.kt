/*
 * Describes a directory's name, path, file count, total byte size and whether it exists, and adds
 * a readable size label.
 */
package com.syralix.application.common.util

data class DirectoryInfo(
    val directoryName: String,
    val path: String,
    val fileCount: Int,
    val totalSize: Long,
    val exists: Boolean
) {
    /**
     * Integer division truncates, so 1536 bytes gives "1 KB" and 3,500,000 bytes gives "3 MB".
     */
    val formattedSize: String
        get() = when {
            totalSize < 1024 -> "${totalSize} B"
            totalSize < 1024 * 1024 -> "${totalSize / 1024} KB"
            else -> "${totalSize / (1024 * 1024)} MB"
        }
}
