/*
 * Gives composables one access point for the active theme. Colors and text styles come from the
 * composition locals that HlTheme provides, while typography and shapes come from MaterialTheme,
 * which HlTheme configures from the same values.
 */
package com.syralix.app.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Shapes
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable

object HlThemeData {
    val colors: HlColors
        @Composable @ReadOnlyComposable get() = LocalHlColors.current
    val typography: Typography
        @Composable @ReadOnlyComposable get() = MaterialTheme.typography
    val textStyles: HlTextStyles
        @Composable @ReadOnlyComposable get() = LocalHlTextStyles.current
    val shapes: Shapes
        @Composable @ReadOnlyComposable get() = MaterialTheme.shapes
}
