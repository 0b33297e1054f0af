/*
 * Shows the product-description manuals for the current device category in a list, and swaps that
 * list for a no-network layout whenever connectivity changes. The receiver is registered in
 * onStart and unregistered in onStop, so it only touches the views while the screen is started.
 * The list setup runs once, behind a flag. The manual list is fetched again on every resume.
 */
package com.syralix.feedback.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.util.Log
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syralix.business.feedback.databinding.ActivityJumpProductIntroduceBinding
import com.syralix.feedback.adapter.JumpProductListAdapter
import com.syralix.feedback.base.BaseActivity
import com.syralix.feedback.bean.HelpCenterItem
import com.syralix.feedback.http.HGet
import com.syralix.feedback.http.entites.ProductManualListItem
import com.syralix.feedback.http.entites.ProductManualListRequest
import com.syralix.feedback.manager.NetworkManager
import com.syralix.feedback.util.FeedbackUtils
import com.syralix.feedback.util.OtherUtils
import com.syralix.feedback.util.VerticalItemDecoration

class JumpProductListActivity :
    BaseActivity<ActivityJumpProductIntroduceBinding>(ActivityJumpProductIntroduceBinding::inflate) {

    /**
     * Set after the first onResume so the layout manager, adapter and item decoration are attached
     * only once. Without it, each resume would add another decoration and stack the spacing
     * between items.
     */
    private var isShowing: Boolean = false
    private lateinit var mProductListView: RecyclerView

    private val mJumpProductListAdapter: JumpProductListAdapter by lazy {
        JumpProductListAdapter()
    }

    private val mGet: HGet by lazy {
        HGet()
    }

    private val networkChangeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // The broadcast's extras are ignored. The current state comes from NetworkManager, and
            // the list and the no-network layout are always shown in opposite states.
            val isConnected = NetworkManager.isNetworkAvailable(this@JumpProductListActivity)
            Log.d("NetworkChangeReceiver", "Network connected: $isConnected")
            if (isConnected) {
                binding.rvProductionIntroduction.isVisible = true
                binding.inProductListNoNet.root.isVisible = false
            } else {
                binding.rvProductionIntroduction.isVisible = false
                binding.inProductListNoNet.root.isVisible = true
            }
        }
    }

    override fun onStart() {
        super.onStart()
        val intentFilter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        // This registration is paired with the unregister call in onStop. Unregistering a receiver
        // that Android does not have registered throws IllegalArgumentException.
        registerReceiver(networkChangeReceiver, intentFilter)
    }

    override fun onResume() {
        super.onResume()
        // Because initView runs on every resume, coming back to this screen always triggers a new
        // product list request.
        initView()
    }

    private fun initView() {
        if (!isShowing) {
            initCommonProblemList()
            isShowing = true
        }
        binding.titleProductionIntroduction.leftView.setOnClickListener {
            finish()
        }

        getProductList()
    }

    private fun getProductList() {
        mGet.getProductManualInfo(getProductManualInfo(),object :
            HGet.ProductManualListListener {
            override fun onProductManualListResult(productManualList: ArrayList<ProductManualListItem>) {
                // The adapter is updated through runOnUiThread because RecyclerView adapter
                // changes must happen on the main thread.
                runOnUiThread {
                    mJumpProductListAdapter.updateDataList(productManualList)
                }
            }

            override fun onProductManualListGetError() {

            }

        })
    }

    /**
     * Leaves the manual id and item name null, so only the device category code and the
     * product-description document type narrow the request.
     */
    private fun getProductManualInfo(): ProductManualListRequest {
        return ProductManualListRequest(
            userManualId = null,
            itemName = null,
            deviceCategoryCode = FeedbackUtils.getDeviceCategoryCode(),
            productDocType =  HelpCenterItem.ProductDocType.PRODUCT_DESC.type,
        )
    }

    private fun initCommonProblemList() {
        mProductListView = binding.rvProductionIntroduction
        mProductListView.layoutManager = LinearLayoutManager(this)
        mProductListView.adapter = mJumpProductListAdapter
        // Spaces the items 8 dp apart, converted to pixels for the decoration.
        mProductListView.addItemDecoration(VerticalItemDecoration(OtherUtils.dp2px(8F)))
    }

    override fun onStop() {
        super.onStop()
        unregisterReceiver(networkChangeReceiver)
    }

    override fun usesFeedbackUiTheme(): Boolean {
        return true
    }

    companion object {
        private val TAG: String = "JumpProductListActivity"
    }

}
