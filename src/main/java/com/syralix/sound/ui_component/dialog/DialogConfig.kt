/*
 * Holds a dialog style resource and an immersive mode, defaulting to styleResId 0 and
 * ImmersiveMode.FULL_IMMERSIVE.
 */
package com.syralix.sound.ui_component.dialog

import androidx.annotation.StyleRes
import com.syralix.util.ImmersiveMode

data class DialogConfig(
    @StyleRes val styleResId: Int = 0,
    val immersiveMode: ImmersiveMode = ImmersiveMode.FULL_IMMERSIVE
)
