/*
 * Lets a signed-in user bind or change a phone number or email, or attach a phone number to a new
 * registration, depending on a scene code and an optional ticket from the fragment arguments. With
 * no ticket it shows a verify-identity section whose button navigates onward with the scene code;
 * with a ticket it shows the new-account input, the verification-code input and a submit button.
 * The code is sent by email directly, or by SMS after a captcha, then a 60-second resend countdown
 * starts. Submit calls the matching view-model method on the IO dispatcher and handles the
 * response on the main thread, mostly by logging out and reopening login.
 */
package com.syralix.account.ui.fragment

import android.graphics.Color
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import com.syralix.account.R
import com.syralix.account.base.BaseFragment
import com.syralix.account.base.runOnIO
import com.syralix.account.captcha.CaptchaManager
import com.syralix.account.databinding.AcFragmentChangeAccountBinding
import com.syralix.account.enums.AccountTheme
import com.syralix.account.enums.VerifyIdentityScene
import com.syralix.account.repo.data.login.ChangeEmailRequest
import com.syralix.account.repo.data.login.ChangePhoneNumRequest
import com.syralix.account.repo.data.login.EmailVerifyCodeRequest
import com.syralix.account.repo.data.login.LoginRequest
import com.syralix.account.ui.error.ErrorArbiters
import com.syralix.account.utils.AcToastUtils
import com.syralix.account.utils.AccountThemeUtils
import com.syralix.account.utils.DataCollectUtils
import com.syralix.account.viewmodels.AccountViewModel
import com.syralix.account.viewmodels.LoginViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Description : 换绑手机号、邮箱
 */
class ChangeAccountFragment :
    BaseFragment<AcFragmentChangeAccountBinding>(AcFragmentChangeAccountBinding::inflate) {
    /**
     * Both view models are activity-scoped, so state such as userInfoData is shared with other
     * fragments in the same activity.
     */
    private val viewModel: AccountViewModel by activityViewModels()
    private val loginViewModel: LoginViewModel by activityViewModels()

    /**
     * Overwritten from the arguments in onViewCreated; it picks the layout, the account input, the
     * code channel and the submit branch.
     */
    var sceneCode = VerifyIdentityScene.CHANGE_PHONE_NUM

    /**
     * Only CHANGE_EMAIL selects the email input; every other scene code uses the phone input for
     * validation, the code button and the enable check.
     */
    private val account get() = if (sceneCode == VerifyIdentityScene.CHANGE_EMAIL) binding.itAccountEmail else binding.itAccount

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Initialised before any click can reach CaptchaManager.show in sendSmsCode.
        CaptchaManager.init(requireContext())
        val arguments = arguments
        val ticket = arguments?.getString("ticket")
        // A present bundle without "scene_code" yields -1, not 2; only a missing bundle falls back
        // to 2. Any value other than 2 or 4 takes the email layout below, while only 2, 4 and 5 are
        // handled on submit.
        sceneCode = arguments?.getInt("scene_code", VerifyIdentityScene.UNKNOWN) ?: VerifyIdentityScene.CHANGE_PHONE_NUM
        Log.d(
            "BindAccountFragment",
            "onViewCreated: argument = $arguments, "
                    + " ticket = $ticket, sceneCode = $sceneCode"
        )
        // REGISTER shares the phone layout with CHANGE_PHONE_NUM; only the submit branch differs.
        if (sceneCode == VerifyIdentityScene.CHANGE_PHONE_NUM || sceneCode == VerifyIdentityScene.REGISTER) {
            binding.itAccount.visibility = View.VISIBLE
            binding.itAccountEmail.visibility = View.GONE
            // A null ticket shows the bind prompt; a non-empty ticket shows change text and
            // installs the code-input filter; an empty string matches neither branch, so the
            // layout's own title and labels stay.
            if (ticket == null) {
                binding.titleBar.title = resources.getString(R.string.ac_bind_phone)
                binding.tvLabel2.text = resources.getString(R.string.ac_bind_phone_desc)
            } else if (!TextUtils.isEmpty(ticket)) {
                binding.titleBar.title = resources.getString(R.string.ac_bind_phone)
                binding.tvLabel3.text = resources.getString(R.string.ac_bind_phone_tip)
                val inputRule: String = getString(R.string.ac_num_regex)
                // The phone flow filters the verification code with ac_num_regex, the email flow
                // with ac_img_verify_code_regex; with no ticket no filter is installed.
                verifyInputRule(inputRule)
            }
        } else {
            binding.itAccount.visibility = View.GONE
            binding.itAccountEmail.visibility = View.VISIBLE
            if (ticket == null) {
                binding.titleBar.title = resources.getString(R.string.ac_bind_email)
                binding.tvLabel2.text = resources.getString(R.string.ac_bind_email_desc)
            } else if (!TextUtils.isEmpty(ticket)) {
                binding.titleBar.title = resources.getString(R.string.ac_change_email)
                binding.tvLabel3.text = resources.getString(R.string.ac_change_email_desc)
                val inputRule: String = getString(R.string.ac_img_verify_code_regex)
                verifyInputRule(inputRule)
            }
        }
        binding.titleBar.leftView.setOnClickListener { onBackPressed() }
        // Ticket presence switches between two modes: null shows the verify-identity section and
        // button, non-null shows the change section and the submit button.
        binding.clVerifyIdentity.isVisible = ticket == null
        binding.clChangeAccount.isVisible = ticket != null
        binding.btnVerifyIdentity.isVisible = ticket == null
        binding.btnBindAccount.isVisible = ticket != null
        applyTheme()
        binding.btnVerifyIdentity.setOnClickListener {
            DataCollectUtils.changePhoneNumberClickingVerifyIdentityCount()
            val bundle = Bundle()
            // The scene code is passed on under "VERIFY_IDENTITY_SCENE" so the next screen knows
            // which flow started it.
            bundle.putInt("VERIFY_IDENTITY_SCENE", sceneCode)
            navigator.navigate(R.id.action_verify_identity_option, bundle)
        }

        // Adapts changeBtnStatus to the listeners' (String) -> Unit shape; the typed text is
        // ignored because the check reads both inputs itself.
        val changeBtnStatus: (String) -> Unit = { changeBtnStatus() }
        binding.itAccount.apply {
            setInputType(InputType.TYPE_CLASS_NUMBER)
            setTextMaxLength(resources.getInteger(R.integer.ac_phone_max_length))
            addTextChangedListener { changeBtnStatus.invoke(it) }
        }
        binding.itAccountEmail.apply {
            setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
            addTextChangedListener { changeBtnStatus.invoke(it) }
        }
        binding.itVerifyCode.apply {
            addTextChangedListener { changeBtnStatus.invoke(it) }
        }
        // The scene string derived from sceneCode is captured once and reused for the captcha and
        // the SMS request.
        val scene = VerifyIdentityScene.getScene(sceneCode)
        binding.itVerifyCode.rightBtn.apply {
            isVisible = true
            text = getString(R.string.ac_get_verify_code)
            setOnClickListener {
                // An empty or invalid account shows the input's alert tip and sends nothing.
                if (account.text.isEmpty() || !account.isValid) {
                    account.showAlertTip(true)
                    return@setOnClickListener
                }
                sendSmsCode(scene)
            }
        }
        binding.btnBindAccount.setOnClickListener {
            val phone = binding.itAccount.text
            val email = binding.itAccountEmail.text
            val smsCode = binding.itVerifyCode.text
            // An invalid account stops submit silently; unlike the code button, no alert tip is
            // shown.
            if (!account.isValid) {
                return@setOnClickListener
            }
            // Every branch uses ticket!!, which holds because btnBindAccount is only visible when
            // ticket is non-null; scene codes other than the three handled here make the click do
            // nothing.
            if (sceneCode == VerifyIdentityScene.CHANGE_PHONE_NUM) {
                // 换绑手机号码
                val request = ChangePhoneNumRequest(phone, smsCode, ticket!!)
                // The request runs on the IO dispatcher and the result is handled on Main, since
                // it touches views, toasts and navigation.
                runOnIO {
                    val response = viewModel.changePhoneNum(request)
                    withContext(Dispatchers.Main) {
                        if (!response.isSuccess()) {
                            ErrorArbiters.handleError(response)
                            return@withContext
                        }
                        DataCollectUtils.linkingPhoneNumberAndSuccessfullyCount()
                        val content =
                            resources.getString(R.string.ac_bound_phone_success)
                        AcToastUtils.showShortToast(content)
                        // 退出登录，重新登录
                        viewModel.logout()
                        viewModel.showLogin()
                        // The activity is finished only after logout and showLogin, so the user
                        // lands on login with the new phone number.
                        activity?.finish()
                    }
                }
            } else if (sceneCode == VerifyIdentityScene.REGISTER) {
                // 绑定手机号并登录
                val request = LoginRequest.SnackLoginRequest(ticket!!, phone, smsCode)
                runOnIO {
                    val resp = loginViewModel.login(request)
                    withContext(Dispatchers.Main) {
                        if (resp.isSuccess()) {
                            // A successful registration login moves to the user-info screen; only
                            // failures go to ErrorArbiters.
                            navigator.navigate(R.id.action_user_info)
                            return@withContext
                        }
                        ErrorArbiters.handleError(resp)
                    }
                }
            } else if (sceneCode == VerifyIdentityScene.CHANGE_EMAIL) {
                //换绑邮箱
                val resp = ChangeEmailRequest(email, smsCode, ticket!!)
                // Same pattern as the phone change: an error is handled and returns, success
                // toasts, logs out, reopens login and finishes.
                runOnIO {
                    val respon = viewModel.changeEmail(resp)
                    withContext(Dispatchers.Main) {
                        if (!respon.isSuccess()) {
                            ErrorArbiters.handleError(respon)
                            return@withContext
                        }
                        val content = resources.getString(R.string.ac_bound_email_success)
                        AcToastUtils.showShortToast(content)
                        // 退出登录，重新登录
                        viewModel.logout()
                        viewModel.showLogin()
                        activity?.finish()
                    }
                }
            }
        }
        viewModel.userInfoData.observe(viewLifecycleOwner) { userInfo ->
            if (userInfo == null) return@observe
            // The label shows the current email for CHANGE_EMAIL and the current phone for every
            // other scene; a null user info leaves the label unchanged.
            binding.tvLabel1.text = if (isEmail()) getString(R.string.ac_email_desc, userInfo.email)
            else getString(R.string.ac_phone_number_desc, userInfo.phone)
        }
        // In change mode the submit button's state is set once up front, so with both inputs empty
        // it starts disabled before any typing.
        ticket?.let { changeBtnStatus() }
    }

    /**
     * Colours follow the current theme: dark gives a black screen with white titles, otherwise
     * white with a translucent dark title; the screen colour is also pushed to the system bars.
     */
    private fun applyTheme() {
        val tokens = AccountThemeUtils.currentTokens()
        val isDark = AccountThemeUtils.currentTheme() == AccountTheme.DARK
        val screenBackground = if (isDark) Color.BLACK else Color.WHITE
        val inputBackground = tokens.inputBackground
        val titleColor = if (isDark) Color.WHITE else Color.parseColor("#E6000000")
        val descColor = if (isDark) Color.parseColor("#99FFFFFF") else Color.parseColor("#99000000")
        binding.root.setBackgroundColor(screenBackground)
        baseActivity.updateSystemBarBackgroundColor(screenBackground)
        binding.titleBar.titleView.setTextColor(tokens.titleText)
        binding.titleBar.setLeftIcon(themedBackIcon())

        binding.flAccountIcon.background = AccountThemeUtils.roundedRect(inputBackground, 999f)
        binding.ivAccountIcon.setImageResource(if (isEmail()) themedEmailIcon() else themedPhoneIcon())
        binding.tvLabel1.setTextColor(titleColor)
        binding.tvLabel2.setTextColor(descColor)
        binding.tvLabel3.setTextColor(descColor)

        binding.itAccount.applyTheme(
            AccountThemeUtils.inputBackground(tokens),
            titleColor,
            tokens.hintText,
            tokens.primaryText,
            tokens.inputActionBackground,
            themedPhoneIcon(),
            themedClearIcon(),
            textButtonColor = tokens.primaryButton
        )
        binding.itAccountEmail.applyTheme(
            AccountThemeUtils.inputBackground(tokens),
            titleColor,
            tokens.hintText,
            tokens.primaryText,
            tokens.inputActionBackground,
            themedEmailIcon(),
            themedClearIcon(),
            textButtonColor = tokens.primaryButton
        )
        // The verification-code input gets titleColor as its text colour, while the two account
        // inputs use tokens.primaryText.
        binding.itVerifyCode.applyTheme(
            AccountThemeUtils.inputBackground(tokens),
            titleColor,
            tokens.hintText,
            titleColor,
            tokens.inputActionBackground,
            themedVerifyIcon(),
            themedClearIcon(),
            textButtonColor = tokens.primaryButton
        )
        // Both action buttons share the primary button background and text colour, whichever of
        // them is visible.
        listOf(
            binding.btnVerifyIdentity,
            binding.btnBindAccount
        ).forEach {
            it.background = AccountThemeUtils.primaryButtonBackground(tokens)
            it.setTextColor(AccountThemeUtils.primaryButtonTextColor(tokens))
        }
    }

    /**
     * Each icon helper rereads the current theme, so it matches even if applyTheme runs again; any
     * theme other than DARK gets the light icon.
     */
    private fun themedBackIcon(): Int = if (AccountThemeUtils.currentTheme() == AccountTheme.DARK) {
        R.drawable.ic_ac_login_back_dark
    } else {
        R.drawable.ic_ac_login_back_light
    }

    private fun themedPhoneIcon(): Int = if (AccountThemeUtils.currentTheme() == AccountTheme.DARK) {
        R.drawable.ic_ac_login_phone_dark
    } else {
        R.drawable.ic_ac_login_phone_light
    }

    private fun themedEmailIcon(): Int = if (AccountThemeUtils.currentTheme() == AccountTheme.DARK) {
        R.drawable.ic_ac_login_email_dark
    } else {
        R.drawable.ic_ac_login_email_light
    }

    private fun themedVerifyIcon(): Int = if (AccountThemeUtils.currentTheme() == AccountTheme.DARK) {
        R.drawable.ic_ac_login_verify_dark
    } else {
        R.drawable.ic_ac_login_verify_light
    }

    private fun themedClearIcon(): Int = if (AccountThemeUtils.currentTheme() == AccountTheme.DARK) {
        R.drawable.ic_ac_login_clear_dark
    } else {
        R.drawable.ic_ac_login_clear_light
    }

    /**
     * Used by the icon choice and the user-info label; it is true only for CHANGE_EMAIL.
     */
    private fun isEmail(): Boolean = sceneCode == VerifyIdentityScene.CHANGE_EMAIL

    /**
     * 通过正则输入
     */
    private fun verifyInputRule(inputRule: String) {
        // Switches the code input to plain text so characters the rule allows are not blocked by a
        // numeric keyboard.
        binding.itVerifyCode.etInput.inputType = InputType.TYPE_CLASS_TEXT
        val inputFilter = InputFilter { source, _, _, _, _, _ ->
            if (Regex(inputRule).matches(source.toString())) {
                return@InputFilter source
            } else {
                var source = source.toString()
                val stringBuilder = StringBuilder()
                repeat(source.length) {
                    val temp = source[it].toString()
                    if (Regex(inputRule).matches(temp)) {
                        stringBuilder.append(source[it])
                    }
                }
                return@InputFilter stringBuilder.toString()
            }
        }
        // The existing filters are copied into an array one slot larger and the new filter goes
        // last, so any earlier filter such as a length limit still runs first. With one existing
        // filter, newFilters has size 2 and the rule goes in index 1.
        val filters = binding.itVerifyCode.etInput?.filters
        val newFilters = arrayOfNulls<InputFilter>((filters?.size ?: 0) + 1)
        System.arraycopy(filters, 0, newFilters, 0, filters?.size ?: 0)
        newFilters[newFilters.size - 1] = inputFilter
        binding.itVerifyCode.etInput?.filters = newFilters
    }

    private fun changeBtnStatus() {
        // Only non-emptiness is checked here; format validity is checked by the click handlers.
        val enableStatus = account.text.length > 0 && binding.itVerifyCode.text.length > 0
        binding.btnBindAccount.isEnabled = enableStatus
    }

    private fun sendSmsCode(scene: String) {
        // Email codes are requested directly with the fixed purpose "CHANGE_EMAIL" and no captcha;
        // the countdown starts only on success.
        if (sceneCode == VerifyIdentityScene.CHANGE_EMAIL) {
            runOnIO {
                val email = binding.itAccountEmail.text
                val request = EmailVerifyCodeRequest(email, "CHANGE_EMAIL")
                val response = viewModel.sendEmailVerifyCode(request)
                withContext(Dispatchers.Main) {
                    if (response.isSuccess()) {
                        onVerifyCodeRequested()
                    } else {
                        ErrorArbiters.handleError(response)
                    }
                }
            }
            return
        }

        val phone = binding.itAccount.text
        // Phone codes need a passed captcha first; the callback gets the captcha result, and a
        // null result ends the attempt without a request or any message.
        CaptchaManager.show(
            phone,
            scene,
            { captchaRequest ->
                if (captchaRequest == null) return@show
                DataCollectUtils.changePhoneNumberSendVerificationCodeCount()
                runOnIO {
                    // 发送短信验证码
                    val response = viewModel.userSendSmsCode(captchaRequest, scene)
                    withContext(Dispatchers.Main) {
                        if (!response.isSuccess()) {
                            ErrorArbiters.handleError(response)
                            return@withContext
                        }
                        onVerifyCodeRequested()
                    }
                }
            }
        )
    }

    override fun onBackPressed() {
        // The analytics counters fire only in verify-identity mode, that is when there is no
        // ticket.
        if (binding.clVerifyIdentity.isVisible) {
            // 身份验证主页-点击关闭按钮
            DataCollectUtils.identityVerificationHomepageClosedCount()
            // 更改手机号码-点击关闭按钮
            DataCollectUtils.closeChangePhoneNumberCount()
        }
        // Inside the login graph, back goes forward to user info; elsewhere it pops to
        // fragment_account and keeps that destination on the stack.
        if (navigator.graph.id == R.id.nav_login) {
            navigator.navigate(R.id.action_user_info)
        } else {
            navigator.popBackStack(R.id.fragment_account, false)
        }
    }

    private fun onVerifyCodeRequested() {
        // The send-code button stays disabled for the countdown, so a second code cannot be
        // requested until it ends.
        binding.itVerifyCode.rightBtn.isEnabled = false

        // 60 000 ms counted down in 1 000 ms steps; each tick shows whole seconds left, so 45 000
        // ms remaining shows 45, and onFinish restores the button and its resend text.
        countDownTime(60 * 1000L, 1000L,
            onTick = {
                binding.itVerifyCode.rightBtn.text = getString(
                    R.string.ac_resend_after,
                    it / 1000
                )
            },
            onFinish = {
                binding.itVerifyCode.rightBtn.isEnabled = true
                binding.itVerifyCode.rightBtn.text = getString(R.string.ac_resend)
            }
        )
    }

    override fun onDestroyView() {
        // Detaches the input listeners and the title-bar and button click listeners set in
        // onViewCreated, before the base class's teardown runs.
        binding.itAccount.clearListeners()
        binding.itAccountEmail.clearListeners()
        binding.itVerifyCode.clearListeners()
        binding.titleBar.leftView.setOnClickListener(null)
        binding.btnVerifyIdentity.setOnClickListener(null)
        binding.btnBindAccount.setOnClickListener(null)
        super.onDestroyView()
    }

    override fun onStop() {
        super.onStop()
        // 身份验证主页-身份验证停留时长
        if (binding.clVerifyIdentity.isVisible && baseBrowsingTimeReached()) {
            DataCollectUtils.identityVerificationHomepageBrowsingTime(browsingTime)
            // 更改手机号码-身份验证停留时间
            DataCollectUtils.changePhoneNumberBrowsingTime(browsingTime)
        }
    }
}
