/*
 * Renders each canto list entry as a row with a name, an effect icon and a strip of mic chips, and
 * forwards taps to an OnItemClickListener. Device entries take their name and template type from
 * modAlgBelTEntity, and other entries take them from cantoDataEntity. The mic chips come from the
 * entry's micStatus map. The latest heartbeat's is4t4r flag decides which chips show, and the
 * replayed cantoHeartBeatDataFlow txConnectStatus decides how each one looks. Once the chips are
 * built, the title block is re-anchored in the ConstraintLayout according to whether any chip was
 * added.
 */
package com.syralix.larkc1.c6303.ui.canto.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.isVisible
import androidx.viewbinding.ViewBinding

import com.syralix.application.common.util.ScreenUtil
import com.syralix.application.common.base.BaseListAdapter
import com.syralix.larkc1.c6303.R
import com.syralix.larkc1.c6303.databinding.ItemCreateCantoModelBinding
import com.syralix.larkc1.c6303.ui.Device6303DataManager
import com.syralix.larkc1.c6303.ui.canto.entity.CantoListEntity
import com.syralix.larkc1.c6303.ui.canto.entity.getMicLight
import com.syralix.larkc1.c6303.ui.canto.util.StyleData
import com.syralix.protocol.core.sound.data.HLHeartInfo6303Entity

class CreateCantoModelAdapter(
    val onItemClickListener: OnItemClickListener,
) : BaseListAdapter<CantoListEntity>() {

    /**
     * Overwritten with the bound item's map on every bind, so it reflects whichever row was bound
     * last rather than one fixed row.
     */
    var micStatus: HashMap<Int, Boolean> = hashMapOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder<out ViewBinding, CantoListEntity> {
        return object : ViewHolder<ViewBinding, CantoListEntity>(
            ItemCreateCantoModelBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        ) {
            override fun bind(position: Int, item: CantoListEntity) {
                with(binding as ItemCreateCantoModelBinding) {
                    // Device rows show the label, and their more button hides when the heartbeat
                    // replay cache is empty or not isMainRx; non-device rows always show the more
                    // button.
                    if (item.isDeviceData()) {
                        tvModelLabel.isVisible = true
                        if (Device6303DataManager.cantoHeartBeatDataFlow.replayCache.firstOrNull()?.isMainRx == true) {
                            // 仅main设备显示modal more
                            btModelMore.isVisible = true
                        } else {
                            btModelMore.isVisible = false
                        }

                    } else {
                        tvModelLabel.isVisible = false
                        btModelMore.isVisible = true
                    }

                    // Listeners are set again on each bind so the captured position and item match
                    // the row a recycled holder now shows.
                    clModelItem.setOnClickListener {
                        onItemClickListener.onItemClick(position, item)
                    }
                    btModelMore.setOnClickListener {
                        onItemClickListener.onItemEditClick(position, item)
                    }
                    tvModelName.text = if (item.isDeviceData()) {
                        // Device rows require modAlgBelTEntity to be non-null; the !! throws
                        // otherwise.
                        item.modAlgBelTEntity!!.belUiH.baseName
                    } else {
                        item.cantoDataEntity?.name
                    }

                    // set mic item icon
                    val id = if (item.isDeviceData()) {
                        item.modAlgBelTEntity!!.belUiH.templateType
                    } else {
                        // Missing config falls back to type 0; if no default style matches, the
                        // icon is left unchanged, since the image is set only on a match.
                        item.cantoDataEntity?.selectConfig?.effectConfig?.type ?: 0
                    }
                    StyleData.defaultStyleList.find { it.effectConfig?.type == id }?.let {
                        ivMicItem.setImageResource(it.pic)
                    }
                    // Cleared first because a recycled holder still contains the chips of the row
                    // it showed before.
                    llModelMic.removeAllViews()
                    micStatus = item.micStatus
                    // 非4T4R时仅显示TX1、TX2

                    val is6303 = (Device6303DataManager.heartBeatDataFlow.value as HLHeartInfo6303Entity?)?.is4t4r == false
                    // Sorting by key orders the chips by mic index; e.g. {2:true, 0:true, 1:false}
                    // with is6303 true yields one chip for key 0, labelled txName followed by 1.
                    micStatus.toSortedMap().forEach {
                        val show = if (is6303) {
                            it.value && (it.key == 0 || it.key == 1)
                        } else {
                            it.value
                        }
                        if (show) {
                            val micView =
                                LayoutInflater.from(binding.root.context).inflate(R.layout.item_canto_mic_status, null, false)
                            val tvMicItem = micView.findViewById<TextView>(R.id.tv_mic_item)!!
                            tvMicItem.text = "${Device6303DataManager.txName}${it.key + 1}"
                            // A missing heartbeat or status list counts as disconnected, which
                            // gives the dimmer white40 text instead of white80.
                            val status = Device6303DataManager.cantoHeartBeatDataFlow.replayCache.firstOrNull()?.txConnectStatus?.get(it.key) ?: false
                            if (status) { // 连接

                                tvMicItem.setTextColor(
                                    tvMicItem.context.getColor(
                                        R.color.white80
                                    )
                                )
                            } else { // 未连接
                                tvMicItem.setTextColor(
                                    tvMicItem.context.getColor(
                                        R.color.white40
                                    )
                                )
                            }
                            val ivMicItem = micView.findViewById<ImageView>(R.id.iv_mic_item)!!
                            val micStatus = Device6303DataManager.cantoHeartBeatDataFlow.replayCache.firstOrNull()?.txConnectStatus?.get(it.key) ?: false
                            if (micStatus) { // 连接
                                // getMicLight chooses the lit icon per mic index; disconnected
                                // mics share the plain mic icon.
                                ivMicItem.setImageResource(getMicLight(it.key))
                            } else { // 未连接
                                ivMicItem.setImageResource(R.mipmap.ic_create_canto_mic)
                            }
                            // Each chip is 25dp tall with a 3dp gap on its right, converted to
                            // pixels for the current density.
                            val layoutParams = LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                ScreenUtil.dip2px(binding.root.context, 25f)
                            )
                            layoutParams.rightMargin = ScreenUtil.dip2px(binding.root.context, 3f)
                            micView.layoutParams = layoutParams
                            llModelMic.addView(micView)
                        }
                    }
                    // Must run after the chips are added, because it reads llModelMic's child
                    // count.
                    updateLlTitleConstraints(this)
                }
            }
        }
    }

    /**
     * With no chips the title is anchored to both parent edges with equal 16dp margins, so it sits
     * vertically centred; with chips only the top anchor stays, leaving the mic strip room below.
     * Reassigning layoutParams applies the change.
     */
    private fun updateLlTitleConstraints(binding: ItemCreateCantoModelBinding) {
        val layoutParams = binding.llTitle.layoutParams as ConstraintLayout.LayoutParams
        if (binding.llModelMic.childCount == 0) {
            // 第一个状态：不存在子元素
            // 设置topConstraints为parent top， bottomConstraints为parent bottom
            layoutParams.topToTop = ConstraintSet.PARENT_ID
            layoutParams.bottomToBottom = ConstraintSet.PARENT_ID
            layoutParams.topMargin = ScreenUtil.dip2px(binding.root.context, 16f)
            layoutParams.bottomMargin = ScreenUtil.dip2px(binding.root.context, 16f)
        } else {
            // 第二个状态：存在子元素
            // 设置topConstraints为parent top， bottomConstraints为none
            layoutParams.topToTop = ConstraintSet.PARENT_ID
            layoutParams.bottomToBottom = ConstraintSet.UNSET
            layoutParams.topMargin = ScreenUtil.dip2px(binding.root.context, 16f)
            layoutParams.bottomMargin = 0
        }
        binding.llTitle.layoutParams = layoutParams
    }


    /**
     * Implemented by the host: onItemClick fires for a tap on the row body, onItemEditClick for
     * the more button.
     */
    interface OnItemClickListener {
        fun onItemClick(position: Int, data: CantoListEntity)
        fun onItemEditClick(position: Int, data: CantoListEntity)
    }


}
