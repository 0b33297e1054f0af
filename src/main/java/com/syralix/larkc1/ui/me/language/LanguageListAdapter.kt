/*
 * Shows language names in a RecyclerView and marks one row as selected with a check image. Tapping
 * a row moves the mark. The starting selection is the saved language index, then a region default,
 * then 0; each is used only if it is a valid index into the list. The host screen reads the final
 * choice through getSelectLanguagePosition; this adapter keeps it only in memory.
 */
package com.syralix.larkc1.ui.me.language

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.syralix.application.common.util.SPUtils
import com.syralix.application.httpcommon.utils.Util
import com.syralix.larkc1.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

/**
 * 语言列表适配器
 */
class LanguageListAdapter(val mContext: Context, private val languageList: MutableList<String>) :
    RecyclerView.Adapter<LanguageListAdapter.LanguageViewHolder>() {

    /**
     * Example with three names: a saved value of 5 is out of range, so the default is tried.
     * Util.isChina() true gives 0. False gives 2, which is valid here, but with only two names it
     * would drop to 0.
     */
    private var selectPosition: Int = SPUtils.getInstance().selectLanguage
        ?.takeIf { it in languageList.indices }
        ?: defaultLanguageType().takeIf { it in languageList.indices }
        ?: 0

    class LanguageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val languageName: TextView

        val languageSelect: ImageView

        init {
            // The !! makes a layout without these ids fail when the holder is built, not later at
            // bind time.
            languageName = itemView.findViewById<TextView>(R.id.tv_language_name)!!
            languageSelect = itemView.findViewById<ImageView>(R.id.iv_language_selected)!!
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.view_item_language_list, parent, false)
        return LanguageViewHolder(view)
    }

    override fun getItemCount(): Int {
        return languageList.size
    }

    override fun onBindViewHolder(holder: LanguageViewHolder, position: Int) {
        holder.languageName.text = languageList[position]
        // INVISIBLE rather than GONE keeps the row layout the same whether or not it is selected.
        holder.languageSelect.visibility = if (position == selectPosition) View.VISIBLE else View.INVISIBLE
        holder.itemView.setOnClickListener {
            // The position is captured at bind time; the list is never changed by this adapter.
            selectPosition = position
            // Rebinds every row so the previously marked row hides its check.
            notifyDataSetChanged()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    /**
     * 获得选择中的语言的 position
     */
    fun getSelectLanguagePosition(): Int {
        return selectPosition
    }

    private fun defaultLanguageType(): Int {
        return if (Util.isChina()) 0 else 2
    }
}
