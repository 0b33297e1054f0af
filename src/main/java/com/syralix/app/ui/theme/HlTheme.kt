/*
 * Wraps content in the app theme by picking a color palette and building text styles from the
 * given font family. It maps both onto a Material 3 color scheme and typography, and publishes the
 * palette and styles through composition locals that HlThemeData reads back.
 */
package com.syralix.app.ui.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Shapes
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp

/**
 * Only the small, medium and large corner sizes are set, and every HlTheme call shares this one
 * instance.
 */
private val materialShapes = Shapes(
    small = RoundedCornerShape(4.dp),
    medium = RoundedCornerShape(8.dp),
    large = RoundedCornerShape(12.dp)
)

@Composable
fun HlTheme(
    darkTheme: Boolean = false,
    fontFamily: FontFamily = FontFamily.Default,
    colors: HlColors? = null,
    content: @Composable () -> Unit
) {
    // A supplied palette wins over darkTheme, but darkTheme still picks the Material base below:
    // colors = custom with darkTheme = true gives the custom palette on darkColorScheme.
    val hlColors = colors ?: if (darkTheme) DarkColors else LightColors
    val hlTextStyles = createHlTextStyles(fontFamily)

    // Only six roles are mapped from hlColors, so other Material roles keep the dark or light
    // scheme defaults.
    val materialColorScheme = if (darkTheme) {
        darkColorScheme(
            primary = hlColors.primary,
            onPrimary = hlColors.textOnEmphasis,
            background = hlColors.background,
            onBackground = hlColors.textPrimary,
            surface = hlColors.surface,
            onSurface = hlColors.textPrimary
        )
    } else {
        lightColorScheme(
            primary = hlColors.primary,
            onPrimary = hlColors.textOnEmphasis,
            background = hlColors.background,
            onBackground = hlColors.textPrimary,
            surface = hlColors.surface,
            onSurface = hlColors.textPrimary
        )
    }

    // The locals wrap MaterialTheme so that content sees both the Hl values and the Material ones.
    CompositionLocalProvider(
        LocalHlColors provides hlColors,
        LocalHlTextStyles provides hlTextStyles
    ) {
        // Typography is derived from the same hlTextStyles, so Material text and the Hl styles
        // share one font family.
        MaterialTheme(
            colorScheme = materialColorScheme,
            typography = createHlMaterialTypography(hlTextStyles),
            shapes = materialShapes,
            content = content
        )
    }
}
