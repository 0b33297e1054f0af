/*
 * Drives the email sign-up screen. The region comes from the fragment arguments or a sticky
 * SelectRegionEvent, and the views are themed from the current tokens. Every text change in the
 * four InputText fields recomputes whether the sign-up button is enabled. The verify-code button
 * sends a registration code and then runs a 60-second resend countdown. Sign-up needs the
 * agreement checkbox, otherwise a shaking bubble appears above it; it then checks the fields,
 * calls viewModel.register on IO, and finishes the activity on success or hands the response to
 * ErrorArbiters. EventBus registration in onViewCreated is paired with unregistration in
 * onDestroyView, which also drops listeners and the bubble.
 */
package com.syralix.account.ui.fragment

import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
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
import com.syralix.account.data.SelectRegionEvent
import com.syralix.account.databinding.AcFragmentSignUpEnBinding
import com.syralix.account.enums.AccountTheme
import com.syralix.account.enums.AccountType
import com.syralix.account.repo.data.ResultResponse
import com.syralix.account.repo.data.login.EmailRegisterRequest
import com.syralix.account.repo.data.login.EmailVerifyCodeRequest
import com.syralix.account.ui.error.ErrorArbiters
import com.syralix.account.utils.AcUtils
import com.syralix.account.utils.AccountThemeUtils
import com.syralix.account.viewmodels.LoginViewModel
import com.syralix.account.widget.InputText
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 英文版注册页面
 */
class SignUpEnFragment : BaseFragment<AcFragmentSignUpEnBinding>(
    AcFragmentSignUpEnBinding::inflate
) {

    /**
     * Scoped to the host activity, so loginType and the register and send-code calls share one
     * view model with the activity's other fragments.
     */
    private val viewModel: LoginViewModel by activityViewModels()

    /**
     * Created lazily by showBubbleDialog and set back to null in onDestroyView, so a rebuilt view
     * gets a new popup.
     */
    private var bubbleDialog: PopupWindow? = null

    /**
     * Set from the arguments, then replaced by SelectRegionEvent, and written back into the
     * arguments when the region screen is opened.
     */
    var regionName: String? = null
    var regionCode: String? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        applyTheme()

        // 设置国家/地区
        arguments?.let {
            regionName = it.getString("name", null)
            regionCode = it.getString("code", null)
            binding.tvRegionName.text = regionName.toString()
            // Only runs when arguments exist; the call below refreshes the button either way.
            changeBtnStatus()
        }

        // Registering here delivers any sticky SelectRegionEvent straight away, after the
        // arguments above are read, so a region chosen on the selection screen replaces the one
        // the arguments hold as soon as the view is rebuilt on return.
        EventBus.getDefault().register(this)

        // Initial label; onVerifyCodeRequested replaces it with countdown text and then the resend
        // label.
        binding.itVerifyCode.rightBtn.text = getString(R.string.ac_get_verify_code)

        changeBtnStatus()

        binding.tvRegionName.setOnClickListener {
            // Reuses the fragment's own arguments bundle when it exists, so the current region is
            // stored in it. Empty values are not written, so any older name or code already in the
            // bundle stays.
            val args = arguments ?: Bundle()
            if (!TextUtils.isEmpty(regionName))
                args.putString("name", regionName)
            if (!TextUtils.isEmpty(regionCode))
                args.putString("code", regionCode)
            navigator.navigate(R.id.fragment_select_region, args)
        }

        binding.titleBar.leftView.setOnClickListener {
            onBackPressed()
        }

        // 邮箱
        binding.itAccount.apply {
            setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
            addTextChangedListener(onTextChanged = watcherEmail)
        }

        // 验证码
        binding.itVerifyCode.apply {
            rightBtn.visibility = View.VISIBLE
            // The regex resource is applied as an input filter, not as a validity check.
            val inputRegex = getString(R.string.ac_img_verify_code_regex)
            verifyInputRule(inputRegex)
            addTextChangedListener(onTextChanged = watcherCode)
        }

        // 密码
        binding.itPassword.apply {
            // Each password edit also becomes the expected text of the confirm field, so the
            // confirm field's validity follows later edits to the password.
            addTextChangedListener(onTextChanged = {
                watcherPassworld(it)
                binding.itPasswordConfirm.verifyExpectedText(it)
            })
        }

        // 密码确认
        binding.itPasswordConfirm.apply {
            addTextChangedListener(onTextChanged = watcherPassworldCon)
        }

        // 发送验证码
        binding.itVerifyCode.rightBtn.setOnClickListener {
            // No request is sent for an empty or invalid email; the field shows its alert tip
            // instead.
            if (binding.itAccount.text.isEmpty() || !binding.itAccount.isValid()
            ) {
                binding.itAccount.showAlertTip(true)
                return@setOnClickListener
            }
            sendEmailCode()
        }

        binding.itPassword.apply {
            btnEye.setOnClickListener {
                changeBtnEyeStatus(it)
            }
        }
        binding.itPasswordConfirm.apply {
            btnEye.setOnClickListener {
                changeBtnEyeStatus(it)
            }
        }

        binding.cbAllowPolicy.apply {
            // LinkMovementMethod lets the clickable spans in the checkbox label respond to taps,
            // and the transparent highlight hides the tap highlight.
            movementMethod = LinkMovementMethod.getInstance()
            highlightColor = resources.getColor(android.R.color.transparent)
        }
        initAllowText()

        binding.cbAllowPolicy.setOnCheckedChangeListener { _, _ ->
            // Dismiss the bubble dialog once the checkbox state changes
            if (bubbleDialog?.isShowing == true)
                showBubbleDialog(false)
        }
        binding.btnSignUp.setOnClickListener {
            // Order matters here: the checkbox comes first, then checkInput, then register. The
            // field values are captured on the main thread before work moves to IO.
            if (binding.cbAllowPolicy.isChecked) {
                val password = binding.itPassword.text.toString()
                val email = binding.itAccount.text.toString()
                val verifyCode = binding.itVerifyCode.text.toString()
                if (!checkInput()) {
                    return@setOnClickListener
                }
                val signupInfo = EmailRegisterRequest(email, password, verifyCode)
                runOnIO {
                    val response = viewModel.register(signupInfo)
                    // The result is switched back to the main thread before finishing the activity
                    // or handing the response to the error handler.
                    withContext(Dispatchers.Main) {
                        if (response.isSuccess())
                            activity?.finish()
                        else
                            ErrorArbiters.handleError(response)
                    }
                }
            } else {
                showBubbleDialog(true)
            }
        }

        binding.btnLogin.setOnClickListener {
            navigator.navigateUp()
        }
    }

    /**
     * Reads the tokens once. Only AccountTheme.DARK selects the dark drawables; any other theme
     * gets the light ones. This runs at the start of onViewCreated, so the views are themed before
     * listeners are attached.
     */
    private fun applyTheme() {
        val tokens = AccountThemeUtils.currentTokens()
        val isDark = AccountThemeUtils.currentTheme() == AccountTheme.DARK
        binding.root.setBackgroundColor(tokens.pageBackground)
        baseActivity.updateSystemBarBackgroundColor(tokens.pageBackground)

        binding.titleBar.titleView.setTextColor(tokens.titleText)
        binding.tvRegionName.background = AccountThemeUtils.inputBackground(tokens)
        binding.imgRegionLogo.setImageResource(
            if (isDark) R.drawable.ic_ac_signup_region_dark
            else R.drawable.ic_ac_signup_region_light
        )
        binding.imgRegionRight.setImageResource(
            if (isDark) R.drawable.ic_ac_signup_region_arrow_dark
            else R.drawable.ic_ac_signup_region_arrow_light
        )
        binding.tvRegionName.setTextColor(tokens.primaryText)
        binding.tvPasswordTip.setTextColor(tokens.secondaryText)
        binding.btnLogin.background = AccountThemeUtils.roundedRect(
            tokens.inputActionBackground,
            radiusDp = 8f
        )
        binding.btnLogin.setTextColor(tokens.primaryText)
        binding.cbAllowPolicy.setTextColor(tokens.secondaryText)

        binding.itAccount.applyTheme(
            inputBackgroundColor = AccountThemeUtils.inputBackground(tokens),
            inputTextColor = tokens.primaryText,
            inputHintColor = tokens.hintText,
            clearIconTint = tokens.primaryText,
            tipHighlightColor = tokens.inputActionBackground,
            inputIcon = if (isDark) R.drawable.ic_ac_login_email_en_dark
            else R.drawable.ic_ac_login_email_en_light,
            clearIcon = if (isDark) R.drawable.ic_ac_login_clear_dark
            else R.drawable.ic_ac_login_clear_light
        )
        binding.itVerifyCode.applyTheme(
            inputBackgroundColor = AccountThemeUtils.inputBackground(tokens),
            inputTextColor = tokens.primaryText,
            inputHintColor = tokens.hintText,
            clearIconTint = tokens.primaryText,
            tipHighlightColor = tokens.inputActionBackground,
            inputIcon = if (isDark) R.drawable.ic_ac_login_verify_dark
            else R.drawable.ic_ac_login_verify_light,
            clearIcon = if (isDark) R.drawable.ic_ac_login_clear_dark
            else R.drawable.ic_ac_login_clear_light
        )
        binding.itPassword.applyTheme(
            inputBackgroundColor = AccountThemeUtils.inputBackground(tokens),
            inputTextColor = tokens.primaryText,
            inputHintColor = tokens.hintText,
            clearIconTint = tokens.primaryText,
            tipHighlightColor = tokens.inputActionBackground,
            inputIcon = if (isDark) R.drawable.ic_ac_login_password_dark
            else R.drawable.ic_ac_login_password_light,
            clearIcon = if (isDark) R.drawable.ic_ac_login_clear_dark
            else R.drawable.ic_ac_login_clear_light,
            closeEyeIcon = if (isDark) R.drawable.ic_ac_login_eye_close_dark
            else R.drawable.ic_ac_login_eye_close_light,
            openEyeIcon = if (isDark) R.drawable.ic_ac_login_eye_open_dark
            else R.drawable.ic_ac_login_eye_open_light
        )
        binding.itPasswordConfirm.applyTheme(
            inputBackgroundColor = AccountThemeUtils.inputBackground(tokens),
            inputTextColor = tokens.primaryText,
            inputHintColor = tokens.hintText,
            clearIconTint = tokens.primaryText,
            tipHighlightColor = tokens.inputActionBackground,
            inputIcon = if (isDark) R.drawable.ic_ac_login_password_dark
            else R.drawable.ic_ac_login_password_light,
            clearIcon = if (isDark) R.drawable.ic_ac_login_clear_dark
            else R.drawable.ic_ac_login_clear_light,
            closeEyeIcon = if (isDark) R.drawable.ic_ac_login_eye_close_dark
            else R.drawable.ic_ac_login_eye_close_light,
            openEyeIcon = if (isDark) R.drawable.ic_ac_login_eye_open_dark
            else R.drawable.ic_ac_login_eye_open_light
        )

        binding.btnSignUp.background = AccountThemeUtils.primaryButtonBackground(tokens)
        binding.btnSignUp.setTextColor(AccountThemeUtils.primaryButtonTextColor(tokens))
        binding.cbAllowPolicy.buttonDrawable = requireContext().getDrawable(
            if (isDark) R.drawable.ic_ac_login_checkbox_dark_selector
            else R.drawable.ic_ac_login_checkbox_light_selector
        )
        binding.titleBar.setLeftIcon(
            if (isDark) R.drawable.ic_ac_login_back_dark
            else R.drawable.ic_ac_login_back_light
        )
    }

    /**
     * 初始化 用户协议和隐私政策 协议文本
     */
    private fun initAllowText() {
        val accountType: AccountType? = viewModel.loginType.value
        //协议
        val text = getString(R.string.ac_allow_policy)
        // Each pair maps a label to the link value from AccountManager.options.
        // createTextClickSpan turns those labels into clickable spans, and themeAgreementText then
        // recolors the result.
        val options = AccountManager.options
        val target = listOf(
            Pair(getString(R.string.ac_privacy_label), options.privacyAgreement),
            Pair(getString(R.string.ac_agreement_label), options.userAgreement)
        )
        binding.cbAllowPolicy.text = themeAgreementText(
            AcUtils.createTextClickSpan(text, target),
            text
        )
        // The checkbox is reset each time the view is created, so after returning the user must
        // tick it again before signing up.
        binding.cbAllowPolicy.isChecked = false
        bubbleDialog?.dismiss()
    }

    /**
     * Copies the clickable text into a SpannableString, colors the whole range with secondaryText,
     * then colors each occurrence of either label with primaryButton. Offsets are found in source,
     * so the span text must have the same characters as source. For example, with source "Read
     * Terms and Terms" and label "Terms", the spans cover 5..10 and 15..20; the search resumes at
     * 10 and then at 20, where it returns -1.
     */
    private fun themeAgreementText(span: CharSequence, source: String): CharSequence {
        val tokens = AccountThemeUtils.currentTokens()
        val spannable = SpannableString(span)
        spannable.setSpan(
            ForegroundColorSpan(tokens.secondaryText),
            0,
            spannable.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        listOf(R.string.ac_privacy_label, R.string.ac_agreement_label).forEach { labelRes ->
            val label = getString(labelRes)
            var start = source.indexOf(label)
            while (start >= 0) {
                spannable.setSpan(
                    ForegroundColorSpan(tokens.primaryButton),
                    start,
                    start + label.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                start = source.indexOf(label, start + label.length)
            }
        }
        return spannable
    }

    /**
     * 输入框制定正则
     * @param inputRule String the regex
     *
     */
    private fun verifyInputRule(inputRule: String) {
        // Forces plain text input for the code field, whatever type the InputText set earlier.
        binding.itVerifyCode.etInput.inputType = InputType.TYPE_CLASS_TEXT
        // The filter sees each inserted chunk, not the whole field. A chunk that matches the rule
        // is kept as is; otherwise each character is tested alone and only matching ones are kept.
        // With a rule of [0-9]+, pasting "12-34" would insert "1234".
        val inputFilter =
            InputFilter { source, _, _, _, _, _ ->
                if (source.toString().matches(Regex(inputRule))) {
                    source
                } else {
                    val builder = StringBuilder()
                    for (element in source.toString()) {
                        if (element.toString().matches(Regex(inputRule))) {
                            builder.append(element)
                        }
                    }
                    builder.toString()
                }
            }
        // Appends to the field's existing filters instead of replacing them, and a null array gets
        // a one-element array.
        val filters = binding.itVerifyCode.etInput.filters
        if (filters == null) {
            binding.itVerifyCode.etInput.filters = arrayOf(inputFilter)
        } else {
            binding.itVerifyCode.etInput.filters = filters.plus(inputFilter)
        }
    }

    /**
     * 显示或隐藏提示气泡
     *
     * @param show 显示或隐藏
     */
    private fun showBubbleDialog(show: Boolean) {
        // A layout is inflated on every call, but it becomes content only when the popup is first
        // created.
        val bubble =
            LayoutInflater.from(context).inflate(
                R.layout.ac_dialog_agree_terms,
                null
            )
        if (null == bubbleDialog) {
            bubbleDialog = PopupWindow(context).apply {
                contentView = bubble
                // With no popup background, the bubble's look comes from the inflated layout
                // alone.
                setBackgroundDrawable(null)
            }
        }
        if (show) {
            // showAsDropDown places the popup below the checkbox, so shifting up by the checkbox
            // height plus 43dp puts it above. For example, at density 3 with a 60px checkbox,
            // offsetY = -(129 + 60) = -189px and offsetX = -24px.
            val offsetX = -SizeUtils.dp2px(8.0f)
            val offsetY =
                -(SizeUtils.dp2px(43.0f) + binding.cbAllowPolicy.height)
            bubbleDialog?.showAsDropDown(binding.cbAllowPolicy, offsetX, offsetY)
            bubbleDialog?.contentView?.startAnimation(
                AnimationUtils.loadAnimation(context, R.anim.shake_bubble_dialog)
            )
        } else {
            bubbleDialog?.dismiss()
        }
    }

    /**
     * All four watchers ignore the text and only recompute the button state.
     */
    val watcherEmail: (String) -> Unit = { _ ->
        changeBtnStatus()
    }

    val watcherCode: (String) -> Unit = { _ ->
        changeBtnStatus()
    }

    val watcherPassworld: (String) -> Unit = { _ ->
        changeBtnStatus()
    }

    val watcherPassworldCon: (String) -> Unit = { _ ->
        changeBtnStatus()
    }

    /**
     * Sticky delivery on the main thread means a region posted while this view did not exist
     * arrives as soon as register is called.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: SelectRegionEvent) {
        regionName = event.regionName
        regionCode = event.regionCode
        binding.tvRegionName.text = regionName.toString()
        changeBtnStatus()
        // Removing the sticky event stops it from being delivered again on a later registration.
        EventBus.getDefault().removeStickyEvent(event)
    }

    /**
     * The email is read inside the IO block with the "REGISTER" purpose. The result goes to
     * onSendVerifyResponse, which switches to the main thread.
     */
    private fun sendEmailCode() {
        runOnIO {
            val response = viewModel.sendEmailVerifyCode(
                EmailVerifyCodeRequest(
                    binding.itAccount.text,
                    "REGISTER"
                )
            )
            onSendVerifyResponse(response)
        }
    }

    /**
     * Only checks that all five texts are non-empty; format and match rules are checked when
     * sign-up is tapped, by checkInput.
     */
    private fun changeBtnStatus() {
        val isEnable = binding.itAccount.text.isNotEmpty() && binding.itVerifyCode.text.isNotEmpty()
                && binding.itPassword.text.isNotEmpty() && binding.itPasswordConfirm.text.isNotEmpty()
                && binding.tvRegionName.text.isNotEmpty()
        binding.btnSignUp.isEnabled = isEnable
    }

    /**
     * Success starts the resend countdown; any failure goes to ErrorArbiters on the main thread.
     */
    private suspend fun onSendVerifyResponse(resp: ResultResponse, isLoginAgain: Boolean = false) {
        withContext(Dispatchers.Main) {
            if (resp.isSuccess()) {
                onVerifyCodeRequested()
            } else {
                ErrorArbiters.handleError(resp)
            }
        }
    }

    /**
     * The button stays disabled for 60000 ms with a tick every 1000 ms. Seconds come from integer
     * division, so 59500 ms remaining shows 59. onFinish enables the button again and shows the
     * resend label.
     */
    fun onVerifyCodeRequested() {
        binding.itVerifyCode.rightBtn.isEnabled = false
        countDownTime(
            time = 60000L,
            interval = 1000L,
            onTick = { millisUntilFinished ->
                binding.itVerifyCode.rightBtn.text =
                    getString(
                        R.string.ac_resend_after,
                        (millisUntilFinished / 1000L)
                    )
            },
            onFinish = {
                binding.itVerifyCode.rightBtn.isEnabled = true
                binding.itVerifyCode.rightBtn.text = getString(R.string.ac_resend)
            }
        )
    }

    /**
     * When the password is valid, the confirm field's alert tip is refreshed to show or clear a
     * mismatch. The fields are then checked in order (account, password, confirm, code), and the
     * method returns false at the first invalid one.
     */
    private fun checkInput(): Boolean {
        if (binding.itPassword.isValid()) {
            binding.itPasswordConfirm.showAlertTip(!binding.itPasswordConfirm.isValid())
        }
        val requiredViews: List<InputText> = listOf(
            binding.itAccount,
            binding.itPassword,
            binding.itPasswordConfirm,
            binding.itVerifyCode
        )
        requiredViews.forEach {
            if (!it.isValid()) return false
        }
        return true
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    /**
     * Runs before super so the binding is still available for clearing listeners. The bubble is
     * dismissed and dropped so it does not stay showing for a destroyed view. Unregistering pairs
     * with the register in onViewCreated, so the next view can register again.
     */
    override fun onDestroyView() {
        binding.itAccount.clearListeners()
        binding.itVerifyCode.clearListeners()
        binding.itPassword.clearListeners()
        binding.itPasswordConfirm.clearListeners()
        binding.tvRegionName.setOnClickListener(null)
        binding.titleBar.leftView.setOnClickListener(null)
        binding.itVerifyCode.rightBtn.setOnClickListener(null)
        binding.itPassword.btnEye.setOnClickListener(null)
        binding.itPasswordConfirm.btnEye.setOnClickListener(null)
        binding.btnSignUp.setOnClickListener(null)
        binding.btnLogin.setOnClickListener(null)
        showBubbleDialog(false)
        bubbleDialog = null
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }
}
