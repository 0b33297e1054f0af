/*
 * Holds one resolved color palette for the account screens, each field an ARGB color int;
 * AccountThemeUtils builds one per AccountTheme and turns its fields into drawables and color
 * lists.
 */
package com.syralix.account.utils

import com.syralix.account.enums.AccountTheme

data class AccountThemeTokens(
    val theme: AccountTheme,
    val pageBackground: Int,
    val titleText: Int,
    val primaryText: Int,
    val secondaryText: Int,
    val hintText: Int,
    val inputBackground: Int,
    val inputStroke: Int,
    val inputActionBackground: Int,
    val divider: Int,
    val icon: Int,
    val primaryButton: Int,
    val primaryButtonPressed: Int,
    val primaryButtonDisabled: Int,
    val primaryButtonText: Int,
    val primaryButtonTextDisabled: Int,
    val toastBackground: Int,
    val toastText: Int,
)
