package com.syralix.larkc1.c6201.ui.share

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.syralix.application.service.ServiceManager
import com.syralix.larkc1.c6201.databinding.ActivityShareDisplayBinding
import com.syralix.larkc1.c6201.util.share.ShareDataHelper
import com.syralix.larkc1.c6201.util.share.ShareRequest

@com.alibaba.android.arouter.facade.annotation.Route(path = "/c6201/share/display")
class ShareDisplayActivity : AppCompatActivity() {

    private lateinit var binding: ActivityShareDisplayBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityShareDisplayBinding.inflate(layoutInflater)
        setContentView(binding.root)
        overridePendingTransition(0, 0)

        // Only on a fresh start; after recreation the dialog is not shown again, so a restored
        // page does not open a second share dialog.
        if (savedInstanceState == null) {
            showShareContent()
        }
    }

    /** 根据启动参数展示分享弹窗，并在无法继续时关闭占位页面。 */
    private fun showShareContent() {
        val shareCode = intent.getStringExtra(EXTRA_SHARE_CODE)
        // A missing style name becomes an empty string, while the code and URL must be present.
        val styleName = intent.getStringExtra(EXTRA_STYLE_NAME).orEmpty()
        val normalizedShareUrl = intent.getStringExtra(EXTRA_NORMALIZED_SHARE_URL)
        // A share without a code or normalized URL cannot be shown, so the empty placeholder page
        // closes at once instead of staying on screen.
        if (shareCode.isNullOrBlank() || normalizedShareUrl.isNullOrBlank()) {
            finishWithoutAnimation()
            return
        }
        when (
            ShareDataHelper.showShareDialog(
                activity = this,
                musicStyleName = styleName,
                shareCode = shareCode,
                shareUrl = normalizedShareUrl
            )
        ) {
            // Only an invalid host closes the page; when a dialog is shown or already visible, the
            // page stays open beneath it.
            ShareDataHelper.ShareDialogShowResult.INVALID_HOST -> finishWithoutAnimation()
            ShareDataHelper.ShareDialogShowResult.IGNORED_ALREADY_VISIBLE,
            ShareDataHelper.ShareDialogShowResult.SHOWN -> Unit
        }
    }

    /** 关闭占位页面，并保持无转场。 */
    fun finishWithoutAnimation() {
        finish()
        // Called after finish() so the close, like the open in onCreate, has no transition
        // animation.
        overridePendingTransition(0, 0)
    }

    /** 启动时要求“应用后关闭专业页宿主”时，关闭专业页宿主。 */
    fun closeProfessionalHostIfNeeded() {
        // Defaults to false, so intents built without this extra never close the professional
        // host.
        val shouldCloseProfessionalHost = intent
            .getBooleanExtra(EXTRA_CLOSE_PROFESSIONAL_HOST_ON_APPLY, false)
        if (!shouldCloseProfessionalHost) {
            return
        }
        ServiceManager.c6201().finishProfessionalHost()
    }

    companion object {
        private const val EXTRA_SHARE_CODE = "extra_share_code"
        private const val EXTRA_STYLE_NAME = "extra_style_name"
        private const val EXTRA_NORMALIZED_SHARE_URL = "extra_normalized_share_url"
        private const val EXTRA_CLOSE_PROFESSIONAL_HOST_ON_APPLY =
            "extra_close_professional_host_on_apply"

        /** 构造弹窗占位页启动 Intent，并可选绑定“应用后关闭专业页宿主”标记。 */
        fun createIntent(
            context: Context,
            request: ShareRequest,
            closeProfessionalHostOnApply: Boolean
        ): Intent {
            return Intent(context, ShareDisplayActivity::class.java).apply {
                putExtra(EXTRA_SHARE_CODE, request.code)
                putExtra(EXTRA_STYLE_NAME, request.styleName)
                putExtra(EXTRA_NORMALIZED_SHARE_URL, request.normalizedShareUrl)
                putExtra(
                    EXTRA_CLOSE_PROFESSIONAL_HOST_ON_APPLY,
                    closeProfessionalHostOnApply
                )
            }
        }
    }
}
