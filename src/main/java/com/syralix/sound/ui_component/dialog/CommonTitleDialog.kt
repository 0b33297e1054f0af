/*
 * Builds a two-button dialog with a title, optional content, and negative and positive buttons,
 * using a binding inflated at construction. Both click handlers read stored callbacks at click
 * time, so setters called at any point change the action without rewiring. Neither button closes
 * the dialog unless its callback does. Separate setters control each button's text, visibility and
 * enabled state independently of one another. The window is sized at construction and resized
 * after each show(), with the width capped at 300dp.
 */
package com.syralix.sound.ui_component.dialog

import android.content.Context
import android.view.View
import com.blankj.utilcode.util.SizeUtils
import com.syralix.sound.ui_component.databinding.DialogCommonTitleViewBinding

class CommonTitleDialog(
    context: Context
) : AbsDialog(context) {

    /**
     * Public for direct view access; it is declared before init, so it exists by the time initView
     * uses it.
     */
    val binding = DialogCommonTitleViewBinding.inflate(layoutInflater)

    // 确认按钮监听
    private var positiveButtonListener: (() -> Unit)? = null

    // 取消按钮监听
    private var negativeButtonListener: (() -> Unit)? = null

    // 正向按钮是否可以点击， true 表示禁用, 默认禁用
    private var disableConfirm = true

    init {
        initView()
    }

    /**
     * 初始化View
     */
    private fun initView() {
        binding.btnNegative.setOnClickListener {
            negativeButtonListener?.invoke()
        }

        binding.btnPositive.setOnClickListener {
            // Looked up on each click, so a listener set after construction still takes effect; a
            // null listener makes the click a no-op.
            positiveButtonListener?.invoke()
        }

        setContentView(binding.root)

        // 设置触摸外部不消失
        setCanceledOnTouchOutside(false)

        // 设置可以退出关闭
        setCancelable(true)

        // Sizes the window before the first show; show() repeats this after the superclass has
        // shown the dialog.
        initWindow()
    }

    override fun setTitle(titleId: Int) {
        binding.tvDialogTitle.text = context.resources.getString(titleId)
    }

    override fun setTitle(title: CharSequence?) {
        binding.tvDialogTitle.text = title
    }

    fun setContent(content: String) {
        // An empty string only hides the view; it does not clear whatever text the view held
        // before.
        if (content.isEmpty()) {
            binding.tvDialogContent.visibility = View.GONE
        } else {
            binding.tvDialogContent.visibility = View.VISIBLE
            binding.tvDialogContent.text = content

        }
    }

    /**
     * Each button overload both shows the button and replaces its callback, so a button hidden
     * with setNegativeButtonVisible(false) reappears here.
     */
    fun setNegativeButton(textId: Int, listener: (() -> Unit)?) {
        binding.btnNegative.visibility = View.VISIBLE
        binding.btnNegative.text = context.resources.getString(textId)
        negativeButtonListener = listener
    }

    fun setNegativeButton(text: CharSequence?, listener: (() -> Unit)?) {
        binding.btnNegative.visibility = View.VISIBLE
        binding.btnNegative.text = text
        negativeButtonListener = listener
    }

    fun setPositiveButton(textId: Int, listener: (() -> Unit)?) {
        binding.btnPositive.visibility = View.VISIBLE
        binding.btnPositive.text = context.resources.getString(textId)
        positiveButtonListener = listener
    }

    fun setPositiveButton(text: CharSequence?, listener: (() -> Unit)?) {
        binding.btnPositive.visibility = View.VISIBLE
        binding.btnPositive.text = text
        positiveButtonListener = listener
    }

    fun setDisablePositive(disableConfirm: Boolean) {
        this.disableConfirm = disableConfirm
    }

    fun setNegativeButtonVisible(visible: Boolean) {
        // GONE rather than INVISIBLE, so a hidden button also takes up no layout space.
        binding.btnNegative.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setPositiveButtonVisible(visible: Boolean) {
        binding.btnPositive.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setPositiveButtonEnable(enable: Boolean) {
        // A disabled button stays visible, but its click listener does not fire.
        binding.btnPositive.isEnabled = enable
    }

    fun setNegativeButtonEnable(enable: Boolean) {
        binding.btnNegative.isEnabled = enable
    }

    override fun show() {
        super.show()
        // Reapplies the transparent background and width to the window once it is showing.
        initWindow()
    }

    private fun initWindow() {
        // 设置对话框宽度,屏幕宽度减去左右边距,最大不超过300dp
        window?.apply {
            setBackgroundDrawableResource(android.R.color.transparent)
            val params = attributes
            val margin = SizeUtils.dp2px(32f)
            // For example, a 1080px screen at density 3 gives min(1080 - 192, 900) = 888px, and a
            // 1440px screen gives min(1248, 900) = 900px.
            params.width =
                (context.resources.displayMetrics.widthPixels - margin * 2).coerceAtMost(
                    SizeUtils.dp2px(300f)
                )
            attributes = params
        }
    }

    //需要禁用返回按钮
    override fun onBackPressed() {
    }
}
