/*
 * Implements IStatListener by passing setup, the live switch, element events and state-listener
 * registration to the shared CollectManager instance. The remaining callbacks are only logged.
 * preInit stores the config and the context in the collector, and init then starts collection with
 * the "boot" argument.
 */
package com.syralix.stat

import android.content.Context
import com.syralix.hlog.loggable.LogUtil
import com.syralix.stat.collector.CollectManager
import com.syralix.stat.collector.entity.BaseElement

class SyralixStat : IStatListener {
    private val TAG = "SM-Syralix"
    override fun preInit(context: Context,preInitInfo: StatPreInitInfo) {
        LogUtil.d(TAG,"preInit")
        CollectManager.instance.setConfig(preInitInfo)
        CollectManager.instance.setContext(context)
    }

    override fun init(context: Context) {
        LogUtil.d(TAG,"init")
       CollectManager.instance.initCollect("boot")
    }

    override fun setLive(flag: Boolean) {
        // The flag is stored on the collector; this class never reads it back.
        CollectManager.instance.isLive = flag
    }


    override fun onResume(context: Context?) {
        LogUtil.d(TAG,"onResume")
    }

    override fun onPause(context: Context?) {
        LogUtil.d(TAG,"onPause")
    }

    override fun onPageStart(pageName: String) {
        LogUtil.d(TAG,"onPageStart")
    }

    override fun onPageEnd(pageName: String) {
        LogUtil.d(TAG,"onPageEnd")
    }

    override fun onCrash(exception: String,type: String) {
        // Only the type is logged; the stack text is not written anywhere.
        LogUtil.e(TAG,"onCrash,$type")
    }

    override fun onEvent(context: Context?, eventId: String) {
        // This overload and the params overload below only log, so eventId and params go nowhere.
        LogUtil.d(TAG,"onEvent")
    }

    override fun onEvent(
        context: Context?,
        eventId: String,
        params: Map<String, String>?
    ) {
        LogUtil.d(TAG,"onEvent")
    }

    override fun onEvent(context: Context?, eventId: String, element: BaseElement) {
        LogUtil.d(TAG,"onEvent")
        // Only this onEvent overload hands data to the collector.
        CollectManager.instance.addCollectElement(eventId,element)
    }

    override fun registerStateListener(listener: IStateCallBack) {
        LogUtil.d(TAG,"registerStateListener")
        CollectManager.instance.registerStateListener(listener)
    }

    override fun unregisterStateListener() {
        LogUtil.d(TAG,"unregisterStateListener")
        CollectManager.instance.unRegisterStateListener()
    }
}
