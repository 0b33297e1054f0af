/*
 * Fans each statistics call out to a list of IStatListener back ends built from a pre-init config.
 * preInit clears and refills the list with one UmengStat or SyralixStat per config entry, calling
 * each one's preInit as it is created. init and every later call then loop over the list in
 * insertion order. Before preInit, or with an empty config, the list is empty and every call does
 * nothing.
 */
package com.syralix.stat

import android.content.Context
import com.syralix.stat.collector.entity.BaseElement

/**
 * 整合管理第三方统计
 *
 */
object StatManager : ICustomCrashListener {
    // 日志tag,SM-为StatManager-缩写
    const val TAG = "SM-"

    //第三方事件统计初始化配置信息
    private var config: StatPreInitConfig? = null
    /**
     * Shared by every method, in config-entry order; a listener that throws stops the loop for the
     * listeners after it.
     */
    private val statList = mutableListOf<IStatListener>()

    /**
     * 预初始化第三方事件统计
     */
    fun preInit(context: Context, config: StatPreInitConfig) {
        this.config = config
        // Clearing first means a second preInit replaces the listeners rather than adding
        // duplicates beside them.
        statList.clear()
        //生成多种事件统计监听
        for (pro in config.statPreInitInfoList) {
            // Each entry yields a new listener even if two entries share a type, so duplicate
            // entries produce duplicate reports.
            when (pro.type) {
                StatType.Umeng -> {
                    val umengStat = UmengStat()
                    umengStat.preInit(context, pro)
                    statList.add(umengStat)
                }
                StatType.Syralix -> {
                    val syralixStat = SyralixStat()
                    syralixStat.preInit(context, pro)
                    statList.add(syralixStat)
                }
            }
        }
    }

    /**
     * 完成初始化(实际上还是调用各个事件统计SDK的初始化)
     *
     * @param context
     */
    fun init(context: Context) {
        // A listener's init relies on its earlier preInit; UmengStat logs and returns early
        // without it.
        for (statListener in statList) {
            statListener.init(context)
        }
    }

    fun setLive(flag: Boolean) {
        for (statListener in statList) {
            statListener.setLive(flag)
        }
    }


    /**
     * 模拟activity的onResume()
     *
     * @param context
     */
    fun onResume(context: Context?) {
        for (statListener in statList) {
            statListener.onResume(context)
        }
    }

    /**
     * 模拟activity的onPause()
     *
     * @param context
     */
    fun onPause(context: Context?) {
        for (statListener in statList) {
            statListener.onPause(context)
        }
    }

    fun onPageStart(pageName: String) {
        for (statListener in statList) {
            statListener.onPageStart(pageName)
        }
    }

    fun onPageEnd(pageName: String) {
        for (statListener in statList) {
            statListener.onPageEnd(pageName)
        }
    }

    /**
     * 开发者主动上传事件崩溃信息
     *
     * @param exception 包含异常信息的字符串即异常堆栈信息
     * @param type      异常类型
     */
    override fun onCrash(exception: String, type: String) {
        for (statListener in statList) {
            statListener.onCrash(exception,type)
        }
    }

    /**
     * 普通事件统计
     *
     * @param context 上下文,建议传入getApplicationContext()返回的值
     * @param eventId 事件ID
     */
    fun onEvent(context: Context?, eventId: String) {
        for (statListener in statList) {
            statListener.onEvent(context, eventId)
        }
    }

    /**
     * 传递由 key/value 描述的参数的自定义事件
     *
     * @param context 上下文,建议传入getApplicationContext()返回的值
     * @param eventId 事件ID
     * @param params  参数<key,value>
     */
    fun onEvent(
        context: Context?,
        eventId: String,
        params: Map<String, String>?) {
        for (statListener in statList) {
            // params may be null; each listener decides how to handle that, and UmengStat passes
            // the null on.
            statListener.onEvent(context, eventId, params)
        }
    }


    /**
     * 可变参数的自定义事件
     *
     * @param context 上下文,建议传入getApplicationContext()返回的值
     * @param eventId 事件ID
     * @param element 事件中可变参数的基类
     */
    @Throws(IllegalAccessException::class)
    fun onEvent(context: Context?, eventId: String, element: BaseElement) {
        // An IllegalAccessException from one listener propagates out and skips the remaining
        // listeners.
        for (statListener in statList) {
            statListener.onEvent(context, eventId, element)
        }
    }


    fun registerStateListener(listener: IStateCallBack) {
        for (statListener in statList) {
            // The same callback object is handed to every listener.
            statListener.registerStateListener(listener)
        }
    }

    fun unregisterStateListener() {
        for (statListener in statList) {
            statListener.unregisterStateListener()
        }
    }
}
