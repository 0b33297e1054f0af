/*
 * Shows a list of plain strings. A tap records the row's position and passes the row to
 * onSelectedListener. No row shows a selection mark, and a tap triggers no redraw. When tokens
 * have been set through applyTheme, each row's text uses their secondary text colour.
 */
package com.syralix.account.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.syralix.account.base.BaseListAdapter
import com.syralix.account.databinding.AcItemWordLayoutBinding
import com.syralix.account.utils.AccountThemeTokens

class WordAdapter : BaseListAdapter<String>() {
    var onSelectedListener: ((Int, String) -> Unit)? = null
    /**
     * Written by taps and by setCurrentSelectedPosition, but binding never reads it, so changing
     * it does not change how rows look.
     */
    private var currentSelectedPosition = INVALID_POSITION
    private var themeTokens: AccountThemeTokens? = null

    fun setCurrentSelectedPosition(position: Int) {
        currentSelectedPosition = position
    }

    /**
     * Redraws every row so the new text colour reaches rows that are already visible.
     */
    fun applyTheme(tokens: AccountThemeTokens) {
        themeTokens = tokens
        notifyDataSetChanged()
    }

    val data: List<String>? get() = sourceData

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder<out ViewBinding, String> {
        val mBinding = AcItemWordLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return object : ViewHolder<ViewBinding, String>(mBinding) {
            override fun bind(position: Int, item: String) {
                val tempPosition = position
                val tempItem = item ?: return
                mBinding.run {
                    tvWord.text = item
                    // There is no fallback when tokens are null. In that case the row keeps the
                    // colour it already has.
                    themeTokens?.let { tokens ->
                        tvWord.setTextColor(tokens.secondaryText)
                    }
                    // Only records the position and calls the listener. Unlike RegionAdapter, it
                    // does not notify rows to rebind.
                    root.setOnClickListener {
                        currentSelectedPosition = tempPosition
                        this@WordAdapter.onSelectedListener?.invoke(tempPosition, tempItem)
                    }
                }
            }
        }
    }

    companion object {
        private const val TAG = "WordAdapter"
        private const val INVALID_POSITION = -1
    }
}
