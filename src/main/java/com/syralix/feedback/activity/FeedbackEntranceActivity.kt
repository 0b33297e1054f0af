/*
 * Builds the feedback entry screen: a vertical list whose rows pair each name from one string
 * array with the icon at the same position in a parallel typed array. The rows are handed to
 * FeedbackEntranceCommonAdapter. A click on a row is routed by its position to either the online
 * service or QuestionFeedBackActivity. The back button finishes the screen.
 */
package com.syralix.feedback.activity

import android.os.Bundle
import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.syralix.business.feedback.R
import com.syralix.business.feedback.databinding.ActivityFeedbackEntranceBinding
import com.syralix.feedback.adapter.FeedbackEntranceCommonAdapter
import com.syralix.feedback.base.BaseActivity
import com.syralix.feedback.bean.EntranceCommonBean
import com.syralix.feedback.manager.OnlineServiceManager
import com.syralix.feedback.util.OtherUtils
import com.syralix.feedback.util.VerticalItemDecoration

class FeedbackEntranceActivity : BaseActivity<ActivityFeedbackEntranceBinding>(ActivityFeedbackEntranceBinding::inflate) {

    override fun usesFeedbackUiTheme(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val mRv: RecyclerView = binding.rvCommonEntrances
        val adapter = FeedbackEntranceCommonAdapter(this)
        mRv.layoutManager = LinearLayoutManager(this)
        mRv.adapter = adapter
        mRv.addItemDecoration(VerticalItemDecoration(OtherUtils.dp2px(12.0F)))
        val commonBeanList = java.util.ArrayList<EntranceCommonBean>()
        val commonEntranceList = resources.getStringArray(R.array.array_fb_entrance_name)
        val commonEntranceIcons = resources.obtainTypedArray(R.array.array_fb_entrance_icon)
        var index = 0
        // Names drive the loop, so there is one row per name; if the icon array is shorter than
        // the name array, the extra rows get resource id 0.
        for (commonEntranceName in commonEntranceList) {
            val resId = commonEntranceIcons.getResourceId(index, 0)
            commonBeanList.add(EntranceCommonBean(resId, commonEntranceName))
            index++
        }
        // The typed array must be recycled once it has been read; the ids already copied into the
        // beans stay valid afterwards.
        commonEntranceIcons.recycle()
        adapter.updateDataList(commonBeanList)
        // Positions come from the adapter, so position 0 is the first name in the string array.
        adapter.setOnItemClickListener(object: FeedbackEntranceCommonAdapter.OnRecyclerViewItemClickListener
        {
            override fun onItemClick(pos: Int) {
               // The first entry opens the online customer service, the others open the feedback form
               Log.i(TAG,"onCreate: 问题反馈点击${if (pos == 0) "在线客服" else "意见反馈"}")
               if(pos == 0)
               {
                   OnlineServiceManager.intoUnicorn(this@FeedbackEntranceActivity)
               }else
               {
                   ActivityUtils.startActivity(QuestionFeedBackActivity::class.java)
               }
            }

        })

        binding.ivFeedbackEntranceBack.setOnClickListener {
            finish()
        }
    }

    companion object {
        private const val TAG = "FBEA_TAG"
    }
}
