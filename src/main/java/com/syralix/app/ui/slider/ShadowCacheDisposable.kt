/*
 * Clears the shadow context's cache when the owning disposable effect is disposed.
 */
package com.syralix.app.ui.slider

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.ui.graphics.shadow.ShadowContext

class ShadowCacheDisposable(
    private val shadowContext: ShadowContext,
) : DisposableEffectResult {
    override fun dispose() {
        shadowContext.clearCache()
    }
}
