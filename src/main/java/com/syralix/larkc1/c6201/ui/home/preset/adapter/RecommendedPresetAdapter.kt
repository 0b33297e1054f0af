/*
 * A list adapter that shows preset cards, a custom tile and invisible placeholder cards, picking
 * the layout per item from its id. Card binding sets the leading margin, hides placeholders, loads
 * the cover through Glide, and draws the selection outline and playing GIF. Tap handling reports
 * whether the tapped card was already selected. A single selectedPosition is shared by both holder
 * types, and setSelectedPosition and clearSelection notify the old and new positions so they
 * rebind. The append methods first strip placeholders from the end of the list, so placeholders
 * only ever sit after the real items.
 */
package com.syralix.larkc1.c6201.ui.home.preset.adapter

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.syralix.application.common.base.BaseListAdapter
import com.syralix.application.common.util.FastClick
import com.syralix.larkc1.c6201.R
import com.syralix.larkc1.c6201.databinding.ItemPresetCardBinding
import com.syralix.larkc1.c6201.databinding.ItemPresetCustomTileBinding
import com.syralix.larkc1.c6201.ui.home.preset.bean.PresetDisplayItem
import com.syralix.larkc1.c6201.util.formatter.PresetNameFormatter
import com.syralix.larkc1.c6201.util.scaledDp

class RecommendedPresetAdapter : BaseListAdapter<PresetDisplayItem>() {

    companion object {
        /**
         * Only an item whose id equals this exact string gets the custom tile layout;
         * customTileItem builds such an item with an empty name and cover.
         */
        const val CUSTOM_TILE_ID = "custom_tile"
        fun customTileItem() = PresetDisplayItem(CUSTOM_TILE_ID, "", "")

    }

    /**
     * shouldApply is true when the tapped position differs from selectedPosition and false on a
     * repeat tap of the selected card; the adapter never moves the selection itself, so the caller
     * must call setSelectedPosition.
     */
    var onItemClickListener: ((data: PresetDisplayItem, position: Int, shouldApply: Boolean) -> Unit)? =
        null
    var onItemLongClickListener: ((data: PresetDisplayItem, position: Int) -> Unit)? = null

    // 选中item位置，默认无选中
    private var selectedPosition: Int = -1
    /**
     * Custom tiles use view type 1 and every other item uses 0.
     */
    private val viewTypeCustomTile = 1
    /**
     * Only the card at adapter position 0 uses this margin. Setting the field directly does not
     * trigger a rebind, unlike setFirstItemMarginStartDp.
     */
    internal var firstItemMarginStartDp: Float = 12f

    override fun getItemViewType(position: Int): Int {
        return if (isCustomTileItem(dataList[position])) viewTypeCustomTile else 0
    }


    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): BaseListAdapter.ViewHolder<out androidx.viewbinding.ViewBinding, PresetDisplayItem> {

        if (viewType == viewTypeCustomTile) {
            val customBinding =
                ItemPresetCustomTileBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return object : ViewHolder<ItemPresetCustomTileBinding, PresetDisplayItem>(customBinding) {
                override fun bind(position: Int, data: PresetDisplayItem) {
                    // The custom tile binds only its selection state; no click or long-click
                    // listeners are attached to it here.
                    updateCustomTileSelectedState(binding, position == selectedPosition)
                }
            }
        }

        val binding = ItemPresetCardBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        return object :
            ViewHolder<ItemPresetCardBinding, PresetDisplayItem>(binding) {

            override fun bind(position: Int, data: PresetDisplayItem) {
                (binding.root.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                    // Other positions are reset to 0 because holders are recycled. With the
                    // default of 12f, only position 0 gets dp2px(12).
                    it.marginStart = SizeUtils.dp2px(if (position == 0) firstItemMarginStartDp else 0f)
                    binding.root.layoutParams = it
                }

                if (isPlaceholderItem(data)) {
                    // INVISIBLE keeps the placeholder's space in the layout. Listeners and Glide
                    // requests are cleared so a recycled view drops the previous card's handlers
                    // and images.
                    binding.root.visibility = View.INVISIBLE
                    binding.root.setOnClickListener(null)
                    binding.root.setOnLongClickListener(null)
                    Glide.with(binding.ivPresetCover).clear(binding.ivPresetCover)
                    Glide.with(binding.ivTryOutGif).clear(binding.ivTryOutGif)
                    return
                }

                binding.root.visibility = View.VISIBLE
                binding.tvPresetName.text = resolveDisplayName(data)
                bindDeviceTag(binding, data)

                // 判断是否选中
                val isSelected = (position == selectedPosition)

                // 加载封面
                val cornerRadius = SizeUtils.dp2px(scaledDp(12f)).toFloat()
                // The same radius drives both the bitmap RoundedCorners transform and the
                // background shape below.
                val requestOptions = RequestOptions()
                    .transform(CenterCrop(), RoundedCorners(cornerRadius.toInt()))
                    .placeholder(R.mipmap.bg_music_style_default) // 占位图
                    .error(R.mipmap.bg_music_style_default) // 加载失败时显示的图片
                binding.ivPresetCover.background = GradientDrawable().apply {
                    shape = GradientDrawable.RECTANGLE
                    this.cornerRadius = cornerRadius
                    setColor(Color.TRANSPARENT)
                }
                // The rounded background acts as the outline, so clipping to it rounds the view's
                // own corners as well.
                binding.ivPresetCover.clipToOutline = true
                // When a local resource id is resolved, any pending Glide load is cleared before
                // setting it. Otherwise the cover from resolveCoverSource is loaded with the
                // rounded, cached options.
                resolvePlaceholderResId(data)?.let { placeholderRes ->
                    Glide.with(binding.ivPresetCover).clear(binding.ivPresetCover)
                    binding.ivPresetCover.setImageResource(placeholderRes)
                } ?: Glide.with(parent.context)
                    .load(resolveCoverSource(data))
                    .apply(requestOptions)
                    .diskCacheStrategy(DiskCacheStrategy.ALL) // 缓存全部尺寸和转换后的图片
                    .into(binding.ivPresetCover)


                // 根据选中状态设置UI
                updateSelectedState(binding, isSelected)

                // 点击事件
                binding.root.setOnClickListener {
                    // Taps within 100 ms of the previous one, as judged by FastClick, are ignored.
                    if (FastClick.isFastClick(it, 100L)) return@setOnClickListener
                    if (isPlaceholderItem(data)) return@setOnClickListener
                    // position is captured at bind time, but selectedPosition is read at click
                    // time, so the flag reflects the current selection.
                    if (position != selectedPosition) {
                        onItemClickListener?.invoke(data, position, true)
                    } else {
                        onItemClickListener?.invoke(data, position, false)
                    }
                }

                binding.root.setOnLongClickListener {
                    // The long press is consumed (returns true) even when nothing is invoked.
                    if (isPlaceholderItem(data)) return@setOnLongClickListener true
                    onItemLongClickListener?.invoke(data, position)
                    true
                }
            }
        }
    }

    fun appendItems(newItems: List<PresetDisplayItem>) {
        // An empty list is a no-op and leaves any trailing placeholders in place.
        if (newItems.isEmpty()) return
        removeTrailingPlaceholders()
        val insertStart = dataList.size
        dataList.addAll(newItems)
        notifyItemRangeInserted(insertStart, newItems.size)
    }

    fun appendItemsWithPlaceholders(
        newItems: List<PresetDisplayItem>,
        trailingPlaceholders: List<PresetDisplayItem>
    ) {
        // Proceeds if either list is non-empty; passing only placeholders swaps the old trailing
        // set for the new one.
        if (newItems.isEmpty() && trailingPlaceholders.isEmpty()) return
        // Example: data [A, B, p1, p2] plus newItems [C] and no placeholders removes 2 items, then
        // inserts C at index 2, giving [A, B, C].
        removeTrailingPlaceholders()
        val finalItems = newItems + trailingPlaceholders
        val insertStart = dataList.size
        dataList.addAll(finalItems)
        notifyItemRangeInserted(insertStart, finalItems.size)
    }

    private fun removeTrailingPlaceholders() {
        var removeCount = 0
        // The scan runs from the end and stops at the first real item, so placeholders in the
        // middle of the list are kept.
        for (item in dataList.asReversed()) {
            if (!isPlaceholderItem(item)) break
            removeCount++
        }
        if (removeCount <= 0) return

        // Example: with size 5 and removeCount 2, removeStart is 3 and positions 3 and 4 are
        // removed in one range notification.
        val removeStart = dataList.size - removeCount
        repeat(removeCount) {
            dataList.removeAt(dataList.lastIndex)
        }
        notifyItemRangeRemoved(removeStart, removeCount)
    }

    /**
     * 根据选中状态更新UI
     */
    private fun updateSelectedState(binding: ItemPresetCardBinding, isSelected: Boolean) {

        val selectedColor =
            androidx.core.content.ContextCompat.getColor(binding.root.context, R.color.preset_selected_highlight)

        // The stroke keeps the same width in both states; unselected cards use color 0, which is
        // fully transparent, so the card size does not shift when selection changes.
        binding.root.background = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(Color.TRANSPARENT) // 🔴 填充颜色
            cornerRadius = SizeUtils.dp2px(scaledDp(14f)).toFloat()
            setStroke(SizeUtils.dp2px(scaledDp(2f)), if (isSelected) selectedColor else 0) // 🔵 描边颜色和宽度
        }

        binding.viewForeground.visibility = if (isSelected) View.VISIBLE else View.GONE
        // The GIF overlay runs only on the selected card and is cleared otherwise, so recycled
        // holders stop animating.
        binding.ivTryOutGif.visibility = if (isSelected) View.VISIBLE else View.GONE
        if (isSelected) {
            Glide.with(binding.ivTryOutGif)
                .asGif()
                .load(R.drawable.item_card_playing)
                .into(binding.ivTryOutGif)
        }else{
            Glide.with(binding.ivTryOutGif).clear(binding.ivTryOutGif)
        }
    }
    /**
     * Mirrors updateSelectedState for the custom tile binding, which exposes the same root,
     * viewForeground and ivTryOutGif views.
     */
    private fun updateCustomTileSelectedState(binding: ItemPresetCustomTileBinding, isSelected: Boolean) {

        val selectedColor =
            androidx.core.content.ContextCompat.getColor(binding.root.context, R.color.preset_selected_highlight)

        binding.root.background = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(Color.TRANSPARENT) // 🔴 填充颜色
            cornerRadius = SizeUtils.dp2px(scaledDp(14f)).toFloat()
            setStroke(SizeUtils.dp2px(scaledDp(2f)), if (isSelected) selectedColor else 0) // 🔵 描边颜色和宽度
        }

        binding.viewForeground.visibility = if (isSelected) View.VISIBLE else View.GONE
        binding.ivTryOutGif.visibility = if (isSelected) View.VISIBLE else View.GONE
        if (isSelected) {
            Glide.with(binding.ivTryOutGif)
                .asGif()
                .load(R.drawable.item_card_playing)
                .into(binding.ivTryOutGif)
        }else{
            Glide.with(binding.ivTryOutGif).clear(binding.ivTryOutGif)
        }
    }

    /**
     * 清空选中状态
     */
    fun clearSelection() {
        val previousPosition = selectedPosition
        // Nothing is notified when no item was selected.
        if (previousPosition != -1) {
            selectedPosition = -1

            // 更新之前选中的item
            notifyItemChanged(previousPosition)
        }
    }

    /**
     * 强制设置选中状态
     * @param position 要选中的位置
     */
    fun setSelectedPosition(position: Int) {
        // Out-of-range values, including -1, are ignored; use clearSelection to deselect.
        if (position < 0 || position >= itemCount) return

        val previousPosition = selectedPosition
        // Reselecting the current position triggers no rebind.
        if (previousPosition != position) {
            selectedPosition = position

            // 更新之前选中的item
            if (previousPosition != -1) {
                notifyItemChanged(previousPosition)
            }

            // 更新新选中的item
            notifyItemChanged(position)
        }
    }

    /**
     * 更新指定位置的item数据
     */
    fun updateItem(position: Int, item: PresetDisplayItem) {
        // An out-of-range position is silently ignored, and selectedPosition is left unchanged
        // either way.
        if (position in 0 until dataList.size) {
            dataList[position] = item
            notifyItemChanged(position)
        }
    }

    fun setFirstItemMarginStartDp(marginDp: Float) {
        if (firstItemMarginStartDp == marginDp) return
        firstItemMarginStartDp = marginDp
        // Rebinds every item even though only position 0 reads the margin.
        notifyDataSetChanged()
    }

    private fun resolveCoverSource(data: PresetDisplayItem): Any {
        // A non-blank coverUrl wins. Otherwise the adapter falls back to the raw preview URL, then
        // to an empty string.
        if (data.coverUrl.isNotBlank()) {
            return data.coverUrl
        }
        return data.raw?.previewImgUrl ?: ""
    }

    private fun resolvePlaceholderResId(data: PresetDisplayItem): Int? {
        if (!isPlaceholderItem(data)) return null
        val coverUrl = data.coverUrl
        val prefix = "android.resource://"
        if (!coverUrl.startsWith(prefix)) return null
        return coverUrl.substringAfterLast('/', "").toIntOrNull()
    }

    private fun resolveDisplayName(data: PresetDisplayItem): String {
        // Device items go through the built-in device name normalizer; all others use the generic
        // one.
        return if (data.isDeviceItem) {
            PresetNameFormatter.normalizeBuiltInDevicePresetName(data.name)
        } else {
            PresetNameFormatter.normalizePresetName(data.name)
        }
    }

    private fun bindDeviceTag(
        binding: ItemPresetCardBinding,
        data: PresetDisplayItem
    ) {
        val isDeviceItem = data.isDeviceItem
        binding.tvPresetTag.visibility = if (isDeviceItem) View.VISIBLE else View.GONE
        // The tag text is set only when the tag is visible.
        if (isDeviceItem) {
            binding.tvPresetTag.setText(com.syralix.larkc1.shared_resource.R.string.preset_device_tag)
        }
    }

    private fun isPlaceholderItem(data: PresetDisplayItem): Boolean {
        // Placeholders are recognized only by this id prefix, which both the binding and the
        // trailing-removal logic rely on.
        return data.id.startsWith("placeholder_")
    }

    private fun isCustomTileItem(data: PresetDisplayItem): Boolean {
        return data.id == CUSTOM_TILE_ID
    }
}
