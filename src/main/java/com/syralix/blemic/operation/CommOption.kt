/*
 * Two init options: BleInit holds a MomaDevice, while UsbInit is a single shared object carrying
 * nothing.
 */
package com.syralix.blemic.operation

import unnamed.MomaDevice

interface CommOption {

    class BleInit(val device: MomaDevice) : CommOption

    object UsbInit : CommOption

}
