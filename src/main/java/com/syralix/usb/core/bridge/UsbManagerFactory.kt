package com.syralix.usb.core.bridge

import android.content.Context
import android.hardware.usb.UsbDevice
import com.syralix.usb.core.HlUsbManager
import com.syralix.usb.core.HlUsbManagerImpl
import com.syralix.util.LogUtil

/**
 * USB 管理器工厂类
 *
 * 根据配置和 Bridge SDK 可用性，创建合适的 HlUsbManager 实现
 */
object UsbManagerFactory {

    private const val TAG = "UsbManagerFactory"

    /**
     * 创建 USB 管理器
     *
     * 根据以下条件选择实现：
     * 1. 如果 forceBridge 为 true，或 UsbBridgeConfig.isEnabled 为 true 且 Bridge SDK 可用 -> 使用 BridgeUsbManager
     * 2. 否则 -> 使用 HlUsbManagerImpl
     *
     * @param context 上下文
     * @param writeSizeListener 写入尺寸监听器
     * @param matchConstraint 设备匹配约束
     * @param bulkTransferFailureListener 数据传输失败监听器（可选）
     * @param forceBridge 强制使用 Bridge 模式（默认 false，不强制使用）
     * @return 合适的 HlUsbManager 实现
     */
    fun create(
        context: Context,
        writeSizeListener: (Int) -> Unit,
        matchConstraint: (UsbDevice) -> Boolean,
        bulkTransferFailureListener: ((String, Int) -> Unit)? = null,
        forceBridge: Boolean = false
    ): HlUsbManager {

        LogUtil.i(TAG) { "create() called" }
        LogUtil.i(TAG) { "UsbBridgeConfig.isEnabled=${UsbBridgeConfig.isEnabled}" }
        LogUtil.i(TAG) { "UsbBridgeConfig.isSdkAvailable()=${UsbBridgeConfig.isSdkAvailable()}" }
        LogUtil.i(TAG) { "forceBridge=$forceBridge" }

        // 判断是否使用 Bridge 模式
        // 如果 forceBridge 为 true，不检查配置和可用性
        val useBridge = forceBridge || (UsbBridgeConfig.isEnabled && UsbBridgeConfig.isSdkAvailable())

        // forceBridge short-circuits the check, so the config flag and SDK availability are not
        // consulted when it is true.
        LogUtil.i(TAG) { "useBridge=$useBridge" }

        // Both implementations get the same listeners and match constraint. Only the bridge path
        // also reads host package and endpoint settings from UsbBridgeConfig.
        return if (useBridge) {
            LogUtil.i(TAG) { "Creating BridgeUsbManager" }
            BridgeUsbManager(
                context = context,
                hostPackageName = UsbBridgeConfig.hostPackageName,
                autoOpenDefaultEndpoint = UsbBridgeConfig.autoOpenDefaultEndpoint,
                defaultEndpointId = UsbBridgeConfig.defaultEndpointId,
                writeSizeListener = writeSizeListener,
                matchConstraint = matchConstraint,
                bulkTransferFailureListener = bulkTransferFailureListener
            )
        } else {
            LogUtil.i(TAG) { "Creating HlUsbManagerImpl" }
            HlUsbManagerImpl(
                context = context,
                writeSizeListener = writeSizeListener,
                matchConstraint = matchConstraint,
                bulkTransferFailureListener = bulkTransferFailureListener
            )
        }
    }

    /**
     * 检查当前是否使用 Bridge 模式
     */
    fun isBridgeMode(): Boolean {
        // This ignores forceBridge, so a manager created with forceBridge = true can still report
        // false here.
        val enabled = UsbBridgeConfig.isEnabled && UsbBridgeConfig.isSdkAvailable()
        LogUtil.d(TAG) { "isBridgeMode(): $enabled (enabled=${UsbBridgeConfig.isEnabled}, sdkAvailable=${UsbBridgeConfig.isSdkAvailable()})" }
        return enabled
    }
}
