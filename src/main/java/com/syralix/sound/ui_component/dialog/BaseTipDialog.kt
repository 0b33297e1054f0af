/*
 * Builds a tip dialog with a title, an optional message and a single confirm button, all from a
 * view binding inflated when the object is created. Construction wires the button, installs the
 * content view and sizes the window. The setters then fill in the text and store the confirm
 * callback, which the click handler reads only at click time. The confirm button never closes the
 * dialog by itself, so any dismissal has to happen inside the callback. The window width is
 * applied at construction and again after each show().
 */
package com.syralix.sound.ui_component.dialog

import android.content.Context
import android.text.method.LinkMovementMethod
import android.view.View
import com.blankj.utilcode.util.SizeUtils
import com.syralix.sound.ui_component.databinding.BaseTipDialogViewBinding

class BaseTipDialog(
    context: Context,
    styleRes: Int = 0
) : AbsDialog(context) {

    /**
     * Public so callers can reach the views directly; it is declared before the init block, and
     * initializers run in declaration order, so it already exists when initView runs.
     */
    val binding = BaseTipDialogViewBinding.inflate(layoutInflater)

    // 确认按钮监听
    private var confirmButtonListener: (() -> Unit)? = null

    init {
        initView()
    }

    /**
     * 初始化View
     */
    private fun initView() {
        binding.btnOk.setOnClickListener {
            // Read on every click, so a later setConfirmButton call swaps the action without
            // rewiring; with no listener set, a click does nothing.
            confirmButtonListener?.invoke()
        }

        setContentView(binding.root)

        // 设置触摸外部不消失
        setCanceledOnTouchOutside(false)

        // 设置可以退出关闭
        setCancelable(true)

        binding.tvDialogContent.apply {
            // LinkMovementMethod lets clickable spans in the message receive taps, and the
            // transparent highlight hides the tint drawn while a link is pressed.
            movementMethod = LinkMovementMethod.getInstance()
            highlightColor = resources.getColor(android.R.color.transparent)
        }

        initWindow()

    }

    override fun setTitle(titleId: Int) {
        binding.tvDialogTitle.text = context.resources.getString(titleId)
    }

    override fun setTitle(title: CharSequence?) {
        binding.tvDialogTitle.text = title
    }

    fun setContentTip(messageId: Int) {
        binding.tvDialogContent.text = context.resources.getString(messageId)
        // Visibility follows the resolved string, so a resource that resolves to empty text hides
        // the message view.
        binding.tvDialogContent.visibility = if (binding.tvDialogContent.text.isEmpty()) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    fun setContentTip(message: CharSequence?) {
        binding.tvDialogContent.text = message
        binding.tvDialogContent.visibility = if (message.isNullOrEmpty()) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    fun setConfirmButton(textId: Int, listener: (() -> Unit)?) {
        // Makes the button visible even if it was hidden; a null listener leaves it visible but
        // inactive.
        binding.btnOk.visibility = View.VISIBLE
        binding.btnOk.text = context.resources.getString(textId)
        confirmButtonListener = listener
    }

    fun setConfirmButton(text: CharSequence?, listener: (() -> Unit)?) {
        binding.btnOk.visibility = View.VISIBLE
        binding.btnOk.text = text
        confirmButtonListener = listener
    }

    override fun show() {
        super.show()
        initWindow()
    }

    private fun initWindow() {
        // 设置对话框宽度,屏幕宽度减去左右边距
        window?.apply {
            setBackgroundDrawableResource(android.R.color.transparent)
            val params = attributes
            val margin = SizeUtils.dp2px(32f)
            // Screen width minus a 32dp margin on each side, with no upper limit; for example, a
            // 1080px screen at density 3 gives 1080 - 96*2 = 888px.
            params.width = context.resources.displayMetrics.widthPixels - margin * 2
            attributes = params
        }
    }

}
