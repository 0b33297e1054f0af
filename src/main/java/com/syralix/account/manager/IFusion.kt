/*
 * Lifecycle for fusion: a suspending init, a teardown and a token-expiry notice.
 */
package com.syralix.account.manager

interface IFusion {

    suspend fun initFusion()

    fun destroyFusion()

    fun onFusionTokenExpired()
}
