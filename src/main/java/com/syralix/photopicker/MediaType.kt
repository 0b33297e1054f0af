package com.syralix.photopicker

/**
 * Media type selection for photo picker
 */
enum class MediaType {
    /** Only images */
    IMAGE,
    
    /** Only videos */
    VIDEO,
    
    /** Images and videos */
    IMAGE_AND_VIDEO
}
