/*
 * Umeng back end for StatManager. preInit saves the entry and calls UMConfigure.preInit, and init
 * finishes SDK and crash setup from that saved entry. The event methods forward to MobclickAgent
 * after adding the device serial to the parameters. Page collection is set to manual, so page time
 * is recorded only through onPageStart and onPageEnd calls.
 */
package com.syralix.stat

import android.content.Context
import android.os.Bundle
import android.util.Log
import com.syralix.hlog.loggable.LogUtil
import com.syralix.stat.collector.entity.BaseElement
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.umeng.umcrash.UMCrash

/**
 * 友盟事件统计
 *
 */
class UmengStat : IStatListener {
    private val TAG = StatManager.TAG + "Umeng"

    /**
     * 预初始化
     */
    private var preInitInfo: StatPreInitInfo? = null
    override fun preInit(context: Context, preInitInfo: StatPreInitInfo) {
        LogUtil.d(TAG, "preInit")
        this.preInitInfo = preInitInfo
        // Logging follows isDebug, which StatHelper passes as true.
        UMConfigure.setLogEnabled(preInitInfo.isDebug)
        UMConfigure.preInit(context, preInitInfo.appKey, preInitInfo.channel)
    }

    /**
     * 完成初始化
     */
    override fun init(context: Context) {
        LogUtil.d(TAG, "init")
        // Without a prior preInit there is no app key, so init logs an error and returns without
        // initialising the SDK.
        val preInitInfo = preInitInfo ?: run {
            LogUtil.e(TAG, "preInitInfo is null")
            return
        }
        //隐私协议指令设置
        UMConfigure.submitPolicyGrantResult(context, true)
        //普通统计SDK初始化
        UMConfigure.init(context, preInitInfo.appKey, preInitInfo.channel,
            UMConfigure.DEVICE_TYPE_PHONE, "")
        //初始化错误分析组件
        UMCrash.init(context, preInitInfo.appKey, preInitInfo.channel)
        //一些配置
        if (this.preInitInfo?.customCrash != true) {
            //测试环境下停止崩溃捕获器
            MobclickAgent.setCatchUncaughtExceptions(!preInitInfo.isDebug)
            //c++崩溃回调
            val bundle = Bundle()
            bundle.putBoolean("mCallNativeDefaultHandler", true)
        }
        // Runs in both crash modes. The block above acts only when customCrash is not true, and
        // there isDebug true gives setCatchUncaughtExceptions(false). StatHelper passes
        // customCrash true, so that block is skipped there.
        UMConfigure.setProcessEvent(true)

        //页面采集使用手动模式
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL)
    }

    /**
     * 监听设备线上状态
     */
    override fun setLive(flag: Boolean) {
    }


    override fun onResume(context: Context?) {
        LogUtil.d(TAG, "onResume")
        // Forwards the possibly null context straight to MobclickAgent.
        MobclickAgent.onResume(context)
    }

    override fun onPause(context: Context?) {
        LogUtil.d(TAG, "onPause")
        MobclickAgent.onPause(context)
    }

    override fun onPageStart(pageName: String) {
        MobclickAgent.onPageStart(pageName)
    }

    override fun onPageEnd(pageName: String) {
        MobclickAgent.onPageEnd(pageName)
    }

    /**
     * 开发者主动上传事件崩溃信息
     *
     * @param exception 包含异常信息的字符串即异常堆栈信息
     * @param type      异常类型
     */
    override fun onCrash(exception: String, type: String) {
        LogUtil.d(TAG, "onCrash")
        UMCrash.generateCustomLog(exception, type)
    }

    /**
     * 普通事件统计
     *
     * @param context 上下文,建议传入getApplicationContext()返回的值
     * @param eventId 事件id
     */
    override fun onEvent(context: Context?, eventId: String) {
        LogUtil.d(TAG, "onEvent")
        MobclickAgent.onEvent(context, eventId)
    }

    /**
     * 传递由 key/value 描述的参数的自定义事件
     *
     * @param context 上下文,建议传入getApplicationContext()返回的值
     * @param eventId 事件ID
     * @param params  参数<key,value>
     */
    override fun onEvent(
        context: Context?,
        eventId: String,
        params: Map<String, String>?) {
        LogUtil.d(TAG, "onEvent")
        // Copies params before adding android_id so the caller's map is untouched, and an existing
        // android_id key is overwritten; for example, {a=1} with serial X becomes {a=1,
        // android_id=X}. Null params stay null and are passed on as null.
        val deviceSn = params?.toMutableMap()?.apply {
            put("android_id", preInitInfo?.deviceSn ?: "")
        }
        Log.i(TAG, "参数：$deviceSn")
        MobclickAgent.onEvent(context, eventId, deviceSn)
    }

    /**
     * 可变参数的自定义事件
     *
     * @param context 上下文,建议传入getApplicationContext()返回的值
     * @param eventId 事件ID
     * @param element 事件中可变参数的基类
     */
    @Throws(IllegalAccessException::class)
    override fun onEvent(
        context: Context?,
        eventId: String,
        element: BaseElement) {
        LogUtil.d(TAG, "onEvent")
        // Same pattern with the key device_sn; a missing serial yields an empty string.
        val deviceSn = element.toMap().toMutableMap().apply {
            put("device_sn", preInitInfo?.deviceSn ?: "")
        }
        MobclickAgent.onEvent(context, eventId, deviceSn)
    }


    /**
     * 统计错误log
     *
     * @param context context
     * @param eventId 事件标识
     * @param params  参数
     */
    fun onError(context: Context?, eventId: String, params: Map<String, String>?) {
        // Not an override, so StatManager's loops never reach it, and unlike onEvent it adds no
        // device serial.
        LogUtil.d(TAG, "onError")
        MobclickAgent.onEvent(context, eventId, params)
    }

    override fun registerStateListener(listener: IStateCallBack) {
        // Only logs; the callback is not kept.
        Log.d(TAG, "registerStateListener: ")
    }

    override fun unregisterStateListener() {
        Log.d(TAG, "unregisterStateListener: ")
    }
}
