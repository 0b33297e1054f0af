package com.syralix.envswitch.common

/**
 * Base URLs for different environments and flavors
 */
interface BaseUrl {
    /**
     * Production host for this service; the three properties below select the TEST, PRE and DEV
     * hosts of the same service.
     */
    val url: String
    val testUrl: String
    val preUrl: String
    /**
     * Every implementation in this file points debugUrl at the same staging device-api host,
     * whatever the service.
     */
    val debugUrl: String

    object Moma : BaseUrl {
        override val url = "https://device-api.cn-vendor.example" // PRO/FAT env
        override val testUrl = "https://test-device-api.staging-vendor.example" // TEST env
        override val preUrl = "https://pre-device-api.cn-vendor.example" // PRE env
        override val debugUrl = "https://dev-device-api.staging-vendor.example" // DEV env
    }

    object MomaCommunity : BaseUrl {
        override val url = "https://community.cn-vendor.example" // PRO env
        override val testUrl = "https://test-mall.staging-vendor.example" // TEST env
        /**
         * PRE and TEST resolve to the same staging mall host here, so switching between them does
         * not change the community endpoint.
         */
        override val preUrl = "https://test-mall.staging-vendor.example" // PRE env
        override val debugUrl = "https://dev-device-api.staging-vendor.example" // DEV env
    }

    object Syralix : BaseUrl {
        override val url = "https://device-api.global-vendor.example" // PRO env
        override val testUrl = "https://test-device-api.staging-vendor.example" // TEST env
        override val preUrl = "https://pre-device-api.global-vendor.example" // PRE env
        override val debugUrl = "https://dev-device-api.staging-vendor.example" // DEV env
    }

    object SyralixCommunity : BaseUrl {
        /**
         * The OVERSEAS community service uses the same production host as the CHINA one, so both
         * flavors reach one community backend.
         */
        override val url = "https://community.cn-vendor.example" // PRO env
        override val testUrl = "https://test-mall.staging-vendor.example" // TEST env
        override val preUrl = "https://test-mall.staging-vendor.example" // PRE env
        override val debugUrl = "https://dev-device-api.staging-vendor.example" // DEV env
    }

    object Eagles : BaseUrl {
        override val url = "https://device-api.third-brand.example" // PRO env
        /**
         * TEST and PRE point to the shared staging host and to the overseas PRE host, not to hosts
         * of this flavor's own domain.
         */
        override val testUrl = "https://test-device-api.staging-vendor.example" // TEST env
        override val preUrl = "https://pre-device-api.global-vendor.example" // PRE env
        override val debugUrl = "https://dev-device-api.staging-vendor.example" // DEV env
    }

    object EaglesUser : BaseUrl {
        override val url = "https://user.third-brand.example" // PRO env
        override val testUrl = "https://test-user.staging-vendor.example" // TEST env
        override val preUrl = "https://pre-user.global-vendor.example" // PRE env
        override val debugUrl = "https://dev-device-api.staging-vendor.example" // DEV env
    }

    object MomaUser : BaseUrl {
        override val url = "https://user.cn-vendor.example" // PRO env
        override val testUrl = "https://test-user.staging-vendor.example" // TEST env
        override val preUrl = "https://pre-user.cn-vendor.example" // PRE env
        override val debugUrl = "https://dev-device-api.staging-vendor.example" // DEV env
    }

    object SyralixUser : BaseUrl {
        override val url = "https://user.global-vendor.example" // PRO env
        override val testUrl = "https://test-user.staging-vendor.example" // TEST env
        override val preUrl = "https://pre-user.global-vendor.example" // PRE env
        override val debugUrl = "https://dev-device-api.staging-vendor.example" // DEV env
    }

    object MomaRepair : BaseUrl {
        /**
         * Production repair points to the global host for CHINA as well, while PRE stays on the cn
         * host, so PRO and PRE of one flavor sit on different domains.
         */
        override val url = "https://my.global-vendor.example" // PRO env
        override val testUrl = "https://test-my.staging-vendor.example" // TEST env
        override val preUrl = "https://pre-my.cn-vendor.example" // PRE env
        override val debugUrl = "https://dev-device-api.staging-vendor.example" // DEV env
    }

    object SyralixRepair : BaseUrl {
        override val url = "https://my.global-vendor.example" // PRO env
        override val testUrl = "https://test-my.staging-vendor.example" // TEST env
        override val preUrl = "https://pre-my.global-vendor.example" // PRE env
        override val debugUrl = "https://dev-device-api.staging-vendor.example" // DEV env
    }

    companion object {
        // Base URLs for each environment
        const val BASE_URL = "https://device-api.cn-vendor.example" //PRO/FAT env
        const val TEST_URL = "https://test-device-api.staging-vendor.example" //TEST env
        const val PRE_URL = "https://pre-device-api.cn-vendor.example" //PRE env
        const val DEBUG_URL = "https://dev-device-api.staging-vendor.example" //DEV env

        // CHINA flavor URLs
        const val BASE_URL_USER = "https://user.cn-vendor.example" //PRO env
        const val TEST_URL_USER = "https://test-user.staging-vendor.example" //TEST env
        const val PRE_URL_USER = "https://pre-user.cn-vendor.example" //PRE env
        const val BASE_URL_COMMUNITY = "https://community.cn-vendor.example" //PRO env
        const val TEST_URL_COMMUNITY = "https://test-mall.staging-vendor.example" //TEST env
        const val PRE_URL_COMMUNITY = "https://test-mall.staging-vendor.example" //PRE env
        const val BASE_URL_REPAIR = "https://my.global-vendor.example" //PRO env
        const val TEST_URL_REPAIR = "https://test-my.staging-vendor.example" //TEST env
        const val PRE_URL_REPAIR = "https://pre-my.cn-vendor.example" //PRE env

        // OVERSEAS flavor URLs
        const val BASE_URL_OVERSEAS = "https://device-api.global-vendor.example" //PRO env
        const val PRE_URL_OVERSEAS = "https://pre-device-api.global-vendor.example" //PRE env

        const val BASE_URL_OVERSEAS_USER = "https://user.global-vendor.example" //PRO env
        const val BASE_URL_OVERSEAS_COMMUNITY = "https://community.cn-vendor.example" //PRO env
        const val PRE_URL_OVERSEAS_COMMUNITY = "https://test-mall.staging-vendor.example" //PRE env
        const val BASE_URL_OVERSEAS_REPAIR = "https://my.global-vendor.example" //PRO env
        const val PRE_URL_OVERSEAS_REPAIR = "https://pre-my.global-vendor.example" //PRE env
        const val PRE_URL_OVERSEAS_USER = "https://pre-user.global-vendor.example" //PRE env

        // EAGLES flavor URLs
        const val BASE_URL_EAGLES = "https://device-api.third-brand.example" //PRO env
        const val BASE_URL_EAGLES_USER = "https://user.third-brand.example" //PRO env

        // Get the appropriate base URL for the flavor
        internal fun get(flavor: UrlFlavor): BaseUrl = when (flavor) {
            UrlFlavor.CHINA -> Moma
            UrlFlavor.OVERSEAS -> Syralix
            UrlFlavor.EAGLES -> Eagles
        }

        // Get the appropriate user URL for the flavor
        internal fun getUser(flavor: UrlFlavor): BaseUrl = when (flavor) {
            UrlFlavor.CHINA -> MomaUser
            UrlFlavor.OVERSEAS -> SyralixUser
            UrlFlavor.EAGLES -> EaglesUser
        }

        // Get the appropriate repair URL for the flavor
        internal fun getRepair(flavor: UrlFlavor): BaseUrl = when (flavor) {
            UrlFlavor.CHINA -> MomaRepair
            UrlFlavor.OVERSEAS -> SyralixRepair
            else -> MomaRepair
        }

        // Get the appropriate community URL for the flavor
        internal fun getCommunity(flavor: UrlFlavor): BaseUrl = when (flavor) {
            UrlFlavor.CHINA -> MomaCommunity
            UrlFlavor.OVERSEAS -> SyralixCommunity
            else -> MomaCommunity
        }
    }
}
