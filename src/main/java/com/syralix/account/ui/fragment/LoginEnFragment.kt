/*
 * Runs the email-and-password login screen plus Google and Facebook sign-in, all gated by a
 * consent checkbox that shows a shaking bubble when unchecked. Each path calls viewModel.login on
 * an IO coroutine and passes the response to onLoginResponse. On the main thread, that method
 * notifies AccountManager, finishes the activity or posts a SnackLoginStatus.Complete. The
 * observer in onViewCreated is the route to the bind-account screen, turning a Complete with code
 * 200 into arguments. loginType changes reset the fields and consent text, and onDestroyView tears
 * down observers, listeners and the popup.
 */
package com.syralix.account.ui.fragment

import android.app.Activity
import android.content.Intent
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
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.activityViewModels
import com.blankj.utilcode.util.SizeUtils
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookException
import com.facebook.Profile
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.ApiException
import com.syralix.account.AccountManager
import com.syralix.account.R
import com.syralix.account.base.BaseFragment
import com.syralix.account.base.runOnIO
import com.syralix.account.captcha.CaptchaManager
import com.syralix.account.databinding.AcFragmentLoginEnBinding
import com.syralix.account.enums.AccountTheme
import com.syralix.account.enums.AccountType
import com.syralix.account.enums.SnackLoginStatus
import com.syralix.account.facebooksignin.FaceBookAuthApi
import com.syralix.account.repo.data.BaseResponse
import com.syralix.account.repo.data.login.LoginRequest
import com.syralix.account.repo.data.login.LoginResponse
import com.syralix.account.repo.data.login.SnackAccount
import com.syralix.account.repo.data.login.SnackAccountExtra
import com.syralix.account.ui.error.ErrorArbiters
import com.syralix.account.utils.AcToastUtils
import com.syralix.account.utils.AcUtils
import com.syralix.account.utils.AccountThemeUtils
import com.syralix.account.utils.DataCollectUtils
import com.syralix.account.viewmodels.LoginViewModel
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * 功能：en login
 */
class LoginEnFragment : BaseFragment<AcFragmentLoginEnBinding>
    (AcFragmentLoginEnBinding::inflate) {

    private var param1: String? = null
    private var param2: String? = null
    /**
     * Set from the activity intent's param bundle; when true, backing out does not count a login
     * close.
     */
    private var isFromFusion: Boolean = false //是否从fusion跳转登录页

    private val viewModel: LoginViewModel by activityViewModels()
    private var bubbleDialog: PopupWindow? = null
    /**
     * Falls back to true when AccountManager.options is null.
     */
    private var isCN = AccountManager.options?.isCN ?: true //true:中文；false：英文

    /**
     * Created when the Facebook button is tapped and fed by every onActivityResult call; cleared
     * in onDestroyView.
     */
    private var mFaceBookCallback: CallbackManager? = null
    /**
     * Holds the last Complete status that caused navigation. LiveData hands its latest value to
     * each new observer, so after the view is rebuilt the same object arrives again and the
     * identity check (===) skips it. A newly posted Complete still navigates, even with equal
     * data.
     */
    private var handledSnackStatus: SnackLoginStatus? = null

    /**
     * Registered as a property initializer because Activity Result launchers must be registered
     * before the fragment is started. Only RESULT_OK is parsed. getResult throws ApiException for
     * a failed sign-in, which is caught as Exception and shown as a toast; any other result code
     * is only logged.
     */
    private val startActivityLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val isResultOk = result.resultCode == Activity.RESULT_OK
            Log.i(TAG, "registerForActivityResult isResultOk:$isResultOk")
            if (isResultOk) {
                try {
                    val account = GoogleSignIn.getSignedInAccountFromIntent(result.data)
                        .getResult(ApiException::class.java)
                    loginGoogle(account)
                } catch (e: Exception) {
                    Log.e(TAG, e.toString())
                    AcToastUtils.showShortToast("Google auth data error :$e")
                }
            }
        }

    /**
     * Only success is acted on: the email reported by the Facebook flow is passed to
     * loginFaceBook. Cancel and error leave the screen as it is.
     */
    private val facebookCallback: FaceBookAuthApi.FaceBookAuthCallback = object : FaceBookAuthApi.FaceBookAuthCallback {
        override fun onSuccess(result: LoginResult?, email: String?) {
            loginFaceBook(email)
        }

        override fun onCancel() {
        }

        override fun onError(error: FacebookException?) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString("param1")
            param2 = it.getString("param2")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Captcha support is set up with the context before any login request can be sent from
        // this view.
        CaptchaManager.init(requireContext())
        applyTheme()

        Log.d(TAG, "onViewCreated: viewModel: $viewModel")
        // Email is the default login type each time the view is built; an intent parameter below
        // may replace it.
        viewModel.loginType.value = AccountType.fromInt(AccountType.ACCOUNT_EMAIL.type)
        //监听第三方账户数据(微信、Google、FaceBook)
        viewModel.snackLoginStatus.observe(viewLifecycleOwner) {
            when (it) {
                is SnackLoginStatus.Login -> {
                    when (it.type) {
                        AccountType.ACCOUNT_EMAIL -> {

                        }
                        AccountType.VERIFY_CODE -> {

                        }
                        AccountType.GOOGLE -> {

                        }
                        AccountType.FACE_BOOK -> {

                        }
                        else -> {

                        }
                    }
                }
                is SnackLoginStatus.Complete -> {
                    // Only code 200 navigates; other codes are ignored.
                    when (it.code) {
                        200 -> {
                            if (it === handledSnackStatus) return@observe
                            handledSnackStatus = it
                            // The fragment's own arguments are created if missing and then filled.
                            // The bind screen therefore also receives whatever this fragment was
                            // started with, plus the account, its ticket, scene_code 4 and the
                            // email bind type.
                            if (this.arguments == null) {
                                this.arguments = Bundle()
                            }
                            val account = it.data as SnackAccount
                            this.arguments?.putParcelable("snack_account", account)
                            arguments?.putString("ticket", account.ticket)
                            arguments?.putInt("scene_code", 4)
                            arguments?.putInt("bind_type", BindAccountFragment.BIND_EMAIL)
                            navigator.navigate(R.id.action_bind_account, arguments)
                        }
                    }
                }
                else -> {}
            }
        }

        // The intent's param bundle is used once. Removing it means a later onViewCreated, for
        // example after coming back from another destination, does not reapply the login type or
        // post the account again.
        val args = baseActivity.intent?.getBundleExtra("param")
        if (args != null) {
            val loginType = args.getInt("login_type", AccountType.ACCOUNT_EMAIL.type)
            isFromFusion = args.getBoolean("is_from_fusion", false)
            val account = args.getParcelable("snack_account") as SnackAccount?
            baseActivity.intent.removeExtra("param")
            viewModel.loginType.value = AccountType.fromInt(loginType)
            // A passed-in account is posted, not set, so it reaches the observer registered above
            // on a later main-thread pass and leads straight to the bind screen.
            if (null != account) {
                viewModel.snackLoginStatus.postValue(SnackLoginStatus.Complete(200, account))
            }
        }
        // 以处理默认登录方式对编辑框的处理
        binding.itAccount.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
        // LinkMovementMethod makes the click spans in the consent text respond to taps, and the
        // transparent highlight hides the selection color on tap.
        binding.cbAllowPolicy.apply {
            this.movementMethod = LinkMovementMethod.getInstance()
            this.highlightColor = this.resources.getColor(android.R.color.transparent)
        }

        initAllowText()
        // Any change to the checkbox closes an open consent bubble.
        binding.cbAllowPolicy.setOnCheckedChangeListener { butview, check ->
            if (bubbleDialog != null && bubbleDialog?.isShowing == true) {
                showBubbleDialog(false)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(butview)
        }
        binding.btnLogin.setOnClickListener {
            // Consent is checked first. Invalid input stops here but is still tracked, so
            // trackViewOnClick runs exactly once on every path through this listener. Only the
            // email type sends a request; other types do nothing.
            if (binding.cbAllowPolicy.isChecked) {
                if (!checkInput()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                    return@setOnClickListener
                }
                runOnIO {
                    when (viewModel.loginType.value) {
                        AccountType.ACCOUNT_EMAIL -> {
                            onLoginResponse(
                                viewModel.login(
                                    LoginRequest.LoginByEmail(
                                        email = binding.itAccount.text,
                                        password = binding.itPassword.text
                                    )
                                )
                            )
                        }
                        else -> {
                        }
                    }
                }
            } else {
                showBubbleDialog(true)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        binding.btnSignUp.setOnClickListener {
            // Passes this fragment's arguments as they are, which may be null.
            navigator.navigate(R.id.action_sign_up_en, this.arguments)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        binding.tvRetrievePassword.setOnClickListener {
            // reset_type is written into the fragment's own arguments when they exist, so it stays
            // there after the navigation.
            val args = arguments ?: Bundle()
            showBubbleDialog(false)
            //参数固定为1；代表找回密码
            args.putInt("reset_type", 1)
            navigator.navigate(R.id.action_reset_password, args)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // Called once now, and again for each loginType value the observer receives, including the
        // current value once the view lifecycle becomes active. Each call empties both fields and,
        // through initAllowText, unchecks consent.
        initLoginType()
        viewModel.loginType.observe(viewLifecycleOwner) {
            initLoginType()
            initAllowText()
        }

        binding.apply {
            // The same listener goes on both fields: the login button is enabled only while both
            // are non-empty, checked on every edit of either.
            for (index in 0 until 2) {
                arrayOf(itAccount,itPassword)[index].addTextChangedListener {
                    binding.btnLogin.isEnabled = itAccount.getText().isNotEmpty() && itPassword.getText().isNotEmpty()
                }
            }
        }

        binding.titleBar.apply {
            leftView.setOnClickListener {
                // A failed login result is reported to AccountManager before going back.
                AccountManager.notifyLoginResult(false, "en login back press")
                onBackPressed()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            //二维码
            rightView.setOnClickListener {
                // The QR code dialog is shown through the activity's fragment manager under the
                // tag qrcode.
                val fragmentManager =  baseActivity.supportFragmentManager
                val qrCodeDialog = QrCodeDialogFragment()
                qrCodeDialog.show(fragmentManager,"qrcode")
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }

        binding.ibFace.apply {
            setOnClickListener {
                if (binding.cbAllowPolicy.isChecked) {
                    // The returned CallbackManager is kept so onActivityResult can forward the
                    // Facebook result to it.
                    mFaceBookCallback = viewModel.getFaceBookAuth(this@LoginEnFragment, facebookCallback)
                } else {
                    showBubbleDialog(true)
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
        binding.ibGoogle.apply {
            setOnClickListener {
                if (binding.cbAllowPolicy.isChecked) {
                    // A non-null account from getGoogleAuth is logged in at once. The launcher
                    // passed in is the one whose callback above handles a returned sign-in intent.
                    viewModel.getGoogleAuth(requireActivity(), startActivityLauncher)?.let { account ->
                        loginGoogle(account)
                    }
                } else {
                    showBubbleDialog(true)
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }

        binding.itPassword.apply {
            //注意，此处的密码输入框是自定义的控件
            btnEye.setOnClickListener {
                // The eye state is stored as a tag keyed by the view's own id.
                // toBooleanStrictOrNull gives true only for the text true, so a missing or other
                // tag counts as false, and the show-password count is sent before
                // changeBtnEyeStatus runs.
                val status = it.getTag(it.id)?.toString()?.toBooleanStrictOrNull() ?: false
                if (!status) {
                    DataCollectUtils.showPasswordCount()
                }
                changeBtnEyeStatus(it)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }

    }

    /**
     * Every color comes from the current theme tokens; only drawables are picked by the dark flag.
     * Both inputs share the background from AccountThemeUtils.inputBackground.
     */
    private fun applyTheme() {
        val tokens = AccountThemeUtils.currentTokens()
        val dark = AccountThemeUtils.currentTheme() == AccountTheme.DARK
        binding.root.setBackgroundColor(tokens.pageBackground)
        baseActivity.updateSystemBarBackgroundColor(tokens.pageBackground)
        binding.tvTitle.setTextColor(tokens.titleText)
        binding.tvRetrievePassword.setTextColor(tokens.secondaryText)
        binding.btnSignUp.setTextColor(tokens.primaryText)
        binding.tvOtherLoginType.setTextColor(tokens.secondaryText)
        binding.vLeftDivider.setBackgroundColor(tokens.divider)
        binding.vRightDivider.setBackgroundColor(tokens.divider)

        binding.itAccount.applyTheme(
            inputBackgroundColor = AccountThemeUtils.inputBackground(tokens),
            inputTextColor = tokens.primaryText,
            inputHintColor = tokens.hintText,
            clearIconTint = tokens.primaryText,
            tipHighlightColor = tokens.inputActionBackground,
            inputIcon = if (dark) R.drawable.ic_ac_login_email_en_dark else R.drawable.ic_ac_login_email_en_light,
            clearIcon = if (dark) R.drawable.ic_ac_login_clear_dark else R.drawable.ic_ac_login_clear_light,
        )

        binding.itPassword.applyTheme(
            inputBackgroundColor = AccountThemeUtils.inputBackground(tokens),
            inputTextColor = tokens.primaryText,
            inputHintColor = tokens.hintText,
            clearIconTint = tokens.primaryText,
            tipHighlightColor = tokens.inputActionBackground,
            inputIcon = if (dark) R.drawable.ic_ac_login_password_dark else R.drawable.ic_ac_login_password_light,
            clearIcon = if (dark) R.drawable.ic_ac_login_clear_dark else R.drawable.ic_ac_login_clear_light,
            closeEyeIcon = if (dark) R.drawable.ic_ac_login_eye_close_dark else R.drawable.ic_ac_login_eye_close_light,
            openEyeIcon = if (dark) R.drawable.ic_ac_login_eye_open_dark else R.drawable.ic_ac_login_eye_open_light,
        )

        binding.btnLogin.setBackground(AccountThemeUtils.primaryButtonBackground(tokens))
        binding.btnLogin.setTextColor(AccountThemeUtils.primaryButtonTextColor(tokens))
        binding.btnSignUp.setBackground(AccountThemeUtils.roundedRect(tokens.inputActionBackground, 8f))
        binding.btnSignUp.setTextColor(tokens.primaryText)

        binding.cbAllowPolicy.setButtonDrawable(
            requireContext().getDrawable(
                if (dark) R.drawable.ic_ac_login_checkbox_dark_selector else R.drawable.ic_ac_login_checkbox_light_selector
            )
        )
        binding.cbAllowPolicy.setTextColor(tokens.secondaryText)

        val thirdBtnBg = if (dark) R.drawable.ac_login_third_btn_dark_bg else R.drawable.ac_login_third_btn_light_bg
        // Tints are cleared so the Facebook and Google images draw in their own colors on either
        // theme.
        binding.ibFace.imageTintList = null
        binding.ibGoogle.imageTintList = null
        binding.ibFace.setBackgroundResource(thirdBtnBg)
        binding.ibGoogle.setBackgroundResource(thirdBtnBg)
        binding.ibFace.setImageResource(R.drawable.ic_ac_login_facebook_en)
        binding.ibGoogle.setImageResource(R.drawable.ic_ac_login_google_en)

        binding.titleBar.setLeftIcon(if (dark) R.drawable.ic_ac_login_back_dark else R.drawable.ic_ac_login_back_light)
        binding.titleBar.setRightIcon(if (dark) R.drawable.ic_ac_login_qr_dark else R.drawable.ic_ac_login_qr_light)
    }

    /**
     * 正式登录接口的网络结果(手机、邮箱、手机号)
     * @param resp 自定义网络返回对象
     * @param isLoginAgain 是否重新登录
     * @param isThridLogin 是否为第三方登录
     */
    private suspend fun onLoginResponse(
        resp: BaseResponse<LoginResponse>,
        isLoginAgain: Boolean = false,
        isThridLogin: Boolean = false
    ) {

        // Runs on Main because it touches LiveData, AccountManager and the activity. dataType 1
        // sets isLoginSuccess, notifies success and finishes the activity. dataType 3 wraps the
        // response ticket in a SnackAccount with an empty extra and posts Complete(200), which the
        // observer turns into navigation to the bind screen. Other dataType values take neither
        // branch.
        withContext(Dispatchers.Main) {
            if (resp.isSuccess) {
                var isLoginSuccess = false
                when (resp.data?.dataType) {
                    1 -> {
                        isLoginSuccess = true
                        AccountManager.notifyLoginResult(true, "en login success")
                        activity?.finish()
                    }
                    3 -> {

                        var snackAccount =
                            SnackAccount(
                                resp.data.result.ticket,
                                SnackAccountExtra("", "", "", 0, null, null, null, ""),
                                true
                            )
                        viewModel.snackLoginStatus.postValue(
                            SnackLoginStatus.Complete(
                                200,
                                snackAccount
                            )
                        )
                    }
                }
                // The email-login count is sent for any successful response while loginType is
                // ACCOUNT_EMAIL, whatever dataType was.
                when (viewModel.loginType.value) {

                    AccountType.ACCOUNT_EMAIL -> {
                        DataCollectUtils.emailLoginCount()
                    }
                    else -> {}
                }
                // Third-party logins finish the activity only through dataType 1. For the other
                // logins, the activity is finished on every success. isLoginSuccess keeps the
                // success notice from being sent a second time when dataType 1 already sent it.
                if (!isThridLogin) {
                    if (!isLoginSuccess) {
                        AccountManager.notifyLoginResult(true, "en login success1")
                    }
                    activity?.finish()
                }


            } else if (resp.code != -1/*非用户主动取消登录*/) {
                ErrorArbiters.handleError(resp)
            }
        }
    }


    /**
     * Does nothing until loginType has a value. After that, every type change empties both fields
     * and hides their alert tips.
     */
    private fun initLoginType() {
        if (viewModel.loginType.value != null) {
            binding.apply {
                for (each in arrayOf(itAccount, itPassword)) {
                    each.apply {
                        setText("")
                        showAlertTip(false)
                    }
                }
            }
        }
    }

    private fun showBubbleDialog(show: Boolean) {
        val view = LayoutInflater.from(context).inflate(R.layout.ac_dialog_agree_terms, null)
        // The popup is built on first use and then reused with its first content view.
        if (bubbleDialog == null) {
            bubbleDialog = PopupWindow(context).apply {
                // 加载popupWindow的布局文件
                contentView = view
                setBackgroundDrawable(null)
            }
        }
        if (show) {
            // showAsDropDown places the popup under its anchor, so the negative y offset lifts it
            // above the checkbox. With a 60 px checkbox and 43 dp = 129 px at density 3, yoff is
            // -189. The x offset shifts it 8 dp left.
            val xoff = -SizeUtils.dp2px(8F)
            val yoff = -(SizeUtils.dp2px(43f) + binding.cbAllowPolicy.height)
            bubbleDialog?.showAsDropDown(
                binding.cbAllowPolicy,
                xoff,
                yoff
            )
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
     * The text depends on loginType, and the checkbox is unchecked each time, so every type change
     * requires consent again. options is asserted non-null here, so a missing
     * AccountManager.options throws.
     */
    private fun initAllowText() {
        val allowText = if (viewModel.loginType.value == AccountType.VERIFY_CODE) {
            getString(R.string.ac_allow_policy2)
        } else {
            getString(R.string.ac_allow_policy)
        }
        val compose = AcUtils.createTextClickSpan(
            allowText, listOf(
                Pair(
                    getString(R.string.ac_privacy_label), AccountManager.options!!.privacyAgreement
                ),
                Pair(
                    getString(R.string.ac_agreement_label), AccountManager.options!!.userAgreement
                ),
            )
        )
        binding.cbAllowPolicy.apply {
            text = themeAgreementText(compose, allowText)
            isChecked = false
        }
        bubbleDialog?.dismiss()
    }

    /**
     * First colors the whole text with the secondary color, then recolors every occurrence of each
     * label with the primary button color. Positions are searched in content, the plain string,
     * and applied to the spanned copy, so the two must hold the same characters. Each search
     * restarts after the match: a label of length 4 found at 10 continues from 14.
     */
    private fun themeAgreementText(span: CharSequence, content: String): CharSequence {
        val tokens = AccountThemeUtils.currentTokens()
        return SpannableString(span).apply {
            setSpan(ForegroundColorSpan(tokens.secondaryText), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            listOf(R.string.ac_privacy_label, R.string.ac_agreement_label).forEach { labelRes ->
                val label = getString(labelRes)
                var start = content.indexOf(label)
                while (start >= 0) {
                    setSpan(
                        ForegroundColorSpan(tokens.primaryButton),
                        start,
                        start + label.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    start = content.indexOf(label, start + label.length)
                }
            }
        }
    }


    fun loginGoogle(account: GoogleSignInAccount) {
        try {
            // Nothing happens when the account has no ID token; the token is read again inside the
            // coroutine under the same check.
            if ((account.idToken != null)) {
                runOnIO {
                    val loginResp = viewModel.login(
                        LoginRequest.LoginByGoogle(
                            token = account.idToken!!
                        )
                    )
                    // isThridLogin is set, so any dataType other than 1 leaves the activity open.
                    onLoginResponse(loginResp, isThridLogin = true)
                }
            }
        } catch (e: ApiException) {
            Toast.makeText(
                requireContext(),
                "onActivityResult ApiException = $e ",
                Toast.LENGTH_LONG
            ).show()
            Log.e(TAG, "signInResult:failed code=" + e.statusCode)
            Log.e(TAG, "signInResult:failed msg=" + e.statusMessage)
        }

    }


    /*****************FaceBook***************** */

    fun loginFaceBook(email: String?) {
        try {
            runOnIO {
                // The open id and profile are read from the Facebook SDK's current token and
                // profile. A missing id or name becomes an empty string, and the picture is
                // requested at 150 by 150.
                val profile = Profile.getCurrentProfile()
                val loginResp = viewModel.login(
                    LoginRequest.LoginByFacebook(
                        fbOpenId = AccessToken.getCurrentAccessToken()?.userId ?: "",
                        fbNickName = profile?.name ?: "",
                        fbHeadImgUrl = profile?.getProfilePictureUri(
                            150, 150
                        ).toString(),
                        fbEmail = email
                    )
                )
                onLoginResponse(loginResp, isThridLogin = true)
            }
        } catch (e: Exception) {
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are forwarded to the Facebook CallbackManager when one exists; its return value
        // is not used further.
        if (mFaceBookCallback?.onActivityResult(requestCode, resultCode, data) == true) {
        }
    }

    private fun checkInput(): Boolean {
        // The account field must be non-empty and valid for every type; the password is checked
        // only for email login.
        if (binding.itAccount.getText().isEmpty() || !binding.itAccount.isValid) {
            return false
        }
        if (viewModel.loginType.value == AccountType.ACCOUNT_EMAIL && (binding.itPassword.getText().isEmpty() || !binding.itPassword.isValid) ) {
            return false
        }
        return true
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The login close is counted unless the screen was opened from fusion; the failed result
        // is reported in either case.
        if (!isFromFusion) {
            DataCollectUtils.closeLoginCount()
        }
        AccountManager.notifyLoginResult(false, "en login onBackPressed")

    }

    override fun onDestroyView() {
        // Observers are removed and the listeners, popup and Facebook callback are dropped before
        // super. showBubbleDialog(false) dismisses the popup before its reference is cleared.
        viewModel.snackLoginStatus.removeObservers(viewLifecycleOwner)
        viewModel.loginType.removeObservers(viewLifecycleOwner)
        binding.apply {
            itAccount.clearListeners()
            itPassword.clearListeners()
            btnLogin.setOnClickListener(null)
            btnSignUp.setOnClickListener(null)
            tvRetrievePassword.setOnClickListener(null)
            titleBar.leftView.setOnClickListener(null)
            titleBar.rightView.setOnClickListener(null)
            ibFace.setOnClickListener(null)
            ibGoogle.setOnClickListener(null)
            itPassword.btnEye.setOnClickListener(null)
        }
        showBubbleDialog(false)
        bubbleDialog = null
        mFaceBookCallback = null
        super.onDestroyView()
    }

    companion object {

        private const val TAG: String = "LoginEnFragment"

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment LoginEnFragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            LoginEnFragment().apply {
                // Stores param1 and param2 under the keys onCreate reads.
                arguments = Bundle().apply {
                    putString("param1", param1)
                    putString("param2", param2)
                }
            }
    }
}
