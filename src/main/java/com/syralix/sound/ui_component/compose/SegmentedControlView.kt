/*
 * Draws a row of equal-width text slots inside a rounded background, with a rounded, bordered
 * highlight that slides under the selected slot. Labels come either from a plain string list or
 * from string resource IDs; in the resource case they are re-read whenever the configuration
 * changes. onMeasure sizes the view from the widest label, and updateCachedValues then splits the
 * final width into slots and caches the text positions that onDraw uses. A tap updates the integer
 * selection at once, while a ValueAnimator moves the float highlight position, which onDraw turns
 * into rectangles on every frame.
 */
package com.syralix.sound.ui_component.compose

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Configuration
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.core.content.ContextCompat
import com.syralix.sound.ui_component.R
import com.syralix.sound.ui_component.util.DeviceUtil
import com.syralix.sound.ui_component.util.dp
import com.syralix.sound.ui_component.util.sp
import kotlin.math.min

/**
 * 分段选择控件
 * 支持手动设置List<String>数据或List<Int> strRes资源ID，自适应长度
 * 文本自动居中，高度默认为字体大小加上下内边距
 */
class SegmentedControlView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    
    /**
     * Called from setSelectedIndex only after the selection has changed, with the new index, its
     * label and the whole label list.
     */
    interface OnSelectionChangedListener {
        fun onSelectionChanged(index: Int, data: String, dataList: List<String>)
    }
    
    /**
     * One slot per entry; the list is replaced as a whole by setData or rebuilt from resource IDs,
     * and never edited in place.
     */
    private var dataList: List<String> = mutableListOf()
    /**
     * Non-null means resource mode, where labels are rebuilt on configuration change; setData sets
     * it back to null.
     */
    private var _stringResIds: MutableList<Int>? = null
    
    /**
     * The logical selection, which changes at once; text colour follows it while the highlight may
     * still be moving.
     */
    private var _selectedIndex = 0
    /**
     * Slot position of the highlight in slot units, animated between indices; 0.5 puts the
     * highlight halfway between slots 0 and 1.
     */
    private var selectedPosition = 0f
    
    private var onSelectionChangedListener: OnSelectionChangedListener? = null
    private var moveAnimator: ValueAnimator? = null
    
    // 当前视图尺寸
    private var viewWidth = 0f
    /**
     * Copied from the measured size in updateCachedValues, not from the onSizeChanged arguments.
     */
    private var viewHeight = 0f
    
    // Paint objects
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Paints take their colours and widths once in setupPaints; only textPaint's colour is changed
     * later, per item in onDraw.
     */
    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val selectedBackgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val selectedBorderPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    
    // Attributes
    private var selectedTextColor = Color.WHITE
    /**
     * Defaults in pixels or ARGB; the init block may override each of these from XML attributes.
     */
    private var normalTextColor = ContextCompat.getColor(context, R.color.hl_ui_white_50)
    private var selectedBackgroundColor = ContextCompat.getColor(context, R.color.hl_ui_white_10)
    private var normalBackgroundColor = Color.parseColor("#292929")
    private var selectedBorderColor = ContextCompat.getColor(context, R.color.hl_ui_white_15)
    private var selectedBorderWidth = dp(context, 1f)
    private var cornerRadius = dp(context, 8f)
    private var selectedCornerRadius = dp(context, 8f)
    private var textSize = getDefaultTextSize(context)
    /**
     * Not read from XML attributes, so every slide lasts this long.
     */
    private var animationDuration = 300L
    /**
     * Used three ways: horizontal padding on each side when measuring width, top and bottom
     * padding when measuring height, and the clip inset in onDraw.
     */
    private var itemPadding = dp(context, 16f) // 16dp内边距
    
    // Calculated values
    private var itemWidth = 0f
    
    // 缓存对象避免在onDraw中创建新对象
    private var backgroundRect = RectF()
    private var selectedRect = RectF()
    private var selectedBorderRect = RectF()
    private var textY = 0f
    private var textXArray = FloatArray(0)
    
    init {
        // Each getter falls back to the field's current default, so an attribute that is absent
        // leaves the default unchanged.
        context.theme.obtainStyledAttributes(attrs, R.styleable.SegmentedControlView, 0, 0).apply {
            try {
                selectedTextColor = getColor(R.styleable.SegmentedControlView_segmented_control_selected_text_color, selectedTextColor)
                normalTextColor = getColor(R.styleable.SegmentedControlView_segmented_control_normal_text_color, normalTextColor)
                selectedBackgroundColor = getColor(R.styleable.SegmentedControlView_segmented_control_selected_background_color, selectedBackgroundColor)
                normalBackgroundColor = getColor(R.styleable.SegmentedControlView_segmented_control_normal_background_color, normalBackgroundColor)
                selectedBorderColor = getColor(R.styleable.SegmentedControlView_segmented_control_selected_border_color, selectedBorderColor)
                selectedBorderWidth = getDimension(R.styleable.SegmentedControlView_segmented_control_selected_border_width, selectedBorderWidth)
                cornerRadius = getDimension(R.styleable.SegmentedControlView_segmented_control_corner_radius, cornerRadius)
                selectedCornerRadius = getDimension(R.styleable.SegmentedControlView_segmented_control_selected_corner_radius, selectedCornerRadius)
                textSize = getDimension(R.styleable.SegmentedControlView_segmented_control_text_size, textSize)
                itemPadding = getDimension(R.styleable.SegmentedControlView_segmented_control_item_padding, itemPadding)
            } finally {
                // In finally so the TypedArray is recycled even if reading an attribute throws.
                recycle()
            }
        }
        
        // Runs after the attributes are read, so the paints pick up any overridden colours, widths
        // and text size.
        setupPaints()
    }
    
    /**
     * 是否使用字符串资源模式
     */
    val isUsingStringResources: Boolean get() = _stringResIds != null
    
    /**
     * 获取当前使用的字符串资源ID（仅当使用资源模式时有效）
     */
    fun getStringResIds(): List<Int>? = _stringResIds?.toMutableList()
    
    /**
     * Only called from init; a later change to the colour or size fields would not reach the
     * paints unless this runs again.
     */
    private fun setupPaints() {
        textPaint.apply {
            isAntiAlias = true
            textAlign = Paint.Align.CENTER
            textSize = this@SegmentedControlView.textSize
        }
        
        backgroundPaint.apply {
            isAntiAlias = true
            color = normalBackgroundColor
            style = Paint.Style.FILL
        }
        
        selectedBackgroundPaint.apply {
            isAntiAlias = true
            color = selectedBackgroundColor
            style = Paint.Style.FILL
        }
        
        selectedBorderPaint.apply {
            isAntiAlias = true
            color = selectedBorderColor
            style = Paint.Style.STROKE
            strokeWidth = selectedBorderWidth
        }
    }
    
    /**
     * Example: labels measuring 30 and 50 px with 16 px padding give a slot width of 50 + 32 = 82
     * and a width of 164; a 36 px text size gives a height of 36 + 32 = 68.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        
        // 计算基于字体大小的默认高度：字体大小 + 上下内边距
        val textHeight = textSize + itemPadding * 2
        
        var width = if (dataList.isNotEmpty()) {
            // 根据文本长度自适应计算宽度
            var maxTextWidth = 0f
            dataList.forEach { text ->
                val textWidth = textPaint.measureText(text)
                maxTextWidth = maxOf(maxTextWidth, textWidth)
            }
            // 每个项目的宽度 = 最大文本宽度 + 文本内边距
            val itemWidth = maxTextWidth + itemPadding * 2
            // 总宽度 = 项目宽度 * 项目数量
            itemWidth * dataList.size
        } else {
            // With no labels, the view still asks for 200dp of width.
            dp(context, 200f) // 无数据时的默认宽度
        }.toInt()
        
        var height = textHeight.toInt()
        
        // 处理宽度测量模式
        when (widthMode) {
            // With UNSPECIFIED, neither branch matches, so the computed size is kept.
            MeasureSpec.EXACTLY -> width = widthSize
            MeasureSpec.AT_MOST -> width = minOf(width, widthSize)
        }
        
        // 处理高度测量模式
        when (heightMode) {
            MeasureSpec.EXACTLY -> height = heightSize
            MeasureSpec.AT_MOST -> height = min(height, heightSize)
        }
        
        setMeasuredDimension(width, height)
    }
    
    /**
     * Slot width depends on the final size, so the cache must be rebuilt whenever the size
     * changes.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateCachedValues()
    }
    
    /**
     * Only resource mode needs this. Without requestLayout the size stays as it was, and new
     * labels are fitted into the existing slots.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // 配置变化后重新获取当前语言的字符串
        if (_stringResIds != null) {
            updateDataFromResources()
            updateCachedValues()
            invalidate()
        }
    }
    
    /**
     * 更新缓存的布局值，避免在onDraw中重复计算
     */
    private fun updateCachedValues() {
        // setData calls this right after requestLayout, before the new measure, so it uses the old
        // size; if the size later changes, onSizeChanged runs it again.
        viewWidth = measuredWidth.toFloat()
        viewHeight = measuredHeight.toFloat()
        
        // With no data, the rectangles and positions from the last non-empty state are kept, and
        // onDraw skips drawing.
        if (dataList.isEmpty()) return
        
        // Slots split the actual width equally, whatever the label widths; 300 px with 3 labels
        // gives 100 px each.
        val itemWidth = viewWidth / dataList.size
        this.itemWidth = itemWidth
        
        // 更新背景矩形
        backgroundRect.set(0f, 0f, viewWidth, viewHeight)
        
        // 更新文字Y位置（垂直居中）
        val fontMetrics = textPaint.fontMetrics
        // Sets the baseline so the glyph box is centred; fontMetrics.top is negative. With height
        // 68, top -30 and bottom 8, the baseline is (68 - 8 + 30) / 2 = 45, so the text spans 15
        // to 53, centred on 34.
        textY = (viewHeight - fontMetrics.bottom - fontMetrics.top) / 2
        
        // 预计算每个文本项的X位置
        textXArray = FloatArray(dataList.size) { i ->
            val centerX = i * itemWidth + itemWidth / 2f
            val text = dataList[i]
            val textWidth = textPaint.measureText(text)
            val maxTextWidth = itemWidth - itemPadding * 2
            val displayWidth = min(textWidth, maxTextWidth)
            centerX
        }
    }
    
    /**
     * 更新选中项位置
     */
    private fun updateSelectedRect() {
        // Runs on every onDraw, so the rectangle follows selectedPosition during animation;
        // position 1.5 with 100 px slots gives left 152 and right 248, after the 2 px inset.
        val currentItemWidth = itemWidth
        
        // 基于浮点位置计算选中矩形，支持动画
        val left = selectedPosition * currentItemWidth + 2f
        val right = (selectedPosition + 1f) * currentItemWidth - 2f
        val top = 2f
        val bottom = viewHeight - 2f
        
        // 设置选中项矩形（基于浮点位置）
        selectedRect.set(left, top, right, bottom)
        
        // 设置边框矩形
        val halfBorderWidth = selectedBorderWidth / 2
        // A stroke is centred on its path, so insetting by half the border width keeps the whole
        // stroke inside selectedRect.
        selectedBorderRect.set(
            left + halfBorderWidth,
            top + halfBorderWidth,
            right - halfBorderWidth,
            bottom - halfBorderWidth
        )
    }
    
    /**
     * Drawing order matters: background, then the highlight fill, then its border, then the labels
     * on top.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        
        if (dataList.isEmpty()) return
        
        // 绘制背景（使用缓存的矩形）
        canvas.drawRoundRect(backgroundRect, cornerRadius, cornerRadius, backgroundPaint)
        
        // 更新并绘制选中项（基于当前位置）
        updateSelectedRect()
        canvas.drawRoundRect(selectedRect, selectedCornerRadius, selectedCornerRadius, selectedBackgroundPaint)
        canvas.drawRoundRect(selectedBorderRect, selectedCornerRadius, selectedCornerRadius, selectedBorderPaint)
        
        // 绘制文本（使用预计算的位置）
        dataList.forEachIndexed { index, text ->
            val isSelected = index == _selectedIndex
            // Colour depends on _selectedIndex, not on selectedPosition, so the label colour
            // switches before the slide ends.
            textPaint.color = if (isSelected) selectedTextColor else normalTextColor
            
            val textX = textXArray[index]
            
            // 计算文本显示区域（考虑内边距）
            val itemLeft = index * itemWidth + itemPadding
            val itemRight = (index + 1) * itemWidth - itemPadding
            
            // 如果文本宽度超过可用宽度，使用clipRect截断
            canvas.save()
            // The clip is inset by itemPadding, so a label wider than its slot is cut at the
            // padding edges; save and restore keep each clip from affecting the next label.
            canvas.clipRect(itemLeft, 0f, itemRight, viewHeight)
            canvas.drawText(text, textX, textY, textPaint)
            canvas.restore()
        }
    }
    
    /**
     * The index is x divided by slot width, truncated; x = 250 with 100 px slots gives slot 2.
     * Returning true on DOWN is what makes the view receive the matching UP.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // 检查是否在有效区域内按下
                if (dataList.isNotEmpty()) {
                    val clickIndex = (event.x / itemWidth).toInt()
                    if (clickIndex in dataList.indices) {
                        // 在有效区域内按下，返回true表示消费了这个事件
                        return true
                    }
                }
            }
            // Only the release position counts; a finger that moves to another slot before lifting
            // selects that slot.
            MotionEvent.ACTION_UP -> {
                if (dataList.isNotEmpty()) {
                    val clickIndex = (event.x / itemWidth).toInt()
                    if (clickIndex in dataList.indices) {
                        // 触发点击事件
                        performClick()
                        if (clickIndex != _selectedIndex) {
                            setSelectedIndex(clickIndex)
                        }
                        return true
                    }
                }
            }
        }
        return super.onTouchEvent(event)
    }
    
    /**
     * Always reports the click as handled, whatever the superclass returns.
     */
    override fun performClick(): Boolean {
        super.performClick()
        return true
    }
    
    // Public API
    fun getData(): List<String> = dataList
    
    /**
     * 设置数据列表（手动设置，会清除字符串资源模式）
     */
    fun setData(data: List<String>) {
        // The caller's list is stored by reference, not copied.
        this.dataList = data
        this._stringResIds = null // 清除字符串资源模式
        // A selection that is still in range is kept. Otherwise it resets to 0 without an
        // animation and without calling the listener.
        if (_selectedIndex >= data.size) {
            _selectedIndex = 0
            moveAnimator?.cancel()
            selectedPosition = 0f
        }
        requestLayout()
        updateCachedValues()
        invalidate()
    }
    
    /**
     * 使用字符串资源ID设置数据（会自动处理多语言）
     * @param stringResIds 字符串资源ID列表
     */
    fun setDataByStringRes(stringResIds: List<Int>) {
        // Copies the IDs, so later changes to the caller's list have no effect here.
        this._stringResIds = stringResIds.toMutableList()
        updateDataFromResources()
        if (_selectedIndex >= dataList.size) {
            _selectedIndex = 0
            moveAnimator?.cancel()
            selectedPosition = 0f
        }
        requestLayout()
        updateCachedValues()
        invalidate()
    }
    
    /**
     * 从字符串资源更新数据列表
     */
    private fun updateDataFromResources() {
        // A failed lookup becomes a fallback label, so there is always one label per ID and slot
        // indices stay aligned with the IDs.
        _stringResIds?.let { resIds ->
            dataList = resIds.map { resId ->
                try {
                    context.getString(resId)
                } catch (e: Exception) {
                    "Error" // 资源不存在时的后备文本
                }
            }.toMutableList()
        }
    }
    
    fun getSelectedIndex(): Int = _selectedIndex
    
    fun setSelectedIndex(index: Int, withAnimation: Boolean = true) {
        // Out-of-range or unchanged indices are ignored, so the listener never fires for a repeat
        // selection.
        if (index !in dataList.indices || index == _selectedIndex) return
        
        _selectedIndex = index
        
        if (withAnimation) {
            // The slide starts from the current selectedPosition, so a new tap during an animation
            // continues from wherever the highlight is.
            animateToPosition(_selectedIndex.toFloat())
        } else {
            moveAnimator?.cancel()
            selectedPosition = _selectedIndex.toFloat()
            invalidate()
        }
        
        // Runs in both branches, after the state has been updated.
        onSelectionChangedListener?.onSelectionChanged(_selectedIndex, dataList[_selectedIndex], dataList)
    }
    
    fun setOnSelectionChangedListener(listener: OnSelectionChangedListener) {
        onSelectionChangedListener = listener
    }
    
    /**
     * Cancels any running slide first, so only one animator ever writes selectedPosition; each
     * frame stores the value and triggers a redraw.
     */
    private fun animateToPosition(targetPosition: Float) {
        moveAnimator?.cancel()
        moveAnimator = ValueAnimator.ofFloat(selectedPosition, targetPosition).apply {
            duration = animationDuration
            interpolator = LinearInterpolator()
            addUpdateListener { animation ->
                selectedPosition = animation.animatedValue as Float
                invalidate()
            }
        }
        moveAnimator?.start()
    }
    
    /**
     * 获取默认文字大小，根据设备类型自动调整
     */
    private fun getDefaultTextSize(context: Context): Float {
        // Runs during field initialisation, before init, so this is only the default that the
        // text_size attribute can replace.
        return if (DeviceUtil.isTabletDevice(context)) {
            sp(context, 14.400001f) // 平板为手机字号的1.2倍
        } else {
            sp(context, 12f) // 手机默认12sp
        }
    }
}
