/*
 * Sends an open-and-close music style code to the device through the view model's messenger.
 */
package com.syralix.larkc1.c6201.ui.home.preset.viewmodel

class ApplyDispatcherOpenAndCloseStyle(private val viewModel: RecommendedPresetViewModel) {
    suspend operator fun invoke(style: Int) {
        viewModel.obtainMessenger().setOpenAndCloseMusicStyle(style)
    }
}
