/*
 * Bundles what one swipe menu action needs: a click handler, colors, an enabled flag, a label and
 * its content.
 */
package com.syralix.app.ui.list

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable

/**
 * This is a plain class, so two actions are equal only when they are the same instance.
 */
@Immutable
class HlSwipeMenuAction(
    val onClick: () -> Unit,
    val colors: HlSwipeMenuActionColors,
    val enabled: Boolean = true,
    val contentDescription: String? = null,
    val content: @Composable BoxScope.() -> Unit,
)
