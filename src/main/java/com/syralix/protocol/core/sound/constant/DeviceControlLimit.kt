/*
 * Fixed counts for EQ filter parameters, EQ points and control entries.
 */
package com.syralix.protocol.core.sound.constant

object DeviceControlLimit {
    //EQ参数数量
    val IIR_PARAMS_SIZE = 20
    val EQ_POINT_COUNT = 10
    val CONTROL_SIZE = 4
}
