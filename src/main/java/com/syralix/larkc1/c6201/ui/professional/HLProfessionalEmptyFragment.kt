/*
 * Shows a placeholder page when the effect chain or the reverb chain is empty. Its button asks the
 * HLProfessionalViewModel shared with the activity to open the matching add dialog. newInstance
 * stores the type in the arguments as an ordinal. initView reads that ordinal back into jumpType
 * before the click handler uses it.
 */
package com.syralix.larkc1.c6201.ui.professional

import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import com.syralix.application.common.base.BaseMVIFragment
import com.syralix.application.common.util.FastClick
import com.syralix.larkc1.c6201.databinding.FragmentProfessionalEmptyBinding
import com.syralix.larkc1.c6201.ui.base.Default6201ViewModel
import com.syralix.larkc1.c6201.ui.professional.viewmodel.HLProfessionalViewModel
import com.syralix.larkc1.c6201.ui.professional.viewmodel.HlProfessionalIntent
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

/*
* 空界面
* 效果器链或混响链为空时展示，点击按钮弹出对应的添加对话框
* */
class HLProfessionalEmptyFragment :
    BaseMVIFragment<FragmentProfessionalEmptyBinding, Default6201ViewModel>(
        FragmentProfessionalEmptyBinding::inflate
    ) {

    // 空界面按钮跳转的添加类型（效果器链 OR 混响链）
    enum class EmptyJumpType {
        PAGE_EFFECT_CHAIN,          // 效果器链空界面
        REVERB_CHAIN,               // 混响链空界面
    }

    // 与宿主 Activity 共享的专业模式 ViewModel
    val parentVm: HLProfessionalViewModel by activityViewModels()

    // 当前空界面对应的类型（效果器链 OR 混响链）
    var jumpType: EmptyJumpType = EmptyJumpType.PAGE_EFFECT_CHAIN

    companion object {
        fun newInstance(type: EmptyJumpType = EmptyJumpType.PAGE_EFFECT_CHAIN): HLProfessionalEmptyFragment {
            return HLProfessionalEmptyFragment().apply {
                // The enum is stored by ordinal, so REVERB_CHAIN is saved as 1 and mapped back
                // through EmptyJumpType.entries.
                arguments = bundleOf("type" to type.ordinal)
            }
        }
    }

    override fun initView() {
        super.initView()

        // 停止设备指令通知
        viewModel.obtainMessenger().stopCmdNotify()

        arguments?.let {
            // A missing "type" key falls back to PAGE_EFFECT_CHAIN, but an ordinal outside entries
            // would throw.
            jumpType = EmptyJumpType.entries[it.getInt("type", EmptyJumpType.PAGE_EFFECT_CHAIN.ordinal)]
        }

        binding.btAddEffect.setOnClickListener {
            // A rapid repeat click is only tracked and dispatches nothing.
            if (FastClick.isFastClick(it)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
                return@setOnClickListener
            }

            // 按类型通知父 ViewModel 弹出对应的添加对话框
            if (jumpType == EmptyJumpType.PAGE_EFFECT_CHAIN) {
                parentVm.dispatch(HlProfessionalIntent.ShowAddEffectDialog)
            } else {
                parentVm.dispatch(HlProfessionalIntent.ShowReverbEffectDialog)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    override fun onFragmentDataInit() {

    }
}
