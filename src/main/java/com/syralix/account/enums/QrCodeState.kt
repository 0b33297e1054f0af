/*
 * QR code login states; LOADING is negative, so it never overlaps the 0 to 3 states.
 */
package com.syralix.account.enums

class QrCodeState {
    companion object {
        const val INIT = 0
        const val SCANNED = 1
        const val CONFIRM = 2
        const val INVALID = 3

        const val LOADING = -1
    }
}
