/*
 * Runs the account login screen: the user types a phone number (CN) or an email, then a password
 * or an SMS verification code, and must tick the policy checkbox before logging in or starting
 * WeChat login. State lives in the activity-scoped LoginViewModel. loginType picks the visible
 * input block, the agreement wording and the request type, and each change to it clears the inputs
 * and unchecks the policy box. snackLoginStatus moves third-party login from Login (start WeChat)
 * to Complete (open account binding) and then back to Idle. A successful password or code login
 * reports success to AccountManager and finishes the activity, while going back reports failure.
 */
package com.syralix.account.ui.fragment

import android.content.res.Configuration
import android.os.Bundle
import android.text.InputType
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.PopupWindow

import androidx.fragment.app.activityViewModels

import com.blankj.utilcode.util.SizeUtils
import com.syralix.account.AccountManager
import com.syralix.account.R
import com.syralix.account.base.BaseFragment
import com.syralix.account.base.runOnIO
import com.syralix.account.captcha.CaptchaManager
import com.syralix.account.databinding.AcFragmentLoginBinding
import com.syralix.account.enums.AccountTheme
import com.syralix.account.enums.AccountType
import com.syralix.account.enums.SnackLoginStatus
import com.syralix.account.repo.data.BaseResponse
import com.syralix.account.repo.data.login.LoginRequest
import com.syralix.account.repo.data.login.LoginResponse
import com.syralix.account.repo.data.login.SnackAccount
import com.syralix.account.ui.error.ErrorArbiters
import com.syralix.account.utils.AcUtils
import com.syralix.account.utils.AccountThemeUtils
import com.syralix.account.utils.DataCollectUtils
import com.syralix.account.viewmodels.LoginViewModel
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoginFragment : BaseFragment<AcFragmentLoginBinding>(AcFragmentLoginBinding::inflate) {
    /**
     * Policy reminder bubble. It is created on first use, reused after that, and set to null in
     * onDestroyView so that a later view builds a new one.
     */
    private var bubbleDialog: PopupWindow? = null
    /**
     * Read from the launching intent's bundle. When it is true, backing out skips the close-login
     * count.
     */
    private var isFromFusion = false
    /**
     * Evaluated once when the fragment is constructed. If AccountManager.options is null it falls
     * back to true, so the account field takes phone digits.
     */
    private val isCN: Boolean = AccountManager.options?.isCN ?: true

    companion object {
        private const val TAG = "LoginFragment"
    }

    /**
     * Scoped to the hosting activity, so loginType and snackLoginStatus outlive this view and are
     * shared with the activity's other fragments.
     */
    internal val viewModel by activityViewModels<LoginViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Captcha setup happens here, before the verification-code button can call
        // CaptchaManager.show.
        CaptchaManager.init(requireContext())
        applyTheme()

        Log.d(TAG, "onViewCreated: viewModel: ${viewModel}")

        // Third-party login runs through this LiveData: a Login status starts the platform login,
        // and a Complete status carries the resulting account on to the binding screen.
        viewModel.snackLoginStatus.observe(viewLifecycleOwner) { status ->
            if (status is SnackLoginStatus.Login) {
                // Only WeChat starts a login here. Any other account type is ignored and the
                // status stays as it is.
                when (status.type) {
                    AccountType.WECHAT -> {
                        viewModel.loginByWeChat()
                    }

                    else -> {
                        // do nothing
                        return@observe
                    }
                }
            } else if (status is SnackLoginStatus.Complete) {
                // Only a 200 result navigates. Any other code leaves the status unchanged.
                if (status.code == 200) {
                    if (arguments == null) {
                        arguments = Bundle()
                    }
                    // This cast throws unless the Complete status carries a SnackAccount, as it
                    // does when posted from the intent extras below.
                    val snackAccount = status.data as SnackAccount
                    arguments?.putParcelable("snack_account", snackAccount)
                    arguments?.putString("ticket", snackAccount.ticket)
                    // The account, its ticket, scene code 4 and the phone bind type reach the bind
                    // screen through this fragment's own arguments bundle.
                    arguments?.putInt("scene_code", 4)
                    arguments?.putInt("bind_type", BindAccountFragment.BIND_PHONE)
                    navigator.navigate(R.id.action_bind_account, arguments)
                    // The reset to Idle is needed because LiveData hands its latest value to every
                    // new observer. A Complete left in place would navigate again when this view
                    // is recreated.
                    viewModel.snackLoginStatus.postValue(SnackLoginStatus.Idle())
                }
            }
        }

        // 处理snack账号登录
        baseActivity.intent?.let { intent ->
            intent.getBundleExtra("param")?.let { bundle ->
                val loginType = bundle.getInt("login_type", AccountType.VERIFY_CODE.type)
                isFromFusion = bundle.getBoolean("is_from_fusion", false)
                val snackAccount = bundle.getParcelable<SnackAccount>("snack_account")
                // Removing the extra makes the bundle apply only once, so recreating the fragment
                // neither resets the login type nor replays the account.
                baseActivity.intent.removeExtra("param")

                // If login_type is missing, the type falls back to verification-code login.
                viewModel.loginType.value = AccountType.fromInt(loginType)

                snackAccount?.let {
                    // postValue delivers on the main thread later, to the observer registered
                    // above, which then opens the binding screen.
                    viewModel.snackLoginStatus.postValue(SnackLoginStatus.Complete(200, it))
                }
            }
        }
        Log.d(TAG, "onViewCreated: $this")

        // CN accounts are digits capped at the phone length from resources. Other accounts use an
        // email keyboard with no cap set here.
        if (isCN) {
            binding.itAccount.setInputType(InputType.TYPE_CLASS_NUMBER)
            binding.itAccount.setTextMaxLength(resources.getInteger(R.integer.ac_phone_max_length))
        } else {
            binding.itAccount.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
        }

        binding.cbAllowPolicy.run {
            // LinkMovementMethod lets the clickable policy spans receive taps, and the transparent
            // highlight hides the tap flash.
            movementMethod = LinkMovementMethod.getInstance()
            highlightColor = resources.getColor(android.R.color.transparent)
        }

        initAllowText()
        // Any change to the check state, whether on or off, closes a bubble that is showing.
        binding.cbAllowPolicy.setOnCheckedChangeListener { buttonView, isChecked ->
            if (bubbleDialog?.isShowing == true) {
                showBubbleDialog(false)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
        }

        // 登录
        binding.btnLogin.setOnClickListener { view ->
            if (!binding.cbAllowPolicy.isChecked) {
                showBubbleDialog(true)
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                return@setOnClickListener
            }
            if (!checkInput()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                return@setOnClickListener
            }
            runOnIO {
                // If the type is null or anything other than password or code, the block returns
                // without calling onLoginResponse, so the tap shows nothing.
                val resp = when (viewModel.loginType.value) {
                    AccountType.PASSWORD -> {
                        viewModel.login(
                            LoginRequest.LoginByPassword(
                                binding.itAccount.text,
                                binding.itPassword.text
                            )
                        )
                    }

                    AccountType.VERIFY_CODE -> {
                        viewModel.login(
                            LoginRequest.LoginByVerifyCode(
                                binding.itAccount.text,
                                binding.itVerifyCode.text
                            )
                        )
                    }

                    else -> {
                        return@runOnIO
                    }
                }
                // onLoginResponse switches to the main dispatcher itself before touching any view.
                onLoginResponse(resp)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        // 验证码
        binding.itVerifyCode.rightBtn.run {
            visibility = View.VISIBLE
            text = getString(R.string.ac_get_verify_code)
            setOnClickListener {
                // This is the same account check checkInput uses. A bad account shows the alert
                // tip instead of opening the captcha.
                if (binding.itAccount.text.isEmpty() || !binding.itAccount.isValid()) {
                    binding.itAccount.showAlertTip(true)
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                    return@setOnClickListener
                }
                // The type string passes unchanged to both the captcha and the SMS request.
                sendSmsCode("REGISTER")
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }

        // 切换登录方式
        binding.btnLoginType.setOnClickListener { view ->
            viewModel.loginType.value = when (viewModel.loginType.value) {
                AccountType.PASSWORD -> {
                    AccountType.VERIFY_CODE
                }

                else -> {
                    AccountType.PASSWORD
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        // 忘记密码
        binding.tvRetrievePassword.setOnClickListener { view ->
            DataCollectUtils.forgetPasswordCount()
            // The existing arguments bundle is reused when there is one, so keys stored earlier,
            // such as a snack account, also reach the reset screen.
            val args = arguments ?: Bundle()
            showBubbleDialog(false)
            args.putInt("reset_type", 0)
            navigator.navigate(R.id.action_reset_password, args)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        // The current type is applied right away. The observer then reapplies it and rebuilds the
        // agreement text whenever loginType is set, and each pass clears all three fields.
        initLoginType()
        viewModel.loginType.observe(viewLifecycleOwner) {
            initLoginType()
            initAllowText()
        }

        // Login is enabled when the account field is filled and either the password or the code
        // field is filled. Switching type clears both, so in practice only the visible field
        // counts: an account plus a code gives true, and an account alone gives false.
        listOf(binding.itAccount, binding.itPassword, binding.itVerifyCode).forEach wrap@{
            it.addTextChangedListener {
                binding.btnLogin.isEnabled = binding.itAccount.text.isNotEmpty()
                        && (binding.itPassword.text.isNotEmpty() || binding.itVerifyCode.text.isNotEmpty())
            }
        }

        binding.titleBar.run {
            setLeftIcon(
                themedLoginIcon(
                    R.drawable.ic_ac_login_back_light,
                    R.drawable.ic_ac_login_back_dark
                )
            )
            setRightIcon(
                themedLoginIcon(
                    R.drawable.ic_ac_login_qr_light,
                    R.drawable.ic_ac_login_qr_dark
                )
            )
            // The left icon reports a failed login and then runs this fragment's back handling.
            leftView.setOnClickListener {
                AccountManager.notifyLoginResult(false, "login back press")
                onBackPressed()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            rightView.setOnClickListener {
                QrCodeDialogFragment().show(baseActivity.supportFragmentManager, "qrcode")
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }

        // WeChat login needs the policy ticked. Posting Login goes through the observer above,
        // which calls loginByWeChat.
        binding.ibWechat.setOnClickListener { view ->
            if (binding.cbAllowPolicy.isChecked) {
                viewModel.snackLoginStatus.postValue(SnackLoginStatus.Login(AccountType.WECHAT))
            } else {
                showBubbleDialog(true)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        binding.itPassword.btnEye.setOnClickListener { btnView ->
            val isShow = btnView.getTag(btnView.id)?.toString()?.toBooleanStrictOrNull() ?: false
            if (!isShow) {
                DataCollectUtils.showPasswordCount()
            }
            binding.itPassword.changeBtnEyeStatus(btnView)
            SensorsDataAutoTrackHelper.trackViewOnClick(btnView)
        }
    }

    /**
     * Reads the current theme tokens once and pushes colours and icon sets into every view. Only
     * onViewCreated calls it, so a theme change while the view is shown is not picked up here.
     */
    private fun applyTheme() {
        val tokens = AccountThemeUtils.currentTokens()
        binding.root.setBackgroundColor(tokens.pageBackground)
        baseActivity.updateSystemBarBackgroundColor(tokens.pageBackground)

        binding.tvTitle.setTextColor(tokens.titleText)
        binding.tvRetrievePassword.setTextColor(tokens.secondaryText)
        binding.btnLoginType.setTextColor(tokens.primaryText)
        binding.tvOtherLoginType.setTextColor(tokens.secondaryText)
        binding.vLeftDivider.setBackgroundColor(tokens.divider)
        binding.vRightDivider.setBackgroundColor(tokens.divider)

        binding.itAccount.applyTheme(
            AccountThemeUtils.inputBackground(tokens),
            tokens.primaryText,
            tokens.hintText,
            tokens.primaryText,
            tokens.inputActionBackground,
            themedLoginIcon(
                R.drawable.ic_ac_login_phone_light,
                R.drawable.ic_ac_login_phone_dark
            ),
            themedLoginIcon(
                R.drawable.ic_ac_login_clear_light,
                R.drawable.ic_ac_login_clear_dark
            )
        )
        binding.itVerifyCode.applyTheme(
            AccountThemeUtils.inputBackground(tokens),
            tokens.primaryText,
            tokens.hintText,
            tokens.primaryText,
            tokens.inputActionBackground,
            themedLoginIcon(
                R.drawable.ic_ac_login_verify_light,
                R.drawable.ic_ac_login_verify_dark
            ),
            themedLoginIcon(
                R.drawable.ic_ac_login_clear_light,
                R.drawable.ic_ac_login_clear_dark
            )
        )
        // The password field also takes the closed-eye and open-eye icons for its visibility
        // button.
        binding.itPassword.applyTheme(
            AccountThemeUtils.inputBackground(tokens),
            tokens.primaryText,
            tokens.hintText,
            tokens.primaryText,
            tokens.inputActionBackground,
            themedLoginIcon(
                R.drawable.ic_ac_login_password_light,
                R.drawable.ic_ac_login_password_dark
            ),
            themedLoginIcon(
                R.drawable.ic_ac_login_clear_light,
                R.drawable.ic_ac_login_clear_dark
            ),
            themedLoginIcon(
                R.drawable.ic_ac_login_eye_close_light,
                R.drawable.ic_ac_login_eye_close_dark
            ),
            themedLoginIcon(
                R.drawable.ic_ac_login_eye_open_light,
                R.drawable.ic_ac_login_eye_open_dark
            )
        )

        binding.btnLogin.background = AccountThemeUtils.primaryButtonBackground(tokens)
        binding.btnLogin.setTextColor(AccountThemeUtils.primaryButtonTextColor(tokens))

        binding.cbAllowPolicy.setButtonDrawable(
            themedLoginIconDrawable(
                R.drawable.ic_ac_login_checkbox_light_selector,
                R.drawable.ic_ac_login_checkbox_dark_selector
            )
        )
        binding.cbAllowPolicy.setTextColor(tokens.secondaryText)

        // The tint is cleared so the themed WeChat drawable shows its own colours.
        binding.ibWechat.imageTintList = null
        binding.ibWechat.setImageResource(
            themedLoginIcon(
                R.drawable.ic_ac_login_wechat_light,
                R.drawable.ic_ac_login_wechat_dark
            )
        )
    }

    /**
     * DARK returns darkRes. Every other theme value returns lightRes.
     */
    private fun themedLoginIcon(lightRes: Int, darkRes: Int): Int {
        if (AccountThemeUtils.currentTheme() == AccountTheme.DARK) {
            return darkRes
        }
        return lightRes
    }

    private fun themedLoginIconDrawable(lightRes: Int, darkRes: Int) =
        requireContext().getDrawable(themedLoginIcon(lightRes, darkRes))

    /**
     * Colours the whole text secondaryText, then recolours each occurrence of the privacy and
     * agreement labels with the primary button colour. Match positions are found in content and
     * applied to span, so both must hold the same characters.
     */
    private fun themeAgreementText(span: CharSequence, content: String): CharSequence {
        val tokens = AccountThemeUtils.currentTokens()
        return SpannableString(span).apply {
            setSpan(
                ForegroundColorSpan(tokens.secondaryText),
                0,
                length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            listOf(R.string.ac_privacy_label, R.string.ac_agreement_label).forEach { resId ->
                val label = getString(resId)
                var index = content.indexOf(label)
                while (index >= 0) {
                    setSpan(
                        ForegroundColorSpan(tokens.primaryButton),
                        index,
                        index + label.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    // The search resumes after each match, so every non-overlapping occurrence is
                    // coloured. For example, a 4-character label at indexes 3 and 20 gets spans
                    // 3..7 and 20..24.
                    index = content.indexOf(label, index + label.length)
                }
            }
        }
    }

    private fun sendSmsCode(type: String) {
        // A null validate ends the flow without counting an event or sending anything.
        CaptchaManager.show(binding.itAccount.text, type, { validate ->
            if (validate != null) {
                DataCollectUtils.loginSendVerificationCodeCount()
                // The SMS request runs on IO and its result is handled on Main. Success starts the
                // resend countdown; a failure goes to ErrorArbiters.
                runOnIO {
                    val resp = viewModel.userSendSmsCode(validate, type)
                    withContext(Dispatchers.Main) {
                        if (resp.isSuccess) {
                            onVerifyCodeRequested()
                        } else {
                            ErrorArbiters.handleError(resp)
                        }
                    }
                }
            }
        })
    }

    private suspend fun onLoginResponse(
        resp: BaseResponse<LoginResponse>,
        isLoginAgain: Boolean = false,
    ) {
        withContext(Dispatchers.Main) {
            if (resp.isSuccess) {
                // The success count is recorded by the current login type. Other types record
                // nothing.
                when (viewModel.loginType.value) {
                    AccountType.PASSWORD -> {
                        DataCollectUtils.passwordLoginCount()
                    }

                    AccountType.VERIFY_CODE -> {
                        DataCollectUtils.verificationCodeLoginCount()
                    }

                    else -> {}
                }
                AccountManager.notifyLoginResult(true, "login success")
                // Finishing the hosting activity closes the whole login flow once success has been
                // reported.
                activity?.finish()
            } else {
                // A code of -1 ends silently. Every other failure goes to ErrorArbiters for
                // display.
                if (resp.code != -1) {
                    ErrorArbiters.handleError(resp)
                }
            }
        }
    }

    /**
     * Disables the code button for 60 s and ticks every 1 s, showing the seconds left as the tick
     * value over 1000 (42000 ms shows 42). When the countdown ends, the button is enabled again
     * with the resend label.
     */
    internal fun onVerifyCodeRequested() {
        binding.itVerifyCode.rightBtn.run {
            isEnabled = false
            countDownTime(60 * 1000L, 1000L, onTick = {
                binding.itVerifyCode.rightBtn.text =
                    getString(R.string.ac_resend_after, it / 1000)
            }, onFinish = {
                binding.itVerifyCode.rightBtn.isEnabled = true
                binding.itVerifyCode.rightBtn.text = getString(R.string.ac_resend)
            })
        }
    }

    private fun initLoginType() {
        // A null type returns early and leaves the fields and their tips untouched.
        if (viewModel.loginType.value == null) {
            return
        }
        when (viewModel.loginType.value) {
            AccountType.PASSWORD -> {
                binding.clPassword.visibility = View.VISIBLE
                binding.clVerifyCode.visibility = View.GONE
                binding.tvRetrievePassword.visibility = View.VISIBLE
                binding.btnLoginType.text = getString(R.string.ac_login_type_verify_code)
                binding.btnLoginType.setCompoundDrawablesWithIntrinsicBounds(
                    themedLoginIcon(
                        R.drawable.ic_ac_login_type_password_light,
                        R.drawable.ic_ac_login_type_password_dark
                    ),
                    0,
                    0,
                    0
                )
            }

            AccountType.VERIFY_CODE -> {
                binding.clPassword.visibility = View.GONE
                binding.clVerifyCode.visibility = View.VISIBLE
                binding.tvRetrievePassword.visibility = View.GONE
                binding.btnLoginType.text = getString(R.string.ac_login_type_password)
                binding.btnLoginType.setCompoundDrawablesWithIntrinsicBounds(
                    themedLoginIcon(
                        R.drawable.ic_ac_login_type_password_light,
                        R.drawable.ic_ac_login_type_password_dark
                    ),
                    0,
                    0,
                    0
                )
            }

            else -> {}
        }

        // Clearing every field, including the hidden one, keeps the enable rule for the login
        // button tied to the visible input.
        listOf(binding.itAccount, binding.itPassword, binding.itVerifyCode).forEach {
            it.setText("")
            it.showAlertTip(false)
        }
    }

    /**
     * The popup is built on the first call around the view inflated at that point, then reused
     * until onDestroyView clears it. A call with false only dismisses the popup.
     */
    private fun showBubbleDialog(isShow: Boolean) {
        LayoutInflater.from(context).inflate(R.layout.ac_dialog_agree_terms, null).run {
            if (bubbleDialog == null) {
                bubbleDialog = PopupWindow(this@LoginFragment.context).also {
                    it.contentView = this
                    it.setBackgroundDrawable(null)
                }
            }
            if (isShow) {
                val offsetX = -SizeUtils.dp2px(8f)
                // Negative offsets lift the bubble above the checkbox. With a 60 px checkbox and
                // 43 dp at 3x density (129 px), offsetY is -189 and offsetX is -24.
                val offsetY = -(binding.cbAllowPolicy.height + SizeUtils.dp2px(43f))
                bubbleDialog?.showAsDropDown(binding.cbAllowPolicy, offsetX, offsetY)
                // Each show replays the shake animation on the bubble content.
                bubbleDialog?.contentView?.startAnimation(
                    AnimationUtils.loadAnimation(
                        this@LoginFragment.context,
                        R.anim.shake_bubble_dialog
                    )
                )
            } else {
                bubbleDialog?.dismiss()
            }
        }
    }

    /**
     * Picks the password wording for PASSWORD and the second wording for any other type, null
     * included. The !! on options throws if AccountManager has no options.
     */
    private fun initAllowText() {
        val text = when (viewModel.loginType.value) {
            AccountType.PASSWORD -> {
                getString(R.string.ac_allow_policy)
            }

            else -> {
                getString(R.string.ac_allow_policy2)
            }
        }
        val options = AccountManager.options!!
        binding.cbAllowPolicy.run {
            // createTextClickSpan makes the privacy and agreement labels clickable with their
            // configured links. themeAgreementText then colours that spanned text, using the same
            // plain text to locate the labels.
            this.text = themeAgreementText(
                AcUtils.createTextClickSpan(
                    text,
                    listOf(
                        Pair(getString(R.string.ac_privacy_label), options.privacyAgreement),
                        Pair(getString(R.string.ac_agreement_label), options.userAgreement)
                    )
                ),
                text
            )
            // Every rebuild unchecks the box, so the user must accept the policy again after each
            // type change.
            isChecked = false
        }
        bubbleDialog?.dismiss()
    }

    /**
     * 检查账号以及密码或验证码的输入是否有效
     */
    private fun checkInput(): Boolean {
        // The account must be non-empty and valid. After that, PASSWORD checks the password field,
        // and any other type, null included, checks the code field.
        if (binding.itAccount.text.isEmpty() || !binding.itAccount.isValid()) {
            return false
        }
        if (viewModel.loginType.value == AccountType.PASSWORD) {
            if (binding.itPassword.text.isEmpty() || !binding.itPassword.isValid()) {
                return false
            }
        } else {
            if (binding.itVerifyCode.text.isEmpty() || !binding.itVerifyCode.isValid()) {
                return false
            }
        }
        return true
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Launches from the fusion entry skip the close-login count, but both paths report a
        // failed login.
        if (!isFromFusion) {
            DataCollectUtils.closeLoginCount()
        }
        AccountManager.notifyLoginResult(false, "login back press")
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Configuration changes are forwarded so the captcha can adjust to them.
        CaptchaManager.onConfigurationChanged(newConfig)
    }

    override fun onDestroyView() {
        // Removes this view's observers and clears the input listeners and click handlers before
        // the binding goes away.
        viewModel.tokenData.removeObservers(viewLifecycleOwner)
        viewModel.loginType.removeObservers(viewLifecycleOwner)
        viewModel.snackLoginStatus.removeObservers(viewLifecycleOwner)
        binding.itAccount.clearListeners()
        binding.itPassword.clearListeners()
        binding.itVerifyCode.clearListeners()
        binding.btnLogin.setOnClickListener(null)
        binding.btnLoginType.setOnClickListener(null)
        binding.tvRetrievePassword.setOnClickListener(null)
        binding.titleBar.leftView.setOnClickListener(null)
        binding.titleBar.rightView.setOnClickListener(null)
        binding.ibWechat.setOnClickListener(null)
        binding.itVerifyCode.rightBtn.setOnClickListener(null)
        binding.itPassword.btnEye.setOnClickListener(null)
        // The bubble is dismissed and set to null so the next view creates a fresh popup.
        showBubbleDialog(false)
        bubbleDialog = null
        // super runs last because the steps above still use the binding.
        super.onDestroyView()
    }
}
