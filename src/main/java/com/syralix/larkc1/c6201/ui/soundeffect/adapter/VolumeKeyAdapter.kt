/*
 * Shows volume-key items in a list, where each row displays a category and a name and reports taps
 * to an optional listener together with the row position. Each list passed in has its names
 * replaced by the SoundHelper tone file name at the same index when that name is non-empty.
 * Indexes 0–5 then go through the built-in sound-effect name normalizer. A separate refresh copies
 * channel ids from SoundHelper's category list onto the first four rows already held. Every path
 * ends in the base class's updateDataList.
 */
package com.syralix.larkc1.c6201.ui.soundeffect.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.syralix.application.common.base.BaseListAdapter
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleChannelRows
import com.syralix.larkc1.c6201.databinding.LayoutVolumeKeyItemBinding
import com.syralix.larkc1.c6201.ui.soundeffect.bean.VolumeKey
import com.syralix.larkc1.c6201.ui.soundeffect.state.SoundHelper
import com.syralix.larkc1.c6201.util.formatter.SoundEffectNameFormatter
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class VolumeKeyAdapter : BaseListAdapter<VolumeKey.VolumeKeyItem>() {
    companion object {
        private const val TAG = "VolumeKeyAdapter"
    }

    /**
     * 替换监听回调函数，整个Item点击后回调，使用参数传递实现监听回调
     */
    private var onReplaceClickListener: ((Int, VolumeKey.VolumeKeyItem) -> Unit)? =
        null

    /**
     * 设置替换监听回调函数
     */
    fun setOnReplaceClickListener(listener: (Int, VolumeKey.VolumeKeyItem) -> Unit) {
        onReplaceClickListener = listener
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder<out ViewBinding, VolumeKey.VolumeKeyItem> {

        return object : ViewHolder<LayoutVolumeKeyItemBinding, VolumeKey.VolumeKeyItem>(
            LayoutVolumeKeyItemBinding.inflate(
                LayoutInflater.from(
                    parent.context
                ), parent, false
            )
        ) {

            /**
             * The position is captured when the row is bound, so a tap reports the index from that
             * row's most recent bind.
             */
            override fun bind(position: Int, item: VolumeKey.VolumeKeyItem) {
                binding.tvVolumeCategory.text = item.category
                binding.tvVolumeKeyName.text = item.name
                // 设置点击事件
                binding.root.setOnClickListener { View ->
                    onReplaceClickListener?.invoke(position, item)
                    // The click is tracked for analytics after the listener runs, even when no
                    // listener has been set.
                    SensorsDataAutoTrackHelper.trackViewOnClick(View)
                }
            }
        }
    }

    override fun updateDataList(dataList: List<VolumeKey.VolumeKeyItem>) {
        // If this returns null, every row keeps its own name.
        val toneFileInfos = SoundHelper.getToneFileInfos()
        // For example, index 2 with an empty tone name falls back to item.name and is normalized,
        // while index 7 with a tone name shows that name as is.
        val updated = dataList.mapIndexed { index, item ->
            val dataName = toneFileInfos?.getOrNull(index)?.name?.takeIf { it.isNotEmpty() }
                ?: item.name
            val displayName = if (index < 6) {
                with(SoundEffectNameFormatter) { dataName.normalizeBuiltInSoundEffectName() }
            } else {
                dataName
            }
            // copy builds new items, so the caller's items keep their original names.
            item.copy(name = displayName)
        }
        super.updateDataList(updated)
    }

    /**
     * 更新数据列表
     */
    fun updateDataList2(dataList: List<VolumeKey.VolumeKeyItem>) {
        // Uses the same mapping as the updateDataList override and hands the result to the same
        // base update.
        val toneFileInfos = SoundHelper.getToneFileInfos()
        val updated = dataList.mapIndexed { index, item ->
            val dataName = toneFileInfos?.getOrNull(index)?.name?.takeIf { it.isNotEmpty() }
                ?: item.name
            val displayName = if (index < 6) {
                with(SoundEffectNameFormatter) { dataName.normalizeBuiltInSoundEffectName() }
            } else {
                dataName
            }
            item.copy(name = displayName)
        }
        super.updateDataList(updated)
    }

    //根据分类获取使用到的分类标签更新数据列表
    fun updateDataListByCategory() {
        val categoryInfos: List<MusicStyleChannelRows> =
            SoundHelper.getCategoryList()
        // An empty category list leaves the rows untouched and skips the base update.
        if (categoryInfos.isEmpty()) return

        val currentDataList: MutableList<VolumeKey.VolumeKeyItem> = this.dataList
        // Touches indexes 0 to min(3, size-1): with 10 rows that is 0..3, with 2 rows 0..1, and
        // with none the range 0..-1 is empty.
        for (i in 0..3.coerceAtMost(currentDataList.size - 1)) {
            // With fewer categories than rows, this yields null and clears that row's channelId;
            // for example, 2 categories and 5 rows set rows 2 and 3 to null.
            val keyCategory: MusicStyleChannelRows? = categoryInfos.getOrNull(i)
            val item = currentDataList[i]
            // Writes in place into the list obtained from this.dataList.
            currentDataList[i] = item.copy(
                channelId = keyCategory?.channelId
            )
        }
        // A copy: the base update clears its own list before adding the given one.
        super.updateDataList(currentDataList.toList())
    }
}
