/*
 * Pairs bytes sent with the expected total and derives a whole-number percentage.
 */
package com.syralix.application.httpcommon.http.transfer

data class TransferProgress(
        val bytesTransferred: Long,
        val totalBytes: Long
) {
    /**
     * Integer division truncates, so 150 of 400 gives 37; a total of zero or less gives 0.
     */
    val percent: Int =
            if (totalBytes > 0L) {
                ((bytesTransferred * 100) / totalBytes).toInt().coerceIn(0, 100)
            } else {
                0
            }
}
