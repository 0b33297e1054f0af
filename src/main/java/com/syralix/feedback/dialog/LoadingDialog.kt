/*
 * Shows a full-screen, undimmed dialog with a transparent background and a loading icon that spins
 * without end. onCreate inflates the layout once. Each onStart then stretches the window edge to
 * edge, sets the system bar icon shade from the feedback theme, and starts a new rotation
 * animator. dismiss cancels that animator and drops it, so a later show starts cleanly.
 */
package com.syralix.feedback.dialog

import android.animation.ObjectAnimator
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import androidx.core.view.WindowCompat
import com.syralix.business.feedback.R
import com.syralix.business.feedback.databinding.LoadingDialogViewBinding
import com.syralix.feedback.util.FeedbackThemeManager
import com.syralix.feedback.util.FeedbackUiTheme

class LoadingDialog(context: Context) : Dialog(context, R.style.ThemeOverlay_HollyFeedback_LoadingDialog) {
    private lateinit var mBinding: LoadingDialogViewBinding
    /**
     * Null until onStart runs. It is kept so that dismiss can stop the endless rotation.
     */
    private var objectAnimatorLoading: ObjectAnimator? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = LoadingDialogViewBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        window?.let { window ->
            window.setDimAmount(0f)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    fun initView() {
        // One full turn per second, slowing toward the end of each turn, repeated forever.
        // mBinding must already be set by onCreate.
        objectAnimatorLoading = ObjectAnimator.ofFloat(mBinding.ivLoading, "rotation", 0f, 360f)
            .apply {
                interpolator = DecelerateInterpolator()
                duration = 1000
                repeatCount = ObjectAnimator.INFINITE
                start()
            }
    }

    override fun onStart() {
        super.onStart()
        configureWindow()
        // Runs on every show, so each showing gets a freshly started animator.
        initView()
    }

    private fun configureWindow() {
        window?.let { window ->
            val isLightTheme = FeedbackThemeManager.getTheme() == FeedbackUiTheme.LIGHT
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // Lets the content draw under the system bars; a light theme then asks for dark bar
            // icons.
            WindowCompat.setDecorFitsSystemWindows(window, false)
            val controller = WindowCompat.getInsetsController(window, window.decorView)
            controller.isAppearanceLightStatusBars = isLightTheme
            controller.isAppearanceLightNavigationBars = isLightTheme
        }
    }

    override fun dismiss() {
        super.dismiss()
        // An INFINITE animator would keep running after the dialog closes if it were not cancelled
        // here.
        objectAnimatorLoading?.cancel()
        objectAnimatorLoading = null
    }

}
