/*
 * A suspend function object that packs account id, login state and preset-enabled flag into a
 * Triple, in the order ScenePresetsLoader destructures.
 */
package com.syralix.larkc1.c6201.ui.home.preset.my

internal class LoginStateTriple : suspend (String?, Boolean, Boolean) -> Triple<String?, Boolean, Boolean> {
    override suspend fun invoke(accountId: String?, isLoggedIn: Boolean, isPresetEnabled: Boolean): Triple<String?, Boolean, Boolean> {
        return Triple(accountId, isLoggedIn, isPresetEnabled)
    }
}
