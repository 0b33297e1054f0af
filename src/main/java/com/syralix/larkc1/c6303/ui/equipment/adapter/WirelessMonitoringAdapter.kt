/*
 * Renders a list of Bluetooth wireless entries and turns row taps into connect, disconnect and
 * delete calls on a registered OnClickListener. bind() sets each row's section title, icon, name
 * colour, link label and delete button from the entry's flags. It also starts or stops a spinning
 * loading icon depending on isConnectLoading. Spinning animators are kept on the ImageView's tag
 * so a rebind reuses the running one, and are also recorded in activeAnimators so that onDestroy
 * can cancel them all. onViewRecycled stops the spinner of a row that leaves the screen.
 */
package com.syralix.larkc1.c6303.ui.equipment.adapter

import android.animation.ObjectAnimator
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding
import com.syralix.application.common.base.BaseListAdapter
import com.syralix.larkc1.c6303.databinding.ItemWirelessMonitoringBinding
import com.syralix.larkc1.c6303.ui.equipment.entity.BluetoothWirelessData
import com.syralix.larkc1.c6303.ui.setting.adapter.DeviceUpgrading6303Adapter
import com.syralix.larkc1.shared_resource.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class WirelessMonitoringAdapter(val context: Context) :
        BaseListAdapter<BluetoothWirelessData>() {

    /**
     * Keyed by ImageView, so restarting on the same view overwrites its entry; stopViewAnimation
     * leaves entries in place and only onDestroy empties the map.
     */
    private val activeAnimators = mutableMapOf<ImageView, ObjectAnimator>()

    override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
    ): ViewHolder<out ViewBinding, BluetoothWirelessData> {
        return object :
                ViewHolder<ItemWirelessMonitoringBinding, BluetoothWirelessData>(
                        ItemWirelessMonitoringBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                ) {
            override fun bind(position: Int, data: BluetoothWirelessData) {
                // While a connection attempt is pending, the spinner is shown and started;
                // otherwise it is hidden and its animator is cancelled and detached, so a rebound
                // row does not keep spinning.
                if (data.isConnectLoading) startLoadingAnim(binding.ivBluetoothLoading)
                else {
                    binding.ivBluetoothLoading.setVisibility(View.GONE)
                    stopViewAnimation(binding.ivBluetoothLoading)
                }
                binding.tvBluetoothName.text = data.bluetoothName
                // The history heading wins if both title flags are set; with neither flag set the
                // heading is hidden.
                if (data.isShowHistoryTitle) {
                    binding.tvDeviceTitle.setVisibility(View.VISIBLE)
                    binding.tvDeviceTitle.text = context.getString(R.string.wireless_history_list)
                } else if (data.isShowDeviceTitle) {
                    binding.tvDeviceTitle.setVisibility(View.VISIBLE)
                    binding.tvDeviceTitle.text = context.getString(R.string.wireless_other_list)
                } else {
                    binding.tvDeviceTitle.setVisibility(View.GONE)
                }
                // Delete is offered only for a selected history entry that is not currently
                // connected.
                if (data.isHistorySelected) {
                    binding.tvBluetoothLink.setVisibility(View.VISIBLE)
                    if (data.isConnected) {
                        binding.ivBluetoothDelete.setVisibility(View.GONE)
                    } else {
                        binding.ivBluetoothDelete.setVisibility(View.VISIBLE)
                    }
                } else {
                    binding.tvBluetoothLink.setVisibility(View.GONE)
                    binding.ivBluetoothDelete.setVisibility(View.GONE)
                }
                // Runs after the history block and overrides tvBluetoothLink visibility. For
                // example, with isHistorySelected=true and isConnected=false the link is first
                // made visible, then set to GONE here, leaving only the delete icon shown.
                if (data.isConnected) {
                    binding.ivBluetooth.setImageResource(com.syralix.larkc1.c6303.R.mipmap.ic_wireless_monitoring_selected)
                    binding.tvBluetoothName.setTextColor(ContextCompat.getColor(context, com.syralix.larkc1.c6303.R.color.color_ff24a0ff))
                    binding.tvBluetoothLink.setVisibility(View.VISIBLE)
                    binding.tvBluetoothLink.text = context.getString(R.string.wire_connected)
                } else {
                    binding.ivBluetooth.setImageResource(com.syralix.larkc1.c6303.R.mipmap.ic_wireless_monitoring)
                    binding.tvBluetoothName.setTextColor(ContextCompat.getColor(context, com.syralix.larkc1.c6303.R.color.white))
                    binding.tvBluetoothLink.setVisibility(View.GONE)
                }
                // Taps during a pending connection are only tracked for analytics. Otherwise a tap
                // disconnects a connected device and connects any other, using the position and
                // mac captured at bind time.
                binding.ctBluetooth.setOnClickListener { view ->
                    if (data.isConnectLoading) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(view)
                        return@setOnClickListener
                    }
                    if (data.isConnected) {
                        mOnClickListener?.disconnect(position, data.mac)
                    } else {
                        mOnClickListener?.connect(position, data.mac)
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                }
                binding.ivBluetoothDelete.setOnClickListener { view ->
                    mOnClickListener?.delete(position, data.mac)
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                }
            }
        }
    }

    /**
     * Stops the spinner of a row leaving the screen so its animation does not carry over to the
     * next item bound into the same view.
     */
    override fun onViewRecycled(holder: ViewHolder<out ViewBinding, BluetoothWirelessData>) {
        super.onViewRecycled(holder)
        val binding = holder?.binding as ItemWirelessMonitoringBinding?
        binding?.ivBluetoothLoading?.let { stopViewAnimation(it) }
    }

    /**
     * Reuses the animator stored in the view's tag when one is present, so repeated binds of a
     * loading row restart one animator rather than stacking new ones. After stopViewAnimation
     * clears the tag, a fresh animator is built. It turns the view from 0 to 360 degrees every
     * 1000 ms, looping forever at constant speed.
     */
    internal fun startLoadingAnim(imageView: ImageView) {
        imageView.visibility = View.VISIBLE

        // 1. 创建或获取动画
        val animator = (imageView.tag as? ObjectAnimator)
            ?: ObjectAnimator.ofFloat(imageView, "rotation", 0f, 360f).apply {
                // 配置固定参数
                duration = 1000
                repeatCount = ObjectAnimator.INFINITE
                repeatMode = ObjectAnimator.RESTART
                interpolator = LinearInterpolator()

                // 使用弱引用监听器
                addListener(DeviceUpgrading6303Adapter.WeakAnimatorListener(imageView))

                // 保存到 ImageView 的 tag
                imageView.tag = this
            }

        // 2. 保存到管理器（用于统一清理）
        activeAnimators[imageView] = animator

        // 3. 启动动画
        animator.start()
    }

    // 4. 停止动画并清理
    fun stopViewAnimation(iv: ImageView) {
        // Cancels a running animator taken from the tag and removes its listeners. It then clears
        // the tag and resets rotation to 0 so the icon is upright the next time it shows. A view
        // without an animator tag only gets the reset.
        iv.let {
            it.tag?.let { tag ->
                if (tag is ObjectAnimator) {
                    if (tag.isRunning) {
                        tag.cancel()
                    }
                    // 移除监听器，断开引用
                    tag.removeAllListeners()
                }
            }
            // 清除相关的tag
            it.tag = null
            it.rotation = 0f
        }
    }

    /**
     * Cancels and detaches every animator recorded by startLoadingAnim, including ones whose views
     * were already stopped, then empties the map.
     */
    fun onDestroy() {
        // 清理所有动画
        activeAnimators.values.forEach {
            it.cancel()
            it.removeAllListeners()
        }
        activeAnimators.clear()
    }

    /**
     * Passing null removes the listener; row clicks then do nothing beyond analytics tracking.
     */
    fun setOnClickListener(onClickListener: OnClickListener?) {
        this.mOnClickListener = onClickListener
    }

    private var mOnClickListener: OnClickListener? = null

    interface OnClickListener {
        fun connect(position: Int, mac: List<Int>)
        fun disconnect(position: Int, mac: List<Int>)
        fun delete(position: Int, mac: List<Int>)
    }
}
