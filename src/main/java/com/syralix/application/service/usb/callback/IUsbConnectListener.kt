/*
 * Receives USB attach and detach events; both default to no-ops, and detach may pass null.
 */
package com.syralix.application.service.usb.callback

import com.syralix.application.service.model.SyraLixUsbDeviceInfo

interface IUsbConnectListener {
    fun onAttach(device: SyraLixUsbDeviceInfo) {}

    fun onDetach(device: SyraLixUsbDeviceInfo?) {}

}
