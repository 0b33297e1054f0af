package com.syralix.envswitch.common

/**
 * URL flavors for different product lines
 */
enum class UrlFlavor {
    /**
     * Picks the service objects returned by the lookups in BaseUrl.
     */
    CHINA,    // domestic
    OVERSEAS, // international
    /**
     * Only get and getUser have EAGLES objects; repair and community fall back to CHINA.
     */
    EAGLES
}
