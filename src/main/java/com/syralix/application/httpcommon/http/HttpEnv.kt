package com.syralix.application.httpcommon.http

/**
 * Server environments by the name the H5 pages and the FAQ links are given as `env`; the build's
 * environment is the one whose mode is "prod".
 */
enum class HttpEnv(val mode: String) {
    TEST("test"),
    PRE("pre"),
    PRODUCT("prod")
}
