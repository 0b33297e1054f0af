package com.syralix.applib.webview.delegate

import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient.FileChooserParams

/**
 * 文件选择请求
 *
 * WebView 请求文件上传（如 <input type="file">）时，
 * 内部默认走 [FileChooserDelegate] 自行处理系统相机、文件或相册选择器。
 * 宿主app如果希望自行实现某些特殊文件选择能力，可以接管 WebViewHost.onFileChooserRequested。
 */
class FileChooserRequest(
    /** 页面传入的回调 */
    val callback: ValueCallback<Array<Uri>>?,
    /** WebView 解析出的 input accept / capture 等参数 */
    val params: FileChooserParams?,
) {
    /**
     * 取消
     *
     * 向页面回传 null，表示取消选择
     */
    fun cancel() {
        // Repeated calls invoke the callback again. WebView expects at most one answer, so the
        // caller must call this only once.
        callback?.onReceiveValue(null)
    }
}
