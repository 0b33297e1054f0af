/*
 * Scans QR codes from the live camera preview or from a picked image, and hands an accepted code
 * back to the caller via setResult before closing. onCreate lays out around the system bars,
 * builds the camera scanner, and starts the camera only once camera permission is held. Camera
 * frames are decoded by a QR analyzer and delivered to onScanResultCallback. Images arrive through
 * either the system photo picker or a PictureSelector gallery gated by a storage-permission flow,
 * and are decoded off the main thread in processResult. Both paths end in handleResult, which
 * either returns the code or shows an invalid-code toast.
 */
package com.syralix.account.ui.activity

import android.Manifest
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.BarUtils
import com.google.zxing.Result
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.syralix.account.AccountManager
import com.syralix.account.R
import com.syralix.account.base.BaseActivity
import com.syralix.account.base.BaseDialog
import com.syralix.account.databinding.AcActivityQrcodeScanBinding
import com.syralix.account.ui.dialog.AcPermissionNotifyDialog
import com.syralix.account.utils.AcPermissionUtils
import com.syralix.account.utils.AcToastUtils
import com.syralix.account.utils.AcUtils
import com.syralix.account.widget.GlideEngine
import com.syralix.account.widget.PictureSelectorHelper
import com.king.camera.scan.AnalyzeResult
import com.king.camera.scan.BaseCameraScan
import com.king.camera.scan.CameraScan
import com.king.camera.scan.analyze.Analyzer
import com.king.zxing.DecodeConfig
import com.king.zxing.DecodeFormatManager
import com.king.zxing.analyze.QRCodeAnalyzer
import com.king.zxing.util.CodeUtils
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.luck.picture.lib.permissions.PermissionConfig
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 二维码扫描
 */
class QrCodeScanActivity :
    BaseActivity<AcActivityQrcodeScanBinding>(AcActivityQrcodeScanBinding::inflate),
    CameraScan.OnScanResultCallback<Result> {

    /**
     * Created in onCreate from the preview view and released in onDestroy; every use goes through
     * a safe call, so it is null before creation.
     */
    private var baseCameraScan: BaseCameraScan<Result>? = null
    /**
     * Mirrors the last torch request made here; the flashlight button flips it and onStop resets
     * it to false.
     */
    private var isTorchOn: Boolean = false
    /**
     * Kept so onDestroy can cancel the infinitely repeating scan-line animation.
     */
    private var scannerAnimator: ObjectAnimator? = null
    /**
     * Assigned at the end of onCreate. Keys are string resource ids that serve both as the
     * permission dialog's message and as the lookup key for the permissions to request or open in
     * settings.
     */
    private lateinit var permissionMap: MutableMap<Int, Array<String>>
    /**
     * Time of the last invalid-code toast from a live scan, used to throttle repeats to at most
     * one per 3000 ms.
     */
    private var lastScanTime: Long = 0L
    /**
     * Registered in initObserver during onCreate, since result launchers must be registered before
     * the activity is started.
     */
    private var imgPickLauncher: ActivityResultLauncher<PickVisualMediaRequest>? = null
    /**
     * Order matters: the scanner needs binding.previewView, and initZxing uses the scanner created
     * on the line before it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        Log.d("QSA_TAG", "onCreate: ")
        super.onCreate(savedInstanceState)
        initStatusBar()
        baseCameraScan = BaseCameraScan(this, this, binding.previewView)
        initZxing()
        initView()
        initObserver()
        permissionMap = mutableMapOf(
            R.string.ac_camera_permission to PermissionConfig.CAMERA,
            R.string.ac_gallery_permission_for_qrcode to PermissionConfig.getReadPermissionArray(this,
                SelectMimeType.ofImage())
        )
    }

    /**
     * With camera permission it configures and starts the scanner. Without it, it requests
     * permission, and the grant callback re-enters this method.
     */
    private fun initZxing() {
        Log.d("QSA_TAG", "initZxing: ")
        if (XXPermissions.isGranted(this, Manifest.permission.CAMERA)) {
            baseCameraScan?.apply {
                setPlayBeep(false)
                setAnalyzer(createAnalyzer())
                startCamera()
                setOnScanResultCallback(this@QrCodeScanActivity)
            }
        } else {
            checkCameraPermission()
        }
    }

    private fun initStatusBar() {
        Log.d("QSA_TAG", "initStatusBar: ")
        BarUtils.transparentStatusBar(window)
        BarUtils.transparentNavBar(window)

        binding.apply {
            applySystemBarMargin(titleBar, applyTop = true, applyBottom = false)
            listOf(ibFlashlight, ibAlbum).forEach {
                applySystemBarMargin(it, applyTop = false, applyBottom = true)
            }
        }
    }

    /**
     * The original margins are read once, outside the listener, so repeated inset dispatches add
     * to the original value instead of piling up. For example, a 16 px top margin with a 24 px
     * status bar stays at 40, not 64. The insets are returned unconsumed, and requestApplyInsets
     * triggers the first dispatch.
     */
    private fun applySystemBarMargin(view: View, applyTop: Boolean, applyBottom: Boolean) {
        val originalLayoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
        val originalTopMargin = originalLayoutParams.topMargin
        val originalBottomMargin = originalLayoutParams.bottomMargin
        ViewCompat.setOnApplyWindowInsetsListener(view) { view, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.topMargin = originalTopMargin + if (applyTop) insets.top else 0
            layoutParams.bottomMargin =
                originalBottomMargin + if (applyBottom) insets.bottom else 0
            view.layoutParams = layoutParams
            windowInsets
        }
        ViewCompat.requestApplyInsets(view)
    }

    private fun initView() {
        Log.d("QSA_TAG", "initView: ")
        binding.apply {
            titleBar.leftView.setOnClickListener {
                finish()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }

            // The icon and flag are flipped together so the button image matches the requested
            // torch state.
            ibFlashlight.setOnClickListener {
                if (isTorchOn) {
                    baseCameraScan?.enableTorch(false)
                    ibFlashlight.setImageResource(R.drawable.ic_ac_flashlight_off)
                } else {
                    baseCameraScan?.enableTorch(true)
                    ibFlashlight.setImageResource(R.drawable.ic_ac_flashlight_on)
                }
                isTorchOn = !isTorchOn
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            ibAlbum.setOnClickListener {
                gotoPickImage()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            // Posted so that both views have been measured before their heights are read.
            viewQrScannerLine.post {
                // The icon travels from the top of the line view to its bottom, e.g. 600 − 40 =
                // 560 px. A negative height falls back to 1000.
                val translationRange =
                    if (viewQrScannerLine.height < 0) 1000f else (viewQrScannerLine.height - ivQrScanner.height).toFloat()
                val animator = ObjectAnimator.ofFloat(
                    ivQrScanner,
                    "translationY",
                    0f,
                    translationRange
                ).apply {
                    duration = 3000
                    repeatCount = ValueAnimator.INFINITE
                    addUpdateListener { animation ->
                        val value = animation.animatedValue as Float
                        // Fades out over the last 20% of travel. With a range of 560, the value
                        // 504 gives alpha (560 − 504) / 112 = 0.5, and alpha reaches 0 at 560.
                        if (value >= translationRange * 0.8) {
                            ivQrScanner.alpha = (translationRange - value) / (translationRange * 0.2f)
                        } else {
                            ivQrScanner.alpha = 1f
                        }
                    }
                    start()
                }
                scannerAnimator = animator
            }
        }
    }

    /**
     * A null uri, which the picker returns when the user backs out, is ignored without a toast.
     */
    private fun initObserver() {
        Log.i("QSA_TAG", "initObserver: $this")
        imgPickLauncher =
            registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
                Log.d("QSA_TAG", "initObserver: imgPickLauncher -> uri = $uri")
                uri?.let {
                    processResult(it)
                }
            }
    }

    override fun onResume() {
        Log.d("QSA_TAG", "onResume: ")
        super.onResume()
    }

    override fun onPause() {
        Log.d("QSA_TAG", "onPause: ")
        super.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        Log.d("QSA_TAG", "onSaveInstanceState: ")
        super.onSaveInstanceState(outState)
    }

    /**
     * Switches the torch off when the screen is no longer visible, keeping the icon and flag
     * consistent with that.
     */
    override fun onStop() {
        super.onStop()
        if (isTorchOn) {
            baseCameraScan?.enableTorch(false)
            binding.ibFlashlight.setImageResource(R.drawable.ic_ac_flashlight_off)
            isTorchOn = !isTorchOn
        }
    }

    /**
     * Frees the camera and stops the animator so neither outlives the activity.
     */
    override fun onDestroy() {
        Log.d("QSA_TAG", "onDestroy: ")
        super.onDestroy()
        baseCameraScan?.release()
        scannerAnimator?.cancel()
    }

    /**
     * Builds a QR-only decoder over the full frame. Luminance inversion is enabled so
     * light-on-dark codes can also be read.
     */
    private fun createAnalyzer(): Analyzer<Result> {
        val decodeFormats = DecodeFormatManager.QR_CODE_HINTS
        val decodeConfig = DecodeConfig()
        decodeConfig.apply {
            hints = decodeFormats
            isFullAreaScan = true
            areaRectRatio = 0.8f
            areaRectVerticalOffset = 0
            areaRectHorizontalOffset = 0
            // 是否支持亮度反转后多次解码
            isSupportLuminanceInvertMultiDecode = true
            // 是否支持亮度反转识别
            isSupportLuminanceInvert = true
        }


        return QRCodeAnalyzer(decodeConfig)
    }

    /**
     * An account option picks the route. The custom route goes through an explanatory dialog and a
     * runtime storage permission. The system photo picker is launched directly and needs no
     * storage permission.
     */
    private fun gotoPickImage() {
        Log.d("QSA_TAG", "gotoPickImage: ")
        val enableCustomPictureSelector = AccountManager.options.enableCustomPictureSelector
        if (enableCustomPictureSelector) {
            showTipDialogToStorage()
        } else {
            imgPickLauncher?.launch(
                PickVisualMediaRequest(
                    ActivityResultContracts.PickVisualMedia.ImageOnly,
                ),
            )
        }
    }

    /**
     * The message id must be a key in permissionMap, since it selects which permission array is
     * checked.
     */
    private fun checkPermission(message: Int): Boolean {
        Log.d("QSA_TAG", "checkPermission: ")
        return XXPermissions.isGranted(this, permissionMap[message])
    }

    /**
     * Opens the gallery only when every requested permission is granted. Partial grants do
     * nothing. A denial shows the settings dialog only when the system will no longer ask;
     * otherwise it is silent.
     */
    private fun startCheckPermission(message: Int) {
        Log.d("QSA_TAG", "startCheckPermission: ")
        if (!checkPermission(message)) {
            val permissions = permissionMap[message]
            XXPermissions.with(this).permission(permissions)
                .request(object : OnPermissionCallback {
                    override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                        if (!allGranted) {
                            return
                        }
                        openGallery()
                    }

                    override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                        if (doNotAskAgain) {
                            showPermissionRequestDialog(message)
                        }
                    }
                })
        } else {
            openGallery()
        }
    }

    /**
     * Scanning cannot continue without the camera. A plain denial closes the screen, while a
     * permanent denial shows the settings dialog, whose buttons also close it.
     */
    private fun checkCameraPermission() {
        XXPermissions.with(this)
            .permission(Manifest.permission.CAMERA)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: List<String>, all: Boolean) {
                    if (all) {
                        initZxing()
                    }
                }

                override fun onDenied(permissions: List<String>, neverAskAgain: Boolean) {
                    if (neverAskAgain) {
                        showPermissionRequestDialog(R.string.ac_camera_permission)
                    } else {
                        finish()
                    }
                }
            })
    }

    /**
     * The message resource is formatted with the app name. For the camera message, both buttons
     * finish the activity after dismissing; for the gallery message, the scanner stays open.
     */
    private fun showPermissionRequestDialog(message: Int) {
        Log.d("QSA_TAG",
            "stack = ${Throwable().stackTraceToString()}")
        Log.d("QSA_TAG", "showPermissionRequestDialog: ")
        val dialog = BaseDialog(this).apply {
            setTitle(R.string.ac_permission_request)
            setMessage(String.format(getString(message),
                AppUtils.getAppName()))
            setNegativeButton(getString(R.string.ac_cancel)) {
                dismiss()
                if (message == R.string.ac_camera_permission) {
                    finish()
                }
            }
            setPositiveButton(getString(R.string.ac_go_setting)) {
                XXPermissions.startPermissionActivity(this@QrCodeScanActivity,
                    permissionMap[message])
                dismiss()
                if (message == R.string.ac_camera_permission) {
                    finish()
                }
            }
        }
        dialog.show()
    }

    /**
     * Opens a single-selection, image-only, portrait gallery that returns directly on a pick. The
     * first picked item is handed to processResult as a LocalMedia. Cancelling does nothing.
     */
    private fun openGallery() {
        Log.d("QSA_TAG", "openGallery: ")
        PictureSelector.create(this)
            .openGallery(SelectMimeType.ofImage())
            .setSelectorUIStyle(PictureSelectorHelper.getSelectorUIStyle(this))
            .setSelectionMode(SelectModeConfig.SINGLE)
            .setImageEngine(GlideEngine.createGlideEngine())
            .isDirectReturnSingle(true)
            .isDisplayTimeAxis(false)
            .isDisplayCamera(false)
            .setFilterMaxFileSize(1024L * 20)
            .isGif(false)
            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            .forResult(object : OnResultCallbackListener<LocalMedia?> {
                override fun onResult(result: ArrayList<LocalMedia?>?) {
                    result?.let { pictures ->
                        processResult(pictures.first())
                    }
                }

                override fun onCancel() {

                }
            })
    }

    private fun showTipDialogToStorage() {
        // The stored flag records that the explanation was already shown. The first tap shows the
        // dialog, saving the flag before showing it, and the dialog continues to the permission
        // check. Later taps go straight to the check.
        if (AcPermissionUtils.isShowPermissionsDialog("permission_dialog_storage_tip")) {
            startCheckPermission(R.string.ac_gallery_permission_for_qrcode)
        } else {
            AcPermissionUtils.saveShowPermissionDialog("permission_dialog_storage_tip", true)
            val dialog =
                AcPermissionNotifyDialog(this, "permission_dialog_storage_tip") {
                    startCheckPermission(R.string.ac_gallery_permission_for_qrcode)
                }
            if (!dialog.isShowing) dialog.show()
        }
    }

    /**
     * A null return means nothing was decoded, and processResult treats that as an invalid code.
     */
    fun parseQRCode(bitmap: Bitmap): String? {
        return CodeUtils.parseQRCode(bitmap)
    }

    /**
     * Accepts a Bitmap, content Uri or LocalMedia. Decoding runs on the IO dispatcher inside
     * lifecycleScope, so it stops if the activity is destroyed. Any exception, unknown type or
     * empty decode becomes null and ends in the invalid-code toast.
     */
    private fun processResult(mediaObj: Any?) {
        if (mediaObj == null) {
            showInvalidQrCodeTip()
            return
        }
        lifecycleScope.launch {
            val result = withContext(Dispatchers.IO) {
                try {
                    when (mediaObj) {
                        is Bitmap -> parseQRCode(mediaObj)
                        is Uri -> {
                            // Loads the full image at the uri into memory before decoding it.
                            MediaStore.Images.Media.getBitmap(
                                contentResolver,
                                mediaObj
                            )?.let {
                                parseQRCode(it)
                            }
                        }

                        is LocalMedia -> {
                            // Compresses the file at the picked item's real path first; a null
                            // picture yields a null result.
                            val picture = AcUtils.compressPicture(mediaObj.realPath)
                            picture?.let {
                                parseQRCode(it)
                            }
                        }

                        else -> {
                            Log.w("QSA_TAG", "processResult: unknown mediaObj type = ${mediaObj.javaClass.name}")
                            null
                        }
                    }
                } catch (e: Exception) {
                    Log.e("QSA_TAG", "processResult: ${e.message}")
                    e.printStackTrace()
                    null
                }
            }
            Log.d("QSA_TAG", "processResult: result = $result")
            // Runs back on the coroutine's main context, marked as not from a live scan so the
            // toast is never throttled.
            result?.let { handleResult(it, false) } ?: showInvalidQrCodeTip()
        }
    }

    /**
     * 1.简易设备二维码直接返回结果
     * 2.否则将内容Base64解码后判断是否为登录二维码，或按原内容判断是否为设备二维码
     * 3.都不是则提示无效二维码，扫描时提示有间隔限制
     */
    private fun handleResult(result: String, isFromScan: Boolean) {
        // The base64-decoded text is used only for the login check. The simple-device and device
        // checks, and the returned extra, use the raw text. A live-scan failure toasts only if
        // more than 3000 ms have passed: with lastScanTime 0, the first failure toasts, and
        // another 1500 ms later is suppressed. Image failures always toast.
        Log.d("QSA_TAG", "handleResult: result = $result, isFromScan = $isFromScan")
        val urlStr = AcUtils.base64decode(result)
        when {
            AcUtils.isSimpleDeviceQRCode(result) -> {
                setResult(RESULT_OK, Intent().putExtra(CameraScan.SCAN_RESULT, result))
                finish()
            }

            AcUtils.isSyralixLoginQRCode(urlStr) || AcUtils.isDeviceQRCode(result) -> {
                setResult(RESULT_OK, Intent().putExtra(CameraScan.SCAN_RESULT, result))
                finish()
            }

            else -> {
                if (isFromScan) {
                    val currentTime = System.currentTimeMillis()
                    if (currentTime - lastScanTime > 3000) {
                        showInvalidQrCodeTip()
                        lastScanTime = currentTime
                    }
                } else {
                    showInvalidQrCodeTip()
                }
            }
        }
    }

    /**
     * Frame analysis is paused while the text is checked and resumed afterwards. On a match,
     * handleResult has already called finish before analysis resumes.
     */
    override fun onScanResultCallback(result: AnalyzeResult<Result>) {
        Log.d("QSA_TAG", "onScanResultCallback: ")
        baseCameraScan?.setAnalyzeImage(false)
        val resultStr = result.result.text
        handleResult(resultStr, true)
        baseCameraScan?.setAnalyzeImage(true)
    }

    private fun showInvalidQrCodeTip() {
        Log.d("QSA_TAG", "showInvalidQrCodeTip: ")
        AcToastUtils.showShortToast(R.string.ac_invalid_qr_code)
    }

    // 禁用系统边距
    override fun shouldApplyContentWindowInsets(): Boolean = false

    companion object {

    }
}
