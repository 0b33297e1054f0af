package com.syralix.larkc1.c6201.util.share.model

/**
 * 解析分享链接或 shareId 后的统一结果模型。
 *
 * @property styleName 风格名称。
 * @property shareId 分享 ID。
 * @property isSuccess 是否解析成功。
 * @property errorMsg 失败时的提示文本。
 */
data class MusicStyleShareParseResult(
    val styleName: String? = null,
    val shareId: String? = null,
    val isSuccess: Boolean = false,
    val errorMsg: String? = null
)
