/*
 * Keeps composable lambdas as single shared values, so each use gets the same instance instead of
 * a new lambda. One draws a zero-size thumb. Another lays out a column of sample sliders, with one
 * per type plus a stepped one. The last places that column on the theme's background surface.
 */
package com.syralix.app.ui.slider

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SliderState
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.syralix.app.ui.theme.HlThemeData

/**
 * Composable lambdas from HlSlider.kt that capture no state and are therefore shared.
 */
@OptIn(ExperimentalMaterial3Api::class)
internal object HlSliderSingletons {
    /**
     * The zero-size Spacer fills the thumb slot without drawing anything, and the SliderState
     * argument is ignored.
     */
    val emptyThumb: @Composable (SliderState) -> Unit = { Spacer(Modifier.size(0.dp)) }

    val sliderSamples: @Composable () -> Unit =
        {
            Column(
                modifier = Modifier.padding(24.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                // Draws one sample per HlSliderType entry, each at 0.35 and labelled "35", so any
                // added enum entry also appears here.
                HlSliderType.entries.forEach { type ->
                    HlSlider(value = 0.35, onValueChange = { _, _, _ -> }, type = type, valueText = "35")
                }
                // This stepped sample passes steps = 3 with five stepLabels. Its no-op
                // onValueChange and literal 0.5 keep the passed value fixed.
                HlSlider(
                    value = 0.5,
                    onValueChange = { _, _, _ -> },
                    steps = 3,
                    stepLabels = listOf("0", "1", "2", "3", "4"),
                )
            }
        }

    /**
     * sliderSamples is read each time this lambda runs, so it always wraps the same shared column.
     */
    val sliderSamplesSurface: @Composable () -> Unit =
        {
            Surface(color = HlThemeData.colors.background, content = sliderSamples)
        }
}
