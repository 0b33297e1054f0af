package com.syralix.app.ui.progress

import androidx.compose.ui.graphics.Color

/**
 * Immutable color contract for a linear progress composable.
 *
 * @property titleColor Color used for the title.
 * @property valueColor Color used for the value text.
 * @property progressColor Color used for the completed progress.
 * @property trackColor Color used for the remaining progress track.
 */
 data class HlLinearProgressColors(
    val titleColor: Color,
    val valueColor: Color,
    val progressColor: Color,
    val trackColor: Color,
)
