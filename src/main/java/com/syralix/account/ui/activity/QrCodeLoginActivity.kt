/*
 * Drives a confirmation page for a login started by scanning a QR code: it reads the scanned code
 * from the launching intent, reports the scan to LoginViewModel, then lets the user confirm or
 * cancel that code. Every server call runs inside runOnIO with a map holding the code under
 * "code", then switches to Dispatchers.Main before touching views or finishing. The isValidQrCode
 * flag, set by updateUI, decides whether leaving the page also sends a cancel request. A loading
 * dialog covers the page until the scan result arrives.
 */
package com.syralix.account.ui.activity

import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import androidx.activity.viewModels
import com.syralix.account.R
import com.syralix.account.base.BaseActivity
import com.syralix.account.base.runOnIO
import com.syralix.account.databinding.AcActivityQrcodeLoginBinding
import com.syralix.account.ui.dialog.LoadingDialog
import com.syralix.account.ui.error.ErrorArbiters
import com.syralix.account.viewmodels.LoginViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class QrCodeLoginActivity : BaseActivity<AcActivityQrcodeLoginBinding>(AcActivityQrcodeLoginBinding::inflate) {

    companion object {
        const val TAG = "QrCodeLoginActivity"
    }

    /**
     * Exposed as a plain Java field; null or empty when no code was passed, which turns both
     * buttons into no-ops.
     */
    @JvmField
    var qrCode: String? = null
    /**
     * True from the moment the scan request starts and stays so unless the scan fails, so backing
     * out during loading still cancels the code.
     */
    private var isValidQrCode = false
    private var loadingDialog: LoadingDialog? = null
    private val viewModel: LoginViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        qrCode = intent.getStringExtra("qrCode") // 允许扫码失败时 二维码为空

        binding.titleBar.apply {
            setTitle(getString(R.string.ac_login_confirm))
            leftView.setOnClickListener {
                onBackPressed()
            }
        }

        // The page only closes on a successful confirm; on failure the error is handled and the
        // user can retry or cancel.
        binding.btnLoginConfirm.setOnClickListener {
            qrCode?.run {
                val request = mapOf("code" to this)
                runOnIO {
                    val resData = viewModel.confirmQrCode(request)
                    withContext(Dispatchers.Main) {
                        if (!resData.isSuccess) {
                            ErrorArbiters.handleError(resData)
                        } else {
                            finish()
                        }
                    }
                }
            }
        }

        // Cancel closes the page whether or not the request succeeds, after passing any failure to
        // the error handler.
        binding.btnLoginCancel.setOnClickListener {
            qrCode?.run {
                val request = mapOf("code" to this)
                runOnIO {
                    val resData = viewModel.cancelQrCode(request)
                    withContext(Dispatchers.Main) {
                        if (!resData.isSuccess) {
                            ErrorArbiters.handleError(resData)
                            finish()
                            return@withContext // 登录确认页还是主动退出的
                        } else {
                            finish()
                        }
                    }
                }
            }
        }

        // The listeners are registered first so they exist even here; with no code the page just
        // logs, sends no scan request and leaves isValidQrCode false.
        if (qrCode.isNullOrEmpty()) {
            onDataInvalid()
            return
        }
        updateUI(true)
        showLoadingDialog(true)

        // 1、第一次进入扫码确认页
        Log.d(TAG, "onCreate: qrCode = $qrCode")
        // Safe to force-unwrap because the empty check above already returned for null.
        val request = mapOf("code" to qrCode!!)
        runOnIO {
            val resData = viewModel.scanQrCode(request)
            withContext(Dispatchers.Main) {
                // A 401 result closes the page immediately, skipping the layout update.
                if (resData.code == 401) {
                    finish()
                    return@withContext
                }
                showLoadingDialog(false)
                updateUI(resData.isSuccess, resData.msg)
            }
        }
    }

    private fun onDataInvalid() {
        Log.d(TAG, "onDataInvalid: ")
    }

    /**
     * Builds the dialog once and reuses it, so repeated calls never stack dialogs.
     */
    fun showLoadingDialog(show: Boolean) {

        if (show) {
            if (loadingDialog == null) {
                loadingDialog =
                    LoadingDialog(
                        this,
                        mainTip = R.string.ac_scan_code_success,
                        subTip = R.string.ac_opening
                    ).apply {
                        // The modal dialog consumes back presses, so BACK on key-up is forwarded
                        // to onBackPressed to trigger the cancel request.
                        setOnKeyListener { dialog, keyCode, event ->
                            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                                dialog.dismiss()
                                onBackPressed()
                                true
                            } else {
                                false
                            }
                        }
                    }
            }
            loadingDialog?.run {
                if (!isShowing) {
                    show()
                }
            }
        } else {
            if (loadingDialog != null && loadingDialog!!.isShowing) {
                loadingDialog?.dismiss()
            }
        }
    }

    fun updateUI(
        isSuccess: Boolean,
        alertMessage: String? = null
    ) {
        // The success layout clears the message; the failure layout shows the server message or an
        // empty string when it is null.
        this.isValidQrCode = isSuccess
        // 若成功为空，若失败不为空
        if (isSuccess) {
            binding.tvAlertMessage.setText("")
            binding.clContainerSuccess.visibility = View.VISIBLE
            binding.clContainerFailure.visibility = View.GONE
        } else {
            binding.tvAlertMessage.text = alertMessage ?: ""
            binding.clContainerSuccess.visibility = View.GONE
            binding.clContainerFailure.visibility = View.VISIBLE
        }
    }

    override fun onBackPressed() {
        // The cancel request is fired without waiting, and the page closes straight away through
        // super.onBackPressed.
        if (isValidQrCode) {
            qrCode?.run {
                val request = mapOf("code" to this)
                runOnIO {
                    val resData = viewModel.cancelQrCode(request)
                    withContext(Dispatchers.Main) {
                        if (!resData.isSuccess) {
                            ErrorArbiters.handleError(resData)
                        }
                    }
                }
            }
        }
        super.onBackPressed()
    }
}
