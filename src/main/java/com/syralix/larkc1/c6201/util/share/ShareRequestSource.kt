/*
 * Identifies which of three entry paths produced a ShareRequest.
 */
package com.syralix.larkc1.c6201.util.share

enum class ShareRequestSource {
    DEEP_LINK,
    CLIPBOARD,
    NEW_INTENT
}
