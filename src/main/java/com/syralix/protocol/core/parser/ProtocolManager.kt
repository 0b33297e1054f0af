/*
 * Holds the single process-wide IProtocolManager. When the object is first accessed, its init
 * block builds a ProtocolManagerImpl and tries to register each provider that ServiceLoader finds.
 * Only then does it store the manager for instance(). Load failures are logged, not thrown, so
 * instance() may return a manager with no providers.
 */
package com.syralix.protocol.core.parser

import android.os.Build
import com.syralix.protocol.core.provider.IProtocolProvider
import com.syralix.util.LogUtil
import java.util.ServiceConfigurationError
import java.util.ServiceLoader

object ProtocolManager {

    private const val TAG = "ProtocolManager"

    /**
     * 协议管理器单例实例。
     * 
     * 首次访问时会初始化 [ProtocolManagerImpl]，并尝试通过 ServiceLoader 自动加载提供者。
     * 如果自动加载失败，服务将作为空实例返回，且必须通过手动初始化等待协议注册。
     */
    private var mProtocolParser: IProtocolManager

    init {
        val manager = ProtocolManagerImpl()
        // Registration finishes before assignment, so instance() cannot see a half-loaded manager.
        autoLoadProviders(manager)
        mProtocolParser = manager
    }

    /**
     * 从全局 [ProtocolManager] 实例获取服务。
     * 
     * 服务在首次访问时初始化，并自动尝试通过 Service Loader 机制加载协议提供者。
     * 如果自动加载失败，服务将作为空实例返回，且必须通过 [ProtocolManagerInitializer.initialize] 进行手动初始化。
     * 
     * @return 全局协议解析管理器服务的实例。
     */
    fun instance(): IProtocolManager = mProtocolParser

    /**
     * 通过 [ServiceLoader] 自动发现协议提供者并注册到给定管理器。
     * 
     * @param manager 要将提供者注册到的协议管理器。
     */
    private fun autoLoadProviders(manager: IProtocolManager) {
        try {
            // On API 28 and up, ServiceLoader uses the thread context class loader. Below that,
            // the loader that defined IProtocolProvider is passed explicitly.
            val loader = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                ServiceLoader.load(IProtocolProvider::class.java)
            } else {
                ServiceLoader.load(IProtocolProvider::class.java, IProtocolProvider::class.java.classLoader)
            }

            var count = 0
            loader.forEach { provider ->
                try {
                    // Each provider has its own try, so one failed registration is logged and
                    // skipped without stopping the rest. count counts successes only.
                    manager.registerProtocolProvider(provider)
                    count++
                    LogUtil.d(TAG) { "Auto-loaded provider: ${provider.javaClass.simpleName}" }
                } catch (e: Exception) {
                    LogUtil.e(TAG, { "Failed to register provider: ${provider.javaClass.simpleName}" }, { e })
                }
            }
            if (count > 0) {
                LogUtil.i(TAG) { "Successfully auto-loaded $count providers via ServiceLoader" }
            } else {
                LogUtil.w(TAG) { "No providers found via ServiceLoader. Use ProtocolManagerInitializer.initialize() for manual initialization" }
            }
        } catch (e: Exception) {
            LogUtil.w(TAG, { "ServiceLoader failed, use ProtocolManagerInitializer.initialize() for manual initialization" }, { e })
        } catch (e: ServiceConfigurationError) {
            // ServiceConfigurationError is an Error, not an Exception, so it needs its own catch.
            // If it is thrown during iteration, loading stops early, and providers already
            // registered stay in place.
            LogUtil.w(TAG, { "ServiceLoader failed, use ProtocolManagerInitializer.initialize() for manual initialization" }, { e })
        }
    }

}
