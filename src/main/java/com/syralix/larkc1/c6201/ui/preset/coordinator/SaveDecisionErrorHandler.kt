/*
 * Closes the save-decision dialog whenever it is invoked. It ignores the cause and leaves the
 * resume flag untouched.
 */
package com.syralix.larkc1.c6201.ui.preset.coordinator

import com.syralix.sound.ui_component.dialog.BaseSaveMusicDialog

/** 关闭弹窗 */
internal class SaveDecisionErrorHandler(
    private val dialog: BaseSaveMusicDialog
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        dialog.dismiss()
    }
}
