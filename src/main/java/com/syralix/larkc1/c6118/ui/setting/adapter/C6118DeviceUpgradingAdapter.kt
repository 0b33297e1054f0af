/*
 * Lists firmware upgrade progress per device: each row shows a state sentence built from the
 * display name and an icon that spins while downloading or upgrading. updateDataList swaps the
 * backing list and, when the size is unchanged, notifies only rows whose rendered fields differ,
 * so a row whose content is unchanged is not rebound. The rotation animator is shared state stored
 * in each ImageView's tag: startStateAnimation creates or reuses it, stopStateAnimation cancels it
 * and resets the rotation, and onViewRecycled stops it when a row is recycled.
 */
package com.syralix.larkc1.c6118.ui.setting.adapter

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import androidx.core.view.isVisible
import androidx.viewbinding.ViewBinding
import com.syralix.application.common.base.BaseListAdapter
import com.syralix.larkc1.c6118.data.firmware.C6118FirmwareUpgradeState
import com.syralix.larkc1.c6118.data.firmware.C6118FirmwareUpgradingBean
import com.syralix.larkc1.c6118.databinding.ItemC6118DeviceUpgradingBinding
import com.syralix.larkc1.shared_resource.R

class C6118DeviceUpgradingAdapter : BaseListAdapter<C6118FirmwareUpgradingBean>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder<out ViewBinding, C6118FirmwareUpgradingBean> {
        return object : ViewHolder<ItemC6118DeviceUpgradingBinding, C6118FirmwareUpgradingBean>(
            ItemC6118DeviceUpgradingBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        ) {
            override fun bind(position: Int, item: C6118FirmwareUpgradingBean) {
                binding.tvUpgradingDevice.text = buildStateText(parent, item)
                renderStateIndicator(binding, item)
            }
        }
    }

    override fun updateDataList(dataList: List<C6118FirmwareUpgradingBean>) {
        // The snapshot is taken before the clear below; without it the comparison would run
        // against the new items and find no changes.
        val oldDataList = this.dataList.toList()
        this.dataList.clear()
        this.dataList.addAll(dataList)
        // When the count differs, rows cannot be paired by index, so the whole list is refreshed;
        // for example, going from 3 items to 2 always calls notifyDataSetChanged.
        if (oldDataList.size != dataList.size) {
            notifyDataSetChanged()
            return
        }
        // With equal sizes, rows are compared by position: if only row 1 moves from WAITING to
        // DOWNLOADING, only notifyItemChanged(1) is sent.
        dataList.forEachIndexed { index, newItem ->
            if (!hasSameRenderedContent(oldDataList[index], newItem)) {
                notifyItemChanged(index)
            }
        }
    }

    /**
     * Stopping here keeps a recycled view from still spinning when it is later bound to an item in
     * a non-spinning state.
     */
    override fun onViewRecycled(holder: ViewHolder<out ViewBinding, C6118FirmwareUpgradingBean>) {
        super.onViewRecycled(holder)
        (holder.binding as? ItemC6118DeviceUpgradingBinding)?.let { binding ->
            stopStateAnimation(binding.ivUpgradingState)
        }
    }

    /**
     * Each of the seven states maps to its own format string, with displayName as the argument.
     */
    private fun buildStateText(parent: ViewGroup, data: C6118FirmwareUpgradingBean): String {
        return when (data.state) {
            C6118FirmwareUpgradeState.WAITING -> parent.context.getString(R.string.c6118_fw_waiting, data.displayName)
            C6118FirmwareUpgradeState.DOWNLOADING -> parent.context.getString(R.string.c6118_fw_downloading, data.displayName)
            C6118FirmwareUpgradeState.DOWNLOAD_SUCCESS -> parent.context.getString(R.string.c6118_fw_download_success, data.displayName)
            C6118FirmwareUpgradeState.DOWNLOAD_FAILURE -> parent.context.getString(R.string.c6118_fw_download_failure, data.displayName)
            C6118FirmwareUpgradeState.UPGRADING -> parent.context.getString(R.string.c6118_fw_upgrading, data.displayName)
            C6118FirmwareUpgradeState.SUCCESS -> parent.context.getString(R.string.c6118_fw_upgrade_success, data.displayName)
            C6118FirmwareUpgradeState.FAILURE -> parent.context.getString(R.string.c6118_fw_upgrade_failure, data.displayName)
        }
    }

    /**
     * The else branch can only be WAITING, because buildStateText's exhaustive when shows exactly
     * seven states and the other six are handled above.
     */
    private fun renderStateIndicator(binding: ItemC6118DeviceUpgradingBinding, data: C6118FirmwareUpgradingBean) {
        when (data.state) {
            C6118FirmwareUpgradeState.DOWNLOADING,
            C6118FirmwareUpgradeState.UPGRADING -> {
                binding.ivUpgradingState.isVisible = true
                // The loading image is set only when no animator is running, so rebinding an
                // in-progress row leaves the spinning icon as it is.
                if (!isStateAnimationRunning(binding.ivUpgradingState)) {
                    binding.ivUpgradingState.setImageResource(com.syralix.larkc1.R.mipmap.ic_ota_loading)
                }
                startStateAnimation(binding.ivUpgradingState)
            }

            C6118FirmwareUpgradeState.DOWNLOAD_FAILURE,
            C6118FirmwareUpgradeState.FAILURE -> {
                // Stopping first also resets the rotation to 0, so the result icon is not drawn
                // tilted at the angle where the spin stopped.
                stopStateAnimation(binding.ivUpgradingState)
                binding.ivUpgradingState.isVisible = true
                binding.ivUpgradingState.setImageResource(com.syralix.larkc1.R.mipmap.ic_ota_failure)
            }

            C6118FirmwareUpgradeState.DOWNLOAD_SUCCESS,
            C6118FirmwareUpgradeState.SUCCESS -> {
                stopStateAnimation(binding.ivUpgradingState)
                binding.ivUpgradingState.isVisible = true
                binding.ivUpgradingState.setImageResource(com.syralix.larkc1.R.mipmap.ic_ota_success)
            }

            else -> {
                stopStateAnimation(binding.ivUpgradingState)
                binding.ivUpgradingState.isVisible = true
                binding.ivUpgradingState.setImageResource(com.syralix.larkc1.R.mipmap.ic_ota_waiting)
            }
        }
    }

    // The rotation animator is kept in the view's tag so it can be reused across binds.
    private fun startStateAnimation(view: ImageView) {
        val animator = view.tag as? ObjectAnimator
        // Returning early keeps a running spin going, because a restart would make the icon jump
        // back to 0 degrees.
        if (animator?.isRunning == true) {
            return
        }
        // One full turn every 1000 ms, repeated indefinitely, and the linear interpolator keeps
        // the speed constant within each turn.
        val newAnimator = animator ?: ObjectAnimator.ofFloat(view, "rotation", 0f, 360f).apply {
            duration = 1000L
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
            interpolator = LinearInterpolator()
            addListener(object : android.animation.Animator.AnimatorListener {
                override fun onAnimationStart(animation: android.animation.Animator) = Unit

                override fun onAnimationEnd(animation: android.animation.Animator) {
                    view.rotation = 0f
                }

                override fun onAnimationCancel(animation: android.animation.Animator) {
                    view.rotation = 0f
                }

                override fun onAnimationRepeat(animation: android.animation.Animator) = Unit
            })
            // The tag is set only when a new animator is created; later calls find it there and
            // reuse the same instance.
            view.tag = this
        }
        newAnimator.start()
    }

    private fun stopStateAnimation(view: ImageView) {
        val animator = view.tag as? ObjectAnimator
        // Only a running animator is cancelled, but the rotation is reset in every case, including
        // when the tag holds no animator.
        if (animator?.isRunning == true) {
            animator.cancel()
        }
        view.rotation = 0f
    }

    private fun isStateAnimationRunning(view: ImageView): Boolean {
        return (view.tag as? ObjectAnimator)?.isRunning == true
    }

    /**
     * Only target, deviceType, displayName and state decide whether a row is notified, so a change
     * in any other property of the bean triggers no notifyItemChanged.
     */
    private fun hasSameRenderedContent(
        oldItem: C6118FirmwareUpgradingBean,
        newItem: C6118FirmwareUpgradingBean
    ): Boolean {
        return oldItem.target == newItem.target &&
                oldItem.deviceType == newItem.deviceType &&
                oldItem.displayName == newItem.displayName &&
                oldItem.state == newItem.state
    }
}
