package com.syralix.larkc1.c6201.util.share

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.ThreadUtils
import com.syralix.application.common.util.SPUtils
import com.syralix.larkc1.c6201.ui.share.fragment.MusicStyleShareReceiveFragment
import com.syralix.util.LogUtil
import kotlin.jvm.JvmStatic

/**
 * 分享数据统一入口。
 */
object ShareDataHelper {

    /**
     * Used both as the Uri query parameter name and as the Intent extra key, so links and extras
     * carry the code under the same name.
     */
    const val CODE_SHARE_CODE_PARAM = "code"

    private const val TAG = "ShareDataHelper"
    private const val SHARE_SCHEME = "hollyaudio"
    private const val SHARE_HOST = "share_music_style"

    private const val SP_KEY_SELF_GENERATED_SHARE_URL = "self_generated_share_url"
    private const val DELAY_MILLIS = 500L

    /**
     * Last accepted clipboard URL and its acceptance time; only shouldIgnoreClipboardRepeat reads
     * or writes them, from the delayed UI-thread task.
     */
    private var lastClipboardNormalizedShareUrl: String = ""
    private var lastClipboardHandleTime: Long = 0L

    enum class ShareDialogShowResult {
        SHOWN,
        IGNORED_ALREADY_VISIBLE,
        INVALID_HOST,
    }

    /**
     * Returns at once; the clipboard is read only after DELAY_MILLIS (500 ms) on the UI thread. A
     * non-Activity context is logged and nothing else happens.
     */
    fun handleShareFromClipboard(
        context: Context,
        onParseSuccess: ((ShareRequest) -> Unit)? = null,
    ) {
        if (context !is Activity) {
            LogUtil.w(TAG) { "上下文必须为Activity类型" }
            return
        }

        ThreadUtils.runOnUiThreadDelayed(
            {
                val shareRequest = buildShareRequestFromClipboard() ?: return@runOnUiThreadDelayed
                if (shouldIgnoreClipboardRepeat(shareRequest.normalizedShareUrl)) {
                    LogUtil.i(TAG) { "忽略短时间内重复剪切板分享: ${shareRequest.normalizedShareUrl}" }
                    return@runOnUiThreadDelayed
                }

                // invoke returns Unit, which is never null, so the coordinator runs only when no
                // callback was passed.
                onParseSuccess?.invoke(shareRequest) ?: ShareRequestCoordinator.submit(shareRequest, context)
            },
            DELAY_MILLIS,
        )
    }

    /**
     * Returns null when consent is missing, the clipboard is blank, parsing fails, the clipboard
     * holds the self-generated link, or the code is blank.
     */
    fun buildShareRequestFromClipboard(): ShareRequest? {
        if (!canAccessClipboardShare()) {
            LogUtil.i(TAG) { "未同意隐私协议，跳过剪贴板分享读取" }
            return null
        }

        val clipboardContent = ClipboardUtils.getText().toString()
        if (clipboardContent.isBlank()) {
            return null
        }

        val parseResult = MusicStyleShareParser.parseShareContent(clipboardContent)
        LogUtil.i(TAG) { "解析剪切板结果：$parseResult" }

        if (parseResult.isSuccess) {
            val selfGeneratedShareUrl = SPUtils.getInstance("")
                .getString(SP_KEY_SELF_GENERATED_SHARE_URL, "")
                .orEmpty()
            // A substring test, so the self-generated link is also skipped when it sits inside
            // longer copied text.
            if (selfGeneratedShareUrl.isNotEmpty() && clipboardContent.contains(selfGeneratedShareUrl)) {
                LogUtil.i(TAG) { "忽略自己生成的分享链接: $selfGeneratedShareUrl" }
                return null
            }
        }

        if (!parseResult.isSuccess) {
            return null
        }

        val shareRequest = buildShareRequest(
            ShareRequestSource.CLIPBOARD,
            parseResult.shareId,
            styleName = parseResult.styleName.orEmpty(),
        )
        if (shareRequest == null) {
            LogUtil.w(TAG) { "剪切板分享请求构建失败" }
        }
        return shareRequest
    }

    /**
     * Returns null for a null Uri, a missing code parameter or a blank code.
     */
    fun parseShareCodeFromUri(uri: Uri?): String? {
        if (uri == null) {
            return null
        }

        val shareCode = uri.getQueryParameter(CODE_SHARE_CODE_PARAM)
        LogUtil.d(TAG) { "Uri解析分享码：code=$shareCode" }
        return shareCode?.takeIf { it.isNotBlank() }
    }

    fun buildNormalizedShareUrl(code: String?): String? {
        val normalizedCode = normalizeShareCode(code) ?: return null
        return Uri.Builder()
            .scheme(SHARE_SCHEME)
            .authority(SHARE_HOST)
            .appendQueryParameter(CODE_SHARE_CODE_PARAM, normalizedCode)
            .build()
            .toString()
    }

    fun buildShareRequest(
        source: ShareRequestSource,
        code: String?,
        styleName: String = "",
    ): ShareRequest? {
        val normalizedCode = normalizeShareCode(code) ?: return null
        // The code is already normalized, so this call returns non-null here.
        val normalizedShareUrl = buildNormalizedShareUrl(normalizedCode) ?: return null
        return ShareRequest(
            source = source,
            code = normalizedCode,
            normalizedShareUrl = normalizedShareUrl,
            styleName = styleName,
        )
    }

    fun buildShareRequestFromIntent(
        intent: Intent?,
        source: ShareRequestSource,
    ): ShareRequest? {
        // A non-blank extra wins; a null or blank extra falls through to the code in the Intent's
        // data Uri.
        val shareCode = normalizeShareCode(intent?.getStringExtra(CODE_SHARE_CODE_PARAM))
            ?: parseShareCodeFromUri(intent?.data)
            ?: return null
        return buildShareRequest(source, shareCode)
    }

    /**
     * INVALID_HOST covers a host that is not a FragmentActivity and a FragmentManager whose state
     * is already saved, where showing a DialogFragment would throw.
     */
    fun showShareDialog(
        context: Context,
        styleName: String,
        shareId: String,
        normalizedShareUrl: String,
    ): ShareDialogShowResult {
        val activity = context as? FragmentActivity
        if (activity == null) {
            LogUtil.w(TAG) { "弹框需要FragmentActivity上下文" }
            return ShareDialogShowResult.INVALID_HOST
        }

        val fragmentManager = activity.supportFragmentManager
        if (fragmentManager.isStateSaved) {
            LogUtil.w(TAG) { "FragmentManager状态已保存，暂不展示分享弹框" }
            return ShareDialogShowResult.INVALID_HOST
        }

        // This tag must match the one passed to show below, or duplicate dialogs are no longer
        // detected.
        if (fragmentManager.findFragmentByTag("MusicStyleShareReceiveFragment") != null) {
            LogUtil.i(TAG) { "分享弹框已存在，忽略重复展示请求" }
            return ShareDialogShowResult.IGNORED_ALREADY_VISIBLE
        }

        MusicStyleShareReceiveFragment
            .newInstance(
                styleName = styleName,
                shareId = shareId,
                normalizedShareUrl = normalizedShareUrl,
            )
            .show(activity.supportFragmentManager, "MusicStyleShareReceiveFragment")

        return ShareDialogShowResult.SHOWN
    }

    /**
     * The clipboard is cleared only if its text parses to this same normalized URL, so a different
     * link copied since then is kept.
     */
    fun clearClipboardIfMatches(normalizedShareUrl: String?) {
        if (normalizedShareUrl.isNullOrBlank()) {
            return
        }

        val currentClipboardContent = ClipboardUtils.getText().toString()
        if (currentClipboardContent.isBlank()) {
            return
        }

        if (extractNormalizedShareUrlFromText(currentClipboardContent) == normalizedShareUrl) {
            ClipboardUtils.clear()
            LogUtil.i(TAG) { "关闭分享弹框时清空同链接剪切板: $normalizedShareUrl" }
        } else {
            LogUtil.i(TAG) { "关闭分享弹框时保留剪切板，当前链接不匹配" }
        }
    }

    /**
     * buildShareRequestFromClipboard compares the raw clipboard against this exact stored string;
     * clearSelfGeneratedShare writes an empty string, which disables that check.
     */
    fun markSelfGeneratedShare(shareUrl: String) {
        SPUtils.getInstance("").put(SP_KEY_SELF_GENERATED_SHARE_URL, shareUrl)
        LogUtil.i(TAG) { "标记自己生成的分享链接到 SP: $shareUrl" }
    }

    fun clearSelfGeneratedShare() {
        SPUtils.getInstance("").put(SP_KEY_SELF_GENERATED_SHARE_URL, "")
        LogUtil.i(TAG) { "清除自己生成的分享链接标记" }
    }

    /**
     * Trims the code and maps null, empty or whitespace-only input to null.
     */
    fun normalizeShareCode(code: String?): String? {
        val normalizedCode = code?.trim()
        return normalizedCode?.takeIf { it.isNotEmpty() }
    }

    fun extractNormalizedShareUrlFromText(shareText: String?): String? {
        if (shareText.isNullOrBlank()) {
            return null
        }

        val parseResult = MusicStyleShareParser.parseShareContent(shareText)
        if (!parseResult.isSuccess) {
            return null
        }

        return buildNormalizedShareUrl(parseResult.shareId)
    }

    /**
     * Example: the same URL at t=0 is accepted, at t=500 it is ignored, and at t=1000 it is
     * accepted again, because ignored calls do not move the timestamp. A different URL is always
     * accepted.
     */
    private fun shouldIgnoreClipboardRepeat(normalizedShareUrl: String): Boolean {
        val now = System.currentTimeMillis()
        val ignore = normalizedShareUrl == lastClipboardNormalizedShareUrl &&
            (now - lastClipboardHandleTime) < 1_000
        if (ignore) {
            return true
        }

        lastClipboardNormalizedShareUrl = normalizedShareUrl
        lastClipboardHandleTime = now
        return false
    }

    /**
     * Reads the "PRIVATE_KEY" flag from the default SPUtils store; the overload below only passes
     * the flag through.
     */
    @JvmStatic
    fun canAccessClipboardShare(): Boolean =
        canAccessClipboardShare(SPUtils.getInstance().getBoolean("PRIVATE_KEY"))

    @JvmStatic
    fun canAccessClipboardShare(hasPrivacyConsent: Boolean): Boolean = hasPrivacyConsent
}
