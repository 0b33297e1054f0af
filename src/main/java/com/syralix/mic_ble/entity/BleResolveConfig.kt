/*
 * Presets the parent ResolveConfig with DeviceIdentify.IDENTIFIER_PHONE_RX.
 */
package com.syralix.mic_ble.entity

import com.syralix.protocol.core.sound.entity.ResolveConfig
import com.syralix.protocol.core.sound.transfer.DeviceIdentify

class BleResolveConfig : ResolveConfig(DeviceIdentify.IDENTIFIER_PHONE_RX)
