/*
 * Shows a list of regions as selectable rows, with a check mark only on the row at the stored
 * selected position. A tap moves that position, reports the row to onSelectedListener, and redraws
 * just the old and new rows. applyTheme stores colour tokens and redraws every row. Before
 * display, each region's English name goes through checkShowText, which may put a prefix in front
 * of some names.
 */
package com.syralix.account.ui.adapter

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.syralix.account.R
import com.syralix.account.base.BaseListAdapter
import com.syralix.account.data.RegionInfo
import com.syralix.account.databinding.AcItemRegionLayoutBinding
import com.syralix.account.utils.AccountThemeTokens

class RegionAdapter : BaseListAdapter<RegionInfo>() {
    var onSelectedListener: ((Int, RegionInfo) -> Unit)? = null
    /**
     * Starts at INVALID_POSITION (-1), so no row shows a check mark until a position is set or a
     * row is tapped.
     */
    private var currentSelectedPosition = INVALID_POSITION
    /**
     * Stays null until applyTheme is called. While null, rows use the fallback colour from
     * resources.
     */
    private var themeTokens: AccountThemeTokens? = null

    /**
     * Only stores the position and does not notify the adapter. Rows already on screen keep their
     * old check mark until they are bound again.
     */
    fun setCurrentSelectedPosition(position: Int) {
        currentSelectedPosition = position
    }

    fun applyTheme(tokens: AccountThemeTokens) {
        themeTokens = tokens
        notifyDataSetChanged()
    }

    /**
     * Read-only view of the base adapter's sourceData list.
     */
    val data: List<RegionInfo>? get() = sourceData

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder<out ViewBinding, RegionInfo> {
        val mBinding = AcItemRegionLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return object : ViewHolder<ViewBinding, RegionInfo>(mBinding) {
            override fun bind(position: Int, item: RegionInfo) {
                val tempPosition = position
                val tempItem = item ?: return
                // If enName is null, showText is null and the row's text is set to null.
                val showText = item.enName?.let { checkShowText(it) }
                mBinding.run {
                    imgItemIsCheck.visibility =
                        if (currentSelectedPosition == tempPosition) View.VISIBLE else View.GONE
                    tvRegionName.text = showText
                    // The else branch also clears the tint. This matters because a recycled row
                    // may still hold a tint from an earlier bind.
                    themeTokens?.let { tokens ->
                        tvRegionName.setTextColor(tokens.primaryText)
                        imgItemIsCheck.imageTintList = ColorStateList.valueOf(tokens.primaryButton)
                    } ?: run {
                        tvRegionName.setTextColor(root.resources.getColor(R.color.ac_e5e))
                        imgItemIsCheck.imageTintList = null
                    }
                    root.setOnClickListener {
                        // The old position must be saved before it is overwritten, so both the row
                        // losing the mark and the row gaining it can be refreshed.
                        val lastSelectedPosition = currentSelectedPosition
                        currentSelectedPosition = tempPosition
                        // The listener is called before the rows are refreshed, so it sees the
                        // position already updated.
                        this@RegionAdapter.onSelectedListener?.invoke(tempPosition, tempItem)
                        notifyItemChanged(lastSelectedPosition)
                        notifyItemChanged(currentSelectedPosition)
                    }
                }
            }
        }
    }

    /**
     * Matches against a copy of the name with every \W character removed, but adds the prefix to
     * the unchanged name. The first branch that matches, in order, wins. For example, "Hong Kong"
     * is compared as "HongKong", matches "hongkong" ignoring case, and becomes "China,Hong Kong".
     * A name that matches no branch is returned unchanged.
     */
    private fun checkShowText(showText: String): String {
        var mShowText = showText
        mShowText.replace("\\W".toRegex(), "").run {
            when {
                equals("澳门") -> "中国${mShowText}"
                equals("香港") -> "中国${mShowText}"
                equals("台湾") -> "中国${mShowText}"

                equals("aomen", true) -> "zhongguo${mShowText}"
                equals("xianggang", true) -> "zhongguo${mShowText}"
                equals("taiwan", true) -> "zhongguo${mShowText}"

                equals("macao", true) -> "China,${mShowText}"
                equals("hongkong", true) -> "China,${mShowText}"
                equals("taiwan", true) -> "China,${mShowText}"

                equals("澳門", true) -> "中國${mShowText}"
                equals("香港", true) -> "中國${mShowText}"
                equals("台灣", true) -> "中國${mShowText}"
                else -> mShowText
            }
        }.let { mShowText = it }
        return mShowText
    }

    companion object {
        private const val TAG = "RegionSelectAdapter"
        private const val INVALID_POSITION = -1
    }
}
