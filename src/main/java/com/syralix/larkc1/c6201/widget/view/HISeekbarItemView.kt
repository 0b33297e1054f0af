package com.syralix.larkc1.c6201.widget.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.syralix.larkc1.c6201.R
import com.syralix.larkc1.c6201.databinding.LayoutCommonSeekbarItemBinding

/**
 * 指示灯设置项：名称、开关和亮度档位（0/50/100 三个 tab）。设备未配对时开关置灰不可操作。
 */
class HISeekbarItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    private val binding = LayoutCommonSeekbarItemBinding.inflate(LayoutInflater.from(context), this, true)
    private val tabs: List<TextView> =
        listOf(binding.tvTabLightZero, binding.tvTabLightFifty, binding.tvTabLightHundred)

    private var switchCheckedListener: ((Boolean) -> Unit)? = null
    private var tabSelectedListener: ((Int) -> Unit)? = null

    /** 当前选中的亮度 tab 下标：0、1、2 */
    var currentTabIndex = 0
        private set

    var switchChecked: Boolean
        get() = binding.commonSwitch.isChecked
        set(value) {
            binding.commonSwitch.isChecked = value
        }

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.HISeekbarItemView)
        typedArray.getString(R.styleable.HISeekbarItemView_skName)?.let { binding.tvNameCustom.text = it }
        typedArray.recycle()
        binding.commonSwitch.setOnCheckedChangeListener { _, isChecked ->
            switchCheckedListener?.invoke(isChecked)
        }
        tabs.forEachIndexed { index, tab ->
            tab.setOnClickListener {
                if (!binding.commonSwitch.isEnabled) return@setOnClickListener
                selectTab(index)
                tabSelectedListener?.invoke(index)
            }
        }
        selectTab(0)
    }

    fun setItemName(name: String) {
        binding.tvNameCustom.text = name
    }

    fun setOnSwitchCheckedChangeListener(listener: ((Boolean) -> Unit)?) {
        switchCheckedListener = listener
    }

    fun setOnTabSelectedChangeListener(listener: ((Int) -> Unit)?) {
        tabSelectedListener = listener
    }

    /**
     * 按设备上报的亮度（LedStatus.ledBrightness：0、1、2）选中对应 tab，不回调监听。
     */
    fun updateTabSelection(ledBrightness: Int) {
        selectTab(ledBrightness.coerceIn(0, tabs.size - 1))
    }

    /**
     * 配对（在线）时显示可操作的开关，未配对时显示置灰的开关。
     */
    fun switchPairedUpdateUi(paired: Boolean) {
        binding.commonSwitch.visibility = if (paired) View.VISIBLE else View.GONE
        binding.commonSwitchUnpair.visibility = if (paired) View.GONE else View.VISIBLE
        binding.commonSwitch.isEnabled = paired
        binding.tabLayoutLight.alpha = if (paired) 1f else 0.4f
    }

    private fun selectTab(index: Int) {
        currentTabIndex = index
        tabs.forEachIndexed { i, tab -> tab.isSelected = i == index; tab.alpha = if (i == index) 1f else 0.5f }
    }
}
