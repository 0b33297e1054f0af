/*
 * Shows a floating value bubble above the thumb of the SeekBar inside a TrackSeekbarView while the
 * user drags it. Construction inflates and measures the bubble and installs the listeners. Touch
 * start shows the PopupWindow, each progress change rewrites its text and moves it, and touch stop
 * dismisses it and reports the gesture to the analytics helper. The position is the seek bar's
 * screen location plus an estimated thumb centre, clamped to the screen.
 */
package com.syralix.sound.ui_component.equalizer

import android.content.Context
import android.content.res.Resources
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.syralix.sound.ui_component.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

/**
 * 封装SeekBar的弹出提示逻辑
 */
class SeekBarPopupHelper(
    private val context: Context,
    private val trackSeekbarView: TrackSeekbarView
) {
    private val popupView = LayoutInflater.from(context).inflate(R.layout.popup_seekbar_value, null)
    private val tvProgress: TextView = popupView.findViewById(R.id.tv_seekbar_progress)!!
    private var popupWindow: PopupWindow? = null
    
    /**
     * The !! makes construction throw if the passed view has no child with this id.
     */
    private val seekBar: SeekBar = trackSeekbarView.findViewById(R.id.common_seekbar)!!

    init {
        setupPopupWindow()
        setupSeekBarListener()
        // One measure with unspecified specs gives the bubble its natural size, which
        // calculatePopupLocation needs to centre it and to keep it on screen.
        popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
    }

    private fun getScreenWidth(): Int = Resources.getSystem().displayMetrics.widthPixels

    private fun setupPopupWindow() {
        // The last argument false makes the popup non-focusable, so showing it does not take focus
        // away from the window that holds the seek bar.
        popupWindow = PopupWindow(
            popupView,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            false
        ).apply {
            elevation = 10f
            setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.popup_seekbar_bg))
        }
    }

    private fun setupSeekBarListener() {
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                updatePopupPosition(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                showPopup()
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                dismissPopup()
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar)
            }
        })
        
        // Progress reported by the view itself moves the bubble only when it differs from the seek
        // bar's current progress.
        trackSeekbarView.onSeekBarChangeListener = { progress ->
            // 如果滑动时，进行定位
            if (seekBar.progress != progress) {
                updatePopupPosition(progress)
            }
        }
    }

    private fun showPopup() {
        if (popupWindow?.isShowing == false) {
            // The text is set before showing, so the bubble opens with the current value; the
            // isShowing check skips the move here.
            updatePopupPosition(seekBar.progress)
            val (finalX, finalY) = calculatePopupLocation(seekBar.progress)
            
            popupWindow?.showAtLocation( seekBar, Gravity.NO_GRAVITY, finalX, finalY )
        }
    }

    private fun dismissPopup() {
        popupWindow?.dismiss()
    }

    private fun updatePopupPosition(progress: Int) {
        tvProgress.text = progress.toString()
        
        if (popupWindow?.isShowing == true) {
            val (finalX, finalY) = calculatePopupLocation(progress)
            // A width and height of -1 keep the popup's current size, so only its position
            // changes.
            popupWindow?.update(finalX, finalY, -1, -1)
        }
    }

    private fun calculatePopupLocation(progress: Int): Pair<Int, Int> {
        val location = IntArray(2)
        seekBar.getLocationOnScreen(location)

        val thumbX = location[0] + calculateThumbCenterX(progress)
        val thumbY = location[1] + calculateThumbTopY()
        val popupX = thumbX - popupView.measuredWidth / 2
        // Example: the seek bar is at screen x 100 with 20 px padding on each side and a width of
        // 400, so the track is 360 px. Progress 50 of max 100 puts the thumb at 100 + 20 + 180 =
        // 300. An 80 px bubble then starts at x 260 and sits 5 dp above the thumb top.
        val popupY = thumbY - popupView.measuredHeight - dp2px(5f)

        val screenWidth = getScreenWidth()
        // Horizontally the whole bubble stays on screen, while vertically it is only kept from
        // going above the top edge.
        val finalX = popupX.coerceIn(0, screenWidth - popupView.measuredWidth)
        val finalY = popupY.coerceAtLeast(0)
        return Pair(finalX, finalY)
    }

    private fun calculateThumbX(progress: Int): Int {
        val width = seekBar.width - seekBar.paddingLeft - seekBar.paddingRight
        val min = seekBar.min
        val max = seekBar.max
        val ratio = if (max - min != 0) (progress - min).toFloat() / (max - min) else 0f
        return seekBar.paddingLeft + (ratio * width).toInt()
    }

    private fun calculateThumbCenterX(progress: Int): Int {
        val width = seekBar.width - seekBar.paddingLeft - seekBar.paddingRight
        return seekBar.paddingLeft + width * progress / seekBar.max
    }

    private fun calculateThumbTopY(): Int {
        // The fallback assumes a 20 dp thumb centred vertically: a height of 60 px at density 2
        // gives (60 - 40) / 2 = 10.
        return seekBar.thumb?.bounds?.top ?: ((seekBar.height - dp2px(20f)) / 2)
    }

    fun dp2px(dpValue: Float): Int {
        val scale = Resources.getSystem().displayMetrics.density
        // Adding 0.5 before truncating rounds to the nearest pixel: 5 dp at density 2.75 gives
        // 13.75 + 0.5, which becomes 14.
        return (dpValue * scale + 0.5f).toInt()
    }

}
