/*
 * Wraps a ShadowContext as a DisposableEffectResult, so the context's cache is cleared on
 * disposal.
 */
package com.syralix.app.ui.selection

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.ui.graphics.shadow.ShadowContext

internal class ShadowCacheDisposer(private val shadowContext: ShadowContext) : DisposableEffectResult {
    /**
     * Compose calls this when the effect leaves composition or when its keys change.
     */
    override fun dispose() {
        shadowContext.clearCache()
    }
}
