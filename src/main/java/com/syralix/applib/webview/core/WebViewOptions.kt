/*
 * Bundles the settings for a web view screen: theme and title-bar display, edge-to-edge and inset
 * handling, which features like file picking, downloads and fullscreen video are allowed, host and
 * scheme sets, cache mode and resume behaviour. Values can be passed directly with defaults or
 * copied from a WebPageConfig.
 */
package com.syralix.applib.webview.core

import android.webkit.WebSettings

/**
 * cacheMode takes a WebSettings cache constant and defaults to LOAD_DEFAULT; allowedSchemes
 * defaults to an insertion-ordered set of http, https and file.
 */
data class WebViewOptions(
    val theme: WebTheme = WebTheme.DARK,
    val showTitleBar: Boolean = true,
    val showCloseButton: Boolean = true,
    val hideH5Header: Boolean = false,
    val edgeToEdge: Boolean = true,
    val contentInsetMode: ContentInsetMode = ContentInsetMode.AUTO,
    val reserveNavigationBarInset: Boolean = true,
    val extraBottomInsetPx: Int = 0,
    val allowFileChooser: Boolean = true,
    val allowOpenExternalFile: Boolean = true,
    val allowDownload: Boolean = true,
    val allowFullscreenVideo: Boolean = true,
    val allowedHosts: Set<String> = emptySet(),
    val allowedSchemes: Set<String> = linkedSetOf("http", "https", "file"),
    val videoTransitionOrigins: Set<String> = emptySet(),
    val cacheMode: Int = WebSettings.LOAD_DEFAULT,
    val forwardConsoleLogs: Boolean = true,
    val pdfPreviewBaseUrl: String? = null,
    val syncLoginOnResume: Boolean = true,
    val autoRepeat: Boolean = false
) {
    /**
     * Copies each matching field except allowedHosts and allowedSchemes, which keep their
     * defaults; videoTransitionOrigins comes from customData, so a list like a, a, b becomes a and
     * b, and a missing key gives an empty set.
     */
    constructor(config: WebPageConfig) : this(
        theme = config.theme,
        showTitleBar = config.showTitleBar,
        showCloseButton = config.showCloseButton,
        hideH5Header = config.hideH5Header,
        edgeToEdge = config.edgeToEdge,
        contentInsetMode = config.contentInsetMode,
        reserveNavigationBarInset = config.reserveNavigationBarInset,
        extraBottomInsetPx = config.extraBottomInsetPx,
        allowFileChooser = config.allowFileChooser,
        allowOpenExternalFile = config.allowOpenExternalFile,
        allowDownload = config.allowDownload,
        allowFullscreenVideo = config.allowFullscreenVideo,
        videoTransitionOrigins = config.customData.getStringArrayList("videoTransitionOrigins")?.toSet().orEmpty(),
        cacheMode = config.cacheMode,
        forwardConsoleLogs = config.forwardConsoleLogs,
        pdfPreviewBaseUrl = config.pdfPreviewBaseUrl,
        syncLoginOnResume = config.syncLoginOnResume,
        autoRepeat = config.autoRepeat
    )
}
