package com.syralix.larkc1.c6201.ui.professional.popup

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import com.syralix.larkc1.c6201.databinding.PopupProfessionReverbChainBinding
import com.syralix.larkc1.c6201.ui.professional.catalog.ProfessionalEffectNode

/**
 * Drop-down list of the reverb chain nodes under its anchor; each row has a switch, see
 * [ProfessionReverbListAdapter].
 */
class ProfessionReverbChainListPopup(
    context: Context,
    private val anchor: View,
) : PopupWindow(context) {
    private val binding = PopupProfessionReverbChainBinding.inflate(LayoutInflater.from(context))
    private val adapter = ProfessionReverbListAdapter()

    init {
        contentView = binding.root
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        binding.rvOption.layoutManager = LinearLayoutManager(context)
        binding.rvOption.adapter = adapter
    }

    /**
     * Shows [items]; listeners left null keep the ones set before, so an open popup can be
     * refreshed.
     */
    fun setItems(
        items: List<ProfessionalEffectNode>,
        onItemSelected: ((ProfessionalEffectNode) -> Unit)? = null,
        onItemChecked: ((ProfessionalEffectNode, Boolean) -> Unit)? = null,
    ) {
        onItemSelected?.let { adapter.setItemClickListener(it) }
        onItemChecked?.let { adapter.setItemCheckedListener(it) }
        adapter.updateDataList(items)
    }

    /** Opens the popup below the anchor, moved by [xOff]/[yOff] pixels. */
    fun showBottom(xOff: Int, yOff: Int) {
        width = anchor.width
        showAsDropDown(anchor, xOff, yOff)
    }
}
