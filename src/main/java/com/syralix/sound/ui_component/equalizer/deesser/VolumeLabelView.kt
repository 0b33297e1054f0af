/*
 * Draws a right-aligned column of decibel labels, starting at DB_MAX and stepping down by
 * volumeStep for SCALE_COUNT labels. The range, count, step and isSpace come from XML attributes
 * in init, or else from the companion defaults: -60 to 0 dB, 11 labels, 6 dB apart. onMeasure
 * stores the view size that volumeToY and drawDbScale later read, so drawing depends on a measure
 * pass having run first.
 */
package com.syralix.sound.ui_component.equalizer.deesser

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.syralix.sound.ui_component.R
import com.syralix.sound.ui_component.util.DeviceUtil
import com.syralix.sound.ui_component.util.dp
import com.syralix.sound.ui_component.util.sp

/**
 * 音量标签视图
 * 
 */
class VolumeLabelView @JvmOverloads constructor(
    context: Context, 
    attrs: AttributeSet? = null
) : View(context, attrs) {
    
    // 音量范围配置
    private var DB_MIN = DEFAULT_DB_MIN
    private var DB_MAX = DEFAULT_DB_MAX
    /**
     * Should be at least 2, because drawDbScale divides by SCALE_COUNT - 1 for labels that are
     * neither 0 dB nor DB_MIN.
     */
    private var SCALE_COUNT = DEFAULT_SCALE_COUNT
    /**
     * Labels are DB_MAX - i * volumeStep, so the default 11 labels of 6 dB span exactly 0 to -60;
     * other combinations need not end on DB_MIN.
     */
    private var volumeStep = DEFAULT_VOLUME_STEP
    
    // 视图尺寸
    private var viewWidth = 0f
    private var viewHeight = 0f
    /**
     * Converted once to pixels; volumeToY places DB_MAX this far below the top edge.
     */
    private val topPadding = dp(context,14f) // 顶部预留空间
    
    /**
     * When true, onMeasure keeps the width from the measure spec instead of shrinking to the
     * widest label.
     */
    private var isSpace = false
    
    // 动态计算的宽度
    private var maxTextWidth = 0f
    
    val textColor:Int = ContextCompat.getColor(context, R.color.profession_volume_tag)
    
    // 画笔
    private var textPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = textColor
        // Tablets get 14.7sp text, other devices 10sp.
        var textSize = if (DeviceUtil.isTabletDevice(context)) sp(context,14.7f) else sp(context,10f)
        setTextSize(textSize)
        // With right alignment, the x passed to drawText is each label's right edge, so labels of
        // different widths line up on their last digit.
        setTextAlign(Paint.Align.RIGHT)
    }
    
    companion object {
        // 默认配置选项
        private const val DEFAULT_DB_MIN = -60f
        private const val DEFAULT_DB_MAX = 0f
        private const val DEFAULT_SCALE_COUNT = 11
        private const val DEFAULT_VOLUME_STEP = 6f
        private const val DEFAULT_TEXT_SIZE = 10f
    }
    
    init {
        // Lets onDraw run for this View.
        setWillNotDraw(false)
        
        // 解析自定义属性
        attrs?.let {
            // Attributes are read only when the view is inflated with an AttributeSet; a view
            // built in code keeps the defaults.
            val typedArray = context.obtainStyledAttributes(
                it, 
                R.styleable.VolumeLabelView, 
                0, 
                0
            )
            
            DB_MAX = typedArray.getFloat(
                R.styleable.VolumeLabelView_professional_volume_label_DBMAX, 
                DEFAULT_DB_MAX
            )
            DB_MIN = typedArray.getFloat(
                R.styleable.VolumeLabelView_professional_volume_label_DBMIN, 
                DEFAULT_DB_MIN
            )
            SCALE_COUNT = typedArray.getInt(
                R.styleable.VolumeLabelView_professional_volume_label_SCALE_COUNT, 
                DEFAULT_SCALE_COUNT
            )
            volumeStep = typedArray.getFloat(
                R.styleable.VolumeLabelView_professional_volume_label_volumeStep, 
                DEFAULT_VOLUME_STEP
            )
            isSpace = typedArray.getBoolean(
                R.styleable.VolumeLabelView_professional_volume_label_isSpace,
                false
            )
            
            // Runs after every value has been read, since the array cannot be used once recycled.
            typedArray.recycle()
        }
    }
    
    /**
     * 计算最大文本宽度，用于设置视图宽度
     */
    private fun calculateMaxTextWidth() {
        val actualVolumeStep = volumeStep
        var maxWidth = 0f
        // 遍历所有刻度，计算最大宽度
        for (i in 0 until SCALE_COUNT) {
            // Uses the same formula and Int truncation as drawDbScale, so each measured string
            // matches the drawn one.
            val dbValue = DB_MAX - i * actualVolumeStep
            val textValue = dbValue.toInt().toString()
            val width = textPaint.measureText(textValue)
            if (width > maxWidth) {
                maxWidth = width
            }
        }
        maxTextWidth = maxWidth
    }

    /**
     * The spec modes are ignored and the given sizes are taken as they are; the height always
     * passes through unchanged.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        
        viewWidth = width.toFloat()
        viewHeight = height.toFloat()
        
        if(!isSpace) {
            calculateMaxTextWidth()
            // Width fits the widest label plus right padding; for example, a 20px label with 8px
            // padding gives 28px.
            viewWidth = maxTextWidth+paddingRight
        }

        setMeasuredDimension(viewWidth.toInt(), height)
    }
    
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Reads the viewWidth and viewHeight stored by the last onMeasure.
        drawDbScale(canvas)
    }
    
    /**
     * 绘制音量刻度标签
     * 0 dB 和最小值精确对齐，其他值均匀分布在顶部和底部之间
     */
    private fun drawDbScale(canvas: Canvas) {
        // 计算最大值和最小值的精确位置
        val maxY = volumeToY(DB_MAX)
        val minY = volumeToY(DB_MIN + 3)

        // Pixel span between the top label and the bottom anchor, over which the other labels are
        // spread by index.
        val yRange = minY - maxY
        
        // 绘制所有刻度
        for (i in 0 until SCALE_COUNT) {
            // 计算当前刻度值
            val dbValue = DB_MAX - i * volumeStep
            
            // 计算Y坐标：
            // 0 dB 和最小值使用固定坐标
            // 中间值基于最大值和最小值位置均匀分布
            val y = when {
                // Only a label of exactly 0 dB is pinned to maxY, and one equal to DB_MIN is
                // pinned to minY; float equality holds for whole-number steps.
                dbValue == DEFAULT_DB_MAX -> maxY
                dbValue == DB_MIN -> minY
                else -> {
                    // Other labels are placed by index, not by dB value: with 11 labels, i = 5
                    // gets ratio 0.5, halfway between maxY and minY.
                    val ratio = i.toFloat() / (SCALE_COUNT - 1)
                    maxY + yRange * ratio
                }
            }

            // 绘制刻度文本（右对齐）
            canvas.drawText(
                dbValue.toInt().toString(),
                viewWidth-paddingRight,
                y + textPaint.textSize / 3,  // 垂直居中校准
                textPaint
            )
        }
    }
    
    /**
     * 音量值转Y坐标
     * 将音量值映射到视图高度的Y坐标
     * 使用可用绘制区域（顶部预留空间之后）
     */
    private fun volumeToY(db: Float): Float {
        // 将volume钳制在[dbMin, dbMax]范围内
        val clampedDb = db.coerceIn(DB_MIN, DB_MAX)
        // Linear position within the range: with -60..0, -30 dB gives 0.5. coerceIn throws if
        // DB_MIN exceeds DB_MAX.
        val ratio = (clampedDb - DB_MIN) / (DB_MAX - DB_MIN)
        // Top padding is excluded, so DB_MAX maps to y = topPadding and DB_MIN to y = viewHeight;
        // height 300 with padding 40 puts -30 dB at 300 - 0.5 * 260 = 170.
        val drawableHeight = viewHeight - topPadding
        // 反转比例：volume越大，Y值越小
        return viewHeight - ratio * drawableHeight
    }

}
