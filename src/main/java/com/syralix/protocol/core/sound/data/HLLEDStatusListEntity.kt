/*
 * Holds a list of LED states that stays empty until it is assigned.
 */
package com.syralix.protocol.core.sound.data

class HLLEDStatusListEntity {
    var ledStatusList :List<HLLEDStatusEntity> = emptyList()
}
