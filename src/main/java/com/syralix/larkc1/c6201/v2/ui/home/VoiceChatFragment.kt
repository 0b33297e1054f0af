/*
 * Binds the shared preset tab behaviour to the "chat" channel key.
 */
package com.syralix.larkc1.c6201.v2.ui.home

class VoiceChatFragment : BasePresetTabFragment() {

    override val channelKey: String = "chat"
}
