/*
 * Shows a transparent, undimmed loading dialog with an animated GIF that closes itself one second
 * after each show. onCreate builds the content and window look, while show sets a fixed 165 dp
 * width and schedules the dismissal.
 */
package com.syralix.larkc1.widget

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.WindowManager
import com.blankj.utilcode.util.SizeUtils
import com.syralix.larkc1.R
import com.syralix.larkc1.databinding.LoadingDialogBinding
import java.io.IOException
import pl.droidsonroids.gif.GifDrawable

/**
 * 通用 Loading样式，显示后自动关闭
 */
class LoadingDialog(private val context: Context) :
    AlertDialog(context) {
    private lateinit var mBinding: LoadingDialogBinding
    private val mHandler = Handler(Looper.getMainLooper())
    /**
     * Delay in milliseconds between show and the automatic dismiss.
     */
    private val showTime = 1000L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = LoadingDialogBinding.inflate(layoutInflater)
        setContentView(mBinding.root)

        window?.apply {
            setDimAmount(0f)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        // If decoding fails, the stack trace is printed and the dialog still shows, with no image.
        try {
            mBinding.progressView.setImageDrawable(GifDrawable(context.resources, R.drawable.loading_common))
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    override fun show() {
        // super.show runs first so that onCreate has built the window before its attributes are
        // changed.
        super.show()

        window?.apply {
            // Copies the current attributes so that only width and height change and everything
            // else is kept.
            val params = WindowManager.LayoutParams().also { it.copyFrom(attributes) }
            params.width = SizeUtils.dp2px(165f)
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            attributes = params
        }

        // The dismiss is posted to the main looper on every show call.
        mHandler.postDelayed({ dismiss() }, showTime)
    }
}
