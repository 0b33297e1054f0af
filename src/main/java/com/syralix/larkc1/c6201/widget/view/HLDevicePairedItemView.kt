package com.syralix.larkc1.c6201.widget.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.syralix.larkc1.c6201.R
import com.syralix.larkc1.c6201.databinding.ItemDevicePairedBinding

/**
 * 配对详情的设备项：设备图标、名称和已配对/未配对标识。
 */
class HLDevicePairedItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    private val binding = ItemDevicePairedBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.HLDevicePairedItemView)
        typedArray.getDrawable(R.styleable.HLDevicePairedItemView_devicePairIcon)?.let {
            binding.ivDeviceList.setImageDrawable(it)
        }
        typedArray.getString(R.styleable.HLDevicePairedItemView_pairDeviceName)?.let {
            binding.deviceName.text = it
        }
        typedArray.recycle()
        updatePairedIcon(false)
    }

    /** 设备名称（如麦克风型号名） */
    fun setValue(value: String?) {
        binding.deviceName.text = value
    }

    fun updatePairedIcon(paired: Boolean) {
        binding.ctDevicePaired.visibility = if (paired) View.VISIBLE else View.GONE
        binding.ctDeviceUnpaired.visibility = if (paired) View.GONE else View.VISIBLE
    }
}
