/*
 * Fetches firmware upgrade info and banner media lists from HttpRepository on IO coroutines, and
 * downloads firmware packages on a background thread. checkUpdate fills firmwareArray and
 * deviceUpgradeEntity, which later calls share. checkUpdate should therefore finish before
 * downloadOTA, which downloads only the entries it stored. Results go back through small listener
 * interfaces, one per operation.
 */
package com.syralix.larkc1.update

import android.util.Log

import com.blankj.utilcode.util.ThreadUtils
import com.syralix.larkc1.download.DownLoadManager
import com.syralix.larkc1.download.DownloadListener
import com.syralix.larkc1.download.HLNetwork
import com.syralix.larkc1.entities.FirmwareInfo
import com.syralix.larkc1.http.HttpRepository
import com.syralix.larkc1.http.entites.DeviceUpgradeEntity
import com.syralix.application.common.util.FileUtils
import com.syralix.larkc1.utils.FirmwareUpgrade

import java.util.concurrent.CountDownLatch

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class HUpdater {
    companion object {
        private const val TAG = "HttpRepo"
    }

    private val mRepository = HttpRepository()
    /**
     * Replaced wholesale by each checkUpdate. Before that it is empty, so downloadOTA builds a
     * zero-count latch and reports completion at once.
     */
    private var firmwareArray: MutableList<FirmwareInfo> = mutableListOf()
    /**
     * A new entity is created only when the fetched list is non-empty. An empty result leaves the
     * previous value in place.
     */
    private var deviceUpgradeEntity: DeviceUpgradeEntity? = null

    interface UpgradeCheckListener {
        fun onCheckUpgradeResult()
    }

    fun checkUpdate(listener: UpgradeCheckListener) {
        CoroutineScope(Dispatchers.IO).launch {
            val list: List<FirmwareInfo> = mRepository.getUpgradeInfo()
            firmwareArray = list.toMutableList()
            Log.d(TAG, "list = $list")
            if (list.size > 0 && list[0] != null) {
                deviceUpgradeEntity = DeviceUpgradeEntity()
            }
            for (info in list) {
                if (info.info.fileUrl == null) continue
                // A code containing both "RX" and "TX" takes the RX branch. Codes with neither are
                // ignored. When two entries match the same side, the later one overwrites the
                // earlier URL and version.
                if (info.info.packageCode.contains("RX")) {
                    deviceUpgradeEntity!!.setRxOatUrl(info.info.fileUrl)
                    deviceUpgradeEntity!!.setRxVersion(info.info.versionName)
                }else if (info.info.packageCode.contains("TX")) {
                    deviceUpgradeEntity!!.setTxOtaUrl(info.info.fileUrl)
                    deviceUpgradeEntity!!.setTxVersion(info.info.versionName)
                }

            }
            // Invoked on the IO dispatcher thread, so listeners that touch UI must switch threads
            // themselves.
            listener.onCheckUpgradeResult()
        }
    }


    fun getDeviceUpgradeEntity(): DeviceUpgradeEntity? {
        return deviceUpgradeEntity
    }

    fun setDeviceUpgradeEntity(deviceUpgradeEntity: DeviceUpgradeEntity?) {
        this.deviceUpgradeEntity = deviceUpgradeEntity
    }

    interface AppConfigurationListener {
        fun onMediaDataResult(medias: ArrayList<String>)
        fun onMediaDataGetError()
    }

    fun getBannerMedias(mediaPosition: String, listener: AppConfigurationListener) {
        CoroutineScope(Dispatchers.IO).launch {
            val list = arrayListOf<String>()
            val response = mRepository.getMediaList(mediaPosition)
            // A null response is the only path to onMediaDataGetError. A non-null response with no
            // items still reports success with an empty list.
            if (response != null) {
                Log.d(TAG, "getBannerMedias: ${response.items.size}")
                // URLs keep the order of response.items.
                response.items.forEach {
                    list.add(it.imgUrl)
                }
                listener.onMediaDataResult(list)
            } else {
                Log.d(TAG, "getBannerMedias error ")
                listener.onMediaDataGetError()
            }
        }

    }

    interface IOtaResultListener {
        fun onDownloadResult()
    }

    fun downloadOTA(listener: IOtaResultListener) {
        ThreadUtils.executeByCached(object : ThreadUtils.SimpleTask<Unit>() {
            override fun doInBackground() {
                // Counted down once per firmware, whether already present, downloaded or failed
                val latch = CountDownLatch(firmwareArray.size)
                for (info in firmwareArray) {
                    // The local path is derived from the file URL, so an already-downloaded
                    // package is skipped. It still counts toward the latch.
                    if (!FileUtils.isFileExists(FirmwareUpgrade.getDownloadPath(info.info.fileUrl))) {
                        DownLoadManager.getInstance().load(info.info.fileUrl, HLNetwork.OTA_PATH,
                            object : DownloadListener {
                                override fun onStart() {

                                }

                                override fun onProgress(progress: Int) {
                                    Log.d(TAG, "onProgress: $progress")
                                }

                                override fun onFinish(path: String) {
                                    Log.d(TAG, "onFinish: $path")
                                    latch.countDown()
                                }

                                override fun onFail(errorInfo: String) {
                                    Log.d(TAG, "onFail: $errorInfo")
                                    latch.countDown()
                                }

                            }
                        )
                    } else {
                        latch.countDown()
                    }
                }
                // Blocks this background thread until every firmware entry has counted down once.
                // With three entries, one of them already on disk, it waits for two download
                // callbacks.
                latch.await()

            }

            // Reached after the latch releases, even if some downloads failed, because onFail also
            // counts down.
            override fun onSuccess(result: Unit) {
                listener.onDownloadResult()
            }
        })

    }
}
