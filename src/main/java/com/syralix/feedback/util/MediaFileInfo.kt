/*
 * Lists MIME types with upload size caps in bytes; IMAGE and VIDEO hold bare prefixes used to
 * match a whole family.
 */
package com.syralix.feedback.util

/**
 * 媒体文件信息
 *
 * @param type 文件类型
 * @param size 最大允许上传大小
 */
enum class MediaFileInfo(val type: String, val size: Int) {
    IMAGE("image/", 10 * 1024 * 1024),

    JPG("image/jpg", 10 * 1024 * 1024),
    JPEG("image/jpeg", 10 * 1024 * 1024),
    PNG("image/png", 10 * 1024 * 1024),
    BMP("image/bmp", 10 * 1024 * 1024),
    X_MS_BMP("image/x-ms-bmp", 10 * 1024 * 1024),

    GIF("image/gif", 10 * 1024 * 1024),

    VIDEO("video/", 10 * 1024 * 1024),
    /**
     * Specific video types allow 500 MiB (524288000 bytes), while VIDEO itself allows 10 MiB like
     * the image entries.
     */
    MP4("video/mp4", 500 * 1024 * 1024),
    GP3("video/3gp", 500 * 1024 * 1024),
    MOV("video/mov", 500 * 1024 * 1024),

    /**
     * UNKNOWN stores -1 rather than a byte count.
     */
    UNKNOWN("unknown", -1)
}
