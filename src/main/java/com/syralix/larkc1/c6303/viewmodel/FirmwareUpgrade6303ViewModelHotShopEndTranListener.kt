/*
 * Wraps the view model's hot-shop end-transfer interval start as a no-argument callback.
 */
package com.syralix.larkc1.c6303.viewmodel

private class FirmwareUpgrade6303ViewModelHotShopEndTranListener(
    private val viewModel: FirmwareUpgrade6303ViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.startHotShopEndTranInterval()
    }
}
