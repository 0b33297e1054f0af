/*
 * Returns a snapshot of attached USB devices by running the UsbManager query on one background
 * thread and waiting only a bounded time for it. A timeout stamps lastTimeoutAt, which
 * isWithinStallBackoff reads on later calls to skip querying entirely. Every failure path returns
 * an empty list, so callers cannot tell "no devices" from "query failed".
 */
package com.syralix.larkc1.ui.connect

import android.content.Context
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.os.SystemClock
import com.syralix.util.LogUtil
import java.util.concurrent.Callable
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicLong

/**
 * 带超时保护的"系统USB设备列表"查询器。
 *
 * 1. 专用单线程 executor 执行 UsbManager 查询，即使卡住也只占用该 daemon 线程；
 * 2. 调用方用 Future.get(timeout) 最多等 [QUERY_TIMEOUT_MS]；超时直接返回空列表；
 * 3. 一旦超时，进入 [STALL_BACKOFF_MS] 退避窗口，期间所有调用直接返回空列表。
 */
internal object SafeUsbDeviceList {
    private const val TAG = "SafeUsbDeviceList"

    private const val QUERY_TIMEOUT_MS = 300L

    // 超时后退避窗口：这段时间内直接返回空，不再查询。
    private const val STALL_BACKOFF_MS = 3_000L

    // 独立的单线程 executor：daemon 线程，不阻止进程退出。
    private val queryExecutor = Executors.newSingleThreadExecutor { r ->
        Thread(r, "usb-device-list-query").apply { isDaemon = true }
    }

    /**
     * Elapsed-realtime millis of the latest timeout; 0 means none has happened yet, and
     * isWithinStallBackoff treats that as no backoff.
     */
    private val lastTimeoutAt = AtomicLong(0L)

    /**
     * 取系统 USB 设备列表快照。
     *
     * @param context 任意 Context（内部只用 applicationContext）；null 直接返回空。
     * @return 当前枚举到的 USB 设备列表；超时/查询异常/退避期返回空列表。
     */
    fun devices(context: Context?): List<UsbDevice> {
        val app = context?.applicationContext ?: return emptyList()
        if (isWithinStallBackoff()) return emptyList()

        // With only one worker thread, a hung query makes later submissions wait in its queue, so
        // they also time out until it returns.
        val future = queryExecutor.submit(Callable<List<UsbDevice>> {
            val usbManager = app.getSystemService(Context.USB_SERVICE) as? UsbManager
                ?: return@Callable emptyList()
            val map: HashMap<String, UsbDevice>? = usbManager.deviceList
            map?.values?.toList().orEmpty()
        })

        return try {
            future.get(QUERY_TIMEOUT_MS, TimeUnit.MILLISECONDS)
        } catch (e: TimeoutException) {
            lastTimeoutAt.set(SystemClock.elapsedRealtime())
            LogUtil.w(TAG, { "devices: 系统USB设备列表查询超时(${QUERY_TIMEOUT_MS}ms)，本轮按无USB设备降级" })
            emptyList()
        } catch (e: InterruptedException) {
            // Restores the interrupt flag cleared by get, so the calling thread still sees the
            // interrupt.
            Thread.currentThread().interrupt()
            emptyList()
        } catch (e: ExecutionException) {
            LogUtil.w(TAG, { "devices: 系统USB设备列表查询异常" }, { e.cause ?: e })
            emptyList()
        }
    }

    private fun isWithinStallBackoff(): Boolean {
        val last = lastTimeoutAt.get()
        if (last == 0L) return false
        // Example: a timeout at 10_000 and a call at 12_999 give 2_999 < 3_000, so it is still
        // backing off; at 13_000 it queries again.
        return SystemClock.elapsedRealtime() - last < STALL_BACKOFF_MS
    }
}
