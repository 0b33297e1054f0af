/*
 * Lets an implementer supply an integer top inset for the mine content.
 */
package com.syralix.larkc1.ui.me

interface MineContentInsetsProvider {
    val mineContentTopInset: Int
}
