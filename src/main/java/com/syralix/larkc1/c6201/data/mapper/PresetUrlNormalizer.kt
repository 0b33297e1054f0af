package com.syralix.larkc1.c6201.data.mapper

import java.net.URI

/**
 * 预设文件下载 URL 规范化工具类。
 *
 * - 对 http/https URL：去掉 query/fragment，返回稳定路径形式；
 * - 对 file:// 或非 http URL：原样返回；
 * - 对 null/blank：返回 null。
 */
object PresetUrlNormalizer {
    fun normalizeForStorage(fileUrl: String?): String? {
        val raw = fileUrl?.trim().orEmpty()
        if (raw.isEmpty()) return null

        // 仅对 http/https 做 query 裁剪；file:// 等本地调试地址原样返回
        if (!raw.startsWith("http://") && !raw.startsWith("https://")) return raw

        return runCatching {
            val uri = URI(raw)
            // 注意：URI 构造的 scheme/authority/path 会保持 authority（含 userInfo/port）与 path
            // 同时去掉 query/fragment
            URI(uri.scheme, uri.authority, uri.path, null, null).toString()
                .ifBlank { raw.substringBefore('?').substringBefore('#') }
        }.getOrElse {
            // fallback：人为去掉 query/fragment（仍保持原始 path/host）
            raw.substringBefore('?').substringBefore('#').ifBlank { raw }
        }
    }

    /**
     * 下载用地址：签名链接的 query 必须保留，只去掉首尾空白。
     */
    fun normalizeForDownload(fileUrl: String): String = fileUrl.trim()
}
