/*
 * Two values, HOME_6201 and APP_MINE, that identify a recording list entry source.
 */
package com.syralix.larkc1.c6201.ui.recording

enum class RecordingListEntrySource {
    HOME_6201,
    APP_MINE,
}
