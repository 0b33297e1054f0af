/*
 * Selects whether setPath loads a local file or an asset.
 */
package com.syralix.larkc1.c6303.ui.canto.view

sealed class PlayerMode {
    /**
     * 本地音频文件
     */
    object File : PlayerMode()

    /**
     * asset 音频文件
     */
    object Asset : PlayerMode()
}
