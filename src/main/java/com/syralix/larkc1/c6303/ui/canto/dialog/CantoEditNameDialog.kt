/*
 * Shows a modal dialog for entering a name. The caller sets the title, subtitle, starting text and
 * two callbacks. initView then copies those values into the views, installs the click handlers and
 * the 20-character limit, and focuses the field with the keyboard shown. Confirm passes the
 * entered text to the confirm callback and dismisses, and cancel calls its callback and dismisses.
 * Outside taps and the back key do not close it, so the buttons are the way out.
 */
package com.syralix.larkc1.c6303.ui.canto.dialog

import android.app.Activity
import android.app.Dialog
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.syralix.application.common.base.BaseDialogFragment
import com.syralix.larkc1.c6303.databinding.DialogCantoEditNameBinding
import com.syralix.larkc1.c6303.ui.canto.util.NoInvalidCharInputFilter
import com.syralix.larkc1.shared_resource.R
import com.syralix.util.LogUtil

class CantoEditNameDialog :
    BaseDialogFragment<DialogCantoEditNameBinding>(DialogCantoEditNameBinding::inflate) {
    /**
     * Stored callbacks. Either may be unset, and then its button only dismisses the dialog.
     */
    private var onConfirmClick: ((String) -> Unit)? = null
    private var onCancelClick: (() -> Unit)? = null
    /**
     * initView reads these three once, so the setters below only take effect when called before
     * initView runs.
     */
    private var title: String = ""
    private var subTitle: String = ""
    private var inputText: String = ""

    companion object {
        const val TAG = "CantoEditNameDialog"

        fun newInstance(): CantoEditNameDialog {
            return CantoEditNameDialog()
        }
    }

    /**
     * 标题
     */
    fun setTitle(title: String) {
        this.title = title
    }

    /**
     * 子标题
     */
    fun setSubTitle(subTitle: String) {
        this.subTitle = subTitle
    }

    /**
     * 输入框初始内容
     */
    fun setInputText(inputText: String) {
        this.inputText = inputText
    }

    /**
     * 确定按钮的点击事件
     */
    fun setOnConfirmClickListener(listener: ((String) -> Unit)) {
        onConfirmClick = listener
    }

    /**
     * 取消按钮的点击事件
     */
    fun setOnCancelClickListener(listener: (() -> Unit)) {
        onCancelClick = listener
    }

    /**
     * 绑定点击事件
     */
    fun bindConfirmClickListener() {
        // The clear icon empties the field in place, and the confirm button then refuses it until
        // text is typed again.
        binding.ivDeleteText.setOnClickListener {
            binding.etInput.text?.clear()
        }
        binding.tvEditNameConfirm.setOnClickListener {
            // Only zero-length text is refused, with a toast. The toast is skipped if the fragment
            // has no context, but the dialog stays open either way.
            if (binding.etInput.text.toString().isEmpty()) {
                context?.let {
                    ToastUtils.showShort(
                        it.getString(R.string.canto_name_not_empty)
                    )
                }
                return@setOnClickListener
            }
            // The callback gets the text before dismiss, so it runs while the dialog is still
            // showing.
            onConfirmClick?.invoke(binding.etInput.text.toString())
            dismiss()
        }
        binding.tvEditNameDismiss.setOnClickListener {
            onCancelClick?.invoke()
            dismiss()
        }
    }


    override fun onResume() {
        super.onResume()
        // The back key's release is consumed, which stops the dialog from cancelling on back. Its
        // press and all other keys pass through unhandled. The listener is set again on each
        // resume.
        dialog?.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                return@setOnKeyListener true
            }
            return@setOnKeyListener false
        }
    }

    override fun initView() {
        //点击外部不可取消
        dialog?.setCanceledOnTouchOutside(false)
        //初始化输入过滤器
        binding.etInput.filters = arrayOf<InputFilter>(NoInvalidCharInputFilter())
        //初始化界面
        binding.tvTitle.text = title
        // With an empty subTitle the view keeps its layout text, yet it is still made visible
        // below.
        if (subTitle.isNotEmpty()) binding.tvSubTitle.text = subTitle
        binding.etInput.setText(inputText)
        // Puts the cursor at the end of the starting text.
        binding.etInput.setSelection(binding.etInput.length())
        binding.tvSubTitle.visibility = View.VISIBLE

        bindConfirmClickListener()
        limitInputLength()
        // Posted so focus and the keyboard request run after the current setup, once the field can
        // take focus.
        binding.etInput.post {
            binding.etInput.requestFocus()
            val imm =
                requireContext().getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(binding.etInput, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    private fun limitInputLength() {
        binding.etInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                val text = s.toString()
                LogUtil.i(TAG) { "text: $text" }
                // Pasting 25 characters keeps the first 20 and moves the cursor to the end. That
                // setText calls this watcher again with 20 characters, which passes the check, so
                // it does not loop.
                if (text.length > 20) {
                    // 超过限制，截取前20个字符
                    binding.etInput.setText(text.substring(0, 20))
                    binding.etInput.setSelection(binding.etInput.text.length)
                }

            }

        })
    }

    override fun initWindow(dialog: Dialog?) {
        setStyle(STYLE_NORMAL, com.syralix.larkc1.c6303.R.style.BlurDialogTheme)
        //设置背景透明
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog?.window?.let { window ->
            val lp = window.attributes
            // Width is the screen width less 32dp on each side, capped at 300dp. For example, at
            // density 2 on a 720px screen, 720 - 128 = 592 against 600, giving 592.
            lp.width = Math.min(
                (context?.resources?.displayMetrics?.widthPixels ?: 0) - SizeUtils.dp2px(32f) * 2,
                SizeUtils.dp2px(300f)
            );
            window.attributes = lp
        }
    }
}
