/*
 * Shows the outcome of device operations as a short toast: each public method picks a string
 * resource by its success flag and passes the resolved text to AcToastUtils.
 */
package com.syralix.larkc1.c6201.ui.base.feedback

import android.content.Context
import com.syralix.application.common.util.AcToastUtils
import com.syralix.larkc1.shared_resource.R

/**
 * 直接使用 Toast 工具与字符串资源展示设备操作反馈。
 */
object DeviceOperationFeedback {
    /**
     * Both reset paths share this, so factory and professional resets show the same text and
     * differ only in where the toast appears.
     */
    private fun getResetResultMessage(
        context: Context,
        isSuccess: Boolean,
    ): String {
        return context.getString(
            if (isSuccess) R.string.reset_success else R.string.reset_failure,
        )
    }

    fun showSetResult(context: Context, isSuccess: Boolean) {
        val message = context.getString(
            if (isSuccess) R.string.device_set_success else R.string.device_set_fail,
        )
        
        AcToastUtils.showShortToast(message)
    }

    fun showResetFactoryResult(
        context: Context,
        isSuccess: Boolean,
    ) {
        val message = getResetResultMessage(context, isSuccess)
        AcToastUtils.showShortToast(message)
    }

    fun showProfessionalResetResult(
        context: Context,
        isSuccess: Boolean,
    ) {
        val message = getResetResultMessage(context, isSuccess)
        // Only this result uses the centred toast variant; the other methods use the default
        // position.
        AcToastUtils.showShortCenterToast(message)
    }

    fun showOfflineTip(
        context: Context,
    ) {
        val message = context.getString(R.string.toast_device_offline)
        AcToastUtils.showShortToast(message)
    }
}
