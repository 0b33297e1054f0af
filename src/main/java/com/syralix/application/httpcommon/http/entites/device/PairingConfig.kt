/*
 * Holds a firmware version and seven serials (mic, tx and ep pairs plus one remote), all required
 * non-null strings.
 */
package com.syralix.application.httpcommon.http.entites.device

data class PairingConfig(val firmwareVersion: String,
                         val mic1SN: String,
                         val mic2SN: String,
                         val tx1SN: String,
                         val tx2SN: String,
                         val remoteSN: String,
                         val ep1SN: String,
                         val ep2SN: String
) {
}
