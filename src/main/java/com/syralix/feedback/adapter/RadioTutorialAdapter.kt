/*
 * Shows a grid of products, each with a rounded icon and name, and opens RadioTutorialActivity
 * when one is tapped. The adapter is given a list of tab labels and a list of ids. It never binds
 * these lists to rows but forwards both whole on every click, along with the clicked position as
 * the starting tab. Rows and lists are therefore read in the same order, so position n stands for
 * tab n.
 */
package com.syralix.feedback.adapter

import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.syralix.business.feedback.databinding.ItemGridRadioBinding
import com.syralix.feedback.activity.RadioTutorialActivity
import com.syralix.feedback.base.BaseListAdapter
import com.syralix.feedback.http.entites.ProductListResponse
import java.io.Serializable

class RadioTutorialAdapter(
    private val tabList: ArrayList<String>,
    private val idList: ArrayList<Int>
) : BaseListAdapter<ProductListResponse>() {
    companion object {
        const val TAG = "RadioTutorialAdapter"
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder<out ViewBinding, ProductListResponse> {
        val binding =
            ItemGridRadioBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return mViewHolder(binding, parent)
    }

    inner class mViewHolder(binding: ItemGridRadioBinding, private val parent: ViewGroup) :
        ViewHolder<ItemGridRadioBinding, ProductListResponse>(binding) {
        override fun bind(position: Int, item: ProductListResponse) {
            val binding = this.binding
            // The icon is centre-cropped, then given 8 dp rounded corners, and loaded through the
            // parent's context so the request follows the grid's view hierarchy.
            Glide.with(parent.context)
                .load(item.iconUrl)
                .transform(CenterCrop(), RoundedCorners(SizeUtils.dp2px(8f)))
                .into(binding.imProductRadio)
            // 设置产品名称
            binding.tvRadioName.text = item.name

            binding.root.setOnClickListener {
                // 传递产品标签及ID用于标签页生成,被点击的位置作为目标标签下标
                val intent = Intent(parent.context, RadioTutorialActivity::class.java)
                // The casts select the Serializable overload of putExtra, so the ArrayLists travel
                // as whole lists under VIDEO_ID_LIST and TAB_LIST.
                intent.putExtra("VIDEO_ID_LIST", idList as Serializable)
                // The position is zero-based, so tapping the third item sends 2 as the starting
                // tab.
                intent.putExtra("targetTabIndex", position)
                intent.putExtra("TAB_LIST", tabList as Serializable)
                Log.i(TAG, "onCreateViewHolder: 单个item点击传递的tabList = ${tabList.toString()}")
                parent.context.startActivity(intent)
            }
        }
    }
}
