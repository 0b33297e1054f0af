/*
 * Pairs each source kind with a fixed integer type code.
 */
package com.syralix.application.httpcommon.http.entites.musicstyle

enum class SourceType(val type: Int) {
    OFFICIAL(1), // 官方
    PERSONAL(2) // 个人
}
