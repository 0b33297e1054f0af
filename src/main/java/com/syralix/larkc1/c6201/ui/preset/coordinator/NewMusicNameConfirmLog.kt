/*
 * Builds the trace message for a confirmed name, embedding the name exactly as received.
 */
package com.syralix.larkc1.c6201.ui.preset.coordinator

/** 确认：日志 */
internal class NewMusicNameConfirmLog(
    private val name: String
) : () -> String {
    override fun invoke(): String = "PresetSwitchTrace: request name dialog confirm, name=$name"
}
