/*
 * Holds one platform entry: an id, a drawable icon, a display name and a package name.
 */
package com.syralix.larkc1.c6201.ui.guide.model

import androidx.annotation.DrawableRes

data class PlatformItem(
    val id: Int,
    @DrawableRes val iconRes: Int,
    val name: String,
    val packageName: String
)
