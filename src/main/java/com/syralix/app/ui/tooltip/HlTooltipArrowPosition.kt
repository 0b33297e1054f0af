package com.syralix.app.ui.tooltip

/** Arrow position on the tooltip edge. */
enum class HlTooltipArrowPosition { Top, Bottom, Start, End, TopStart, TopEnd, BottomStart, BottomEnd }
