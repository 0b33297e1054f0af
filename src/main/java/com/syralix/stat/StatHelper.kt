/*
 * Facade that forwards app statistics calls to two back ends: the StatManager listeners and
 * SensorStatManager. preInit stores the context and options and builds a one-entry config for
 * StatManager, with the last two flags (customCrash and isDebug) both set to true. init, onEvent
 * and the page calls then read that stored state, so preInit must run first or the lateinit fields
 * throw.
 */
package com.syralix.stat

import android.annotation.SuppressLint
import android.content.Context
import com.blankj.utilcode.util.AppUtils
import com.syralix.stat.sensor.SensorStatManager
import com.umeng.umcrash.UMCrash
import kotlin.jvm.JvmStatic

/**
 * 统计帮助类
 */
object StatHelper {

    const val STAT_DEVICE_ID = "usageDev"

    /**
     * 预初始化
     */
    @JvmStatic
    fun preInit(application: Context, options: Options) {
        // Kept so that onEvent can use this context instead of asking every caller for one.
        this.application = application
        this.options = options
        // 按配置的统计类型生成预初始化信息并预初始化
        StatManager.preInit(application,
            StatPreInitConfig.Builder.create()
                .addStatPreInitInfo(
                    StatPreInitInfo(
                        AppUtils.getAppVersionCode().toString(),
                        options.deviceSn,
                        AppUtils.getAppPackageName(),
                        stateTypeMap[options.type] ?: StatType.Umeng,
                        options.appKey,
                        options.channel,
                        true,
                        true,
                    )
                ).build())
    }

    /**
     * Maps the option type to a StatType; if a type is absent from this map, preInit falls back to
     * Umeng.
     */
    private val stateTypeMap = mutableMapOf(HollyStatType.UMENG to StatType.Umeng,
        HollyStatType.SYRALIX to StatType.Syralix)

    @SuppressLint("StaticFieldLeak")
    private lateinit var application: Context
    private lateinit var options: Options

    /**
     * 在 Application 中初始化
     */
    @JvmStatic
    fun init(context: Context) {
        // Only when rethrow is requested is Umeng told not to kill the process after a crash; this
        // runs before StatManager.init, which reaches UMCrash.init through UmengStat.
        if (options.umengCrashRethrow) {
            // 友盟捕获到崩溃后不主动杀掉进程
            UMCrash.enableKillProcessAfterCrash(false)
        }
        StatManager.init(context)
        SensorStatManager.init(context, options)
    }

    /**
     * 发送通用事件
     */
    @JvmStatic
    fun onEvent(eventId: String, map: Map<String, String>) {
        StatManager.onEvent(application, eventId, map)
        SensorStatManager.onEvent(eventId, map)
    }

    /**
     * 页面进入监听
     */
    @JvmStatic
    fun onPageStart(pageName: String) {
        StatManager.onPageStart(pageName)
        SensorStatManager.onPageStart(pageName)
    }

    /**
     * 页面退出监听
     */
    @JvmStatic
    fun onPageEnd(pageName: String) {
        StatManager.onPageEnd(pageName)
        SensorStatManager.onPageEnd(pageName)
    }

}
