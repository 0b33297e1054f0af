/*
 * Binds a phone number or an email address to the login identified by the "ticket" argument. The
 * user enters the account, asks for a verification code, ticks the policy checkbox, then submits a
 * login request that carries the ticket. onViewCreated picks the mode from "bind_type", and
 * accountView then routes the code request and button enabling to the active input. Network calls
 * run through runOnIO, and their results return to Dispatchers.Main, which finishes the activity
 * on success or passes the response to ErrorArbiters. When sceneCode is 4, closing, pressing back
 * and a successful bind each report an outcome through AccountManager.notifyLoginResult.
 */
package com.syralix.account.ui.fragment

import android.graphics.Color
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.PopupWindow

import androidx.annotation.DrawableRes
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels

import com.blankj.utilcode.util.SizeUtils
import com.syralix.account.AccountManager
import com.syralix.account.R
import com.syralix.account.base.BaseFragment
import com.syralix.account.base.runOnIO
import com.syralix.account.captcha.CaptchaManager
import com.syralix.account.databinding.AcFragmentBindAccountBinding
import com.syralix.account.enums.AccountTheme
import com.syralix.account.repo.data.login.EmailVerifyCodeRequest
import com.syralix.account.repo.data.login.LoginRequest
import com.syralix.account.ui.error.ErrorArbiters
import com.syralix.account.utils.AcUtils
import com.syralix.account.utils.AccountThemeUtils
import com.syralix.account.utils.DataCollectUtils
import com.syralix.account.viewmodels.LoginViewModel
import com.syralix.account.widget.InputText

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 绑定手机号或邮箱界面
 */
class BindAccountFragment : BaseFragment<AcFragmentBindAccountBinding>(
    AcFragmentBindAccountBinding::inflate
) {

    /**
     * Values for bingType. Most branches test "!= BIND_PHONE", so every value other than
     * BIND_PHONE follows the email layout and the email requests.
     */
    companion object {
        const val BIND_PHONE = 0
        const val BIND_EMAIL = 1
    }

    /**
     * 同意用户协议气泡弹窗
     */
    private var bubbleDialog: PopupWindow? = null

    /**
     * Scoped to the hosting activity through activityViewModels, so other fragments in the same
     * activity share this LoginViewModel instance.
     */
    private val viewModel: LoginViewModel by activityViewModels()

    /**
     * Holds the default only until onViewCreated overwrites it from the arguments.
     */
    var bingType: Int? = BIND_PHONE
    // 场景码为 4 时需回调登录结果
    var sceneCode: Int? = 4

    /**
     * Must configure modes, listeners and the policy spans before the final changeBtnStatus call,
     * which sets the initial button state.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Initialised here because sendSmsCode may later call CaptchaManager.show in phone mode.
        CaptchaManager.init(requireContext())
        // Read once and captured by the bind button listener, which passes it into both login
        // request types.
        val ticket = arguments?.getString("ticket")
        // getInt already returns BIND_PHONE when the key is missing, so the elvis fallback only
        // applies when arguments is null.
        bingType = arguments?.getInt("bind_type", BIND_PHONE) ?: BIND_PHONE
        sceneCode = arguments?.getInt("scene_code", 4) ?: 4

        // The close button ends the whole activity, not just this fragment. It reports a failed
        // login for scene 4 before the activity finishes.
        binding.ibClose.setOnClickListener {
            // 通知登录失败
            if (sceneCode == 4) {
                AccountManager.notifyLoginResult(false, "bind account back press")
            }
            // 埋点：关闭更换手机号页面
            DataCollectUtils.closeChangePhoneNumberCount()
            baseActivity.finish()
        }

        // Email mode hides the phone input, lets the code field accept text, and attaches the
        // regex filter from ac_img_verify_code_regex through verifyInputRule.
        if (bingType != BIND_PHONE) {
            // 绑定邮箱
            binding.itAccount.visibility = View.GONE
            binding.itEmail.visibility = View.VISIBLE
            binding.itVerifyCode.setInputType(InputType.TYPE_CLASS_TEXT)
            binding.tvTitle.text = resources.getString(R.string.ac_bind_email)
            val emailVerifyCodeRegex = getString(R.string.ac_img_verify_code_regex)
            verifyInputRule(emailVerifyCodeRegex)
        } else {
            binding.itAccount.visibility = View.VISIBLE
            binding.itEmail.visibility = View.GONE
            binding.itVerifyCode.setInputType(InputType.TYPE_CLASS_NUMBER)
        }
        applyTheme()

        // One watcher is shared by all three inputs, so an edit in any of them recomputes whether
        // the bind button is enabled.
        val tvWatcher: (s: String) -> Unit = {
            changeBtnStatus()
        }

        // Configured in both modes. In email mode this input stays hidden, and accountView ignores
        // it.
        binding.itAccount.apply {
            setInputType(InputType.TYPE_CLASS_NUMBER)
            setTextMaxLength(resources.getInteger(R.integer.ac_phone_max_length))
            addTextChangedListener { tvWatcher(it) }
        }

        binding.itEmail.apply {
            setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
            addTextChangedListener { tvWatcher(it) }
        }

        binding.itVerifyCode.apply {
            addTextChangedListener { tvWatcher(it) }
        }

        // Turns the code field's right button into a "get code" action. It first checks the active
        // account input and shows its alert tip if the input is empty or invalid. The "REGISTER"
        // scene is used only by the phone captcha branch of sendSmsCode.
        binding.itVerifyCode.rightBtn.apply {
            isVisible = true
            text = getString(R.string.ac_get_verify_code)
            setOnClickListener {
                accountView.also {
                    if (it.text.isEmpty() || !it.isValid) {
                        it.showAlertTip(true)
                    } else {
                        sendSmsCode("REGISTER")
                    }
                }
            }
        }

        // 使协议文字中的 ClickableSpan 可点击
        binding.cbAllowPolicy.movementMethod = LinkMovementMethod.getInstance()
        // A transparent highlight keeps a tapped link from leaving a coloured background behind.
        binding.cbAllowPolicy.highlightColor = binding.cbAllowPolicy.resources.getColor(
            android.R.color.transparent
        )
        val accountOption = AccountManager.options
        val uiText = getString(
            R.string.ac_allow_policy2
        )
        // Each pair maps a label in the policy sentence to a URL from AccountManager.options.
        // AcUtils.createTextClickSpan turns these into the clickable text below.
        val linkData = listOf(
            getString(R.string.ac_privacy_label) to accountOption.privacyAgreement,
            getString(R.string.ac_agreement_label) to accountOption.userAgreement
        )
        val qq_link = AcUtils.createTextClickSpan(uiText, linkData)
        binding.cbAllowPolicy.text = qq_link

        // Any toggle of the checkbox dismisses the "please agree" bubble if it is showing.
        binding.cbAllowPolicy.setOnCheckedChangeListener { _, _ ->
            if (bubbleDialog?.isShowing == true) {
                showBubbleDialog(false)
            }
        }

        // 绑定账号
        binding.btnBindAccount.setOnClickListener {
            // Without the checkbox ticked, no request is sent and the bubble is shown instead. The
            // inputs are read here on the main thread before the work moves to the IO block. When
            // checkInput fails, the click returns silently with no tip.
            if (binding.cbAllowPolicy.isChecked) {
                val phone = binding.itAccount.text
                val email = binding.itEmail.text
                val code = binding.itVerifyCode.text
                if (!checkInput()) {
                    return@setOnClickListener
                }
                runOnIO {
                    if (bingType == BIND_PHONE) {
                        val resp = viewModel.login(
                            LoginRequest.SnackLoginRequest(ticket!!, phone, code)
                        )
                        // The result is handled on Main because it touches views and finishes the
                        // activity.
                        withContext(Dispatchers.Main) {
                            if (resp.isSuccess()) {
                                if (sceneCode == 4) {
                                    AccountManager.notifyLoginResult(true, "bind account phone")
                                }
                                // 埋点：微信登录成功次数
                                DataCollectUtils.weChatLoginSuccessfullyCount()
                                baseActivity.finish()
                            } else {
                                ErrorArbiters.handleError(resp)
                            }
                        }
                    } else {
                        // Email mode sends the "VALIDATION_ACCOUNT" scene, the same one used when
                        // requesting the email code in sendSmsCode.
                        val resp = viewModel.login(
                            LoginRequest.SnackThirdLoginRequest(
                                email, code, ticket!!, "VALIDATION_ACCOUNT"
                            )
                        )
                        withContext(Dispatchers.Main) {
                            if (resp.isSuccess()) {
                                if (sceneCode == 4) {
                                    AccountManager.notifyLoginResult(true, "bind account email")
                                }
                                baseActivity.finish()
                            } else {
                                ErrorArbiters.handleError(resp)
                            }
                        }
                    }
                }
            } else {
                showBubbleDialog(true)
            }
        }
        // Runs once at setup so the button starts disabled while the fields are empty.
        changeBtnStatus()
    }

    /**
     * Colours come from the theme tokens plus a dark/light switch. The hex strings use
     * Color.parseColor's ARGB form; for example, "#99FFFFFF" is white with alpha 0x99.
     */
    private fun applyTheme() {
        val tokens = AccountThemeUtils.currentTokens()
        val isDark = AccountThemeUtils.currentTheme() == AccountTheme.DARK
        val pageBackground = if (isDark) Color.BLACK else Color.parseColor("#F5F5F5")
        val titleColor = if (isDark) Color.WHITE else Color.parseColor("#E6000000")
        val hintColor = if (isDark) Color.parseColor("#99FFFFFF") else Color.parseColor("#99000000")

        binding.root.setBackgroundColor(pageBackground)
        // Keeps the system bars the same colour as the page background.
        baseActivity.updateSystemBarBackgroundColor(pageBackground)
        binding.ibClose.setImageResource(themedCloseIcon())
        binding.tvTitle.setTextColor(tokens.titleText)
        binding.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        binding.cbAllowPolicy.setTextColor(hintColor)

        binding.itAccount.applyTheme(
            inputBackgroundColor = AccountThemeUtils.inputBackground(tokens),
            inputTextColor = titleColor,
            inputHintColor = tokens.hintText,
            clearIconTint = tokens.primaryButton,
            tipHighlightColor = tokens.inputActionBackground,
            inputIcon = themedPhoneIcon(),
            clearIcon = themedClearIcon(),
            textButtonColor = tokens.primaryButton
        )
        binding.itEmail.applyTheme(
            inputBackgroundColor = AccountThemeUtils.inputBackground(tokens),
            inputTextColor = titleColor,
            inputHintColor = tokens.hintText,
            clearIconTint = tokens.primaryButton,
            tipHighlightColor = tokens.inputActionBackground,
            inputIcon = themedEmailIcon(),
            clearIcon = themedClearIcon(),
            textButtonColor = tokens.primaryButton
        )
        binding.itVerifyCode.applyTheme(
            inputBackgroundColor = AccountThemeUtils.inputBackground(tokens),
            inputTextColor = titleColor,
            inputHintColor = tokens.hintText,
            clearIconTint = tokens.primaryButton,
            tipHighlightColor = tokens.inputActionBackground,
            inputIcon = themedVerifyIcon(),
            clearIcon = themedClearIcon(),
            textButtonColor = tokens.primaryButton
        )
        binding.btnBindAccount.background = AccountThemeUtils.primaryButtonBackground(tokens)
        binding.btnBindAccount.setTextColor(AccountThemeUtils.primaryButtonTextColor(tokens))
    }

    /**
     * Only AccountTheme.DARK selects the dark drawables. Every other theme falls back to the light
     * ones, and the same rule applies to each icon chooser below.
     */
    @DrawableRes
    private fun themedCloseIcon(): Int = when (AccountThemeUtils.currentTheme()) {
        AccountTheme.DARK -> R.drawable.ic_ac_close_dark
        else -> R.drawable.ic_ac_close_light
    }

    @DrawableRes
    private fun themedPhoneIcon(): Int = when (AccountThemeUtils.currentTheme()) {
        AccountTheme.DARK -> R.drawable.ic_ac_login_phone_dark
        else -> R.drawable.ic_ac_login_phone_light
    }

    @DrawableRes
    private fun themedEmailIcon(): Int = when (AccountThemeUtils.currentTheme()) {
        AccountTheme.DARK -> R.drawable.ic_ac_login_email_dark
        else -> R.drawable.ic_ac_login_email_light
    }

    @DrawableRes
    private fun themedVerifyIcon(): Int = when (AccountThemeUtils.currentTheme()) {
        AccountTheme.DARK -> R.drawable.ic_ac_login_verify_dark
        else -> R.drawable.ic_ac_login_verify_light
    }

    @DrawableRes
    private fun themedClearIcon(): Int = when (AccountThemeUtils.currentTheme()) {
        AccountTheme.DARK -> R.drawable.ic_ac_login_clear_dark
        else -> R.drawable.ic_ac_login_clear_light
    }

    /**
     * Evaluated on every access, so it follows bingType. It is used by the code button,
     * sendSmsCode and changeBtnStatus.
     */
    private val accountView: InputText
        get() = if (bingType != BIND_PHONE) binding.itEmail else binding.itAccount


    /**
     * Appends a filter to the verification code field without removing its existing filters.
     */
    private fun verifyInputRule(inputRule: String) {
        binding.itVerifyCode.etInput.inputType = InputType.TYPE_CLASS_TEXT
        val inputLimit = object : InputFilter {
            override fun filter(
                source: CharSequence,
                start: Int,
                end: Int,
                dest: Spanned,
                dstart: Int,
                dend: Int
            ): CharSequence {
                // If the whole inserted text matches the rule, it is kept as is. Otherwise only
                // the characters that match the rule on their own are kept. For example, if the
                // rule accepted single letters or digits, pasting "a-1" would insert "a1". The
                // regex is compiled again for each check.
                return if (source.matches(inputRule.toRegex())) {
                    source
                } else {
                    val target = StringBuilder()
                    for (s in source) {
                        if (s.toString().matches(inputRule.toRegex())) {
                            target.append(s)
                        }
                    }
                    target.toString()
                }
            }
        }
        // The new array is one slot larger than the current filters. With 2 existing filters it
        // has size 3, indexes 0–1 are copied, and index 2 gets inputLimit. Every slot is filled,
        // so the cast to Array<InputFilter> holds.
        val filterList = arrayOfNulls<InputFilter>(
            binding.itVerifyCode.etInput?.filters?.size?.plus(1) ?: 1
        )
        System.arraycopy(
            binding.itVerifyCode.etInput?.filters.orEmpty(),
            0,
            filterList,
            0,
            binding.itVerifyCode.etInput?.filters?.size ?: 0
        )
        filterList[filterList.size - 1] = inputLimit
        binding.itVerifyCode.etInput?.filters = filterList as Array<InputFilter>
    }

    /**
     * Checks only that the fields are non-empty. Validity is checked later, by checkInput on
     * click.
     */
    private fun changeBtnStatus() {
        binding.btnBindAccount.isEnabled =
            accountView.text.isNotEmpty() && binding.itVerifyCode.text.isNotEmpty()
    }

    /**
     * Returns false at the first empty or invalid field and gives no feedback itself. The
     * verification code is checked in both modes.
     */
    private fun checkInput(): Boolean {
        if (bingType == BIND_PHONE) {
            if (binding.itAccount.text.isEmpty()) {
                return false
            }
            if (!binding.itAccount.isValid) {
                return false
            }
        } else if (bingType == BIND_EMAIL) {
            if (binding.itEmail.text.isEmpty()) {
                return false
            }
            if (!binding.itEmail.isValid) {
                return false
            }
        }
        if (binding.itVerifyCode.text.isEmpty()) {
            return false
        }
        if (!binding.itVerifyCode.isValid) {
            return false
        }
        return true
    }

    private fun sendSmsCode(scene: String) {
        // The email branch ignores scene and sends the active input's text with
        // "VALIDATION_ACCOUNT".
        if (bingType != BIND_PHONE) {
            // 获取邮箱验证码
            runOnIO {
                val resp = viewModel.sendEmailVerifyCode(
                    EmailVerifyCodeRequest(
                        accountView.text,
                        "VALIDATION_ACCOUNT"
                    )
                )
                withContext(Dispatchers.Main) {
                    if (resp.isSuccess()) {
                        onVerifyCodeRequested()
                    } else {
                        ErrorArbiters.handleError(resp)
                    }
                }
            }
        } else {
            // 获取手机验证码
            CaptchaManager.show(binding.itAccount.text, scene, { code ->
                code?.let {
                    // 埋点：更换手机号发送验证码次数
                    DataCollectUtils.changePhoneNumberSendVerificationCodeCount()
                    runOnIO {
                        val resp = viewModel.userSendSmsCode(it, scene)
                        withContext(Dispatchers.Main) {
                            if (resp.isSuccess()) {
                                onVerifyCodeRequested()
                            } else {
                                ErrorArbiters.handleError(resp)
                            }
                        }
                    }
                }
            })
        }
    }

    /**
     * Disables the button for a 60000 ms countdown ticking every 1000 ms. Each tick value is
     * divided by 1000 for the label, so 45000 shows 45. When the countdown finishes, the button is
     * re-enabled with the "resend" text.
     */
    private fun onVerifyCodeRequested() {
        binding.itVerifyCode.rightBtn.isEnabled = false
        countDownTime(60000L, 1000L, {
            binding.itVerifyCode.rightBtn.text = getString(R.string.ac_resend_after, it / 1000)
        }, {
            binding.itVerifyCode.rightBtn.isEnabled = true
            binding.itVerifyCode.rightBtn.text = getString(R.string.ac_resend)
        })
    }

    /**
     * 未同意用户协议气泡弹窗
     */
    private fun showBubbleDialog(isShow: Boolean) {
        val bubble = LayoutInflater.from(context)
            .inflate(R.layout.ac_dialog_agree_terms, null)
        // The window is created lazily once and reused until onDestroyView clears the reference.
        if (bubbleDialog == null) {
            bubbleDialog = PopupWindow(context)
            bubbleDialog?.contentView = bubble
            bubbleDialog?.setBackgroundDrawable(null)
        }
        if (isShow) {
            // showAsDropDown places the popup below the anchor. The negative offsets move it 8dp
            // left and up by the checkbox height plus 43dp, so it sits above the checkbox.
            val offSetX = -SizeUtils.dp2px(8f)
            val offSetY = -(binding.cbAllowPolicy.height + SizeUtils.dp2px(43f))
            bubbleDialog?.showAsDropDown(binding.cbAllowPolicy, offSetX, offSetY)
            bubbleDialog?.contentView?.startAnimation(
                AnimationUtils.loadAnimation(
                    context,
                    R.anim.shake_bubble_dialog
                )
            )
        } else {
            bubbleDialog?.dismiss()
        }
    }


    /**
     * Removes the listeners and dismisses the popup before dropping the reference and before super
     * tears the view down.
     */
    override fun onDestroyView() {
        binding.itAccount.clearListeners()
        binding.itEmail.clearListeners()
        binding.itVerifyCode.clearListeners()
        binding.ibClose.setOnClickListener(null)
        binding.itVerifyCode.rightBtn.setOnClickListener(null)
        binding.btnBindAccount.setOnClickListener(null)
        showBubbleDialog(false)
        bubbleDialog = null
        super.onDestroyView()
    }


    /**
     * Reports a failed login for scene 4, matching the close button.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        // 埋点：关闭更换手机号页面
        DataCollectUtils.closeChangePhoneNumberCount()
        // 通知登录失败
        if (sceneCode == 4) {
            AccountManager.notifyLoginResult(false, "bind account onBackPressed")
        }
    }

    /**
     * Records browsing time only when baseBrowsingTimeReached returns true.
     */
    override fun onStop() {
        super.onStop()
        if (baseBrowsingTimeReached()) {
            // 埋点：更换手机号页面浏览时长
            DataCollectUtils.changePhoneNumberBrowsingTime(browsingTime)
        }
    }
}
