/*
 * Shows photo and video addresses read-only in a three-column grid of square cells. The cell size
 * is worked out once from the parent's width, and each cell gets 8dp right and bottom margins.
 * Each bind cancels the earlier Glide request into the cell, hides the video overlay and loads the
 * new address. For http or https addresses whose path ends in .mp4, .avi or .mkv, a background
 * thread reads the duration and posts it back. The cell applies that duration only if the holder
 * still holds the same address.
 */
package com.syralix.feedback.adapter

import android.content.Context
import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.syralix.business.feedback.databinding.ItemGridDetailPhotoBinding
import com.syralix.feedback.base.BaseListAdapter
import com.syralix.feedback.util.OtherUtils
import kotlin.concurrent.thread

/**
 *就相当于lv的适配器 （对Item布局的关联）
 * 解析网络图片,  详情页面
 */
class GridPhotoDetailAdapter(private val context: Context) : BaseListAdapter<String>() {

    /**
     * Edge length of each square cell in pixels. While it is zero, the first holder created after
     * the parent is measured computes it.
     */
    private var itemWidth: Int = 0
    companion object{
        const val TAG = "GridPhotoDetailAdapter"
    }

    fun setItemWidth(width: Int) {
        itemWidth = width
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder<*, String> {
        val binding = ItemGridDetailPhotoBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        // 动态计算item宽度
        if (itemWidth <= 0 && parent.measuredWidth > 0) {
            // Three columns with two 8dp gaps. For example, a 1080px parent at density 3 has 24px
            // gaps, so each cell is (1080 - 48) / 3 = 344px.
            val dp8 = SizeUtils.dp2px(8f) // 间距8dp
            val spaceForMargins = dp8 * 2 // 2个间距
            itemWidth = (parent.measuredWidth - spaceForMargins) / 3
        }

        // 应用计算出的宽度
        val layoutParams = binding.root.layoutParams
        layoutParams.width = itemWidth
        layoutParams.height = itemWidth

        // 设置右边距和下边距为8dp
        if (layoutParams is ViewGroup.MarginLayoutParams) {
            // Margins are set only when the inflated root's layout params support them.
            layoutParams.setMargins(0, 0, SizeUtils.dp2px(8f), SizeUtils.dp2px(8f))
        }

        binding.root.layoutParams = layoutParams


        return object : ViewHolder<ItemGridDetailPhotoBinding, String>(binding) {
            /**
             * Address last bound to this holder. The background duration result compares against
             * it so that a recycled cell does not show another video's time.
             */
            private var boundItem: String? = null

            override fun bind(position: Int, item: String) {//item 为图片或视频的地址
                boundItem = item
                val binding = this.binding

                // 再次检查宽度设置（以防万一）
                if (itemWidth > 0 && (binding.root.width != itemWidth || binding.root.height != itemWidth)) {
                    val currentLayoutParams = binding.root.layoutParams
                    currentLayoutParams.width = itemWidth
                    currentLayoutParams.height = itemWidth
                    binding.root.layoutParams = currentLayoutParams
                }

                // Cancels the previous load into this view and resets the overlay, so a cell
                // reused from a video starts hidden.
                Glide.with(context).clear(binding.imLoadPhoto)
                binding.imDetailVideoBg.visibility = View.GONE
                binding.tvDetailVideoTime.visibility = View.GONE
                Glide.with(context)
                    .load(item)
                    .override(itemWidth, itemWidth) // 使用计算出的宽度
                    .transform(
                        CenterCrop(), // 先进行中心裁剪
                        RoundedCorners(SizeUtils.dp2px(8f)) // 再进行圆角处理
                    )
                    .into(binding.imLoadPhoto)
                Log.i(TAG, "onCreateViewHolder: 获取的视频的data = ${item}")
                //为视频的情况
                val uri = Uri.parse(item)
                // Only remote addresses are checked, so other schemes never get the duration
                // overlay.
                if (uri.scheme == "https" || uri.scheme == "http") {
                    // 从 URI 的路径中解析 MIME 类型
                    var mimeType: String? = null

                    // 假设 URI 的路径包含文件扩展名，例如：https://example.com/videoplayback.mp4
                    val path = uri.path
                    // Only the path is tested, case-insensitively, so a query string does not get
                    // in the way; for example, /clip.MP4?x=1 has path /clip.MP4 and becomes
                    // video/mp4.
                    if (path != null && path.endsWith(".mp4", ignoreCase = true)) {
                        mimeType = "video/mp4"
                    } else if (path != null && path.endsWith(".avi", ignoreCase = true)) {
                        mimeType = "video/avi"
                    } else if (path != null && path.endsWith(".mkv", ignoreCase = true)) {
                        mimeType = "video/mkv" // 不同格式的视频可以按需添加
                    }
                    Log.i(TAG, "onCreateViewHolder: 解析的mimeType = $mimeType")
                    if (mimeType != null) {
                        when{
                            // Every type assigned above starts with "video", so any recognised
                            // extension takes this branch.
                            mimeType.startsWith("video") || mimeType.contains("mp4") ->{//视频文件类型
                                // 获取视频时长
                                val uri = Uri.parse(item)
                                // Reads the duration from the remote address on a background
                                // thread and shows it only if the cell still holds the same address.
                                thread {
                                    val duration = OtherUtils.getVideoDetailDuration(uri, context)
                                    Log.i(TAG, "onCreateViewHolder: 获取的视频时长是duration = ${duration}")
                                    // Posting moves the view update back to the main thread, where
                                    // boundItem is also written by bind.
                                    binding.root.post {
                                        if (boundItem == item) {
                                            binding.imDetailVideoBg.visibility = View.VISIBLE
                                            binding.tvDetailVideoTime.visibility = View.VISIBLE
                                            binding.tvDetailVideoTime.text = duration
                                        }
                                    }
                                }
                            }
                        }
                    } else{
                        //hide
                        binding.imDetailVideoBg.visibility = View.GONE
                        binding.tvDetailVideoTime.visibility = View.GONE
                    }
                }
            }
        }
    }
}
