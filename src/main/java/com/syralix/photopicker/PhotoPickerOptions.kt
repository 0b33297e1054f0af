/*
 * Holds the picker's media type, with IMAGE_AND_VIDEO as the default. The default comes either
 * from the data class constructor or from a Java-friendly Builder whose setters return the builder
 * so calls can be chained.
 */
package com.syralix.photopicker

/**
 * 媒体选择配置选项
 */
data class PhotoPickerOptions(
    val mediaType: MediaType = MediaType.IMAGE_AND_VIDEO
) {
    companion object {
        @JvmStatic
        fun builder() = Builder()

        @JvmStatic
        fun default() = PhotoPickerOptions()
    }

    /**
     * Uses the same IMAGE_AND_VIDEO default as the constructor, so build() with no setters equals
     * default().
     */
    class Builder {
        private var mediaType: MediaType = MediaType.IMAGE_AND_VIDEO

        fun mediaType(type: MediaType) = apply { this.mediaType = type }

        /**
         * Each setter overwrites the same field, so the last call wins:
         * builder().imageOnly().videoOnly() builds VIDEO.
         */
        fun imageOnly() = apply { this.mediaType = MediaType.IMAGE }

        fun videoOnly() = apply { this.mediaType = MediaType.VIDEO }

        fun build() = PhotoPickerOptions(mediaType = mediaType)
    }
}
