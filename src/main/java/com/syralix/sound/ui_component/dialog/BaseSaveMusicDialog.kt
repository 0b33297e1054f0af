/*
 * A three-button dialog on AbsDialog with cancel, save and save-as-new actions, inflating
 * DialogSaveViewBinding in its constructor. Each button's click calls its stored lambda, if one is
 * set, and then reports the click to SensorsData auto-track. Each text setter makes its button
 * visible, sets the label and replaces the lambda. Separate setters change visibility and the
 * enabled state without touching the lambdas. The window is made transparent and sized to the
 * screen width minus 32dp per side, both during construction and after every show.
 */
package com.syralix.sound.ui_component.dialog

import android.content.Context
import android.view.View
import androidx.annotation.StringRes
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.syralix.sound.ui_component.databinding.DialogSaveViewBinding
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class BaseSaveMusicDialog(context: Context, themeId: Int = 0) : AbsDialog(context) {
    /**
     * Inflated in the property initializer, so it exists before the init block calls initView.
     */
    val binding: DialogSaveViewBinding = DialogSaveViewBinding.inflate(layoutInflater)
    /**
     * These three lambdas stay null until their setters are called. While a lambda is null, its
     * button's click is only tracked.
     */
    private var saveCancelButtonListener: (() -> Unit)? = null
    private var saveMusicButtonListener: (() -> Unit)? = null
    private var saveNewMusicButtonListener: (() -> Unit)? = null

    init {
        initView()
    }

    private fun initView() {
        binding.run {
            btnSaveCancel.setOnClickListener {
                saveCancelButtonListener?.invoke()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            btnSaveMusic.setOnClickListener {
                saveMusicButtonListener?.invoke()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            btnSaveNewMusic.setOnClickListener {
                saveNewMusicButtonListener?.invoke()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
        // The width is applied before the content view is set, and show() applies it again.
        initWindow()
        setCancelable(true)
        // The back key dismisses the dialog, but a tap outside it does not.
        setCanceledOnTouchOutside(false)
        setContentView(binding.root)
    }

    override fun setTitle(@StringRes titleId: Int) {
        binding.tvSaveDialogTitle.text = context.resources.getString(titleId)
    }

    override fun setTitle(title: CharSequence?) {
        binding.tvSaveDialogTitle.text = title
    }

    /**
     * Passing a null listener still makes the button visible, but a click on it then only records
     * the tracking event.
     */
    fun setSaveCancelButton(@StringRes textId: Int, listener: (() -> Unit)?) {
        binding.btnSaveCancel.visibility = View.VISIBLE
        binding.btnSaveCancel.text = context.resources.getString(textId)
        saveCancelButtonListener = listener
    }

    fun setSaveCancelButton(text: CharSequence?, listener: (() -> Unit)?) {
        binding.btnSaveCancel.visibility = View.VISIBLE
        binding.btnSaveCancel.text = text
        saveCancelButtonListener = listener
    }

    fun setSaveMusicButton(@StringRes textId: Int, listener: (() -> Unit)?) {
        binding.btnSaveMusic.visibility = View.VISIBLE
        binding.btnSaveMusic.text = context.resources.getString(textId)
        saveMusicButtonListener = listener
    }

    fun setSaveMusicButton(text: CharSequence?, listener: (() -> Unit)?) {
        binding.btnSaveMusic.visibility = View.VISIBLE
        binding.btnSaveMusic.text = text
        saveMusicButtonListener = listener
    }

    fun setSaveNewMusicButton(@StringRes textId: Int, listener: (() -> Unit)?) {
        binding.btnSaveNewMusic.visibility = View.VISIBLE
        binding.btnSaveNewMusic.text = context.resources.getString(textId)
        saveNewMusicButtonListener = listener
    }

    fun setSaveNewMusicButton(text: CharSequence?, listener: (() -> Unit)?) {
        binding.btnSaveNewMusic.visibility = View.VISIBLE
        binding.btnSaveNewMusic.text = text
        saveNewMusicButtonListener = listener
    }

    /**
     * Hiding uses GONE, so the remaining buttons can take the freed space, depending on the
     * layout's constraints.
     */
    fun setSaveCancelButtonVisible(isVisible: Boolean) {
        binding.btnSaveCancel.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    fun setSaveMusicButtonVisible(isVisible: Boolean) {
        binding.btnSaveMusic.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    fun setSaveNewMusicButtonVisible(isVisible: Boolean) {
        binding.btnSaveNewMusic.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    fun setSaveCancelButtonEnable(isEnabled: Boolean) {
        binding.btnSaveCancel.isEnabled = isEnabled
    }

    fun setSaveMusicButtonEnable(isEnabled: Boolean) {
        binding.btnSaveMusic.isEnabled = isEnabled
    }

    fun setSaveNewMusicButtonEnable(isEnabled: Boolean) {
        binding.btnSaveNewMusic.isEnabled = isEnabled
    }

    /**
     * The width is applied again after super.show(), once the window is showing.
     */
    override fun show() {
        super.show()
        initWindow()
    }

    private fun initWindow() {
        window?.run {
            setBackgroundDrawableResource(android.R.color.transparent)
            val padding = SizeUtils.dp2px(32f)
            attributes = attributes.apply {
                // There is no upper cap, unlike BaseDialog. If ScreenUtils reports a width of
                // 1080px at density 3, the dialog is 1080 − 192 = 888px wide.
                width = ScreenUtils.getScreenWidth() - padding * 2
            }
        }
    }
}
