/*
 * Shows a non-cancelable dialog pinned to the top of the screen, with a title, a message and an
 * icon written into the bound layout. The constructor inflates and installs the layout at once, so
 * the setters work before show. The window is styled on each show, after the base show call, to a
 * transparent background and the screen width less 16dp on each side.
 */
package com.syralix.application.common.widget

import android.content.Context
import android.view.Gravity
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.syralix.application.common.base.AbsDialog
import com.syralix.application.common.databinding.PermissionNotifyLayoutBinding

class PermissionNotifyDialog(context: Context) : AbsDialog(context) {

    val binding:PermissionNotifyLayoutBinding = PermissionNotifyLayoutBinding.inflate(layoutInflater)

    init {
        initView()
    }
    private fun initView(){
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        setContentView(binding.root)
    }

    /**
     * Writes into the layout's title text and does not call the base method.
     */
    override fun setTitle(title: CharSequence?) {
        binding.tvPermissionTitle.text = title
    }

    fun setMessage(message: CharSequence?){
        binding.tvPermissionContent.text = message
    }

    fun setImgIcon(iconId: Int) {
        binding.imgIcon.setImageResource(iconId)
    }

    override fun show() {
        super.show()
        initWindow()
    }

    /**
     * Worked example: on a 1080px-wide screen at density 3 the margin is 48px, so the width is
     * 1080 - 96 = 984px. Assigning attributes back applies the new width.
     */
    private fun initWindow(){
        val window = window
        window?.run {
            setGravity(Gravity.TOP)
            setBackgroundDrawableResource(android.R.color.transparent)
            val layoutParams = attributes
            val margin = SizeUtils.dp2px(16F)
            layoutParams.width = ScreenUtils.getScreenWidth() - 2 * margin
            attributes = layoutParams
        }

    }
}
