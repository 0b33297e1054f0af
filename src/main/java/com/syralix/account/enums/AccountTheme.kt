/*
 * Two theme choices, light and dark, with no attached values.
 */
package com.syralix.account.enums

enum class AccountTheme {
    LIGHT,
    DARK,
}
