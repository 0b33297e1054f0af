/*
 * Progress of loading a channel's filter rows, which only sing-key snapshots consult.
 */
package com.syralix.larkc1.c6201.ui.home.preset.library

enum class PresetLibraryFilterStage {
    NONE,
    LOADING,
    READY,
    FAILED
}
