/*
 * Builds a help center screen with three lists (common problems, radio tutorials, product manuals)
 * and buttons that open the feedback, "more" and online service pages. Data is loaded only by the
 * connectivity receiver, which is registered in onStart and unregistered in onStop. When the
 * network is available, the receiver shows the three sections and starts three HGet requests whose
 * callbacks fill the adapters on the UI thread. Otherwise it hides the sections and shows a
 * no-network view. tabList and idList are shared by the radio adapter, the product-list callback
 * and the intent that opens RadioTutorialActivity.
 */
package com.syralix.feedback.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syralix.business.feedback.R
import com.syralix.business.feedback.databinding.ActivityHelpCenterBinding
import com.syralix.feedback.adapter.CommonProblemAdapter
import com.syralix.feedback.adapter.ProductionAdapter
import com.syralix.feedback.adapter.RadioTutorialAdapter
import com.syralix.feedback.base.BaseActivity
import com.syralix.feedback.bean.HelpCenterItem
import com.syralix.feedback.http.HGet
import com.syralix.feedback.http.entites.MediaItem
import com.syralix.feedback.http.entites.ProductList
import com.syralix.feedback.http.entites.ProductListResponse
import com.syralix.feedback.http.entites.ProductManualListItem
import com.syralix.feedback.http.entites.ProductManualListRequest
import com.syralix.feedback.manager.NetworkManager
import com.syralix.feedback.manager.OnlineServiceManager
import com.syralix.feedback.util.FeedbackUtils
import com.syralix.feedback.util.OtherUtils
import com.syralix.feedback.util.VerticalItemDecoration
import com.syralix.feedback.viewmodel.HelpCenterDataViewModel
import eightbitlab.com.blurview.RenderScriptBlur
import unnamed.LinearSpacingItemDecoration

class HelpCenterActivity : BaseActivity<ActivityHelpCenterBinding>(ActivityHelpCenterBinding::inflate) {

    companion object {
        private const val TAG = "HelpCenterActivity"
    }

    private lateinit var commonProblemView: RecyclerView
    private lateinit var radioView: RecyclerView
    private lateinit var productRecyclerView: RecyclerView

    private val commonProblemAdapter by lazy {
        CommonProblemAdapter(this)
    }

    private val radioAdapter by lazy {
        // Built from tabList and idList, which the product-list callback later clears and refills
        // in place rather than replacing.
        RadioTutorialAdapter(tabList, idList)
    }

    private val productionAdapter by lazy {
        ProductionAdapter(this)
    }

    private val viewModel by viewModels<HelpCenterDataViewModel>()

    private val mGet: HGet by lazy {
        HGet()
    }

    /**
     * Evaluated once when the activity object is constructed, before onCreate, so the device
     * category code is read only at that moment for every later product-list request.
     */
    private val productName = ProductList(
        "",
        FeedbackUtils.getDeviceCategoryCode()
    )

    private val tabList = ArrayList<String>()
    private val idList = ArrayList<Int>()

    //判断view是否一开始显示之后的显示
    private var isShowing = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The blur is set up once per activity instance here, not on every resume like the rest of
        // the views.
        initBlurView()
    }

    override fun usesFeedbackUiTheme(): Boolean = true

    override fun onStart() {
        super.onStart()
        // Registering in onStart and unregistering in onStop keeps the receiver, and so all
        // loading, active only while the screen is visible.
        val intentFilter =  IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")
        registerReceiver(networkChangeReceiver,intentFilter)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume; the click listeners are simply reassigned each time, while list
        // setup is guarded below.
        initView()
    }

    private fun initView() {
        Log.i(TAG, "initView: ---初始化界面---")
        // isShowing stops repeated setup on later resumes; without it each resume would add
        // another item decoration to each RecyclerView, and the spacing would stack.
        if (!isShowing){
            initCommonProblemView()
            initRadioView()
            initProductView()
            isShowing = true
        }
        binding.nsHelpCenter.isNestedScrollingEnabled = true

        binding.titleHelp.leftView.setOnClickListener {
            finish()
        }

        //跳转提交问题反馈
        binding.ctJumpProblemFeedback.setOnClickListener {
            val intent = Intent(this, QuestionFeedBackActivity::class.java)
            startActivity(intent)
        }

        //跳转到常见问题页
        binding.ctClickToMore.setOnClickListener {
            val intent = Intent(this, JumpCommonProblemActivity::class.java)
            startActivity(intent)
        }

        //跳转到无线电教程页
        binding.ctClickRadioToMore.setOnClickListener {
            val intent = Intent(this, RadioTutorialActivity::class.java)
            //将列表传递到界面中
            intent.putExtra("TAB_LIST", tabList)
            // The extras hold whatever the last product-list result put in the lists at click
            // time, so they are empty if no result has arrived yet.
            intent.putExtra("VIDEO_ID_LIST", idList)
            startActivity(intent)
        }

        //跳转到产品说明
        binding.ctClickProductToMore.setOnClickListener {
            val intent = Intent(this, JumpProductListActivity::class.java)
            startActivity(intent)
        }

        //跳转到在线客服
        binding.ctOnlineService.setOnClickListener {
            Log.i(TAG,"initView: 点击在线客服")
            // Online service entry; the cache it uses is cleared in onDestroy.
            OnlineServiceManager.intoUnicorn(this)
        }
    }
    //初始化常见问题页
    private fun initCommonProblemView() {
        commonProblemView = binding.rvListCommonProblem
        commonProblemView.layoutManager = LinearLayoutManager(this)
        commonProblemView.adapter = commonProblemAdapter
        // 8 / 2f gives 4 dp, converted to pixels for the gap between common-problem rows.
        commonProblemView.addItemDecoration(
            VerticalItemDecoration(
                OtherUtils.dp2px(8 / 2f)
            ))
    }

    //初始化无线电教程页
    private fun initRadioView() {
        radioView = binding.rvListRadioTutorial
        radioView.layoutManager =
            LinearLayoutManager(
                this,
                LinearLayoutManager.HORIZONTAL,
                false
            )
        radioView.addItemDecoration(
            LinearSpacingItemDecoration(
                OtherUtils.dp2px(8 / 1f)
            ))
        radioView.adapter = radioAdapter
    }

    //初始化产品说明书界面
    private fun initProductView() {
        productRecyclerView = binding.rvListProductDescription
        productRecyclerView.layoutManager = LinearLayoutManager(this)
        productRecyclerView.adapter = productionAdapter
        productRecyclerView.addItemDecoration(
            VerticalItemDecoration(OtherUtils.dp2px(8f)))
    }
    private fun initBlurView() {
        // The blur view behind the bottom menu samples this root, looked up by id in the decor
        // view; radius 10 with the black80 overlay.
        val rootView = window.decorView.findViewById<ViewGroup>(R.id.ct_help_item_all)
        binding.csBottomMenu.setupWith(rootView,RenderScriptBlur(this))
            .setBlurRadius(10f)
            .setOverlayColor(ContextCompat.getColor(this, R.color.black80))
    }


    private val networkChangeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Availability is checked directly instead of being read from the intent. Every
            // broadcast that finds a network starts all three requests again, so several
            // connectivity changes reload the lists several times.
            if (NetworkManager.isNetworkAvailable(this@HelpCenterActivity)){
                runOnUiThread {
                    binding.inHelpCenterNoNet.root.visibility = View.GONE

                    binding.ctHelpCommonProblem.visibility = View.VISIBLE
                    binding.ctHelpRadioTutorial.visibility = View.VISIBLE
                    binding.ctHelpProductDescription.visibility = View.VISIBLE

                    // Fetches the common-problem media for the fixed key given here; the result
                    // replaces the adapter data on the UI thread.
                    mGet.getMedias("p0001d", object : HGet.AppConfigurationListener {
                        override fun onMediaDataResult(mediaList: ArrayList<MediaItem>) {
                            runOnUiThread {
                                commonProblemAdapter.updateDataList(mediaList)
                            }
                        }

                        // The error callbacks are empty, so a failed request leaves the lists
                        // showing their previous content.
                        override fun onMediaDataGetError() {

                        }
                    })

                    mGet.getProductListInfo(
                        productName,
                        object : HGet.ProductListListener {
                            override fun onProductListResult(productList: List<ProductListResponse>) {
                                Log.i(TAG, "onProductListResult: productList = $productList")
                                runOnUiThread {
                                    // An empty result leaves tabList and idList as they were, but
                                    // the adapter below still receives the empty list.
                                    if (productList.isNotEmpty()) {
                                        tabList.clear()
                                        idList.clear()
                                        productList.forEach {
                                            it.name?.let { name -> tabList.add(name) }
                                            it.id?.let { id ->
                                                val sId = id.toInt()
                                                idList.add(sId)
                                            }
                                        }
                                    }
                                    // The adapter gets the raw response list, while the tab and id
                                    // lists hold only the non-null names and ids.
                                    radioAdapter.updateDataList(productList)
                                    Log.i(
                                        TAG,
                                        "onProductListResult: 获取的tabList = $tabList"
                                    )
                                }
                            }

                            override fun onProductListGetError() {

                            }
                        })
                    // A fresh request object is built on each load.
                    mGet.getProductManualInfo(
                        getProductManualInfo(),
                        object : HGet.ProductManualListListener {
                            override fun onProductManualListResult(productManualList: ArrayList<ProductManualListItem>) {
                                Log.i(
                                    TAG, "onProductManualListResult: productManualList = $productManualList"
                                )
                                runOnUiThread {
                                    productionAdapter.updateDataList(productManualList)
                                }
                            }

                            override fun onProductManualListGetError() {

                            }
                        })
                }
            }else{
                runOnUiThread {
                    // Offline branch: the no-network view replaces all three sections, and no
                    // request is made.
                    binding.inHelpCenterNoNet.root.visibility = View.VISIBLE

                    //影藏三个ui
                    binding.ctHelpRadioTutorial.visibility = View.GONE
                    binding.ctHelpCommonProblem.visibility = View.GONE
                    binding.ctHelpProductDescription.visibility = View.GONE
                }
            }
        }
    }

    private fun getProductManualInfo(): ProductManualListRequest {
        // The first two fields are null; only the device category and the product-description
        // document type narrow the query.
        return ProductManualListRequest(
            null, null, FeedbackUtils.getDeviceCategoryCode(),
            HelpCenterItem.ProductDocType.PRODUCT_DESC.type
        )
    }

    override fun onStop() {
        super.onStop()
        // Pairs with the registration in onStart; the receiver is registered again on the next
        // start.
        unregisterReceiver(networkChangeReceiver)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Online service cached data is dropped only when the activity is destroyed, not when it
        // stops.
        OnlineServiceManager.clearCache()
    }
}
