package com.syralix.applib.webview.core

/**
 * 按 [WebTheme] 解析页面底色：LIGHT 为不透明白，其它为纯黑。
 */
internal fun WebPageConfig.resolveBackgroundColor(): Int =
    if (theme == WebTheme.LIGHT) 0xFFFFFFFF.toInt() else 0xFF000000.toInt()
