/*
 * Pairs a ThirdPartyApp with its isBind flag; equality covers both fields.
 */
package com.syralix.account.data

data class ThirdAppPlatform(val platform: ThirdPartyApp, val isBind: Boolean)
