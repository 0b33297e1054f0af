package com.syralix.applib.webview.ui

import android.content.Context
import android.content.Intent
import android.os.Build
import com.syralix.applib.webview.core.WebPageConfig

/**
 * 打开 [HlWebActivity] 的 Intent 约定：配置以 Parcelable 放在 [EXTRA_CONFIG]。
 */
object HlWebActivityContract {
    const val EXTRA_CONFIG = "com.syralix.applib.webview.EXTRA_CONFIG"

    fun createIntent(context: Context, config: WebPageConfig): Intent =
        Intent(context, HlWebActivity::class.java).putExtra(EXTRA_CONFIG, config)

    fun parseConfig(intent: Intent?): WebPageConfig? {
        if (intent == null) return null
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(EXTRA_CONFIG, WebPageConfig::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra(EXTRA_CONFIG)
        }
    }
}
