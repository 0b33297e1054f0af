/*
 * Immutable settings for a bottom sheet dialog: its style, flags for dismissing, dragging and
 * hiding, the peek height as a ratio or resource, the half-expanded ratio, the top offset and the
 * starting state. By default the sheet opens fully expanded.
 */
package com.syralix.application.common.base

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.syralix.application.common.R

data class BottomSheetConfig(
    val styleResId: Int = R.style.CustomBottomSheetDialogTheme,
    val isCancelable: Boolean = true,
    val isCancelableOnTouchOutside: Boolean = true,
    val isDraggable: Boolean = true,
    val isHideable: Boolean = true,
    val skipCollapsed: Boolean = true,
    val transparentWindowBg: Boolean = true,
    val isFitToContents: Boolean = true,

    val peekHeightRatio: Float = 0.5f,
    val peekHeightResId: Int = -1,
    val halfExpandedRatio: Float = 0.6f,
    val expandedOffset: Int = 0,
    val initialState: Int = BottomSheetBehavior.STATE_EXPANDED
)
