package com.syralix.application.common.about

/**
 * Result of the app update check.
 */
enum class AppUpdateStatus {
    /** A newer version is published. */
    APP_UPDATE_NEED,

    /** The installed version is the newest. */
    APP_UPDATE_LATEST,

    /** The server could not be reached. */
    APP_UPDATE_NET_ERROR,

    /** The server answered with an error. */
    APP_UPDATE_ERROR_COMMON,
}
