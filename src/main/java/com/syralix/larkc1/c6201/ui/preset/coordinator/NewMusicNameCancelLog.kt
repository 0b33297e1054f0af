/*
 * Supplies the trace message logged when the name dialog's negative button is pressed.
 */
package com.syralix.larkc1.c6201.ui.preset.coordinator

/** 取消：日志 */
internal object NewMusicNameCancelLog : () -> String {
    override fun invoke(): String = "PresetSwitchTrace: request name dialog cancelled by negative button"
}
