/*
 * Shows a guide page held in the host activity's ViewPager2 and offers three ways on: go to the
 * next page, skip one page, or open a help web page. The page index arrives through the arguments
 * set by newInstance and is read in onCreate; both navigation buttons add a fixed offset to it, so
 * the order of pages in the pager's adapter must match those offsets. Setup in onViewCreated goes
 * through the binding created in onCreateView, and each lifecycle callback reports to
 * FragmentTrackHelper after its super call.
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
import com.syralix.larkc1.c6201.databinding.FragmentWearGuideBinding
import com.syralix.larkc1.c6201.ui.guide.C6201GuideAnalyticsReporter
import com.syralix.larkc1.c6201.ui.guide.util.GuideH5Navigator
import com.syralix.larkc1.c6201.ui.guide.util.TouchAreaUtils
import com.syralix.larkc1.c6201.ui.guide.util.dpToPx
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class WearGuideFragment : Fragment() {
    /**
     * Assigned in onCreateView; because the property is lateinit, any access before that throws
     * instead of returning null.
     */
    private lateinit var binding: FragmentWearGuideBinding
    /**
     * Overwritten in onCreate by the stored argument, which also falls back to 0 when arguments
     * are absent.
     */
    private var stepNumber = 0

    companion object {
        private const val ARG_STEP_NUMBER = "step_number"

        private const val H5_URL = "https://res.guide.example/faqPreview/index.html?assetKey=nosound"

        /**
         * 创建WearGuideFragment实例
         * @param stepNumber 引导步骤编号
         * @return WearGuideFragment实例
         */
        fun newInstance(stepNumber: Int): WearGuideFragment {
            // Arguments survive fragment recreation, so the step index is restored with the
            // fragment rather than lost with a constructor parameter.
            return WearGuideFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_STEP_NUMBER, stepNumber)
                }
            }
        }
    }

    /**
     * Fragment创建时的初始化方法，用于获取参数并初始化基本属性
     * 在这个方法中，获取启动此Fragment时传入的参数，并初始化stepNumber属性
     *
     * @param savedInstanceState 保存的实例状态，用于重建Fragment时恢复数据
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        stepNumber = arguments?.getInt(ARG_STEP_NUMBER, 0) ?: 0
    }

    /**
     * Fragment创建视图时的回调方法，用于加载和创建界面布局
     * 在这个方法中，使用绑定器（Binding）加载布局文件，并将加载的视图返回
     *
     * @param inflater LayoutInflater系统服务，用于实例化布局文件中的视图
     * @param container 包含该Fragment视图的父容器，用于保持布局属性
     * @param savedInstanceState 保存的实例状态，用于重建Fragment时恢复数据
     * @return 返回创建的视图，作为该Fragment的用户界面
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentWearGuideBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * 视图创建后的处理方法
     * 在这个方法中，进行视图的进一步设置和事件监听器的注册
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        applyRegionSpecificGuideImage()
        setUpButtonListeners()
        // The help link's touch area grows by 10 dp converted to pixels, so taps slightly outside
        // its drawn bounds still reach it.
        TouchAreaUtils.expandTouchArea(binding.ctNoHearVoice, 10.dpToPx(requireContext()))
        FragmentTrackHelper.onFragmentViewCreated(this,view,savedInstanceState)
    }

    /**
     * The pager is found by the resource name viewPager in the host activity's views, so
     * navigation works only while that layout holds such a ViewPager2; the single lookup is shared
     * by both navigation lambdas, and a null result makes their clicks only record the tap.
     */
    private fun setUpButtonListeners() {
        // 获取ViewPager2资源ID并获取对ViewPager2的引用，以便切换引导页
        val viewPagerId = resources.getIdentifier(
            "viewPager", "id",
            requireContext().packageName
        )
        // 从宿主Activity获取ViewPager2引用，用于页面切换
        val viewPager = requireActivity().findViewById<ViewPager2>(viewPagerId)

        // 设置"去连接"按钮的点击事件监听器
        binding.btnConnectAcc.setOnClickListener { view ->
            // 切换到下一引导页
            viewPager?.setCurrentItem(stepNumber + 1, true)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        // Skips the next page: from stepNumber 0 the pager moves to page 2, bypassing page 1;
        // ViewPager2 clamps a target past the last page to the last page.
        binding.noAccSkip.setOnClickListener { view ->
            // 跳过一页，切换到下2引导页
            viewPager?.setCurrentItem(stepNumber + 2, true)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        binding.ctNoHearVoice.setOnClickListener { view ->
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
            // When Util.isChina() is false the arrow image is replaced; otherwise the image set in
            // the layout stays.
            binding.ivWearArrow.setImageResource(R.mipmap.guide_wear_1_oversea)
        }
    }

    /**
     * 如果网络连接可用，则打开帮助页面
     * @param url 帮助页面的URL
     */
    private fun openHelpPageIfNetworkAvailable(url: String) {
        // 检查网络连接状态
        if (!NetworkUtils.isConnected()) {
            // 网络不可用时显示提示
            AcToastUtils.showShortToast(getString(com.syralix.larkc1.shared_resource.R.string.check_network))
            // Returning here skips both the analytics count and the navigation, so an offline tap
            // leaves only the click event and the toast.
            return
        }

        // The counter rises by 1 per online tap and is reported before the help page opens.
        C6201GuideAnalyticsReporter.reportCount("view_nosound_page_times", 1)
        // 网络可用时跳转到 H5 帮助页面
        GuideH5Navigator.gotoH5Information(url)
    }

    /**
     * Hidden changes, pauses, resumes and visibility hints are each forwarded after super, so the
     * tracker sees the same page visibility changes the framework applies.
     */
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
