/*
 * Shows selectable canto edit options, each with a localized name, an optional type label, a
 * picture loaded with Glide and a selected marker, over a blurred backdrop. Entries with an empty
 * jsonFileName render as blank cells that cannot be clicked. Tapping an unselected entry reports
 * its position to an OnItemClickListener, and the adapter itself never changes isSelected.
 */
package com.syralix.larkc1.c6303.ui.canto.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.view.isVisible
import androidx.viewbinding.ViewBinding

import com.bumptech.glide.Glide
import com.syralix.application.common.base.BaseListAdapter
import com.syralix.larkc1.c6303.databinding.ItemCreateCantoSelectBinding
import com.syralix.larkc1.c6303.ui.canto.entity.CantoEditEntity

import eightbitlab.com.blurview.RenderScriptBlur

class CreateCantoSelectAdapter(
    val context: Context,
    val listener: OnItemClickListener,
) : BaseListAdapter<CantoEditEntity>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder<out ViewBinding, CantoEditEntity> {
        return object : ViewHolder<ViewBinding, CantoEditEntity>(
            ItemCreateCantoSelectBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        ) {
            override fun bind(position: Int, item: CantoEditEntity) {
                with(binding as ItemCreateCantoSelectBinding) {
                    // Blank entries clear every view and the tap handler, since a recycled holder
                    // would otherwise keep the previous entry's content; return@with skips the
                    // rest of bind.
                    if (item.jsonFileName.isEmpty()) {
                        tvSelectName.text = ""
                        ivSelectItem.setImageDrawable(null)
                        ivSelectSelected.isVisible = false
                        clSelectItem.isClickable = false
                        clSelectItem.isSelected = false

                        clSelectItem.setOnClickListener(null)

                        return@with
                    }


                    // The blur samples the activity's content view, so blur setup is skipped when
                    // the context is not an Activity.
                    val decorView = (root.context as? Activity)?.window?.decorView
                    if (decorView != null) {
                        blurType.setupWith(
                            (decorView.findViewById<ViewGroup>(android.R.id.content)!!), RenderScriptBlur(context)
                        )
                            .setFrameClearDrawable(decorView.background).setBlurRadius(3.5f)
                    }

                    // typeName is a string resource id; when it is null, tvType keeps whatever
                    // text it already had.
                    item.typeName?.let {
                        tvType.text = context.getString(it)
                    }


                    clSelectItem.isClickable = true
                    tvSelectName.text = context.getString(item.name)
                    Glide.with(ivSelectItem).load(item.pic).into(ivSelectItem)

                    ivSelectSelected.isVisible = item.isSelected

                    // Taps on the entry that is already selected are ignored, so selecting it
                    // again does not notify the listener.
                    clSelectItem.setOnClickListener {
                        if (!item.isSelected) {
                            listener.onItemClick(position)
                        }
                    }

                }
            }
        }
    }


    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }
}
