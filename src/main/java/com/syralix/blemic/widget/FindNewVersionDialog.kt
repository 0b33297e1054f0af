/*
 * Shows a dialog listing new version numbers for the box, mic, rx and ear, with a package
 * description and two buttons. Callers set the texts and callbacks through the setters and call
 * setVisibility to choose which rows appear for the current device type. Each button click runs
 * its stored callback and then reports the click to SensorsData. The window width is applied
 * during construction and again after every show.
 */
package com.syralix.blemic.widget

import android.content.Context
import android.view.View

import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.syralix.application.common.base.AbsDialog
import com.syralix.application.httpcommon.utils.Util
import com.syralix.blemic.databinding.NewVersionDialogViewBinding
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class FindNewVersionDialog(context: Context) : AbsDialog(context) {
    /**
     * Null until set, and then a click only tracks; the buttons do not dismiss the dialog
     * themselves.
     */
    private var positiveButtonListener: (() -> Unit)? = null
    private var negativeButtonListener: (() -> Unit)? = null
    /**
     * Declared before the init block, so it is already inflated when initView runs.
     */
    val binding: NewVersionDialogViewBinding =
        NewVersionDialogViewBinding.inflate(layoutInflater)

    init {
        initView()
    }

    private fun initView() {
        binding.cancelBtn.setOnClickListener {
            negativeButtonListener?.invoke()
            SensorsDataAutoTrackHelper.trackViewOnClick(it);
        }
        binding.confirmBtn.setOnClickListener {
            positiveButtonListener?.invoke()
            SensorsDataAutoTrackHelper.trackViewOnClick(it);
        }
        initWindow()
        // Back press cancels the dialog, but touches outside do not.
        setCancelable(true)
        setCanceledOnTouchOutside(false)
        setContentView(binding.root)
    }

    override fun show() {
        super.show()
        // Applies the width again once the dialog is shown.
        initWindow()
    }

    private fun initWindow(){
        window?.run {
            setBackgroundDrawableResource(android.R.color.transparent)
            val params =  attributes
            val margin = SizeUtils.dp2px(28f)
            // Screen width minus 28dp on each side; for example a 1080px screen at 3x density
            // gives 1080 - 168 = 912px.
            params.width =  ScreenUtils.getScreenWidth() - (margin * 2)
            attributes = params
        }
    }

    fun setPackageDescription(text: CharSequence?) {
        binding.tvVersionContent.text = text
    }

    fun setBoxNewVersion(text: CharSequence?) {
        binding.boxNewVersionNumber.text = text
    }

    fun setMicNewVersion(text: CharSequence?) {
        binding.micNewVersionNumber.text = text
    }

    fun setRxNewVersion(text: CharSequence?) {
        binding.rxNewVersionNumber.text = text
    }

    fun setEarNewVersion(text: CharSequence?) {
        binding.earNewVersionNumber.text = text
    }
    fun  setVisibility(){
        // Classic devices show the ear row and hide rx and mic, BLE devices show the box row and
        // line, and a device that is neither hides ear and box but shows rx and mic.
        binding.earNewVersionView.visibility  = when(Util.isClassicDevice()){true -> View.VISIBLE else -> View.GONE}
        binding.boxNewVersionView.visibility  = when(Util.isBleDevice()){true -> View.VISIBLE else -> View.GONE}
        binding.rxNewVersionView.visibility  = when(Util.isClassicDevice()){true -> View.GONE else -> View.VISIBLE}
        binding.micNewVersionView.visibility  = when(Util.isClassicDevice()){true -> View.GONE else -> View.VISIBLE}

        binding.line.visibility  = when(Util.isBleDevice()){true -> View.VISIBLE else -> View.GONE}
        binding.line2.visibility  = when(Util.isClassicDevice()){true -> View.GONE else -> View.VISIBLE}
    }
    /**
     * Passing no listener clears any earlier callback.
     */
    fun setNegativeButton(text: CharSequence?, clickListener: (() -> Unit)? = null) {
        binding.cancelBtn.text = text
        this.negativeButtonListener = clickListener
    }

    fun setPositiveButton(text: CharSequence?, clickListener: (() -> Unit)? = null) {
        binding.confirmBtn.text = text
        this.positiveButtonListener = clickListener
    }
}
