/*
 * Contract a host implements to answer resolveSharedSingleMax with one integer for its tabs.
 */
package com.syralix.larkc1.c6201.ui.home.preset.library

interface PresetLibraryTabHost {
    fun resolveSharedSingleMax(): Int
}
