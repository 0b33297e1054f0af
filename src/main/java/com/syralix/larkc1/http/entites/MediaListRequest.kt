/*
 * Request payload made of two strings, a position and a terminalType.
 */
package com.syralix.larkc1.http.entites

data class MediaListRequest(
        val position:String,
        val terminalType:String
)
