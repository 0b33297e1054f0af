package com.syralix.application.common.util

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import androidx.core.view.WindowCompat

/**
 * Window attributes of full-screen dialog fragments: the dialog draws behind transparent system bars.
 */
object DialogFragmentAttrsHelper {

    @JvmStatic
    fun setImmersiveWindowAttributes(dialog: Dialog?) {
        val window = dialog?.window ?: return
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.TRANSPARENT
    }
}
