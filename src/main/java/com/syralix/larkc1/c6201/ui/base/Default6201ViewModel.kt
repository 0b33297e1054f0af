/*
 * A concrete view model that ignores every user intent and device notification, for screens that
 * need the base behaviour only.
 */
package com.syralix.larkc1.c6201.ui.base

import com.syralix.application.common.base.IUiIntent
import com.syralix.application.service.listener.DeviceDataType
import com.syralix.protocol.core.data.IProtocolData

class Default6201ViewModel : BaseViewModel6201<IUiIntent>() {
    override suspend fun handleUserIntent(intent: IUiIntent) = Unit

    override suspend fun handleNotification(result: IProtocolData, type: DeviceDataType) = Unit
}
