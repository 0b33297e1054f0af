/*
 * Immutable record of one incoming share, stamped with its creation time by default.
 */
package com.syralix.larkc1.c6201.util.share

data class ShareRequest(
    val source: ShareRequestSource,
    val code: String,
    val normalizedShareUrl: String,
    val styleName: String = "",
    val timestamp: Long = System.currentTimeMillis()
)
