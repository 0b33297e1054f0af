/*
 * Wraps a request body so that each chunk written to the network sink reports cumulative progress
 * to the callback, while content type and length come from the wrapped body.
 */
package com.syralix.application.httpcommon.http.transfer

import okhttp3.MediaType
import okhttp3.RequestBody
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.buffer

class TransferProgressRequestBody(
        private val delegate: RequestBody,
        private val onProgress: (TransferProgress) -> Unit
) : RequestBody() {
    override fun contentType(): MediaType? = delegate.contentType()

    override fun contentLength(): Long = delegate.contentLength()

    override fun writeTo(sink: BufferedSink) {
        // OkHttp uses -1 for an unknown length, which makes the reported percent 0.
        val total = contentLength()
        // The count starts at zero on every writeTo call, so a repeated write counts again from
        // zero.
        var mTransferredBytes = 0L

        val forwardingSink =
                object : ForwardingSink(sink) {
                    override fun write(source: Buffer, byteCount: Long) {
                        super.write(source, byteCount)
                        // Bytes are counted only after the write returns, so a write that throws
                        // reports no progress.
                        mTransferredBytes += byteCount
                        onProgress(TransferProgress(mTransferredBytes, total))
                    }
                }

        val bufferedSink = forwardingSink.buffer()
        delegate.writeTo(bufferedSink)
        // Flushing pushes the last buffered bytes through the forwarding sink, so the final
        // progress call fires.
        bufferedSink.flush()
    }
}
