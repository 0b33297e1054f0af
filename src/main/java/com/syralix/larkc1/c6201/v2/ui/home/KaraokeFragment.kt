/*
 * Binds the shared preset tab behaviour to the "entertainment" channel key.
 */
package com.syralix.larkc1.c6201.v2.ui.home

class KaraokeFragment : BasePresetTabFragment() {

    override val channelKey: String = "entertainment"
}
