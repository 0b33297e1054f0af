/*
 * Shows category labels as a single-select list whose text follows the device language, with the
 * selected label in white and the rest in label_no_select. Tapping a label toggles the selection,
 * writes the chosen category id into the hosting RadioTutorialActivity, and then has that activity
 * either reload everything or fetch videos for its current app id and this category.
 * resetSelection clears the highlight without touching the activity.
 */
package com.syralix.feedback.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.syralix.business.feedback.R
import com.syralix.business.feedback.databinding.ItemRadioLabelBinding
import com.syralix.feedback.activity.RadioTutorialActivity
import com.syralix.feedback.base.BaseListAdapter
import com.syralix.feedback.http.entites.VideoLabelResponse
import java.util.Locale

class VideoLabelAdapter : BaseListAdapter<VideoLabelResponse>() {
    companion object {
        const val TAG = "VideoLabelAdapter"
    }

    /**
     * Adapter position of the one selected label, or NO_POSITION when none is selected.
     */
    private var selectedPosition: Int = RecyclerView.NO_POSITION
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder<out ViewBinding, VideoLabelResponse> {
        return object : ViewHolder<ItemRadioLabelBinding, VideoLabelResponse>(
            ItemRadioLabelBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        ) {
            override fun bind(position: Int, item: VideoLabelResponse) {
                // Only a language code of exactly zh gets the Chinese name; every other locale
                // shows the English one.
                if (Locale.getDefault().language == "zh") {
                    binding.tvLabelMessage.text = item.categoryNameCh
                } else {
                    binding.tvLabelMessage.text = item.categoryNameEn
                }
                binding.tvLabelMessage.setTextColor(if (position == selectedPosition) parent.context.getColor(R.color.white) else parent.context.getColor(R.color.label_no_select))
                binding.root.setOnClickListener {
                    val lastSelectedPosition = selectedPosition
                    // Tapping the selected label deselects it, and tapping another moves the
                    // selection; e.g. with 2 selected, tapping 2 gives NO_POSITION and tapping 4
                    // gives 4.
                    selectedPosition = if (position == selectedPosition) RecyclerView.NO_POSITION else position
                    // Both the old and the new rows are rebound so the old one loses its white
                    // text and the new one gains it.
                    notifyItemChanged(lastSelectedPosition)
                    notifyItemChanged(selectedPosition)
                    // Requires the list to be hosted directly in RadioTutorialActivity, since the
                    // context is cast to it and its fields are written.
                    val context: RadioTutorialActivity = parent.context as RadioTutorialActivity
                    if (selectedPosition == RecyclerView.NO_POSITION) {
                        context.videoCategoryId = ""
                    } else {
                        context.videoCategoryId = item.id.toString()
                    }
                    val idListSize = context.idList.size
                    val selectedIndex = context.selectPosition

                    // The category fetch runs only when selectPosition indexes idList; e.g. with 3
                    // ids, indexes 0 to 2 pass and any other value reloads everything.
                    if (selectedIndex in 0..<idListSize) {
                        if (selectedPosition == RecyclerView.NO_POSITION) {
                            // 如果分类ID无效，刷新整个列表
                            context.initRefreshData()
                        }else{
                            // 否则，根据新的分类ID获取视频
                            val appId = context.idList[context.selectPosition].toString()
                            context.getRadioVideoList(appId, context.videoCategoryId)
                        }
                    } else {
                        // 如果选中的索引无效，刷新整个列表
                        context.initRefreshData()
                    }
                }
            }
        }
    }

    // 重置选择状态
    fun resetSelection() {
        // Unlike a tap, this only redraws the previously selected row and leaves the activity's
        // category id unchanged.
        val lastSelectedPosition = selectedPosition
        selectedPosition = RecyclerView.NO_POSITION
        notifyItemChanged(lastSelectedPosition)
    }
}
