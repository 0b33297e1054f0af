package com.syralix.app.ui.progress

import androidx.compose.ui.graphics.Color

/**
 * Immutable colors for a level meter.
 *
 * @property firstSegmentColor Color used by the first active segment.
 * @property secondSegmentColor Color used by the second active segment.
 * @property thirdSegmentColor Color used by the third active segment.
 * @property firstTrackColor Background color used by the first inactive segment.
 * @property secondTrackColor Background color used by the second inactive segment.
 * @property thirdTrackColor Background color used by the third inactive segment.
 */
 data class HlLevelMeterColors(
    val firstSegmentColor: Color,
    val secondSegmentColor: Color,
    val thirdSegmentColor: Color,
    val firstTrackColor: Color,
    val secondTrackColor: Color,
    val thirdTrackColor: Color,
)
