package com.syralix.stat

import android.content.Context
import com.syralix.stat.collector.entity.BaseElement

/**
 * Callers are expected to call preInit first, then init, before any event reporting.
 */
interface IStatListener : ICustomCrashListener {
    /**
     * 在应用生命周期中最先执行,最重要
     * @param preInitInfo StatPreInitInfo统计预初始化信息
     */
    fun preInit(context: Context,preInitInfo: StatPreInitInfo)

    /**
     * 在应用生命周期中初始化，重要
     * @param context
     */
    fun init(context: Context)

    /**
     * 统计埋点内容开关
     * @param flag
     */
    fun setLive(flag: Boolean)

    /**
     * 在页面可见时调用
     * @param context
     */
    fun onResume(context: Context?)

    /**
     * 在页面不可见时调用
     * @param context
     */
    fun onPause(context: Context?)

    /**
     * 页面开始
     * @param pageName
     */
    fun onPageStart(pageName: String)

    /**
     * 页面结束
     * @param pageName
     */
    fun onPageEnd(pageName: String)

    /**
     * 事件上报
     * @param context
     * @param eventId eventId
     */
    fun onEvent(context: Context?,eventId: String)

    /**
     * 事件上报携带参数
     * @param context
     * @param eventId
     * @param params 参数
     */
    fun onEvent(context: Context?,eventId: String, params: Map<String, String>?)

    /**
     * 事件上报
     * @param context
     * @param eventId
     * @param element 实体Element
     */
    @Throws(IllegalAccessException::class)
    fun onEvent(context: Context?,eventId: String,element: BaseElement)

    /**
     * 注册监听
     * @param listener IStateCallBack
     */
    fun registerStateListener(listener: IStateCallBack)
    /**
     * Takes no argument, so it clears whatever listener is currently registered.
     */
    fun unregisterStateListener()
}
