/*
 * Binds the shared preset tab behaviour to the "instrument" channel key.
 */
package com.syralix.larkc1.c6201.v2.ui.home

class InstrumentCreationFragment : BasePresetTabFragment() {

    override val channelKey: String = "instrument"
}
