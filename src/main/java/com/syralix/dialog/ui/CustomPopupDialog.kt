/*
 * Builds a centered popup dialog whose content is set through chained setters that only store
 * values in fields; initView later reads those fields and fills the bound views. A view is shown
 * only when its resource ID is nonzero or its text is non-empty, and a resource ID wins over a
 * string when both are set. The input field removes every match of a regex from each edit and
 * passes the trimmed text to a listener. initView creates the logo rotation animator, show starts
 * it and dismiss cancels it. configWindow sets the window width and then applies the caller's
 * windowConfig.
 */
package com.syralix.dialog.ui

import android.animation.ObjectAnimator
import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.DecelerateInterpolator
import com.blankj.utilcode.util.ScreenUtils
import com.syralix.dialog.R
import com.syralix.dialog.databinding.HdCenterPopupDialogDarkBinding
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * windowConfig runs last in configWindow, so it can override the gravity and width set there.
 */
class CustomPopupDialog(
    context: Context, cancelable: Boolean = true,
    canceledOnTouchOutside: Boolean = true,
    private val windowConfig: Window.() -> Unit = {},
) : AbstractDialog<HdCenterPopupDialogDarkBinding>(
    context,
    HdCenterPopupDialogDarkBinding::inflate,
    cancelable, canceledOnTouchOutside, R.style.dialogFullScreenDim
) {

    // Zero means no logo, and initView then hides logoIv.
    private var logoIcon: Int = 0

    private var titleRes: Int = 0
    // If titleRes is also nonzero it is used instead, because setDialogTitle(String) does not
    // clear titleRes.
    private var title: String = ""

    private var subTitleRes: Int = 0

    private var messageRes: Int = 0
    private var message: String = ""

    private var subMessageRes: Int = 0

    private var editMsg: String = ""
    // With an empty pattern, replaceAll("") removes nothing, so input is only trimmed. With
    // "[^0-9]", the input "a1 2" becomes "12".
    private var regEx: String = ""
    private var etTextChangeListener: ((String) -> Unit)? = null

    private var subTipClickListener: ((dialog: CustomPopupDialog) -> Unit)? = null

    private var positiveTitleRes: Int = 0
    private var positiveTitle: String = ""

    // Holds a string resource ID, which is passed to setText.
    private var negativeTitle: Int = 0
    private var showClose = false
    // Only applied to txtDialogTip when a message is shown.
    private var messageGravity = Gravity.CENTER

    private var customResId: Int = 0
    // Used only when customResId is 0, because initView checks the resource ID first.
    private var customView: View? = null

    private var isSubTipEnable = false


    private var negativeClickListener: ((dialog: CustomPopupDialog) -> Unit)? = null
    private var positiveClickListener: ((dialog: CustomPopupDialog) -> Unit)? = null

    private var closeClickListener: ((dialog: CustomPopupDialog) -> Unit)? = null
    private var iconAnim: Boolean = false
    // Both custom-content setters assign this, so the last call decides which block runs.
    private var onInitCustomView: View.() -> Unit = {}

    private var objectAnimatorLoading: ObjectAnimator? = null

    // Kept so that a repeated initView can detach the earlier watcher first; otherwise each edit
    // would be filtered and reported once per attached watcher.
    private var inputWatcher: TextWatcher? = null

    override fun initView() {
        // Clicks only invoke the listener and never dismiss the dialog, so a listener that should
        // close it must call dismiss.
        binding.btnSelectNegative.setOnClickListener {
            negativeClickListener?.invoke(this)
        }


        binding.btnSelectPositive.setOnClickListener {
            positiveClickListener?.invoke(this)
        }


        binding.txtDialogSubTip.setOnClickListener {
            subTipClickListener?.invoke(this)
        }


        //注册一个监听器
        inputWatcher?.let { binding.txtInput.removeTextChangedListener(it) }
        binding.txtInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            // When filtering changes the text, setText re-enters this watcher with the filtered
            // text. The loop ends once accountFilter returns the text unchanged. The cursor is
            // moved to the end because replacing the text resets it.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                /**
                 * 按正则规则过滤输入内容，内容被过滤后需要重新设置光标位置
                 */
                val digits = binding.txtInput.text
                val result = accountFilter(digits.toString())
                if (digits.toString() != result) {
                    binding.txtInput.setText(result)
                    //设置新的光标所在位置
                    binding.txtInput.setSelection(result.length)
                }
            }

            override fun afterTextChanged(s: Editable?) {
                // Also runs for the setText inside onTextChanged, so the listener sees the
                // filtered text as well.
                etTextChangeListener?.invoke(s.toString().trim())
            }
        }.also { inputWatcher = it })

        if (logoIcon != 0) {
            binding.logoIv.setImageResource(logoIcon)
            binding.logoIv.visibility = View.VISIBLE
            // The animator is created once and reused across calls, and it is only started in
            // show.
            val animator = objectAnimatorLoading
            if (iconAnim){
                if (animator == null){
                    // Rotates 0 to 360 degrees over 1000 ms, repeating without end, and each turn
                    // slows toward its finish.
                    objectAnimatorLoading = ObjectAnimator.ofFloat(binding.logoIv, "rotation", 0f, 360f).apply {
                        interpolator = DecelerateInterpolator()
                        duration = 1000L
                        repeatCount = ObjectAnimator.INFINITE
                    }
                }
            }else{
                // Cancelling and clearing it here means show will not start a rotation after
                // iconAnim is turned off.
                animator?.cancel()
                objectAnimatorLoading = null
            }
        } else {
            binding.logoIv.visibility = View.GONE
        }

        // When the ID is 0, the button keeps the visibility it has in the layout.
        if (negativeTitle != 0) {
            binding.btnSelectNegative.setText(negativeTitle)
            binding.btnSelectNegative.visibility = View.VISIBLE
        }
        // positiveTitleRes wins because setPositive(String) does not reset it.
        if (positiveTitleRes != 0) {
            binding.btnSelectPositive.setText(positiveTitleRes)
            binding.btnSelectPositive.visibility = View.VISIBLE
        } else if (!TextUtils.isEmpty(positiveTitle)) {
            binding.btnSelectPositive.text = positiveTitle
            binding.btnSelectPositive.visibility = View.VISIBLE
        }

        if (titleRes != 0) {
            binding.txtDialogTitle.visibility = View.VISIBLE
            binding.txtDialogTitle.setText(titleRes)
        } else if (!TextUtils.isEmpty(title)) {
            binding.txtDialogTitle.visibility = View.VISIBLE
            binding.txtDialogTitle.text = title
        }

        if (subTitleRes != 0) {
            binding.txtDialogSubTitle.visibility = View.VISIBLE
            binding.txtDialogSubTitle.setText(subTitleRes)
        }

        if (messageRes != 0) {
            binding.txtDialogTip.visibility = View.VISIBLE
            binding.txtDialogTip.setText(messageRes)
            binding.txtDialogTip.gravity = messageGravity
        } else if (!TextUtils.isEmpty(message)) {
            binding.txtDialogTip.visibility = View.VISIBLE
            binding.txtDialogTip.text = message
            binding.txtDialogTip.gravity = messageGravity
        }

        if (subMessageRes != 0) {
            binding.txtDialogSubTip.visibility = View.VISIBLE
            binding.txtDialogSubTip.setText(subMessageRes)
            // A disabled view does not fire its click listener, so subTipClickListener only runs
            // when isClickable was true.
            binding.txtDialogSubTip.isEnabled = isSubTipEnable
        }

        if (!TextUtils.isEmpty(editMsg)) {
            binding.txtInput.visibility = View.VISIBLE
            // The watcher is already attached, so this text is filtered and reported to
            // etTextChangeListener during initView.
            binding.txtInput.setText(editMsg)
        }

        if (customResId != 0 || customView != null) {
            binding.boxCustom.visibility = View.VISIBLE
            // Clearing first keeps repeated initView calls from stacking copies of the custom
            // content.
            binding.boxCustom.removeAllViews()
            if (customResId != 0) {
                val customLayout =
                    LayoutInflater.from(context).inflate(customResId, null)
                binding.boxCustom.addView(
                    customLayout,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                onInitCustomView.invoke(customLayout)
            } else {
                binding.boxCustom.addView(
                    customView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // Non-null here because the outer condition held while customResId was 0.
                onInitCustomView.invoke(customView!!)
            }
        } else binding.boxCustom.visibility = View.GONE

        if (showClose) {
            binding.close.visibility = View.VISIBLE
            binding.close.setOnClickListener {
                // The elvis branch runs only when no listener is set, because invoking a listener
                // yields Unit. Setting a listener therefore replaces the default dismiss.
                closeClickListener?.invoke(this) ?: dismiss()
            }
        } else {
            binding.close.visibility = View.GONE
        }

    }

    override fun show() {
        super.show()
        // Started only after the dialog is shown, and only if initView created the animator.
        objectAnimatorLoading?.start()
    }
    override fun dismiss() {
        super.dismiss()
        objectAnimatorLoading?.cancel()
    }

    override fun configWindow(window: Window) {
        window.setGravity(Gravity.CENTER)
        val lp = window.attributes
        // Leaves a 40 dp margin on each side. For example, on a 1080 px wide screen at density
        // 2.75, 40 dp is 110 px, so the width is 1080 - 220 = 860 px.
        lp.width = ScreenUtils.getScreenWidth() - (2 * dpToPx(context, 40)).toInt()
        window.attributes = lp
        windowConfig(window)
    }


    /**
     * 设置logo图标
     */
    fun setLogoIcon(logoIcon: Int): CustomPopupDialog {
        this.logoIcon = logoIcon
        return this
    }

    /**
     * 设置标题
     */
    fun setDialogTitle(titleRes: Int): CustomPopupDialog {
        this.titleRes = titleRes
        return this
    }

    /**
     * 设置标题
     */
    fun setDialogTitle(titleStr: String): CustomPopupDialog {
        this.title = titleStr
        return this
    }

    /**
     * 设置子标题
     */
    fun setDialogSubTitle(subTitleRes: Int): CustomPopupDialog {
        this.subTitleRes = subTitleRes
        return this
    }

    /**
     * 设置主要副标题
     */
    fun setDialogMessage(
        messageRes: Int,
        messageGravity: Int = Gravity.CENTER
    ): CustomPopupDialog {
        // Clearing message keeps the string from being used if this resource is later set back to
        // 0.
        this.messageRes = messageRes
        this.messageGravity = messageGravity
        this.message = ""
        return this
    }


    /**
     * 设置主要副标题
     */
    fun setDialogMessage(
        message: String,
        messageGravity: Int = Gravity.CENTER
    ): CustomPopupDialog {
        this.message = message
        this.messageGravity = messageGravity
        // Resetting messageRes is needed because initView prefers a nonzero resource over the
        // string.
        this.messageRes = 0
        return this
    }

    /**
     * 设置次要副标题
     */
    fun setDialogSubMessage(
        subMessageRes: Int,
        isClickable: Boolean,
        listener: ((dialog: CustomPopupDialog) -> Unit)? = null,
    ): CustomPopupDialog {
        this.subMessageRes = subMessageRes
        // Stored for initView, which sets txtDialogSubTip.isEnabled from it.
        this.isSubTipEnable = isClickable
        this.subTipClickListener = listener
        return this
    }

    /**
     * 设置输入框文字和正则表达式规则
     */
    fun setEditInputMessage(
        msg: String,
        regEx: String = "",
        listener: (String) -> Unit
    ): CustomPopupDialog {
        // An empty msg leaves the input at its layout visibility, but regEx and listener still
        // apply to anything the user types.
        this.editMsg = msg
        this.regEx = regEx
        this.etTextChangeListener = listener
        return this
    }

    /**
     * 设置取消按钮
     */
    fun setNegative(
        negativeTitle: Int,
        listener: ((dialog: CustomPopupDialog) -> Unit)? = null
    ): CustomPopupDialog {
        this.negativeTitle = negativeTitle
        this.negativeClickListener = listener
        return this
    }

    /**
     * 设置确定按钮
     */
    fun setPositive(
        positiveTitleRes: Int,
        listener: ((dialog: CustomPopupDialog) -> Unit)? = null
    ): CustomPopupDialog {
        this.positiveTitleRes = positiveTitleRes
        this.positiveClickListener = listener
        return this
    }

    /**
     * 设置确定按钮
     */
    fun setPositive(
        positiveTitle: String,
        listener: ((dialog: CustomPopupDialog) -> Unit)? = null
    ): CustomPopupDialog {
        this.positiveTitle = positiveTitle
        this.positiveClickListener = listener
        return this
    }

    /**
     * 设置关闭按钮
     */
    fun setCloseClickListener(
        showClose: Boolean,
        listener: ((dialog: CustomPopupDialog) -> Unit)? = null
    ): CustomPopupDialog {
        // With showClose false, the listener is stored but never attached.
        this.showClose = showClose
        this.closeClickListener = listener
        return this
    }

    /**
     * 设置logo图标是否播放旋转动画
     */
    fun setIconAnim(iconAnim: Boolean): CustomPopupDialog {
        // Read in initView, which creates or discards the animator; it has an effect only when a
        // logo icon is set.
        this.iconAnim = iconAnim
        return this
    }

    /**
     * 塞入自定义布局的资源ID和对自定义View属性配置
     */
    fun setCustomResId(
        customResId: Int,
        onInitCustomView: View.() -> Unit
    ): CustomPopupDialog {
        // Takes priority over any view given to setCustomView, and onInitCustomView receives the
        // newly inflated root.
        this.customResId = customResId
        this.onInitCustomView = onInitCustomView
        return this
    }

    /**
     * 塞入自定义布局和对自定义View属性配置
     */
    fun setCustomView(
        customView: View,
        onInitCustomView: View.() -> Unit
    ): CustomPopupDialog {
        this.customView = customView
        this.onInitCustomView = onInitCustomView
        return this
    }


    /**
     * 对自定义提示文字进行更新
     */
    fun updateEditTip(isVisible: Boolean, tip: Int = 0) {
        // When isVisible is true, tip is passed to setText as a string resource ID.
        if (isVisible) {
            binding.txtDialogEditTip.visibility = View.VISIBLE
            binding.txtDialogEditTip.setText(tip)
        } else
            binding.txtDialogEditTip.visibility = View.GONE
    }

    fun dpToPx(context: Context?, dp: Int): Float {
        // Returns 0f for a null context, which would remove the side margins in configWindow.
        context ?: return 0f
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp.toFloat(),
            context.resources.displayMetrics
        )
    }

    fun accountFilter(str: String): String {
        // The pattern is compiled on every call, so changing regEx takes effect on the next edit.
        val p: Pattern = Pattern.compile(regEx)
        val m: Matcher = p.matcher(str)
        val newString: String = m.replaceAll("").trim()
        return newString.trim()
    }
}
