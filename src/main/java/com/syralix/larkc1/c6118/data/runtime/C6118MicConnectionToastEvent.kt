/*
 * Describes one mic toast: which mic indexes changed and whether they connected.
 */
package com.syralix.larkc1.c6118.data.runtime

data class C6118MicConnectionToastEvent(
    val micIndexes: List<Int>,
    val connected: Boolean,
)
