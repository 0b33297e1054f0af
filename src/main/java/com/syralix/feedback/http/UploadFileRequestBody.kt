/*
 * Streams the content behind a Uri as an OkHttp body typed by getMimeType; contentLength isn't
 * overridden, so the length stays unknown.
 */
package com.syralix.feedback.http

import android.net.Uri

import com.syralix.feedback.util.getInputStream
import com.syralix.feedback.util.getMimeType

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

import okio.BufferedSink
import okio.source

class UploadFileRequestBody(
    private val uploadFile: Uri
) : RequestBody() {

    override fun contentType(): MediaType? {
        return getMimeType(uploadFile)?.toMediaTypeOrNull()
    }

    override fun writeTo(sink: BufferedSink) {
        // A null stream sends an empty body; use closes the stream after copying.
        getInputStream(uploadFile)?.use { sink.writeAll(it.source()) }
    }
}
