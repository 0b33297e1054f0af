/*
 * Builds the app's text styles from one font family and supplies them through a composition local
 * that defaults to the platform font. It also copies three of those styles into a Material
 * Typography. Every style's line height is 1.5 times its font size. Several pairs share identical
 * values, such as display56 and titleLarge, or subtitle26, descriptionLarge and bodyCaution.
 */
package com.syralix.app.ui.theme

import androidx.compose.material3.Typography
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * Being static, a new value provided here recomposes the whole subtree under its provider instead
 * of only the places that read it. Without any provider, readers get the styles built with
 * FontFamily.Default.
 */
val LocalHlTextStyles = staticCompositionLocalOf { createHlTextStyles(FontFamily.Default) }

/**
 * The same fontFamily goes into every style, so a custom family only needs to be passed once here.
 * Each line height is the font size times 1.5, for example 15.sp gives 22.5.sp. modalTitle works
 * this out in code (20.sp * 1.5f = 30.sp), while the others write out the result. A size change
 * should keep that ratio. Weights follow tiers: SemiBold for the larger titles and number28,
 * Medium for subtitles and controlLabel, Bold only for buttonText, and Normal for the descriptive
 * and label styles.
 */
fun createHlTextStyles(fontFamily: FontFamily) = HlTextStyles(
    display56 = TextStyle(fontSize = 28.sp, fontWeight = FontWeight.SemiBold, fontFamily = fontFamily, lineHeight = 42.sp),
    title44 = TextStyle(fontSize = 22.sp, fontWeight = FontWeight.SemiBold, fontFamily = fontFamily, lineHeight = 33.sp),
    title40 = TextStyle(fontSize = 20.sp, fontWeight = FontWeight.SemiBold, fontFamily = fontFamily, lineHeight = 30.sp),
    title36 = TextStyle(fontSize = 18.sp, fontWeight = FontWeight.SemiBold, fontFamily = fontFamily, lineHeight = 27.sp),
    subtitle32 = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Medium, fontFamily = fontFamily, lineHeight = 24.sp),
    subtitle30 = TextStyle(fontSize = 15.sp, fontWeight = FontWeight.Medium, fontFamily = fontFamily, lineHeight = 22.5.sp),
    subtitle26 = TextStyle(fontSize = 13.sp, fontWeight = FontWeight.Medium, fontFamily = fontFamily, lineHeight = 19.5.sp),
    number28 = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.SemiBold, fontFamily = fontFamily, lineHeight = 21.sp),
    descriptionLarge = TextStyle(fontSize = 13.sp, fontWeight = FontWeight.Normal, fontFamily = fontFamily, lineHeight = 19.5.sp),
    descriptionMedium = TextStyle(fontSize = 12.sp, fontWeight = FontWeight.Normal, fontFamily = fontFamily, lineHeight = 18.sp),
    descriptionSmall = TextStyle(fontSize = 11.sp, fontWeight = FontWeight.Normal, fontFamily = fontFamily, lineHeight = 16.5.sp),
    titleLarge = TextStyle(
        fontSize = 28.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = fontFamily,
        lineHeight = 42.sp,
    ),

    titleSmall = TextStyle(
        fontSize = 22.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = fontFamily,
        lineHeight = 33.sp,
    ),

    modalTitle = TextStyle(
        fontSize = 20.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = fontFamily,
        lineHeight = 20.sp * 1.5f,
    ),

    heroTitle = TextStyle(
        fontSize = 18.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = fontFamily,
        lineHeight = 27.sp,
    ),

    bodyLarge = TextStyle(
        fontSize = 16.sp,
        fontWeight = FontWeight.Medium,
        fontFamily = fontFamily,
        lineHeight = 24.sp,
    ),
    bodyMedium = TextStyle(
        fontSize = 15.sp,
        fontWeight = FontWeight.Medium,
        fontFamily = fontFamily,
        lineHeight = 22.5.sp,
    ),

    bodyCaution = TextStyle(
        fontSize = 13.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = fontFamily,
        lineHeight = 19.5.sp,
    ),

    buttonText = TextStyle(
        fontSize = 14.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = fontFamily,
        lineHeight = 21.sp,
    ),


    controlLabel = TextStyle(
        fontSize = 14.sp,
        fontWeight = FontWeight.Medium,
        fontFamily = fontFamily,
        lineHeight = 21.sp,
    ),

    bodySmall = TextStyle(
        fontSize = 14.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = fontFamily,
        lineHeight = 21.sp,
    ),

    caption = TextStyle(
        fontSize = 12.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = fontFamily,
        lineHeight = 18.sp,
    ),
    formLabel = TextStyle(
        fontSize = 11.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = fontFamily,
        lineHeight = 16.5.sp,
    ),
    label = TextStyle(
        fontSize = 10.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = fontFamily,
        lineHeight = 15.sp,
    ),
    labelSmall = TextStyle(
        fontSize = 8.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = fontFamily,
        lineHeight = 12.sp,
    ),
)

/**
 * Only the three body slots are overridden. Every other Material Typography slot keeps the library
 * default, so Material components that read those slots do not get the font family passed to
 * createHlTextStyles.
 */
fun createHlMaterialTypography(textStyles: HlTextStyles) = Typography(
    bodyLarge = textStyles.bodyLarge,
    bodyMedium = textStyles.bodyMedium,
    bodySmall = textStyles.bodySmall,
)
