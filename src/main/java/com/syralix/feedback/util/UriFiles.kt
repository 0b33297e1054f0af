package com.syralix.feedback.util

import android.net.Uri
import android.provider.OpenableColumns
import com.blankj.utilcode.util.Utils
import java.io.File
import java.io.InputStream

/**
 * Display name of a picked file: the provider's DISPLAY_NAME for content Uris, else the last path
 * segment.
 */
fun getName(uri: Uri): String {
    if (uri.scheme == "content") {
        Utils.getApp().contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
            ?.use { cursor ->
                if (cursor.moveToFirst()) {
                    val index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    if (index >= 0) cursor.getString(index)?.let { return it }
                }
            }
    }
    return uri.lastPathSegment?.substringAfterLast(File.separatorChar) ?: uri.toString()
}

val Uri.name: String
    @JvmName("displayName")
    get() = getName(this)

/**
 * MIME type from the content resolver, or from the file extension for file Uris; null when unknown.
 */
fun getMimeType(uri: Uri): String? {
    Utils.getApp().contentResolver.getType(uri)?.let { return it }
    val extension = android.webkit.MimeTypeMap.getFileExtensionFromUrl(uri.toString())
    return android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.lowercase())
}

fun getInputStream(uri: Uri): InputStream? =
    Utils.getApp().contentResolver.openInputStream(uri)
