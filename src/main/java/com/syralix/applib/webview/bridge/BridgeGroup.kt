package com.syralix.applib.webview.bridge

/**
 * Bridge groups control which built-in capabilities are installed for a page.
 */
object BridgeGroup {
    /** Base bridge methods such as `closeWebview`. */
    const val BASE = "base"

    /** Enables `openH5Page` navigation. */
    const val OPEN_PAGE = "openPage"

    /** Groups that are always installed. */
    val DEFAULT_GROUPS: Set<String> = setOf(BASE, OPEN_PAGE)

    fun defaultGroups(): Set<String> = DEFAULT_GROUPS

    /** Merges caller-provided groups with [DEFAULT_GROUPS], ignoring blank entries. */
    fun withDefaultGroups(groups: Set<String>?): Set<String> =
        DEFAULT_GROUPS + (groups ?: emptySet()).filter { it.isNotBlank() }
}
