/*
 * Forwards a help type string to the activity so it shows the matching help dialog.
 */
package com.syralix.larkc1.c6201.v2.ui.selftuning

private class HelpDialogOpener(
    private val activity: SelfTuningPanelActivity
) : (String) -> Unit {
    override fun invoke(type: String) {
        activity.showHelpDialog(type)
    }
}
