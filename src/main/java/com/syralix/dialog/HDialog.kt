/*
 * Sets DialogX's global configuration once: debug flag, view-based rendering, no haptics, the
 * custom HollyUiStyle, a dark theme, and at most one pop tip on screen.
 */
package com.syralix.dialog

import android.app.Application
import com.syralix.dialog.style.HollyUiStyle
import com.kongzue.dialogx.DialogX

object HDialog {
    fun init(
        app: Application,
        debug: Boolean,
    ) {
        DialogX.init(app.applicationContext)
        DialogX.DEBUGMODE = debug
        DialogX.implIMPLMode = DialogX.IMPL_MODE.VIEW
        DialogX.useHaptic = false
        DialogX.globalStyle = HollyUiStyle()
        DialogX.globalTheme = DialogX.THEME.DARK
        DialogX.onlyOnePopTip = true
    }
}
