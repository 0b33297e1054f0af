/*
 * Shows a feedback form's picked photos and videos as a four-column grid of square cells, usually
 * followed by an add cell that opens the activity's storage-permission dialog. The cell size is
 * worked out once from the parent's measured width. Each bind then draws the cell either as the
 * add cell or as a media cell, which Glide loads without caching and which gets a duration label
 * when the content resolver reports a video type. The list changes through setItems, addItem,
 * replaceMediaItems and deleteItem. addItem and addAddButton append an add cell only when none
 * exists and fewer than five entries are present. Deleting calls onMediaDeleted with the URI
 * before the entry leaves the list.
 */
package com.syralix.feedback.adapter

import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.syralix.business.feedback.R
import com.syralix.business.feedback.databinding.ItemGridPhotoBinding
import com.syralix.feedback.activity.QuestionFeedBackActivity
import com.syralix.feedback.base.BaseListAdapter
import com.syralix.feedback.bean.PhotoItem
import com.syralix.feedback.bean.createPhotoGridItems
import com.syralix.feedback.util.OtherUtils
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

/**
 * 解析图片的GridView  拍摄/相册
 */
class GridPhotoAdapter(
    private val activity: QuestionFeedBackActivity,
    private val onMediaDeleted: (String) -> Unit
) : BaseListAdapter<PhotoItem>() {
    /**
     * Edge length of each square cell in pixels. Zero means not yet known, so onCreateViewHolder
     * computes it from the parent the first time the parent has been measured; setItemWidth can
     * set it beforehand instead.
     */
    private var itemWidth: Int = 0

    companion object {
        private const val TAG = "GridPhotoAdapter"
    }

    fun setItemWidth(width: Int) {
        itemWidth = width
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder<*, PhotoItem> {
        val binding = ItemGridPhotoBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        // 动态计算item宽度
        if (itemWidth <= 0 && parent.measuredWidth > 0) {
            // Four columns share the width with three 10dp gaps. For example, a 1080px parent at
            // density 3 has 30px gaps, so each cell is (1080 - 90) / 4 = 247px. An unmeasured
            // parent leaves the value at zero until a later holder is created.
            val margin = SizeUtils.dp2px(10f) // 间距10dp
            val spaceForMargins = margin * 3 // 3个间距
            itemWidth = (parent.measuredWidth - spaceForMargins) / 4
        }

        // 应用计算出的宽度
        val layoutParams = binding.root.layoutParams
        // The same value goes to width and height, which keeps the cell square.
        layoutParams.width = itemWidth
        layoutParams.height = itemWidth
        binding.root.layoutParams = layoutParams

        return object : ViewHolder<ItemGridPhotoBinding, PhotoItem>(binding) {
            override fun bind(position: Int, item: PhotoItem) {
                val binding = this.binding

                // 再次检查宽度设置（以防万一）
                if (itemWidth > 0 && (binding.root.width != itemWidth || binding.root.height != itemWidth)) {
                    // A holder created before the width was known keeps its old size, so the
                    // square size is applied again whenever the laid-out size differs.
                    val layoutParams = binding.root.layoutParams
                    layoutParams.width = itemWidth
                    layoutParams.height = itemWidth
                    binding.root.layoutParams = layoutParams
                }
                // Removes the drawable left from an earlier bind so a recycled cell does not
                // briefly show another item's image.
                binding.imLoadPhoto.setImageDrawable(null)

                setupViews(binding,position, item)

                // Counts only entries that are not the add cell, so the number shown is the count
                // of picked media whichever cell is being bound.
                binding.tvPhotoCurrentNum.text = dataList.filter { it.isAddButton.not() }.count().toString()
                Log.i(TAG, "onCreateViewHolder: 当前的图片数量 ： photoNum = ${binding.tvPhotoCurrentNum.text}")
            }
        }
    }

    /**
     * Both branches set the visibility of the same five views, which lets a recycled holder switch
     * between add cell and media cell without stale views showing.
     */
    private fun setupViews(binding: ItemGridPhotoBinding, position: Int, data: PhotoItem) {
        if (data.isAddButton) {//相册按钮
            setupAddButton(binding)
        } else {// 图片项目视图
            setupImageItem(binding,position, data)
        }
        Log.i(TAG, "setupViews: 是否增加图片 ： add = ${data.isAddButton}" )
        Log.i(TAG, "setupViews: 当前图片的位置 ： position = $position")
    }


    /**
     * 相册按钮视图
     */
    private fun setupAddButton(binding: ItemGridPhotoBinding) {
        // 完全清除图片相关状态
        Glide.with(activity).clear(binding.imLoadPhoto)
        // Clearing through Glide cancels any load still pending into this view from when the
        // holder showed media.
        binding.imLoadPhoto.setImageDrawable(null)

        binding.imLoadPhoto.visibility = View.GONE
        // 添加按钮视图
        binding.addItemImage.visibility = View.VISIBLE
        // Draws the add icon above the hidden image view in the cell's stacking order.
        binding.addItemImage.bringToFront()
        // 隐藏删除按钮
        binding.imDeletePhoto.visibility = View.GONE
        binding.ctPhotoAllNum.visibility = View.VISIBLE

        // 隐藏视频时长
        binding.tvVideoDuration.visibility = View.GONE
        binding.tvVideoDuration.text = ""

        // The whole cell is the tap target for the add cell.
        binding.root.setOnClickListener {
            Log.i(TAG, "setupAddButton: ---点击打开相册---")
            // 处理添加图片事件
            activity.showTipDialogToStorage(R.string.permission_for_avatar)

            // Sensors Analytics 自动埋点
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    /**
     * 图片项目视图
     */
    private fun setupImageItem(binding: ItemGridPhotoBinding,position: Int, data: PhotoItem) {//获取的图片的uri
        // 显示图片视图
        binding.imLoadPhoto.visibility = View.VISIBLE
        // 隐藏添加按钮
        binding.addItemImage.visibility = View.GONE
        // Media cells show the delete icon and hide the total-count block, the opposite of the add
        // cell.
        binding.imDeletePhoto.visibility = View.VISIBLE
        binding.ctPhotoAllNum.visibility = View.GONE

        // Requests a bitmap at exactly the cell size, center-cropped and then rounded with 8dp
        // corners. Skipping both caches means every bind decodes the URI again.
        Glide.with(activity)
            .load(data.imageUrl)
            .placeholder(R.drawable.bg_deal_process)
            .override(itemWidth, itemWidth) // 使用计算出的宽度
            .diskCacheStrategy(DiskCacheStrategy.NONE) // 不使用磁盘缓存
            .skipMemoryCache(true) // 不使用内存缓存
            .transform(
                CenterCrop(), // 先进行中心裁剪
                RoundedCorners(SizeUtils.dp2px(8f)) // 再进行圆角处理
            )
            .into(binding.imLoadPhoto)
        Log.i(TAG, "setupImageItem: 获取的图片路径是 ： URI = ${data.imageUrl}")

        val uri = Uri.parse(data.imageUrl)
        // The MIME type comes from the content resolver. A null result takes the else branch, so
        // the duration label stays hidden.
        val type = activity.contentResolver.getType(uri)

        if (type != null && type.startsWith("video")) {//视频文件类型
            // 获取视频时长
            val uri = Uri.parse(data.imageUrl)
            // The string from OtherUtils is shown as returned, with no formatting here.
            val duration = OtherUtils.getVideoDuration(uri, activity)
            binding.tvVideoDuration.visibility = View.VISIBLE
            binding.tvVideoDuration.text = duration
        } else{
            //hide
            binding.tvVideoDuration.visibility = View.GONE
        }

        // The listener captures this bind's item and deletes by URI, not by position, so it still
        // works after other entries have moved.
        binding.imDeletePhoto.setOnClickListener {
            data.imageUrl?.let { mediaUri ->
                deleteItem(mediaUri)
            }

            // Sensors Analytics 自动埋点
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    fun setItems(items: List<PhotoItem>) {
        // The adapter keeps its own mutable copy of the given list.
        dataList = items.toMutableList()
        this.notifyDataSetChanged()
    }

    /**
     * Worked example: [a, b, add] becomes [a, b] once the trailing add cell is removed, then [a,
     * b, c] after the new entry is added, and finally [a, b, c, add] because the size of three is
     * below five. Starting from [a, b, c, d, add], the result is [a, b, c, d, e] with no add cell.
     */
    fun addItem(imageUrl: String) {
        // 过滤掉地址为空的图片项
        val toRemoveImage: ArrayList<PhotoItem> = arrayListOf()
        // Keeps add cells and media entries whose URL is non-empty; media entries with a null or
        // empty URL are dropped without any notify call.
        for (i in dataList.indices) {
            val item = dataList[i]
            if (!item.isAddButton && (item.imageUrl?.length ?: 0) <= 0) {
                continue
            }
            toRemoveImage.add(item)
        }
        dataList = toRemoveImage.toMutableList()
        // 移除末尾的添加按钮，再添加新图片
        if (dataList.isNotEmpty() && dataList.last().isAddButton) {
            dataList.removeAt(dataList.size - 1)
            // Notified after removal, so dataList.size equals the former last index.
            notifyItemRemoved(dataList.size)
        }
        dataList.add(
            PhotoItem(
                imageUrl = imageUrl,
                isAddButton = false
            )
        )
        notifyItemInserted(dataList.size - 1)

        // 如果未达到最大图片数量，添加添加按钮
        if (dataList.size < 5) {
            // addAddButton checks again for an existing add cell and for the five-entry limit.
            addAddButton()
        }
        Log.i(TAG, "addItem: 当前item的size = ${dataList.size}")
    }

    fun replaceMediaItems(mediaUris: Collection<String>) {
        // The limit of five passed here matches the limit that addItem and addAddButton enforce.
        dataList = createPhotoGridItems(mediaUris, 5).toMutableList()
        notifyDataSetChanged()
    }

    fun getItemList(): List<PhotoItem> {
        // Returns the adapter's live list, including any add cell, not a copy.
        return dataList
    }

    fun addAddButton() {
        // 检查是否已经有添加按钮
        var hasAddButton = false
        for (item in dataList) {
            if (item.isAddButton) {
                hasAddButton = true
                break
            }
        }
        // 只有未达到最大数量且没有添加按钮时才添加
        if (!hasAddButton && dataList.size < 5) {
            dataList.add(PhotoItem(isAddButton = true))
            notifyItemInserted(dataList.size - 1)
        }
    }

    /**
     * 删除当前的图片(URI)
     */
    private fun deleteItem(mediaUri: String) {
        // Matches the first entry with this URI, so only one of several duplicates is removed per
        // tap.
        val index = dataList.indexOfFirst { it.imageUrl == mediaUri }
        if (index < 0) {
            return
        }
        // 先通知外部该媒体已删除
        onMediaDeleted(mediaUri)
        dataList.removeAt(index)

        // After a removal an add cell is restored if none exists. For example, five media with no
        // add cell become four media plus an add cell.
        val hasAddButton = dataList.any { it.isAddButton }
        if (!hasAddButton) {
            dataList.add(PhotoItem(isAddButton = true))
        }
        // A full refresh covers both the removal and the possible insertion of the add cell.
        notifyDataSetChanged()
    }

}
