/*
 * Runs a statistics collection module as one shared object. The host sets a context and config,
 * then initCollect loads the configuration element list stored as JSON in shared preferences,
 * listens for network changes, registers a receiver for the scheduled-upload action and hands boot
 * work to CollectElementHelper. Collected elements reach CollectElementHelper through
 * addCollectElement. Elements of the clock type become exact alarms that fire the scheduled-upload
 * broadcast, and the receiver then asks the helper to upload timed elements. setContext must come
 * before initCollect and the alarm code, and onDestroy removes the listener and receiver
 * registrations.
 */
package com.syralix.stat.collector

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.SystemClock
import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.syralix.hlog.loggable.LogUtil
import com.syralix.stat.IStateCallBack
import com.syralix.stat.StatPreInitInfo
import com.syralix.stat.collector.entity.AppElement
import com.syralix.stat.collector.entity.BaseElement
import com.syralix.stat.collector.entity.ConfigElement
import com.syralix.stat.collector.entity.DeviceElement
import com.syralix.stat.collector.entity.NetworkElement
import com.syralix.stat.collector.entity.TimeData
import com.syralix.stat.collector.errorCheck.ErrorCheckManager
import com.syralix.stat.collector.helper.CollectElementHelper
import java.util.Calendar
import kotlin.LazyThreadSafetyMode

/** 元素收集管理 */
class CollectManager private constructor() :
    NetworkUtils.OnNetworkStatusChangedListener {
    /**功能是否可用，可用：true, 不可用: false*/
    val isEnable: Boolean = true

    /**实况是否可用，可用：true, 不可用: false*/
    var isLive: Boolean = false

    /**
     * The upload action string builds both the alarm intents and the receiver filter, so the two
     * always match.
     */
    companion object {
        private const val TAG = "Collect"
        private const val SP_CONFIG_ELEMENT = "config_element"
        private const val SP_PRE_APP_DATA = "pre_app_data"
        private const val SP_DEVICE_DATA = "device_data"
        private const val KEY_APP = "usageApp"
        private const val KEY_DEV = "usageDev"
        private const val KEY_NETWORK = "usageNetwork"
        private const val BOOT = "boot"
        private const val NETWORK = "network"
        private const val ACTION_SCHEDULED_UPLOAD = "action_scheduled_upload"

        /** 定时上传类型的配置项 */
        private const val CLOCK = 3

        /**
         * The SYNCHRONIZED lazy delegate and the private constructor make instance a single
         * object, created on first access from any thread.
         */
        private val instanceDelegate =
            lazy(LazyThreadSafetyMode.SYNCHRONIZED) { CollectManager() }
        val instance: CollectManager by instanceDelegate
    }

    /**
     * Holds one listener; registerStateListener replaces any earlier one rather than adding to it.
     */
    private var mStateCallBack: IStateCallBack? = null

    private var mContext: Context? = null

    /**
     * The last network type and time handled by onConnected, kept so repeated connect callbacks
     * can be dropped.
     */
    private var mNetType: NetworkUtils.NetworkType? = null
    private var mLastConnectTime: Long = 0L
    private var mConfigInfo: StatPreInitInfo? = null
    /**
     * Request codes of the alarms currently set, from 0 to count minus one; cancelling rebuilds
     * PendingIntents with these codes to reach the same alarms.
     */
    private val mTimingClockIdList: ArrayList<Int> = ArrayList()
    /**
     * initCollect fills this list in place, while updateConfigElement replaces it with a new list.
     */
    private var mConfigElementList: ArrayList<ConfigElement> = ArrayList()

    /**
     * 设置上下文
     * @param context 上下文
     */
    fun setContext(context: Context) {
        mContext = context
        // Fires onPreInit only if a listener was registered before this call.
        mStateCallBack?.onPreInit()
    }

    /** 获取上下文 */
    val context: Context?
        get() = mContext

    /**
     * 配置SDK参数，该方法放在初始化初期执行
     * @param preInitInfo 参数
     */
    fun setConfig(preInitInfo: StatPreInitInfo) {
        mConfigInfo = preInitInfo
    }

    /** 获取SDK的参数 */
    val config: StatPreInitInfo?
        get() = mConfigInfo

    /** 初始化配置项元素，主要包括开机启动的上传时间、网络状态的监听、
     * 以及固定时间点的上传时间列表*/
    private fun initConfigElements(): ArrayList<ConfigElement> {
        try {
            // A missing or empty preference string gives an empty list, as does JSON that parses
            // to null or to an empty list.
            val string = SPStaticUtils.getString(SP_CONFIG_ELEMENT)
            if (!TextUtils.isEmpty(string)) {
                val list = GsonUtils.fromJson<ArrayList<ConfigElement>>(
                    string, GsonUtils.getListType(ConfigElement::class.java)
                )
                if (list != null && list.isNotEmpty()) {
                    return list
                }
            }
        } catch (exception: Exception) {
            // A parse failure is logged and reported with code -1002 when a context exists, then
            // falls through to the empty list, so callers never get null.
            LogUtil.i(TAG, "initConfigElements: exception is ${exception.message}")
            mContext?.let {
                ErrorCheckManager.onError(
                    it,
                    "errorEvt", "-1002",
                    "collectManager:initConfigElements exception is ${exception.message}"
                )
            }
        }
        return ArrayList()
    }

    /**
     * 更新配置项元素
     * @param newConfig 新的配置项数据
     */
    fun updateConfigElement(newConfig: String) {
        if (!isEnable) {
            return
        }
        // Saved before reloading, so the new text is what initConfigElements reads; a string that
        // fails to parse leaves an empty list and no clock alarms.
        SPStaticUtils.put(SP_CONFIG_ELEMENT, newConfig)
        // Clearing first also empties any list reference a caller got earlier from
        // configElementList.
        mConfigElementList.clear()
        mConfigElementList = initConfigElements()
        // Rebuilds alarms from the new list; the previous alarms are cancelled first inside that
        // method.
        createScheduledUploadAlarmManager()
    }

    /**
     * 获取配置项元素列表
     * @return 配置项元素列表
     */
    val configElementList: ArrayList<ConfigElement>
        get() = mConfigElementList

    /**
     * 初始化收集元素模块
     * @param mode 初始化方式，为 boot（开机启动）时创建定时器
     *
     */
    fun initCollect(mode: String) {
        if (!isEnable) {
            LogUtil.i(TAG, "CollectManager initCollect: Feature not available")
            return
        }
        mStateCallBack?.onInit()
        LogUtil.i(TAG, ": CollectManager init isEnable is $isEnable")
        // Loading the list must come before createScheduledUploadAlarmManager below, which reads
        // it.
        mConfigElementList.clear()
        mConfigElementList.addAll(initConfigElements())
        // 注册网络监听
        NetworkUtils.registerNetworkStatusChangedListener(this)
        // 注册上传广播
        registerTimingUploadBroadcastReceiver()
        // 放入任务执行
        CollectElementHelper.instance.putCollectConfigElementTask(mode = BOOT)
        // 随机上传采集元素
        CollectElementHelper.instance.uploadCollectElementByRandom()
        LogUtil.i(TAG, "CollectManager initCollect: ")
        // The element task is always queued in boot mode; the mode argument only decides whether
        // alarms are created, so a non-boot call leaves existing alarms as they are.
        if (mode == BOOT) {
            //创建定时器
            createScheduledUploadAlarmManager()
        }
    }

    /**
     * 注册组件创建完成监听
     * @param listener IStateCallBack
     */
    fun registerStateListener(listener: IStateCallBack) {
        this.mStateCallBack = listener
    }

    /** 解注册组件创建完成监听
     * 其实就是将 mStateCallBack置为空
     */
    fun unRegisterStateListener() {
        this.mStateCallBack = null
    }

    /**
     * Forwards to onInitComplete of the registered listener and does nothing if none is set.
     */
    fun onInitSuccess() {
        this.mStateCallBack?.onInitComplete()
    }

    /**
     * 添加收集元素
     * @param elementKey 元素 key
     * @param element 元素对象
     */
    fun addCollectElement(elementKey: String, element: BaseElement) {
        if (!isEnable) {
            LogUtil.i(TAG, "CollectManager addCollectElement: Feature not available")
            return
        }
        LogUtil.i(TAG, "CollectManager addCollectElement: ")
        LogUtil.i(TAG, "CollectManager uploadCollectElement:$elementKey")
        // Only forwards to the helper; the key names the element kind, such as usageApp, usageDev
        // or usageNetwork.
        CollectElementHelper.instance.uploadCollectElement(elementKey, element)
    }

    /** 应用在埋点采集的数据，通过SP的方式存储，后续需要读取并且进行入库*/
    private fun collectAppElementBySP() {
        LogUtil.i(TAG, "collectAppElementBySP: ")
        try {
            val preAppDataStr = SPStaticUtils.getString(SP_PRE_APP_DATA, "")
            if (TextUtils.isEmpty(preAppDataStr)) {
                return
            }
            // Cleared before parsing, so a record is reported at most once and a malformed one is
            // dropped rather than read again.
            SPStaticUtils.put(SP_PRE_APP_DATA, "")
            val appElement = GsonUtils.fromJson(preAppDataStr, AppElement::class.java)
            addCollectElement(KEY_APP, appElement)
        } catch (exception: Exception) {
            LogUtil.i(TAG, "collectAppElementBySP: exception is ${exception.message}")
            mContext?.let {
                ErrorCheckManager.onError(
                    it,
                    "errorEvt", "-1002",
                    "collectManager:collectAppElementBySP exception is ${exception.message}"
                )
            }
        }
    }

    /** 读取上次保存的设备时间数据并上报，
     * 再保存本次的开机时间与当前时间*/
    private fun collectDeviceElement() {
        LogUtil.i(TAG, "CollectManager collectDeviceElement: ")
        try {
            // Holds the record written by the previous call, so this reports the earlier session's
            // boot time and save time.
            val deviceDataStr = SPStaticUtils.getString(SP_DEVICE_DATA)
            if (!TextUtils.isEmpty(deviceDataStr)) {
                val timeData = GsonUtils.fromJson<TimeData>(
                    deviceDataStr,
                    TimeData::class.java
                )
                val data: ArrayList<TimeData> = arrayListOf(timeData)
                val element = DeviceElement(data)
                addCollectElement(KEY_DEV, element)
            }
        } catch (exception: Exception) {
            LogUtil.i(
                TAG,
                "CollectManager collectDeviceElement: exception msg = ${exception.message}"
            )
            // 读取设备时间数据时异常
            mContext?.let {
                ErrorCheckManager.onError(
                    it,
                    "errorEvt", "-1002",
                    "collectManager:collectDeviceElement exception is ${exception.message}"
                )
            }
        }
        // This runs after the read, even when the read threw, so the old record is reported first
        // and then replaced. Boot time is wall time minus time since boot: at 1,000,000 ms with
        // elapsedRealtime at 200,000 ms, the saved pair is 800,000 and 1,000,000.
        val startTime = System.currentTimeMillis()
        val timeDate = GsonUtils.toJson(
            TimeData(
                startTime - SystemClock.elapsedRealtime(),
                startTime
            )
        )
        SPStaticUtils.put(SP_DEVICE_DATA, timeDate)
    }

    /**
     * 判断指定是否已存在某个事件元素
     * @param elementKey
     */
    private fun isExistConfigElement(elementKey: String): Boolean {
        // Linear scan that returns true at the first element whose collectObjKey equals the key.
        for (configElement in mConfigElementList) {
            if (configElement.collectObjKey == elementKey) {
                return true
            }
        }
        return false
    }

    private var timingUploadBroadcastReceiver: TimingUploadBroadcastReceiver? = null
    private fun registerTimingUploadBroadcastReceiver() {
        // 注册广播
        if (timingUploadBroadcastReceiver == null) {
            // Created once and reused on later registrations.
            timingUploadBroadcastReceiver = TimingUploadBroadcastReceiver()
        }
        val intentFilter = IntentFilter()
        intentFilter.addAction(ACTION_SCHEDULED_UPLOAD)
        // Without a context nothing is registered, and scheduled-upload broadcasts are not
        // received.
        mContext?.registerReceiver(timingUploadBroadcastReceiver, intentFilter)
    }

    private fun unregisterTimingUploadBroadcastReceiver() {
        // 解注册广播
        timingUploadBroadcastReceiver?.let {
            mContext?.unregisterReceiver(it)
            // Clearing the field makes a second call do nothing.
            timingUploadBroadcastReceiver = null
        }
    }

    /** 网络断开*/
    override fun onDisconnected() {
        // A disconnect produces no element.
        if (!isEnable) {
            LogUtil.i(TAG, "CollectManager onDisconnected: Feature not available")
            return
        }
    }

    /** 网络连接（线程可能会重复触发，需增加判断）
     * 300000 = 5 * 60 * 1000， 5分钟
     * */
    override fun onConnected(networkType: NetworkUtils.NetworkType?) {
        if (!isEnable) {
            LogUtil.i(TAG, "CollectManager onConnected: Feature not available")
            return
        }
        // Because && binds tighter than ||, this returns when no context is set, or when the same
        // network type reconnects within five minutes. A different type passes at once: Wi-Fi then
        // Ethernet 10 seconds apart are both handled.
        if (mContext == null || System.currentTimeMillis() - mLastConnectTime < 5 * 60 * 1000 && mNetType == networkType
        ) {
            return
        }
        mNetType = networkType
        // Type and time are recorded before collecting, so callbacks that arrive during this work
        // are filtered.
        mLastConnectTime = System.currentTimeMillis()
        LogUtil.i(TAG, "CollectManager onConnected: ")
        CollectElementHelper.instance.putCollectConfigElementTask(NETWORK)
        val networkElement = NetworkElement()
        val activeNetwork =
            (mContext!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetwork
        // Wi-Fi counts as 2 only while an active network exists, and Ethernet counts as 1; other
        // types keep the NetworkElement default.
        if (networkType == NetworkUtils.NetworkType.NETWORK_WIFI && activeNetwork != null) {
            networkElement.netType = 2
        } else if (networkType == NetworkUtils.NetworkType.NETWORK_ETHERNET) {
            networkElement.netType = 1
        }
        LogUtil.d(TAG, "onConnected: networkType = $networkType")
        networkElement.usageTime = System.currentTimeMillis()
        addCollectElement(KEY_NETWORK, networkElement)
    }

    /**
     * 定时上传（创建定时器）
     *
     */
    private fun createScheduledUploadAlarmManager() {
        LogUtil.i(TAG, "CollectManager createScheduledUploadAlarmManager: ")
        if (!isEnable) {
            LogUtil.i(TAG, "CollectManager createScheduledUploadAlarmManager: Feature not available")
            return
        }
        // Existing alarms are cancelled first so a rebuilt list leaves no stale ones.
        cancelScheduledUploadAlarmManager()
        // Needs setContext to have run, because with a null context the cast to AlarmManager
        // throws.
        val alarmManager = mContext?.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // All alarms share one intent; only the request code tells them apart.
        val intent = Intent(ACTION_SCHEDULED_UPLOAD)
        // Counts only alarms actually set, so codes run from 0 to n-1 without gaps.
        var clockId = 0
        for (configElement in mConfigElementList) {
            if (configElement.collectType != CLOCK) {
                continue
            }
            val pendingIntent =
                PendingIntent.getBroadcast(
                    mContext,
                    clockId,
                    intent,
                    PendingIntent.FLAG_CANCEL_CURRENT
                )
            val collectTime = configElement.collectTime
            if (TextUtils.isEmpty(collectTime)) {
                continue
            }
            // Expects HH:mm:ss. For example, "8:30" splits into two parts and is skipped, while a
            // non-numeric part makes toInt throw.
            val split = collectTime!!.split(":")
            if (split.size != 3) {
                continue
            }
            val instance = Calendar.getInstance()
            instance[Calendar.HOUR_OF_DAY] = split[0].toInt()
            instance[Calendar.MINUTE] = split[1].toInt()
            instance[Calendar.SECOND] = split[2].toInt()
            instance[Calendar.MILLISECOND] = 0
            // A time already past today moves to tomorrow: with "08:30:00" at 09:00, the alarm is
            // set for 08:30 the next day.
            if (System.currentTimeMillis() > instance.timeInMillis) {
                instance.add(Calendar.DAY_OF_MONTH, 1)
            }
            // The alarm fires once; it is set again only when this method runs again.
            alarmManager.setExactAndAllowWhileIdle(
                AlarmManager.RTC_WAKEUP,
                instance.timeInMillis,
                pendingIntent
            )
            mTimingClockIdList.add(clockId)
            clockId++
        }
    }

    /** 定时上传（取消定时器）*/
    private fun cancelScheduledUploadAlarmManager() {
        LogUtil.i(TAG, "CollectManager cancelScheduledUploadAlarmManager: ")
        // If no alarm has been set, there is nothing to cancel, and this also covers the case
        // where no context exists yet.
        if (mTimingClockIdList.isEmpty()) {
            return
        }
        val alarmManager = mContext?.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val intent = Intent(ACTION_SCHEDULED_UPLOAD)
        for (clockId in mTimingClockIdList) {
            // The same action and request code make these match the PendingIntents given to the
            // alarms.
            val pendingIntent =
                PendingIntent.getBroadcast(
                    mContext,
                    clockId,
                    intent,
                    PendingIntent.FLAG_CANCEL_CURRENT
                )
            alarmManager.cancel(pendingIntent)
        }
        mTimingClockIdList.clear()
    }

    /**
     * 释放相关资源
     */
    fun onDestroy() {
        LogUtil.i(TAG, "CollectManager onDestroy: ")
        if (!isEnable) {
            LogUtil.i(TAG, "CollectManager onDestroy: Feature not available")
            return
        }
        // Alarms are not cancelled here, so any alarm already set still fires its broadcast.
        unregisterTimingUploadBroadcastReceiver()
        NetworkUtils.unregisterNetworkStatusChangedListener(this)
    }

    /** 定时上传广播 */
    class TimingUploadBroadcastReceiver : BroadcastReceiver() {
        /**
         * Registered with the context at runtime; any action other than the scheduled upload is
         * ignored.
         */
        override fun onReceive(context: Context?, intent: Intent?) {
            LogUtil.i(TAG, "TimingUploadBroadcastReceiver onReceive: action = ${intent?.action}")
            when (intent?.action) {
                ACTION_SCHEDULED_UPLOAD -> {
                    // 上传定时上传的元素
                    CollectElementHelper.instance.uploadCollectElementByTiming()
                }
            }
        }

    }

}
