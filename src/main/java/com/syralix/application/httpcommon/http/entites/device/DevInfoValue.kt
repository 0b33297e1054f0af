/*
 * Holds a device's pairing settings as a list of PairingConfig entries.
 */
package com.syralix.application.httpcommon.http.entites.device

data class DevInfoValue(
    val pairingConfig: List<PairingConfig>
)
