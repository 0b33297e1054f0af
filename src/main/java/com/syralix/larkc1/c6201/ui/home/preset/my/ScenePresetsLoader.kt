/*
 * Takes the account, login and enabled triple and loads scene presets for that account, doing
 * nothing when the id is null or blank or presets are disabled.
 */
package com.syralix.larkc1.c6201.ui.home.preset.my

internal class ScenePresetsLoader(
    private val viewModel: MyPresetHomeViewModel
) : suspend (Triple<String?, Boolean, Boolean>) -> Unit {
    override suspend fun invoke(value: Triple<String?, Boolean, Boolean>) {
        val (accountId, isLoggedIn, isPresetEnabled) = value
        if (accountId.isNullOrBlank() || !isPresetEnabled) return
        viewModel.loadScenePresets(accountId, isLoggedIn)
    }
}
