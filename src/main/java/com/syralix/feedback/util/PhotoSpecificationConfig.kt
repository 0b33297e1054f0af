/*
 * Holds shared settings for picking images and videos: paging sizes, size caps, allowed MIME lists
 * built from MediaFileInfo, and helpers that sort a MIME string into image, video or unknown by
 * its prefix. IS_PAGE_STRATEGY and IS_GIF are mutable globals, so a change made anywhere is seen
 * by every reader.
 */
package com.syralix.feedback.util

/**
 * 图片、视频获取参数
 */
class PhotoSpecificationConfig {
    companion object {
        /**
         * 获取全部资源
         */
        const val ALL: Long = -1

        /**
         * 是否分批加载策略
         */
        var IS_PAGE_STRATEGY: Boolean = true

        /**
         * 默认宫格大小
         */
        const val DEFAULT_SPAN_COUNT: Int = 4

        /**
         * 排序
         */
        const val SORT_ORDER = ""

        /**
         * 1M大小
         */
        private const val MB_SIZE: Int = 1024 * 1024

        /**
         * 图片最大大小
         */
        const val MAX_COMMON_IMAGE_SIZE: Int = 10 * MB_SIZE

        /**
         * 视频最大大小 500M
         */
        const val MAX_COMMON_VIDEO_SIZE: Int = 500 * MB_SIZE

        /**
         * 分块每页数据
         */
        const val MAX_PAGE_SIZE = 60

        /**
         * 最少分块加载数字
         */
        const val MIN_PAGE_SIZE = 10

        /**
         * 最大加载图片
         */
        const val MAX_LOAD_IMAGE_NUM = 5

        /**
         * 是否允许选择Gif
         */
        var IS_GIF = true

        /**
         * 视频类型
         */
        val commonVideoTypeList = listOf(
            MediaFileInfo.MP4.type,
            MediaFileInfo.GP3.type,
            MediaFileInfo.MOV.type
        )

        /**
         * 图片类型
         */
        val commonImageTypeList = listOf(
            MediaFileInfo.JPG.type,
            MediaFileInfo.JPEG.type,
            MediaFileInfo.PNG.type,
            MediaFileInfo.BMP.type,
            MediaFileInfo.X_MS_BMP.type
        )

        /**
         * 获取媒体基本类型
         */
        fun getMediaBaseType(type: String): MediaFileInfo {
            // Image is tested before video; a string matching neither, such as "application/pdf",
            // gives UNKNOWN.
            return when {
                isImage(type) -> MediaFileInfo.IMAGE
                isVideo(type) -> MediaFileInfo.VIDEO
                else -> MediaFileInfo.UNKNOWN
            }
        }

        /**
         * 是否为图片
         */
        fun isImage(type: String): Boolean {
            // Matching is a case-sensitive "image/" prefix check, so "image/gif" counts as an
            // image even though commonImageTypeList leaves gif out, and "IMAGE/PNG" does not.
            return type.startsWith(MediaFileInfo.IMAGE.type)
        }

        /**
         * 是否为视频
         */
        fun isVideo(type: String): Boolean {
            // Same prefix check with "video/", so "video/webm" passes although commonVideoTypeList
            // does not list it.
            return type.startsWith(MediaFileInfo.VIDEO.type)
        }
    }
}
