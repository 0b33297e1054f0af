/*
 * Shows the canto style choices in a two-column grid and keeps exactly one selected. The real
 * entries live in cantoSelectList. The adapter receives a display list built from it, with a blank
 * item inserted at position 5. Taps are mapped back from display positions to data indices before
 * the selection changes and the listener is told. The grid stays empty until updateData is called.
 */
package com.syralix.larkc1.c6303.ui.canto.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.SizeUtils
import com.syralix.larkc1.c6303.databinding.ViewBelCantoStyleBinding
import com.syralix.larkc1.c6303.ui.canto.adapter.CantoSelectStyleAdapter
import com.syralix.larkc1.c6303.ui.canto.entity.CantoEditEntity
import com.syralix.feedback.util.GridSpaceItemDecoration

class CantoSelectStyleView : LinearLayout {
    private var cantoSelectStyleAdapter: CantoSelectStyleAdapter? = null
    private var cantoSelectStyleViewListener: CantoSelectStyleViewListener? = null
    /**
     * Holds the real entries only; the placeholder never enters this list.
     */
    var cantoSelectList = mutableListOf<CantoEditEntity>()

    var binding: ViewBelCantoStyleBinding? = null

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    private fun init() {
        binding = ViewBelCantoStyleBinding.inflate(LayoutInflater.from(context), this, true)

        val space = SizeUtils.dp2px(12f)
        cantoSelectStyleAdapter =
            CantoSelectStyleAdapter(object : CantoSelectStyleAdapter.OnItemClickListener {
                override fun onItemClick(position: Int) {
                    // Taps on the placeholder map to null and are ignored.
                    val dataIndex = displayPositionToDataIndex(position) ?: return

                    // Single selection: the tapped entry becomes selected and all others are
                    // cleared.
                    cantoSelectList.forEachIndexed { index, cantoEditEntity ->
                        cantoEditEntity.isSelected = index == dataIndex
                    }
                    cantoSelectStyleAdapter?.updateDataList(buildDisplayList())
                    // The whole list is reported, not just the tapped entry.
                    cantoSelectStyleViewListener?.onCantoSelectStyleChange(cantoSelectList)
                }
            })
        binding?.rlvStyle?.apply {
            this.adapter = cantoSelectStyleAdapter
            this.layoutManager = GridLayoutManager(context, 2)
            this.addItemDecoration(GridSpaceItemDecoration(2, space, space))
        }

    }

    fun updateData(list: List<CantoEditEntity>) {
        // The list is copied but the entities are shared, so selection changes made here show up
        // in the caller's objects.
        cantoSelectList = list.toMutableList()
        cantoSelectStyleAdapter?.updateDataList(buildDisplayList())
    }

    // Inserts an empty placeholder item at display position 5
    private fun buildDisplayList(): List<CantoEditEntity> {
        val displayList = cantoSelectList.toMutableList()
        // With fewer than five entries there is no placeholder. With exactly five, the placeholder
        // lands at the end.
        if (displayList.size >= 5) {
            displayList.add(5, CantoEditEntity())
        }
        return displayList
    }

    /**
     * With eight entries the display has nine items. Positions 0 to 4 map to data indices 0 to 4,
     * position 5 maps to null, and position 8 maps to data index 7.
     */
    private fun displayPositionToDataIndex(position: Int): Int? {
        if (cantoSelectList.size < 5) return position
        if (position == 5) return null
        return when {
            position < 5 -> position
            else -> position - 1
        }
    }

    fun setSelectStyleViewListener(listener: CantoSelectStyleViewListener) {
        cantoSelectStyleViewListener = listener
    }
}
