/*
 * Parses shared text into a style name from the second 【】 pair and a share id from the "code"
 * query parameter of the first URL. Failures return a result carrying an error message instead of
 * throwing.
 */
package com.syralix.larkc1.c6201.util.share

import android.net.Uri
import com.syralix.larkc1.c6201.util.share.model.MusicStyleShareParseResult
import java.util.regex.Pattern

/**
 * 音乐风格分享内容解析器
 */
object MusicStyleShareParser {

    /**
     * 匹配模式：跳过文案中第一个【】，提取其后下一个【】内的内容。
     *
     * 说明：
     * - 使用 [^】]*?】 确保第一个方括号匹配到最近的 】
     * - 使用 .*?【 跳过中间的文本，避免贪婪匹配
     * - group(1) 捕获的是第二个【】中间的内容
     */
    private val STYLE_PATTERN = Pattern.compile(
        "【[^】]*?】.*?【(.*?)】"
    )

    /**
     * 解析分享content
     * @param shareText 分享的完整文案
     * @return 解析结果
     */
    fun parseShareContent(shareText: String): MusicStyleShareParseResult {
        // Null when there is no second bracket pair; this does not block success.
        val musicStyleName = STYLE_PATTERN.matcher(shareText)
            .takeIf { it.find() }?.group(1)

        // Without a URL the result carries no style name.
        val url = extractUrlFromText(shareText)
            ?: return MusicStyleShareParseResult(
                isSuccess = false,
                errorMsg = "文案中未找到有效URL"
            )

        val shareId = parseShareIdFromUrl(url)
            ?: return MusicStyleShareParseResult(
                styleName = musicStyleName,
                isSuccess = false,
                errorMsg = "URL中未找到id参数"
            )

        // An empty "code=" value lands here rather than in the null case.
        if (shareId.isEmpty()) {
            return MusicStyleShareParseResult(
                styleName = musicStyleName,
                shareId = shareId,
                isSuccess = false,
                errorMsg = "曲风名或ID为空"
            )
        }

        return MusicStyleShareParseResult(
            styleName = musicStyleName,
            shareId = shareId,
            isSuccess = true
        )
    }

    private fun extractUrlFromText(text: String): String? {
        val urlPattern = Pattern.compile(
            "https?://[\\w-]+(\\.[\\w-]+)+([\\w.,@?^=%&:/~+#-]*[\\w@?^=%&/~+#-])?"
        )
        
        val matcher = urlPattern.matcher(text)
        // Only the first URL in the text is used.
        return if (matcher.find()) {
            matcher.group()
        } else {
            null
        }
    }

    private fun parseShareIdFromUrl(url: String): String? {
        return try {
            val uri = Uri.parse(url)
            uri.getQueryParameter("code")
        } catch (e: Exception) {
            null
        }
    }
}
