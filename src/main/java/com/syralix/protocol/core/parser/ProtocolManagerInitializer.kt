/*
 * Registers three built-in provider proxies with a ProtocolManagerImpl, or lists new instances of
 * the same three.
 */
package com.syralix.protocol.core.parser

import com.syralix.protocol.core.provider.IProtocolProvider
import com.syralix.protocol.core.sound.provider.Protocol6118ProviderProxy
import com.syralix.protocol.core.sound.provider.Protocol6201ProviderProxy
import com.syralix.protocol.core.sound.provider.Protocol6303ProviderProxy

/**
 * 初始化器：向 [ProtocolManagerImpl] 注册所有内置产品 Provider。
 */
object ProtocolManagerInitializer {

    fun initialize(manager: ProtocolManagerImpl) {
        // Order matters: if proxies share a product ID, the later registration here replaces the
        // earlier mapping.
        manager.registerProtocolProvider(Protocol6118ProviderProxy())
        manager.registerProtocolProvider(Protocol6303ProviderProxy())
        manager.registerProtocolProvider(Protocol6201ProviderProxy())
    }

    fun getAllProviders(): List<IProtocolProvider> {
        // Creates new instances on each call, separate from those registered by initialize.
        return listOf(
            Protocol6118ProviderProxy(),
            Protocol6303ProviderProxy(),
            Protocol6201ProviderProxy()
        )
    }
}
