/*
 * Maps mini program kinds to the integers placed in launch requests.
 */
package com.syralix.larkc1.ui.me

enum class ContactUsMiniProgramType(val value: Int) {
    RELEASE(0),
    EXPERIENCE(1),
    PREVIEW(2),
}
