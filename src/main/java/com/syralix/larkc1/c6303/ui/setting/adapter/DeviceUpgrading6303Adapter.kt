/*
 * Binds the rows of a firmware-upgrade list, where each row shows a device icon, a title built
 * from the device name and upgrade state, and a state icon that spins while an upgrade or download
 * runs. Each bind calls getTitle, showOtaDeviceView and showOtaStateView in turn. A spinning
 * animator is stored both in the state ImageView's tag and in activeAnimators. stopViewAnimation
 * clears the tag and resets rotation before every rebind and when a row is recycled, while
 * onDestroy cancels whatever is left in the map, so the host should call it when the list goes
 * away.
 */
package com.syralix.larkc1.c6303.ui.setting.adapter

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding
import com.syralix.application.common.base.BaseListAdapter
import com.syralix.larkc1.c6303.R
import com.syralix.larkc1.c6303.databinding.ItemDeviceUpgradingBinding
import com.syralix.larkc1.c6303.ui.Device6303DataManager
import com.syralix.larkc1.c6303.ui.setting.entity.FirmwareUpgrading6303Bean
import com.syralix.larkc1.c6303.ui.setting.entity.OtaInfoEnum
import com.syralix.protocol.core.sound.constant.DeviceControlConstant
import java.lang.ref.WeakReference
import com.syralix.larkc1.shared_resource.R as SharedR

class DeviceUpgrading6303Adapter : BaseListAdapter<FirmwareUpgrading6303Bean>() {

    /**
     * Holds the animator last started on each state view, so onDestroy can reach it even if the
     * row was never recycled; a new start on the same ImageView overwrites its entry, and the map
     * is emptied only in onDestroy.
     */
    private val activeAnimators = mutableMapOf<ImageView, ObjectAnimator>()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder<out ViewBinding, FirmwareUpgrading6303Bean> {
        val binding = ItemDeviceUpgradingBinding.inflate(
            LayoutInflater.from(parent.context),
            parent, false
        )
        return object : ViewHolder<ItemDeviceUpgradingBinding, FirmwareUpgrading6303Bean>(binding) {
            override fun bind(position: Int, item: FirmwareUpgrading6303Bean) {
                val itemBinding = binding
                val bean = item as FirmwareUpgrading6303Bean
                itemBinding.constraintLayoutDeviceVersionItem.visibility = View.VISIBLE
                // The title depends on both the device type and the state, so it must be rebound
                // on every state change, not only when the device changes.
                itemBinding.tvUpgradingDevice.text = getTitle(
                    parent,
                    bean.deviceType,
                    bean.upgradingState
                )
                val ivUpgradingDevice = itemBinding.ivUpgradingDevice
                showOtaDeviceView(
                    ivUpgradingDevice,
                    parent,
                    bean.deviceType,
                    bean.upgradingState
                )
                val ivUpgradingState = itemBinding.ivUpgradingState
                showOtaStateView(ivUpgradingState, parent, bean.upgradingState)
            }
        }
    }

    /**
     * Stops the spin as a row leaves the screen, so a recycled view does not keep rotating when it
     * is bound to an item in a finished state.
     */
    override fun onViewRecycled(holder: ViewHolder<out ViewBinding, FirmwareUpgrading6303Bean>) {
        super.onViewRecycled(holder)
        (holder.binding as? ItemDeviceUpgradingBinding)?.ivUpgradingState?.let {
            stopViewAnimation(it)
        }
    }

    /**
     * Picks the icon from the device type alone, so parent and otaState are not read. RX and
     * RX_SUB share one icon, and any type not listed falls back to the sound-card icon.
     */
    internal fun showOtaDeviceView(
        ivOtaDevice: ImageView,
        parent: ViewGroup,
        deviceType: DeviceControlConstant.Device6303Type,
        otaState: OtaInfoEnum.DeviceUpgradeState
    ) {
        when (deviceType) {
            DeviceControlConstant.Device6303Type.RX,
            DeviceControlConstant.Device6303Type.RX_SUB -> {
                ivOtaDevice.setImageResource(R.mipmap.ic_ota_rx_logo)
            }

            DeviceControlConstant.Device6303Type.TX -> {
                ivOtaDevice.setImageResource(R.mipmap.ic_ota_device_tx)
            }

            DeviceControlConstant.Device6303Type.HOT_SHOE -> {
                ivOtaDevice.setImageResource(R.mipmap.ic_setting_accessories)
            }

            else -> {
                ivOtaDevice.setImageResource(R.mipmap.ic_ota_device_sound_card)
            }
        }
    }

    internal fun showOtaStateView(
        ivOtaState: ImageView,
        parent: ViewGroup,
        otaState: OtaInfoEnum.DeviceUpgradeState
    ) {
        // Clearing first leaves every bind at rotation 0 with a null tag, so a spin from the
        // previous state never carries over onto a success, failure or waiting icon.
        stopViewAnimation(ivOtaState)
        when (otaState) {
            // Only these three states spin. DOWN_START and any unlisted state reach the else
            // branch and show a still waiting icon.
            OtaInfoEnum.DeviceUpgradeState.OTA_UPGRADING,
            OtaInfoEnum.DeviceUpgradeState.OTA_DOWNLOADING,
            OtaInfoEnum.DeviceUpgradeState.OTA_START -> {
                ivOtaState.setImageResource(R.mipmap.ic_ota_loading)
                // Reuse the animator cached in the view's tag, otherwise create an endless rotation
                val animator = ivOtaState.tag as? ObjectAnimator ?: ObjectAnimator.ofFloat(ivOtaState, "rotation", 0f, 360f).apply {
                    // One full turn from 0 to 360 degrees every 1000 ms, repeated without end; the
                    // linear interpolator keeps the speed even across each restart.
                    duration = 1000
                    repeatCount = ValueAnimator.INFINITE
                    repeatMode = ValueAnimator.RESTART
                    interpolator = LinearInterpolator()
                    // Puts the view back at rotation 0 when this animator ends or is cancelled.
                    addListener(WeakAnimatorListener(ivOtaState))
                    ivOtaState.tag = this
                }
                activeAnimators[ivOtaState] = animator
                animator.start()
            }

            OtaInfoEnum.DeviceUpgradeState.OTA_SUCCESS -> {
                ivOtaState.setImageResource(R.mipmap.ic_ota_success)
            }

            OtaInfoEnum.DeviceUpgradeState.OTA_FAILURE -> {
                ivOtaState.setImageResource(R.mipmap.ic_ota_failure)
            }

            // Shows the same still waiting icon as the fallback branch.
            OtaInfoEnum.DeviceUpgradeState.DOWN_SUCCESS -> {
                ivOtaState.setImageResource(R.mipmap.ic_ota_waiting)
            }

            // Both download and upgrade failures share the same failure icon.
            OtaInfoEnum.DeviceUpgradeState.DOWN_FAILURE -> {
                ivOtaState.setImageResource(R.mipmap.ic_ota_failure)
            }

            else -> {
                ivOtaState.setImageResource(R.mipmap.ic_ota_waiting)
            }
        }
    }

    /**
     * Only a running animator is cancelled, and its listener resets rotation while cancelling. The
     * listeners are then removed so nothing fires later, and rotation is set to 0 here as well
     * because a stopped animator was not cancelled and its listener never ran.
     */
    private fun stopViewAnimation(iv: ImageView) {
        (iv.tag as? ObjectAnimator)?.apply {
            if (isRunning) cancel()
            removeAllListeners()
        }
        iv.tag = null
        iv.rotation = 0f
    }



    /**
     * The device type picks a name and the state picks a format string, and String.format puts the
     * name into it. For example, TX with OTA_SUCCESS formats upgrade_completed with txName. An
     * unlisted type returns the unknown-device string at once, without any state text.
     */
    internal fun getTitle(parent: ViewGroup, deviceType: DeviceControlConstant.Device6303Type, otaState: OtaInfoEnum.DeviceUpgradeState): String {
        val rxName = when (deviceType) {
            DeviceControlConstant.Device6303Type.RX -> Device6303DataManager.rxName
            DeviceControlConstant.Device6303Type.RX_SUB -> Device6303DataManager.rxName
            // The hot shoe uses a fixed resource string in place of a stored device name.
            DeviceControlConstant.Device6303Type.HOT_SHOE -> ContextCompat.getString(parent.context, SharedR.string.hot_shop_firmware)
            DeviceControlConstant.Device6303Type.TX -> Device6303DataManager.txName
            else -> return parent.context.getString(SharedR.string.device_unknownd)
        }
        val state = when (otaState) {
            OtaInfoEnum.DeviceUpgradeState.OTA_START, OtaInfoEnum.DeviceUpgradeState.OTA_UPGRADING -> parent.context.resources.getString(SharedR.string.upgrade_process)
            // DOWN_START reads as downloading here, even though its icon in showOtaStateView is
            // the still waiting one.
            OtaInfoEnum.DeviceUpgradeState.OTA_DOWNLOADING, OtaInfoEnum.DeviceUpgradeState.DOWN_START -> parent.context.resources.getString(SharedR.string.downloading)
            OtaInfoEnum.DeviceUpgradeState.OTA_FAILURE -> parent.context.resources.getString(SharedR.string.upgrade_failed)
            OtaInfoEnum.DeviceUpgradeState.OTA_SUCCESS -> parent.context.resources.getString(SharedR.string.upgrade_completed)
            OtaInfoEnum.DeviceUpgradeState.DOWN_FAILURE -> parent.context.resources.getString(SharedR.string.download_failed)
            OtaInfoEnum.DeviceUpgradeState.DOWN_SUCCESS -> parent.context.resources.getString(SharedR.string.download_completed)
            else -> parent.context.resources.getString(SharedR.string.waiting_to_upgrade)
        }
        return String.format(state, rxName)
    }

    /**
     * Cancels and strips the listeners from every animator this adapter has started and not yet
     * cleared, then empties the map.
     */
    fun onDestroy() {
        activeAnimators.values.forEach { animator ->
            animator.cancel()
            animator.removeAllListeners()
        }
        activeAnimators.clear()
    }

    /**
     * Resets the view's rotation when the spin ends or is cancelled. It reads the view through a
     * weak reference, so a view that has already been collected is skipped.
     */
    class WeakAnimatorListener(imageView: ImageView) : Animator.AnimatorListener {
        private val weakImageView = WeakReference(imageView)

        override fun onAnimationEnd(animation: Animator) {
            weakImageView.get()?.rotation = 0f
        }

        override fun onAnimationCancel(animation: Animator) {
            weakImageView.get()?.rotation = 0f
        }

        override fun onAnimationStart(animation: Animator) {}
        override fun onAnimationRepeat(animation: Animator) {}
    }


}
