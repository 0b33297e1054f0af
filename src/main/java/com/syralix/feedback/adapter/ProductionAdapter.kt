/*
 * Shows a short product-introduction list, capped at two rows. Each row has a rounded image and a
 * name, and hands the product's content URL to H5WebUtils.open when tapped. Images load through
 * Glide with the adapter's constructor context. getItemCount limits how many entries of the data
 * list are ever bound.
 */
package com.syralix.feedback.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.syralix.business.feedback.databinding.ItemProductIntroductionBinding
import com.syralix.feedback.base.BaseListAdapter
import com.syralix.feedback.http.entites.ProductManualListItem
import com.syralix.feedback.util.H5WebUtils

/*
 * 产品介绍Adapter
 */
class ProductionAdapter(private val context: Context) : BaseListAdapter<ProductManualListItem>() {
    companion object {
        const val TAG = "ProductionAdapter"
        private const val MAX_SHOW_ITEM = 2
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder<out ViewBinding, ProductManualListItem> {
        val binding =
            ItemProductIntroductionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return mViewHolder(binding)
    }

    inner class mViewHolder(binding: ItemProductIntroductionBinding) :
        ViewHolder<ItemProductIntroductionBinding, ProductManualListItem>(binding) {
        override fun bind(position: Int, item: ProductManualListItem) {
            val binding = this.binding
            // Centre-crop is applied first, then 8 dp rounded corners converted to pixels, so the
            // corners are cut from the cropped image.
            Glide.with(context)
                .load(item.imgFile)
                .transform(CenterCrop(), RoundedCorners(SizeUtils.dp2px(8f)))
                .into(binding.imProduct)
            binding.tvProductName.text = item.name
            binding.root.setOnClickListener {
                Log.i(TAG, "onCreateViewHolder: 传递的url为${item.contentUrl}")
                H5WebUtils.open(binding.root.context, item.contentUrl)
            }
        }
    }

    /**
     * Caps the count at MAX_SHOW_ITEM. With 5 items it returns 2, with 1 item it returns 1, and
     * with an empty list it returns 0. Only the first two entries are ever shown.
     */
    override fun getItemCount(): Int {
        // Logs the full data size, not the capped count that is returned.
        Log.i(TAG, "getItemCount: " + dataList.size)
        return if (super.getItemCount() > MAX_SHOW_ITEM) {
            MAX_SHOW_ITEM
        } else {
            dataList.size
        }
    }
}
