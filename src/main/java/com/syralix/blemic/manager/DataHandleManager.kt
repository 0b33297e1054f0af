/*
 * Receives raw USB data through EventBus, parses each payload into a notify result and passes that
 * result to every registered listener. init must run before events arrive, since it registers the
 * singleton with the default EventBus; release clears the listeners and unregisters it. Null data,
 * or a payload whose parsing throws, becomes an unknown result with code 0, so listeners are still
 * called.
 */
package com.syralix.blemic.manager

import com.syralix.blemic.operation.BleMicCommUtil
import com.syralix.blemic.operation.IBoxNotifyResult
import com.syralix.comm.ble.base.INotifyResult
import com.syralix.comm.ble.listener.IDeviceNotifyListener
import com.syralix.usbmic.events.USBDataReceiveEvent
import com.syralix.util.LogUtil
import java.util.concurrent.CopyOnWriteArrayList
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 数据接受处理
 */
object DataHandleManager {

    const val TAG = "DataHandleManager"

    /**
     * The copy-on-write list lets listeners be added or removed while notifyResult is iterating,
     * without a concurrent modification error.
     */
    private val notifyList = CopyOnWriteArrayList<IDeviceNotifyListener>()

    private var isRegistered: Boolean = false

    fun init() {
        // This guard keeps a repeated init from registering twice, which EventBus rejects with an
        // exception.
        if (!isRegistered) {
            EventBus.getDefault().register(this)
            isRegistered = true
        }
        LogUtil.d(TAG) { "init!!!" }
    }

    @Subscribe
    fun onEvent(event: USBDataReceiveEvent) {
        LogUtil.i(TAG) { "USBDataReceiveEvent:" }
        handleMessage(event.data)
    }

    fun handleMessage(data: ByteArray?) {
        val result: INotifyResult = if (data == null) {
            IBoxNotifyResult.UnKnowResult(0)
        } else {
            LogUtil.i(TAG) { "dataHandle:-----" + data.joinToString("-") { String.format("%02X", it) } }
            try {
                BleMicCommUtil.parseNotifyResult(data)
            } catch (e: Exception) {
                LogUtil.i(TAG) { "parseNotifyResult Exception:${e.message}" }
                IBoxNotifyResult.UnKnowResult(0)
            }
        }
        notifyResult(result)
    }

    //ble链接，命令交互
    private fun notifyResult(result: INotifyResult) {
        for (deviceNotifyListener in notifyList) {
            deviceNotifyListener.onCharacteristicChanged(result)
        }
    }

    fun clearNotifyListener() {
        notifyList.clear()
    }

    fun removeNotifyListener(deviceNotifyListener: IDeviceNotifyListener) {
        notifyList.remove(deviceNotifyListener)
    }

    fun addNotifyListener(deviceNotifyListener: IDeviceNotifyListener) {
        // Skips duplicates, so a listener is called only once per result.
        if (!notifyList.contains(deviceNotifyListener)) {
            notifyList.add(deviceNotifyListener)
        }
    }

    fun release() {
        clearNotifyListener()
        EventBus.getDefault().unregister(this)
        isRegistered = false
        LogUtil.d(TAG) { "release" }
    }
}
