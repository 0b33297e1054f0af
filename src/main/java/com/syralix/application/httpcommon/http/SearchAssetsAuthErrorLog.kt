/*
 * Builds, only when invoked, the log text for a failed token refresh with the ignore-auth flag.
 */
package com.syralix.application.httpcommon.http

class SearchAssetsAuthErrorLog(private val ignoreAuthError: Boolean) :()->String{
    override fun invoke(): String {
        return "refreshToken failed whether not jump login = $ignoreAuthError"
    }
}
