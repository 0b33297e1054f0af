/*
 * Shows cloud recording UI models as rows of one RecyclerView layout, built on
 * BaseRecyclerAdapter, whose bindData list supplies the item count and lookups. Each row shows a
 * title and a subtitle, and the title colour follows the highlighted flag. A tap on a row's more
 * icon passes that row's current adapter position to the constructor callback. Callers hand a
 * whole new list to submitItems, which passes it to the base class refresh.
 */
package com.syralix.larkc1.c6201.ui.recording.adapter

import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.syralix.application.common.widget.recyclerview.adapter.BaseRecyclerAdapter
import com.syralix.application.common.widget.recyclerview.adapter.SmartViewHolder
import com.syralix.application.httpcommon.http.entites.musicstyle.MusicStyleAssetsListRows
import com.syralix.larkc1.c6201.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class CloudRecordingFileAdapter(
    private val onMenuTriggerClick: (Int) -> Unit = {}
) : BaseRecyclerAdapter<CloudRecordingFileAdapter.CloudRecordingFileUiModel>(
    ArrayList(),
    R.layout.item_recording_cloud_file
) {

    // The title, subtitle and isHighlighted fields are the only ones the binding reads; the other
    // fields go along with the row for callers.
    data class CloudRecordingFileUiModel(
        val id: String,
        val title: String,
        val subtitle: String,
        val isHighlighted: Boolean = false,
        val fileUrl: String = "",
        val rawItem: MusicStyleAssetsListRows? = null,
        val shareCode: String? = null,
        val createTime: String = ""
    )

    override fun onBindViewHolder(
        holder: SmartViewHolder,
        model: CloudRecordingFileUiModel,
        position: Int
    ) {
        val itemView = holder.itemView
        val title = itemView.findViewById<TextView>(R.id.tv_title)
        val subtitle = itemView.findViewById<TextView>(R.id.tv_subtitle)
        val more = itemView.findViewById<ImageView>(R.id.tv_more)

        title.text = model.title
        subtitle.text = model.subtitle
        title.setTextColor(
            ContextCompat.getColor(
                itemView.context,
                if (model.isHighlighted) R.color.profession_control_text_select else R.color.white
            )
        )
        /**
         * The position is read when the tap happens, not taken from bind, so a row that moved
         * after binding reports its current index. NO_POSITION skips the callback, but the click
         * is still tracked.
         */
        more.setOnClickListener { view ->
            val currentPosition = holder.adapterPosition
            if (currentPosition != RecyclerView.NO_POSITION) {
                onMenuTriggerClick(currentPosition)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    override fun onItemRemove(position: Int): Boolean {
        return false
    }

    // Every position uses view type 0, which matches the single layout passed to the base
    // constructor.
    override fun getItemViewType(position: Int): Int {
        return 0
    }

    // Returns null instead of throwing when the position is outside bindData, so getItem(5) on a
    // three-item list gives null.
    override fun getItem(position: Int): CloudRecordingFileUiModel? {
        return bindData.getOrNull(position)
    }

    fun submitItems(newItems: List<CloudRecordingFileUiModel>) {
        refresh(newItems)
    }

    override fun getItemCount(): Int {
        return bindData.size
    }

    // No per-row state is saved, and the empty-view hook does nothing.
    override fun onSaveItemStatus(viewHolder: RecyclerView.ViewHolder?) = Unit

    override fun onEmptyViewHolder(holder: SmartViewHolder) = Unit
}
