/*
 * Shows a contact screen and copies a contact address to the clipboard when one of its rows is
 * long-pressed. initView wires the back button and puts one shared long-click listener on five
 * rows. That listener passes the pressed view to longClickView, which picks a string resource by
 * the view's id, sets it as the primary clip and shows a short confirmation toast.
 */
package com.syralix.larkc1.ui.me.contract

import android.content.ClipData
import android.content.ClipboardManager
import android.view.View
import com.syralix.application.common.util.AcToastUtils
import com.syralix.larkc1.databinding.ActivityContractUsOverseaBinding
import com.syralix.larkc1.shared_resource.R
import com.syralix.usbmic.base.BaseActivity
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

/**
 * Describe:海外版联系我们
 */
class HlContactUsActivity :
    BaseActivity<ActivityContractUsOverseaBinding>(
        ActivityContractUsOverseaBinding::inflate,
    ) {
    override fun initView() {
        binding.tvContactBack.setOnClickListener {
            onBackPressed()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        binding.tvCompanyName.text = resources.getString(R.string.copyright, "2026")

        val listener = View.OnLongClickListener {
            longClickView(it)
            // Returning true consumes the long press, so no further long-click handling follows.
            true
        }
        binding.llFacebook.setOnLongClickListener(listener)
        binding.llUsEmail.setOnLongClickListener(listener)
        binding.llEuEmail.setOnLongClickListener(listener)
        binding.llApEmail.setOnLongClickListener(listener)
        binding.llAllEmail.setOnLongClickListener(listener)
    }

    override fun initData() {
    }

    override fun initObserver() {
    }


    fun longClickView(view: View?) {
        val clip = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        // This Facebook address is the default: a null view, or any view matching none of the four
        // email ids below (llFacebook among them), copies it.
        var cd = ClipData.newPlainText(null, getString(R.string.facebook_address))
        if (view != null) {
            if (view.id == com.syralix.larkc1.R.id.ll_us_email) {
                cd = ClipData.newPlainText(null, getString(R.string.email_us_address))
            } else if (view.id == com.syralix.larkc1.R.id.ll_eu_email) {
                cd = ClipData.newPlainText(null, getString(R.string.email_eu_address))
            } else if (view.id == com.syralix.larkc1.R.id.ll_ap_email) {
                cd = ClipData.newPlainText(null, getString(R.string.email_ap_address))
            } else if (view.id == com.syralix.larkc1.R.id.ll_all_email) {
                cd = ClipData.newPlainText(null, getString(R.string.email_all_address))
            }
        }
        // This replaces whatever clip the system clipboard held before.
        clip.setPrimaryClip(cd)
        AcToastUtils.showShortToast(resources.getString(R.string.text_copy_ok))
    }
}
