/*
 * Single entry point for uploads and downloads, delegating both to one lazily created repository
 * shared by every call.
 */
package com.syralix.application.httpcommon.http.transfer

object HttpFileTransfer {
    private val repository by lazy { HttpTransferRepository() }

    suspend fun upload(
        request: TransferUploadRequest,
        callbacks: TransferCallbacks<TransferUploadResponse> = TransferCallbacks()
    ) = repository.upload(request, callbacks)

    suspend fun download(
        request: TransferDownloadRequest,
        callbacks: TransferCallbacks<TransferDownloadResponse> = TransferCallbacks()
    ) = repository.download(request, callbacks)
}
