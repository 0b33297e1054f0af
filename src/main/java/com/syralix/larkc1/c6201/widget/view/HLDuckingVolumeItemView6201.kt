/*
 * A row view made of a text label and a material switch, with the label text read from an XML
 * attribute, that reports the user's switch toggles through one callback. When the device's state
 * is pushed in through switchChecked, a flag is raised around the switch update so the change
 * listener skips the callback, though the click tracking still runs. setOffline disables and dims
 * the row and its switch.
 */
package com.syralix.larkc1.c6201.widget.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.material.switchmaterial.SwitchMaterial
import com.syralix.larkc1.c6201.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

/**
 * 闪避音量开关条目：显示名称与开关，离线时禁用并半透明。
 */
class HLDuckingVolumeItemView6201 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    private lateinit var duckingVolumeName: TextView
    private lateinit var duckingVolumeSwitch: SwitchMaterial

    /**
     * Only one callback is held, and each new call to the setter replaces the previous one.
     */
    private var onSwitchCheckedListener: ((Boolean) -> Unit)? = null

    private var isOffline = false
    // 代码设置开关状态时为 true，此时不回调监听器
    private var isApplyingDeviceSwitchState = false

    init {
        clipChildren = false
        clipToPadding = false

        // The layout is inflated without attaching it and then added with full width and wrapped
        // height.
        val view = LayoutInflater.from(context).inflate(R.layout.layout_ducking_volume_item_6201, this, false)
        addView(view, LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT))

        duckingVolumeName = view.findViewById(R.id.tv_ducking_volume_name)
        duckingVolumeSwitch = view.findViewById(R.id.switch_ducking_volume)

        val a = context.obtainStyledAttributes(attrs, R.styleable.HLDuckingVolumeItemView6201)
        a.getString(R.styleable.HLDuckingVolumeItemView6201_duckingVolumeName)?.let {
            duckingVolumeName.text = it
        }

        // This listener fires on user taps and on code changes alike, and the flag decides whether
        // the callback runs.
        duckingVolumeSwitch.setOnCheckedChangeListener { button, isChecked ->
            if (!isApplyingDeviceSwitchState) {
                onSwitchCheckedListener?.invoke(isChecked)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(button)
        }
        a.recycle()
    }

    fun setOnSwitchCheckedChangeListener(listener: (Boolean) -> Unit) {
        this.onSwitchCheckedListener = listener
    }

    var switchChecked: Boolean
        get() = duckingVolumeSwitch.isChecked
        set(value) = setSwitchCheckedSilently(value)

    fun setOffline(offline: Boolean) {
        // Repeated calls with the same value return early, so the enabled state and alpha are
        // applied only when the state changes.
        if (isOffline == offline) return
        isOffline = offline
        isEnabled = !offline
        duckingVolumeSwitch.isEnabled = !offline
        alpha = if (offline) 0.4f else 1.0f
    }

    private fun setSwitchCheckedSilently(checked: Boolean) {
        if (duckingVolumeSwitch.isChecked == checked) return
        // The listener runs inside the isChecked assignment, so the flag must be set before it and
        // cleared after it.
        isApplyingDeviceSwitchState = true
        duckingVolumeSwitch.isChecked = checked
        isApplyingDeviceSwitchState = false
    }
}
