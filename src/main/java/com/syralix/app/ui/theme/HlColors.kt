package com.syralix.app.ui.theme

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/**
 * Semantic colour roles of the Hl components; HlTheme provides one set through [LocalHlColors].
 */
@Immutable
data class HlColors(
    val primary: Color,
    val primaryPressed: Color,
    val primaryDisabled: Color,
    val primaryFill: Color,
    val brand: Color,
    val background: Color,
    val surface: Color,
    val systemBackgroundSheet: Color,
    val componentBackground: Color,
    val componentBackgroundSubtle: Color,
    val componentBackgroundMuted: Color,
    val componentBackgroundElevated: Color,
    val componentBackgroundDisabled: Color,
    val componentBackgroundTick: Color,
    val componentBackgroundScrim: Color,
    val border: Color,
    val borderSubtle: Color,
    val textPrimary: Color,
    val textSecondary: Color,
    val textTertiary: Color,
    val textDisabled: Color,
    val textOnEmphasis: Color,
    val textOnPrimary: Color,
    val textOnPrimaryTertiary: Color,
    val danger: Color,
    val dangerFill: Color,
    val success: Color,
    val alert: Color,
    val dialogScrim: Color
)

val LightColors = HlColors(
    primary = Color(0xFF1F1F1F),
    primaryPressed = Color(0xFF3D3D3D),
    primaryDisabled = Color(0x401F1F1F),
    primaryFill = Color(0x141F1F1F),
    brand = Color(0xFFFF5A1F),
    background = Color(0xFFF5F5F5),
    surface = Color(0xFFFFFFFF),
    systemBackgroundSheet = Color(0xFFFFFFFF),
    componentBackground = Color(0xFFEDEDED),
    componentBackgroundSubtle = Color(0xFFF2F2F2),
    componentBackgroundMuted = Color(0xFFE3E3E3),
    componentBackgroundElevated = Color(0xFFFFFFFF),
    componentBackgroundDisabled = Color(0xFFF0F0F0),
    componentBackgroundTick = Color(0xFFBDBDBD),
    componentBackgroundScrim = Color(0x1F000000),
    border = Color(0xFFD6D6D6),
    borderSubtle = Color(0xFFE8E8E8),
    textPrimary = Color(0xFF1A1A1A),
    textSecondary = Color(0xFF666666),
    textTertiary = Color(0xFF8C8C8C),
    textDisabled = Color(0xFFBFBFBF),
    textOnEmphasis = Color(0xFFFFFFFF),
    textOnPrimary = Color(0xFFFFFFFF),
    textOnPrimaryTertiary = Color(0x99FFFFFF),
    danger = Color(0xFFE53935),
    dangerFill = Color(0x1FE53935),
    success = Color(0xFF2E9E4F),
    alert = Color(0xFFF5A623),
    dialogScrim = Color(0x99000000)
)

val DarkColors = HlColors(
    primary = Color(0xFFFFFFFF),
    primaryPressed = Color(0xFFD9D9D9),
    primaryDisabled = Color(0x40FFFFFF),
    primaryFill = Color(0x1FFFFFFF),
    brand = Color(0xFFFF6A33),
    background = Color(0xFF000000),
    surface = Color(0xFF1C1C1C),
    systemBackgroundSheet = Color(0xFF1C1C1C),
    componentBackground = Color(0xFF2B2B2B),
    componentBackgroundSubtle = Color(0xFF242424),
    componentBackgroundMuted = Color(0xFF333333),
    componentBackgroundElevated = Color(0xFF2E2E2E),
    componentBackgroundDisabled = Color(0xFF1F1F1F),
    componentBackgroundTick = Color(0xFF5C5C5C),
    componentBackgroundScrim = Color(0x33000000),
    border = Color(0xFF3D3D3D),
    borderSubtle = Color(0xFF2E2E2E),
    textPrimary = Color(0xFFFFFFFF),
    textSecondary = Color(0xB3FFFFFF),
    textTertiary = Color(0x80FFFFFF),
    textDisabled = Color(0x4DFFFFFF),
    textOnEmphasis = Color(0xFF000000),
    textOnPrimary = Color(0xFF000000),
    textOnPrimaryTertiary = Color(0x99000000),
    danger = Color(0xFFFF5449),
    dangerFill = Color(0x33FF5449),
    success = Color(0xFF43C06A),
    alert = Color(0xFFFFB84D),
    dialogScrim = Color(0xB3000000)
)

val LocalHlColors = staticCompositionLocalOf { LightColors }
