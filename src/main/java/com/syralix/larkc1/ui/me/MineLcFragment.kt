/*
 * Settings page with About, Language and Contact Us rows, which also shows the name of the
 * selected language. initView wires the title bar's left view to finish the host activity and
 * wires each row to open its own screen. Every one of these clicks is also reported to the
 * analytics tracker. The language label is set in initView and set again in onResume, so a choice
 * made on the language screen shows once the user comes back.
 */
package com.syralix.larkc1.ui.me

import android.view.View
import com.blankj.utilcode.util.ActivityUtils
import com.syralix.application.common.base.BaseFragment
import com.syralix.application.common.util.SPUtils
import com.syralix.application.httpcommon.utils.Util
import com.syralix.hlog.loggable.LogUtil
import com.syralix.larkc1.R
import com.syralix.larkc1.databinding.FragmentLcMineBinding
import com.syralix.larkc1.ui.me.contract.HlContactUsActivity
import com.syralix.larkc1.ui.me.contract.MomaContactUsActivity
import com.syralix.larkc1.ui.me.language.LanguageSettingActivity
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class MineLcFragment : BaseFragment<FragmentLcMineBinding>(FragmentLcMineBinding ::inflate){
    companion object {
        private const val TAG = "MineFragment"
    }

    override fun initView() {
        LogUtil.i(TAG, "initView")
        binding.titleBar.getLeftView().setOnClickListener(View.OnClickListener {view->
            requireActivity().finish()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        })
        setLatestLanguage()
        binding.itemAboutApp.setOnClickListener(View.OnClickListener {view->
            AboutAppActivity.Companion.go(context)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        })
        binding.itemLanguageSettingLayout.setOnClickListener(View.OnClickListener {view->
            LanguageSettingActivity.Companion.go(context)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        })
        // The target screen is picked at click time, so overseas builds open HlContactUsActivity
        // and all others open MomaContactUsActivity.
        binding.itemContactUs.setOnClickListener(View.OnClickListener {view->
            if (Util.isOverseas()) {
                ActivityUtils.startActivity(HlContactUsActivity::class.java)
            } else {
                ActivityUtils.startActivity(MomaContactUsActivity::class.java)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        })
    }

    override fun onResume() {
        super.onResume()
        setLatestLanguage()
    }

    /**
     * The stored language value indexes language_names; with none chosen yet (or one outside the array) the
     * flavor's default is shown, as in MineFragment.
     */
    private fun setLatestLanguage() {
        val languageArray = resources.getStringArray(R.array.language_names)
        // For example, with three language names, a stored value of 5 is out of range. Outside
        // China it falls back to index 2, and with only two names that fallback also fails, so
        // index 0 is shown.
        val currentLanguage: Int = SPUtils.getInstance().selectLanguage.takeIf { it in languageArray.indices }
            ?: (if (Util.isChina()) 0 else 2).takeIf { it in languageArray.indices } ?: 0
        binding.tvLanguageName.setText(languageArray.get(currentLanguage))
    }
}
