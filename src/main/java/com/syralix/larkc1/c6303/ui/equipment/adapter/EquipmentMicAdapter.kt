/*
 * Binds microphone rows with name, model, battery, mute icon and volume meter, and dims a row
 * unless the mic is online and the latest heartbeat marks the main receiver. The RecyclerView is
 * kept while the adapter is attached, so refreshUvWithTwoChannels can write new levels into
 * dataList and push them into visible rows through updateVolumeOnly without a full rebind. Mute
 * taps go to an optional listener.
 */
package com.syralix.larkc1.c6303.ui.equipment.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.syralix.application.common.base.BaseListAdapter
import com.syralix.larkc1.c6303.R
import com.syralix.larkc1.c6303.databinding.ItemEquipmentMicBinding
import com.syralix.larkc1.c6303.ui.Device6303DataManager
import com.syralix.larkc1.c6303.ui.canto.entity.MicStatusData
import com.syralix.larkc1.c6303.ui.canto.entity.getMicLight
import com.syralix.larkc1.c6303.util.ClickFeedbackEffect
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class EquipmentMicAdapter : BaseListAdapter<MicStatusData>() {

    /**
     * Null until setOnMuteIconClickListener is called; taps then still give haptic feedback and
     * are tracked, but reach no callback.
     */
    private var mOnMuteIconClickListener: OnMuteIconClickListener? = null

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder<ItemEquipmentMicBinding, MicStatusData> {
        val binding = ItemEquipmentMicBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return object : ViewHolder<ItemEquipmentMicBinding, MicStatusData>(binding) {
            override fun bind(position: Int, data: MicStatusData) {
                val context = parent.context
                binding.tvMicName.text = data.micName
                binding.audioVolume.setCornerRadius(1f)

                // The heartbeat is read only at bind time, so a later heartbeat change does not
                // re-dim rows until they are bound again.
                val currentRx = Device6303DataManager.heartBeatDataFlow.value
                // An online mic on a receiver that is not the main one is still drawn at 0.6.
                if (currentRx != null && currentRx.isMainRx && data.isOnline) {
                    binding.ctMic.alpha = 1f
                } else {
                    binding.ctMic.alpha = 0.6f
                }

                if (data.isOnline) {
                    binding.audioVolume.setLevel(data.micVolume)
                    // The status light is chosen by row position, not by mic id.
                    binding.ivMicStatus.setImageResource(getMicLight(position))
                    if (data.micMute) {
                        binding.ivMicMute.setImageResource(R.mipmap.ic_equipment_mic_mute)
                    } else {
                        binding.ivMicMute.setImageResource(R.mipmap.ic_equipment_mic_unmute)
                    }
                    if (data.modelName.isNotEmpty()) {
                        binding.tvModel.text = data.modelName
                    } else {
                        binding.tvModel.text =
                            context.getString(com.syralix.larkc1.shared_resource.R.string.no_exclusive_bel_canto_title)
                    }
                    // A negative battery means no reading and shows "--" with an empty bar; 6
                    // percent or less is flagged low, e.g. 6 is low, 7 is not.
                    if (data.micBattery >= 0) {
                        binding.tvBattery.text = "${data.micBattery}%"
                        binding.bvBattery.setProgress(
                            data.micBattery,
                            data.micBattery <= 6,
                            true,
                            false
                        )
                    } else {
                        binding.tvBattery.text = "--"
                        binding.bvBattery.setProgress(0, isLowBattery = false, isOnline = false)
                    }
                    // The mute click listener is only set while online; an offline rebind clears
                    // it on a recycled view.
                    binding.ivMicMute.setOnClickListener { view ->
                        ClickFeedbackEffect.performHapticFeedback(view)
                        mOnMuteIconClickListener?.onMuteIconClick(position, data)
                        SensorsDataAutoTrackHelper.trackViewOnClick(view)
                    }
                } else {
                    // Offline rows reset every view the online branch sets except the volume
                    // level, so a recycled view shows no old battery, mute icon or click handler.
                    binding.ivMicStatus.setImageResource(R.mipmap.ic_mic_light_grey)
                    binding.ivMicMute.setOnClickListener(null)
                    binding.tvBattery.text = "--"
                    binding.bvBattery.setProgress(0, isLowBattery = false, isOnline = false)
                    binding.ivMicMute.setImageResource(R.mipmap.ic_equipment_mic_unmute)

                    if (data.modelName.isNotEmpty()) {
                        binding.tvModel.text = data.modelName
                    } else {
                        binding.tvModel.text =
                            context.getString(com.syralix.larkc1.shared_resource.R.string.no_exclusive_bel_canto_title)
                    }
                }
            }
        }
    }

    /**
     * Set only while the adapter is attached; refreshUvWithTwoChannels skips the visual update
     * when it is null.
     */
    private var attachedRecyclerView: RecyclerView? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        attachedRecyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        attachedRecyclerView = null
    }

    /**
     * Live levels of the two audio channels: mics with an even id take the left one, odd ids the
     * right (as in StereoUvValueCollector); offline or muted mics, and mics past the 2 (2T2R) or 4
     * (4T4R) shown, get the floor. Only the volume views of the visible rows are redrawn.
     */
    fun refreshUvWithTwoChannels(left: Int, right: Int, is4t4r: Boolean) {
        // Only the first count rows by list index can get a live level; with 2T2R the third row
        // always gets the floor.
        val count = if (is4t4r) 4 else 2
        // Example: left 40 and right 25, with mic ids 0 and 1 both online and unmuted, give 40.0
        // and 25.0; a muted mic gets -99.0.
        dataList.forEachIndexed { index, micStatus ->
            micStatus.micVolume = if (index < count && micStatus.isOnline && !micStatus.micMute) {
                (if (micStatus.micId % 2 == 0) left else right).toFloat()
            } else {
                -99.0f
            }
        }
        // The new values stay in dataList even when detached, so a later bind of an online row
        // shows them.
        attachedRecyclerView?.let { updateVolumeOnly(it) }
    }

    /**
     * 局部刷新 RecyclerView 中所有可见 Item 的音量
     */
    fun updateVolumeOnly(rv: RecyclerView) {
        // Walks only the child views currently laid out, so rows off screen pick up their level on
        // their next bind.
        val childCount = rv.childCount
        for (i in 0 until childCount) {
            val child = rv.getChildAt(i) ?: continue
            val holder = rv.getChildViewHolder(child)
            // Rows being removed or not yet placed report NO_POSITION and are skipped.
            val currentPosition = holder.adapterPosition
            if (currentPosition != RecyclerView.NO_POSITION && currentPosition < dataList.size) {
                val binding = ItemEquipmentMicBinding.bind(holder.itemView)
                binding.audioVolume.setLevel(dataList[currentPosition].micVolume)
            }
        }
    }

    fun setOnMuteIconClickListener(mOnMuteIconClickListener: OnMuteIconClickListener?) {
        this.mOnMuteIconClickListener = mOnMuteIconClickListener
    }

    interface OnMuteIconClickListener {
        fun onMuteIconClick(position: Int, micData: MicStatusData)
    }
}
