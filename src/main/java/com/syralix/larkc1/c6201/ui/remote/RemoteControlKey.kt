/*
 * Describes one remote key by position and name, with an optional key id.
 */
package com.syralix.larkc1.c6201.ui.remote

data class RemoteControlKey(val pos:Int,val name:String,val keyId:String? = null)
