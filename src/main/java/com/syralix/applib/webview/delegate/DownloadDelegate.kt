/*
 * Hands a download started by a page to the system DownloadManager, which saves it in the public
 * Downloads directory. A download happens only when the flag allows it, a context exists and the
 * URL is http or https. download returns true only after the request is enqueued. Any exception
 * while building or enqueueing is logged, shown to the user as a toast and turned into false.
 */
package com.syralix.applib.webview.delegate

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.webkit.CookieManager
import android.webkit.URLUtil
import android.widget.Toast
import com.syralix.applib.webview.R
import com.syralix.applib.webview.core.WebLog

/**
 * WebView 下载处理器
 *
 * 将页面发起的下载请求接入系统下载能力。
 * 只有 allowDownload=true 时才执行下载。
 */
class DownloadDelegate {

    fun download(
        context: Context?,
        url: String?,
        userAgent: String?,
        contentDisposition: String?,
        mimeType: String?,
        allowDownload: Boolean,
    ): Boolean {
        // These early refusals return false without a toast.
        if (!allowDownload || context == null || url.isNullOrBlank()) return false

        val uri = runCatching { Uri.parse(url) }.getOrNull() ?: return false
        val scheme = uri.scheme?.lowercase().orEmpty()
        // Other schemes, for example "blob:" or "data:" URLs, are refused here, so they never
        // reach DownloadManager.
        if (scheme != "http" && scheme != "https") return false

        val filename = resolveFileName(uri, url, contentDisposition, mimeType)
        return try {
            val request = DownloadManager.Request(uri).apply {
                setMimeType(mimeType)
                addRequestHeader("User-Agent", userAgent ?: "")
                // The WebView's cookies for this URL are forwarded so the download carries the
                // page's session; a null result adds no Cookie header.
                val cookies = CookieManager.getInstance().getCookie(url)
                if (cookies != null) addRequestHeader("Cookie", cookies)
                setNotificationVisibility(
                    DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED,
                )
                setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename)
                setTitle(filename)
                setDescription(context.getString(R.string.hlweb_download_in_progress))
            }
            val manager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            manager.enqueue(request)
            Toast.makeText(context, R.string.hlweb_download_started, Toast.LENGTH_SHORT).show()
            true
        } catch (throwable: Throwable) {
            WebLog.error("Download failed to start: ${throwable.message.orEmpty()}")
            Toast.makeText(context, R.string.hlweb_download_failed, Toast.LENGTH_SHORT).show()
            false
        }
    }

    /**
     * A "filename" query parameter wins: only the text after the last slash or backslash is kept,
     * then trimmed, so "?filename=a/b\report.pdf" gives "report.pdf". A blank value, "." or ".."
     * falls back to URLUtil.guessFileName with the Content-Disposition and MIME type.
     */
    private fun resolveFileName(
        uri: Uri,
        url: String?,
        contentDisposition: String?,
        mimeType: String?,
    ): String {
        val queried = uri.getQueryParameter("filename")
            ?.substringAfterLast('/')
            ?.substringAfterLast('\\')
            ?.trim()
            ?.takeIf { it.isNotBlank() && it != "." && it != ".." }
        if (queried != null) return queried
        return URLUtil.guessFileName(url, contentDisposition, mimeType)
    }
}
