/*
 * Lists products as a rounded image plus a name, and hands each product's content URL on when its
 * row is tapped. Each view holder keeps the parent ViewGroup so its bind step can load the image
 * through Glide with the parent's context. The click handler passes the item's contentUrl to
 * H5WebUtils.open.
 */
package com.syralix.feedback.adapter

import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.syralix.business.feedback.databinding.ItemJumpProductListBinding
import com.syralix.feedback.base.BaseListAdapter
import com.syralix.feedback.http.entites.ProductManualListItem
import com.syralix.feedback.util.H5WebUtils

/*
 * 跳转的产品列表产品适配器
 */
class JumpProductListAdapter : BaseListAdapter<ProductManualListItem>() {
    companion object {
        private const val TAG = "JumpProductListAdapter"
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder<out ViewBinding, ProductManualListItem> {
        val binding =
            ItemJumpProductListBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return mViewHolder(binding, parent)
    }

    /**
     * The parent is stored only to give Glide and the log-free image load a context from the
     * list's own view hierarchy.
     */
    inner class mViewHolder(binding: ItemJumpProductListBinding, private val parent: ViewGroup) :
        ViewHolder<ItemJumpProductListBinding, ProductManualListItem>(
            binding
        ) {
        override fun bind(position: Int, item: ProductManualListItem) {
            val binding = this.binding
            // Centre-crop runs before the 8 dp corner rounding, which is converted to pixels.
            // Loading on every bind lets Glide replace any request left on this image view by a
            // recycled row.
            Glide.with(parent.context)
                .load(item.imgFile)
                .transform(CenterCrop(), RoundedCorners(SizeUtils.dp2px(8f)))
                .into(binding.imJumpProduct)
            binding.tvJumpProductName.text = item.name
            binding.root.setOnClickListener {
                // The URL is logged on each tap before it is handed on.
                Log.i(TAG, "onCreateViewHolder: 传递的url为${item.contentUrl}")
                H5WebUtils.open(binding.root.context, item.contentUrl)
            }
        }

    }
}
