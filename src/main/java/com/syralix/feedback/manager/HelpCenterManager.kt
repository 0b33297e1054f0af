/*
 * Restyles a pair of help and no-help feedback buttons to match a like or unlike action, and
 * records each selection in flags held by the companion object. Callers pass a
 * CommonProblemAddLike.ButtonStatusChange value. Each press status highlights one button, and each
 * cancel status restores that button's default look. The flags live in the companion object, so
 * every caller in the process shares them rather than each screen having its own.
 */
package com.syralix.feedback.manager

import android.content.Context

import com.syralix.business.feedback.R
import com.syralix.feedback.bean.CommonProblemAddLike
import com.syralix.feedback.bean.RadioTutorial
import com.syralix.feedback.view.DrawableLeftCenterButton

class HelpCenterManager {
    companion object {
        private val mDataList = mutableListOf<RadioTutorial>()

        private var isLikeSelected = false //赞同是否已选中
        private var isUnLikeSelected = false //不赞同是否已选中

        /**
         * 点赞按钮状态改变
         */
        fun changeLikeButtonStatus(
            isLikeStatus: Boolean,
            status: CommonProblemAddLike.ButtonStatusChange,
            context: Context,
            viewHelp: DrawableLeftCenterButton?,
            viewNoHelp: DrawableLeftCenterButton?,
        ) {
            // Each branch changes only one button. The other button keeps its current look, so
            // clearing an opposite selection takes a separate call with its cancel status.
            when (status) {
                CommonProblemAddLike.ButtonStatusChange.PRESS_LIKE -> {
                    viewHelp?.apply {
                        // The flag is set inside apply, so a null viewHelp leaves both the button
                        // and the flag unchanged.
                        isLikeSelected = true
                        setBackground(context.getDrawable(R.drawable.bg_user_like_light))
                        setTextColorRes(R.color.btn_gradient_start)
                        setDrawableLeft(R.drawable.ic_add_like)
                    }
                }
                CommonProblemAddLike.ButtonStatusChange.PRESS_UNLIKE -> {
                    viewNoHelp?.apply {
                        isUnLikeSelected = true
                        setBackground(context.getDrawable(R.drawable.bg_user_like_light))
                        setTextColorRes(R.color.btn_gradient_start)
                        setDrawableLeft(R.drawable.ic_add_no_like)
                    }
                }
                // Restores the default background, the allC text colour and the default icon,
                // undoing PRESS_LIKE.
                CommonProblemAddLike.ButtonStatusChange.PRESS_CANCEL_LIKE -> {
                    viewHelp?.apply {
                        isLikeSelected = false
                        setBackground(context.getDrawable(R.drawable.bg_user_like_btn))
                        setTextColorRes(R.color.allC)
                        setDrawableLeft(R.drawable.ic_user_think_good)
                    }
                }
                CommonProblemAddLike.ButtonStatusChange.PRESS_CANCEL_UNLIKE -> {
                    viewNoHelp?.apply {
                        isUnLikeSelected = false
                        setBackground(context.getDrawable(R.drawable.bg_user_like_btn))
                        setTextColorRes(R.color.allC)
                        setDrawableLeft(R.drawable.ic_user_think_no_good)
                    }
                }
                else -> {}
            }
        }
    }
}
