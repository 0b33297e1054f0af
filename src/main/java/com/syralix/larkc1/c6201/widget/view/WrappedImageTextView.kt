package com.syralix.larkc1.c6201.widget.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.Layout
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.StaticLayout
import android.text.TextPaint
import android.text.style.ReplacementSpan
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.syralix.larkc1.c6201.R

/**
 * Wraps text to at most the configured number of lines and draws an end icon
 * (a right arrow by default) after the last visible line.
 */
class WrappedImageTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private val defaultIconResId = R.mipmap.icon_text_right_arrow
    private val defaultDrawablePaddingPx = context.resources.getDimensionPixelSize(com.syralix.larkc1.shared_resource.R.dimen.common_8dp)
    private val DEFAULT_MAXLINES = 2


    private var endIconDrawable: Drawable?
    private var drawablePaddingOverride: Int = 0
    private var drawableWidthOverride: Int = 0
    private var drawableHeightOverride: Int = 0
    private var maxLinesOverride: Int

    private var isAdjustingText = false
    // Set when the text or the line limit changes, so the next layout adjusts even at the same size.
    private var isAdjustPending = false

    private var originalText: CharSequence? = null

    init {
        maxLinesOverride = 1

        // Consume custom XML attributes for this widget.
        context.obtainStyledAttributes(attrs, R.styleable.WrappedDrawableTextView).apply {
            try {
                maxLinesOverride = getInteger(R.styleable.WrappedDrawableTextView_wdt_maxLines, DEFAULT_MAXLINES)
                drawablePaddingOverride = getDimensionPixelSize(
                    R.styleable.WrappedDrawableTextView_wdt_drawablePadding,
                    defaultDrawablePaddingPx
                )
                drawableWidthOverride = getDimensionPixelSize(R.styleable.WrappedDrawableTextView_wdt_drawableWidth, 0)
                drawableHeightOverride = getDimensionPixelSize(R.styleable.WrappedDrawableTextView_wdt_drawableHeight, 0)
            } finally {
                recycle()
            }
        }

        // Prefer the XML end drawable (relative end, then absolute right), fallback to the default arrow icon.
        val relativeDrawables = compoundDrawablesRelative
        // Index 2 is the end or right slot. Relative end wins over absolute right.
        endIconDrawable = relativeDrawables[2] ?: compoundDrawables[2] ?: context.getDrawable(defaultIconResId)

        // Keep end drawable managed by this text view, but avoid double-painting by clearing it from compound drawables.
        setCompoundDrawablesRelative(relativeDrawables[0], relativeDrawables[1], null, relativeDrawables[3])

        setMaxLines(maxLinesOverride)
        // Ellipsizing is turned off so that the icon, not an ellipsis, marks the end of the text.
        ellipsize = null
    }

    override fun setText(text: CharSequence?, type: BufferType?) {
        // Only text set from outside is stored as the source, so the shortened text with the icon
        // never replaces the full original.
        if (!isAdjustingText) {
            originalText = text
            isAdjustPending = true
            requestLayout()
        }
        super.setText(text, type)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // The text is rebuilt when the size or position changes, because the truncation depends
        // on the available width, and after a new text or line limit.
        if (changed || isAdjustPending) {
            isAdjustPending = false
            adjustTextForIconAndMaxLines()
        }
    }

    fun setWrappedMaxLines(maxLines: Int) {
        // Values below 1 are raised to 1.
        val normalized = maxLines.coerceAtLeast(1)
        // Nothing happens when both the stored value and the view already match, which avoids an
        // extra layout pass.
        if (maxLinesOverride == normalized && getMaxLines() == normalized) {
            return
        }
        maxLinesOverride = normalized
        setMaxLines(normalized)
        setEllipsize(null)
        isAdjustPending = true
        requestLayout()
    }

    private fun adjustTextForIconAndMaxLines() {
        if (isAdjustingText) {
            return
        }

        // Nothing is done when no text has been set or the text is empty.
        val source = originalText?.toString() ?: return
        if (source.isEmpty()) {
            return
        }

        val availableWidth = width - compoundPaddingLeft - compoundPaddingRight
        if (availableWidth <= 0) {
            applyTruncatedText(buildSpannableWithIcon(source))
            return
        }

        // The icon takes the override width when one is set, else its intrinsic width, as its bounds do below.
        val iconWidth = endIconDrawable?.let { if (drawableWidthOverride > 0) drawableWidthOverride else it.intrinsicWidth } ?: 0
        // The text is left unchanged when the icon has no width.
        if (iconWidth <= 0) {
            return
        }

        // With no line limit, the full text always gets the icon.
        if (maxLinesOverride == Int.MAX_VALUE) {
            applyTruncatedText(buildSpannableWithIcon(source))
            return
        }

        // The paint is copied so that measuring here cannot change the paint the view draws with.
        val paintCopy = TextPaint(paint)
        val layoutAlignment = layout?.alignment ?: Layout.Alignment.ALIGN_NORMAL
        // The natural layout is measured with the view's own width, alignment, spacing and padding
        // flag, so its line breaks match what the view draws.
        val naturalLayout = StaticLayout.Builder
            .obtain(source, 0, source.length, paintCopy, availableWidth)
            .setAlignment(layoutAlignment)
            .setLineSpacing(lineSpacingExtra, lineSpacingMultiplier)
            .setIncludePad(includeFontPadding)
            .build()

        val totalLines = naturalLayout.lineCount
        if (totalLines == 0) {
            return
        }

        val targetLineCount = minOf(maxLinesOverride, totalLines)
        if (targetLineCount <= 0) {
            applyTruncatedText(buildSpannableWithIcon(""))
            return
        }

        // We insert "[text][space][end-icon]" as one logical marker block.
        // The icon must stay at the end of the last visible line, so the text content there can occupy at most
        // (availableWidth - iconWidth - iconSpacing).
        val reservedWidth = availableWidth - iconWidth - drawablePaddingOverride
        // When the icon and its padding leave no room for text, the whole last line is dropped and
        // the icon follows the previous lines.
        if (reservedWidth <= 0) {
            val fallbackLineStart = naturalLayout.getLineStart(targetLineCount - 1)
            val fallback = source.substring(0, fallbackLineStart)
            applyTruncatedText(buildSpannableWithIcon(fallback))
            return
        }

        val lastLineIndex = targetLineCount - 1
        val lineStart = naturalLayout.getLineStart(lastLineIndex)
        val lineEnd = naturalLayout.getLineEnd(lastLineIndex)
        if (lineStart >= lineEnd) {
            val fallback = source.substring(0, lineStart)
            applyTruncatedText(buildSpannableWithIcon(fallback))
            return
        }

        // This measures how many characters of the last visible line fit in reservedWidth,
        // counting forward. The result is a float count of characters, not a width.
        val breakCount = paintCopy.breakText(
            source,
            lineStart,
            lineEnd,
            true,
            reservedWidth.toFloat(),
            null
        )

        // If no text needs to be dropped and the natural layout already fits in maxLines, keep the full text with the icon.
        if (breakCount >= lineEnd - lineStart && totalLines <= maxLinesOverride) {
            applyTruncatedText(buildSpannableWithIcon(source))
            return
        }

        // The last visible line keeps only the prefix that fits in reservedWidth. For example,
        // lineStart 40 and breakCount 10 give a cutOffset of 50: all earlier lines stay whole and
        // ten characters of the last line remain before the icon.
        val cutOffset = (lineStart + breakCount.toInt().coerceAtLeast(0)).coerceAtMost(source.length)
        val text = buildString {
            append(source, 0, lineStart)
            if (cutOffset > lineStart) {
                append(source, lineStart, cutOffset)
            }
        }
        applyTruncatedText(buildSpannableWithIcon(text))
    }

    private fun buildSpannableWithIcon(visibleText: String): CharSequence {
        val drawable = endIconDrawable ?: return visibleText
        // Bounds are set once, from the override size or else the intrinsic size. Bounds that are
        // already set are left as they are.
        if (drawable.bounds.isEmpty) {
            val width = if (drawableWidthOverride > 0) drawableWidthOverride else drawable.intrinsicWidth
            val height = if (drawableHeightOverride > 0) drawableHeightOverride else drawable.intrinsicHeight
            drawable.setBounds(0, 0, width, height)
        }

        return SpannableStringBuilder().apply {
            append(visibleText)
            val iconStart = length
            // A single space carries the span. Its drawn width comes from EndIconSpan, not from
            // the character.
            append(" ")
            setSpan(
                EndIconSpan(drawable, drawablePaddingOverride),
                iconStart,
                length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    private fun applyTruncatedText(truncated: CharSequence) {
        // This flag stops setText from overwriting originalText and stops the adjustment from
        // running again while the text is being replaced.
        isAdjustingText = true
        try {
            super.setText(truncated, BufferType.SPANNABLE)
        } finally {
            isAdjustingText = false
        }
    }

    /**
     * Replacement span that injects horizontal space and draws a drawable in its place.
     */
    private class EndIconSpan(
        private val drawable: Drawable,
        private val padding: Int
    ) : ReplacementSpan() {

        override fun getSize(
            paint: Paint,
            text: CharSequence,
            start: Int,
            end: Int,
            fm: Paint.FontMetricsInt?
        ): Int {
            val bounds = drawable.bounds
            val drawableWidth = bounds.width()
            val drawableHeight = bounds.height()

            fm?.let {
                // The line height grows only when the icon is taller than the font. For example, a
                // 20 px line and a 25 px icon give an expand of 5: descent grows by 2 and ascent
                // by 3, so the odd pixel goes above.
                val lineHeight = it.descent - it.ascent
                if (drawableHeight > lineHeight) {
                    val expand = drawableHeight - lineHeight
                    it.descent += expand / 2
                    it.ascent -= expand - expand / 2
                    it.bottom = it.descent
                    it.top = it.ascent
                }
            }

            // The reserved width includes the gap before the icon, matching the translate by
            // padding in draw.
            return drawableWidth + padding
        }

        override fun draw(
            canvas: Canvas,
            text: CharSequence,
            start: Int,
            end: Int,
            x: Float,
            top: Int,
            y: Int,
            bottom: Int,
            paint: Paint
        ) {
            val bounds = drawable.bounds
            val fontMetrics = paint.fontMetricsInt
            // The icon is centered on the text's visual middle, not on the baseline. For example,
            // ascent -16, descent 4 and an icon 12 px high give transY = y - 6 - 6 = y - 12.
            val transY = y + (fontMetrics.ascent + fontMetrics.descent) / 2 - bounds.height() / 2

            canvas.save()
            canvas.translate(x + padding, transY.toFloat())
            drawable.draw(canvas)
            canvas.restore()
        }
    }
}
