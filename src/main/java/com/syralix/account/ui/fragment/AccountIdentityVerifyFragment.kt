/*
 * Shows an identity check by SMS code, email code or password before changing the phone, email or
 * password, or deleting the account. onViewCreated reads the scene and the check type from the
 * arguments, sets up the input field and theme, and wires the buttons. The next button runs one of
 * the three verify methods through runOnIO. Each verify method turns the input into a ticket, then
 * doNext uses that ticket for the scene. identityCode is set before applyTheme and every click
 * handler reads it, so it must be assigned first.
 */
package com.syralix.account.ui.fragment

import android.graphics.Color
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.text.Spanned
import android.util.Log
import android.view.View
import androidx.fragment.app.activityViewModels
import com.syralix.account.R
import com.syralix.account.base.BaseFragment
import com.syralix.account.base.runOnIO
import com.syralix.account.databinding.AcFragmentAccountSmsVerifyBinding
import com.syralix.account.enums.AccountTheme
import com.syralix.account.enums.VerifyIdentityScene
import com.syralix.account.repo.data.ResultResponse
import com.syralix.account.repo.data.login.AccountTicketRequest
import com.syralix.account.repo.data.login.EmailValidationRequest
import com.syralix.account.repo.data.login.TicketRequest
import com.syralix.account.ui.error.ErrorArbiters
import com.syralix.account.utils.AcToastUtils
import com.syralix.account.utils.AccountThemeUtils
import com.syralix.account.utils.DataCollectUtils
import com.syralix.account.viewmodels.AccountViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AccountIdentityVerifyFragment : BaseFragment<AcFragmentAccountSmsVerifyBinding>(
    AcFragmentAccountSmsVerifyBinding::inflate
) {

    /**
     * 验证方式，取值为 VERIFY_IDENTITY_BY_*
     */
    private var identityCode: Int = VERIFY_IDENTITY_BY_SMS

    /**
     * The VERIFY_IDENTITY_BY_* codes are the values stored under VERIFY_IDENTITY_TYPE in the
     * fragment arguments.
     */
    companion object {
        /**
         * 使用验证码验证身份
         */
        const val VERIFY_IDENTITY_BY_SMS = 0

        /**
         * 使用密码验证身份
         */
        const val VERIFY_IDENTITY_BY_PASSWORD = 1

        /**
         * 使用邮箱验证码验证身份
         */
        const val VERIFY_IDENTITY_BY_EMAIL = 2

        /**
         * 验证方式参数的 key
         */
        const val VERIFY_IDENTITY_TYPE = "verify_identity_type"

        /**
         * Character set of ASCII letters in both cases plus digits.
         */
        var ROLE_NAME_RULE = "" +
                "abcdefghijklmnopqrstuvwxyz" +
                "ABCDEFGHIJKLMNOPQRSTUVWXYZ" +
                "0123456789"

        /**
         * Character set of the ten ASCII digits.
         */
        var NUM_RULE = "" + "0123456789"
        private val TAG = AccountIdentityVerifyFragment::class.java.simpleName
    }

    /**
     * Scoped to the host activity, so userInfoData and the requests are shared with other
     * fragments of the same activity.
     */
    private val viewModel: AccountViewModel by activityViewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Log.d(TAG, "onViewCreated: arguments $arguments")
        // The scene is read from its own key and falls back to UNKNOWN when arguments are missing;
        // doNext ignores scenes it does not list.
        val scene = arguments?.getInt("VERIFY_IDENTITY_SCENE", VerifyIdentityScene.UNKNOWN) ?: VerifyIdentityScene.UNKNOWN
        identityCode = arguments?.getInt(VERIFY_IDENTITY_TYPE, VERIFY_IDENTITY_BY_SMS) ?: VERIFY_IDENTITY_BY_SMS
        // Turns the int scene into the string sent with code and ticket requests; the int form is
        // kept for doNext and the navigation bundles.
        val codeVerifyCodeScene = VerifyIdentityScene.getScene(scene)
        val userInfo = viewModel.userInfoData.value
        // The field is set up only when user info is already loaded, because the description text
        // needs the phone or email; otherwise the info is requested.
        if (userInfo != null) {
            binding?.apply {
                // Configures etInput per check type; SMS and EMAIL show the get-code button, while
                // the password branch hides it and limits length to the password maximum.
                when (identityCode) {
                    VERIFY_IDENTITY_BY_SMS -> {
                        tvDesc.text =
                            getString(R.string.ac_account_verify_sms_desc, userInfo.phone)
                        etInput.apply {
                            setDrawableLeft(R.drawable.ac_ic_verify_code)
                            rightBtn.visibility = View.VISIBLE
                            rightBtn.text = getString(R.string.ac_get_verify_code)
                            setHint(getString(R.string.ac_input_verify_code_hint))
                            // SMS codes use a numeric keyboard; EMAIL instead gets a text keyboard
                            // plus a regex filter from verifyInputRule.
                            setInputType(InputType.TYPE_CLASS_NUMBER)
                            setTextMaxLength(
                                this.resources.getInteger(R.integer.ac_verify_code_max_length)
                            )
                        }
                    }

                    VERIFY_IDENTITY_BY_EMAIL -> {
                        tvDesc.text =
                            getString(R.string.ac_account_verify_email_desc, userInfo.email)
                        etInput.apply {
                            setDrawableLeft(R.drawable.ac_ic_verify_code)
                            rightBtn.visibility = View.VISIBLE
                            rightBtn.text = getString(R.string.ac_get_verify_code)
                            setInputRegex(getString(R.string.ac_img_verify_code_regex))
                            setHint(getString(R.string.ac_input_verify_code_hint))
                            setTextMaxLength(
                                this.resources.getInteger(R.integer.ac_verify_code_max_length)
                            )
                        }
                        // Filters typed or pasted text by the regex just set on the field, so
                        // characters outside the code format are dropped.
                        verifyInputRule(binding.etInput.getInputRegex())
                    }

                    else -> {
                        tvDesc.text = getString(R.string.ac_account_verify_password_desc2)
                        etInput.apply {
                            setDrawableLeft(R.drawable.ic_ac_lock)
                            rightBtn.visibility = View.GONE
                            setHint(getString(R.string.ac_input_login_password_hint))

                            setTextMaxLength(
                                this.resources.getInteger(R.integer.ac_password_max_length)
                            )
                            setPassword(true)
                        }
                    }
                }
            } ?: viewModel.getUserInfo()
        } else {
            viewModel.getUserInfo()
        }

        // Runs after identityCode is set because themedInputIcon picks the icon by check type.
        applyTheme()

        binding.titleBar.leftView.setOnClickListener {
            onBackPressed()
        }
        // The next button stays disabled while the field is empty, so a verify request is never
        // sent with blank input.
        binding.etInput.addTextChangedListener {
            binding.btnNext.isEnabled = it.isNotEmpty()
        }
        // The button is visible only for SMS and EMAIL, so resends happen only for those types.
        binding.etInput.rightBtn.setOnClickListener {
            DataCollectUtils.identityVerificationSendVerificationCodeCount()
            sendSmsCode(codeVerifyCodeScene)
        }
        binding.btnNext.setOnClickListener {
            // Chooses the verify method by identityCode at click time.
            runOnIO {
                if (identityCode == VERIFY_IDENTITY_BY_SMS) {
                    verifyBySms(scene, codeVerifyCodeScene)
                } else if (identityCode == VERIFY_IDENTITY_BY_EMAIL) {
                    verifyByEmail(scene, codeVerifyCodeScene)
                } else {
                    verifyByPassword(scene, codeVerifyCodeScene)
                }
            }
        }
        // Code-based checks send the first code as soon as the screen opens; the password check
        // sends nothing.
        if (identityCode == VERIFY_IDENTITY_BY_SMS || identityCode == VERIFY_IDENTITY_BY_EMAIL) {
            sendSmsCode(codeVerifyCodeScene)
        }
    }

    private fun applyTheme() {
        // Each color and icon below is chosen by whether the current theme is DARK; the tokens
        // supply the rest.
        val tokens = AccountThemeUtils.currentTokens()
        val backgroundColor = Color.parseColor(
            if (AccountThemeUtils.currentTheme() == AccountTheme.DARK) "#000000" else "#F5F5F5"
        )
        val primaryTextColor = Color.parseColor(
            if (AccountThemeUtils.currentTheme() == AccountTheme.DARK) "#FFFFFF" else "#E6000000"
        )
        val secondaryTextColor = Color.parseColor(
            if (AccountThemeUtils.currentTheme() == AccountTheme.DARK) "#99FFFFFF" else "#99000000"
        )
        binding.root.setBackgroundColor(backgroundColor)
        // Gives the system bars the same background as the page.
        baseActivity.updateSystemBarBackgroundColor(backgroundColor)
        binding.titleBar.titleView.setTextColor(tokens.titleText)
        binding.titleBar.setLeftIcon(themedBackIcon())
        binding.tvDesc.setTextColor(secondaryTextColor)
        // The arguments are passed by position, so their order must match what etInput.applyTheme
        // expects.
        binding.etInput.applyTheme(
            AccountThemeUtils.inputBackground(tokens),
            primaryTextColor,
            tokens.hintText,
            primaryTextColor,
            tokens.inputActionBackground,
            themedInputIcon(),
            themedClearIcon(),
            themedEyeCloseIcon(),
            themedEyeOpenIcon(),
            tokens.primaryButton,
            secondaryTextColor
        )
        binding.btnNext.background = AccountThemeUtils.primaryButtonBackground(tokens)
        binding.btnNext.setTextColor(AccountThemeUtils.primaryButtonTextColor(tokens))
    }

    private fun themedBackIcon(): Int {
        return if (AccountThemeUtils.currentTheme() == AccountTheme.DARK) {
            R.drawable.ic_ac_login_back_dark
        } else {
            R.drawable.ic_ac_login_back_light
        }
    }

    private fun themedInputIcon(): Int {
        // Only the password check gets the lock-style icon; SMS and EMAIL share the verify icon.
        return if (identityCode == VERIFY_IDENTITY_BY_PASSWORD) {
            if (AccountThemeUtils.currentTheme() == AccountTheme.DARK) R.drawable.ic_ac_login_password_dark else R.drawable.ic_ac_login_password_light
        } else {
            if (AccountThemeUtils.currentTheme() == AccountTheme.DARK) R.drawable.ic_ac_login_verify_dark else R.drawable.ic_ac_login_verify_light
        }
    }

    private fun themedClearIcon(): Int {
        return if (AccountThemeUtils.currentTheme() == AccountTheme.DARK) {
            R.drawable.ic_ac_login_clear_dark
        } else {
            R.drawable.ic_ac_login_clear_light
        }
    }

    private fun themedEyeCloseIcon(): Int {
        return if (AccountThemeUtils.currentTheme() == AccountTheme.DARK) {
            R.drawable.ic_ac_login_eye_close_dark
        } else {
            R.drawable.ic_ac_login_eye_close_light
        }
    }

    private fun themedEyeOpenIcon(): Int {
        return if (AccountThemeUtils.currentTheme() == AccountTheme.DARK) {
            R.drawable.ic_ac_login_eye_open_dark
        } else {
            R.drawable.ic_ac_login_eye_open_light
        }
    }

    /**
     * 验证输入框规则
     */
    private fun verifyInputRule(inputRule: String) {
        // Switches to a text keyboard so the email code can contain characters a numeric keyboard
        // would block.
        binding.etInput.etInput.inputType = InputType.TYPE_CLASS_TEXT

        val roleInputFilter =
            InputFilter { source: CharSequence, start: Int, end: Int, target: Spanned?, dstart: Int, dend: Int ->
                if (source.toString().matches(Regex(inputRule))) {
                    return@InputFilter source
                } else {
                    val filteredStringBuilder = StringBuilder()
                    for (i in source.indices) {
                        val charSequence = source[i]
                        if (charSequence.toString().matches(Regex(inputRule))) {
                            filteredStringBuilder.append(charSequence)
                        }
                    }
                    return@InputFilter filteredStringBuilder.toString()
                }
            }

        // The new filter goes after the existing ones, so earlier filters such as the max length
        // stay in force; with one existing filter the array has two entries and the rule filter is
        // last.
        val etInputView = binding.etInput.etInput
        val inputFilters = etInputView?.filters ?: arrayOf()
        val filters = Array(inputFilters.size + 1) {
            if (it < inputFilters.size) {
                inputFilters[it]
            } else {
                roleInputFilter
            }
        }
        // If the inner EditText is null the filters array is empty and this assignment is skipped.
        etInputView?.filters = filters
    }

    /**
     * 根据密码验证身份
     */
    private suspend fun verifyByPassword(scene: Int, codeVerifyCodeScene: String) {
        Log.d(TAG, "verifyByPassword: ")
        // The password is sent as the only entry of a map; the scene string is not part of this
        // request.
        val param = mapOf(
            "password" to binding.etInput.text.toString()
        )
        val response = viewModel.getTicketByPassword(param)
        // A null response and a success with no ticket both show the password error toast; an
        // unsuccessful response goes to ErrorArbiters instead.
        if (response == null) {
            AcToastUtils.showShortToast(R.string.ac_password_error)
            return
        }
        if (!response.isSuccess) {
            ErrorArbiters.handleError(response)
            return
        }
        val ticket = response.data
        if (ticket == null) {
            AcToastUtils.showShortToast(R.string.ac_password_error)
            return
        }
        doNext(scene, ticket)
    }

    /**
     * 根据短信验证码验证身份
     */
    private suspend fun verifyBySms(scene: Int, codeVerifyCodeScene: String) {
        Log.d(TAG, "verifyBySms: ")

        // Pairs the entered code with the scene string so the ticket is issued for this scene.
        val ticketRequest: TicketRequest = TicketRequest(
            binding.etInput.text.toString(), codeVerifyCodeScene
        )
        val response = viewModel.getTicketBySms(ticketRequest)
        if (response == null) {
            AcToastUtils.showShortToast(R.string.ac_verify_code_error)
            return
        }
        // isSuccess is checked before data, so server errors are reported by ErrorArbiters rather
        // than shown as a wrong-code toast.
        if (!response.isSuccess) {
            ErrorArbiters.handleError(response)
            return
        }
        val ticket = response.data
        if (ticket == null) {
            AcToastUtils.showShortToast(R.string.ac_verify_code_error)
            return
        }
        doNext(scene, ticket)
    }

    /**
     * 根据邮箱验证码验证身份
     */
    private suspend fun verifyByEmail(scene: Int, codeVerifyCodeScene: String) {
        Log.d(TAG, "verifyByEmail: scene $scene codeVerifyCodeScene $codeVerifyCodeScene")

        // Same flow as verifyBySms, but the code and scene go to the email validation request.
        val emailValidationRequest: EmailValidationRequest = EmailValidationRequest(
            binding.etInput.text.toString(), codeVerifyCodeScene
        )
        val response = viewModel.validationByEmail(emailValidationRequest)
        if (response == null) {
            AcToastUtils.showShortToast(R.string.ac_verify_code_error)
            return
        }
        if (!response.isSuccess) {
            ErrorArbiters.handleError(response)
            return
        }
        val ticket = response.data
        if (ticket == null) {
            AcToastUtils.showShortToast(R.string.ac_verify_code_error)
            return
        }
        doNext(scene, ticket)
    }

    /**
     * 根据ticket进行下一步操作
     */
    private suspend fun doNext(scene: Int, ticket: String) {
        Log.d(TAG, "doNext: ")
        // Branches without an else, so scenes not listed here, including UNKNOWN, do nothing after
        // a ticket is obtained.
        when (scene) {
            //修改账号
            VerifyIdentityScene.CHANGE_PHONE_NUM -> withContext(Dispatchers.Main) {
                val bundle = Bundle()
                bundle.putString("ticket", ticket)
                bundle.putInt("scene_code", scene)
                navigator.navigate(
                    R.id.action_change_account,
                    bundle
                )
            }
            //修改账号
            VerifyIdentityScene.CHANGE_EMAIL -> withContext(Dispatchers.Main) {
                val bundle = Bundle()
                bundle.putString("ticket", ticket)
                bundle.putInt("scene_code", scene)
                navigator.navigate(
                    R.id.action_change_account,
                    bundle
                )
            }
            //注销账号
            VerifyIdentityScene.LOG_OFF -> {
                // Deletion is requested in the calling coroutine context; only the UI result
                // switches to Main, where success finishes the host activity.
                val response = viewModel.deleteAccount(
                    AccountTicketRequest(ticket)
                )
                withContext(Dispatchers.Main) {
                    if (response.isSuccess) {
                        baseActivity.finish()
                    } else {
                        AcToastUtils.showShortToast(R.string.ac_delete_account_failed)
                    }
                }
            }
            //设置密码
            VerifyIdentityScene.CHANGE_PASSWORD -> withContext(Dispatchers.Main) {
                val bundle = Bundle()
                bundle.putString("ticket", ticket)
                bundle.putInt("scene_code", scene)
                navigator.navigate(
                    R.id.action_set_password
                    , bundle
                )
            }
        }
    }

    /**
     * 发送短信验证码
     */
    private fun sendSmsCode(scene: String) {
        Log.d(TAG, "sendSmsCode: ")
        // Clears the field so an old code is not submitted with a new one.
        binding.etInput.text = ""
        // Returns without sending when user info has not loaded, so the countdown never starts.
        val userInfo = viewModel.userInfoData.value ?: return
        runOnIO {
            // EMAIL sends an email code; every other type sends an SMS code.
            val response: ResultResponse =
                if (identityCode == VERIFY_IDENTITY_BY_EMAIL) viewModel.sendEmailCode(scene)
                else viewModel.sendSmsCode(scene)
            withContext(Dispatchers.Main) {
                if (response.isSuccess) {
                    // Counts down 60000 ms in 1000 ms steps. Each tick disables the button and
                    // shows whole seconds, so 42000 ms shows 42. The finish callback enables it
                    // again with the resend text.
                    countDownTime(60 * 1000L, 1000L,
                        { millis ->
                            binding.etInput.rightBtn.isEnabled = false
                            binding.etInput.rightBtn.text =
                                getString(R.string.ac_resend_after, millis / 1000L)
                        },
                        {
                            binding.etInput.rightBtn.isEnabled = true
                            binding.etInput.rightBtn.text = getString(R.string.ac_resend)
                        }
                    )
                } else {
                    ErrorArbiters.handleError(response)
                }
            }
        }

    }

    override fun onDestroyView() {
        // Detaches the listeners set in onViewCreated before super.onDestroyView() runs, so the
        // views no longer call back into this fragment.
        binding.etInput.clearListeners()
        binding.titleBar.leftView.setOnClickListener(null)
        binding.btnNext.setOnClickListener(null)
        super.onDestroyView()
    }
}
