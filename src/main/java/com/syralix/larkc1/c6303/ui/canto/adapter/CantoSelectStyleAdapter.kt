/*
 * Shows style cards two to a row, and puts a style group's label above the group's first card only
 * when that card starts a row. updateDataList rebuilds an index from each typeName to its first
 * real position. Both bind and shouldShowTypeForRow read that index, so it must be rebuilt on
 * every data change before binding. Entries with an empty jsonFileName become blank, unclickable
 * cells. Taps on unselected cards report their position to the listener.
 */
package com.syralix.larkc1.c6303.ui.canto.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.isVisible
import androidx.viewbinding.ViewBinding

import com.bumptech.glide.Glide
import com.syralix.application.common.base.BaseListAdapter
import com.syralix.application.common.util.ScreenUtil
import com.syralix.larkc1.c6303.databinding.ItemCantoSelectStyleBinding
import com.syralix.larkc1.c6303.ui.canto.entity.CantoEditEntity

class CantoSelectStyleAdapter(val listener: OnItemClickListener) :
    BaseListAdapter<CantoEditEntity>() {

    // 存储同个typeName中第一个entity的索引位置
    private val typeNameFirstPositionMap = mutableMapOf<Int, Int>()

    override fun updateDataList(dataList: List<CantoEditEntity>) {
        super.updateDataList(dataList)

        // 更新typeName第一个entity的索引映射
        typeNameFirstPositionMap.clear()
        // Only the first index per typeName is kept, because of the contains check. Blank entries
        // and entries with a null typeName are skipped, so they never count as a group's first
        // position. Example: types A, A, B at positions 0 to 2 give A→0 and B→2.
        dataList.forEachIndexed { index, entity ->
            if (entity.jsonFileName.isNotEmpty()
                && entity.typeName != null
                && entity.typeName != null
                && !typeNameFirstPositionMap.contains(entity.typeName)
            ) {
                typeNameFirstPositionMap[entity.typeName!!] = index
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder<out ViewBinding, CantoEditEntity> {
        val binding = ItemCantoSelectStyleBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return object : ViewHolder<ItemCantoSelectStyleBinding, CantoEditEntity>(binding) {
            override fun bind(position: Int, item: CantoEditEntity) {
                // Blank cells reset every view and drop the click listener, since a recycled
                // holder may still show a previous real item.
                if (item.jsonFileName.isEmpty()) {
                    binding.tvSelectType.text = ""
                    binding.tvSelectType.isVisible = false
                    binding.tvSelectName.text = ""
                    binding.tvSelectDesc.text = ""
                    binding.ivSelectItem.setImageDrawable(null)
                    binding.ivSelectSelected.isVisible = false
                    binding.clSelectItem.isClickable = false
                    binding.clSelectItem.isSelected = false
                    binding.clSelectItem.setOnClickListener(null)
                    return
                }
                binding.clSelectItem.isClickable = true
                binding.tvSelectName.text = ScreenUtil.getString(parent.context, item.name)
                binding.tvSelectDesc.text = ScreenUtil.getString(parent.context, item.desc)

                // 两两行的起始索引（0, 2, 4, 6...）
                val rowStartPosition = (position / 2) * 2

                // item有typeName，且为该typeName的第一个实体并位于行首时才显示类型名字
                if (item.typeName != null && typeNameFirstPositionMap[item.typeName] == position && position == rowStartPosition) {
                    binding.tvSelectType.text =
                        item.typeName?.let { ScreenUtil.getString(parent.context, it) } ?: ""
                } else {
                    binding.tvSelectType.text = ""
                }
                // Visibility is decided per row of two. The cell that carries the label is
                // VISIBLE, and its partner in the same row is INVISIBLE so that both cells keep
                // the same height. Rows without a label use GONE. Example: if position 4 is the
                // first of its type, cell 4 shows the label and cell 5 keeps an empty gap of the
                // same size.
                if (shouldShowTypeForRow(position)) {
                    binding.tvSelectType.visibility = View.VISIBLE
                } else if (shouldShowTypeForRow(rowStartPosition) && position != rowStartPosition) {
                    binding.tvSelectType.visibility = View.INVISIBLE
                } else {
                    binding.tvSelectType.visibility = View.GONE
                }

                Glide.with(binding.ivSelectItem).load(item.pic).into(binding.ivSelectItem)
                if (item.isSelected) {
                    binding.ivSelectSelected.isVisible = true
                } else {
                    binding.ivSelectSelected.isVisible = false
                }
                // The click reports the position captured at bind time, and a tap on a card that
                // is already selected does nothing.
                binding.clSelectItem.setOnClickListener {
                    if (!item.isSelected) {
                        listener.onItemClick(position)
                    }
                }
            }
        }
    }

    /**
     * 该行需要显示类型名字时返回true，其他情况返回false
     * 条件：该位置存在条目、有 typeName、是该 typeName 的第一个条目且位于行首
     */
    private fun shouldShowTypeForRow(position: Int): Boolean {
        // Out-of-range positions and items without a typeName never get a label.
        val currentItem = dataList.getOrNull(position) ?: return false
        currentItem.typeName ?: return false

        val isFirstOfType = typeNameFirstPositionMap[currentItem.typeName] == position
        if (!isFirstOfType) {
            return false
        }

        // A group whose first entry falls on an odd position gets no label at all; for example, a
        // first entry at position 3 returns false.
        val rowStartPosition = (position / 2) * 2
        return position == rowStartPosition
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }
}
