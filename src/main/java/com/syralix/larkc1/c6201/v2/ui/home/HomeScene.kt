/*
 * Lists the three home tabs in declaration order, each tied to the string resource used as its
 * title.
 */
package com.syralix.larkc1.c6201.v2.ui.home

import androidx.annotation.StringRes
import com.syralix.larkc1.shared_resource.R as CResR

enum class HomeScene(@StringRes val titleRes: Int) {
    KARAOKE(CResR.string.tab_karaoke),
    VOICE_CHAT(CResR.string.tab_voice_chat),
    INSTRUMENT_CREATION(CResR.string.tab_instrument_creation),
}
