/*
 * Lets the user pick how to prove their identity: a phone-or-email card chosen by region and an
 * optional password card. Each card opens the same identity-verify destination with a different
 * verify_identity_type value. The activity-scoped AccountViewModel supplies the user info that
 * fills the card descriptions and decides whether the password card shows. Theming runs first,
 * listeners are wired next and removed in onDestroyView, and back presses and stop events feed the
 * analytics counters.
 */
package com.syralix.account.ui.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import com.syralix.account.AccountManager
import com.syralix.account.R
import com.syralix.account.base.BaseFragment
import com.syralix.account.databinding.AcFragmentAccountVerifyBinding
import com.syralix.account.enums.AccountTheme
import com.syralix.account.utils.AccountThemeUtils
import com.syralix.account.utils.DataCollectUtils
import com.syralix.account.viewmodels.AccountViewModel

class AccountVerifyFragment : BaseFragment<AcFragmentAccountVerifyBinding>(AcFragmentAccountVerifyBinding::inflate){


    /**
     * Shared with the other fragments of the same activity; this screen only reads userInfoData
     * from it.
     */
    private val viewModel: AccountViewModel by activityViewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        applyTheme()
        binding.titleBar.leftView.setOnClickListener {
            onBackPressed()
        }
        // Exactly one of the phone and email cards is visible: phone when isCN is true, email
        // otherwise. The password card is handled separately below.
        if (AccountManager.options.isCN){
            binding.cvVerifyPhone.visibility= View.VISIBLE
            binding.cvVerifyEmail.visibility= View.GONE
        }else{
            binding.cvVerifyPhone.visibility= View.GONE
            binding.cvVerifyEmail.visibility= View.VISIBLE
        }
        binding.cvVerifyPhone.setOnClickListener {
            DataCollectUtils.phoneNumberVerificationCount()
            // The fragment's own arguments are reused when present, so whatever this screen
            // received is passed on and verify_identity_type is overwritten on each tap. With no
            // arguments, a fresh Bundle carries only the type.
            navigator.navigate(
                R.id.action_verify_identity,
                (arguments ?: Bundle()).also { it.putInt("verify_identity_type", AccountIdentityVerifyFragment.VERIFY_IDENTITY_BY_SMS) })
        }
        binding.cvVerifyPassword.setOnClickListener {
            DataCollectUtils.passwordVerificationCount()
            navigator.navigate(
                R.id.action_verify_identity,
                (arguments ?: Bundle()).also { it.putInt("verify_identity_type", AccountIdentityVerifyFragment.VERIFY_IDENTITY_BY_PASSWORD) })
        }
        binding.cvVerifyEmail.setOnClickListener {
            navigator.navigate(
                R.id.action_verify_identity,
                (arguments ?: Bundle()).also { it.putInt("verify_identity_type", AccountIdentityVerifyFragment.VERIFY_IDENTITY_BY_EMAIL) })
        }
        // Read once at view creation, not observed. If userInfoData has no value yet, the
        // descriptions and the password card keep their layout defaults. A null phone or email is
        // formatted as an empty string.
        viewModel.userInfoData.value?.let {
            binding.tvVerifyPhoneDesc.text = getString(R.string.ac_account_verify_phone_desc, it.phone ?: "")
            binding.tvVerifyEmailDesc.text = getString(R.string.ac_account_verify_email_desc_2, it.email ?: "")
            // The password option is offered only when hasPassword is true.
            binding.cvVerifyPassword.visibility = if (!it.hasPassword) View.GONE else View.VISIBLE
        }
    }

    /**
     * Listeners are detached before calling super, while binding is still used here, so the views
     * no longer hold lambdas that reference this fragment.
     */
    override fun onDestroyView() {
        binding.titleBar.leftView.setOnClickListener(null)
        binding.cvVerifyPhone.setOnClickListener(null)
        binding.cvVerifyPassword.setOnClickListener(null)
        binding.cvVerifyEmail.setOnClickListener(null)
        super.onDestroyView()
    }

    /**
     * Navigation back happens first; then the close event for this secondary verification page is
     * counted.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        DataCollectUtils.identityVerificationSecondaryClosedCount()
    }

    override fun onStop() {
        super.onStop()
        // Browsing time is reported only when baseBrowsingTimeReached returns true; both it and
        // browsingTime come from BaseFragment.
        if (baseBrowsingTimeReached()){
            DataCollectUtils.identityVerificationSecondaryBrowsingTime(browsingTime)
        }
    }

    /**
     * Colors are fixed per light or dark theme, except the title-bar text and the dark card
     * background, which come from the current theme tokens. All three cards get the same 12f
     * rounded background even when hidden, so changing their visibility later needs no re-theming.
     */
    private fun applyTheme() {
        val tokens = AccountThemeUtils.currentTokens()
        val isDark = AccountThemeUtils.currentTheme() == AccountTheme.DARK

        val bgColor = if (isDark) 0xFF000000.toInt() else Color.parseColor("#F5F5F5")
        val titleColor = if (isDark) 0xFFFFFFFF.toInt() else Color.parseColor("#E6000000")
        val cardBg = if (isDark) tokens.inputBackground else 0xFFFFFFFF.toInt()
        val secondaryText = if (isDark) Color.parseColor("#99FFFFFF") else Color.parseColor("#99000000")
        val arrowRes = if (isDark) R.drawable.ic_ac_signup_region_arrow_dark else R.drawable.ic_ac_signup_region_arrow_light
        val phoneIconRes = if (isDark) R.drawable.ic_ac_login_phone_dark else R.drawable.ic_ac_login_phone_light
        val emailIconRes = if (isDark) R.drawable.ic_ac_login_email_dark else R.drawable.ic_ac_login_email_light
        val passwordIconRes = if (isDark) R.drawable.ic_ac_login_password_dark else R.drawable.ic_ac_login_password_light

        binding.root.setBackgroundColor(bgColor)
        baseActivity.updateSystemBarBackgroundColor(bgColor)
        binding.titleBar.titleView.setTextColor(tokens.titleText)
        binding.titleBar.setLeftIcon(themedBackIcon())

        binding.tvDesc.setTextColor(secondaryText)

        listOf(binding.cvVerifyPhone, binding.cvVerifyEmail, binding.cvVerifyPassword).forEach { card ->
            card.background = AccountThemeUtils.roundedRect(cardBg, 12f)
        }

        binding.ivVerifyPhoneIcon.setImageResource(phoneIconRes)
        binding.ivVerifyEmailIcon.setImageResource(emailIconRes)
        binding.ivVerifyPasswordIcon.setImageResource(passwordIconRes)

        binding.ivVerifyPhoneArrow.setImageResource(arrowRes)
        binding.ivVerifyEmailArrow.setImageResource(arrowRes)
        binding.ivVerifyPasswordArrow.setImageResource(arrowRes)

        binding.tvVerifyPhoneTitle.setTextColor(titleColor)
        binding.tvVerifyEmailTitle.setTextColor(titleColor)
        binding.tvVerifyPasswordTitle.setTextColor(titleColor)

        binding.tvVerifyPhoneDesc.setTextColor(secondaryText)
        binding.tvVerifyEmailDesc.setTextColor(secondaryText)
        binding.tvVerifyPasswordDesc.setTextColor(secondaryText)
    }

    private fun themedBackIcon(): Int =
        if (AccountThemeUtils.currentTheme() == AccountTheme.DARK) R.drawable.ic_ac_login_back_dark
        else R.drawable.ic_ac_login_back_light
}
