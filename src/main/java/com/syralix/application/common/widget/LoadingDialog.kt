/*
 * Shows a modal loading dialog with a transparent window, an image that spins for as long as the
 * dialog is shown, and an optional message. onCreate installs the bound layout and window styling,
 * onStart begins the spin through initView, and dismiss stops it. The constructor flag decides
 * back-key cancelation, setBackCancelable can change it later, and touching outside never cancels.
 */
package com.syralix.application.common.widget

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.animation.DecelerateInterpolator
import com.syralix.application.common.R
import com.syralix.application.common.databinding.LoadingDialogViewBinding

class LoadingDialog(private val context: Context, private var cancelOnBack:Boolean=false) : AlertDialog(context) {
    private val mBinding: LoadingDialogViewBinding = LoadingDialogViewBinding.inflate(layoutInflater)
    private var objectAnimatorLoading: ObjectAnimator? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(mBinding.root)
        setCancelable(cancelOnBack)
        setCanceledOnTouchOutside(false)
        val window = window
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setWindowAnimations(R.style.LoadingDialogAnimation)
    }

    /**
     * Each call builds a new animator that makes one full turn per 1000 ms, slowing within each
     * turn and repeating forever, then stores it in the field.
     */
    fun initView() {
        val objectAnimator: ObjectAnimator = ObjectAnimator.ofFloat(mBinding.ivLoading, "rotation", 0f, 360f)
        objectAnimator.interpolator = DecelerateInterpolator()
        objectAnimator.duration = 1000
        objectAnimator.repeatCount = ValueAnimator.INFINITE
        objectAnimator.start()
        objectAnimatorLoading = objectAnimator
    }

    override fun onStart() {
        super.onStart()
        initView()
    }


    fun setContent(content: CharSequence?) {
        mBinding.loadingMsg.text = content
    }

    fun setMessageInVisible() {
        mBinding.loadingMsg.visibility = View.GONE
    }

    fun setMessageVisible() {
        mBinding.loadingMsg.visibility = View.VISIBLE
    }

    /**
     * Storing the flag as well means onCreate applies it if this is called before the first show.
     */
    fun setBackCancelable(enable: Boolean) {
        cancelOnBack=enable
        setCancelable(enable)
        setCanceledOnTouchOutside(false)
    }

    /**
     * Clearing the field lets the next onStart create a new animator.
     */
    override fun dismiss() {
        super.dismiss()
        objectAnimatorLoading?.cancel()
        objectAnimatorLoading = null
    }
}
