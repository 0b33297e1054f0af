/*
 * Shows one page of a step-by-step guide held in the host activity's ViewPager2, with a button
 * that advances to the following page and a link that opens a help web page. The fragment is built
 * through newInstance, which stores its page index in the arguments; onCreate reads it back, and
 * the click handler uses it to compute the target page. Setup in onViewCreated goes through the
 * binding created in onCreateView, so those callbacks must keep that order, and each lifecycle
 * callback forwards to FragmentTrackHelper after its super call.
 */
package com.syralix.larkc1.c6201.ui.guide.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.NetworkUtils
import com.syralix.application.common.util.AcToastUtils
import com.syralix.application.httpcommon.utils.Util
import com.syralix.larkc1.c6201.R
import com.syralix.larkc1.c6201.databinding.FragmentConnectAccBinding
import com.syralix.larkc1.c6201.ui.guide.C6201GuideAnalyticsReporter
import com.syralix.larkc1.c6201.ui.guide.util.GuideH5Navigator
import com.syralix.larkc1.c6201.ui.guide.util.TouchAreaUtils
import com.syralix.larkc1.c6201.ui.guide.util.dpToPx
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class ConnectAccGuideFragment : Fragment() {
    private lateinit var binding: FragmentConnectAccBinding
    /**
     * Only a starting value: onCreate replaces it with the stored argument, or with 0 when no
     * argument was stored.
     */
    private var stepNumber = 1

    companion object {
        private const val ARG_STEP_NUMBER = "step_number"
        private const val H5_URL = "https://res.guide.example/faqPreview/index.html?assetKey=noBGM"

        /**
         * 创建引导页实例
         * @param stepNumber 引导步骤编号
         */
        fun newInstance(stepNumber: Int): ConnectAccGuideFragment {
            // Passing the index through arguments instead of a constructor lets the framework
            // recreate the fragment with the same step after a configuration change or process
            // restart.
            return ConnectAccGuideFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_STEP_NUMBER, stepNumber)
                }
            }
        }
    }

    /**
     * 初始化Fragment，获取当前步骤编号参数
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        stepNumber = arguments?.getInt(ARG_STEP_NUMBER, 0) ?: 0
    }

    /**
     * 创建并初始化当前引导页的视图
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentConnectAccBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        applyRegionSpecificGuideImage()
        setUpButtonListeners()
        // Widens the tappable region of the help link by 10 dp, converted to pixels for the
        // current screen density.
        TouchAreaUtils.expandTouchArea(binding.ctNoHearAcc, 10.dpToPx(requireContext()))
        FragmentTrackHelper.onFragmentViewCreated(this,view,savedInstanceState)
    }

    /**
     * 设置按钮点击事件监听器
     */
    private fun setUpButtonListeners() {
        // 获取ViewPager2资源ID并获取对ViewPager2的引用，以便切换引导页
        val viewPagerId = resources.getIdentifier(
            "viewPager", "id",
            requireContext().packageName
        )
        // 从宿主Activity获取ViewPager2引用，用于页面切换
        val viewPager = requireActivity().findViewById<ViewPager2>(viewPagerId)

        // The pager reference is looked up once and captured by this lambda; if it is null, the
        // safe call means a click only records the tap event. For example, stepNumber 1 moves
        // smoothly to page 2.
        binding.selectTemplate.setOnClickListener { view ->
            // 切换到下一引导页
            viewPager?.setCurrentItem(stepNumber + 1, true)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        binding.ctNoHearAcc.setOnClickListener { view ->
            openHelpPageIfNetworkAvailable(H5_URL)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    /**
     * 根据区域设置相应的引导图片
     *
     * 根据是否为中国区域选择不同的引导页面图片
     */
    private fun applyRegionSpecificGuideImage() {
        // 当非中国区域时，更换引导页箭头图片
        if (!Util.isChina()) {
            binding.ivWearArrow.setImageResource(R.mipmap.connect_2_over)
        }
    }

    /**
     * 网络可用时打开帮助页面
     * @param url 要打开的页面地址
     */
    private fun openHelpPageIfNetworkAvailable(url: String) {
        // Offline clicks only show a toast: no count is reported and no page is opened.
        if (!NetworkUtils.isConnected()) {
            AcToastUtils.showShortToast(getString(com.syralix.larkc1.shared_resource.R.string.check_network))
            return
        }
        // Counted once per online click, before navigation starts.
        C6201GuideAnalyticsReporter.reportCount("view_noBGM_page_times", 1)
        GuideH5Navigator.gotoH5Information(url)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    override fun onResume() {
        super.onResume()
        FragmentTrackHelper.trackFragmentResume(this)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
