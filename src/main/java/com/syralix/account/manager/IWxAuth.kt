/*
 * Passes an Intent to a WeChat event handler and accepts BaseResp responses.
 */
package com.syralix.account.manager

import android.content.Intent

import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

interface IWxAuth {

    fun handleIntent(intent: Intent, handler: IWXAPIEventHandler)

    fun onResponse(resp: BaseResp)
}
