/*
 * Immutable pair of an integer source id and a display name.
 */
package com.syralix.feedback.bean

data class EntranceCommonBean (val srcId : Int, val name : String)
