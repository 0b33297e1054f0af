/*
 * Supplies the trace message logged when the name dialog closes without a confirmation.
 */
package com.syralix.larkc1.c6201.ui.preset.coordinator

/** onDismiss：日志 */
internal object NewMusicNameDismissLog : () -> String {
    override fun invoke(): String = "PresetSwitchTrace: request name dialog dismissed without confirm"
}
