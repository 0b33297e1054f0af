/*
 * A notice with one button that closes it and an optional message line. Its width is set to the
 * screen width minus 28 dp on each side. The binding is inflated and wired in init, and the window
 * sizing runs again after each show.
 */
package com.syralix.feedback.dialog

import android.content.Context
import android.view.View
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.syralix.business.feedback.databinding.PhotoLimitDialogBinding
import com.syralix.feedback.base.AbsDialog

/**
 * 允许最大添加图片上限弹框
 */
class PhotoLimitDialog(context: Context) : AbsDialog(context) {

    private var mBinding: PhotoLimitDialogBinding

    init {
        mBinding = PhotoLimitDialogBinding.inflate(layoutInflater)
        initView()
    }

    private fun initView() {
        mBinding.limitBtnKnow.setOnClickListener {
            dismiss()
        }
        initWindow()
        setCancelable(true)
        // The back key closes it, but a tap outside does not.
        setCanceledOnTouchOutside(false)
        setContentView(mBinding.root)
    }

    fun setMessage(message: CharSequence?) {
        mBinding.limitMessage.text = message
        // A null or empty message hides the text view instead of leaving a blank gap.
        mBinding.limitMessage.visibility = if (message.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    override fun show() {
        super.show()
        // Applied again after super.show so the width holds once the window is actually displayed.
        initWindow()
    }

    private fun initWindow() {
        window?.let {
            it.setBackgroundDrawableResource(android.R.color.transparent) // 关键步骤
            val layoutParams = it.attributes
            val dp = SizeUtils.dp2px(28f)
            //动态设置宽度
            layoutParams.width = ScreenUtils.getScreenWidth() - dp * 2
            it.attributes = layoutParams
        }
    }
}
