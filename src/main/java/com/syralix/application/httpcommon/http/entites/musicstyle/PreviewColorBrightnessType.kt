/*
 * Preview brightness kinds with integer codes: light 1, dark 2.
 */
package com.syralix.application.httpcommon.http.entites.musicstyle

enum class PreviewColorBrightnessType(val type: Int) {
    LIGHT(1),
    DARK(2)
}
