package com.syralix.larkc1.c6201.ui.share

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.syralix.larkc1.c6201.util.share.ShareRequestCoordinator

/**
 * 分享入口壳页：
 * - 不展示 UI
 * - 只负责把浏览器入口交给 ShareRequestCoordinator 处理，未处理时直接关闭
 */
@com.alibaba.android.arouter.facade.annotation.Route(path = "/c6201/share/entry")
class ShareEntryActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(0, 0)
        // Has no UI, so any entry the coordinator does not take is closed at once rather than left
        // as a blank page.
        if (!ShareRequestCoordinator.handleBrowserEntry(this, intent)) {
            finishWithoutAnimation()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so later reads of intent see this entry, not the one that
        // first created the page.
        setIntent(intent)
        if (!ShareRequestCoordinator.handleBrowserEntry(this, intent)) {
            finishWithoutAnimation()
        }
    }

    /** 关闭入口壳页，并保持无转场。 */
    private fun finishWithoutAnimation() {
        finish()
        overridePendingTransition(0, 0)
    }
}
