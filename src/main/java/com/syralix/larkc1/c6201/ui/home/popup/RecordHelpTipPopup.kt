/*
 * Shows a help-text popup below an anchor view, centred on the anchor but kept inside the screen's
 * side margins, with a triangle pointer shifted so it still points at the anchor's centre. The
 * window settings and text are applied once at construction. `showBelowAnchor` has to run for each
 * display, because it measures the content against the current screen width before it places the
 * popup and the pointer.
 */
package com.syralix.larkc1.c6201.ui.home.popup

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.syralix.larkc1.c6201.databinding.PopupRecordHelpTipBinding
import com.syralix.larkc1.c6201.util.dp
import com.syralix.larkc1.shared_resource.R

class RecordHelpTipPopup(
    private val context: Context,
    private val contentResId: Int = R.string.record_help_tip_content
) : PopupWindow() {

    private val binding = PopupRecordHelpTipBinding.inflate(LayoutInflater.from(context))

    init {
        contentView = binding.root
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Focusable and touchable outside, so a tap outside the popup closes it.
        isFocusable = true
        isOutsideTouchable = true
        // A fully transparent background, so only the inflated layout's own drawing is visible.
        setBackgroundDrawable(ColorDrawable(0))
        binding.tvHelpContent.setText(contentResId)
    }

    fun showBelowAnchor(anchorView: View) {
        // Falls back to the display width while the anchor's root has not been laid out yet and
        // reports width 0.
        val screenWidth = anchorView.rootView.width.takeIf { it > 0 }
            ?: context.resources.displayMetrics.widthPixels
        val popupPadding = context.dp(16f)
        val horizontalMargin = context.dp(16f)
        // If dp(16f) gives 48 px on a 1080 px screen, the cap is min(dp(342f), 1080 - 96). The
        // text width is then that cap minus 96.
        val maxPopupWidth = minOf(context.dp(342f), screenWidth - horizontalMargin * 2)
        val maxTextWidth = maxPopupWidth - popupPadding * 2
        binding.tvHelpContent.maxWidth = maxTextWidth.coerceAtLeast(0)

        // Measuring before showing gives the real popup width, which the centring below depends
        // on.
        contentView.measure(
            View.MeasureSpec.makeMeasureSpec(maxPopupWidth, View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        val popupWidth = contentView.measuredWidth

        val anchorLocation = IntArray(2)
        anchorView.getLocationInWindow(anchorLocation)
        val anchorStart = anchorLocation[0]
        val anchorCenter = anchorStart + anchorView.width / 2
        val targetStart = (anchorCenter - popupWidth / 2)
            .coerceIn(horizontalMargin, screenWidth - horizontalMargin - popupWidth)
        val triangleHalfWidth = context.dp(6f)
        val triangleParams = binding.triangleIndicator.layoutParams as ViewGroup.MarginLayoutParams
        val triangleMargin = context.dp(12f)
        // The pointer's offset from the popup's left edge, kept 12dp away from both edges. The
        // lower `coerceAtLeast` keeps the range valid for narrow popups.
        triangleParams.leftMargin = (anchorCenter - targetStart - triangleHalfWidth).coerceIn(
            triangleMargin,
            (popupWidth - triangleHalfWidth * 2 - context.dp(12f)).coerceAtLeast(triangleMargin)
        )
        binding.triangleIndicator.layoutParams = triangleParams
        // The x offset is relative to the anchor's left edge, so the popup lands at `targetStart`.
        showAsDropDown(anchorView, targetStart - anchorStart, 0)
    }
}
