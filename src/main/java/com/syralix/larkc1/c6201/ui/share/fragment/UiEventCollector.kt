/*
 * Turns one-shot UI events from the share-receive view model into fragment actions: hiding the
 * loading dialog, showing short toasts and dismissing the fragment. A UiEventCollector holds one
 * fragment, and emit maps each UiEvent type to calls on it, on the coroutine that collects the
 * flow.
 */
package com.syralix.larkc1.c6201.ui.share.fragment

import com.syralix.application.common.util.AcToastUtils
import com.syralix.larkc1.c6201.ui.share.viewmodel.MusicStyleShareReceiveViewModel.UiEvent
import com.syralix.larkc1.shared_resource.R

import kotlinx.coroutines.flow.FlowCollector

internal class UiEventCollector(private val fragment: MusicStyleShareReceiveFragment) : FlowCollector<UiEvent> {
    override suspend fun emit(value: UiEvent) {
        when (value) {
            // 显示一个Toast作为提示
            is UiEvent.ShowToast -> {
                fragment.hideLoadingDialog()
                AcToastUtils.showShortToast(value.message)
            }

            // 预设保存失败Toast
            is UiEvent.PresetSaveFailed -> {
                // Unlike the other branches, this one calls no hideLoadingDialog or dismiss here;
                // it only forwards the message to the fragment.
                fragment.showPresetSaveFailedToast(value.message)
            }

            // 仅保存分享成功
            UiEvent.PresetOnlySaveSucceeded -> {
                // Each success branch runs hide dialog, then toast, then dismiss, so the string
                // resource is read while the fragment is still attached.
                fragment.hideLoadingDialog()
                AcToastUtils.showShortToast(fragment.resources.getString(R.string.add_successful))
                fragment.dismiss()
            }
            // 保存成功并需要连接设备
            UiEvent.PresetSaveSucceededNeedConnect -> {
                fragment.hideLoadingDialog()
                AcToastUtils.showShortToast(fragment.resources.getString(R.string.save_ms_suc_need_connect))
                fragment.dismiss()
            }

            // 保存并应用结束
            is UiEvent.PresetSaveAndApplyFinished -> {
                // The whole event object is passed on, so the fragment receives its full payload
                // rather than a single field.
                fragment.handlePresetSaveAndApplyFinished(value)
            }

            is UiEvent.DismissShareDisplay -> {
                // Closes the screen without any toast, only hiding the dialog first.
                fragment.hideLoadingDialog()
                fragment.dismiss()
            }
        }
    }
}
