/*
 * Lists the visual variants a slider can be drawn as.
 */
package com.syralix.app.ui.slider

enum class HlSliderType { Regular, Numeric, Gradient, Media }
