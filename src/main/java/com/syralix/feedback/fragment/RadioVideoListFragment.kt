/*
 * Displays a two-column grid of video entries and, unless a fragment argument turns it off, a
 * horizontally scrolling row of labels. Both lists get their data by observing LiveData on a view
 * model shared with the host activity, so the fragment only renders whatever lists are loaded into
 * that model. newInstance stores the label flag in the arguments, and showLabel reads it lazily
 * during view creation.
 */
package com.syralix.feedback.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.syralix.business.feedback.databinding.FragmentRadioListBinding
import com.syralix.feedback.adapter.RadioVideoAdapter
import com.syralix.feedback.adapter.VideoLabelAdapter
import com.syralix.feedback.base.BaseFragment
import com.syralix.feedback.util.GridSpaceItemDecoration
import com.syralix.feedback.util.OtherUtils
import com.syralix.feedback.viewmodel.HelpCenterDataViewModel
import unnamed.LinearSpacingItemDecoration

class RadioVideoListFragment : BaseFragment<FragmentRadioListBinding>(FragmentRadioListBinding::inflate) {

    private val radioVideoAdapter by lazy { RadioVideoAdapter() }
    private val videoLabelAdapter by lazy { VideoLabelAdapter() }
    /**
     * Scoped to the activity through activityViewModels, so other fragments of the same activity
     * see the same radioList and labList.
     */
    private val viewModel: HelpCenterDataViewModel by activityViewModels()
    private lateinit var mRadioVideoRecyclerView: RecyclerView
    private lateinit var mLabelRecyclerView: RecyclerView
    /**
     * Falls back to true both when the key is missing and when no arguments bundle was set, so a
     * fragment built with the plain constructor shows labels.
     */
    private val showLabel by lazy {
        arguments?.getBoolean(ARG_SHOW_LABEL, true) ?: true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Both init steps run before super.onCreateView, so they depend on binding and
        // viewLifecycleOwner already being usable here; moving BaseFragment's inflation or the
        // lifecycle setup later would break them.
        initView()
        initLabel()

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    private fun initView() {
        // The 12 dp VIDEO_SPACE is converted to pixels once and used for both the horizontal and
        // the vertical gap between grid cells.
        val leftSpacingInPixels = SizeUtils.dp2px(VIDEO_SPACE)
        mRadioVideoRecyclerView = binding.rvRadioTypeAll
        mRadioVideoRecyclerView.apply {
            layoutManager = GridLayoutManager(context, 2)
            adapter = radioVideoAdapter
            addItemDecoration(
                GridSpaceItemDecoration(
                    spanCount = 2,
                    horizontalSpace = leftSpacingInPixels,
                    verticalSpace = leftSpacingInPixels
                )
            )
        }
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, so a
        // recreated view does not stack duplicate observers.
        viewModel.radioList.observe(viewLifecycleOwner) {
            radioVideoAdapter.updateDataList(it)
        }

    }

    private fun initLabel() {
        mLabelRecyclerView = binding.rvLabel
        // When labels are hidden, the list is only set to GONE, and labList is not observed.
        if (!showLabel) {
            mLabelRecyclerView.visibility = View.GONE
            return
        }

        mLabelRecyclerView.apply {
            layoutManager =
                LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = videoLabelAdapter
            addItemDecoration(LinearSpacingItemDecoration(OtherUtils.dp2px(8f)))
        }

        viewModel.labList.observe(viewLifecycleOwner) {
            videoLabelAdapter.updateDataList(it)
        }
    }

    companion object {
        private const val TAG = "RadioVideoListFragment"
        private const val ARG_SHOW_LABEL = "show_label"
        private const val VIDEO_SPACE = 12f
        /**
         * The default keeps the label row shown. Passing false hides it.
         */
        fun newInstance(showLabel: Boolean = true) = RadioVideoListFragment().apply {
            val args = Bundle()
            args.putBoolean(ARG_SHOW_LABEL, showLabel)
            arguments = args
        }
    }
}
