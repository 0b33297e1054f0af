/*
 * Selects whether slider positions map to values linearly or logarithmically.
 */
package com.syralix.app.ui.slider

enum class HlSliderScale {
    Linear,
    Logarithmic,
}
