package com.syralix.usb.core.bridge

import android.content.Context

import com.syralix.util.LogUtil

/**
 * USB Bridge 帮助类
 *
 * 用于接收广播控制 USB Bridge 开关
 *
 * 广播Action:
 * - ACTION_TOGGLE_BRIDGE: 切换桥接功能开关
 *
 * Extras:
 * - EXTRA_ENABLE: boolean, true=启用, false=禁用
 * - EXTRA_HOST_PACKAGE: String, 主机包名 (可选,保持当前值)
 * - EXTRA_AUTO_OPEN_ENDPOINT: boolean, 是否自动打开默认endpoint (可选,保持当前值)
 * - EXTRA_ENDPOINT_ID: Int, 默认endpoint ID (可选,保持当前值)
 *
 * 使用示例:
 * ```bash
 * # 启用桥接功能（使用默认配置）
 * adb shell am broadcast -a com.syralix.usb.bridge.TOGGLE --ez enable true
 *
 * # 启用桥接功能（指定配置）
 * adb shell am broadcast -a com.syralix.usb.bridge.TOGGLE --ez enable true \
 *   --es host_package com.syralix.cameralive \
 *   --ez auto_open_endpoint true \
 *   --ei endpoint_id 0
 *
 * # 禁用桥接功能
 * adb shell am broadcast -a com.syralix.usb.bridge.TOGGLE --ez enable false
 * ```
 */
object UsbBridgeHelper {

    private const val TAG = "UsbBridgeHelper"

    /**
     * 广播Action: 切换桥接功能
     */
    const val ACTION_TOGGLE_BRIDGE = "com.syralix.usb.bridge.TOGGLE"

    /**
     * 广播Extra: 是否启用 (Boolean)
     */
    const val EXTRA_ENABLE = "enable"

    /**
     * 广播Extra: 主机包名 (String)
     */
    const val EXTRA_HOST_PACKAGE = "host_package"

    /**
     * 广播Extra: 是否自动打开默认endpoint (Boolean)
     */
    const val EXTRA_AUTO_OPEN_ENDPOINT = "auto_open_endpoint"

    /**
     * 广播Extra: 默认endpoint ID (Int)
     */
    const val EXTRA_ENDPOINT_ID = "endpoint_id"

    /**
     * 启用桥接模式
     *
     * 配置并使能 UsbBridgeConfig
     *
     * @param context 应用上下文
     * @param hostPackageName 主机包名 (可选)
     * @param autoOpenEndpoint 是否自动打开默认endpoint (可选)
     * @param defaultEndpointId 默认endpoint ID (可选)
     */
    fun enableBridgeMode(
        context: Context,
        hostPackageName: String = UsbBridgeConfig.hostPackageName,
        autoOpenEndpoint: Boolean = UsbBridgeConfig.autoOpenDefaultEndpoint,
        defaultEndpointId: Int = UsbBridgeConfig.defaultEndpointId
    ) {
        LogUtil.i(TAG) {
            "enableBridgeMode: hostPackageName=$hostPackageName, " +
            "autoOpenEndpoint=$autoOpenEndpoint, defaultEndpointId=$defaultEndpointId"
        }

        // The side settings are written before the flag. Anything reading isEnabled as true then
        // already sees the new host package and endpoint values.
        UsbBridgeConfig.setHostPackageName(context, hostPackageName)
        UsbBridgeConfig.setAutoOpenDefaultEndpoint(context, autoOpenEndpoint)
        UsbBridgeConfig.setDefaultEndpointId(context, defaultEndpointId)
        // This also turns the flag on for hosts that are not S8801, but only until the next
        // process start. At that point init forces it off again.
        UsbBridgeConfig.setEnabled(context, true)
    }

    /**
     * 禁用桥接模式
     *
     * @param context 应用上下文
     */
    fun disableBridgeMode(context: Context) {
        LogUtil.i(TAG) { "disableBridgeMode" }
        // Only the flag changes. The host package and endpoint settings stay stored, so a later
        // enable without extras reuses them.
        UsbBridgeConfig.setEnabled(context, false)
    }

    /**
     * 检查桥接模式是否已启用
     *
     * @param context 应用上下文
     * @return true 如果桥接模式已启用且SDK可用
     */
    fun isBridgeMode(context: Context): Boolean {
        // init runs first so the flag comes from preferences rather than the build default. It is
        // a no-op after the first call.
        UsbBridgeConfig.init(context)
        // Both conditions are needed. An enabled flag without the SDK on the classpath still
        // counts as not in bridge mode.
        return UsbBridgeConfig.isEnabled && UsbBridgeConfig.isSdkAvailable()
    }

    /**
     * 获取当前桥接配置
     *
     * @param context 应用上下文
     * @return 配置信息
     */
    fun getConfig(context: Context): BridgeConfig {
        // init runs before reading so the snapshot reflects stored preferences. sdkAvailable is
        // checked again on each call.
        UsbBridgeConfig.init(context)
        return BridgeConfig(
            enabled = UsbBridgeConfig.isEnabled,
            hostPackageName = UsbBridgeConfig.hostPackageName,
            autoOpenEndpoint = UsbBridgeConfig.autoOpenDefaultEndpoint,
            defaultEndpointId = UsbBridgeConfig.defaultEndpointId,
            sdkAvailable = UsbBridgeConfig.isSdkAvailable()
        )
    }

    /**
     * 处理广播的 Intent extras
     *
     * @param context 应用上下文
     * @param enable 是否启用
     * @param hostPackageName 主机包名 (null表示保持当前值)
     * @param autoOpenEndpoint 是否自动打开endpoint (null表示保持当前值)
     * @param endpointId 默认endpoint ID (null表示保持当前值)
     */
    fun handleToggleBroadcast(
        context: Context,
        enable: Boolean,
        hostPackageName: String? = null,
        autoOpenEndpoint: Boolean? = null,
        endpointId: Int? = null
    ) {
        // A disable broadcast ignores every optional extra. Only an enable applies them.
        if (enable) {
            // 启用桥接模式，对于null参数使用当前配置值
            val finalHostPackage = hostPackageName ?: run {
                UsbBridgeConfig.init(context)
                UsbBridgeConfig.hostPackageName
            }

            val finalAutoOpen = autoOpenEndpoint ?: run {
                UsbBridgeConfig.init(context)
                UsbBridgeConfig.autoOpenDefaultEndpoint
            }

            val finalEndpointId = endpointId ?: run {
                UsbBridgeConfig.init(context)
                UsbBridgeConfig.defaultEndpointId
            }

            // Explicit extras and current values are combined, then all of them are persisted
            // again, including the unchanged ones.
            enableBridgeMode(context, finalHostPackage, finalAutoOpen, finalEndpointId)
        } else {
            // 禁用桥接模式
            disableBridgeMode(context)
        }
    }

    /**
     * 桥接配置信息
     */
    data class BridgeConfig(
        val enabled: Boolean,
        val hostPackageName: String,
        val autoOpenEndpoint: Boolean,
        val defaultEndpointId: Int,
        val sdkAvailable: Boolean
    )
}
