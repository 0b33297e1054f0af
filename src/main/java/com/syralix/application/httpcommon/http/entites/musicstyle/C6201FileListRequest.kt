package com.syralix.application.httpcommon.http.entites.musicstyle

/**
 * A page of the account's own C6201 files of one type (6: presets, 7: recordings), optionally of
 * one scenario; [isNewStructure] tells the server the device stores presets in the new structure.
 */
data class C6201FileListRequest(
    val page: Int,
    val size: Int,
    val fileType: Int = 6,
    val scenario: String? = null,
    val isNewStructure: Boolean = false
)
