/*
 * Provides three BoxScope slot lambdas, each calling one HlSwipeMenuDefaults icon with all-default
 * arguments, so size and tint come from the defaults.
 */
package com.syralix.app.ui.list

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

internal val `_lambda_999428537`: @Composable BoxScope.() -> Unit = {
    HlSwipeMenuDefaults.FavoriteIcon()
}

internal val `_lambda_512083915`: @Composable BoxScope.() -> Unit = {
    HlSwipeMenuDefaults.EditIcon()
}

internal val `_lambda_758509802`: @Composable BoxScope.() -> Unit = {
    HlSwipeMenuDefaults.DeleteIcon()
}
