package com.syralix.photopicker

import android.net.Uri

/**
 * DSL builder for configuring PhotoPicker launcher
 */
class PhotoPickerDsl {
    /**
     * Starts at IMAGE_AND_VIDEO; the last of mediaType, imageOnly or videoOnly called wins.
     */
    internal var mediaType: MediaType = MediaType.IMAGE_AND_VIDEO
    /**
     * Callbacks stay null until set; each setter replaces any earlier value.
     */
    internal var onSingleResult: ((Uri?) -> Unit)? = null
    internal var onMultipleResult: ((List<Uri>) -> Unit)? = null
    
    /**
     * Set media type to pick
     */
    fun mediaType(type: MediaType) {
        this.mediaType = type
    }
    
    /**
     * Set to select images only
     */
    fun imageOnly() {
        this.mediaType = MediaType.IMAGE
    }
    
    /**
     * Set to select videos only
     */
    fun videoOnly() {
        this.mediaType = MediaType.VIDEO
    }
    
    /**
     * Set callback for single media selection
     */
    fun onSingleResult(callback: (Uri?) -> Unit) {
        this.onSingleResult = callback
    }
    
    /**
     * Set callback for multiple media selection
     */
    fun onMultipleResult(callback: (List<Uri>) -> Unit) {
        this.onMultipleResult = callback
    }
    
    /**
     * Only mediaType is carried into the options; the result callbacks are read from this builder
     * separately.
     */
    internal fun buildOptions(): PhotoPickerOptions {
        return PhotoPickerOptions(mediaType = mediaType)
    }
}
