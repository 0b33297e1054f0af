/*
 * Closed set of session events: three payload-free notices for version update, serial update and
 * runtime release, and one carrying updated Protocol6118Data heart info.
 */
package com.syralix.larkc1.c6118.data.runtime

import com.syralix.protocol.core.sound.entity.Protocol6118Data

sealed interface C6118RuntimeSessionEvent {
    data object DeviceVersionUpdated : C6118RuntimeSessionEvent

    data object DeviceSnUpdated : C6118RuntimeSessionEvent

    data object RuntimeReleased : C6118RuntimeSessionEvent

    data class HeartInfoUpdated(
        val heartInfo: Protocol6118Data.HeartInfo,
    ) : C6118RuntimeSessionEvent
}
