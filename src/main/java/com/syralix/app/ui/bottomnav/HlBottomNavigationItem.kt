package com.syralix.app.ui.bottomnav

import androidx.annotation.DrawableRes

/**
 * One HL top-level navigation destination.
 *
 * @param label visible label text.
 * @param selectedIcon resource for selected state.
 * @param unselectedIcon optional resource for unselected state.
 */
data class HlBottomNavigationItem(
    val label: String,
    @param:DrawableRes val selectedIcon: Int,
    @param:DrawableRes val unselectedIcon: Int? = null
)
