/*
 * Turns the base dialog into a full-width sheet anchored to the bottom of the screen, using the
 * no-dim theme and a slide animation. It can always be cancelled, by back press or by an outside
 * touch. Callers can add window settings and view setup through two lambdas, both of which default
 * to doing nothing.
 */
package com.syralix.account.ui.dialog

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window
import androidx.viewbinding.ViewBinding
import com.syralix.account.R

open class BottomPopupDialog<VB : ViewBinding> @JvmOverloads constructor(
    context: Context,

    doInflate: (LayoutInflater) -> VB,
    private val windowConfig: Window.() -> Unit = {},
    private val viewInitialized: (VB) -> Unit = {}

) : AbstractDialog<VB>(context, doInflate, true, true, R.style.dialogFullScreenNoDim) {

    override fun initView() {
        // Passes the inflated binding to the caller, on every onStart.
        viewInitialized(binding)
    }

    override fun configWindow(window: Window) {
        window.run {
            setGravity(Gravity.BOTTOM)
            val params = attributes
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            // Writes the attributes back so the window applies the new width.
            attributes = params
            setWindowAnimations(R.style.float_bottom_window_animStyle)
            // Runs last, so the caller's settings override the gravity, width and animation set
            // above.
            windowConfig()
        }

    }
}
