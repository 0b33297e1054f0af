/*
 * Holds one integer track type; the generated equals, hashCode and copy use only that value.
 */
package com.syralix.larkc1.c6201.ui.home.tuning.event

data class UpdateTrackTypeEvent(val trackType:Int)
