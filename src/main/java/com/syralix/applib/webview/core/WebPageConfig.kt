/*
 * Holds the display and capability settings for one web page screen and carries them between
 * Android components as a Parcelable. inheritForOpenPage derives the settings for a page opened
 * from H5 by copying the current ones and replacing the URL, header, theme and loading options.
 * writeToParcel writes every field in a fixed order, and CREATOR reads them back in that same
 * order. Booleans travel as single bytes and enums travel by constant name, with a default used
 * when the name is unknown. Adding a field means adding it at the same position in both the writer
 * and the reader.
 */
package com.syralix.applib.webview.core

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import com.syralix.applib.webview.bridge.BridgeGroup

/**
 * 网页展示配置。
 *
 * 业务方可通过 [copy] 修改参数后复用默认配置。
 */
data class WebPageConfig(
    val url: String,
    val theme: WebTheme = WebTheme.DARK,
    val showTitleBar: Boolean = true,
    val showCloseButton: Boolean = true,
    val hideH5Header: Boolean = false,
    val finishOnLoginCancel: Boolean = false,
    val edgeToEdge: Boolean = true,
    val contentInsetMode: ContentInsetMode = ContentInsetMode.AUTO,
    val reserveNavigationBarInset: Boolean = true,
    val extraBottomInsetPx: Int = 0,
    val autoSetBottomBarHeight: Boolean = false,
    // 是否允许 H5 调起原生文件选择器（input type=file）。默认允许。
    val allowFileChooser: Boolean = true,
    // 是否允许原生文件管理器选择本地文件并传输到 H5。默认允许。
    val allowOpenExternalFile: Boolean = true,
    // 是否允许下载文件到本地。默认允许。
    val allowDownload: Boolean = true,
    // 是否默认允许 H5 全屏播视频。
    val allowFullscreenVideo: Boolean = true,
    // 本页面启用的 JS 桥组（见 webview/bridge/BridgeGroup）。默认为空。
    val bridgeGroups: Set<String> = emptySet(),
    val customData: Bundle = Bundle.EMPTY,
    val cacheMode: Int = -1,
    val forwardConsoleLogs: Boolean = true,
    // PDF 预览基础 URL，默认 null。
    val pdfPreviewBaseUrl: String? = null,
    // App 回到前台时是否通知 H5 页面同步登录态。
    val syncLoginOnResume: Boolean = true,
    // 页面加载进度条是否显示。默认显示。
    val showProgressBar: Boolean = true,
    // 原生 loading 是否显示。默认显示。
    val showNativeLoading: Boolean = true,
    // loading 动画是否自动重复播放。默认 false。
    val autoRepeat: Boolean = false,
    // 由页面内链接点击新开的页面。
    val isLinkPage: Boolean = false,
) : Parcelable {

    /**
     * 用于 H5「打开页面」场景：
     * 以当前生效的配置为基底，替换 URL 与新 H5 自带的 Header/Theme/加载指示参数，继承其余
     * 宿主能力开关（标题栏、缓存模式、控制台日志转发等）。
     *
     * - [hideHeader]：true → 打开的页面不显示头部。null 时继承当前值。
     * - [theme]：`light` / `dark`；null 或非法值沿用当前主题。
     * - [showNativeLoading] / [autoRepeat]：null 时继承当前值。
     *
     * 桥组：当前页面 [bridgeGroups] 为空时回退到
     * [com.syralix.applib.webview.bridge.BridgeGroup.DEFAULT_GROUPS]，否则沿用当前桥组。
     */
    fun inheritForOpenPage(
        url: String,
        hideHeader: Boolean? = null,
        theme: String? = null,
        showNativeLoading: Boolean? = null,
        autoRepeat: Boolean? = null,
    ): WebPageConfig = copy(
        url = url,
        theme = when {
            // A null or unrecognised theme string never matches, because the nullable equals
            // returns false for a null receiver. For example, "LIGHT" gives LIGHT, while "blue" or
            // null falls through to the current theme.
            theme.equals("light", ignoreCase = true) -> WebTheme.LIGHT
            theme.equals("dark", ignoreCase = true) -> WebTheme.DARK
            else -> this.theme
        },
        hideH5Header = hideHeader ?: this.hideH5Header,
        // 当前页面未声明桥组时回退到默认组。
        bridgeGroups = if (bridgeGroups.isEmpty()) BridgeGroup.DEFAULT_GROUPS else bridgeGroups,
        showNativeLoading = showNativeLoading ?: this.showNativeLoading,
        autoRepeat = autoRepeat ?: this.autoRepeat,
    )

    /**
     * Returns 0 because no field is a file descriptor.
     */
    override fun describeContents(): Int = 0

    /**
     * The write order here must match the constructor argument order in createFromParcel exactly.
     * If one field shifts, every later field is read from the wrong bytes.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(url)
        // The enum is stored by name, so renaming a constant makes older parcels fall back to the
        // default in readEnum.
        dest.writeString(theme.name)
        dest.writeBooleanCompat(showTitleBar)
        dest.writeBooleanCompat(showCloseButton)
        dest.writeBooleanCompat(hideH5Header)
        dest.writeBooleanCompat(finishOnLoginCancel)
        dest.writeBooleanCompat(edgeToEdge)
        dest.writeString(contentInsetMode.name)
        dest.writeBooleanCompat(reserveNavigationBarInset)
        // A negative inset is clamped, so -8 is written as 0. The reader clamps again.
        dest.writeInt(extraBottomInsetPx.coerceAtLeast(0))
        dest.writeBooleanCompat(autoSetBottomBarHeight)
        dest.writeBooleanCompat(allowFileChooser)
        dest.writeBooleanCompat(allowOpenExternalFile)
        dest.writeBooleanCompat(allowDownload)
        dest.writeBooleanCompat(allowFullscreenVideo)
        // The set is copied into an ArrayList because Parcel writes lists, not sets. The reader
        // turns the list back into a set.
        dest.writeStringList(ArrayList(bridgeGroups))
        // If readBundle returns null, the reader substitutes Bundle.EMPTY, so customData is never
        // null after a round trip.
        dest.writeBundle(customData)
        dest.writeInt(cacheMode)
        dest.writeBooleanCompat(forwardConsoleLogs)
        // This is a nullable string, and readString returns the null unchanged.
        dest.writeString(pdfPreviewBaseUrl)
        dest.writeBooleanCompat(syncLoginOnResume)
        dest.writeBooleanCompat(showProgressBar)
        dest.writeBooleanCompat(showNativeLoading)
        dest.writeBooleanCompat(autoRepeat)
        dest.writeBooleanCompat(isLinkPage)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WebPageConfig> = object : Parcelable.Creator<WebPageConfig> {
            // A null URL is read back as an empty string. Enum fields fall back to DARK and AUTO
            // when their stored name does not match a constant.
            override fun createFromParcel(source: Parcel): WebPageConfig {
                return WebPageConfig(
                    url = source.readString().orEmpty(),
                    theme = source.readEnum(WebTheme.DARK),
                    showTitleBar = source.readBooleanCompat(),
                    showCloseButton = source.readBooleanCompat(),
                    hideH5Header = source.readBooleanCompat(),
                    finishOnLoginCancel = source.readBooleanCompat(),
                    edgeToEdge = source.readBooleanCompat(),
                    contentInsetMode = source.readEnum(ContentInsetMode.AUTO),
                    reserveNavigationBarInset = source.readBooleanCompat(),
                    extraBottomInsetPx = source.readInt().coerceAtLeast(0),
                    autoSetBottomBarHeight = source.readBooleanCompat(),
                    allowFileChooser = source.readBooleanCompat(),
                    allowOpenExternalFile = source.readBooleanCompat(),
                    allowDownload = source.readBooleanCompat(),
                    allowFullscreenVideo = source.readBooleanCompat(),
                    bridgeGroups = source.createStringArrayList()?.toSet().orEmpty(),
                    customData = source.readBundle(WebPageConfig::class.java.classLoader) ?: Bundle.EMPTY,
                    cacheMode = source.readInt(),
                    forwardConsoleLogs = source.readBooleanCompat(),
                    pdfPreviewBaseUrl = source.readString(),
                    syncLoginOnResume = source.readBooleanCompat(),
                    showProgressBar = source.readBooleanCompat(),
                    showNativeLoading = source.readBooleanCompat(),
                    autoRepeat = source.readBooleanCompat(),
                    isLinkPage = source.readBooleanCompat(),
                )
            }

            // Returns an array of the requested size with every slot null.
            override fun newArray(size: Int): Array<WebPageConfig?> = arrayOfNulls(size)
        }

        /**
         * enumValueOf throws for an empty or unknown name, and runCatching turns that into the
         * given default. For example, "DARK" gives DARK, while "" gives the default.
         */
        private inline fun <reified T : Enum<T>> Parcel.readEnum(default: T): T {
            val name = readString().orEmpty()
            return runCatching { enumValueOf<T>(name) }.getOrDefault(default)
        }

        /**
         * Any non-zero byte reads as true, not only the 1 that writeBooleanCompat writes.
         */
        private fun Parcel.readBooleanCompat(): Boolean = readByte() != 0.toByte()

        private fun Parcel.writeBooleanCompat(value: Boolean) {
            // true is written as 1 and false as 0, which is the pairing readBooleanCompat expects.
            writeByte(if (value) 1 else 0)
        }
    }
}
