package com.syralix.usb.core.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * USB设备连接配置
 */
@Parcelize
data class UsbConnectionConfig(
    // 是否强制claim Interface
    val forceClaim: Boolean = true
) : Parcelable
