package com.syralix.photopicker

import android.net.Uri

/**
 * Callback interface for single media selection result
 */
fun interface OnSingleMediaPickedListener {
    /**
     * Called when a single media item is selected
     * @param uri The content URI of the selected media file, null when the picker was cancelled
     */
    fun onPicked(uri: Uri?)
}
