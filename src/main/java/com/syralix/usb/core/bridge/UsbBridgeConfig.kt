/*
 * Keeps the USB bridge settings as in-memory properties that only this object can change. init
 * loads them once from a private SharedPreferences file, and each setter writes one value to both
 * memory and that file. Before init runs, the properties hold hard-coded defaults, and isEnabled
 * comes from the product host check. isSdkAvailable probes for the bridge client class by name at
 * runtime and does not change any setting.
 */
package com.syralix.usb.core.bridge

import android.content.Context
import android.content.SharedPreferences

import com.syralix.util.LogUtil
import com.syralix.util.ProductBuildUtil

/**
 * USB Bridge 配置管理
 *
 * 管理USB Endpoint Bridge功能的启用状态和相关配置
 *
 * 使用方式:
 * 1. init(context) - 初始化配置
 * 2. isEnabled - 检查桥接功能是否启用
 * 3. setEnabled() - 启用/禁用桥接功能
 * 4. hostPackageName - 获取目标主机包名
 */
object UsbBridgeConfig {

    private const val TAG = "UsbBridgeConfig"

    /**
     * These names are the stored file and keys; renaming any of them leaves saved values unread,
     * so init falls back to the defaults.
     */
    private const val PREF_NAME = "usb_bridge_config"
    private const val KEY_ENABLED = "bridge_enabled"
    private const val KEY_HOST_PACKAGE = "host_package_name"
    private const val KEY_AUTO_OPEN_ENDPOINT = "auto_open_default_endpoint"
    private const val KEY_ENDPOINT_ID = "endpoint_id"

    /**
     * 桥接功能是否启用
     *
     * 默认值：
     * - S8801+ 产品：true（自动启用）
     * - 其他产品：false
     */
    var isEnabled: Boolean = ProductBuildUtil.isS8801Host()
        private set

    /**
     * 主机包名
     *
     * 默认 "com.syralix.cameralive"
     * 可通过调用 setHostPackageName() 修改
     */
    var hostPackageName: String = "com.syralix.cameralive"
        private set


    /**
     * 是否自动打开默认Endpoint
     */
    var autoOpenDefaultEndpoint: Boolean = true
        private set

    /**
     * 默认Endpoint ID
     *
     * 用于自动打开的默认端点，通常为0
     */
    var defaultEndpointId: Int = 0
        /**
         * No range check is applied, so any Int passed to setDefaultEndpointId is kept and stored.
         */
        private set

    /**
     * 标记SharedPreferences是否已初始化
     */
    private var isInitialized = false



    /**
     * 初始化桥接配置
     *
     * @param context 应用上下文
     */
    fun init(context: Context) {
        LogUtil.i(TAG) { "init() called with context=${context.javaClass.simpleName}" }

        // Because of this guard, init loads at most once per process, and later calls keep the
        // in-memory values. The setters keep memory and storage in step, so this costs nothing.
        if (isInitialized) {
            LogUtil.d(TAG) { "Already initialized, skipping" }
            return
        }

        val prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)

        // S8801+ 自动启用桥接功能
        isEnabled = if (ProductBuildUtil.isS8801Host()) {
            // On such a host, a missing key counts as enabled, while a false saved by setEnabled
            // is honoured.
            prefs.getBoolean(KEY_ENABLED, true)
        } else {
            // On other hosts the stored flag is ignored, so after init bridging is off even if
            // setEnabled(true) was saved earlier.
            false
        }
        // getString is declared nullable, so the elvis keeps this property non-null.
        hostPackageName = prefs.getString(KEY_HOST_PACKAGE, "com.syralix.cameralive") ?: "com.syralix.cameralive"
        autoOpenDefaultEndpoint = prefs.getBoolean(KEY_AUTO_OPEN_ENDPOINT, true)
        defaultEndpointId = prefs.getInt(KEY_ENDPOINT_ID, 0)

        // The flag is set only by this method; calling a setter first does not mark the object as
        // initialized.
        isInitialized = true

        LogUtil.i(TAG) {
            "init() done: isS8801Host=${ProductBuildUtil.isS8801Host()}, " +
            "isEnabled=$isEnabled, hostPackageName=$hostPackageName, " +
            "autoOpenDefaultEndpoint=$autoOpenDefaultEndpoint, defaultEndpointId=$defaultEndpointId"
        }

        // 检查SDK是否可用
        val sdkAvailable = isSdkAvailable()
        // The result is only logged here; it does not affect isEnabled, which callers combine with
        // it themselves.
        LogUtil.i(TAG) { "SDK available: $sdkAvailable" }
    }

    /**
     * 启用或禁用桥接功能
     *
     * @param context 应用上下文
     * @param enabled 是否启用
     */
    fun setEnabled(context: Context, enabled: Boolean) {
        LogUtil.i(TAG) { "setEnabled($enabled)" }
        // Memory is updated before the write, so readers see the new value at once. apply stores
        // it in the background, so a process killed right after may lose the change.
        isEnabled = enabled
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            .edit()
            .putBoolean(KEY_ENABLED, enabled)
            .apply()
        LogUtil.i(TAG) { "setEnabled done: isEnabled=$isEnabled" }
    }

    /**
     * 设置目标主机包名
     *
     * @param context 应用上下文
     * @param packageName 包名
     */
    fun setHostPackageName(context: Context, packageName: String) {
        LogUtil.i(TAG) { "setHostPackageName($packageName)" }
        hostPackageName = packageName
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            .edit()
            .putString(KEY_HOST_PACKAGE, packageName)
            .apply()
        LogUtil.i(TAG) { "setHostPackageName done: hostPackageName=$hostPackageName" }
    }

    /**
     * 设置是否自动打开默认Endpoint
     *
     * @param context 应用上下文
     * @param autoOpen 是否自动打开
     */
    fun setAutoOpenDefaultEndpoint(context: Context, autoOpen: Boolean) {
        LogUtil.i(TAG) { "setAutoOpenDefaultEndpoint($autoOpen)" }
        autoOpenDefaultEndpoint = autoOpen
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            .edit()
            .putBoolean(KEY_AUTO_OPEN_ENDPOINT, autoOpen)
            .apply()
        LogUtil.i(TAG) { "setAutoOpenDefaultEndpoint done: autoOpenDefaultEndpoint=$autoOpenDefaultEndpoint" }
    }

    /**
     * 设置默认Endpoint ID
     *
     * @param context 应用上下文
     * @param endpointId 端点ID
     */
    fun setDefaultEndpointId(context: Context, endpointId: Int) {
        LogUtil.i(TAG) { "setDefaultEndpointId($endpointId)" }
        defaultEndpointId = endpointId
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            .edit()
            .putInt(KEY_ENDPOINT_ID, endpointId)
            .apply()
        LogUtil.i(TAG) { "setDefaultEndpointId done: defaultEndpointId=$defaultEndpointId" }
    }

    /**
     * 检查USB Endpoint Bridge SDK是否可用
     *
     * @return true 如果SDK类可以被加载
     */
    fun isSdkAvailable(): Boolean {
        return try {
            // Class.forName also initializes the class, running its static initializers the first
            // time.
            val clazz = Class.forName("com.syralix.usbbridge.api.UsbEndpointBridgeClient")
            LogUtil.d(TAG) { "SDK class found: ${clazz.name}" }
            true
        } catch (e: ClassNotFoundException) {
            LogUtil.w(TAG) { "USB Endpoint Bridge SDK not available: ${e.message}" }
            false
        }
    }
}
