/*
 * Lists the wireless-monitoring user actions as a sealed set of IUiIntent values, so a handler's
 * when can be exhaustive. Connect, Disconnect and DeletePdl each name a device by a MAC held as a
 * list of Ints plus a name. Inquiry carries an Int type.
 */
package com.syralix.larkc1.c6303.viewmodel.userintent

import com.syralix.application.common.base.IUiIntent

sealed interface WirelessMonitoring6303Intent: IUiIntent {

    object OnStartIntent: WirelessMonitoring6303Intent

    object StartSearch : WirelessMonitoring6303Intent
    class  SwitchWirelessMode(val isOpen: Boolean) : WirelessMonitoring6303Intent

    object GetDeviceSnIntent : WirelessMonitoring6303Intent

    object GetCdl : WirelessMonitoring6303Intent

    object GetPdl : WirelessMonitoring6303Intent

    class Connect(val mac: List<Int>,val name: String ) : WirelessMonitoring6303Intent

    class Disconnect(val mac: List<Int>,val name: String ) : WirelessMonitoring6303Intent

    class DeletePdl(val mac: List<Int>,val name: String ) : WirelessMonitoring6303Intent

    class  Inquiry(val type: Int) : WirelessMonitoring6303Intent

    object CancelInquiry : WirelessMonitoring6303Intent


}
