/*
 * Progress of a channel's preset list: idle, loading, or settled as content, empty or failed.
 */
package com.syralix.larkc1.c6201.ui.home.preset.library

enum class PresetLibraryListStage {
    IDLE,
    LOADING,
    CONTENT,
    EMPTY,
    FAILED
}
