/*
 * Lists the common problems and never shows more than six rows. Each bound row shows a 1-based
 * number and the item name, and gives the numbers of the first three rows their own colors. A tap
 * on a row opens ProblemDetailActivity with the item's id, name, content and image URL, then
 * reports the click to Sensors analytics.
 */
package com.syralix.feedback.adapter

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.syralix.business.feedback.R
import com.syralix.business.feedback.databinding.ItemCommonProblemBinding
import com.syralix.feedback.activity.ProblemDetailActivity
import com.syralix.feedback.base.BaseListAdapter
import com.syralix.feedback.http.entites.MediaItem
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class CommonProblemAdapter(val context: Context) : BaseListAdapter<MediaItem>() {
    /**
     * Upper bound on rows: getItemCount never returns more than this, so a longer list is cut off
     * after its sixth item.
     */
    private val MAX_SHOW_ITEM = 6
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder<out ViewBinding, MediaItem> {
        return object : ViewHolder<ItemCommonProblemBinding, MediaItem>(
            ItemCommonProblemBinding.inflate(
                LayoutInflater.from(
                    parent.context
                ), parent, false
            )
        ) {
            override fun bind(position: Int, item: MediaItem) {
                if (position <= MAX_SHOW_ITEM) {
                    //对应位置item序号
                    binding.tvCommonProblemNum.text = "${position + 1}"
                    //对应位置热门问题内容
                    binding.tvCommonProblemContent.text = item.name
                    // Logs the text shown, its length and the raw name from the backend side by
                    // side under TAG, so a cut or altered title can be compared with the source
                    // data.
                    Log.i(
                        TAG,
                        "onCreateViewHolder: 展示的内容: ${binding.tvCommonProblemContent.text}+展示内容的长度：${binding.tvCommonProblemContent.text.length} + 以及后台获取的数据 ${item.name}"
                    )
                    //绑定点击事件
                    binding.root.setOnClickListener {

                        // The extras use the keys ID, NAME, CONTENT and IMAGE, and the detail
                        // screen must read these same keys. The intent is built from the row
                        // view's own context rather than the adapter's.
                        binding.root.context.startActivity(
                            Intent(
                                binding.root.context, ProblemDetailActivity::class.java
                            ).apply {
                                //问题ID
                                putExtra("ID",item.id)
                                //问题名称
                                putExtra("NAME",item.name)
                                //内容
                                putExtra("CONTENT",item.content)
                                //图片
                                putExtra("IMAGE",item.imgUrl)
                            })
                        // Reports the clicked view to analytics only after startActivity has been
                        // called.
                        SensorsDataAutoTrackHelper.trackViewOnClick(it)
                    }

                    // Only positions 0, 1 and 2 get a color here, and this method sets no color
                    // for rows from position 3 onward.
                    when (position) {
                        0 -> binding.tvCommonProblemNum.setTextColor(
                            context.resources.getColor(
                                R.color.common_problem_num_one
                            )
                        )
                        1 -> binding.tvCommonProblemNum.setTextColor(
                            context.resources.getColor(R.color.common_problem_num_two)
                        )
                        2 -> binding.tvCommonProblemNum.setTextColor(
                            context.resources.getColor(R.color.common_problem_num_three)
                        )
                    }
                }else{
                    binding.tvCommonProblemNum.visibility = View.GONE
                    binding.tvCommonProblemContent.visibility=View.GONE
                }

            }
        }
    }

    /**
     * When the base count is over MAX_SHOW_ITEM it returns 6, otherwise dataList.size. For
     * example, 10 items give 6, 4 items give 4 and an empty list gives 0.
     */
    override fun getItemCount(): Int {
        Log.i(TAG, "getItemCount: ${dataList.size}")
        return if (super.getItemCount() > MAX_SHOW_ITEM) {
            MAX_SHOW_ITEM
        } else {
            dataList.size
        }
    }

    companion object {
        private const val TAG = "CommonProblemAdapter"
    }
}
