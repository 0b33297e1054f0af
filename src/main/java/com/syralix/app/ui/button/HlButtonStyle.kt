/*
 * Holds caller overrides for a button's look, where null means using the type-based default that
 * HlButtonDefaults.resolve fills in. The two icon color fields get no default there.
 */
package com.syralix.app.ui.button

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

data class HlButtonStyle(
    val containerColor: Color? = null,
    val contentColor: Color? = null,
    val borderColor: Color? = null,
    val borderWidth: Dp? = null,
    val disabledContainerColor: Color? = null,
    val disabledContentColor: Color? = null,
    val leadingIconSize: Dp? = null,
    val trailingIconSize: Dp? = null,
    val pressedContainerColor: Color? = null,
    val leadingIconColor: Color? = null,
    val trailingIconColor: Color? = null,
)
