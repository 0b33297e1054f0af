/*
 * Opens a non-blank URL in the in-app web page activity, using the dark theme and a PDF preview
 * base URL read from string resources.
 */
package com.syralix.feedback.util

import android.content.Context
import com.syralix.applib.webview.core.WebPageConfig
import com.syralix.applib.webview.core.WebTheme
import com.syralix.applib.webview.ui.HlWebActivityContract
import com.syralix.business.feedback.R

/**
 * 内嵌 H5 统一走 [HlWebActivityContract.createIntent]。
 */
object H5WebUtils {
    fun open(context: Context, url: String?) {
        // A null, empty or whitespace-only URL returns here without starting anything.
        val u = url?.takeIf { it.isNotBlank() } ?: return
        val webPage =
            WebPageConfig(
                url = u,
                theme = WebTheme.DARK,
                pdfPreviewBaseUrl = context.getString(R.string.preview_pdf_base_url),
            )
        context.startActivity(HlWebActivityContract.createIntent(context, webPage))
    }
}
