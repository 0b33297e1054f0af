/*
 * Recycler adapter for the user's preset list that keeps no view logic of its own: the base
 * adapter holds the data and layout, and each bind is passed to the owning fragment.
 */
package com.syralix.larkc1.c6201.ui.home.preset.my

import androidx.recyclerview.widget.RecyclerView
import com.syralix.application.common.widget.recyclerview.adapter.BaseRecyclerAdapter
import com.syralix.application.common.widget.recyclerview.adapter.SmartViewHolder

class PresetMineListAdapter(
    private val fragment: MyPresetListFragment,
    list: MutableList<PresetMineUiModel>,
    layoutId: Int
) : BaseRecyclerAdapter<PresetMineUiModel>(list, layoutId) {

    override fun onBindViewHolder(
        holder: SmartViewHolder,
        model: PresetMineUiModel,
        position: Int
    ) {
        // The fragment fills the row views, so changes to how a row looks belong there, not here.
        fragment.initItemView(holder, model)
    }

    override fun getItemViewType(position: Int): Int {
        return 0
    }

    override fun getItemCount(): Int = bindData.size

    override fun onSaveItemStatus(viewHolder: RecyclerView.ViewHolder?) {
    }

    override fun onItemRemove(position: Int): Boolean = false

    override fun onEmptyViewHolder(holder: SmartViewHolder) {

    }
}
