/*
 * Bottom sheet dialog about the conditions for recording. It chooses a background image by region,
 * paints the navigation bar a dark colour, and closes when the confirm button is pressed.
 */
package com.syralix.larkc1.c6201.ui.home.tuning.dialog

import android.graphics.Color
import android.view.Window

import com.syralix.application.common.base.BaseBottomSheetDialogFragment
import com.syralix.application.httpcommon.utils.Util
import com.syralix.larkc1.c6201.R
import com.syralix.larkc1.c6201.databinding.DialogRemoteRecordingConditionBinding
import com.syralix.larkc1.c6201.ui.common.DialogNavigationBarBackground
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class RemoteRecordingConditionDialog :
    BaseBottomSheetDialogFragment<DialogRemoteRecordingConditionBinding>(
        DialogRemoteRecordingConditionBinding::inflate
    ) {

    companion object {
        fun newInstance() = RemoteRecordingConditionDialog()
    }


    override fun initView() {
        // Overseas builds get the oversea variant of the background image. All other builds get
        // the default one.
        if (Util.isOverseas()){
            binding.ivBottomMusicStyle.setBackgroundResource(R.mipmap.bg_record_introduct_mid_oversea)
        }else{
            binding.ivBottomMusicStyle.setBackgroundResource(R.mipmap.bg_record_introduct_mid)
        }
    }

    /**
     * The base background setup still runs, but its result is ignored and this method always
     * returns false.
     */
    override fun setupCustomBackground(window: Window): Boolean {
        super.setupCustomBackground(window)
        return false
    }

    override fun isTransparentNavigation(window: Window): Boolean {
        // Paints the navigation bar opaque near-black. Returning false reports that the navigation
        // bar is not transparent.
        DialogNavigationBarBackground.apply(window, Color.parseColor("#FF111111"))
        return false
    }


    override fun setupListeners() {
        binding.btnConfirm.setOnClickListener {
            dismiss()
            // The click is tracked after dismiss, and the clicked view is passed to the analytics
            // helper.
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

}
