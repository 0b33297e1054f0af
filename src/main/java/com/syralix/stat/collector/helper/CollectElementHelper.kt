package com.syralix.stat.collector.helper

import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.blankj.utilcode.util.ThreadUtils
import com.syralix.hlog.loggable.LogUtil
import com.syralix.stat.collector.CollectManager
import com.syralix.stat.collector.db.DataBaseHelper
import com.syralix.stat.collector.db.entity.CollectElement
import com.syralix.stat.collector.entity.AppElement
import com.syralix.stat.collector.entity.BaseElement
import com.syralix.stat.collector.entity.DeviceElement
import com.syralix.stat.collector.entity.EventElement
import com.syralix.stat.collector.entity.NetworkElement
import com.syralix.stat.collector.entity.TimeData
import com.syralix.stat.collector.entity.WarnElement
import com.syralix.stat.collector.http.NetworkHelper
import com.syralix.stat.collector.http.entity.Result
import com.syralix.stat.collector.util.splitAppElement
import java.util.concurrent.TimeUnit

class CollectElementHelper private constructor() {

    private var isExecuteTask: Boolean = false
    private var isUpdateLocalConfigElement: Boolean = true

    private val mTaskModeList: ArrayList<String> = ArrayList()

    companion object {

        val instance: CollectElementHelper by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            CollectElementHelper()
        }

    }

    @Synchronized
    fun putCollectConfigElementTask(mode: String) {
        // A mode already waiting in the queue is dropped. The same mode may still be queued again
        // while it is running, because it was removed from the list before it ran.
        if (mTaskModeList.contains(mode)) {
            return
        }
        LogUtil.i("Collect", "CollectElementHelper putCollectConfigElementTask: mode is $mode")
        mTaskModeList.add(mode)
        takeCollectConfigElementTask()
    }

    @Synchronized
    private fun takeCollectConfigElementTask() {
        LogUtil.i("Collect", "CollectElementHelper takeCollectConfigElementTask: ")
        if (!isExecuteTask && mTaskModeList.isNotEmpty()) {
            // The queue is first-in first-out. Only one fetch runs at a time, because the busy
            // flag is set inside getCollectConfig before the background task starts.
            val mode = mTaskModeList.removeAt(0)
            getCollectConfig(mode)
        }
    }

    private fun getCollectConfig(mode: String) {
        LogUtil.i("Collect", "CollectElementHelper getCollectConfig: mode is $mode")
        isExecuteTask = true
        // Only the 24-hour "interval" mode forces a fresh config fetch. Any other mode fetches
        // again only while the flag is still set, which is true at start and after a failed run.
        if (TextUtils.equals("interval", mode)) {
            isUpdateLocalConfigElement = true
        }
        ThreadUtils.executeByCpu(object : ThreadUtils.SimpleTask<Boolean>() {
            override fun doInBackground(): Boolean {
                if (!NetworkUtils.isAvailable()) {
                    LogUtil.i("Collect", "CollectElementHelper getCollectConfig doInBackground: Network unavailable")
                    return false
                }

                if (CollectManager.instance.context == null) {
                    LogUtil.i("Collect", "Collect not perInit yet")
                    return false
                }

                var result = false
                LogUtil.i("Collect", "CollectElementHelper getCollectConfig: isUpdateCollectConfig is $isUpdateLocalConfigElement")

                // Expired rows are pruned before any upload, using each key's validityHours from
                // the current config list. This happens even when no config fetch follows.
                deleteCollectElementByValidTime()

                if (isUpdateLocalConfigElement) {
                    val collectConfigResult = NetworkHelper.instance.getCollectConfigElement()
                    if (collectConfigResult is Result.Success) {
                        val collectConfigList = collectConfigResult.data
                        if (collectConfigList != null) {
                            val lastConfig = SPStaticUtils.getString("config_element")
                            val newConfig = GsonUtils.toJson(collectConfigList)
                            // If the serialized config differs from the stored one, every stored
                            // key is uploaded (null type filter). If it is unchanged, the upload
                            // runs type by type.
                            if (!TextUtils.equals(lastConfig, newConfig)) {
                                CollectManager.instance.updateConfigElement(newConfig)
                                uploadCollectElementByDatabase(null)
                            } else {
                                uploadCollectElementsByInit()
                            }
                        }
                        // A successful response counts as success even when its data is null. In
                        // that case nothing is uploaded, but the 24-hour task is still scheduled.
                        result = true
                    } else {
                        uploadCollectElementsByInit()
                    }

                    // Called after both a successful and a failed config fetch. It is skipped only
                    // when no fetch was attempted.
                    CollectManager.instance.onInitSuccess()
                }

                return result
            }

            override fun onSuccess(result: Boolean) {
                LogUtil.i("Collect", "CollectElementHelper getCollectConfig onSuccess: result is $result")
                // A failed fetch leaves the update flag set and schedules no 24-hour task. The
                // next queued mode will then try the remote config again.
                if (result) {
                    isUpdateLocalConfigElement = false
                    createInterval24Task()
                }
                // The busy flag is cleared here, on the main thread after the background work, so
                // queued modes run one at a time. A mode queued during a run is picked up by the
                // next call.
                isExecuteTask = false
                takeCollectConfigElementTask()
            }
        })
    }

    fun uploadCollectElementByTiming() {
        LogUtil.i("Collect", "uploadCollectElementsByTiming: ")
        ThreadUtils.executeByCpu(object : ThreadUtils.SimpleTask<Unit>() {
            override fun doInBackground() {
                uploadCollectElementByDatabase(3)
            }

            override fun onSuccess(result: Unit?) {
            }
        })
    }

    fun uploadCollectElementByRandom() {
        LogUtil.i("Collect", "uploadCollectElementsByRandom: ")
        ThreadUtils.executeByCpuWithDelay(object : ThreadUtils.SimpleTask<Unit>() {
            override fun doInBackground() {
                if (!NetworkUtils.isAvailable()) return
                if (CollectManager.instance.isLive) return
                uploadCollectElementByDatabase(1)
            }

            // Reschedules itself after every run, so random uploads repeat every 2 to 4 hours with
            // no end. The run also counts when it returned early because the network was down or
            // the manager was live.
            override fun onSuccess(result: Unit?) {
                uploadCollectElementByRandom()
            }
        }, (2..4).random().toLong(), TimeUnit.HOURS)
    }

    fun uploadCollectElement(key: String, element: BaseElement) {
        LogUtil.i("Collect", "CollectElementHelper uploadCollectElement: ")
        ThreadUtils.executeByCpu(object : ThreadUtils.SimpleTask<Unit>() {
            override fun doInBackground() {

                // Keys configured with collect type 0 are uploaded right away; all others are stored locally.
                var isProivacyKey = false
                CollectManager.instance.configElementList.forEach {
                    if (key == it.collectObjKey) {
                        if (it.collectType == 0) {
                            isProivacyKey = true
                        }
                    }
                }

                if (element is AppElement) {
                    // App records with an empty package code, or with an end time not after the
                    // start time, are dropped. They are neither stored nor counted.
                    if (TextUtils.isEmpty(element.appPkgCode) || element.endTime - element.startTime <= 0) return
                    // The record is split before sending, and any fallback insert stores the split
                    // pieces rather than the original.
                    val appElements = splitAppElement(element)
                    if (isProivacyKey) {
                        if (!NetworkUtils.isAvailable()) {
                            LogUtil.i("Collect", "CollectElementHelper uploadCollectElements: Network unavailable")
                            DataBaseHelper.instance.insertAppElements(appElements)
                        } else {
                            if (!upload(key, appElements)) {
                                DataBaseHelper.instance.insertAppElements(appElements)
                            }
                        }
                    } else {
                        DataBaseHelper.instance.insertAppElements(appElements)
                    }
                } else {
                    if (isProivacyKey) {
                        if (!NetworkUtils.isAvailable()) {
                            LogUtil.i("Collect", "CollectElementHelper uploadCollectElements: Network unavailable")
                            DataBaseHelper.instance.insertCollectElement(key, element)
                        } else {
                            if (!upload(key, element)) {
                                DataBaseHelper.instance.insertCollectElement(key, element)
                            }
                        }
                    } else {
                        DataBaseHelper.instance.insertCollectElement(key, element)
                    }
                }

                // The event count is updated for every stored or uploaded element, but not for
                // dropped app records.
                DataBaseHelper.instance.updateEventCount(key, System.currentTimeMillis())

            }

            override fun onSuccess(result: Unit) {
            }
        })
    }

    /**
     * Holds no background work. It only waits 24 hours on the pool and then queues an "interval"
     * config refresh on completion.
     */
    private fun createInterval24Task() {
        LogUtil.i("Collect", "CollectElementHelper createInterval24Task: ")
        ThreadUtils.executeByCpuWithDelay(object : ThreadUtils.SimpleTask<Unit>() {
            override fun doInBackground() {

            }

            override fun onSuccess(result: Unit?) {
                LogUtil.i("Collect", "CollectElementHelper createInterval24Task onSuccess: ")
                putCollectConfigElementTask("interval")
            }
        }, 24, TimeUnit.HOURS)
    }

    private fun deleteCollectElementByValidTime() {
        LogUtil.i("Collect", "CollectElementHelper deleteCollectElementByValidTime: ")
        CollectManager.instance.configElementList.forEach {
            DataBaseHelper.instance.deleteCollectElementsByValidTime(it.collectObjKey, it.validityHours)
        }
    }

    /**
     * The collect types are uploaded in a fixed order: 2, 1, 0, then 3.
     */
    private fun uploadCollectElementsByInit() {
        uploadCollectElementByDatabase(2)
        uploadCollectElementByDatabase(1)
        uploadCollectElementByDatabase(0)
        uploadCollectElementByDatabase(3)
    }

    /**
     * Same routing as the single-element path, but for a batch. An empty list is ignored, and on
     * failure each element is inserted on its own.
     */
    private fun uploadCollectElement(key: String, elements: ArrayList<BaseElement>) {
        LogUtil.i("Collect", "CollectElementHelper uploadCollectElement: ")
        if (elements.isNotEmpty()) {
            var isPrivacyKey = false
            CollectManager.instance.configElementList.forEach {
                if (key == it.collectObjKey) {
                    if (it.collectType == 0) {
                        isPrivacyKey = true
                    }
                }
            }
            if (isPrivacyKey) {
                if (!NetworkUtils.isAvailable()) {
                    LogUtil.i("Collect", "CollectElementHelper uploadCollectElements: Network unavailable")
                    elements.forEach {
                        DataBaseHelper.instance.insertCollectElement(key, it)
                    }
                } else {
                    if (!upload(key, elements)) {
                        elements.forEach {
                            DataBaseHelper.instance.insertCollectElement(key, it)
                        }
                    }
                }
            } else {
                elements.forEach {
                    DataBaseHelper.instance.insertCollectElement(key, it)
                }
            }
        }
    }

    /**
     * A null uploadType selects every configured key. Rows for a key are deleted only after that
     * key's upload succeeds, so failed keys keep their rows for the next attempt.
     */
    private fun uploadCollectElementByDatabase(uploadType: Int?) {
        LogUtil.i("Collect", "CollectElementHelper uploadCollectElements: collectUploadType is $uploadType")
        if (!NetworkUtils.isAvailable()) {
            LogUtil.i("Collect", "CollectElementHelper uploadCollectElements: Network unavailable")
            return
        }
        CollectManager.instance.configElementList.forEach {
            if (uploadType == null || it.collectType == uploadType) {
                val collectElements = DataBaseHelper.instance.queryCollectElementsByType(it.collectObjKey)
                if (collectElements.isNotEmpty()) {
                    if (upload(it.collectObjKey, collectElements)) {
                        DataBaseHelper.instance.deleteCollectElementsByType(it.collectObjKey)
                    }
                }
            }
        }
    }

    /**
     * Each key maps to a fixed element type. An element whose type does not match its key throws
     * ClassCastException. Unknown keys count as a failure, so the caller stores the element.
     */
    private fun upload(key: String, element: BaseElement): Boolean {
        val result: Result<*>
        when (key) {
            "usageApp" -> {
                result = NetworkHelper.instance.uploadAppElements(arrayListOf(element as AppElement))
            }
            "usageDev" -> {
                result = NetworkHelper.instance.uploadDeviceElements(element as DeviceElement)
            }
            "usageEvt" -> {
                result = NetworkHelper.instance.uploadEventElements(arrayListOf(element as EventElement))
            }
            "warn" -> {
                result = NetworkHelper.instance.uploadWareElement(element as WarnElement)
            }
            "usageNetwork" -> {
                result = NetworkHelper.instance.uploadNetworkElement(element as NetworkElement)
            }
            else -> result = Result.Failure<Nothing>()
        }
        LogUtil.i("Collect", "CollectElementHelper uploadBaseElement: CollectElementType is $key , result is $result")
        return result is Result.Success<*>
    }

    private fun upload(key: String, elements: ArrayList<out BaseElement>): Boolean {
        val result: Result<*>
        when (key) {
            "usageApp" -> {
                val appElements = ArrayList<AppElement>().apply {
                    elements.forEach {
                        add(it as AppElement)
                    }
                }
                result = NetworkHelper.instance.uploadAppElements(appElements)
            }
            "usageDev" -> {
                result = Result.Failure<Nothing>()
            }
            "usageEvt" -> {
                val eventElements = ArrayList<EventElement>().apply {
                    elements.forEach {
                        add(it as EventElement)
                    }
                }
                result = NetworkHelper.instance.uploadEventElements(eventElements)
            }
            "warn" -> {
                val warnElements = ArrayList<WarnElement>().apply {
                    elements.forEach {
                        add(it as WarnElement)
                    }
                }
                result = NetworkHelper.instance.uploadWareElements(warnElements)
            }
            "usageNetwork" -> {
                val networkElements = ArrayList<NetworkElement>().apply {
                    elements.forEach {
                        add(it as NetworkElement)
                    }
                }

                result = NetworkHelper.instance.uploadNetworkElements(networkElements)
            }
            else -> result = Result.Failure<Nothing>()
        }
        LogUtil.i("Collect", "CollectElementHelper uploadBaseElements: CollectElementType is $key , result is $result")
        return result is Result.Success<*>
    }

    /**
     * Stored rows hold each element as JSON in body. Device rows are parsed as TimeData and merged
     * into one DeviceElement for a single request.
     */
    private fun upload(key: String, elements: List<CollectElement>): Boolean {
        val result: Result<*>
        when (key) {
            "usageApp" -> {
                val appElements = ArrayList<AppElement>().apply {
                    elements.forEach {
                        add(GsonUtils.fromJson(it.body, AppElement::class.java))
                    }
                }
                result = NetworkHelper.instance.uploadAppElements(appElements)
            }
            "usageDev" -> {
                val list = ArrayList<TimeData>().apply {
                    elements.forEach {
                        this.add(GsonUtils.fromJson(it.body, TimeData::class.java))
                    }
                }
                val element = DeviceElement(list)
                result = NetworkHelper.instance.uploadDeviceElements(element)
            }
            "usageEvt" -> {
                val eventElements = ArrayList<EventElement>().apply {
                    elements.forEach {
                        add(GsonUtils.fromJson(it.body, EventElement::class.java))
                    }
                }
                result = NetworkHelper.instance.uploadEventElements(eventElements)
            }
            "warn" -> {
                val warnElements = ArrayList<WarnElement>().apply {
                    elements.forEach {
                        add(GsonUtils.fromJson(it.body, WarnElement::class.java))
                    }
                }
                result = NetworkHelper.instance.uploadWareElements(warnElements)
            }
            "usageNetwork" -> {
                val networkElements = ArrayList<NetworkElement>().apply {
                    elements.forEach {
                        add(GsonUtils.fromJson(it.body, NetworkElement::class.java))
                    }
                }

                result = NetworkHelper.instance.uploadNetworkElements(networkElements)
            }
            else -> result = Result.Failure<Nothing>()
        }
        LogUtil.i("Collect", "CollectElementHelper uploadCollectElements: CollectElementType is $key , result is $result")
        return result is Result.Success<*>
    }

}
