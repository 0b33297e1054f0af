/*
 * Shows one of two panels depending on whether the arguments carry a "ticket" string. Without it,
 * a verify-identity panel sends the user to identity verification for the change-password scene.
 * With it, a two-field password form submits the ticket and the new password through the
 * activity-scoped AccountViewModel. The request runs on the IO thread and its result is handled on
 * the UI thread. Colours and light or dark drawables come from the current theme tokens, and
 * analytics counters fire on back and on stop only while the verify panel is showing.
 */
package com.syralix.account.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import com.syralix.account.AccountManager
import com.syralix.account.R
import com.syralix.account.base.BaseFragment
import com.syralix.account.base.runOnIO
import com.syralix.account.databinding.AcFragmentSetPasswordBinding
import com.syralix.account.enums.AccountTheme
import com.syralix.account.enums.VerifyIdentityScene
import com.syralix.account.repo.data.login.ChangePasswordRequest
import com.syralix.account.ui.error.ErrorArbiters
import com.syralix.account.utils.AcToastUtils
import com.syralix.account.utils.AccountThemeUtils
import com.syralix.account.utils.DataCollectUtils
import com.syralix.account.viewmodels.AccountViewModel

class AccountSetPasswordFragment : BaseFragment<AcFragmentSetPasswordBinding>(
    AcFragmentSetPasswordBinding::inflate
) {

    private var setPasswordType : Int = 0

    /**
     * activityViewModels shares one instance with the host activity, so userInfoData, logout and
     * showLogin act on that activity-level state rather than a per-fragment copy.
     */
    private val viewModel: AccountViewModel by activityViewModels()

    companion object {
        const val SET_PASSWORD_TYPE = "set_password_type" // 设置密码类型
        const val SET_PASSWORD_BY_PHONE = 0  // 手机号设置密码
        const val SET_PASSWORD_BY_EMAIL = 1  // 邮箱设置密码
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val bundle = arguments
        // Kept local and captured by the submit listener below; whether it is null decides which
        // panel is visible.
        var ticket : String? = null
        bundle?.apply {
            // With no arguments, or no stored int, the type stays SET_PASSWORD_BY_PHONE.
            setPasswordType = getInt(SET_PASSWORD_TYPE, SET_PASSWORD_BY_PHONE)
            ticket = getString("ticket")
        }

        binding.titleBar.apply {
            setTitle(getString(R.string.ac_reset_password))
            leftView.setOnClickListener {
                onBackPressed()
            }
        }

        // Exactly one panel is visible: arguments without "ticket" show clVerifyIdentity and hide
        // clChangePassword, and the reverse when a ticket is present.
        binding.clVerifyIdentity.isVisible = ticket == null
        binding.clChangePassword.isVisible = ticket != null

        applyTheme()

        binding.btnVerifyIdentity.setOnClickListener {
            DataCollectUtils.setPasswordClickingVerifyIdentityCount()
            val args = Bundle().apply {
                putInt("VERIFY_IDENTITY_SCENE", VerifyIdentityScene.CHANGE_PASSWORD)
            }
            navigator.navigate(R.id.action_verify_identity_option, args)
        }
        // Sets the button's starting state when the form is shown; after that, the two text
        // listeners keep it updated on each edit.
        if (ticket != null) {
            changeBtnStatus()
        }
        binding.itPassword.addTextChangedListener {
            changeBtnStatus()
            // Gives the confirm field the first field's current text as its expected value, so its
            // validity follows every edit of the first field.
            binding.itPasswordConfirm.verifyExpectedText(it)
        }
        binding.itPasswordConfirm.addTextChangedListener {
            changeBtnStatus()
        }
        binding.btnChangePassword.setOnClickListener {
            if (binding.itPassword.isValid()) {
                // 校验密码框内容正确时，才提示
                binding.itPasswordConfirm.showAlertTip(!binding.itPasswordConfirm.isValid())
            }
            // Both fields must pass their own validation before anything is sent.
            if (binding.itPassword.isValid() && binding.itPasswordConfirm.isValid()) {
                val password = binding.itPassword.getText()
                // A mismatch returns without sending a request or showing a message here.
                if (password != binding.itPasswordConfirm.getText()) {
                    return@setOnClickListener
                }

                // The request pairs the ticket received in the arguments with the password just
                // typed.
                val request = ChangePasswordRequest(ticket!!, password)
                // The network call stays off the main thread; the result returns through
                // runOnUiThread because it touches views and shows toasts.
                runOnIO {
                    val resp = viewModel.changePassword(request)
                    runOnUiThread {
                        if (resp.isSuccess()) {
                            DataCollectUtils.setPasswordAndSuccessfullyCount()
                            AcToastUtils.showShortToast(R.string.ac_set_password_success)
                            // On success the session is logged out before the login screen is
                            // requested, and then the host activity is finished.
                            viewModel.logout()
                            viewModel.showLogin()
                            activity?.finish()
                        } else {
                            ErrorArbiters.handleError(resp)
                        }
                    }
                }
            }
        }
        // Reads userInfoData once, when the view is created. isCN chooses the phone label or the
        // email label, and a null user, phone or email leaves tvLabel1 unchanged.
        val info = viewModel.userInfoData.value
        info?.let {
            if (AccountManager.options.isCN) {
                val phone = it.phone
                phone?.apply {
                    binding.tvLabel1.text = getString(R.string.ac_phone_number_desc, this)
                }
            } else {
                val email = it.email
                email?.apply {
                    binding.tvLabel1.text = getString(R.string.ac_email_desc, this)
                }
            }
        }
    }

    private fun applyTheme() {
        val colors = AccountThemeUtils.currentTokens()
        // The icon frame uses this colour: inputActionBackground under DARK and inputBackground
        // otherwise.
        val primaryButtonBackground = if (colors.theme == AccountTheme.DARK) {
            colors.inputActionBackground
        } else {
            colors.inputBackground
        }
        binding.root.setBackgroundColor(colors.pageBackground)
        baseActivity.updateSystemBarBackgroundColor(colors.pageBackground)
        binding.titleBar.titleView.setTextColor(colors.titleText)
        binding.titleBar.setLeftIcon(
            themedIcon(R.drawable.ic_ac_login_back_light, R.drawable.ic_ac_login_back_dark)
        )
        // Rounded rectangle with a 30f corner radius behind the account icon.
        binding.flAccountIcon.background = AccountThemeUtils.roundedRect(
            primaryButtonBackground,
            30f
        )
        binding.ivAccountIcon.setImageResource(accountIcon())
        binding.tvLabel1.setTextColor(colors.primaryText)
        binding.tvLabel2.setTextColor(colors.secondaryText)
        binding.tvTip.setTextColor(colors.secondaryText)
        // Both password inputs get identical colours and icons, so they always look the same.
        listOf(binding.itPassword, binding.itPasswordConfirm).forEach { input ->
            input.applyTheme(
                inputBackgroundColor = AccountThemeUtils.inputBackground(colors),
                inputTextColor = colors.primaryText,
                inputHintColor = colors.hintText,
                clearIconTint = colors.primaryText,
                tipHighlightColor = colors.inputActionBackground,
                inputIcon = themedIcon(
                    R.drawable.ic_ac_login_password_light,
                    R.drawable.ic_ac_login_password_dark
                ),
                clearIcon = themedIcon(
                    R.drawable.ic_ac_login_clear_light,
                    R.drawable.ic_ac_login_clear_dark
                ),
                closeEyeIcon = themedIcon(
                    R.drawable.ic_ac_login_eye_close_light,
                    R.drawable.ic_ac_login_eye_close_dark
                ),
                openEyeIcon = themedIcon(
                    R.drawable.ic_ac_login_eye_open_light,
                    R.drawable.ic_ac_login_eye_open_dark
                ),
                textButtonColor = colors.primaryButton
            )
        }
        listOf(binding.btnVerifyIdentity, binding.btnChangePassword).forEach { button ->
            button.background = AccountThemeUtils.primaryButtonBackground(colors)
            button.setTextColor(AccountThemeUtils.primaryButtonTextColor(colors))
        }
    }

    /**
     * isCN picks phone icons, otherwise email icons; themedIcon then picks the light or dark
     * variant.
     */
    private fun accountIcon(): Int {
        return if (AccountManager.options.isCN) {
            themedIcon(R.drawable.ic_ac_login_phone_light, R.drawable.ic_ac_login_phone_dark)
        } else {
            themedIcon(R.drawable.ic_ac_login_email_light, R.drawable.ic_ac_login_email_dark)
        }
    }

    private fun themedIcon(light: Int, dark: Int): Int {
        // Checks the theme on every call. For example, DARK returns the dark resource and any
        // other theme returns the light one.
        return if (AccountThemeUtils.currentTheme() == AccountTheme.DARK) dark else light
    }

    override fun onDestroyView() {
        // Listeners are released before super.onDestroyView so the binding is still reachable.
        binding.itPassword.clearListeners()
        binding.itPasswordConfirm.clearListeners()
        // 释放点击监听器 (成对管理)
        binding.titleBar.leftView.setOnClickListener(null)
        binding.btnVerifyIdentity.setOnClickListener(null)
        binding.btnChangePassword.setOnClickListener(null)
        super.onDestroyView()
    }


    override fun onBackPressed() {
        // The close counters are recorded only while the verify panel is visible.
        if(binding.clVerifyIdentity.isVisible){
            DataCollectUtils.identityVerificationHomepageClosedCount()
            DataCollectUtils.closeSetPasswordCount()
        }
        // Returns to fragment_account; false keeps that destination on the back stack.
        navigator.popBackStack(R.id.fragment_account, false)
    }

    private fun changeBtnStatus() {
        // Checks only that both fields are non-empty; format and match are checked at click time.
        val isEnable =
            binding.itPassword.getText().isNotEmpty() && binding.itPasswordConfirm.getText().isNotEmpty()
        binding.btnChangePassword.isEnabled = isEnable
    }

    override fun onStop() {
        super.onStop()
        // Reports browsing time only for the verify panel and only once baseBrowsingTimeReached
        // allows it. The same browsingTime value goes to both counters.
        if (binding.clVerifyIdentity.isVisible && baseBrowsingTimeReached()) {
            DataCollectUtils.identityVerificationHomepageBrowsingTime(browsingTime)
            DataCollectUtils.setPasswordBrowsingTime(browsingTime)
        }
    }

}
