package com.syralix.applib.webview.core

import android.app.Activity
import android.content.Context
import android.net.Uri
import androidx.core.app.ActivityCompat
import com.syralix.applib.webview.delegate.FileChooserRequest

/**
 * WebView 与其宿主（Activity/View 层）之间的解耦接口。
 *
 * WebView 核心仅通过此接口向宿主发送回调，宿主需实现此接口进行响应。
 * 各回调方法分别对应 WebView 生命周期中的特定事件（如标题变化、进度更新等）。
 */
interface WebViewHost {
    /** 获取当前 Activity 实例，可能为 null */
    val activity: Activity?

    /** 主动请求运行时权限（需 Activity）。无 Activity 返回 false。 */
    fun requestRuntimePermissions(permissions: Array<String>, requestCode: Int): Boolean {
        // Without an Activity nothing is requested, and false tells the caller no result callback
        // will arrive.
        val activity = activity ?: return false
        ActivityCompat.requestPermissions(activity, permissions, requestCode)
        return true
    }

    /** 获取 Context，不可为 null */
    val context: Context

    /** WebView 页面标题变化时的回调 */
    fun onTitleChanged(title: String)

    /** WebView 加载进度发生变化时的回调 */
    fun onProgressChanged(progress: Int)

    /** WebView 发生网络错误时的回调 */
    fun onNetworkError(error: WebError)

    /**
     * Called when the WebView wants to open a URL outside itself; the Boolean return lets the host
     * signal whether it handled it.
     */
    fun onExternalUrlRequested(uri: Uri): Boolean

    /**
     * WebView 请求选择文件时的回调（<input type="file">）。
     * 宿主返回 true 表示已接管（通过 FileChooserRequest.callback 回传结果）。
     */
    fun onFileChooserRequested(request: FileChooserRequest): Boolean
}
