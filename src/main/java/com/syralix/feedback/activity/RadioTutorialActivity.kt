/*
 * Shows video tutorials for one or several products, with one pager page and one tab per product,
 * plus pull-to-refresh and load-more paging. The first onResume runs initView. It takes product
 * ids and tab names from the intent or, when no ids came, fetches the product list, and then
 * builds the pager in setupTutorialView. Video labels and video pages arrive in HGet callbacks,
 * are moved to the main thread with runOnUiThread and are published through
 * HelpCenterDataViewModel. idList, tabList and selectPosition are shared by all of these steps. A
 * connectivity receiver, registered from onStart to onStop, shows the no-network view and reloads
 * when the network returns.
 */
package com.syralix.feedback.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.activity.viewModels
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.syralix.business.feedback.databinding.ActivityRadioTutorialBinding
import com.syralix.feedback.adapter.RadioTutorialFragmentAdapter
import com.syralix.feedback.adapter.VideoLabelAdapter
import com.syralix.feedback.base.BaseActivity
import com.syralix.feedback.fragment.RadioVideoListFragment
import com.syralix.feedback.http.HGet
import com.syralix.feedback.http.entites.ProductList
import com.syralix.feedback.http.entites.ProductListResponse
import com.syralix.feedback.http.entites.RadioVideoListItem
import com.syralix.feedback.http.entites.RadioVideoListRequest
import com.syralix.feedback.http.entites.VideoLabelResponse
import com.syralix.feedback.manager.NetworkManager
import com.syralix.feedback.util.FeedbackUtils
import com.syralix.feedback.viewmodel.HelpCenterDataViewModel

class RadioTutorialActivity : BaseActivity<ActivityRadioTutorialBinding>(ActivityRadioTutorialBinding::inflate) {

    private val mHGet by lazy { HGet() }
    //  视频教程标签栏数据
    private val tabList: MutableList<String> = mutableListOf()

    //  产品id集合
    val idList: MutableList<Int> = mutableListOf()

    private lateinit var radioTutorialFragmentAdapter: RadioTutorialFragmentAdapter
    private val viewModel: HelpCenterDataViewModel by viewModels()

    //   视频加载页数
    private var videoPageNumber = 1

    //    视频加载条数
    private val videoPage = 10

    //   视频分类id
    var videoCategoryId: String = ""

    //   判断界面是否已准备好
    private var isViewReady: Boolean = false
    /**
     * Index into idList of the product whose videos are shown; it is only assigned positions
     * inside idList at the time, or 0.
     */
    var selectPosition = 0

    //   已加载的视频列表
    private var mRadioVideoList: MutableList<RadioVideoListItem> = mutableListOf()

    /**
     * A blank or missing extra yields null, so isSingleProductMode is true only for a non-blank
     * model string; the value is read once, on first use.
     */
    private val productModel: String? by lazy {
        intent.getStringExtra(EXTRA_PRODUCT_MODEL)?.takeIf { it.isNotBlank() }
    }

    private fun isSingleProductMode(): Boolean = productModel != null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.i(TAG, "onCreate: size = ${tabList.size}")
    }

    override fun usesFeedbackUiTheme(): Boolean = true

    override fun onStart() {
        super.onStart()
        // The connectivity broadcast is sticky, so each registration delivers the current state at
        // once, which the receiver detects with isInitialStickyBroadcast; onStop unregisters it,
        // pairing every registration with one removal.
        registerReceiver(
            networkChangeReceiver, IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")
        )
    }

    override fun onResume() {
        super.onResume()
        // initView runs only on the first resume, and later resumes keep the built pager; the same
        // flag keeps the network receiver from calling retryLoad before the views are set up.
        if (!isViewReady) {
            initView()
            isViewReady = true
        }
    }

    private fun initView() {
        Log.i(TAG, "initView: 创建视频教程页")
        binding.apply {
            titleRadioTutorial.leftView.setOnClickListener {
                finish()
            }
            inRadioNoNet.root.setOnClickListener {
                retryLoad()
            }
        }
        // Ids passed by the caller replace any earlier list; when none were passed idList stays
        // empty and the product list is fetched instead of building the pager.
        intent.getIntegerArrayListExtra("VIDEO_ID_LIST")?.let {
            idList.clear()
            idList.addAll(it)
        }
        Log.i(TAG, "initView: idList = $idList")

        //   获取标签栏数据
        intent.getStringArrayListExtra("TAB_LIST")?.let {
            // Tab names from the intent are matched to ids by index; fewer names than ids leave
            // the extra tabs with empty text.
            tabList.clear()
            tabList.addAll(it)
        }
        if (idList.isEmpty()) {
            getProductList()
            return
        }
        setupTutorialView()
    }

    private fun setupTutorialView() {
        binding.apply {
            val radioTabView = binding.radioTabView
            val singleProduct = isSingleProductMode()
            val enableProductTabs = !singleProduct
            // In single-product mode the requested tab is ignored; otherwise an out-of-range
            // request falls back to 0, e.g. targetTabIndex 3 with two ids selects position 0.
            val requestedTabIndex = if (singleProduct) 0 else {
                intent.getIntExtra("targetTabIndex", 0)
            }
            selectPosition = requestedTabIndex.takeIf { it in idList.indices } ?: 0
            radioTabView.visibility = if (enableProductTabs) View.VISIBLE else View.GONE

            val radioList = mutableListOf<RadioVideoListFragment>()
            // Single-product mode builds one page even if idList holds more ids, and with the tab
            // bar hidden the user cannot switch products.
            val fragmentCount = if (singleProduct) 1 else idList.size
            repeat(fragmentCount) {
                radioList.add(RadioVideoListFragment.newInstance(!singleProduct))
            }
            radioTutorialFragmentAdapter = RadioTutorialFragmentAdapter(this@RadioTutorialActivity, radioList)
            radioViewPager.adapter = radioTutorialFragmentAdapter

            if (enableProductTabs) {
                TabLayoutMediator(
                    radioTabView, radioViewPager
                ) { tab, position ->
                    Log.i(TAG, "initView: tabList = $tabList")
                    // Returning true consumes the long click, so a long press on a tab triggers no
                    // other handling.
                    tab.view.setOnLongClickListener { true }
                    // getOrNull plus orEmpty gives an empty label instead of an exception when
                    // tabList is shorter than idList.
                    tab.text = tabList.getOrNull(position).orEmpty()
                }.attach()
            }
            videoSmartRefreshLayout.setEnableRefresh(true)
            // 下拉和上拉时内容跟随移动
            videoSmartRefreshLayout.setEnableHeaderTranslationContent(true)
            videoSmartRefreshLayout.setEnableFooterTranslationContent(true)
            // 设置成上拉加载更多之后视图是否滚动
            videoSmartRefreshLayout.setEnableScrollContentWhenLoaded(true)
            videoSmartRefreshLayout.autoRefresh()
            videoSmartRefreshLayout.setOnRefreshListener {
                Log.i(TAG, "initView: refresh")
                initRefreshData()
            }
            videoSmartRefreshLayout.setOnLoadMoreListener {
                Log.i(TAG, "initView: load")
                initLoadData()
            }
            if (enableProductTabs) {
                radioTabView.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                    override fun onTabSelected(tab: TabLayout.Tab?) {
                        binding.videoSmartRefreshLayout.autoRefresh()
                        val position = tab?.position ?: 0
                        // Switching products clears the category id and label selection and then
                        // reloads page 1 of the new product; positions outside idList leave the
                        // current selection untouched.
                        if (position in idList.indices) {
                            selectPosition = position
                            videoLabelAdapter.resetSelection()
                            videoCategoryId = ""
                            initRefreshData()
                            Log.d(TAG, "onTabSelected: position = $position")
                        }
                    }

                    override fun onTabUnselected(tab: TabLayout.Tab?) {
                    }

                    override fun onTabReselected(tab: TabLayout.Tab?) {
                    }
                })
            }
            // The pager index is checked against fragmentCount, not idList, because single-product
            // mode has only one page.
            radioViewPager.setCurrentItem(selectPosition.takeIf { it < fragmentCount } ?: 0, true)
            // 加载当前选中产品的数据
            val productId = idList.getOrNull(selectPosition)?.toString()
            if (productId != null) {
                // Labels are fetched only when product tabs are shown; single-product mode
                // requests videos without them, as initRefreshData does too.
                if (!isSingleProductMode()) {
                    getVideoLabel(productId)
                }
                getRadioVideoList(productId, videoCategoryId)
            }
        }
    }

    private fun getProductList() {
        mHGet.getProductListInfo(
            ProductList("", FeedbackUtils.getDeviceCategoryCode()),
            object : HGet.ProductListListener {
                override fun onProductListResult(productList: List<ProductListResponse>) {
                    runOnUiThread {
                        tabList.clear()
                        idList.clear()
                        val targetProductModel = productModel
                        if (targetProductModel != null) {
                            // Only the first product whose trimmed model equals the extra is kept;
                            // if it has no id, its name is still added but idList stays empty, so
                            // the retry view shows.
                            productList.firstOrNull { it.productModel.matchesProductModel() }?.let { product ->
                                product.id?.let { idList.add(it) }
                                tabList.add(product.name.orEmpty())
                            }
                        } else {
                            // Products without an id are skipped entirely, which keeps tabList and
                            // idList aligned index by index.
                            productList.forEach { product ->
                                product.id?.let {
                                    idList.add(it)
                                    tabList.add(product.name.orEmpty())
                                }
                            }
                        }
                        // An empty result, or no matching product, shows the retry view, and
                        // retryLoad then requests the product list again because idList is still
                        // empty.
                        if (idList.isEmpty()) {
                            showRetry()
                        } else {
                            setupTutorialView()
                        }
                    }
                }

                override fun onProductListGetError() {
                    runOnUiThread {
                        showRetry()
                    }
                }
            })
    }

    private fun retryLoad() {
        binding.inRadioNoNet.root.visibility = View.GONE
        binding.linearRadioShow.visibility = View.VISIBLE
        // An empty idList means no product list was loaded yet, so the retry starts from the
        // product request; otherwise it reloads page 1 of the selected product.
        if (idList.isEmpty()) {
            getProductList()
        } else {
            initRefreshData()
        }
    }

    private fun String?.matchesProductModel(): Boolean {
        // Both sides are trimmed before comparing, so " A1 " matches "A1"; a null model never
        // equals the non-null productModel this is called with.
        return this?.trim() == productModel?.trim()
    }

    private fun showRetry() {
        binding.apply {
            // Both indicators are stopped so the refresh layout does not stay in its loading state
            // behind the retry view.
            videoSmartRefreshLayout.finishRefresh()
            videoSmartRefreshLayout.finishLoadMore()
            linearRadioShow.visibility = View.GONE
            inRadioNoNet.root.visibility = View.VISIBLE
        }
    }

    /**
     * Each request asks for videoPage items (10) of page videoPageNumber for the given product and
     * category; the page number is read at call time, so callers set it first.
     */
    private fun getRadioBean(productId: String, videoCategoryId: String): RadioVideoListRequest {
        return RadioVideoListRequest(
            videoPage,
            videoPageNumber,
            FeedbackUtils.getDeviceCategoryCode(),
            "1",
            productId,
            "",
            videoCategoryId
        )
    }

    //    网络变化的广播
    private val networkChangeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Availability is checked through NetworkManager rather than read from the broadcast
            // extras, so the broadcast only decides when to check.
            val isNetworkAvailable = NetworkManager.isNetworkAvailable(this@RadioTutorialActivity)
            // The state replayed at registration is not a change, so it only reloads a page that
            // shows the no-network view.
            val isReplayedState = isInitialStickyBroadcast
            if (isNetworkAvailable) {
                runOnUiThread {
                    // 网络连接正常
                    if (isViewReady && (!isReplayedState || binding.inRadioNoNet.root.visibility == View.VISIBLE)) {
                        retryLoad()
                    }
                }
            } else {
                runOnUiThread {
                    // Losing the network hides the content even before the view is ready; only the
                    // reload waits for isViewReady.
                    binding.apply {
                        // 显示无网络界面
                        linearRadioShow.visibility = View.GONE
                        inRadioNoNet.root.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    private val videoLabelAdapter: VideoLabelAdapter by lazy { VideoLabelAdapter() }

    private fun getVideoLabel(productId: String) {
        mHGet.getVideoLabelInfo(
            productId.toInt(),
            object : HGet.VideoLabelListener {
                override fun onVideoLabelListResult(labelList: List<VideoLabelResponse>) {
                    Log.i(TAG, "onVideoLabelListResult: labelList = $labelList")
                    runOnUiThread {
                        viewModel.labList.value = labelList
                    }
                }

                override fun onVideoLabelListGetError() {
                }
            })
    }

    fun getRadioVideoList(productId: String, videoCategoryId: String) {
        mHGet.getRadioVideoListInfo(
            getRadioBean(productId, videoCategoryId),
            object : HGet.RadioVideoListListener {
                override fun onRadioVideoListResult(radioVideoList: List<RadioVideoListItem>) {
                    Log.i(TAG, "onRadioVideoListResult: radioVideoList = $radioVideoList")
                    runOnUiThread {
                        // Page 1 replaces the accumulated list and later pages append, e.g. page 1
                        // brings 10 items, load-more fetches page 2 and the view model then holds
                        // 20.
                        if (videoPageNumber == 1) mRadioVideoList.clear()
                        mRadioVideoList.addAll(radioVideoList)
                        viewModel.radioList.value = mRadioVideoList
                        binding.apply {
                            // A successful response also hides the no-network view, which is how a
                            // retry returns to the content.
                            inRadioNoNet.root.visibility = View.GONE
                            linearRadioShow.visibility = View.VISIBLE
                            videoSmartRefreshLayout.finishRefresh()
                            videoSmartRefreshLayout.finishLoadMore()
                        }
                    }
                }

                override fun onRadioVideoListGetError() {
                    runOnUiThread {
                        // A failed page request shows the same retry view as a failed product
                        // list, and retryLoad then reloads page 1 because idList is already
                        // filled.
                        showRetry()
                    }
                }
            })
    }

    fun initRefreshData() {
        // Paging is reset before the request so getRadioBean sends page 1 and the response
        // replaces the list instead of appending.
        videoPageNumber = 1
        mRadioVideoList.clear()
        // 切换标签时传递的参数 productId 和标签 id
        val productId = idList.getOrNull(selectPosition)?.toString()
        if (productId != null) {
            if (!isSingleProductMode()) {
                getVideoLabel(productId)
            }
            getRadioVideoList(productId, videoCategoryId)
            Log.i(
                TAG, "initRefreshData: 切换标签时传递的参数 productId = $productId" +
                        " 和标签id = " + videoCategoryId
            )
        }
        binding.videoSmartRefreshLayout.finishRefresh()
    }

    private fun initLoadData() {
        // The increment comes before the request because getRadioBean reads videoPageNumber when
        // it builds the request.
        videoPageNumber++
        idList.getOrNull(selectPosition)?.let { productId ->
            getRadioVideoList(productId.toString(), videoCategoryId)
        }
        binding.videoSmartRefreshLayout.finishLoadMore()
    }

    override fun onStop() {
        super.onStop()
        // 页面停止时取消注册广播接收者
        unregisterReceiver(networkChangeReceiver)
    }

    companion object {
        private const val TAG = ""
        /**
         * Intent key under which callers pass a product model to open the single-product mode.
         */
        const val EXTRA_PRODUCT_MODEL = "productModel"
    }
}
