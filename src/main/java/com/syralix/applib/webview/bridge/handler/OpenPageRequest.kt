package com.syralix.applib.webview.bridge.handler

import org.json.JSONObject

/**
 * 打开页面请求的入参，全部字段透传给托管方 [RouteLauncher.openPage]。
 *
 * - hideHeader / showNativeLoading / autoRepeat：三态 Boolean?，null 表示缺失，托管方按业务解读。
 *
 * [rawPayload] 为 call.payload 原始内容，便于读取额外字段。
 */
data class OpenPageRequest(
    val url: String,
    val hideHeader: Boolean?,
    val theme: String?,
    val rawPayload: JSONObject,
    val showNativeLoading: Boolean? = null,
    val autoRepeat: Boolean? = null,
)
