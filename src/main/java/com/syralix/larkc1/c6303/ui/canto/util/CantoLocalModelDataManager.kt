/*
 * Keeps the saved canto templates in an in-memory list that is loaded lazily from shared
 * preferences as JSON under "canto_config". The whole list is written back after each add, edit,
 * rename or removal. Each lookup and change finds a template by its selectConfig effectConfig
 * templateId and calls getLocalModelList first, so the cache is filled before it is changed. The
 * list operations are synchronized, while saving runs on an IO coroutine.
 */
package com.syralix.larkc1.c6303.ui.canto.util

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.syralix.application.common.util.SPUtils
import com.syralix.larkc1.c6303.ui.Device6303DataManager
import com.syralix.larkc1.c6303.ui.canto.entity.CantoDataEntity
import com.syralix.protocol.core.sound.data.TempleIdEntity
import com.syralix.util.LogUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object CantoLocalModelDataManager {

    const val TAG = "CantoLocalModelDataManager"

    //最大模板数量，达到上限后移除最早的一个
    const val MAX_MODEL_COUNT = 40
    /**
     * getLocalModelList replaces this with a new list when it reads stored data, so earlier
     * callers may hold a different instance.
     */
    private var localCantoDataList = mutableListOf<CantoDataEntity>()
    private val coroutineScope = CoroutineScope(Dispatchers.IO)
    val gson = Gson()  //Gson实例

    //生成模板ID
    fun createTempleId(
        deviceType: Int = 2, //设备类型
        sn:Int = 1313,   //sn
        timestamp: String, //时间戳
    ): String {
        val cacheDeviceInfo    = Device6303DataManager.currentRxDeviceInfoFlow.value
        // Takes the last four characters of the current device SN, left-padded with zeros, so "12"
        // becomes "0012"; with no device info it is "0000".
        val deviceSnLast4      = cacheDeviceInfo?.sn?.takeLast(4)?.padStart(4, '0') ?: "0000"

       val entity = TempleIdEntity(
            deviceType = deviceType.toByte(),
            sn = deviceSnLast4,
            timestamp = timestamp
        )
        LogUtil.i(TAG){"deviceType = ${entity.deviceType.toInt()} sn = ${entity.sn} timestamp = ${entity.timestamp.toLong()}"}
        // Joins the type, the SN part and the timestamp as digits, so type 2, "1234" and 1700 give
        // "212341700"; the timestamp must parse as a Long or this throws.
        return "${entity.deviceType.toInt()}${entity.sn}${entity.timestamp.toLong()}"
    }

    /**
     * 删除本地某个模板
     */
    @Synchronized
    fun removeLocalModelData(modelId: String?) {
        LogUtil.i(TAG){"删除本地模板：$modelId"}
        val list = getLocalModelList()
        val index = list.indexOfFirst {
            it.selectConfig?.effectConfig?.templateId == modelId
        }
        if (index >= 0) {
            LogUtil.i(TAG){"删除本地模板成功：$modelId"}
            localCantoDataList.removeAt(index)
            saveLocalData()
        }
    }

    /**
     * 添加本地模板
     */
    @Synchronized
    fun addLocalModel(data: CantoDataEntity) {
        // Loads from storage first so localCantoDataList holds the stored models.
        getLocalModelList()
        // At the limit the oldest entry at index 0 is dropped before the add, so the list stays at
        // 40.
        if(localCantoDataList.size >= MAX_MODEL_COUNT){
            localCantoDataList.removeAt(0)
        }
        LogUtil.i(TAG){"添加本地模板：model = $data"}
        localCantoDataList.add(data)
        saveLocalData()
    }


    /**
     * 修改模板
     */
    @Synchronized
    fun editLocalModelData(modelId: String?, data:CantoDataEntity) {
        val list = getLocalModelList()
        val index = list.indexOfFirst {
            it.selectConfig?.effectConfig?.templateId == modelId
        }
        if (index >= 0) {
            LogUtil.i(TAG){"修改本地模板：Id = ${data.selectConfig?.effectConfig?.templateId} name = ${data.name}"}
            localCantoDataList[index] = data
            saveLocalData()
        }
    }

    @Synchronized
    fun editLocalModelName(modelId: String?, name: String) {
        modelId ?: return
        val entity = getLocalModelList().firstOrNull {
            it.selectConfig?.effectConfig?.templateId == modelId
        }
        entity ?: return
        // Changes the cached entity in place, so the saved JSON picks up the new name.
        entity.name = name
        saveLocalData()
    }

    //保存本地修改
    fun saveLocalData() {
        // Serializes asynchronously, so this returns before the write finishes, and failures are
        // only logged.
        coroutineScope.launch {
            try {
                val json = gson.toJson(localCantoDataList)
                SPUtils.getInstance().put("canto_config", json)
            } catch (e: Exception) {
               LogUtil.e(TAG){ "持久化模板列表到SP失败：${e.message}"}
            }
        }
    }

    //根据模板ID 查询对应的模板
    @Synchronized
    fun findModelById(modelId: String?): CantoDataEntity? {
        modelId ?: return null
        val list = getLocalModelList()
        return list.firstOrNull {
            it.selectConfig?.effectConfig?.templateId == modelId
        }
    }

    //本地模板列表
    @Synchronized
    fun getLocalModelList(): MutableList<CantoDataEntity> {
        // An empty cache counts as not loaded, so storage is read again on each call until a
        // template exists.
        if(localCantoDataList.isNotEmpty())
            return localCantoDataList

        try{
            val json = SPUtils.getInstance().getString("canto_config")
            if (!json.isNullOrEmpty()) {
                val type = object : TypeToken<List<CantoDataEntity>>() {}.type
                val data = gson.fromJson<List<CantoDataEntity>>(json, type)
                localCantoDataList = data.toMutableList()
                return localCantoDataList
            }
        }catch (e:Exception){
            LogUtil.i(TAG){"getLocalModelList = ${e.message}"}
        }
        // When the JSON is missing or fails to parse, a fresh list is returned and the cache is
        // left as it is, so changes to the returned list are not kept.
        return mutableListOf<CantoDataEntity>()
    }
}
