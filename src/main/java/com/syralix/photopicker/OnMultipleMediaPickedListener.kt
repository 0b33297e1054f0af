package com.syralix.photopicker

import android.net.Uri

/**
 * Callback interface for multiple media selection result
 */
fun interface OnMultipleMediaPickedListener {
    /**
     * Called when multiple media items are selected
     * @param uris List of content URIs pointing to the selected media files
     */
    fun onPicked(uris: List<Uri>)
}
