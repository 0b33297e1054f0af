/*
 * Runs a password-reset screen that works by phone number or by email, chosen by the reset type
 * read from the fragment arguments. onViewCreated sets up the captcha, reads that type, themes
 * every view and then wires the listeners. The type decides which account input is shown, which
 * verify-code filter applies, how a code is sent and which fields of ResetPasswordRequest are
 * filled. A sent code starts a 60-second resend countdown. Submitting validates the inputs, calls
 * the view model on IO, then on Main either toasts and navigates up or passes the failure to
 * ErrorArbiters.
 */
package com.syralix.account.ui.fragment

import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.activityViewModels
import com.syralix.account.R
import com.syralix.account.base.BaseFragment
import com.syralix.account.base.runOnIO
import com.syralix.account.captcha.CaptchaManager
import com.syralix.account.databinding.AcFragmentResetPasswordBinding
import com.syralix.account.enums.AccountTheme
import com.syralix.account.repo.data.login.EmailVerifyCodeRequest
import com.syralix.account.repo.data.login.ResetPasswordRequest
import com.syralix.account.repo.data.login.SmsVerifyCodeRequest
import com.syralix.account.ui.error.ErrorArbiters
import com.syralix.account.utils.AcToastUtils
import com.syralix.account.utils.AccountThemeUtils
import com.syralix.account.utils.DataCollectUtils
import com.syralix.account.viewmodels.LoginViewModel
import com.syralix.account.widget.InputText
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ResetPasswordFragment : BaseFragment<AcFragmentResetPasswordBinding>(
	AcFragmentResetPasswordBinding::inflate
) {
	
	private val viewModel by activityViewModels<LoginViewModel>()
	
	/** 重置类型  电话号码重置(0)  邮箱重置(1) */
	private var resetType: Int? = RESET_PHONE
	
	companion object {
		/** 电话号码重置 */
		const val RESET_PHONE = 0
		
		/** 邮箱重置 */
		const val RESET_EMAIL = 1
		
		/** 重置类型请求键 */
		const val RESET_TYPE = "reset_type"
	}
	
	/**
	 * The order matters: initArguments must run before initListener, because initListener branches
	 * on resetType to pick the visible account input and the verify-code filter.
	 */
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		CaptchaManager.init(requireContext())
		initArguments()
		applyTheme()
		initListener()
	}
	
	private fun themeTitleBar(titleColor: Int) {
		binding.titleBar.setLeftIcon(
			themedLoginIcon(R.drawable.ic_ac_login_back_light, R.drawable.ic_ac_login_back_dark)
		)
		binding.titleBar.titleView.setTextColor(titleColor)
	}

	/**
	 * Only one account input is visible and the other is GONE, so the verify-code row is
	 * re-anchored below the visible one.
	 */
	private fun updateVerifyCodeAnchor(accountInputId: Int) {
		binding.clVerifyCode.updateLayoutParams<ConstraintLayout.LayoutParams> {
			topToBottom = accountInputId
		}
	}

	private fun applyTheme() {
		val tokens = AccountThemeUtils.currentTokens()
		binding.root.setBackgroundColor(tokens.pageBackground)
		baseActivity.updateSystemBarBackgroundColor(tokens.pageBackground)
		binding.tvTip.setTextColor(tokens.hintText)
		themeTitleBar(tokens.titleText)
		binding.itAccount.applyTheme(
			inputBackgroundColor = AccountThemeUtils.inputBackground(tokens),
			inputTextColor = tokens.primaryText,
			inputHintColor = tokens.hintText,
			clearIconTint = tokens.primaryText,
			tipHighlightColor = tokens.inputActionBackground,
			inputIcon = themedLoginIcon(R.drawable.ic_ac_login_phone_light, R.drawable.ic_ac_login_phone_dark),
			clearIcon = themedLoginIcon(R.drawable.ic_ac_login_clear_light, R.drawable.ic_ac_login_clear_dark)
		)
		binding.itAccountEmail.applyTheme(
			inputBackgroundColor = AccountThemeUtils.inputBackground(tokens),
			inputTextColor = tokens.primaryText,
			inputHintColor = tokens.hintText,
			clearIconTint = tokens.primaryText,
			tipHighlightColor = tokens.inputActionBackground,
			inputIcon = themedLoginIcon(R.drawable.ic_ac_login_email_en_light, R.drawable.ic_ac_login_email_en_dark),
			clearIcon = themedLoginIcon(R.drawable.ic_ac_login_clear_light, R.drawable.ic_ac_login_clear_dark)
		)
		binding.itVerifyCode.applyTheme(
			inputBackgroundColor = AccountThemeUtils.inputBackground(tokens),
			inputTextColor = tokens.primaryText,
			inputHintColor = tokens.hintText,
			clearIconTint = tokens.primaryText,
			tipHighlightColor = tokens.inputActionBackground,
			inputIcon = themedLoginIcon(R.drawable.ic_ac_login_verify_light, R.drawable.ic_ac_login_verify_dark),
			clearIcon = themedLoginIcon(R.drawable.ic_ac_login_clear_light, R.drawable.ic_ac_login_clear_dark)
		)
		listOf(binding.itPassword, binding.itPasswordConfirm).forEach {
			it.applyTheme(
				inputBackgroundColor = AccountThemeUtils.inputBackground(tokens),
				inputTextColor = tokens.primaryText,
				inputHintColor = tokens.hintText,
				clearIconTint = tokens.primaryText,
				tipHighlightColor = tokens.inputActionBackground,
				inputIcon = themedLoginIcon(R.drawable.ic_ac_login_password_light, R.drawable.ic_ac_login_password_dark),
				clearIcon = themedLoginIcon(R.drawable.ic_ac_login_clear_light, R.drawable.ic_ac_login_clear_dark),
				closeEyeIcon = themedLoginIcon(R.drawable.ic_ac_login_eye_close_light, R.drawable.ic_ac_login_eye_close_dark),
				openEyeIcon = themedLoginIcon(R.drawable.ic_ac_login_eye_open_light, R.drawable.ic_ac_login_eye_open_dark),
			)
		}
		binding.btnResetPassword.background = AccountThemeUtils.primaryButtonBackground(tokens)
		binding.btnResetPassword.setTextColor(AccountThemeUtils.primaryButtonTextColor(tokens))
	}

	/**
	 * Only AccountTheme.DARK selects the dark drawable; every other theme gets the light one.
	 */
	private fun themedLoginIcon(lightRes: Int, darkRes: Int): Int {
		return if (AccountThemeUtils.currentTheme() == AccountTheme.DARK) darkRes else lightRes
	}
	
	/**
	 * A missing arguments bundle or a missing key both fall back to RESET_PHONE.
	 */
	private fun initArguments() {
		//初始化数据
		resetType = arguments?.getInt(RESET_TYPE, RESET_PHONE) ?: RESET_PHONE
	}
	
	private fun initListener() {
		// Shared by all inputs, so any text change re-evaluates whether the reset button is
		// enabled.
		val inputListener: (String) -> Unit = {
			changeBtnStatus()
		}
		
		binding.titleBar.leftView.setOnClickListener {
			onBackPressed()
		}
		
		// Email mode filters the verify code with the image-code regex; phone mode also limits the
		// allowed digits and uses the numeric regex.
		if (resetType == RESET_EMAIL) {
			binding.itAccount.visibility = View.GONE
			binding.itAccountEmail.visibility = View.VISIBLE
			updateVerifyCodeAnchor(binding.itAccountEmail.id)
			verifyInputRule(getString(R.string.ac_img_verify_code_regex))
		} else {
			binding.itAccount.visibility = View.VISIBLE
			binding.itAccountEmail.visibility = View.GONE
			updateVerifyCodeAnchor(binding.itAccount.id)
			binding.itVerifyCode.setDigits(AccountIdentityVerifyFragment.NUM_RULE)
			verifyInputRule(getString(R.string.ac_num_regex))
		}
		
		// Both account inputs are configured whatever the mode; the hidden one keeps its listener
		// but changeBtnStatus never reads it.
		binding.itAccount.apply {
			setInputType(InputType.TYPE_CLASS_NUMBER)
			setTextMaxLength(resources.getInteger(R.integer.ac_phone_max_length))
			addTextChangedListener(inputListener)
		}
		
		binding.itAccountEmail.apply {
			setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
			addTextChangedListener(inputListener)
		}
		
		binding.itVerifyCode.apply {
			rightBtn.visibility = View.VISIBLE
			addTextChangedListener(inputListener)
		}
		
		binding.itPassword.apply {
			// Each password edit also updates the confirmation field's expected text, so a
			// mismatch is tracked whichever field changes last.
			addTextChangedListener {
				inputListener(it)
				binding.itPasswordConfirm.verifyExpectedText(it)
			}
		}
		
		binding.itPasswordConfirm.apply {
			addTextChangedListener(inputListener)
		}
		
		binding.itVerifyCode.rightBtn.setOnClickListener {
			// An empty or invalid account shows the alert tip on the visible account input and
			// sends nothing.
			if (getAccountView().text.isNullOrEmpty() || getAccountView().isValid().not()) {
				getAccountView().showAlertTip(true)
				return@setOnClickListener
			}
			// The same scene string is passed on to both the email request and the SMS path.
			sendSmsCode("RESET_PASSWORD")
		}
		
		// Run once at setup so the button starts disabled while the fields are empty.
		changeBtnStatus()
		
		binding.btnResetPassword.setOnClickListener {
			val passwordText = binding.itPassword.text.toString()
			val confirmPwdText = binding.itPasswordConfirm.text.toString()
			val accountText = binding.itAccount.text.toString()
			val accountEmailText = binding.itAccountEmail.text.toString()
			val verifyCodeText = binding.itVerifyCode.text.toString()
			
			// checkInput stops at the first invalid field, so no request is built unless all four
			// inputs pass.
			if (checkInput().not()) return@setOnClickListener
			
			// The email body puts the email second and the code third. The phone body puts the
			// number first and the code fourth. The password is always last.
			val body = if (resetType != RESET_PHONE) {
				ResetPasswordRequest(null, accountEmailText, verifyCodeText, null, passwordText)
			} else {
				ResetPasswordRequest(accountText, null, null, verifyCodeText, passwordText)
			}
			// The network call runs on IO, and the result is handled on Main because it touches
			// views and navigation.
			runOnIO {
				val result = viewModel.resetPassword(body)
				withContext(Dispatchers.Main) {
					if (result.isSuccess) {
						DataCollectUtils.setPasswordAndSuccessfullyCount()
						AcToastUtils.showShortToast(R.string.ac_reset_password_success)
						navigator.navigateUp()
					} else {
						ErrorArbiters.handleError(result)
					}
				}
			}
		}
	}
	
	/**
	 * 设置验证码输入规则，过滤不符合规则的字符
	 */
	private fun verifyInputRule(inputRule: String) {
		binding.itVerifyCode.etInput.inputType = InputType.TYPE_CLASS_TEXT
		// If the whole inserted text matches the rule it is kept as is; otherwise only the
		// characters that match one by one are kept. For example, a rule accepting single digits
		// would turn a pasted "12a3" into "123" and keep a typed "5".
		val inputFilter = InputFilter { source, _, _, _, _, _ ->
			if (source.toString().matches(Regex(inputRule))) {
				return@InputFilter source
			}
			source.toString().filter {
				it.toString().matches(Regex(inputRule))
			}
		}
		
		(binding.itVerifyCode.etInput?.filters?.run {
			// Makes a new array one slot longer, copies the existing filters into it and puts this
			// filter last, so filters already set on the field stay in effect.
			val filters = Array(this.size + 1) { inputFilter }
			System.arraycopy(this, 0, filters, 0, this.size)
			filters[this.size] = inputFilter
			filters
		} ?: arrayOf(inputFilter)).apply {
			// When the field has no filter array, the fallback array holding only the new filter
			// is applied.
			binding.itVerifyCode.etInput?.filters = this
		}
	}
	
	/**
	 * Every read or validation of the account goes through here, so it always targets the input
	 * that matches the reset type.
	 */
	private fun getAccountView(): InputText {
		return if (resetType == RESET_EMAIL) {
			binding.itAccountEmail
		} else {
			binding.itAccount
		}
	}
	
	/**
	 * 发送验证码(手机号走短信，邮箱走邮件)
	 */
	private fun sendSmsCode(sceneType: String) {
		// Email codes are requested directly. Phone codes go through CaptchaManager.show, whose
		// callback supplies the SMS request.
		if (resetType != RESET_PHONE) {
			runOnIO {
				val result = viewModel.sendEmailVerifyCode(
					EmailVerifyCodeRequest(
						getAccountView().text, sceneType
					)
				)
				withContext(Dispatchers.Main) {
					if (result.isSuccess) {
						onVerifyCodeRequested()
					} else {
						ErrorArbiters.handleError(result)
					}
				}
			}
		} else {
			CaptchaManager.show(getAccountView().text, sceneType, { request: SmsVerifyCodeRequest? ->
				request?.apply {
					// Counted only when the captcha returns a non-null request, and before the
					// network call, so failed sends are counted too.
					DataCollectUtils.setPasswordSendVerificationCodeCount()
					runOnIO {
						val result = viewModel.userSendSmsCode(this, sceneType)
						withContext(Dispatchers.Main) {
							if (result.isSuccess) {
								onVerifyCodeRequested()
							} else {
								ErrorArbiters.handleError(result)
							}
						}
					}
				}
			})
		}
	}
	
	/**
	 * 更新重置密码按钮状态
	 */
	private fun changeBtnStatus() {
		// The button needs the four relevant fields to be non-empty. Validity is checked later in
		// checkInput, on click.
		val enable =
			getAccountView().text.isNotEmpty() && binding.itVerifyCode.text.isNotEmpty() && binding.itPassword.text.isNotEmpty() && binding.itPasswordConfirm.text.isNotEmpty()
		binding.btnResetPassword.isEnabled = enable
	}
	
	/**
	 * 验证码已请求
	 */
	fun onVerifyCodeRequested() {
		// Disabling the button blocks repeat sends. The countdown runs 60000 ms in 1000 ms ticks,
		// and each tick shows the remaining seconds (59000 ms shows 59). When it finishes, the
		// button is enabled again with the resend label.
		binding.itVerifyCode.rightBtn.isEnabled = false
		countDownTime(60 * 1000, 1000,
			{ it ->
				binding.itVerifyCode.rightBtn.text =
					getString(R.string.ac_resend_after, it / 1000)
			},
			{
				binding.itVerifyCode.rightBtn.isEnabled = true
				binding.itVerifyCode.rightBtn.text = getString(R.string.ac_resend)
			})
	}
	
	/**
	 * 校验输入(账号、密码、确认密码、验证码)
	 */
	private fun checkInput(): Boolean {
		// The confirmation mismatch tip is only updated when the main password itself is valid.
		if (binding.itPassword.isValid()) {
			binding.itPasswordConfirm.showAlertTip(!binding.itPasswordConfirm.isValid())
		}
		
		val checkViewList = listOf(
			getAccountView(), binding.itPassword, binding.itPasswordConfirm, binding.itVerifyCode
		)
		
		// The list order is the checking order; the first invalid field returns false and later
		// fields are not checked.
		checkViewList.forEach {
			if (it.isValid().not()) {
				return false
			}
		}
		return true
	}
	
	/**
	 * Listeners are cleared before super.onDestroyView, while binding is still accessible, so no
	 * callbacks outlive the view.
	 */
	override fun onDestroyView() {
		binding.itAccount.clearListeners()
		binding.itAccountEmail.clearListeners()
		binding.itVerifyCode.clearListeners()
		binding.itPassword.clearListeners()
		binding.itPasswordConfirm.clearListeners()
		binding.titleBar.leftView.setOnClickListener(null)
		binding.itVerifyCode.rightBtn.setOnClickListener(null)
		binding.btnResetPassword.setOnClickListener(null)
		super.onDestroyView()
	}

	/**
	 * The close event is recorded after the base back handling has run.
	 */
	override fun onBackPressed() {
		super.onBackPressed()
		DataCollectUtils.closeSetPasswordCount()
	}

	override fun onStop() {
		super.onStop()
		// Browsing time is reported only when the base threshold has been reached.
		if (baseBrowsingTimeReached()) {
			DataCollectUtils.setPasswordBrowsingTime(browsingTime)
		}
	}

}
