/*
 * Names the two firmware targets, TX and RX, each with an order value and a display name read from
 * string resources.
 */
package com.syralix.larkc1.c6118.data.firmware

import com.blankj.utilcode.util.Utils
import com.syralix.larkc1.shared_resource.R
import java.io.Serializable

enum class C6118FirmwareTarget(
    val order: Int,
    private val displayNameResId: Int
) : Serializable {
    TX(1, R.string.c6118_mic_generic),
    RX(2, R.string.c6118_rx);

    /**
     * Read from resources on each access and never cached, so the enum stores only the resource
     * id.
     */
    val displayName: String
        get() = Utils.getApp().getString(displayNameResId)
}
