/*
 * Enumerates five media card kinds, with no data or behavior attached.
 */
package com.syralix.app.ui.media

enum class HlMediaCardType {
    Caption,
    Metrics,
    Titled,
    Video,
    FramedVideo,
}
