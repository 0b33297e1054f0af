/*
 * Holds either a success carrying data or a failure carrying a TransferError.
 */
package com.syralix.application.httpcommon.http.transfer

sealed class TransferResult<out T> {
    data class Success<T>(val data: T) : TransferResult<T>()

    data class Failure(val error: TransferError) : TransferResult<Nothing>()
}
