/*
 * Request payload holding two strings, a position and a terminal type.
 */
package com.ralvimex.feedlibrary.httpcommon.http.entites

data class MediaAccessRequest(val position: String, val terminalType: String)
