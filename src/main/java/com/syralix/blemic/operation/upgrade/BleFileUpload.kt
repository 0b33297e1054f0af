/*
 * Streams an upgrade file to the device in numbered packets, pacing sends differently for the BLE
 * and USB links that ServiceManager.bleService().isBle() chooses between. startTask runs the send
 * loop on a single worker thread and schedules a periodic reply-timeout check; each packet is
 * handed to the listener through toSendPkg. Over BLE each packet waits until updatePkgSendState
 * reports the previous one acknowledged, and failures or timeouts ask the device to relocate to
 * curSeq before updatePkgRelocationState resends the held packet. Over USB packets go out on a
 * fixed delay, and a failure or timeout ends with onError. stopTask halts the loop and both
 * executors, and startTask recreates them.
 */
package com.syralix.blemic.operation.upgrade

import android.os.Handler
import android.os.Looper
import com.syralix.application.common.util.NumberUtil
import com.syralix.application.service.ServiceManager
import com.syralix.util.LogUtil
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

class BleFileUpload : Runnable {
    /**
     * Main-thread handler that runs timeout recovery; it is null before startTask and after
     * stopTask, so a check firing then posts nothing.
     */
    private var mHandler: Handler? = null
    private var executorService: ExecutorService = Executors.newSingleThreadExecutor()
    private var scheduleExecutorService: ScheduledExecutorService =
        Executors.newSingleThreadScheduledExecutor()

    //发送包序号
    private var curSeq = 0

    //重发次数
    private var retryNum = 0
    /**
     * Bytes already read into packets; both the loop and the acknowledgement path compare it with
     * count to detect the end.
     */
    private var offset: Int = 0
    /**
     * Taken from inputStream.available() when run starts; an empty stream gives 0, so the loop
     * sends nothing and, over USB, goes straight to the end calls.
     */
    private var count: Int = 0


    /**
     * Time of the last reply or USB send; checkTimeOut measures silence from it.
     */
    private  var replyTime: Long = 0
    private var replyTimeout: Long = USB_REPLY_TIME_OUT
    private var mListener: OnBleUpgradeListener? = null
    private var inputStream: InputStream? = null
    /**
     * The last packet built by run, kept so updatePkgRelocationState can resend it unchanged; over
     * BLE it begins with the 4-byte sequence number.
     */
    private var reserved: ByteArray? = null

    /**
     * Gate between the send loop and the acknowledgement path: run clears it after building a BLE
     * packet and spins until updatePkgSendState sets it again. USB sends never clear it.
     */
    @Volatile
    private var isCanSendPkt: Boolean = true

    @Volatile
    private var isStopped: Boolean = false

    //蓝牙文件包最大值
    var MTU_PKT_PLAYLOAD = 23

    @Synchronized
    fun startTask(inputStream: InputStream?, mtu: Int, upgradeListener: OnBleUpgradeListener?) {
        this.inputStream = inputStream
        // Subtracts the 4 sequence bytes from the given mtu, e.g. an mtu of 247 gives 243.
        MTU_PKT_PLAYLOAD = mtu - PROTOCOL_PKT_SEND_SEQ_LENGTH
        mListener = upgradeListener
        LogUtil.i(TAG) { "startTask MTU_PKT_PLAYLOAD----------------->$MTU_PKT_PLAYLOAD" }
        // Executors shut down by stopTask reject new tasks, so a restart needs fresh ones.
        if (executorService.isShutdown) {
            executorService = Executors.newSingleThreadExecutor()
        }
        if (scheduleExecutorService.isShutdown) {
            scheduleExecutorService = Executors.newSingleThreadScheduledExecutor()
        }
        mHandler = Handler(Looper.getMainLooper())
        isStopped = false
        executorService.execute(this)
        // Period in seconds and timeout in milliseconds pair up: BLE checks every 3 s for over
        // 3000 ms of silence, USB every 8 s for over 8000 ms. The first check runs one period
        // after start.
        val period = if (ServiceManager.bleService().isBle()){ BLE_PERIOD_TIME}else{ USB_PERIOD_TIME}
        replyTimeout = if (ServiceManager.bleService().isBle()){ BLE_REPLY_TIME_OUT}else{ USB_REPLY_TIME_OUT}
        scheduleExecutorService.scheduleAtFixedRate(
            { checkTimeOut() },
            period,
            period,
            TimeUnit.SECONDS
        )
    }

    fun updatePkgSendState(isSuc: Boolean, receiveSeq: Int) {
        LogUtil.d(TAG) { "updatePkgSendState isSuc = $isSuc receiveSeq = $receiveSeq" }
        replyTime = System.currentTimeMillis()
        // An acknowledgement that arrives before startTask and a first packet have set these
        // fields reports onError instead of advancing.
        if (mListener == null || reserved == null || inputStream == null) {
            LogUtil.e(TAG) { "updatePkgSendState error not ready-----------------" }
            mListener?.onError()
            return
        }
        if (isSuc) {    //上一包发送成功
            isCanSendPkt = true
            // The device's sequence number sets the next one: acknowledging seq 0 makes curSeq 1,
            // which run stamps on the next packet and retryLocation asks to resume from.
            curSeq = receiveSeq + 1
            // Over BLE this is where a transfer completes: after the last chunk offset already
            // equals count, so that chunk's acknowledgement ends the transfer.
            if (offset >= count) {
                LogUtil.i(TAG) { "onEnd----------------->" }
                if (mListener != null) {
                    mListener!!.toEndTranPkg()
                    mListener!!.onComplete()
                }
            }
        } else {    //上一包发送失败,需重发
            try {
                // The 50 ms pause blocks the calling thread; an interrupt reports onError, yet the
                // retry below still follows.
                Thread.sleep(50)
            } catch (e: InterruptedException) {
                LogUtil.e(TAG) { "updatePkgSendState<-----------------${e.message}"}
                mListener?.onError()
            }
            // Only BLE recovers from a failed packet; over USB one failure ends the transfer.
            if (ServiceManager.bleService().isBle()){
                retryNum++
                retryLocation()
            }else{
                mListener?.onError()
            }
        }
    }

    fun updatePkgRelocationState(isSuc: Boolean) {
        replyTime = System.currentTimeMillis()
        LogUtil.d(TAG){"updatePkgRelocationState: retryNum: $retryNum"}
        if (mListener == null || reserved == null || inputStream == null) {
            LogUtil.e(TAG) { "updatePkgRelocationState error -----------------" }
            mListener?.onError()
            return
        }
        if (isSuc) {
            LogUtil.d(TAG){"updatePkgRelocationState: toSendPkg"}
            // The held packet goes out again as is, with its original sequence header.
            mListener!!.toSendPkg(reserved!!)
        } else {
            try {
                Thread.sleep(50)
            } catch (e: InterruptedException) {
                LogUtil.e(TAG) { "updatePkgRelocationState<-----------------${e.message}" }
                mListener?.onError()
            }
            retryNum++
            retryLocation()
        }
    }

    /**
     * Marks any device reply as activity, postponing the timeout without changing transfer state.
     */
    fun updateReplyTime() {
        replyTime = System.currentTimeMillis()
    }

    private fun checkTimeOut() {
        val currentTime = System.currentTimeMillis()
        LogUtil.d(TAG){"checkTimeOut: currentTime: $currentTime"}
        // Example: over BLE with replyTime 10000 and current time 13500, silence of 3500 exceeds
        // 3000 and triggers recovery, posted onto the main thread.
        if (currentTime - replyTime > replyTimeout) {
            mHandler?.post {
                if (ServiceManager.bleService().isBle()){
                    retryNum++
                    retryLocation()
                }else{
                    mListener?.onError()
                }
            }
        }
    }

    private fun retryLocation() {
        // retryNum is incremented before each call, so attempts 1 to 3 ask the device to relocate
        // and the fourth reports onError; a count above 3 also ends run's loop.
        if (retryNum  <= MAX_TRY) {
            // The sequence to resume from, in the 4-byte form that heads every data packet.
            mListener?.toRelocation(NumberUtil.intToByte4(curSeq))
        } else {
            mListener?.onError()
        }
    }

    override fun run() {
        LogUtil.i(TAG) { "onBegin----------------->" }
        mListener?.onBegin()
        isCanSendPkt = true
        curSeq = 0
        retryNum = 0
        offset = 0
        inputStream?.apply {
            try {
                count = available()
                var time = 0
                // Ends when all bytes are read, retries pass MAX_TRY, or stopTask sets isStopped;
                // while awaiting an acknowledgement it spins on isCanSendPkt without sleeping.
                while (offset < count && retryNum <= MAX_TRY && !isStopped){
                    if (!isCanSendPkt){
                        continue
                    }
                    time++
                    retryNum = 0
                    val currentSend: Int
                    if (ServiceManager.bleService().isBle()){
                        LogUtil.i(TAG) { "onSending----------------->curSeq: $curSeq" }
                        isCanSendPkt = false
                        // A 20000-byte file goes out as 8192, 8192 and 3616 bytes, each behind the
                        // 4-byte curSeq header.
                        currentSend =
                            if (count - offset < BLE_PACKET_SIZE) count - offset
                            else BLE_PACKET_SIZE
                        reserved = ByteArray(PROTOCOL_PKT_SEND_SEQ_LENGTH + currentSend)
                        val seq = NumberUtil.intToByte4(curSeq)
                        System.arraycopy(seq, 0, reserved, 0, seq.size)
                        inputStream!!.read(reserved, PROTOCOL_PKT_SEND_SEQ_LENGTH, currentSend)
                    }else{
                        LogUtil.i(TAG) { "onSending----------------->time: $time" }
                        // Each USB send refreshes replyTime, so the timeout fires only if a single
                        // send stalls for the whole replyTimeout.
                        replyTime = System.currentTimeMillis()
                        Thread.sleep(frameDelayTime)
                        // USB always uses a full 1024-byte buffer, so a final partial packet
                        // carries trailing zero bytes and offset can pass count, which still ends
                        // the loop.
                        currentSend =USB_PACKET_SIZE
                        reserved = ByteArray(currentSend)
                        inputStream!!.read(reserved, 0, currentSend)
                    }
                    // Counted before it goes out: the acknowledgement of the last packet, handled on
                    // another thread, ends the transfer once offset reaches count.
                    offset += currentSend
                    mListener?.toSendPkg(reserved!!)
                    // BLE reports percent of bytes, e.g. 8192 of 20000 gives 40.96; USB reports
                    // how many packets have gone out.
                    val f = if (ServiceManager.bleService().isBle()){ 100f / count.toFloat() * offset.toFloat()}else{
                        time.toFloat()
                    }
                    mListener?.onStep(f)
                }
                // Over USB the end is declared here once the data runs out, since no
                // acknowledgements gate it; a stopped task or a BLE link skips this.
                if (mListener != null && !isStopped && !ServiceManager.bleService().isBle()) {
                    LogUtil.i(TAG) { "onEnd----------------->" }
                    mListener!!.toEndTranPkg()
                    mListener!!.onComplete()
                }
            } catch (e: IOException) {
                LogUtil.e(TAG) { "onSending----------------->${e.message}" }
                mListener?.onError()
            }
        }


    }

    @Synchronized
    fun stopTask() {
        LogUtil.i(TAG) { "stopTask<-----------------" }
        // Clearing isCanSendPkt halts the send loop's waiting path, and isStopped ends the loop.
        isStopped = true
        isCanSendPkt = false
        curSeq = 0
        retryNum = 0
        offset = 0
        // shutdown does not interrupt the running loop; the loop exits at its next check of
        // isStopped.
        executorService.shutdown()
        scheduleExecutorService.shutdown()
        mHandler = null
    }

    companion object {
        private const val TAG = "BleFileUpload"
        /**
         * 升级报文序号长度，单位：Byte
         */
        const val PROTOCOL_PKT_SEND_SEQ_LENGTH = 4
        /**
         * A var, so changing it alters the size of every later USB packet.
         */
        var USB_PACKET_SIZE = 1024 //升级包块大小
        val BLE_PACKET_SIZE = 8*1024 //升级包块大小
        const val MAX_TRY = 3 // 发送指令失败重发次数
        const val USB_REPLY_TIME_OUT = 8 *1000L // 单位毫秒
        const val BLE_REPLY_TIME_OUT = 3 *1000L // 单位毫秒
        const val USB_PERIOD_TIME = 8L // 轮询时间
        const val BLE_PERIOD_TIME = 3L // 轮询时间
        /**
         * Paid before each USB packet; with 1024-byte packets this caps throughput at roughly
         * 32,000 bytes per second.
         */
        val frameDelayTime = 32L // 单位 毫秒
    }


}
