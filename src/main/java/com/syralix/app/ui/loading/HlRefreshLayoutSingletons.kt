/*
 * Holds the spinner content for the refresh and load-more slots, each a 24dp HlLoadingIndicator.
 * Both are internal vars, so code in the same module can replace either slot before the layout
 * composes.
 */
package com.syralix.app.ui.loading

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * `HlRefreshLayout` 使用的加载指示器内容（24dp 的 HlLoadingIndicator）。
 */
object HlRefreshLayoutSingletons {

    internal var refreshIndicator: @Composable BoxScope.() -> Unit = {
        HlLoadingIndicator(Modifier.size(24.dp))
    }

    internal var loadMoreIndicator: @Composable BoxScope.() -> Unit = {
        HlLoadingIndicator(Modifier.size(24.dp))
    }
}
