package com.syralix.app.ui.text

/**
 * Layout variant for a subtitle item.
 */
enum class HlSubtitleType {
    /**
     * Renaming these constants changes their names as returned by name and valueOf.
     */
    List,
    Content
}
