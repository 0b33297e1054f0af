/*
 * Shows local recording files as rows of one layout, on top of BaseRecyclerAdapter's bindData
 * list. Each row shows a title, a subtitle and an apply label. The label's visibility, selected
 * state, enabled state and text all follow the model's isApplied and showApplyAction flags. A tap
 * on the label passes the bound model to onApplyClick unless that model is already applied. A tap
 * on the more icon passes the row's current adapter position to onMenuTriggerClick. New lists go
 * whole to submitItems.
 */
package com.syralix.larkc1.c6201.ui.recording.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.syralix.application.common.widget.recyclerview.adapter.BaseRecyclerAdapter
import com.syralix.application.common.widget.recyclerview.adapter.SmartViewHolder
import com.syralix.larkc1.c6201.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import java.io.File

class LocalRecordingFileAdapter(
    private val onApplyClick: (LocalRecordingFileUiModel) -> Unit = {},
    private val onMenuTriggerClick: (Int) -> Unit = {}
) : BaseRecyclerAdapter<LocalRecordingFileAdapter.LocalRecordingFileUiModel>(
    ArrayList(),
    R.layout.item_recording_local_file
) {

    // sourceFile identifies the file on disk. isApplied drives both the title colour and the label
    // state, while showApplyAction only shows or hides the label.
    data class LocalRecordingFileUiModel(
        val sourceFile: File,
        val title: String,
        val subtitle: String,
        val isApplied: Boolean = false,
        val showApplyAction: Boolean = true
    )

    override fun onBindViewHolder(
        holder: SmartViewHolder,
        model: LocalRecordingFileUiModel,
        position: Int
    ) {
        val itemView = holder.itemView
        val title = itemView.findViewById<TextView>(R.id.tv_title)
        val subtitle = itemView.findViewById<TextView>(R.id.tv_subtitle)
        val applyStatus = itemView.findViewById<TextView>(R.id.tv_apply_status)
        val more = itemView.findViewById<ImageView>(R.id.tv_more)

        title.text = model.title
        subtitle.text = model.subtitle
        title.setTextColor(
            ContextCompat.getColor(
                itemView.context,
                if (model.isApplied) R.color.profession_control_text_select else R.color.white
            )
        )

        /**
         * GONE rather than INVISIBLE, so the label takes up no space when the apply action is
         * hidden.
         */
        applyStatus.visibility = if (model.showApplyAction) View.VISIBLE else View.GONE
        applyStatus.isSelected = model.isApplied
        applyStatus.text = itemView.context.getString(
            if (model.isApplied) com.syralix.larkc1.shared_resource.R.string.recording_file_apply_applied
            else com.syralix.larkc1.shared_resource.R.string.recording_file_apply_action
        )
        applyStatus.isEnabled = !model.isApplied
        /**
         * This lambda captures the model from this bind, unlike the menu listener, which reads the
         * position at tap time. Each rebind replaces the listener, so it always holds the latest
         * model for the row. The isApplied check repeats the disabled state as a guard.
         */
        applyStatus.setOnClickListener { view ->
            if (!model.isApplied) {
                onApplyClick(model)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        /**
         * The position is read when the tap happens; NO_POSITION skips the callback, but the click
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

    override fun getItemViewType(position: Int): Int {
        return 0
    }

    // A position outside bindData returns null rather than throwing.
    override fun getItem(position: Int): LocalRecordingFileUiModel? {
        return bindData.getOrNull(position)
    }

    fun submitItems(newItems: List<LocalRecordingFileUiModel>) {
        refresh(newItems)
    }

    override fun getItemCount(): Int {
        return bindData.size
    }

    // No per-row state is saved, and the empty-view hook does nothing.
    override fun onSaveItemStatus(viewHolder: RecyclerView.ViewHolder?) = Unit

    override fun onEmptyViewHolder(holder: SmartViewHolder) = Unit
}
