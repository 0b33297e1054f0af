/*
 * Lists microphone slots, each with a numbered name and one action button that matches its status:
 * offline, not applied or applied. Every bind re-attaches debounced click handlers that pass the
 * bound position to OnItemCantoMicClickListener. The debounce extension at the end keeps a single
 * last-click time shared by every view that uses it, so a tap on one view blocks taps on all of
 * them for the delay.
 */
package com.syralix.larkc1.c6303.ui.canto.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.isVisible
import androidx.viewbinding.ViewBinding

import com.syralix.application.common.base.BaseListAdapter
import com.syralix.larkc1.c6303.databinding.ItemCreateCantoMicBinding
import com.syralix.larkc1.c6303.ui.Device6303DataManager
import com.syralix.larkc1.c6303.ui.canto.entity.CantoMicApplicationEntity
import com.syralix.larkc1.c6303.ui.canto.entity.getMicLight

class CreateCantoMicAdapter(val onItemClick: OnItemCantoMicClickListener) :
    BaseListAdapter<CantoMicApplicationEntity>() {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder<out ViewBinding, CantoMicApplicationEntity> {
        val binding = ItemCreateCantoMicBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return object : ViewHolder<ItemCreateCantoMicBinding, CantoMicApplicationEntity>(binding) {
            override fun bind(position: Int, item: CantoMicApplicationEntity) {
                binding.tvMicCancel.setOnDebounceClickListener {
                    onItemClick.onItemCancelApplicationClick(position)
                }
                binding.tvMicApplication.setOnDebounceClickListener {
                    onItemClick.onItemApplicationClick(position)
                }
                binding.tvMicOffline.setOnDebounceClickListener {
                    onItemClick.onItemOfflineClick(position)
                }
                // Names are one-based: position 0 shows txName followed by 1.
                binding.tvMicName.text = Device6303DataManager.txName + (position + 1)
                // Status values other than 0, 1 and 2 change none of these views, so a recycled
                // row keeps whatever an earlier bind left on it.
                when (item.status) {
                    //离线
                    0 -> {
                        binding.clModelItem.alpha = 0.4f
                        binding.tvMicOffline.isVisible = true
                        binding.tvMicCancel.isVisible = false
                        binding.tvMicApplication.isVisible = false
                        // Offline slots pass -1 to getMicLight instead of their own position.
                        binding.ivMicItem.setImageResource(getMicLight(-1))
                    }
                    //未申请
                    1 -> {
                        binding.clModelItem.alpha = 1f
                        binding.tvMicOffline.isVisible = false
                        binding.tvMicCancel.isVisible = false
                        binding.tvMicApplication.isVisible = true
                        binding.ivMicItem.setImageResource(getMicLight(position))
                    }
                    //已申请
                    2 -> {
                        binding.clModelItem.alpha = 1f
                        binding.tvMicOffline.isVisible = false
                        binding.tvMicCancel.isVisible = true
                        binding.tvMicApplication.isVisible = false
                        binding.ivMicItem.setImageResource(getMicLight(position))
                    }
                }

            }
        }
    }

    override fun onViewRecycled(holder: ViewHolder<out ViewBinding, CantoMicApplicationEntity>) {
        super.onViewRecycled(holder)
        val binding = holder.binding as ItemCreateCantoMicBinding
    }


    /**
     * Each callback receives the position of the row whose button was tapped, as captured when
     * that row was bound.
     */
    interface OnItemCantoMicClickListener {
        fun onItemApplicationClick(position: Int)
        fun onItemCancelApplicationClick(position: Int)
        fun onItemOfflineClick(position: Int)

    }

}

// 所有使用防抖点击的View共享同一个上次点击时间
private var lastClickTime: Long = 0L
/**
 * Runs action only when more than delayMs have passed since the last accepted click on any view,
 * and ignored clicks do not move the timer. Example: with the 2000 ms default, clicks at t, t+1500
 * and t+2100 run only the first and the third. A click exactly 2000 ms later is still ignored.
 * Since lastClickTime starts at 0, the first click is accepted.
 */
fun View.setOnDebounceClickListener(delayMs: Long = 2000, action: (View) -> Unit) {
    setOnClickListener {
        val now = System.currentTimeMillis()
        if (now - lastClickTime > delayMs) {
            lastClickTime = now
            action(it)
        }
    }
}
