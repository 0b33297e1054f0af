/*
 * Reports whether a list stage is final: content shown, empty, or failed.
 */
package com.syralix.larkc1.c6201.ui.home.preset.library

internal fun PresetLibraryListStage.isStable(): Boolean {
    return this == PresetLibraryListStage.CONTENT ||
        this == PresetLibraryListStage.EMPTY ||
        this == PresetLibraryListStage.FAILED
}
