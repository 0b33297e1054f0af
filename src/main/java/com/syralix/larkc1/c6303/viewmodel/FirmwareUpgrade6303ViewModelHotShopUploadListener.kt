/*
 * Passes each byte packet it is handed to the view model's hot-shop firmware packet sender.
 */
package com.syralix.larkc1.c6303.viewmodel

private class FirmwareUpgrade6303ViewModelHotShopUploadListener(
    private val viewModel: FirmwareUpgrade6303ViewModel,
) : (ByteArray) -> Unit {
    override fun invoke(data: ByteArray) {
        viewModel.sendHotShopFirmwareTranPkt(data)
    }
}
