/*
 * Shows a searchable region picker with an A to Z index. initData fills the index on the main
 * thread. Then, on an IO coroutine, it reads region.json, replaces names with localized country
 * names, sorts by pinyin on Chinese-language devices or by name otherwise, marks the region passed
 * in arguments and hands the list to RegionAdapter on Main. Tapping a letter smooth-scrolls to the
 * first region with that initial, typing hides the index and filters by name, and choosing a
 * region posts a sticky SelectRegionEvent and navigates up. tvNameEx follows the initial of the
 * first visible row.
 */
package com.syralix.account.ui.fragment

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SizeUtils
import com.google.gson.reflect.TypeToken
import com.syralix.account.R
import com.syralix.account.base.BaseFragment
import com.syralix.account.base.runOnIO
import com.syralix.account.data.RegionInfo
import com.syralix.account.data.SelectRegionEvent
import com.syralix.account.databinding.AcFragmentSelectRegionBinding
import com.syralix.account.enums.AccountTheme
import com.syralix.account.ui.adapter.RegionAdapter
import com.syralix.account.ui.adapter.WordAdapter
import com.syralix.account.utils.AccountThemeTokens
import com.syralix.account.utils.AccountThemeUtils
import com.syralix.account.utils.StringUtils
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

private const val REGION_NAME ="name"
private const val REGION_CODE ="code"

class SelectRegionFragment : BaseFragment<AcFragmentSelectRegionBinding>(
    AcFragmentSelectRegionBinding::inflate
) {

    companion object {
        private const val DEFAULT_LETTER_COUNT = 26
    }

    private val regionJsonName = "region.json"

    private var layoutManager: LinearLayoutManager? = null
    /**
     * Created in initView; smoothScrollToPosition must not run before that.
     */
    private lateinit var linearSmoothScroller: LinearSmoothScroller
    private var regionName: String? = null
    private var regionCode: String? = null
    internal var regionAdapter: RegionAdapter? = null
    private var wordAdapter: WordAdapter? = null
    /**
     * Replaced wholesale by the parsed list in initData; the index lookup and the search filter
     * both read from it.
     */
    internal var regionList = mutableListOf<RegionInfo>()
    private val wordsArray = mutableListOf<String>()
    /**
     * Captured when the fragment is built. Only the language is compared with SIMPLIFIED_CHINESE,
     * so any zh locale, simplified or traditional, uses pinyin.
     */
    private var defaultLocal: java.util.Locale = java.util.Locale.getDefault()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            regionName = it.getString("name", null)
            regionCode = it.getString("code", null)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView must run first: applyTheme themes the adapters it creates, and initData fills
        // them.
        initView()
        applyTheme()
        initData()
    }

    private fun initView() = with(binding) {

        layoutManager = LinearLayoutManager(requireContext())
        linearSmoothScroller = object : LinearSmoothScroller(requireContext()) {
            // SNAP_TO_START puts the target row at the top of the list instead of just bringing it
            // into view.
            override fun getVerticalSnapPreference(): Int {
                return SNAP_TO_START
            }

            // Returning 200 for every dx gives each scroll step the same duration regardless of
            // distance.
            override fun calculateTimeForScrolling(dx: Int): Int {
                // 控制滑动速度，单位为毫秒
                return 200
            }
        }
        regionAdapter = RegionAdapter().apply {
            // The sticky post keeps the event available to a subscriber that registers after this
            // screen closes. enName and code are asserted non-null.
            onSelectedListener = { position, data ->
                // 选择点回传数据 进行跳转
                EventBus.getDefault()
                    .postSticky(SelectRegionEvent(data.enName!!, data.code!!))
                navigator.navigateUp()
            }
        }
        wordAdapter = WordAdapter().apply {
            // Finds the first region in regionList whose initial matches the letter, using pinyin
            // on Chinese-language devices and the name otherwise; no match means no scroll. The
            // index is hidden while searching, so whenever it can be tapped, regionList positions
            // match the adapter's rows.
            onSelectedListener = { position, data ->
                for (index in regionList.indices) {
                    val local = // 读取字符串，获取到数据中的每一名称的首字母
                        if (defaultLocal.language == java.util.Locale.SIMPLIFIED_CHINESE.language) {
                            regionList[index].pinyin?.substring(0, 1)
                        } else {
                            regionList[index].enName?.substring(0, 1)
                        }
                    if (data == local) {
                        // 当点击的首字符串 等于列表中列的首字符 就定位到指定位置
                        smoothScrollToPosition(index)
                        break
                    }
                }
            }
        }
        rvRegionList.layoutManager = layoutManager
        rvRegionList.adapter = regionAdapter
        rvSlideList.adapter = wordAdapter
        rvSlideList.layoutManager = LinearLayoutManager(requireContext())


        // 当列表滑动时，获取当前第一个item的名称，进行显示
        rvRegionList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    // All three scroll states refresh the header letter, so it tracks drags,
                    // flings and the final resting row.
                    RecyclerView.SCROLL_STATE_SETTLING, RecyclerView.SCROLL_STATE_DRAGGING, RecyclerView.SCROLL_STATE_IDLE -> {
                        updateNameEx(recyclerView)
                    }
                }
            }
        })
        titleBar.leftView.setOnClickListener {
            onBackPressed()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // An empty query shows the index and header again. Since every string contains the empty
        // string, it also restores every region with a non-null name.
        itSearch.addTextChangedListener { s ->
            val openVisibility = if (s.isEmpty()) View.VISIBLE else View.GONE
            // 是否开启搜索 显示字母导航
            listOf<View>(rvSlideList, tvNameEx).forEach { view ->
                view.visibility = openVisibility
            }
            // Scrolling stops and resets to the top before the list changes, so the first visible
            // position is valid for the new data.
            rvRegionList.stopScroll()
            rvRegionList.scrollToPosition(0)
            // Matching is case-insensitive and on the displayed name only: "an" matches both
            // "Canada" and "Japan".
            val searchText = s.lowercase()
            regionAdapter?.updateData(regionList.filter { data ->
                data.enName?.lowercase()?.contains(searchText) == true
            })
            updateNameEx(rvRegionList)
        }
    }

    private fun applyTheme() {
        val tokens = AccountThemeUtils.currentTokens()
        val isDark = AccountThemeUtils.currentTheme() == AccountTheme.DARK
        val pageBackground = regionPageBackground(tokens)
        binding.root.setBackgroundColor(pageBackground)
        binding.clContent.setBackgroundColor(pageBackground)
        baseActivity.updateSystemBarBackgroundColor(pageBackground)
        binding.titleBar.titleView.setTextColor(tokens.titleText)
        binding.titleBar.setLeftIcon(
            if (isDark) R.drawable.ic_ac_login_back_dark else R.drawable.ic_ac_login_back_light
        )
        binding.tvNameEx.setTextColor(tokens.secondaryText)
        binding.itSearch.setInputHeight(SizeUtils.dp2px(40f))
        binding.itSearch.applyTheme(
            inputBackgroundColor = searchBackground(tokens),
            inputTextColor = tokens.primaryText,
            inputHintColor = tokens.hintText,
            clearIconTint = tokens.primaryText,
            tipHighlightColor = tokens.inputActionBackground,
            inputIcon = R.drawable.ic_ac_search,
            clearIcon = if (isDark) R.drawable.ic_ac_login_clear_dark else R.drawable.ic_ac_login_clear_light
        )
        regionAdapter?.applyTheme(tokens)
        wordAdapter?.applyTheme(tokens)
    }

    private fun regionPageBackground(tokens: AccountThemeTokens): Int {
        // The light theme uses a fixed page color; other themes use the token's page background.
        return if (AccountThemeUtils.currentTheme() == AccountTheme.LIGHT) {
            Color.parseColor("#F5F5F5")
        } else {
            tokens.pageBackground
        }
    }

    /**
     * The light theme gets a white field and other themes the token input background, all with a
     * 40f radius.
     */
    private fun searchBackground(tokens: AccountThemeTokens) = AccountThemeUtils.roundedRect(
        if (AccountThemeUtils.currentTheme() == AccountTheme.LIGHT) Color.WHITE else tokens.inputBackground,
        40f
    )

    private fun initData() {
        // 构建字母数组
        for (i in 1..DEFAULT_LETTER_COUNT) {
            // i runs from 1 to 26, so i + 65 - 1 gives codes 65 to 90, the letters A to Z.
            val word = (i + 'A'.code - 1).toChar().toString()
            wordsArray.add(word)
        }
        wordAdapter?.updateData(wordsArray)
        // 获取地区列表数据
        runOnIO {
            val json = StringUtils.getStringFromAsset(requireContext(), regionJsonName)
            regionList = GsonUtils.fromJson(json,
                object : TypeToken<List<RegionInfo>>() {}.type)
            val map =
                if (defaultLocal.language == java.util.Locale.SIMPLIFIED_CHINESE.language)
                    StringUtils.getAllZhCountry()
                else
                    StringUtils.getAllEnCountry()
            // Entries whose locale has a localized country name get that name in enName. enName
            // then drives sorting, searching, selection matching and the index.
            regionList.forEach { data ->
                map[data.locale]?.let {
                    data.enName = StringUtils.checkShowChinaText(it)
                }
            }
            // sortBy places regions with a null key first.
            if (defaultLocal.language == java.util.Locale.SIMPLIFIED_CHINESE.language) {
                regionList.sortBy { it.pinyin }
            } else {
                regionList.sortBy { it.enName }
            }
            // The preselected position is looked up only when both arguments are non-empty,
            // matching code and localized name together. It is set on the adapter before the list
            // is handed over.
            if (!TextUtils.isEmpty(regionCode) && !TextUtils.isEmpty(regionName)) {
                val regionListSize = regionList.size
                for (i in 0 until regionListSize) {
                    if (regionCode == regionList[i].code && regionName == regionList[i].enName) {
                        regionAdapter?.setCurrentSelectedPosition(i)
                        break
                    }
                }
            }
            // The adapter and the header are only touched back on Main.
            withContext(Dispatchers.Main) {
                regionAdapter?.updateData(regionList)
                updateNameEx(binding.rvRegionList)
            }
        }
    }

    private fun smoothScrollToPosition(position: Int) {
        linearSmoothScroller.targetPosition = position
        layoutManager?.startSmoothScroll(linearSmoothScroller)
    }

    /**
     * Adapters and layout managers are detached and the adapter listeners cleared before super,
     * and the adapter references are dropped.
     */
    override fun onDestroyView() {
        binding.rvRegionList.adapter = null
        binding.rvRegionList.layoutManager = null
        binding.rvSlideList.adapter = null
        binding.rvSlideList.layoutManager = null
        regionAdapter?.onSelectedListener = null
        wordAdapter?.onSelectedListener = null
        regionAdapter = null
        wordAdapter = null
        binding.itSearch.clearListeners()
        binding.titleBar.leftView.setOnClickListener(null)
        super.onDestroyView()
    }

    internal fun updateNameEx(recyclerView: RecyclerView) {
        // Posted so it runs after the current main-thread work, such as an adapter update just
        // made. The position comes from this fragment's layout manager, but the row comes from the
        // given view's adapter. NO_POSITION (-1) gives no row through getOrNull and leaves the
        // header unchanged.
        binding.root.post {
            layoutManager?.findFirstVisibleItemPosition()?.let { position ->
                val adapter = recyclerView.adapter as? RegionAdapter
                adapter?.data?.getOrNull(position)?.let { region ->
                    if (defaultLocal.language == java.util.Locale.SIMPLIFIED_CHINESE.language) {
                        binding.tvNameEx.text = region.pinyin?.substring(0, 1)
                    } else {
                        binding.tvNameEx.text = region.enName?.substring(0, 1)
                    }
                }
            }
        }
    }
}
