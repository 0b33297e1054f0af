/*
 * Draws a compact control made of a top area and an optional bottom row, and measures itself from
 * that content. The top area is either a circle with a progress ring or a rounded rectangle, and
 * it shows centered text or an image. The bottom row holds a label, an image and a tag laid side
 * by side. Values set in code or read from XML attributes are turned into geometry in
 * onSizeChanged, which fills circleRect, progressRect or rectangleRect, the clip paths and the
 * gradient shaders. onDraw then paints the background, the ring, the center content and the bottom
 * row, in that order. Each drawing step uses the selected colors and drawables while isSelected is
 * true, and the widths that measuring computes are computed again when the bottom row is drawn.
 */
package com.syralix.sound.ui_component.equalizer.control

import android.content.Context
import android.content.res.TypedArray
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.toColorInt
import androidx.core.graphics.withSave
import com.syralix.sound.ui_component.R
import com.syralix.sound.ui_component.equalizer.eq.EqualizerStepProcessor
import com.syralix.sound.ui_component.util.DeviceUtil
import com.syralix.sound.ui_component.util.dp
import com.syralix.sound.ui_component.util.sp
import kotlin.math.abs
import kotlin.math.max

/**
 * 通用圆形进度控制View
 * 支持顺时针、逆时针和中心0点三种进度方向
 */
class ProfessionControlView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * EMPTY_CUSTOM_TEXT is the default for progressIllegalCenterText, so an out-of-range value
     * shows "--" unless an attribute or setter replaces it.
     */
    companion object {
        const val EMPTY_CUSTOM_TEXT = "--"
    }

    /**
     * CW and CCW sweep one arc from 12 o'clock over the whole range. CENTER_ZERO splits the ring
     * at 12 o'clock: positive values fill the right half clockwise and negative values fill the
     * left half counterclockwise.
     */
    enum class ProgressDirection { CW, CCW, CENTER_ZERO }
    /**
     * RECTANGLE draws a rounded box with no progress ring, and only custom center text inside it.
     * CIRCLE supports the ring, the center image and the formatted number.
     */
    enum class BackgroundShape { CIRCLE, RECTANGLE }

    /**
     * Both fields keep ordinals as Int because the XML enum attributes are read with getInt.
     * getProgressDirection and getBackgroundShape map them back to enum values, and every drawing
     * branch compares against ordinal.
     */
    private var progressDirection: Int = ProgressDirection.CW.ordinal
    private var backgroundShape: Int = BackgroundShape.CIRCLE.ordinal

    private var minValue: Float = 0f
    private var maxValue: Float = 100f
    /**
     * With the default range of 0 to 100, the starting value of -1 lies outside the range, so the
     * center shows progressIllegalCenterText and the ring stays empty until setProgress supplies a
     * value.
     */
    private var currentValue: Float = -1f
    /**
     * -1 is a sentinel that turns off step rounding in formatNumber. Any other value is passed to
     * EqualizerStepProcessor.roundToStep as the step.
     */
    private var progressShowStep: Float = -1f
    /**
     * formatNumber returns this instead of a number whenever currentValue lies outside minValue to
     * maxValue.
     */
    private var progressIllegalCenterText: String = EMPTY_CUSTOM_TEXT

    /**
     * Appended directly after the formatted number with no space, e.g. value 50 with suffix "%"
     * gives "50%".
     */
    private var centerTextSuffix: String = ""
    private var showProgress: Boolean = true

    /**
     * In circle mode custom text wins over the center image, and the image wins over the number.
     * In rectangle mode custom text is the only center content.
     */
    private var showCustomCenterText: Boolean = false
    private var customCenterText: String = ""
    private var showCenterImage: Boolean = false
    private var centerImageWidth: Float = 0f
    private var centerImageHeight: Float = 0f
    /**
     * Used whenever the view is not selected or selectedCenterImage is null. When both are
     * missing, drawCenterImage falls back to the number.
     */
    private var centerImage: Drawable? = null
    private var centerTextColor: Int = 0

    /**
     * When bottomTextSeparator is non-empty and occurs in this text, the text is split at its
     * first occurrence and drawn in three sizes. Otherwise it is drawn at bottomTextSize.
     */
    private var bottomText: String = ""
    private var bottomTextColor: Int = 0
    private var bottomTextHeight: Float = 0f
    /**
     * Only the first occurrence splits the text, because every split uses limit = 2. An empty
     * separator turns splitting off.
     */
    private var bottomTextSeparator: String = ""
    private var bottomTextSeparatorSize: Float = 0f
    private var bottomTextSecondarySize: Float = 0f
    private var showBottomImage: Boolean = false
    private var bottomImageWidth: Float = 0f
    private var bottomImageHeight: Float = 0f
    private var bottomImageSpacing: Float = 0f
    private var bottomImage: Drawable? = null
    /**
     * The tag is measured and drawn only when bottomTagText is also non-empty. This flag alone
     * still makes the measure methods add circleBottomSpacing and the bottom-row height.
     */
    private var showBottomTag: Boolean = false
    private var bottomTagText: String = ""
    private var bottomTagTextSize: Float = 0f
    private var bottomTagSpacing: Float = 0f
    private var bottomTagCornerRadius: Float = 0f
    private var bottomTagPaddingHorizontal: Float = 0f
    private var bottomTagPaddingVertical: Float = 0f

    /**
     * The selected* colors replace their plain counterparts in each drawing method while
     * isSelected is true.
     */
    private var selectedProgressColor: Int = 0
    private var selectedTrackColor: Int = 0
    private var selectedCircleBackgroundColor: Int = 0
    private var selectedCenterTextColor: Int = 0
    private var selectedBottomTextColor: Int = 0
    private var selectedCenterImage: Drawable? = null
    private var selectedBottomImage: Drawable? = null
    /**
     * Vertical gap between the top area, which is always circleSize tall, and the bottom row.
     * Measuring and drawBottomContent both add it, so the two stay aligned.
     */
    private var circleBottomSpacing: Float = 0f

    private val progressPaint: Paint
    private val trackPaint: Paint
    private val circlePaint: Paint
    private val textPaint: Paint
    private val bottomTextPaint: Paint
    private val bottomTagTextPaint: Paint
    private val bottomTagBackgroundPaint: Paint
    private val outerShadowPaint: Paint
    private val backgroundGradientPaint: Paint
    private val borderGradientPaint: Paint

    /**
     * circleRect and progressRect hold the same bounds in circle mode and are emptied in rectangle
     * mode; rectangleRect is filled only by setupRectangleMode. The draw methods return early on
     * an empty rect, so nothing is drawn before the first onSizeChanged.
     */
    private val circleRect = RectF()
    private val progressRect = RectF()
    private val rectangleRect = RectF()
    /**
     * Half-plane clips for CENTER_ZERO drawing, split vertically at the ring's center.
     * setupCircleMode rebuilds them each time it runs.
     */
    private val leftClipPath = Path()
    private val rightClipPath = Path()

    /**
     * Height of the top area in both shapes. In circle mode it is also the diameter box; in
     * rectangle mode the box is inset from it by progressWidth at top and bottom.
     */
    private var circleSize: Float = 0f
    /**
     * Fixed at construction and not read from attributes. It sizes the ring stroke, the inset of
     * the circle radius and the vertical inset of the rectangle.
     */
    private val progressWidth: Float
    private var circleBackgroundColor: Int = 0
    private var centerTextSize: Float = 0f
    private var bottomTextSize: Float = 0f
    private var textPadding: Float = 0f
    private var progressColor: Int = 0
    private var trackColor: Int = 0
    private var rectangleCornerRadius: Float = 0f
    private var rectanglePaddingHorizontal: Float = 0f
    private var rectangleMinWidth: Float = 0f

    /**
     * Defaults are assigned first, the paints are built next, and XML attributes are parsed last,
     * so every attribute read falls back to the default already stored in its field.
     */
    init {
        circleSize = getDefaultCircleSize(context)
        progressWidth = dp(context, 1.5f)
        progressColor = ContextCompat.getColor(context, R.color.profession_control_progress)
        trackColor = ContextCompat.getColor(context, R.color.profession_control_progress_track)
        circleBackgroundColor = ContextCompat.getColor(context, R.color.profession_control_background)
        centerTextColor = ContextCompat.getColor(context, R.color.profession_control_center_text)
        centerTextSize = getDefaultCenterTextSize(context)
        textPadding = dp(context, 8f)
        bottomText = ""
        bottomTextColor = ContextCompat.getColor(context, R.color.profession_control_bottom_text)
        bottomTextSize = getDefaultBottomTextSize(context)
        bottomTextHeight = dp(context, 15f)
        bottomTextSeparator = ""
        bottomTextSeparatorSize = getDefaultBottomTextSecondarySize(context)
        bottomTextSecondarySize = getDefaultBottomTextSecondarySize(context)
        minValue = 0f
        maxValue = 100f
        currentValue = -1f
        progressShowStep = -1f
        progressIllegalCenterText = EMPTY_CUSTOM_TEXT

        centerTextSuffix = ""

        showCustomCenterText = false
        customCenterText = ""
        showCenterImage = false
        centerImageWidth = getDefaultCenterImageSize(context)
        centerImageHeight = getDefaultCenterImageSize(context)
        showBottomImage = false
        bottomImageSpacing = dp(context, 5f)
        bottomImageWidth = getDefaultBottomImageSize(context) // 底部图片宽度
        bottomImageHeight = getDefaultBottomImageSize(context) // 底部图片高度

        bottomTagText = ""
        bottomTagSpacing = dp(context, 4f)
        bottomTagTextSize = getDefaultBottomTagTextSize(context)
        bottomTagCornerRadius = dp(context, 2f)
        bottomTagPaddingHorizontal = dp(context, 4f)
        bottomTagPaddingVertical = dp(context, 2f)
        selectedProgressColor = ContextCompat.getColor(context, R.color.profession_control_progress_selected)
        selectedTrackColor = ContextCompat.getColor(context, R.color.profession_control_progress_track_selected)
        selectedCircleBackgroundColor = ContextCompat.getColor(context, R.color.profession_control_background_select)
        // The selected center text defaults to the selected ring color. parseAttributes can
        // override it through selectedCenterTextColor.
        selectedCenterTextColor = selectedProgressColor
        selectedBottomTextColor = bottomTextColor
        circleBottomSpacing = dp(context, 5f)

        rectangleCornerRadius = dp(context, 8f)
        rectanglePaddingHorizontal = dp(context, 9f)
        rectangleMinWidth = getDefaultRectangleMinWidth(context)

        // The stroke width set here is overwritten on every frame, because drawProgress assigns
        // getCurrentProgressWidth to both progress and track paints.
        progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            strokeWidth = progressWidth
            style = Paint.Style.STROKE
        }

        trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            strokeWidth = progressWidth
            style = Paint.Style.STROKE
        }

        circlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
        }

        textPaint = Paint(Paint.ANTI_ALIAS_FLAG)

        bottomTextPaint = Paint(Paint.ANTI_ALIAS_FLAG)

        bottomTagTextPaint = Paint(Paint.ANTI_ALIAS_FLAG)

        bottomTagBackgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)

        // A black fill with alpha 102 of 255, blurred by a BlurMaskFilter. It is drawn under the
        // circle or rectangle as an offset drop shadow.
        outerShadowPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.argb(102, 0, 0, 0)
            maskFilter = BlurMaskFilter(dp(context, 4f), BlurMaskFilter.Blur.NORMAL)
        }

        backgroundGradientPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
        }

        borderGradientPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeWidth = progressWidth
        }

        // setupPaints adds round caps and centered, default-typeface text. Paint colors are left
        // unset here, except for the tag text, because each draw method assigns them from the
        // current selection state.
        setupPaints()

        // The whole view renders on a software layer, which is where the blurred shadow from
        // outerShadowPaint is drawn.
        setLayerType(LAYER_TYPE_SOFTWARE, null)

        // Attributes are read only when the view is inflated with an AttributeSet. The TypedArray
        // is recycled right after parseAttributes and must not be used once that call returns.
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, R.styleable.ProfessionControlView, 0, 0)
            parseAttributes(typedArray)
            typedArray.recycle()
        }
    }

    /**
     * The stroke styles repeat what the constructor already set, so calling this again has no side
     * effect beyond resetting alignment, typeface, caps and the black tag text color.
     */
    private fun setupPaints() {
        progressPaint.apply {
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
        }

        trackPaint.apply {
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
        }

        circlePaint.apply {
            style = Paint.Style.FILL
        }

        textPaint.apply {
            textAlign = Paint.Align.CENTER
            typeface = Typeface.DEFAULT
        }

        bottomTextPaint.apply {
            textAlign = Paint.Align.CENTER
            typeface = Typeface.DEFAULT
        }

        bottomTagTextPaint.apply {
            textAlign = Paint.Align.CENTER
            typeface = Typeface.DEFAULT
            color = "#000000".toColorInt()
        }

        bottomTagBackgroundPaint.apply {
            style = Paint.Style.FILL
        }
    }

    /**
     * Each read passes the current field as its fallback, so a missing attribute keeps the
     * default. bottomText and bottomTextSeparator are the exceptions and fall back to "" rather
     * than to the field.
     */
    private fun parseAttributes(typedArray: TypedArray) {
        // 基本属性
        circleSize = typedArray.getDimension(R.styleable.ProfessionControlView_circleSize, circleSize)

        progressColor = typedArray.getColor(R.styleable.ProfessionControlView_progressColor, progressColor)
        trackColor = typedArray.getColor(R.styleable.ProfessionControlView_trackColor, trackColor)
        circleBackgroundColor =
            typedArray.getColor(R.styleable.ProfessionControlView_circleBackgroundColor, circleBackgroundColor)

        centerTextColor = typedArray.getColor(R.styleable.ProfessionControlView_centerTextColor, centerTextColor)
        centerTextSize = typedArray.getDimension(R.styleable.ProfessionControlView_centerTextSize, centerTextSize)
        textPadding = typedArray.getDimension(R.styleable.ProfessionControlView_textPadding, textPadding)

        bottomText = typedArray.getString(R.styleable.ProfessionControlView_bottomText) ?: ""
        bottomTextColor = typedArray.getColor(R.styleable.ProfessionControlView_bottomTextColor, bottomTextColor)
        
        // Resetting this to the parsed bottomTextColor before reading selectedBottomTextColor
        // makes the selected bottom color follow a custom bottomTextColor unless it is set
        // separately.
        selectedBottomTextColor = bottomTextColor
        bottomTextSize = typedArray.getDimension(R.styleable.ProfessionControlView_bottomTextSize, bottomTextSize)
        bottomTextHeight = typedArray.getDimension(R.styleable.ProfessionControlView_bottomTextHeight, bottomTextHeight)
        
        bottomTextSeparator = typedArray.getString(R.styleable.ProfessionControlView_bottomTextSeparator) ?: ""
        bottomTextSeparatorSize =
            typedArray.getDimension(R.styleable.ProfessionControlView_bottomTextSeparatorSize, bottomTextSeparatorSize)
        bottomTextSecondarySize =
            typedArray.getDimension(R.styleable.ProfessionControlView_bottomTextSecondarySize, bottomTextSecondarySize)
        
        minValue = typedArray.getFloat(R.styleable.ProfessionControlView_cMinValue, minValue)
        maxValue = typedArray.getFloat(R.styleable.ProfessionControlView_cMaxValue, maxValue)
        currentValue = typedArray.getFloat(R.styleable.ProfessionControlView_cCurrentValue, currentValue)
        progressShowStep = typedArray.getFloat(R.styleable.ProfessionControlView_progressShowStep, progressShowStep)
        centerTextSuffix = typedArray.getString(R.styleable.ProfessionControlView_centerTextSuffix) ?: centerTextSuffix

        // Read as a raw int. Values 1 and 2 select CCW and CENTER_ZERO, and getProgressDirection
        // reports any other value as CW.
        progressDirection = typedArray.getInt(R.styleable.ProfessionControlView_progressDirection, progressDirection)

        showProgress = typedArray.getBoolean(R.styleable.ProfessionControlView_showProgress, showProgress)

        showCenterImage = typedArray.getBoolean(R.styleable.ProfessionControlView_showCenterImage, showCenterImage)
        showCustomCenterText =
            typedArray.getBoolean(R.styleable.ProfessionControlView_showCustomCenterText, showCustomCenterText)
        customCenterText = typedArray.getString(R.styleable.ProfessionControlView_customCenterText) ?: customCenterText
        progressIllegalCenterText =
            typedArray.getString(R.styleable.ProfessionControlView_progressIllegalCenterText)
            ?: progressIllegalCenterText
        // TypedArray.getDrawable returns null when the attribute is absent, and the drawing code
        // then falls back as described at each use.
        centerImage = typedArray.getDrawable(R.styleable.ProfessionControlView_centerImage)
        centerImageWidth = typedArray.getDimension(R.styleable.ProfessionControlView_centerImageWidth, centerImageWidth)
        centerImageHeight =
            typedArray.getDimension(R.styleable.ProfessionControlView_centerImageHeight, centerImageHeight)

        showBottomImage = typedArray.getBoolean(R.styleable.ProfessionControlView_showBottomImage, showBottomImage)
        bottomImage = typedArray.getDrawable(R.styleable.ProfessionControlView_bottomImage)
        bottomImageSpacing =
            typedArray.getDimension(R.styleable.ProfessionControlView_bottomImageSpacing, bottomImageSpacing)
        bottomImageWidth = typedArray.getDimension(R.styleable.ProfessionControlView_bottomImageWidth, bottomImageWidth)
        bottomImageHeight =
            typedArray.getDimension(R.styleable.ProfessionControlView_bottomImageHeight, bottomImageHeight)

        selectedProgressColor =
            typedArray.getColor(R.styleable.ProfessionControlView_selectedProgressColor, selectedProgressColor)
        selectedTrackColor = typedArray.getColor(R.styleable.ProfessionControlView_selectedTrackColor, selectedTrackColor)
        selectedCircleBackgroundColor =
            typedArray.getColor(R.styleable.ProfessionControlView_selectedCircleBackgroundColor, selectedCircleBackgroundColor)
        selectedCenterTextColor =
            typedArray.getColor(R.styleable.ProfessionControlView_selectedCenterTextColor, selectedCenterTextColor)
        selectedBottomTextColor =
            typedArray.getColor(R.styleable.ProfessionControlView_selectedBottomTextColor, selectedBottomTextColor)
        selectedCenterImage = typedArray.getDrawable(R.styleable.ProfessionControlView_selectedCenterImage)
        selectedBottomImage = typedArray.getDrawable(R.styleable.ProfessionControlView_selectedBottomImage)
        circleBottomSpacing =
            typedArray.getDimension(R.styleable.ProfessionControlView_circleBottomSpacing, circleBottomSpacing)

        showBottomTag = typedArray.getBoolean(R.styleable.ProfessionControlView_showBottomTag, showBottomTag)
        bottomTagText = typedArray.getString(R.styleable.ProfessionControlView_bottomTagText) ?: bottomTagText
        bottomTagSpacing =
            typedArray.getDimension(R.styleable.ProfessionControlView_bottomTagSpacing, bottomTagSpacing)

        backgroundShape = typedArray.getInt(R.styleable.ProfessionControlView_backgroundShape, backgroundShape)
        rectangleCornerRadius =
            typedArray.getDimension(R.styleable.ProfessionControlView_rectangleCornerRadius, rectangleCornerRadius)
        rectanglePaddingHorizontal =
            typedArray.getDimension(
                R.styleable.ProfessionControlView_rectanglePaddingHorizontal,
                rectanglePaddingHorizontal
            )

        // Runs the override below, so the drawables just loaded get the view's current drawable
        // state, selected or not.
        refreshDrawableState()
    }

    /**
     * The shape decides which measurement runs; both return the content size and do not consult
     * the parent's measure specs.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (backgroundShape == BackgroundShape.RECTANGLE.ordinal) {
            measureRectangleMode(widthMeasureSpec, heightMeasureSpec)
            return
        }
        measureCircleMode(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * The width is the wider of circleSize plus a margin and the widest center or bottom content.
     * For example, a center number 30 wide with textPadding 8 needs 46, which beats a circleSize
     * of 42 plus the 6 margin if both are in pixels, before adding horizontal padding.
     */
    private fun measureCircleMode(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val centerContentWidth = calculateCenterContentWidth()
        val bottomContentWidth = calculateBottomContentWidth()
        val maxContentWidth = maxOf(centerContentWidth, bottomContentWidth)
        val requiredWidth = max(circleSize + dp(context, 6f), maxContentWidth).toInt() + paddingLeft + paddingRight

        // The height is the top area plus vertical padding. The bottom row adds
        // circleBottomSpacing and its tallest element only when at least one of text, image or tag
        // is switched on.
        var requiredHeight = circleSize.toInt() + paddingTop + paddingBottom
        if (bottomText.isNotEmpty() || showBottomImage || showBottomTag) {
            val bottomContentHeight = calculateBottomContentHeight()
            requiredHeight += (circleBottomSpacing + bottomContentHeight).toInt()
        }

        setMeasuredDimension(requiredWidth, requiredHeight)
    }
    
    /**
     * Only non-empty custom text widens the rectangle, by its measured width plus
     * rectanglePaddingHorizontal on each side. The result never falls below rectangleMinWidth and
     * always gets the same 6 margin as circle mode.
     */
    private fun measureRectangleMode(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val textWidth = if (showCustomCenterText && customCenterText.isNotEmpty()) {
            textPaint.textSize = centerTextSize
            textPaint.measureText(customCenterText) + rectanglePaddingHorizontal * 2f
        } else {
            0f
        }
        val contentWidth = max(textWidth, calculateBottomContentWidth())
        val requiredWidth = (max(rectangleMinWidth, contentWidth) + dp(context, 6f)).toInt() +
            paddingLeft +
            paddingRight

        var requiredHeight = circleSize.toInt() + paddingTop + paddingBottom
        if (bottomText.isNotEmpty() || showBottomImage || showBottomTag) {
            val bottomContentHeight = calculateBottomContentHeight()
            requiredHeight += (circleBottomSpacing + bottomContentHeight).toInt()
        }

        setMeasuredDimension(requiredWidth, requiredHeight)
    }

    /**
     * Follows the same priority as drawCenterContent in circle mode: custom text, then image
     * width, then the formatted number. The result includes textPadding on both sides, except that
     * empty text returns 0 without padding.
     */
    private fun calculateCenterContentWidth(): Float {
        val contentWidth = when {
            showCustomCenterText -> {
                if (customCenterText.isEmpty()) {
                    return 0f
                }
                textPaint.textSize = centerTextSize
                textPaint.measureText(customCenterText)
            }

            showCenterImage -> centerImageWidth
            else -> {
                val formattedText = formatNumber(currentValue)
                // formatNumber returns an empty string only when the out-of-range text has been
                // set to empty.
                if (formattedText.isEmpty()) {
                    return 0f
                }
                textPaint.textSize = centerTextSize
                textPaint.measureText(formattedText)
            }
        }

        return contentWidth + textPadding * 2
    }

    /**
     * Sums the bottom row from left to right: text, optional spacing and image, then optional
     * spacing and the padded tag. For example, "12|k" with separator "|" measures "12" at
     * bottomTextSize, "|" at bottomTextSeparatorSize and "k" at bottomTextSecondarySize. The draw
     * methods recompute this layout themselves, so any change here must be mirrored there.
     */
    private fun calculateBottomContentWidth(): Float {
        if (bottomText.isEmpty() && !showBottomImage && !showBottomTag) {
            return 0f
        }

        var totalWidth = 0f

        if (bottomText.isNotEmpty()) {
            if (bottomTextSeparator.isNotEmpty() && bottomText.contains(bottomTextSeparator)) {
                // limit = 2 keeps later separators in the right part, e.g. "a|b|c" splits into "a"
                // and "b|c".
                val parts = bottomText.split(bottomTextSeparator, limit = 2)
                val leftText = parts[0]
                val rightText = if (parts.size > 1) parts[1] else ""

                bottomTextPaint.textSize = bottomTextSize
                totalWidth += bottomTextPaint.measureText(leftText)

                bottomTextPaint.textSize = bottomTextSeparatorSize
                totalWidth += bottomTextPaint.measureText(bottomTextSeparator)

                if (rightText.isNotEmpty()) {
                    bottomTextPaint.textSize = bottomTextSecondarySize
                    totalWidth += bottomTextPaint.measureText(rightText)
                }
            } else {
                bottomTextPaint.textSize = bottomTextSize
                totalWidth += bottomTextPaint.measureText(bottomText)
            }
        }

        // bottomImageSpacing is added only when text comes before the image, which matches the x
        // position drawBottomImageContent computes.
        if (showBottomImage) {
            if (bottomText.isNotEmpty()) {
                totalWidth += bottomImageSpacing
            }
            totalWidth += bottomImageWidth
        }

        // The tag spacing is added only when text or an image comes before the tag.
        if (showBottomTag && bottomTagText.isNotEmpty()) {
            if (bottomText.isNotEmpty() || showBottomImage) {
                totalWidth += bottomTagSpacing
            }
            bottomTagTextPaint.textSize = bottomTagTextSize
            val tagTextWidth = bottomTagTextPaint.measureText(bottomTagText)
            totalWidth += tagTextWidth + bottomTagPaddingHorizontal * 2
        }

        return totalWidth
    }

    /**
     * Returns the tallest element of the bottom row. Text height spans the font metrics from top
     * to bottom, and each measured span is clamped to be at least zero.
     */
    private fun calculateBottomContentHeight(): Float {
        var maxHeight = 0f

        if (bottomText.isNotEmpty()) {
            if (bottomTextSeparator.isNotEmpty() && bottomText.contains(bottomTextSeparator)) {
                bottomTextPaint.textSize = bottomTextSize
                val leftMetrics = bottomTextPaint.fontMetrics
                maxHeight =
                    maxOf(
                        maxHeight,
                        (leftMetrics.bottom - leftMetrics.top).coerceAtLeast(0f)
                    )

                bottomTextPaint.textSize = bottomTextSeparatorSize
                val sepMetrics = bottomTextPaint.fontMetrics
                maxHeight =
                    maxOf(
                        maxHeight,
                        (sepMetrics.bottom - sepMetrics.top).coerceAtLeast(0f)
                    )

                // In the split case the secondary-size metrics count toward the height even when
                // the right part is empty, e.g. "12|" split at "|".
                bottomTextPaint.textSize = bottomTextSecondarySize
                val rightMetrics = bottomTextPaint.fontMetrics
                maxHeight =
                    maxOf(
                        maxHeight,
                        (rightMetrics.bottom - rightMetrics.top).coerceAtLeast(0f)
                    )
            } else {
                bottomTextPaint.textSize = bottomTextSize
                val metrics = bottomTextPaint.fontMetrics
                maxHeight =
                    (metrics.bottom - metrics.top).coerceAtLeast(0f)
            }
        }

        if (showBottomImage) {
            maxHeight = maxOf(maxHeight, bottomImageHeight)
        }

        if (showBottomTag && bottomTagText.isNotEmpty()) {
            bottomTagTextPaint.textSize = bottomTagTextSize
            val metrics = bottomTagTextPaint.fontMetrics
            // The tag is as tall as its text line plus bottomTagPaddingVertical above and below,
            // matching tagHeight in drawBottomTagContent.
            val tagHeight = (metrics.bottom - metrics.top) + bottomTagPaddingVertical * 2
            maxHeight = maxOf(maxHeight, tagHeight)
        }

        return maxHeight
    }

    /**
     * Geometry is rebuilt only here and in refreshDrawingBoundsIfLaidOut. A change that leaves the
     * measured size the same does not reach this method.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        if (backgroundShape == BackgroundShape.RECTANGLE.ordinal) {
            setupRectangleMode(w, h)
            return
        }
        setupCircleMode(w, h)
    }

    /**
     * The circle is centered horizontally and sits at the top, below paddingTop. The bottom row
     * starts circleSize further down.
     */
    private fun setupCircleMode(w: Int, h: Int) {
        val centerX = w / 2f
        val centerY = paddingTop + circleSize / 2f

        // The ring stroke is centered on the path, so shrinking the radius by half the stroke
        // width on each side keeps it inside circleSize. For example, circleSize 42 and stroke 1.5
        // give radius 20.25, so the outer stroke edge lands at 21.
        val radius = (circleSize - if (showProgress) progressWidth else 0f) / 2f

        circleRect.set(
            centerX - radius,
            centerY - radius,
            centerX + radius,
            centerY + radius
        )

        progressRect.set(circleRect)

        // Both calls read circleRect or progressRect, so they must run after those rects are set.
        updateCenterZeroClipPaths()

        updateGradientShaders()
    }

    /**
     * The rectangle is as wide as the wider of rectangleMinWidth and the custom text plus its
     * horizontal padding. It is circleSize tall minus progressWidth at the top and at the bottom.
     */
    private fun setupRectangleMode(w: Int, h: Int) {
        val centerX = w / 2f
        val centerY = paddingTop + circleSize / 2f
        val textWidth = if (showCustomCenterText && customCenterText.isNotEmpty()) {
            textPaint.textSize = centerTextSize
            textPaint.measureText(customCenterText) + rectanglePaddingHorizontal * 2f
        } else {
            0f
        }
        val rectangleWidth = max(rectangleMinWidth, textWidth)

        rectangleRect.set(
            centerX - rectangleWidth / 2f,
            centerY - circleSize / 2f + progressWidth,
            centerX + rectangleWidth / 2f,
            centerY + circleSize / 2f - progressWidth
        )

        // Emptying the circle rects makes the circle drawing methods skip themselves, and
        // updateGradientShaders then builds the shaders from rectangleRect.
        circleRect.setEmpty()
        progressRect.setEmpty()

        updateGradientShaders()
    }

    /**
     * Builds two rectangles that meet at the ring's vertical center line, one covering the left
     * half and one the right. drawLeftHalf* and drawRightHalf* clip to them.
     */
    private fun updateCenterZeroClipPaths() {
        val centerX = progressRect.centerX()
        val centerY = progressRect.centerY()
        // The extra progressWidth past the radius keeps the outer half of the stroke inside the
        // clip.
        val radius = progressRect.width() / 2f + progressWidth

        leftClipPath.reset()
        leftClipPath.addRect(
            centerX - radius, centerY - radius,
            centerX, centerY + radius,
            Path.Direction.CW
        )

        rightClipPath.reset()
        rightClipPath.addRect(
            centerX, centerY - radius,
            centerX + radius, centerY + radius,
            Path.Direction.CW
        )
    }

    /**
     * The gradients run from the top to the bottom of the current shape, so they are rebuilt
     * whenever that shape's rect changes. The border shader is created only in the cases listed
     * below.
     */
    private fun updateGradientShaders() {
        if (backgroundShape == BackgroundShape.RECTANGLE.ordinal) {
            if (rectangleRect.isEmpty) {
                return
            }
            backgroundGradientPaint.shader = LinearGradient(
                0f,
                rectangleRect.top,
                0f,
                rectangleRect.bottom,
                "#FF202020".toColorInt(),
                "#FF3A3A3A".toColorInt(),
                Shader.TileMode.CLAMP
            )

            // In rectangle mode the border shader is created only when the ring is hidden.
            if (!showProgress) {
                borderGradientPaint.shader = LinearGradient(
                    0f,
                    rectangleRect.top,
                    0f,
                    rectangleRect.bottom,
                    "#464646".toColorInt(),
                    "#1E1E1E".toColorInt(),
                    Shader.TileMode.CLAMP
                )
            }
            return
        }

        // Nothing is built before the first layout in circle mode, because circleRect is still
        // empty then.
        if (circleRect.isEmpty) {
            return
        }
        backgroundGradientPaint.shader = LinearGradient(
            0f,
            circleRect.top,
            0f,
            circleRect.bottom,
            "#FF202020".toColorInt(),
            "#FF3A3A3A".toColorInt(),
            Shader.TileMode.CLAMP
        )

        // In circle mode the border shader is created when the ring is hidden or a center image is
        // shown. These are the same conditions under which drawCircleBackgroundWithEffects strokes
        // the border.
        if (!showProgress || showCenterImage) {
            borderGradientPaint.shader = LinearGradient(
                0f,
                circleRect.top,
                0f,
                circleRect.bottom,
                "#464646".toColorInt(),
                "#1E1E1E".toColorInt(),
                Shader.TileMode.CLAMP
            )
        }
    }

    /**
     * Each later layer paints over the earlier ones: background, ring, center content, bottom row.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        drawCircleBackground(canvas)

        drawProgress(canvas)

        drawCenterContent(canvas)

        drawBottomContent(canvas)
    }

    private fun drawCircleBackground(canvas: Canvas) {
        if (backgroundShape == BackgroundShape.RECTANGLE.ordinal) {
            drawRectangleBackground(canvas)
            return
        }
        drawCircleBackgroundWithEffects(canvas)
    }

    /**
     * Draws the shadow first, then the gradient fill over it, then, when the ring is hidden or a
     * center image is enabled, a gradient border stroke.
     */
    private fun drawRectangleBackground(canvas: Canvas) {
        if (rectangleRect.isEmpty) {
            return
        }

        canvas.withSave {
            // The shadow is 2 wider on each side and shifted down by 4 at the top and 5 at the
            // bottom, in the units dp returns, so it shows mostly below the box.
            val outerShadowRect = RectF(
                rectangleRect.left - dp(context, 2),
                rectangleRect.top + dp(context, 4),
                rectangleRect.right + dp(context, 2),
                rectangleRect.bottom + dp(context, 5)
            )
            drawRoundRect(
                outerShadowRect,
                rectangleCornerRadius,
                rectangleCornerRadius,
                outerShadowPaint
            )
        }

        canvas.drawRoundRect(
            rectangleRect,
            rectangleCornerRadius,
            rectangleCornerRadius,
            backgroundGradientPaint
        )

        if (!showProgress || showCenterImage) {
            canvas.withSave {
                canvas.drawRoundRect(
                    rectangleRect,
                    rectangleCornerRadius,
                    rectangleCornerRadius,
                    borderGradientPaint
                )
            }
        }
    }

    /**
     * Draws a blurred oval shadow, the gradient-filled circle, and a gradient border ring in the
     * same two cases as in rectangle mode.
     */
    private fun drawCircleBackgroundWithEffects(canvas: Canvas) {
        if (circleRect.isEmpty) {
            return
        }

        val centerX = circleRect.centerX()
        val centerY = circleRect.centerY()
        val radius = circleRect.width() / 2f

        canvas.withSave {
            // The shadow oval extends 1 beyond the circle on each side and is shifted down 4 at
            // the top and 5 at the bottom.
            val outerShadowRect = RectF(
                circleRect.left - dp(context, 1f),
                circleRect.top + dp(context, 4f),
                circleRect.right + dp(context, 1f),
                circleRect.bottom + dp(context, 5f)
            )
            canvas.drawOval(outerShadowRect, outerShadowPaint)
        }

        canvas.drawCircle(centerX, centerY, radius, backgroundGradientPaint)

        // The border circle has the same bounds as the progress ring, so it stands in for the ring
        // when the ring is hidden.
        if (!showProgress || showCenterImage) {
            canvas.drawCircle(
                progressRect.centerX(),
                progressRect.centerY(),
                progressRect.width() / 2f,
                borderGradientPaint
            )
        }
    }

    /**
     * Rectangle mode never draws a ring, whatever showProgress says. Stroke width and track color
     * are set fresh each frame because they depend on the selection state.
     */
    private fun drawProgress(canvas: Canvas) {
        if (!showProgress || backgroundShape == BackgroundShape.RECTANGLE.ordinal) {
            return
        }

        val progressDrawWidth = getCurrentProgressWidth()
        progressPaint.strokeWidth = progressDrawWidth
        trackPaint.strokeWidth = progressDrawWidth

        trackPaint.color = if (isSelected) selectedTrackColor else trackColor

        if (progressDirection == ProgressDirection.CENTER_ZERO.ordinal) {
            drawCenterZeroProgress(canvas)
            return
        }
        drawTraditionalProgress(canvas)
    }

    /**
     * The stroke grows only when the view is selected and DeviceUtil.isTabletDevice returns true.
     * For example, a width of 1.5 becomes 1.8.
     */
    private fun getCurrentProgressWidth(): Float {
        if (!isSelected || !DeviceUtil.isTabletDevice(context)) {
            return progressWidth
        }
        return progressWidth * 1.2f
    }

    /**
     * Paints the full track circle, then the progress arc over it, starting at -90 degrees, which
     * is 12 o'clock. For example, a range of 0 to 100 and value 25 give progress 0.25 and a sweep
     * of 90 degrees, ending at 3 o'clock for CW.
     */
    private fun drawTraditionalProgress(canvas: Canvas) {
        canvas.drawCircle(
            progressRect.centerX(),
            progressRect.centerY(),
            progressRect.width() / 2f,
            trackPaint
        )

        val progress = calculateProgress()
        val sweepAngle = progress * 360f

        progressPaint.color = if (isSelected) selectedProgressColor else progressColor

        // Any direction value other than CW, including CENTER_ZERO if it ever reached here, draws
        // the arc counterclockwise with a negative sweep.
        if (progressDirection == ProgressDirection.CW.ordinal) {
            canvas.drawArc(progressRect, -90f, sweepAngle, false, progressPaint)
            return
        }
        canvas.drawArc(progressRect, -90f, -sweepAngle, false, progressPaint)
    }

    /**
     * Both track halves are always drawn, forming a full circle. Then at most one half gets a
     * progress arc, chosen by the sign of currentValue.
     */
    private fun drawCenterZeroProgress(canvas: Canvas) {
        progressPaint.color = if (isSelected) selectedProgressColor else progressColor

        drawLeftHalfTrack(canvas)
        drawRightHalfTrack(canvas)

        // An out-of-range value shows only the track, and so does exactly 0, which is neither
        // greater nor less than zero.
        if (!(minValue <= currentValue && currentValue <= maxValue)) {
            return
        }
        if (currentValue > 0) {
            drawRightHalfProgress(canvas)
            return
        }
        if (currentValue < 0) {
            drawLeftHalfProgress(canvas)
        }
    }

    /**
     * Drawing the track as two clipped halves keeps it aligned with the clip regions the progress
     * arcs use.
     */
    private fun drawLeftHalfTrack(canvas: Canvas) {
        canvas.withSave {
            clipPath(leftClipPath)
            drawCircle(
                progressRect.centerX(),
                progressRect.centerY(),
                progressRect.width() / 2f,
                trackPaint
            )
        }
    }

    private fun drawRightHalfTrack(canvas: Canvas) {
        canvas.withSave {
            clipPath(rightClipPath)
            drawCircle(
                progressRect.centerX(),
                progressRect.centerY(),
                progressRect.width() / 2f,
                trackPaint
            )
        }
    }

    /**
     * The sweep is the share of the negative range, scaled to 180 degrees. For example, minValue
     * -12 and currentValue -3 give 0.25 and 45 degrees counterclockwise from 12 o'clock.
     */
    private fun drawLeftHalfProgress(canvas: Canvas) {
        canvas.withSave {
            clipPath(leftClipPath)

            val leftProgress = abs(currentValue) / abs(minValue)
            val leftSweepAngle = leftProgress * 180f

            canvas.drawArc(progressRect, -90f, -leftSweepAngle, false, progressPaint)
        }
    }

    /**
     * The sweep is the share of the positive range, scaled to 180 degrees. For example, maxValue
     * 12 and currentValue 6 give 0.5 and 90 degrees clockwise from 12 o'clock, ending at 3
     * o'clock.
     */
    private fun drawRightHalfProgress(canvas: Canvas) {
        canvas.withSave {
            clipPath(rightClipPath)

            val rightProgress = currentValue / maxValue
            val rightSweepAngle = rightProgress * 180f

            canvas.drawArc(progressRect, -90f, rightSweepAngle, false, progressPaint)
        }
    }

    /**
     * Rectangle mode draws only custom text, and only when it is enabled. Circle mode always draws
     * one of custom text, image or number.
     */
    private fun drawCenterContent(canvas: Canvas) {
        if (backgroundShape == BackgroundShape.RECTANGLE.ordinal) {
            if (showCustomCenterText) {
                drawCustomCenterText(canvas)
            }
            return
        }

        when {
            showCustomCenterText -> drawCustomCenterText(canvas)
            showCenterImage -> drawCenterImage(canvas)
            else -> drawCenterText(canvas)
        }
    }

    /**
     * Empty custom text falls back to the number in circle mode and draws nothing in rectangle
     * mode.
     */
    private fun drawCustomCenterText(canvas: Canvas) {
        if (customCenterText.isEmpty()) {
            if (backgroundShape != BackgroundShape.CIRCLE.ordinal) {
                return
            }
            drawCenterText(canvas)
            return
        }

        textPaint.color = if (isSelected) selectedCenterTextColor else centerTextColor
        textPaint.textSize = centerTextSize
        // The medium typeface stays on the shared textPaint after this call. drawCenterText and
        // the width measurements reuse that paint without resetting its typeface.
        textPaint.typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
        val textBounds = Rect()
        textPaint.getTextBounds(customCenterText, 0, customCenterText.length, textBounds)

        val centerX: Float
        val centerY: Float
        val offsetY: Float

        // Only the center point differs between the two shapes; the vertical offset is computed
        // the same way in both.
        if (backgroundShape == BackgroundShape.RECTANGLE.ordinal) {
            centerX = rectangleRect.centerX()
            centerY = rectangleRect.centerY()
            offsetY = textBounds.exactCenterY()
        } else {
            centerX = circleRect.centerX()
            centerY = circleRect.centerY()
            offsetY = textBounds.exactCenterY()
        }

        // Subtracting the bounds' exact center from the box center puts the glyphs' visual middle
        // on the box center. For example, bounds from -9 to 1 give a center of -4, so the baseline
        // lands 4 below the box center.
        canvas.drawText(customCenterText, centerX, centerY - offsetY, textPaint)
    }

    /**
     * A selected image is used only while selected and only if one exists; otherwise centerImage
     * is used. If neither is set, the number is drawn instead.
     */
    private fun drawCenterImage(canvas: Canvas) {
        val selectedImage = if (isSelected) selectedCenterImage else null
        val image = selectedImage ?: centerImage
        if (image == null) {
            drawCenterText(canvas)
            return
        }

        image.setState(drawableState)

        val imageWidth = centerImageWidth.toInt()
        val imageHeight = centerImageHeight.toInt()
        // imageWidth / 2 is integer division, so an odd width puts the image half a pixel left of
        // center.
        val centerX = (circleRect.centerX() - imageWidth / 2).toInt()
        val centerY = (circleRect.centerY() - imageHeight / 2).toInt()

        image.setBounds(centerX, centerY, centerX + imageWidth, centerY + imageHeight)
        image.draw(canvas)
    }

    /**
     * Draws formatNumber's result, which may be the out-of-range text, centered on the circle with
     * the same bounds-based vertical centering as custom text.
     */
    private fun drawCenterText(canvas: Canvas) {
        val text = formatNumber(currentValue)

        textPaint.color = if (isSelected) selectedCenterTextColor else centerTextColor
        textPaint.textSize = centerTextSize

        val textBounds = Rect()
        textPaint.getTextBounds(text, 0, text.length, textBounds)

        canvas.drawText(
            text,
            circleRect.centerX(),
            circleRect.centerY() - textBounds.exactCenterY(),
            textPaint
        )
    }

    /**
     * bottomTextPaint's color is set once here, and the text draw methods change only its size.
     * Each element computes its own x from the full row width, so the pieces line up as
     * calculateBottomContentWidth laid them out.
     */
    private fun drawBottomContent(canvas: Canvas) {
        if (bottomText.isEmpty() && !showBottomImage && !showBottomTag) {
            return
        }

        bottomTextPaint.color = if (isSelected) selectedBottomTextColor else bottomTextColor

        // The row's top edge matches the measured layout: padding, top area, then spacing.
        val bottomTextY = paddingTop + circleSize + circleBottomSpacing

        if (bottomText.isNotEmpty()) {
            if (bottomTextSeparator.isNotEmpty() && bottomText.contains(bottomTextSeparator)) {
                drawBottomTextWithDifferentSizes(canvas, bottomTextY)
            } else {
                drawBottomTextUniform(canvas, bottomTextY)
            }
        }

        if (showBottomImage) {
            drawBottomImageContent(canvas, bottomTextY)
        }

        if (showBottomTag && bottomTagText.isNotEmpty()) {
            drawBottomTagContent(canvas, bottomTextY)
        }
    }

    /**
     * The row is centered as a whole, so the text starts at its left edge and any image or tag
     * follows to its right. The baseline sits -fontMetrics.top below the row top, so the text's
     * top metric touches the row top.
     */
    private fun drawBottomTextUniform(canvas: Canvas, bottomTextY: Float) {
        bottomTextPaint.textSize = bottomTextSize
        val metrics = bottomTextPaint.fontMetrics
        val contentHeight = metrics.bottom - metrics.top
        val baselineShiftToTop = -metrics.top

        val textBounds = Rect()
        bottomTextPaint.getTextBounds(bottomText, 0, bottomText.length, textBounds)

        val contentWidth = calculateBottomContentWidth()
        val startX = width / 2f - contentWidth / 2f
        val textCenterX = startX + textBounds.width() / 2f
        val verticalPadding = (contentHeight - contentHeight) / 2f
        val drawY = bottomTextY + verticalPadding + baselineShiftToTop

        canvas.drawText(bottomText, textCenterX, drawY, bottomTextPaint)
    }

    /**
     * The left part, separator and right part are drawn one after another in three sizes from the
     * row's left edge, all sharing one baseline.
     */
    private fun drawBottomTextWithDifferentSizes(canvas: Canvas, bottomTextY: Float) {
        val parts = bottomText.split(bottomTextSeparator, limit = 2)
        val leftText = parts[0]
        val rightText = if (parts.size > 1) parts[1] else ""

        bottomTextPaint.textSize = bottomTextSize
        val leftMetrics = bottomTextPaint.fontMetrics
        val leftHeight = leftMetrics.bottom - leftMetrics.top
        val baselineShiftToTop = -leftMetrics.top
        val leftWidth = bottomTextPaint.measureText(leftText)

        bottomTextPaint.textSize = bottomTextSeparatorSize
        val sepMetrics = bottomTextPaint.fontMetrics
        val sepHeight = sepMetrics.bottom - sepMetrics.top
        val sepWidth = bottomTextPaint.measureText(bottomTextSeparator)

        val rightHeight: Float
        val rightWidth: Float
        if (rightText.isNotEmpty()) {
            bottomTextPaint.textSize = bottomTextSecondarySize
            val rightMetrics = bottomTextPaint.fontMetrics
            rightHeight = rightMetrics.bottom - rightMetrics.top
            rightWidth = bottomTextPaint.measureText(rightText)
        } else {
            rightHeight = 0f
            rightWidth = 0f
        }

        val contentWidth = calculateBottomContentWidth()
        val startX = width / 2f - contentWidth / 2f

        val maxHeight = maxOf(leftHeight, sepHeight, rightHeight)
        // All three pieces use the baseline of the left part. That part's line box is centered
        // within the tallest of the three heights. For example, heights 15, 11 and 11 put the
        // baseline 0 + (15 - 15) / 2 - top below bottomTextY, i.e. at the left part's ascent.
        val baselineY = bottomTextY + maxHeight / 2f - leftHeight / 2f + baselineShiftToTop

        var currentX = startX

        bottomTextPaint.textSize = bottomTextSize
        val leftCenterX = currentX + leftWidth / 2f
        canvas.drawText(leftText, leftCenterX, baselineY, bottomTextPaint)
        currentX += leftWidth

        bottomTextPaint.textSize = bottomTextSeparatorSize
        val sepCenterX = currentX + sepWidth / 2f
        canvas.drawText(bottomTextSeparator, sepCenterX, baselineY, bottomTextPaint)
        currentX += sepWidth

        if (rightText.isNotEmpty()) {
            bottomTextPaint.textSize = bottomTextSecondarySize
            val rightCenterX = currentX + rightWidth / 2f
            canvas.drawText(rightText, rightCenterX, baselineY, bottomTextPaint)
        }
    }

    /**
     * The image starts after the text and spacing and is centered vertically within the tallest
     * element of the row. A missing image draws nothing and leaves no gap, while measuring still
     * reserved its width.
     */
    private fun drawBottomImageContent(canvas: Canvas, bottomTextY: Float) {
        val selectedImage = if (isSelected) selectedBottomImage else null
        val image = selectedImage ?: bottomImage
        if (image == null) {
            return
        }

        image.setState(drawableState)

        val imageWidth = bottomImageWidth.toInt()
        val imageHeight = bottomImageHeight.toInt()

        val contentWidth = calculateBottomContentWidth()
        val startX = width / 2f - contentWidth / 2f

        var textWidth = 0f
        if (bottomText.isNotEmpty()) {
            if (bottomTextSeparator.isNotEmpty() && bottomText.contains(bottomTextSeparator)) {
                val parts = bottomText.split(bottomTextSeparator, limit = 2)
                val leftText = parts[0]
                val rightText = if (parts.size > 1) parts[1] else ""
                bottomTextPaint.textSize = bottomTextSize
                textWidth += bottomTextPaint.measureText(leftText)
                bottomTextPaint.textSize = bottomTextSeparatorSize
                textWidth += bottomTextPaint.measureText(bottomTextSeparator)
                if (rightText.isNotEmpty()) {
                    bottomTextPaint.textSize = bottomTextSecondarySize
                    textWidth += bottomTextPaint.measureText(rightText)
                }
            } else {
                bottomTextPaint.textSize = bottomTextSize
                val textBounds = Rect()
                bottomTextPaint.getTextBounds(bottomText, 0, bottomText.length, textBounds)
                textWidth += textBounds.width()
            }
        }

        // The spacing is only applied when text actually occupies width before the image
        val centerX = (if (textWidth > 0f) startX + textWidth + bottomImageSpacing else startX).toInt()
        // The image's vertical center is the middle of the full bottom row height, so it lines up
        // with the tag's center.
        val centerY = (bottomTextY + calculateBottomContentHeight() / 2f - imageHeight / 2f).toInt()

        image.setBounds(centerX, centerY, centerX + imageWidth, centerY + imageHeight)
        image.draw(canvas)
    }
    
    /**
     * The x position is rebuilt from the same pieces calculateBottomContentWidth sums, so the tag
     * ends at the row's right edge.
     */
    private fun drawBottomTagContent(canvas: Canvas, bottomTextY: Float) {
        if (bottomTagText.isEmpty()) {
            return
        }

        bottomTagTextPaint.textSize = bottomTagTextSize
        val metrics = bottomTagTextPaint.fontMetrics
        val tagTextHeight = metrics.bottom - metrics.top
        val baselineShiftToTop = -metrics.top
        val tagTextWidth = bottomTagTextPaint.measureText(bottomTagText)

        val tagWidth = tagTextWidth + bottomTagPaddingHorizontal * 2
        val tagHeight = tagTextHeight + bottomTagPaddingVertical * 2

        var contentWidthBeforeTag = 0f
        if (bottomText.isNotEmpty()) {
            if (bottomTextSeparator.isNotEmpty() && bottomText.contains(bottomTextSeparator)) {
                val parts = bottomText.split(bottomTextSeparator, limit = 2)
                val leftText = parts[0]
                val rightText = if (parts.size > 1) parts[1] else ""
                bottomTextPaint.textSize = bottomTextSize
                contentWidthBeforeTag += bottomTextPaint.measureText(leftText)
                bottomTextPaint.textSize = bottomTextSeparatorSize
                contentWidthBeforeTag += bottomTextPaint.measureText(bottomTextSeparator)
                if (rightText.isNotEmpty()) {
                    bottomTextPaint.textSize = bottomTextSecondarySize
                    contentWidthBeforeTag += bottomTextPaint.measureText(rightText)
                }
            } else {
                bottomTextPaint.textSize = bottomTextSize
                contentWidthBeforeTag += bottomTextPaint.measureText(bottomText)
            }
        }
        if (showBottomImage) {
            if (bottomText.isNotEmpty()) {
                contentWidthBeforeTag += bottomImageSpacing
            }
            contentWidthBeforeTag += bottomImageWidth
        }

        // totalContentWidth equals calculateBottomContentWidth whenever the tag is shown, which
        // keeps the tag aligned with the text and image drawn from that width.
        val totalContentWidth = contentWidthBeforeTag +
            (if (contentWidthBeforeTag > 0) bottomTagSpacing else 0f) + tagWidth
        val startX = width / 2f - totalContentWidth / 2f
        val tagX = startX + contentWidthBeforeTag + if (contentWidthBeforeTag > 0) bottomTagSpacing else 0f
        val tagY = bottomTextY + calculateBottomContentHeight() / 2f - tagHeight / 2f
        val tagRect = RectF(
            tagX,
            tagY,
            tagX + tagWidth,
            tagY + tagHeight
        )

        // The gradient is created on each draw because it spans the tag's current top and bottom,
        // which move with the text sizes.
        bottomTagBackgroundPaint.shader = LinearGradient(
            0f,
            tagRect.top,
            0f,
            tagRect.bottom,
            "#FFFFFFFF".toColorInt(),
            "#FFCCCCCC".toColorInt(),
            Shader.TileMode.CLAMP
        )

        canvas.drawRoundRect(tagRect, bottomTagCornerRadius, bottomTagCornerRadius, bottomTagBackgroundPaint)

        canvas.drawText(
            bottomTagText,
            tagX + tagWidth / 2f,
            tagY + bottomTagPaddingVertical + baselineShiftToTop,
            bottomTagTextPaint
        )
    }

    /**
     * Returns a fraction from 0 to 1. An empty range returns 0 so the division cannot divide by
     * zero, and so does a value outside the range. For example, a range of -12 to 12 and value 0
     * give 0.5.
     */
    private fun calculateProgress(): Float {
        if (maxValue == minValue) {
            return 0f
        }

        if (!(minValue <= currentValue && currentValue <= maxValue)) {
            return 0f
        }

        return (currentValue - minValue) / (maxValue - minValue)
    }

    /**
     * The range check uses the unrounded value, so a value just outside the range shows the
     * out-of-range text even if rounding would bring it back inside.
     */
    private fun formatNumber(number: Float): String {
        if (!(number <= maxValue && minValue <= number)) {
            return progressIllegalCenterText
        }
        val value: Float = if (progressShowStep != -1f) {
            EqualizerStepProcessor.roundToStep(number, progressShowStep)
        } else {
            number
        }
        // Whole numbers drop the decimal part, e.g. 3.0 becomes "3", while 2.5 stays "2.5". Other
        // values use Float.toString, which can print a long fraction.
        val text = if (value % 1 == 0f) {
            value.toInt().toString()
        } else {
            value.toString()
        }
        return if (centerTextSuffix.isNotEmpty()) {
            text + centerTextSuffix
        } else {
            text
        }
    }

    /**
     * requestLayout is needed because the center number's width feeds into measureCircleMode.
     * postInvalidate schedules the redraw through the view's message queue rather than
     * immediately.
     */
    fun setProgress(value: Float) {
        if (currentValue == value) {
            return
        }
        currentValue = value
        requestLayout()
        postInvalidate()
    }

    /**
     * Only redraws. The range affects the ring, the out-of-range check and the number's width, but
     * no new measure pass is requested here.
     */
    fun setRange(min: Float, max: Float) {
        minValue = min
        maxValue = max
        invalidate()
    }

    /**
     * A new label can change both the width and the height of the bottom row, so a measure pass is
     * requested. Equal text is ignored.
     */
    fun setBottomText(text: String) {
        if (bottomText == text) {
            return
        }
        bottomText = text
        requestLayout()
    }

    /**
     * Only redraws. The border shaders that depend on showProgress are built only in
     * updateGradientShaders.
     */
    fun setShowProgress(show: Boolean) {
        showProgress = show
        invalidate()
    }

    fun setShowImage(show: Boolean) {
        if (showCenterImage == show) {
            return
        }

        showCenterImage = show
        requestLayout()
    }

    fun setShowCustomCenterText(show: Boolean) {
        if (showCustomCenterText == show) {
            return
        }
        showCustomCenterText = show
        requestLayout()
    }

    /**
     * Rebuilding the rects at once makes the rectangle match the new text even if the measure pass
     * that follows leaves the size unchanged and onSizeChanged never runs.
     */
    fun setCustomCenterText(text: String) {
        if (customCenterText == text) {
            return
        }
        customCenterText = text
        refreshDrawingBoundsIfLaidOut()
        requestLayout()
        invalidate()
    }

    fun getShowCustomCenterText(): Boolean {
        return showCustomCenterText
    }

    fun getCustomCenterText(): String {
        return customCenterText
    }

    /**
     * Loads the drawable with the current theme and gives it the current drawable state. Passing
     * null clears it, so drawCenterImage falls back to the number.
     */
    fun setCenterImage(drawableId: Int?) {
        if (drawableId != null) {
            centerImage = ResourcesCompat.getDrawable(resources, drawableId, context.theme)
            centerImage?.setState(drawableState)
        } else {
            centerImage = null
        }
        invalidate()
    }

    fun setShowBottomImage(show: Boolean) {
        if (showBottomImage == show) {
            return
        }
        showBottomImage = show
        requestLayout()
    }

    fun getCurrentShowBottomImage(): Boolean {
        return showBottomImage
    }

    /**
     * The new drawable gets the current state right away, so a state-list drawable shows its
     * selected variant without waiting for the next state change.
     */
    fun setBottomImage(drawable: Drawable?) {
        this.bottomImage = drawable
        drawable?.setState(drawableState)
        invalidate()
    }

    fun setSelectedBottomImage(drawable: Drawable?) {
        this.selectedBottomImage = drawable
        drawable?.setState(drawableState)
        invalidate()
    }

    /**
     * The spacing changes the measured height and the y of the bottom row, so it always requests a
     * layout, even when the value is unchanged.
     */
    fun setCircleBottomSpacing(spacing: Float) {
        this.circleBottomSpacing = spacing
        requestLayout()
    }

    fun setCenterImageSize(width: Float, height: Float) {
        if (centerImageWidth == width && centerImageHeight == height) {
            return
        }
        centerImageWidth = width
        centerImageHeight = height
        requestLayout()
    }

    fun setBottomImageSize(width: Float, height: Float) {
        if (bottomImageWidth == width && bottomImageHeight == height) {
            return
        }
        bottomImageWidth = width
        bottomImageHeight = height
        requestLayout()
    }

    /**
     * The text size feeds every center width measurement, so a measure pass is requested. Equal
     * sizes are ignored.
     */
    fun setCenterTextSize(size: Float) {
        if (centerTextSize == size) {
            return
        }
        centerTextSize = size
        requestLayout()
    }

    fun getCenterTextSize(): Float {
        return centerTextSize
    }

    fun setTextPadding(padding: Float) {
        if (textPadding == padding) {
            return
        }
        textPadding = padding
        requestLayout()
    }

    fun getTextPadding(): Float {
        return textPadding
    }

    fun setBottomImageSpacing(spacing: Float) {
        if (bottomImageSpacing == spacing) {
            return
        }
        bottomImageSpacing = spacing
        requestLayout()
    }

    fun getBottomImageSpacing(): Float {
        return bottomImageSpacing
    }

    fun getCenterImageWidth(): Float {
        return centerImageWidth
    }

    fun getCenterImageHeight(): Float {
        return centerImageHeight
    }

    fun getBottomImageWidth(): Float {
        return bottomImageWidth
    }

    fun getBottomImageHeight(): Float {
        return bottomImageHeight
    }

    /**
     * Only the left or unsplit text uses this size, and it changes both the bottom row's width and
     * its height.
     */
    fun setBottomTextSize(size: Float) {
        if (bottomTextSize == size) {
            return
        }
        bottomTextSize = size
        requestLayout()
    }

    fun setBottomTextSeparator(separator: String) {
        if (bottomTextSeparator == separator) {
            return
        }
        bottomTextSeparator = separator
        requestLayout()
    }

    fun getBottomTextSeparator(): String {
        return bottomTextSeparator
    }

    fun setBottomTextSecondarySize(size: Float) {
        if (bottomTextSecondarySize == size) {
            return
        }
        bottomTextSecondarySize = size
        requestLayout()
    }

    fun getBottomTextSecondarySize(): Float {
        return bottomTextSecondarySize
    }

    fun setBottomTextSeparatorSize(size: Float) {
        if (bottomTextSeparatorSize == size) {
            return
        }
        bottomTextSeparatorSize = size
        requestLayout()
    }

    fun getBottomTextSeparatorSize(): Float {
        return bottomTextSeparatorSize
    }

    /**
     * Returns the raw stored value, which may lie outside the range; the view then shows the
     * out-of-range text.
     */
    fun getProgress(): Float {
        return currentValue
    }

    /** The value as a property, for the callers that read and set it that way. */
    var progress: Float
        /**
         * The property's accessors would otherwise compile to getProgress and setProgress and
         * clash with the explicit functions, so they are renamed on the JVM and simply delegate.
         */
        @JvmName("progressValue") get() = getProgress()
        @JvmName("progressValue") set(value) = setProgress(value)

    fun getShowProgress(): Boolean {
        return showProgress
    }

    fun getBottomText(): String {
        return bottomText
    }

    /**
     * Only redraws, since the direction changes the ring's drawing but not the view's size.
     */
    fun setProgressDirection(direction: ProgressDirection) {
        this.progressDirection = direction.ordinal
        invalidate()
    }

    /**
     * Maps the stored ordinal back to an enum value; any value other than 1 or 2 reports CW.
     */
    fun getProgressDirection(): ProgressDirection {
        return when (progressDirection) {
            1 -> ProgressDirection.CCW
            2 -> ProgressDirection.CENTER_ZERO
            else -> ProgressDirection.CW
        }
    }

    /**
     * A change of shape changes the measured width. The new rect is built when onSizeChanged runs
     * after that pass.
     */
    fun setBackgroundShape(shape: BackgroundShape) {
        val nextShape = shape.ordinal
        if (backgroundShape == nextShape) {
            return
        }
        backgroundShape = nextShape
        requestLayout()
    }

    /**
     * Any stored value other than RECTANGLE's ordinal reports CIRCLE.
     */
    fun getBackgroundShape(): BackgroundShape {
        return when (backgroundShape) {
            BackgroundShape.RECTANGLE.ordinal -> BackgroundShape.RECTANGLE
            else -> BackgroundShape.CIRCLE
        }
    }

    /**
     * Only redraws, since the corner radius does not affect the measured size.
     */
    fun setRectangleCornerRadius(radius: Float) {
        if (rectangleCornerRadius == radius) {
            return
        }
        rectangleCornerRadius = radius
        invalidate()
    }

    fun getRectangleCornerRadius(): Float {
        return rectangleCornerRadius
    }

    fun setRectanglePaddingHorizontal(padding: Float) {
        if (rectanglePaddingHorizontal == padding) {
            return
        }
        rectanglePaddingHorizontal = padding
        requestLayout()
    }

    fun getRectanglePaddingHorizontal(): Float {
        return rectanglePaddingHorizontal
    }

    /**
     * The suffix lengthens the center number, so the width must be measured again.
     */
    fun setCenterTextSuffix(suffix: String) {
        if (centerTextSuffix == suffix) {
            return
        }
        centerTextSuffix = suffix
        requestLayout()
    }

    fun getCenterTextSuffix(): String {
        return centerTextSuffix
    }

    fun setShowBottomTag(show: Boolean) {
        if (showBottomTag == show) {
            return
        }
        showBottomTag = show
        requestLayout()
    }

    fun getShowBottomTag(): Boolean {
        return showBottomTag
    }

    /**
     * Setting text can make a tag that was enabled but empty appear, so a measure pass is
     * requested.
     */
    fun setBottomTagText(text: String) {
        if (bottomTagText == text) {
            return
        }
        bottomTagText = text
        requestLayout()
    }

    /**
     * Resolves the string resource and goes through the String overload, so equal text is still
     * ignored.
     */
    fun setBottomTagText(resId: Int) {
        setBottomTagText(context.getString(resId))
    }

    fun getBottomTagText(): String {
        return bottomTagText
    }

    fun setBottomTagSpacing(spacing: Float) {
        if (bottomTagSpacing == spacing) {
            return
        }
        bottomTagSpacing = spacing
        requestLayout()
    }

    fun getBottomTagSpacing(): Float {
        return bottomTagSpacing
    }

    /**
     * Reserves one extra slot and merges state_selected into it while selected, so drawables given
     * drawableState can pick their selected variant.
     */
    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        val drawableState = super.onCreateDrawableState(extraSpace + 1)
        if (isSelected) {
            mergeDrawableStates(drawableState, intArrayOf(android.R.attr.state_selected))
        }
        return drawableState
    }

    /**
     * An unchanged selection returns early. Otherwise the drawables get the new state and the view
     * redraws with the selected colors, stroke width and images.
     */
    override fun setSelected(selected: Boolean) {
        if (isSelected == selected) {
            return
        }

        super.setSelected(selected)

        refreshDrawableState()

        invalidate()
    }

    /**
     * Pushes the view's current state to all four drawables, plain and selected, so each shows the
     * matching variant whichever of them gets drawn.
     */
    override fun refreshDrawableState() {
        super<View>.refreshDrawableState()

        centerImage?.setState(drawableState)
        selectedCenterImage?.setState(drawableState)

        bottomImage?.setState(drawableState)
        selectedBottomImage?.setState(drawableState)
    }

    /**
     * Does nothing until the view has a non-zero size. After that it rebuilds the same geometry
     * onSizeChanged would for the current shape.
     */
    private fun refreshDrawingBoundsIfLaidOut() {
        if (width <= 0 || height <= 0) {
            return
        }
        if (backgroundShape == BackgroundShape.RECTANGLE.ordinal) {
            setupRectangleMode(width, height)
            return
        }
        setupCircleMode(width, height)
    }

    /**
     * Each default helper below returns the phone size scaled by 1.2 when
     * DeviceUtil.isTabletDevice returns true, e.g. 12 becomes 14.4, before passing it to sp or dp.
     */
    private fun getDefaultCenterTextSize(context: Context): Float {
        return if (DeviceUtil.isTabletDevice(context)) {
            sp(context, 12f * 1.2f)
        } else {
            sp(context, 12f)
        }
    }

    private fun getDefaultBottomTextSize(context: Context): Float {
        return if (DeviceUtil.isTabletDevice(context)) {
            sp(context, 11f * 1.2f)
        } else {
            sp(context, 11f)
        }
    }

    private fun getDefaultBottomTextSecondarySize(context: Context): Float {
        return if (DeviceUtil.isTabletDevice(context)) {
            sp(context, 8f * 1.2f)
        } else {
            sp(context, 8f)
        }
    }

    private fun getDefaultCenterImageSize(context: Context): Float {
        return if (DeviceUtil.isTabletDevice(context)) {
            dp(context, 19f * 1.2f)
        } else {
            dp(context, 19f)
        }
    }

    private fun getDefaultBottomImageSize(context: Context): Float {
        return if (DeviceUtil.isTabletDevice(context)) {
            dp(context, 12f * 1.2f)
        } else {
            dp(context, 12f)
        }
    }

    /**
     * This default sets the top area's height in both shapes and the circle's diameter box.
     */
    private fun getDefaultCircleSize(context: Context): Float {
        return if (DeviceUtil.isTabletDevice(context)) {
            dp(context, 42f * 1.2f)
        } else {
            dp(context, 42f)
        }
    }

    private fun getDefaultRectangleMinWidth(context: Context): Float {
        return if (DeviceUtil.isTabletDevice(context)) {
            dp(context, 50f * 1.2f)
        } else {
            dp(context, 50f)
        }
    }

    private fun getDefaultBottomTagTextSize(context: Context): Float {
        return if (DeviceUtil.isTabletDevice(context)) {
            sp(context, 8f * 1.2f)
        } else {
            sp(context, 8f)
        }
    }
}
