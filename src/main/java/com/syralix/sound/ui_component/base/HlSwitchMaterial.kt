package com.syralix.sound.ui_component.base

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.CompoundButton

import androidx.appcompat.widget.SwitchCompat

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class HlSwitchMaterial @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = androidx.appcompat.R.attr.switchStyle
) : SwitchCompat(context, attrs, defStyleAttr) {

    var isFromUser = false

    var onDisabledClickListener: (() -> Unit)? = null
    var onHlCheckedChangeListener: ((CompoundButton, Boolean, Boolean) -> Unit)? = null

    init {

        // isFromUser is reset after each callback, so only the change that follows performClick or
        // the release of a drag is reported as user-made.
        setOnCheckedChangeListener { buttonView, isChecked ->
            onHlCheckedChangeListener?.invoke(this@HlSwitchMaterial, isChecked, isFromUser)
            isFromUser = false
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
        }
    }

    override fun performClick(): Boolean {
        // This is set before the super call because the checked change and its listener run inside
        // it.
        isFromUser = true
        return super.performClick()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) {
            // A disabled switch consumes the touch on release to notify the listener, and it never
            // toggles.
            if (event.action == MotionEvent.ACTION_UP) {
                onDisabledClickListener?.invoke()
                return true
            }
        }
        if (event.action == MotionEvent.ACTION_UP) {
            // Releasing a drag sets the checked state inside the super call without performClick.
            isFromUser = true
            val handled = super.onTouchEvent(event)
            isFromUser = false
            return handled
        }
        return super.onTouchEvent(event)
    }

    fun interface OnHlCheckedChangeListener {
        fun onCheckedChanged()
    }
}
