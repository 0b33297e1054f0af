/*
 * Full-width dialog pinned to the bottom, with no dim and a slide animation, closable by back
 * press or outside touch. Callers pass the binding inflater plus optional lambdas for extra window
 * setup and view setup.
 */
package com.syralix.dialog.ui

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Window
import android.view.WindowManager
import com.syralix.dialog.R

class BottomPopupDialog<ViewBinding : androidx.viewbinding.ViewBinding> @JvmOverloads constructor(
    context: Context,
    doInflate: (LayoutInflater) -> ViewBinding,
    private val windowConfig: Window.() -> Unit = {},
    private val viewInitialized: ViewBinding.() -> Unit = {},
) : AbstractDialog<ViewBinding>(context, doInflate, true, true, R.style.dialogFullScreenNoDim) {
    override fun initView() {
        // Runs from onStart, so this lambda repeats each time the dialog is shown.
        viewInitialized(binding)
    }

    override fun configWindow(window: Window) {
        window.setGravity(Gravity.BOTTOM)
        window.attributes =
            window.attributes.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
            }
        window.setWindowAnimations(R.style.float_bottom_window_animStyle)
        // Applied last, so caller settings override the gravity, width and animation set above.
        windowConfig(window)
    }
}
