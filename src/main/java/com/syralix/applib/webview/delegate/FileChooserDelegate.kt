/*
 * Answers a WebView file-chooser request in one of two ways: it lets the host take it, or it runs
 * its own chain of steps. The chain is a media-read permission request, an optional action sheet,
 * an optional CAMERA permission request, and an external activity whose result is turned into URIs
 * for the page. The pending fields carry one request across these asynchronous steps. For that
 * reason the activity must forward onRequestPermissionsResult and onActivityResult here, and the
 * companion request codes pick out the matching results. cancelPending answers any waiting
 * callback with null and clears all state, and each new request starts by calling it.
 */
package com.syralix.applib.webview.delegate

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.webkit.ValueCallback
import android.webkit.WebChromeClient.FileChooserParams
import androidx.core.content.ContextCompat
import com.syralix.applib.webview.R
import com.syralix.applib.webview.core.WebViewHost
import com.syralix.applib.webview.delegate.FileChooserIntentBuilder.PickerAction

/**
 * WebView 文件选择处理器
 *
 * 负责处理 H5 页面触发的文件选择请求（相机、文件、相册）：
 *
 * 1. 优先交给宿主处理（WebViewHost.onFileChooserRequested）
 * 2. 宿主未处理时，先动态申请 READ_MEDIA_* 或外部存储运行时权限
 * 3. 展示底部 action sheet 选项（拍照/文件/相册），选择拍照或录像时再申请 CAMERA 权限
 * 4. 启动系统 Intent 打开相机、文件选择器或相册
 * 5. 在 onActivityResult 中解析返回的 URI 并回传给页面
 */
class FileChooserDelegate {

    /**
     * Non-null while the page still waits for an answer; in the host path it holds the wrapper
     * built in onShowFileChooser.
     */
    private var pendingCallback: ValueCallback<Array<Uri>>? = null
    private var pendingParams: FileChooserParams? = null
    private var pendingActivity: Activity? = null
    private var pendingHost: WebViewHost? = null
    /**
     * The capture action chosen while CAMERA is being requested, so the permission result can
     * resume it.
     */
    private var pendingCaptureAction: PickerAction? = null
    /**
     * The output URI from buildCapture; it is handed to parseResult, or discarded when the request
     * is cancelled.
     */
    private var pendingCaptureUri: Uri? = null
    private var actionSheetDialog: LightActionSheetDialog<PickerAction>? = null
    private var permissionSettingsDialog: PermissionSettingsDialog? = null

    /**
     * 处理 WebChromeClient.onShowFileChooser 回调
     *
     * @return 始终返回 true，表示已接管请求
     */
    fun onShowFileChooser(
        host: WebViewHost,
        allowFileChooser: Boolean,
        callback: ValueCallback<Array<Uri>>,
        params: FileChooserParams?,
    ): Boolean {
        // An earlier unfinished request is answered with null here, so it is not left waiting.
        cancelPending()

        if (!allowFileChooser) {
            callback.onReceiveValue(null)
            return true
        }

        // The wrapper ignores any answer after the first. It clears pendingCallback only while
        // that field still points at this wrapper, so a late host answer cannot wipe a newer
        // request's callback.
        val hostCallback = object : ValueCallback<Array<Uri>> {
            private var answered = false
            override fun onReceiveValue(value: Array<Uri>?) {
                if (answered) return
                answered = true
                if (pendingCallback === this) pendingCallback = null
                callback.onReceiveValue(value)
            }
        }
        val request = FileChooserRequest(hostCallback, params)
        // When the host takes the request, only the callback is kept, so a later cancelPending can
        // still answer it if the host has not.
        if (host.onFileChooserRequested(request)) {
            pendingCallback = hostCallback
            return true
        }

        val activity = host.activity
        if (activity == null) {
            callback.onReceiveValue(null)
            return true
        }

        // State is stored before any permission request because the permission result arrives
        // later through onRequestPermissionsResult.
        pendingCallback = callback
        pendingParams = params
        pendingActivity = activity
        pendingHost = host

        val permissions = resolveRequiredPermissions(activity, params)
        if (permissions.isNotEmpty()) {
            val requested = host.requestRuntimePermissions(
                permissions = permissions.toTypedArray(),
                requestCode = REQUEST_CODE_FILE_PERMISSION,
            )
            // A false return means no permission dialog will follow, so the state is cleared and
            // the page gets null at once.
            if (!requested) {
                resetPending()
                callback.onReceiveValue(null)
            }
            return true
        }

        showFileChooserPicker(activity, params)
        return true
    }

    /**
     * 处理权限申请结果
     */
    fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ): Boolean {
        if (requestCode != REQUEST_CODE_FILE_PERMISSION &&
            requestCode != REQUEST_CODE_CAMERA_PERMISSION
        ) {
            return false
        }

        // Activity, params and host are taken and cleared first; pendingCallback stays until a
        // branch decides. On a grant the fields are restored for the next step. On a denial the
        // page gets null and a settings dialog is shown. An empty grantResults array, as from an
        // interrupted request, counts as a denial.
        val callback = pendingCallback
        val activity = pendingActivity
        val params = pendingParams
        val host = pendingHost

        pendingActivity = null
        pendingParams = null
        pendingHost = null

        if (callback == null || activity == null || host == null) return true

        val allGranted = grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
        if (requestCode == REQUEST_CODE_CAMERA_PERMISSION) {
            val action = pendingCaptureAction
            pendingCaptureAction = null
            if (allGranted && action != null) {
                pendingCallback = callback
                pendingParams = params
                pendingActivity = activity
                pendingHost = host
                launchCaptureFileChooserAfterPermissionGranted(
                    activity = activity,
                    action = action,
                )
            } else {
                pendingCallback = null
                callback.onReceiveValue(null)
                showPermissionSettings(activity)
            }
            return true
        }

        if (allGranted) {
            pendingCallback = callback
            pendingParams = params
            pendingActivity = activity
            pendingHost = host
            showFileChooserPicker(activity, params)
        } else {
            pendingCallback = null
            callback.onReceiveValue(null)
            showPermissionSettings(activity)
        }
        return true
    }

    private fun showFileChooserPicker(activity: Activity, params: FileChooserParams?) {
        val actions = FileChooserIntentBuilder.resolvePickerActions(params)
        // When file choosing is the only action, the system chooser opens directly with no sheet.
        // Cancelling the sheet cancels the whole request.
        if (actions == listOf(PickerAction.CHOOSE_FILE)) {
            launchFileChooser(activity, FileChooserIntentBuilder.build(params, FileChooserIntentBuilder.PickerType.FILE))
            return
        }

        dismissActionSheet()
        val dialog = LightActionSheetDialog(
            context = activity,
            actions = actions.map { action ->
                LightActionSheetDialog.Action(
                    label = FileChooserIntentBuilder.getPickerActionLabel(activity, action),
                    value = action,
                )
            },
            cancelText = activity.getString(R.string.hlweb_file_picker_cancel),
            onAction = { action -> launchFileChooserAction(activity, params, action) },
            onCancel = { cancelPending() },
        )
        runCatching { dialog.show() }
        actionSheetDialog = dialog
    }

    private fun launchFileChooserAction(
        activity: Activity,
        params: FileChooserParams?,
        action: PickerAction,
    ) {
        when (action) {
            PickerAction.TAKE_PHOTO,
            PickerAction.RECORD_VIDEO,
            -> {
                launchCaptureFileChooser(activity, action)
            }

            PickerAction.CHOOSE_ALBUM -> {
                launchFileChooser(activity, FileChooserIntentBuilder.buildAlbum(params))
            }

            PickerAction.CHOOSE_FILE -> {
                launchFileChooser(activity, FileChooserIntentBuilder.build(params, FileChooserIntentBuilder.PickerType.FILE))
            }
        }
    }

    private fun launchCaptureFileChooser(activity: Activity, action: PickerAction) {
        // CAMERA is checked only when a photo or video capture is chosen. If it is missing, the
        // action is stored and the flow resumes in onRequestPermissionsResult under
        // REQUEST_CODE_CAMERA_PERMISSION.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            val host = pendingHost ?: run {
                cancelPending()
                return
            }
            pendingCaptureAction = action
            val requested = host.requestRuntimePermissions(
                permissions = arrayOf(Manifest.permission.CAMERA),
                requestCode = REQUEST_CODE_CAMERA_PERMISSION,
            )
            if (!requested) {
                pendingCaptureAction = null
                cancelPending()
            }
            return
        }

        launchCaptureFileChooserAfterPermissionGranted(activity, action)
    }

    private fun launchCaptureFileChooserAfterPermissionGranted(
        activity: Activity,
        action: PickerAction,
    ) {
        val captureIntent = FileChooserIntentBuilder.buildCapture(activity, action)
        if (captureIntent == null) {
            cancelPending()
            return
        }
        // The URI is recorded before launch so onActivityResult or cancelPending can find it.
        pendingCaptureUri = captureIntent.uri
        launchFileChooser(activity, captureIntent.intent)
    }

    private fun launchFileChooser(activity: Activity, intent: Intent) {
        // If no activity can handle the intent, startActivityForResult throws
        // ActivityNotFoundException, a RuntimeException. The request is then cancelled so the page
        // gets null.
        try {
            @Suppress("DEPRECATION")
            activity.startActivityForResult(intent, REQUEST_CODE_FILE_CHOOSER)
        } catch (e: RuntimeException) {
            cancelPending()
        }
    }

    /**
     * 处理文件选择结果
     */
    fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ): Boolean {
        val callback = pendingCallback
        // Returning false leaves results with other codes, or results with no request waiting, to
        // other handlers.
        if (requestCode != REQUEST_CODE_FILE_CHOOSER || callback == null) return false

        val activity = pendingActivity
        // Read before resetPending, which clears it; the capture URI is passed to parseResult
        // along with the returned data.
        val results = pendingCaptureUri
        resetPending()

        if (activity == null) {
            callback.onReceiveValue(null)
            return true
        }

        callback.onReceiveValue(
            FileChooserIntentBuilder.parseResult(activity, resultCode, data, results),
        )
        return true
    }

    /**
     * 取消当前等待中的文件选择
     */
    fun cancelPending() {
        dismissActionSheet()
        dismissPermissionSettings()
        // The capture URI is discarded only after the reset, and only when both the activity and
        // the URI are known, as when a capture was launched but the request was cancelled.
        val activity = pendingActivity
        val captureUri = pendingCaptureUri
        val callback = pendingCallback
        callback?.onReceiveValue(null)
        resetPending()
        if (activity != null && captureUri != null) {
            FileChooserIntentBuilder.discardCaptureUri(activity, captureUri)
        }
    }

    /**
     * Clears state without answering the callback; callers must answer the page themselves.
     */
    private fun resetPending() {
        pendingCallback = null
        pendingParams = null
        pendingActivity = null
        pendingHost = null
        pendingCaptureAction = null
        pendingCaptureUri = null
    }

    private fun resolveRequiredPermissions(
        activity: Activity,
        params: FileChooserParams?,
    ): List<String> {
        // Only permissions not yet granted are kept, so an empty list means the picker opens
        // without a permission request.
        val permissions = mediaPermissionsFor(params)
        return permissions.filter { permission ->
            ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED
        }
    }

    private fun mediaPermissionsFor(params: FileChooserParams?): List<String> {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val accepts = (params?.acceptTypes ?: emptyArray())
                .map { it.lowercase() }
                .filter { it.isNotBlank() }
            if (accepts.isEmpty()) {
                return listOf(
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO,
                    Manifest.permission.READ_MEDIA_AUDIO,
                )
            }
            if (accepts.contains("*/*")) {
                return listOf(
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO,
                    Manifest.permission.READ_MEDIA_AUDIO,
                )
            }
            buildSet {
                for (accept in accepts) {
                    if (accept.startsWith("image/")) add(Manifest.permission.READ_MEDIA_IMAGES)
                    if (accept.startsWith("video/")) add(Manifest.permission.READ_MEDIA_VIDEO)
                    if (accept.startsWith("audio/")) add(Manifest.permission.READ_MEDIA_AUDIO)
                }
            }.toList()
        } else {
            listOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
    }

    private fun showPermissionSettings(activity: Activity) {
        dismissPermissionSettings()
        // No dialog is shown for an activity that is finishing or destroyed.
        if (activity.isFinishing || activity.isDestroyed) return
        val dialog = PermissionSettingsDialog(activity)
        runCatching { dialog.show() }
        permissionSettingsDialog = dialog
    }

    private fun dismissPermissionSettings() {
        // Errors from dismissing are ignored, and the reference is cleared either way.
        permissionSettingsDialog?.let { dialog ->
            runCatching {
                if (dialog.isShowing) dialog.dismiss()
            }
        }
        permissionSettingsDialog = null
    }

    private fun dismissActionSheet() {
        actionSheetDialog?.let { dialog ->
            runCatching {
                if (dialog.isShowing) dialog.dismiss()
            }
        }
        actionSheetDialog = null
    }

    /**
     * The three codes tell the chooser result apart from the two permission flows;
     * onRequestPermissionsResult returns false for any other code.
     */
    companion object {
        const val REQUEST_CODE_FILE_CHOOSER: Int = 7301
        const val REQUEST_CODE_FILE_PERMISSION: Int = 7302
        const val REQUEST_CODE_CAMERA_PERMISSION: Int = 7303
    }
}
