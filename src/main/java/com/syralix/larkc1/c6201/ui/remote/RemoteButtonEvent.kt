/*
 * Pairs an event type with an optional wireless volume or reverb level.
 */
package com.syralix.larkc1.c6201.ui.remote

data class RemoteButtonEvent(
    val type:Int,
    val twsVol:Int? = null,
    val reverbVol:Float? = null
)
