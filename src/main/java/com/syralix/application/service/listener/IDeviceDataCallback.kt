/*
 * Callback that receives device protocol data together with the transport it came from.
 */
package com.syralix.application.service.listener

import com.syralix.protocol.core.data.IProtocolData

interface IDeviceDataCallback {
    fun onDeviceResponse(result: IProtocolData, dataType: DeviceDataType)
}
