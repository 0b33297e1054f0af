/*
 * Wraps the DAO behind one process-wide helper so that callers pass only a key and the data. Every
 * method fetches the shared database through CollectManager's context, which must be set before
 * any call because the not-null assertion throws otherwise. Collected rows are stored under a type
 * key and stamped with the current time. The validity delete and the count query work on those
 * keys and stamps, while the event count methods act on the separate count table.
 */
package com.syralix.stat.collector.db

import com.blankj.utilcode.util.GsonUtils
import com.syralix.hlog.loggable.LogUtil
import com.syralix.stat.collector.CollectManager
import com.syralix.stat.collector.db.entity.CollectElement
import com.syralix.stat.collector.db.entity.EventsCountElement
import com.syralix.stat.collector.entity.BaseElement
import com.syralix.stat.collector.entity.DeviceElement
import kotlin.LazyThreadSafetyMode

internal class DataBaseHelper private constructor() {


    companion object {


        /**
         * Created on first access under a lock, so all threads share one helper.
         */
        val instance: DataBaseHelper by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { DataBaseHelper() }
    }

    fun queryCollectElementsByType(key: String): List<CollectElement> {

        val collectElementDao =
            CollectElementDataBase.getInstance(CollectManager.instance.context!!)
                .getCollectElementDao()

        return collectElementDao.queryCollectElementsByType(key)
    }

    fun deleteCollectElementsByType(key: String) {
        CollectElementDataBase.getInstance(CollectManager.instance.context!!)
            .getCollectElementDao().deleteCollectElementsByType(key)
    }

    /**
     * Deletes rows of this key whose time is at or before now minus the validity window; for 24
     * hours the window is 24 * 60 * 60_000 = 86,400,000 ms.
     */
    fun deleteCollectElementsByValidTime(key: String, validityHours: Int) {
        LogUtil.d("Collect", "deleteCollectElementsByValidTime: ")
        CollectElementDataBase.getInstance(CollectManager.instance.context!!)
            .getCollectElementDao()
            .deleteCollectElementsByValidTime(key, System.currentTimeMillis() - validityHours * 60 * 60_000L)
    }

    fun insertCollectElement(key: String, baseElement: BaseElement) {
        LogUtil.i("Collect", "insertCollectElement: key is $key")
        // For usageDev the element must be a DeviceElement. Each entry of its dataList becomes its
        // own row, serialized as JSON under the same key and stamped at the moment it is inserted.
        if (key == "usageDev") {
            (baseElement as DeviceElement).dataList.forEach {

                CollectElementDataBase.getInstance(CollectManager.instance.context!!)
                    .getCollectElementDao()
                    .insertCollectElement(
                        CollectElement(
                            key,
                            System.currentTimeMillis(),
                            GsonUtils.toJson(it)
                        )
                    )
            }
        } else {
            // Any other key stores the element's body as a single row.
            CollectElementDataBase.getInstance(CollectManager.instance.context!!)
                .getCollectElementDao()
                .insertCollectElement(
                    CollectElement(
                        key,
                        System.currentTimeMillis(),
                        baseElement.body
                    )
                )
        }
    }

    /**
     * Stores each element as its own row under the fixed key usageApp, one insert per element; an
     * empty list writes nothing.
     */
    fun insertAppElements(elements: ArrayList<out BaseElement>) {
        if (elements.isNotEmpty()) {
            for (item in elements) {
                CollectElementDataBase.getInstance(CollectManager.instance.context!!)
                    .getCollectElementDao()
                    .insertCollectElement(
                        CollectElement(
                            "usageApp",
                            System.currentTimeMillis(),
                            item.body
                        )
                    )
            }
        }
    }

    /**
     * Writes the given value into the count column of the existing row for this key; no row is
     * added when none exists.
     */
    fun updateEventCount(key: String, time: Long) {
        CollectElementDataBase.getInstance(CollectManager.instance.context!!)
            .getCollectElementDao()
            .updateEventCount(key,time)
    }

    /**
     * Counts the collected rows stored under this key, not the values held in the count table.
     */
    fun queryEventCountByKey(key:String):Int{
        return CollectElementDataBase.getInstance(CollectManager.instance.context!!)
            .getCollectElementDao()
            .queryEventCountByCollectElementKey(key)
    }

    fun queryAllEventCount():List<EventsCountElement>{
        return CollectElementDataBase.getInstance(CollectManager.instance.context!!)
            .getCollectElementDao()
            .queryAllEventCount()
    }

    fun clearEventCountByKey(key: String) {
        CollectElementDataBase.getInstance(CollectManager.instance.context!!)
            .getCollectElementDao()
            .clearEventCountByKey(key)
    }

    fun clearAllEventCount() {
        CollectElementDataBase.getInstance(CollectManager.instance.context!!)
            .getCollectElementDao()
            .clearAllEventCount()
    }


}
