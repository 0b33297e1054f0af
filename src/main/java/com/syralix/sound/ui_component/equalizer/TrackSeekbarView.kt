/*
 * A horizontal LinearLayout wraps a single SeekBar. Its min, max and progress properties keep the
 * bar's range and value in step, optional thumb and progress drawables come from XML attributes,
 * and the touch area is enlarged after the first layout. During a drag, every user change goes to
 * onSeekBarChangeListener and the value at touch end goes to onSeekBarFinalChangeListener. Once
 * setPopupEnabled(true) has been called, a value bubble is built lazily. It is shown above the
 * thumb on touch start, moved at most once per 16 ms while dragging, and dismissed on touch stop.
 */
package com.syralix.sound.ui_component.equalizer

import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.TouchDelegate
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.SizeUtils
import com.syralix.sound.ui_component.R
import com.syralix.sound.ui_component.databinding.ViewTrackSeekbarBinding
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

/**
 * title: TrackSeekbarView
 * description: 滑块进度条
 */
class TrackSeekbarView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    // 通过ViewBinding绑定布局
    private val binding =
        ViewTrackSeekbarBinding.inflate(LayoutInflater.from(context), this, true)

    // 最小值与最大值
    var minValue: Int = 0
        set(value) {
            field = value
            // Each bound change reapplies the range and clamps the shown progress, but
            // seekBarProgress itself is not rewritten. So with progress 80, setting maxValue to 50
            // makes the bar show 50 while the property still reads 80.
            updateSeekBarMinMax()
        }
    var maxValue: Int = 100
        set(value) {
            field = value
            updateSeekBarMinMax()
        }

    // 当前显示的值
    var seekBarProgress: Int = 0
        set(value) {
            // 确保值始终在 [minValue, maxValue] 范围内
            field = value.coerceIn(minValue, maxValue)
            binding.commonSeekbar.progress = field

            // 如果 SeekBar 尚未设置尺寸，延迟设置进度
            if (binding.commonSeekbar.width == 0) {
                // A zero width means the bar has not been laid out yet, so the same value is
                // applied a second time when the posted task runs.
                binding.commonSeekbar.post {
                    binding.commonSeekbar.progress = field
                }
            }
        }

    fun setSeekbarEnable(isMute: Boolean) {
        // The parameter means muted, so true disables the bar and draws it at half opacity.
        binding.commonSeekbar.isEnabled = !isMute
        binding.commonSeekbar.alpha = if (isMute) 0.5f else 1.0f
    }

    var onSeekBarChangeListener: ((Int) -> Unit)? = null

    // 添加changeFinish的回调
    var onSeekBarFinalChangeListener: ((Int) -> Unit)? = null

    //优化弹出
    // 添加节流控制 - UI更新
    private var lastPopupUpdateTime = 0L
    /**
     * This is the minimum gap in milliseconds between bubble updates, about one frame at 60 Hz.
     */
    private val popupUpdateInterval = 16L

    // PopupWindow和布局
    private var popupWindow: PopupWindow? = null
    private var popupView: View? = null
    private var tvProgress: TextView? = null
    /**
     * The flag starts false, so no bubble is built or shown until setPopupEnabled(true).
     */
    private var isPopupEnabled: Boolean = false

    init {
        orientation = HORIZONTAL
        // Attributes exist only when the view is inflated from XML; drawables that are absent keep
        // whatever the inner layout defines.
        attrs?.let {
            val typedArray =
                context.obtainStyledAttributes(it, R.styleable.TrackSeekbarView, 0, 0)
            val seekbarThumbView =
                typedArray.getDrawable(R.styleable.TrackSeekbarView_track_seekbar_thumb)
            val seekbarProgressDrawableView =
                typedArray.getDrawable(R.styleable.TrackSeekbarView_track_seekbar_progress_drawable)

            if (seekbarThumbView != null) {
                binding.commonSeekbar.thumb = seekbarThumbView
            }
            if (seekbarProgressDrawableView != null) {
                binding.commonSeekbar.progressDrawable = seekbarProgressDrawableView
            }
            typedArray.recycle()
        }

        // 初始化最小值、最大值和当前值
        updateSeekBarMinMax()

        // 设置SeekBar的值变化监听
        setupSeekBarChangeListener()

        // 延迟执行以确保视图已完成布局
        post {
            // The call is posted so the seek bar has been laid out before its hit rect is read;
            // before layout the rect would be empty.
            expandSeekBarTouchArea()
        }
    }

    /**
     * 设置是否启用弹窗
     */
    fun setPopupEnabled(enabled: Boolean) {
        isPopupEnabled = enabled
        // The popup is built only once and then kept. Disabling it later only stops the show,
        // update and dismiss calls.
        if (enabled && popupWindow == null) {
            initPopup()
        }
    }

    /**
     * 初始化弹窗
     */
    private fun initPopup() {
        popupView = LayoutInflater.from(context).inflate(R.layout.popup_seekbar_value, null)
        tvProgress = popupView?.findViewById(R.id.tv_seekbar_progress)
        popupWindow = PopupWindow(
            popupView,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            false
        ).apply {
            elevation = 10f
            setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.popup_seekbar_bg))
        }
        // Measuring once gives the natural bubble size that calculatePopupLocation uses for
        // centring and clamping.
        popupView?.measure(
            MeasureSpec.UNSPECIFIED,
            MeasureSpec.UNSPECIFIED
        )
    }


    /**
     * 设置SeekBar的值变化监听
     */
    private fun setupSeekBarChangeListener() {
        binding.commonSeekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                seekbar: SeekBar?, progress: Int, fromUser: Boolean
            ) {
                // Programmatic changes, such as those from the seekBarProgress setter, neither
                // notify the listener nor move the bubble.
                if (fromUser) {
                    // 回调通知外部进度值的变化
                    onSeekBarChangeListener?.invoke(progress)

                    // 优化popup更新
                    if (isPopupEnabled) {
                        val currentTime = System.currentTimeMillis()
                        // A change that arrives within 16 ms of the last accepted one is skipped
                        // whole, text included. The bubble may then show an older value until the
                        // next accepted change, while the listener above still receives every
                        // change.
                        if (currentTime - lastPopupUpdateTime >= popupUpdateInterval) {
                            updatePopupPosition(progress)
                            lastPopupUpdateTime = currentTime
                        }
                    }
                }
            }

            override fun onStartTrackingTouch(seekbar: SeekBar?) {
                if (isPopupEnabled) {
                    showPopup()
                }
            }

            override fun onStopTrackingTouch(seekbar: SeekBar?) {
                // 处理滑动结束事件
                onSeekBarFinalChangeListener?.invoke(
                    seekbar?.progress ?: 0
                )
                if (isPopupEnabled) {
                    dismissPopup()
                }
                // The analytics helper records the gesture as a click after the final-value
                // callback has run.
                SensorsDataAutoTrackHelper.trackViewOnClick(seekbar);
            }
        })
    }

    /**
     * 更新SeekBar的最小值和最大值，同时确保当前值在有效范围内
     */
    private fun updateSeekBarMinMax() {
        with(binding.commonSeekbar) {
            // SeekBar.min is only available from API 26. On older versions the bar keeps its
            // default min and only max follows maxValue.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                min = minValue
            }
            max = maxValue

            // 确保进度值在新的范围内
            val validProgress = seekBarProgress.coerceIn(minValue, maxValue)
            progress = validProgress

            // 如果 SeekBar 尚未设置尺寸，延迟设置进度
            if (width == 0) {
                post {
                    progress = validProgress
                }
            }
        }
    }

    /**
     * 扩展SeekBar触摸区域，优化触摸体验
     */
    private fun expandSeekBarTouchArea() {
        expandSeekBarTouchArea(12f, 12f, 10f, 10f)
    }

    fun expandSeekBarTouchArea(
        topDp: Float,
        bottomDp: Float,
        leftDp: Float,
        rightDp: Float
    ) {
        val seekBar = binding.commonSeekbar

        // 获取原始触摸区域
        val rect = Rect()
        // The hit rect is in the seek bar's parent coordinates. It grows outward by the given
        // amounts, for example 12 dp at density 3 adds 36 px above.
        seekBar.getHitRect(rect)

        // 使用 SizeUtils 进行 dp 到 px 的转换
        val topExtraPx = SizeUtils.dp2px(topDp)
        val bottomExtraPx = SizeUtils.dp2px(bottomDp)
        val leftExtraPx = SizeUtils.dp2px(leftDp)
        val rightExtraPx = SizeUtils.dp2px(rightDp)

        // 扩展触摸区域
        rect.left -= leftExtraPx
        rect.top -= topExtraPx
        rect.right += rightExtraPx
        rect.bottom += bottomExtraPx

        // 设置新的触摸代理
        val touchDelegate = TouchDelegate(rect, seekBar)
        // A view holds only one TouchDelegate, so a second call replaces the earlier area instead
        // of adding to it. Touches landing in the rect on this view are forwarded to the seek bar.
        setTouchDelegate(touchDelegate)
    }

    /**
     * 显示提示
     */
    private fun showPopup() {
        if (popupWindow?.isShowing == false) {
            // The text is refreshed before showing so the bubble opens with the current value; the
            // isShowing check inside skips the move.
            updatePopupPosition(binding.commonSeekbar.progress)
            val (finalX, finalY) = calculatePopupLocation(binding.commonSeekbar.progress)
            popupWindow?.showAtLocation(
                binding.commonSeekbar, Gravity.NO_GRAVITY, finalX, finalY
            )
        }
    }

    /**
     * 隐藏提示
     */
    private fun dismissPopup() {
        popupWindow?.dismiss()
    }

    /**
     * 更新提示位置
     */
    private fun updatePopupPosition(progress: Int) {
        tvProgress?.text = progress.toString()
        if (popupWindow?.isShowing == true) {
            val (finalX, finalY) = calculatePopupLocation(progress)
            // A width and height of -1 keep the popup's size and change only its position.
            popupWindow?.update(finalX, finalY, -1, -1)
        }
    }


    /**
     * 计算提示位置
     */
    private fun calculatePopupLocation(progress: Int): Pair<Int, Int> {
        val location = IntArray(2)
        binding.commonSeekbar.getLocationOnScreen(location)

        val thumbX = location[0] + calculateThumbCenterX(progress)
        val thumbY = location[1] + calculateThumbTopY()
        val popupX = thumbX - (popupView?.measuredWidth ?: 0) / 2
        // Before the bubble is built its size counts as 0, so the anchor is the thumb point
        // itself, 5 dp higher.
        val popupY = thumbY - (popupView?.measuredHeight ?: 0) - dp2px(5f)

        val screenWidth = resources.displayMetrics.widthPixels
        // The bubble is clamped to stay fully within the display width; vertically it is only kept
        // below the top edge.
        val finalX = popupX.coerceIn(0, screenWidth - (popupView?.measuredWidth ?: 0))
        val finalY = popupY.coerceAtLeast(0)
        return Pair(finalX, finalY)
    }

    /**
     * 计算Thumb中心 X 坐标
     */
    private fun calculateThumbCenterX(progress: Int): Int {
        val width =
            binding.commonSeekbar.width - binding.commonSeekbar.paddingLeft - binding.commonSeekbar.paddingRight
        // Multiplying before dividing keeps integer precision: with a 360 px track, 20 px left
        // padding and progress 25 of max 100, the centre is 20 + 90 = 110.
        return binding.commonSeekbar.paddingLeft + width * progress / binding.commonSeekbar.max
    }

    /**
     * 计算Thumb顶部 Y 坐标
     */
    private fun calculateThumbTopY(): Int {
        val thumbBounds = binding.commonSeekbar.thumb?.bounds
        // Without a thumb the code assumes a 20 dp thumb centred vertically: a height of 60 px at
        // density 2 gives (60 - 40) / 2 = 10.
        return thumbBounds?.top ?: ((binding.commonSeekbar.height - dp2px(20f)) / 2)
    }

    /**
     * 将 dp 转换为 px
     */
    private fun dp2px(dpValue: Float): Int {
        val scale = resources.displayMetrics.density
        // Adding 0.5 before truncating rounds to the nearest pixel: 5 dp at density 3 gives 15.5,
        // which becomes 15.
        return (dpValue * scale + 0.5f).toInt()
    }
}
