package com.syralix.app.ui.progress

import androidx.compose.ui.graphics.Color

/**
 * Immutable color contract for a circular progress composable.
 *
 * @property contentColor Color used for the content shown with the progress.
 * @property progressColor Color used for the active progress arc.
 * @property trackColor Color used for the inactive progress track.
 */
 data class HlCircularProgressColors(
    val contentColor: Color,
    val progressColor: Color,
    val trackColor: Color,
)
