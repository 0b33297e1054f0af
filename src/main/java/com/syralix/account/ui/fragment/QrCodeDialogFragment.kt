/*
 * Shows a login QR code in a non-cancelable dialog and drives it through fetch, polling and login.
 * getQrCode fetches a code from LoginViewModel, renders it as a bitmap and starts a Timer that
 * calls checkQrCode every CHECK_TIME_SLICE ms. Each poll result goes into qrCodeData, whose
 * observer switches the visible panel, or starts a QR login once state is 2. Failed polls are
 * counted in qrCodeChecksum until the code is shown as invalid. The timer and loading animator are
 * shared mutable state: they are cancelled before each refetch, on the invalid state and on
 * dismiss.
 */
package com.syralix.account.ui.fragment

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.DialogInterface
import android.os.Bundle
import android.util.Base64
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.MutableLiveData
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.syralix.account.AccountManager
import com.syralix.account.R
import com.syralix.account.base.runOnIO
import com.syralix.account.base.runOnMain
import com.syralix.account.databinding.DialogQrCodeBinding
import com.syralix.account.repo.data.BaseResponse
import com.syralix.account.repo.data.login.LoginRequest
import com.syralix.account.repo.data.login.LoginResponse
import com.syralix.account.repo.data.login.QrCodeResponse
import com.syralix.account.ui.dialog.LoadingDialog
import com.syralix.account.ui.error.ErrorArbiters
import com.syralix.account.utils.AcToastUtils
import com.syralix.account.utils.AcUtils
import com.syralix.account.utils.QrCodeUtil
import com.syralix.account.viewmodels.LoginViewModel
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class QrCodeDialogFragment : DialogFragment(), DialogInterface.OnKeyListener {

	companion object {
		private const val TAG = "QrCodeDialogFragment"
		/**
		 * Polling period in milliseconds for checkQrCode; the first poll runs immediately, with no
		 * initial delay.
		 */
		private const val CHECK_TIME_SLICE = 3000L
		/**
		 * Number of failed polls in a row after which the code is shown as invalid.
		 */
		private const val CHECK_TIMES = 3
	}

	private val viewModel: LoginViewModel by activityViewModels()

	private var loadingDialog: LoadingDialog? = null
	private lateinit var binding: DialogQrCodeBinding


	/**
	 * The latest code response. While it is null, checkQrCode sends no request, so clearing it
	 * also stops polling.
	 */
	private val qrCodeData = MutableLiveData<QrCodeResponse?>(null)
	/**
	 * Count of failed polls in a row; a successful poll resets it to 0.
	 */
	private val qrCodeChecksum = MutableLiveData(0)
	private var objectAnimatorLoading: ObjectAnimator? = null

	private var checkStateTimerTask: TimerTask? = null
	private var checkStateTimer: Timer? = null


	override fun onCreateView(
		inflater: LayoutInflater, container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		Log.d(TAG, "onCreateView: this = $this")
		// The dialog ignores outside touches and cancel, so it closes only through the close icon
		// or the back key handled in onKey.
		dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
		dialog?.setOnKeyListener(this)
		dialog?.setCancelable(false)
		dialog?.setCanceledOnTouchOutside(false)
		binding = DialogQrCodeBinding.inflate(inflater, container, false)
		binding.ivQrCode.setImageResource(R.drawable.ic_ac_default_qr_code)
		binding.ivClose.setOnClickListener {
			dismiss()
		}
		// A tap refetches only while the invalid panel is visible, so tapping a live code does
		// nothing.
		binding.ivQrCode.setOnClickListener {
			if (binding.clInvalid.isVisible) {
				getQrCode()
			}
		}
		qrCodeData.observe(viewLifecycleOwner) {
			if (null != it) {
				Log.d(TAG, "QrCode: code = ${it.code}, state = ${it.state}, expireTime = ${it.expireTime}")
				when (it.state) {
					0 -> {
						changeQrCodeUI(0)
					}

					1 -> {
						changeQrCodeUI(1)
					}

					// Polling stops before login, so a later poll result cannot reach the observer
					// again and start a second login.
					2 -> {
						cancelCheckStateTimer()
						showLoadingDialog(true)
						runOnIO {
							val resp = viewModel.login(LoginRequest.LoginByQrCode(it.code))
							onLoginResponse(resp)
						}
						return@observe
					}

					else -> {
					}
				}
			}
		}
		qrCodeChecksum.observe(viewLifecycleOwner) {
			Log.d(TAG, "qrCodeChecksum: $it")
			// Equality is exact. Failures count up 0→1→2→3, and error code 5001024 jumps straight
			// to 3; either way the invalid UI appears once.
			if (it == CHECK_TIMES) {
				changeQrCodeUI(3)
			}
		}
		getQrCode()
		return binding.root
	}


	/**
	 * Cancels any running poll timer and shows the spinner before the network fetch, so an old
	 * code is never polled while a new one loads.
	 */
	private fun getQrCode() {
		Log.d(TAG, "getQrCode: ")
		cancelCheckStateTimer()
		changeQrCodeUI(-1)
		runOnIO {
			if (null == activity)
				return@runOnIO
			val resp = viewModel.getQrCode()
			withContext(Dispatchers.Main) {
				// 这里需要做判空，避免出现UI逻辑都停止了还在继续的问题
				if (resp.isSuccess && activity != null) {
					resp.data?.let {
						qrCodeData.postValue(it)
					}
					startCheckStateTimer()
					// The rendered content is the Base64 (NO_WRAP) form of the code's bytes, not
					// the raw code, drawn as a 480×480 bitmap.
					val base64Code = Base64.encodeToString(resp.data?.code?.toByteArray(), Base64.NO_WRAP)
					Log.d(TAG, "base64 QrCode: $base64Code")
					val qrCode = QrCodeUtil.createQRCodeBitmap(base64Code, 480, 480)
					if (activity != null) {
						// Both Glide caches are skipped so that each refresh draws the new bitmap
						// instead of a cached image.
						Glide.with(this@QrCodeDialogFragment)
							.load(qrCode)
							.skipMemoryCache(true)
							.diskCacheStrategy(DiskCacheStrategy.NONE)
							.into(binding.ivQrCode)
					}
				} else if (!resp.isSuccess) {
					if (!AcUtils.isNetworkConnected()) {
						AcToastUtils.showShortToast(R.string.ac_network_connect_error)
					}
					// Any fetch failure shows the invalid panel, and a network toast appears only
					// when no connection is detected.
					changeQrCodeUI(3)
				}
			}

		}
	}

	/**
	 * State -1 shows the loading spinner, 0 hides all panels, 1 shows the confirm panel and 3
	 * shows the invalid panel. Other values do nothing, and nothing runs once the fragment has no
	 * activity.
	 */
	private fun changeQrCodeUI(state: Int) {
		Log.d(TAG, "changeQrCodeUI: state = $state, this = $this")
		runOnMain {
			activity?.let {
				when (state) {
					-1 -> {
						binding.clLoading.isVisible = true
						binding.clConfirm.isVisible = false
						binding.clInvalid.isVisible = false
						// Each -1 call replaces the animator reference with a new one that rotates
						// a full turn every 800 ms, repeating forever until cancelLoadingAnimator
						// runs.
						objectAnimatorLoading = ObjectAnimator.ofFloat(binding.ivLoading, "rotation", 0f, 360f).apply {
							interpolator = LinearInterpolator()     //线性
							duration = 800
							repeatCount = ValueAnimator.INFINITE    //循环播放
						}.also { it.start() }
					}
					0 -> {
						cancelLoadingAnimator()
						binding.clLoading.isVisible = false
						binding.clConfirm.isVisible = false
						binding.clInvalid.isVisible = false
					}
					1 -> {
						cancelLoadingAnimator()
						binding.clLoading.isVisible = false
						binding.clConfirm.isVisible = true
						binding.clInvalid.isVisible = false
					}
					3 -> {
						cancelLoadingAnimator()
						cancelCheckStateTimer()
						binding.clLoading.isVisible = false
						binding.clConfirm.isVisible = false
						binding.clInvalid.isVisible = true
						// Clearing the data stops checkQrCode from sending requests, and the
						// observer ignores null.
						qrCodeData.postValue(null)
					}
				}

			}
		}
	}

	/**
	 * A timer and task are only built when the fields are null; cancelCheckStateTimer nulls both,
	 * so a restart after a cancel gets a fresh pair.
	 */
	private fun startCheckStateTimer() {
		Log.d(TAG, "startCheckStateTimer: ")
		if (checkStateTimer == null) {
			checkStateTimer = Timer()
		}
		if (checkStateTimerTask == null) {
			checkStateTimerTask = object : TimerTask() {
				override fun run() {
					checkQrCode()
				}
			}
		}
		checkStateTimer?.schedule(checkStateTimerTask, 0, CHECK_TIME_SLICE)
	}

	/**
	 * Runs on the Timer thread and reads the LiveData's current value directly; the request itself
	 * runs through runOnIO.
	 */
	private fun checkQrCode() {
		Log.d(TAG, "checkQrCode: ")
		qrCodeData.value?.let {
			val params = mapOf("code" to it.code)
			Log.d(TAG, "checkQrCode: ${it.code}")
			runOnIO {
				if (null == activity)
					return@runOnIO
				val response = viewModel.checkQrCode(params)
				withContext(Dispatchers.Main) {
					if (response.isSuccess) {
						response.data?.let { qrCodeResult ->
							// 更新二维码信息
							qrCodeData.postValue(qrCodeResult)
							// 重置二维码失败次数
							qrCodeChecksum.postValue(0)
						}
					} else {
						Log.d(TAG, "checkQrCode: fail, code: ${response.code}, msg: ${response.msg}")
						// 该错误码直接置为失效，停止请求
						if (response.code == 5001024) {
							qrCodeChecksum.postValue(3)
						} else {
							// 请求失败，次数累加
							qrCodeChecksum.postValue(qrCodeChecksum.value?.plus(1))
						}
					}
				}

			}
		}


	}

	/**
	 * The loading dialog is created lazily, only when a context exists, and then reused. Its
	 * back-key listener dismisses it on key-up but returns false.
	 */
	private fun showLoadingDialog(show: Boolean) {
		if (show) {
			if (null == loadingDialog) {
				loadingDialog = context?.let {
					LoadingDialog(it, 0L, null).apply {
						setOnKeyListener { dialogInterface, keyCode, event ->
							if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
								dialogInterface.dismiss()
							}
							false
						}
					}
				}
			}
			if (loadingDialog != null && !loadingDialog!!.isShowing)
				loadingDialog?.show()
		} else {
			if (loadingDialog != null && loadingDialog!!.isShowing)
				loadingDialog?.dismiss()
		}
	}

	/**
	 * A response code of -1 is left out of error handling. Any other failure goes to
	 * ErrorArbiters, and the dialog stays open.
	 */
	private suspend fun onLoginResponse(resp: BaseResponse<LoginResponse>) = withContext(Dispatchers.Main) {
		Log.d(TAG, "onLoginResponse: ")
		if (resp.isSuccess) {
			// 通知登录结果
			AccountManager.notifyLoginResult(true, message = "qrcode login success")
			dismiss()
			activity?.finish()
		} else if (resp.code != -1) {
			ErrorArbiters.handleError(resp)
		}
	}

	/**
	 * The task and timer are cancelled and purged, then set to null so the next
	 * startCheckStateTimer builds new ones.
	 */
	private fun cancelCheckStateTimer() {
		Log.d(TAG, "cancelCheckStateTimer: ")
		checkStateTimerTask?.cancel()
		checkStateTimerTask = null
		checkStateTimer?.let {
			it.cancel()
			it.purge()
		}
		checkStateTimer = null
	}

	private fun cancelLoadingAnimator() {
		Log.d(TAG, "cancelLoadingAnimator: ")
		objectAnimatorLoading?.cancel()
		objectAnimatorLoading = null
	}

	/**
	 * Stops polling and the spinner on every dismiss path, then runs onDestroy to hide the loading
	 * dialog.
	 */
	override fun onDismiss(dialog: DialogInterface) {
		Log.d(TAG, "onDismiss: ")
		super.onDismiss(dialog)
		cancelCheckStateTimer()
		cancelLoadingAnimator()
		onDestroy()
	}

	/**
	 * The back key is consumed and closes the dialog; all other keys pass through.
	 */
	override fun onKey(dialogInterface: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
		Log.d(TAG, "onKey: ")
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dismiss()
			return true
		}
		return false
	}

	override fun onDestroy() {
		super.onDestroy()
        showLoadingDialog(false)
	}

}
