package com.syralix.application.httpcommon.http

/**
 * The server environments by the name the H5 pages and FAQ links are given as `env`. A build whose
 * environment is fixed has that entry's mode "prod" (ServiceCreator then always uses it); in this
 * build none is, so the environment follows the SERVICE_MODE override or the system settings that
 * UrlManager reads.
 */
enum class HttpEnv(val mode: String) {
    TEST("test"),
    PRE("pre"),
    PRODUCT("product")
}
