/*
 * Shows the account-deletion notice and starts deletion by sending the user to the
 * identity-verification options screen with the log-off scene. It themes itself from the current
 * light or dark theme. It counts a close event on back and reports browsing time on stop when the
 * base class allows it.
 */
package com.syralix.account.ui.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.syralix.account.R
import com.syralix.account.base.BaseFragment
import com.syralix.account.databinding.AcFragmentDeleteAccountBinding
import com.syralix.account.enums.AccountTheme
import com.syralix.account.enums.VerifyIdentityScene
import com.syralix.account.utils.AccountThemeUtils
import com.syralix.account.utils.DataCollectUtils

class DeleteAccountFragment : BaseFragment<AcFragmentDeleteAccountBinding>(AcFragmentDeleteAccountBinding::inflate) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        applyTheme()
        binding.btnDeleteAccount.setOnClickListener {
            // A fresh Bundle is used, so none of this fragment's arguments are passed on; the
            // options screen learns only the scene from VERIFY_IDENTITY_SCENE.
            navigator.navigate(R.id.action_verify_identity_option, Bundle().also {
                // 注销账号
                it.putInt("VERIFY_IDENTITY_SCENE",VerifyIdentityScene.LOG_OFF)
            })
        }
        binding.titleBar.leftView.setOnClickListener {
            onBackPressed()
        }
    }

    /**
     * Detached before super so the views stop referencing lambdas that capture this fragment.
     */
    override fun onDestroyView() {
        binding.btnDeleteAccount.setOnClickListener(null)
        binding.titleBar.leftView.setOnClickListener(null)
        super.onDestroyView()
    }

    /**
     * The close event is counted before super runs, the reverse of the order in
     * AccountVerifyFragment.
     */
    override fun onBackPressed() {
        DataCollectUtils.identityVerificationHomepageClosedCount()
        super.onBackPressed()
    }

    override fun onStop() {
        super.onStop()
        if (baseBrowsingTimeReached()){
            DataCollectUtils.identityVerificationHomepageBrowsingTime(browsingTime)
        }
    }

    /**
     * The alert labels alternate between the title color and the secondary color. The delete
     * button takes the theme's input background with an 8f corner radius.
     */
    private fun applyTheme() {
        val tokens = AccountThemeUtils.currentTokens()
        val isDark = AccountThemeUtils.currentTheme() == AccountTheme.DARK

        val bgColor = if (isDark) 0xFF000000.toInt() else Color.parseColor("#F5F5F5")
        val titleColor = if (isDark) 0xFFFFFFFF.toInt() else Color.parseColor("#E6000000")
        val secondaryText = if (isDark) Color.parseColor("#99FFFFFF") else Color.parseColor("#99000000")

        binding.root.setBackgroundColor(bgColor)
        baseActivity.updateSystemBarBackgroundColor(bgColor)
        binding.titleBar.titleView.setTextColor(tokens.titleText)
        binding.titleBar.setLeftIcon(themedBackIcon())

        binding.tvAlertLabel1.setTextColor(titleColor)
        binding.tvAlertLabel2.setTextColor(secondaryText)
        binding.tvAlertLabel3.setTextColor(titleColor)
        binding.tvAlertLabel4.setTextColor(secondaryText)

        binding.btnDeleteAccount.background = AccountThemeUtils.roundedRect(tokens.inputBackground, 8f)
        binding.btnDeleteAccount.setTextColor(titleColor)
    }

    private fun themedBackIcon(): Int =
        if (AccountThemeUtils.currentTheme() == AccountTheme.DARK) R.drawable.ic_ac_login_back_dark
        else R.drawable.ic_ac_login_back_light
}
