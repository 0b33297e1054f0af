/*
 * Bundles the progress, success and failure handlers, each defaulting to a no-op.
 */
package com.syralix.application.httpcommon.http.transfer

data class TransferCallbacks<T>(
    val onProgress: (TransferProgress) -> Unit = {},
    val onSuccess: (T) -> Unit = {},
    val onFailure: (TransferError) -> Unit = {}
)
