/*
 * Event value pairing a device type code with its MomaDevice.
 */
package com.syralix.application.device.add.event

import unnamed.MomaDevice

data class DeviceEvent(val deviceType: Int, val momaDevice: MomaDevice)
