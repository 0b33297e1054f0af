/*
 * Shows an update prompt as a dialog over the given Activity. Each setter stores its value in a
 * field, and it also writes the value to the bound views when isCreate shows they exist; otherwise
 * initView applies the stored values during onCreate. The three buttons forward taps to one
 * optional OnClickListener and then report the click to the Sensors Data tracker. show() goes
 * through tryShow, which checks the host's state first and catches any exception from Dialog.show.
 * The tip's height is measured off-screen with a StaticLayout so its scroll view can be capped.
 */
package com.syralix.blemic.widget

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.syralix.blemic.databinding.UpdateDialogBinding
import com.syralix.util.LogUtil
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class UpdateDialog(private val activity: Activity) : Dialog(activity) {

    private lateinit var mBinding: UpdateDialogBinding
    private var cancelText: CharSequence? = null
    private var okText: CharSequence? = null
    private var forceExitText: CharSequence? = null
    private var windowAnimationStyle: Int? = null
    private var updateTipString: String? = null

    /**
     * isCreate is true from onCreate until onStop, and setters touch mBinding only then because
     * the lateinit binding would throw before onCreate. After onStop the setters only store their
     * values.
     */
    private var isCreate = false
    /**
     * Assigning this property directly changes no views; only initView reads it. The
     * isForceUpdate(Boolean) method also updates button visibility on a created dialog.
     */
    var isForceUpdate = false

    interface OnClickListener {
        fun OnCancleClick()
        fun OnOkClick()
        fun OnOutAppClick()
    }

    private var onClickListener: OnClickListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = UpdateDialogBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        isCreate = true
        // With both cancel paths disabled, back presses and outside touches leave the dialog open,
        // so it closes only through code such as the button listeners.
        this.setCancelable(false)
        this.setCanceledOnTouchOutside(false)
        initView()
    }

    private fun initView() {
        makeRichText()
        // LinkMovementMethod lets links in the tip text respond to taps.
        mBinding.content.movementMethod = LinkMovementMethod.getInstance()
        mBinding.okBtn.isSelected = true
        mBinding.okBtn.setOnClickListener { view: View? ->
            onClickListener?.OnOkClick()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        mBinding.cancelBtn.setOnClickListener { view: View? ->
            onClickListener?.OnCancleClick()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        mBinding.outBtn.setOnClickListener { view: View? ->
            onClickListener?.OnOutAppClick()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        if (this.forceExitText != null) {
            mBinding.outBtn.text = forceExitText
        }
        if (this.cancelText != null) {
            mBinding.cancelBtn.text = cancelText
        }
        if (this.okText != null) {
            mBinding.okBtn.text = okText
        }

        // In force mode cancel is hidden and the exit button shown, so the choices are updating or
        // leaving the app.
        if (isForceUpdate) {
            mBinding.cancelBtn.visibility = View.GONE
            mBinding.outBtn.visibility = View.VISIBLE
        } else {
            mBinding.cancelBtn.visibility = View.VISIBLE
            mBinding.outBtn.visibility = View.GONE
        }
        initWindow()
    }

    override fun onStop() {
        super.onStop()
        isCreate = false
    }

    override fun show() {
        tryShow()
    }

    /**
     * Returns true only when Dialog.show finished without throwing. It returns false when the host
     * is not ready or show threw, and the error is logged. show() discards this result.
     */
    fun tryShow(): Boolean {
        if (!canShowWithHost()) {
            LogUtil.w(TAG) { "tryShow: skip because host activity is not ready" }
            return false
        }
        return runCatching {
            super.show()
        }.onFailure {
            LogUtil.e(TAG) { "tryShow: failed to show update dialog, ${it.message}" }
        }.isSuccess
    }

    private fun canShowWithHost(): Boolean {
        if (activity.isFinishing) {
            return false
        }
        if (activity.isDestroyed) {
            return false
        }
        val decorView = activity.window?.decorView ?: return false
        // A null token means the activity window is not attached, and adding a dialog window to it
        // would fail.
        if (decorView.windowToken == null) {
            return false
        }
        // An Activity that is not a LifecycleOwner passes once the checks above pass; a
        // LifecycleOwner must also be at least STARTED.
        val lifecycleOwner = activity as? LifecycleOwner ?: return true
        return lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
    }

    fun setOnClickListener(onClickListener: OnClickListener?) {
        this.onClickListener = onClickListener
    }

    private fun startActivity(intent: Intent?) {
        activity.startActivity(intent)
    }

    private fun makeRichText() {
        // A null or empty tip leaves the layout's own text and the scroll view's height unchanged.
        if (!TextUtils.isEmpty(updateTipString)) {
            mBinding.content.text = updateTipString
            limitUpdateTipHeight(updateTipString)
        }
    }

    fun setUpdateTip(tip: String?) {
        this.updateTipString = tip
        // When the dialog exists, an empty tip is stored but the text already on screen stays.
        if (isCreate && !TextUtils.isEmpty(tip)) {
            mBinding.content.text = updateTipString
            limitUpdateTipHeight(updateTipString)
        }
    }

    // Caps the scroll view at the height of the first MAX_UPDATE_TIP_LINES lines; shorter text wraps its content.
    private fun limitUpdateTipHeight(text: CharSequence?) {
        val contentTextLayout = buildUpdateTipLayout(text ?: "")
        if (contentTextLayout.lineCount <= MAX_UPDATE_TIP_LINES) {
            val contentScrollViewParams = mBinding.contentScrollView.layoutParams
            contentScrollViewParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            mBinding.contentScrollView.layoutParams = contentScrollViewParams
            return
        }

        // For example, if each line is 50 px, getLineBottom(9) is 500 px at the bottom of the
        // tenth line; with 10 px compound padding above and below, the cap is 520 px.
        val contentMaxHeight =
            contentTextLayout.getLineBottom(MAX_UPDATE_TIP_LINES - 1) +
                mBinding.content.compoundPaddingTop +
                mBinding.content.compoundPaddingBottom
        val contentScrollViewParams = mBinding.contentScrollView.layoutParams
        contentScrollViewParams.height = contentMaxHeight
        mBinding.contentScrollView.layoutParams = contentScrollViewParams
    }

    private fun buildUpdateTipLayout(text: CharSequence): StaticLayout {
        // The view is not measured yet, so the width is rebuilt from initWindow's formula. For
        // example, a 1080 px screen at density 3 gives 1080 − 2·84 = 912 px, minus 120 px of
        // padding, which is 792 px. coerceAtLeast keeps the width at 1 px or more on narrow
        // screens.
        val dialogWidth = ScreenUtils.getScreenWidth() -
            2 * SizeUtils.dp2px(WINDOW_HORIZONTAL_MARGIN_DP)
        val contentWidth = (dialogWidth - SizeUtils.dp2px(CONTENT_HORIZONTAL_PADDING_DP))
            .coerceAtLeast(1)

        return StaticLayout.Builder
            .obtain(text, 0, text.length, TextPaint(mBinding.content.paint), contentWidth)
            .setAlignment(Layout.Alignment.ALIGN_NORMAL)
            .setLineSpacing(mBinding.content.lineSpacingExtra, mBinding.content.lineSpacingMultiplier)
            .setIncludePad(mBinding.content.includeFontPadding)
            .build()
    }

    fun setForceExitText(text: CharSequence?) {
        this.forceExitText = text
        if (isCreate && text != null) {
            mBinding.outBtn.text = text
        }
    }

    fun setCancelText(text: CharSequence?) {
        this.cancelText = text
        if (isCreate && text != null) {
            mBinding.cancelBtn.text = text
        }
    }

    fun setOkText(text: CharSequence?) {
        this.okText = text
        if (isCreate && text != null) {
            mBinding.okBtn.text = this.okText
        }
    }

    fun setWindowAnimationStyle(styleRes: Int) {
        windowAnimationStyle = styleRes
        // The style is applied to the current window right away and also stored so initWindow
        // reapplies it during onCreate.
        window?.setWindowAnimations(styleRes)
    }

    fun isForceUpdate(isForceUpdate: Boolean) {
        this.isForceUpdate = isForceUpdate
        // The visibility rule matches initView's, so calling before or after creation gives the
        // same buttons.
        if (isCreate) {
            if (isForceUpdate) {
                mBinding.cancelBtn.visibility = View.GONE
                mBinding.outBtn.visibility = View.VISIBLE
            } else {
                mBinding.cancelBtn.visibility = View.VISIBLE
                mBinding.outBtn.visibility = View.GONE
            }
        }
    }

    private fun initWindow() {
        window?.apply {
            // A transparent background hides the default dialog frame, so only the layout's own
            // background shows.
            setBackgroundDrawable(ColorDrawable(0))
            val lp = attributes
            lp.width = ScreenUtils.getScreenWidth() - (2 * SizeUtils.dp2px(WINDOW_HORIZONTAL_MARGIN_DP))
            attributes = lp
            windowAnimationStyle?.let {
                setWindowAnimations(it)
            }
        }
    }

    companion object {
        private const val TAG = "UpdateDialog"
        private const val MAX_UPDATE_TIP_LINES = 10
        private const val WINDOW_HORIZONTAL_MARGIN_DP = 28f
        private const val CONTENT_HORIZONTAL_PADDING_DP = 40f
    }
}
