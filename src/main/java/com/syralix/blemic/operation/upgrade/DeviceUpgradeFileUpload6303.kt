/*
 * Streams an upgrade file to a device in chunks, one packet at a time, and waits for each packet
 * to be acknowledged before the next. startTask resets state and runs run on a single worker
 * thread. run reads the stream into packets made of a 4-byte header plus data, hands each to the
 * listener's toSendPkg, then polls until updatePkgSendState allows the next packet. A silent reply
 * past replyTimeout, a failed BLE send or a failed relocation raises retryNum and asks the
 * listener to relocate at curSeq, and updatePkgRelocationState resends the kept packet on success.
 * Completion is reported by the reply path over BLE and by run over USB.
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
import kotlin.math.min

/**
 * run relies on startTask having set the stream, listener and packet size; with no stream it does
 * nothing after onBegin.
 */
class DeviceUpgradeFileUpload6303 : Runnable {
    /**
     * USB发送包大小
     */
    private var USB_PACKET_SIZE = 0

    /**
     * 文件总长度
     */
    private var count = 0

    /**
     * 已写入的数据
     */
    private var offset = 0

    /**
     * 当前发送第几个包
     */
    private var curSeq = 1

    /**
     * 上次的有效回传时间
     */
    private var replyTime: Long = 0

    /**
     * 超时时间
     */
    private var replyTimeout: Long = USB_REPLY_TIME_OUT

    /**
     * 待发送包的响应
     */
    @Volatile
    private var isCanSendPkt = true

    /**
     * 待发送的协议协议包
     */
    private var reserved: ByteArray? = null

    /**
     * 输入流
     */
    private var inputStream: InputStream? = null
    /**
     * Single-thread executor that runs run; initExecutors creates a new one after stopTask has
     * shut this one down and cleared it.
     */
    private var executorService: ExecutorService? = null

    /**
     * 监听器
     */
    private var mListener: OnBleUpgradeListener? = null

    /**
     * 重试次数
     */
    private var retryNum = 0
    /**
     * Main-thread handler created for each task by resetState; timeout retries are posted here, so
     * a toRelocation caused by a timeout is called on the main thread.
     */
    private var mHandler: Handler? = null
    /**
     * Exposes the size given to startTask, which limits only the USB chunks.
     */
    val usbPacketSize: Int
        get() = USB_PACKET_SIZE

    /**
     * 启动线程
     *
     * @param inputStream     数据流
     * @param pktSize         数据包封装大小
     * @param upgradeListener 升级状态回传监听
     */
    fun startTask(
        inputStream: InputStream?,
        pktSize: Int,
        upgradeListener: OnBleUpgradeListener?
    ) {
        // Reset comes first so that a restarted task does not continue from the old offset,
        // sequence or retry count, and callbacks left on the old handler are dropped.
        resetState()
        initExecutors()
        this.inputStream = inputStream
        mListener = upgradeListener
        USB_PACKET_SIZE = pktSize
        LogUtil.i(TAG) { "startTask USB_PACKET_SIZE----------------->$USB_PACKET_SIZE" }
        if (executorService != null) {
            executorService!!.execute(this)
        }
        //开始发包的时候重新设置下超时时间
        if (ServiceManager.bleService().isBle()) {
            replyTimeout = BLE_REPLY_TIME_OUT
        } else {
            replyTimeout = USB_REPLY_TIME_OUT
        }
    }

    /**
     * 更新包发送状态
     *
     * @param isSuc      　包是否发送成功
     * @param receiveSeq 　包的序号
     */
    fun updatePkgSendState(isSuc: Boolean, receiveSeq: Int) {
        LogUtil.i(TAG) { "updatePkgSendState isSuc = $isSuc receiveSeq = $receiveSeq" }
        // Any reply, success or failure, restarts the timeout window checked by checkTimeOut.
        replyTime = System.currentTimeMillis()
        if (isSuc) {
            // Only a successful reply advances curSeq and lets the worker build the next packet;
            // the worker has already added this packet to offset, so the last acknowledgement sees
            // offset >= count.
            curSeq++
            isCanSendPkt = true
            LogUtil.i(TAG) { "onSending offset = $offset count = $count----------------->" }
            // Over BLE completion is reported from this reply path; over USB the run loop
            // reports it.
            if (offset >= count && ServiceManager.bleService().isBle()) {
                LogUtil.i(TAG) { "onEnd-----------------> offset >= count" }
                if (mListener != null) mListener!!.toEndTranPkg()
                if (mListener != null) mListener!!.onComplete()
            }
        } else {
            try {
                // The 50 ms pause runs on the caller's thread before the retry or the error.
                Thread.sleep(50)
            } catch (e: InterruptedException) {
                LogUtil.e(TAG) { "updatePkgSendState<-----------------" + e.message }
                if (mListener != null) {
                    mListener!!.onError()
                }
            }
            // Over BLE a failed packet is retried by relocating to curSeq, within MAX_TRY
            // attempts; over USB a failure ends the upgrade with onError.
            if (ServiceManager.bleService().isBle()) {
                retryNum += 1
                retryLocation()
            } else {
                if (mListener != null) {
                    mListener!!.onError()
                }
            }
        }
    }

    /**
     * 更新包重定位状态
     *
     * @param isSuc 包是否解析成功
     */
    fun updatePkgRelocationState(isSuc: Boolean) {
        replyTime = System.currentTimeMillis()
        LogUtil.d(TAG){"updatePkgRelocationState: retryNum: $retryNum"}
        // A resend needs a packet already built; a reply before any packet exists, or after
        // stopTask cleared the listener, falls to the error branch.
        if (mListener != null && reserved != null && inputStream != null) {
            if (!isSuc){
                try {
                    Thread.sleep(50)
                } catch (e: InterruptedException) {
                    LogUtil.e(TAG) { "updatePkgRelocationState<-----------------" + e.message }
                    if (mListener != null){
                        mListener!!.onError()
                    }
                }
                retryNum += 1
                retryLocation()
            }else{
                LogUtil.d(TAG){"updatePkgRelocationState: toSendPkg"}
                // On success the packet kept in reserved goes out again; isCanSendPkt stays false
                // until updatePkgSendState acknowledges it.
                mListener?.toSendPkg(reserved!!)
            }
        } else {
            LogUtil.e(TAG) { "updatePkgRelocationState error -----------------" }
            if (mListener != null) mListener!!.onError()
        }
    }

    /**
     * Restarts the timeout window without changing any send state.
     */
    fun updateReplyTime() {
        replyTime = System.currentTimeMillis()
    }

    private fun checkTimeOut() {
        val currentTime = System.currentTimeMillis()
        LogUtil.d(TAG) { "checkTimeOut: currentTime: $currentTime" }
        // The wait loop calls this only after a packet went out, which set replyTime; each timeout
        // restarts the window, so one silent reply gives one retry per replyTimeout.
        if (currentTime - replyTime > replyTimeout) {
            replyTime = currentTime
            // The retry runs on the main thread, so retryNum also changes there; once it passes
            // MAX_TRY, retryLocation reports onError and the worker loop ends.
            if (mHandler != null) {
                mHandler!!.post {
                    retryNum++
                    retryLocation()
                }
            }
        }
    }

    private fun retryLocation() {
        // With MAX_TRY at 3, retries 1 to 3 request relocation with curSeq as 4 bytes, and the
        // fourth reports onError.
        if (retryNum <= MAX_TRY && curSeq >= 0) {
            if (mListener != null) {
                mListener!!.toRelocation(NumberUtil.intToByte4(curSeq))
            }
        } else {
            if (mListener != null) {
                mListener!!.onError()
            }
        }
    }

    /**
     * 停止当前的线程
     */
    fun stopTask() {
        LogUtil.i(TAG) { "stopTask<-----------------" }
        // Clearing the flag alone does not end the loop; shutdownNow interrupts the worker, which
        // ends its wait.
        isCanSendPkt = false
        if (executorService != null) {
            executorService!!.shutdownNow()
        }
        executorService = null
        // Pending timeout retries are removed so none runs after a stop; with the listener
        // cleared, later replies skip their callbacks.
        if (mHandler != null) {
            mHandler!!.removeCallbacksAndMessages(null)
        }
        mHandler = null
        mListener = null
    }

    private fun resetState() {
        isCanSendPkt = true
        curSeq = 1
        retryNum = 0
        offset = 0
        count = 0
        replyTime = 0
        reserved = null
        inputStream = null
        if (mHandler != null) {
            mHandler!!.removeCallbacksAndMessages(null)
        }
        // The new handler replaces the old one only after the old one's pending callbacks have
        // been removed.
        mHandler = Handler(Looper.getMainLooper())
    }

    private fun initExecutors() {
        // The executor is reused unless stopTask has cleared it or it has been shut down.
        if (executorService == null ||
            executorService!!.isShutdown ||
            executorService!!.isTerminated
        ) {
            executorService = Executors.newSingleThreadExecutor()
        }
    }

    /**
     * Fills buffer from off for len bytes by repeated reads, since one read may return fewer
     * bytes; end of stream before len bytes throws IOException, which run turns into onError.
     */
    private fun readFully(buffer: ByteArray?, off: Int, len: Int) {
        var done = 0
        while (done < len) {
            val n = inputStream!!.read(buffer, off + done, len - done)
            if (n < 0) throw IOException("end of stream")
            done += n
        }
    }

    override fun run() {
        LogUtil.i(TAG) { "onBegin----------------->" }
        if (mListener != null) {
            mListener!!.onBegin()
        }

        if (inputStream != null) {
            try {
                // The total length is taken once from available(); with 0 the loop is skipped, and
                // over USB completion is reported at once.
                count = inputStream!!.available()
                // The loop also stops once retryNum exceeds MAX_TRY; the wait on isCanSendPkt
                // checks for a timeout between short sleeps until a reply sets it.
                while (offset < count && retryNum <= MAX_TRY) {
                    //是否可以发包
                    if (!isCanSendPkt) {
                        checkTimeOut()
                        try {
                            Thread.sleep(if (ServiceManager.bleService().isBle()) BLE_PERIOD_TIME else USB_PERIOD_TIME)
                        } catch (e: InterruptedException) {
                            return
                        }
                        continue
                    }
                    //重置检测可用包次数
                    retryNum = 0
                    // Data length of this packet, without the 4-byte header.
                    val mtuCount: Int
                    if (ServiceManager.bleService().isBle()) {
                        LogUtil.i(TAG) { "onSending----------------->ble curSeq: $curSeq" }
                        isCanSendPkt = false
                        replyTime = System.currentTimeMillis()
                        // BLE chunks are capped at BLE_PACKET_SIZE whatever pktSize was given; a
                        // 20000-byte file goes as 8192, 8192 and 3616 data bytes, in packets of
                        // 8196, 8196 and 3620.
                        val realLength = min(count - offset, BLE_PACKET_SIZE).toLong()
                            .toInt()
                        mtuCount = realLength
                        reserved = ByteArray(realLength + PROTOCOL_PKT_SEND_SEQ_LENGTH)
                        // The BLE header carries curSeq, which advances with each acknowledged
                        // packet.
                        val seqBytes: ByteArray = NumberUtil.intToByte4(curSeq)
                        System.arraycopy(
                            seqBytes,
                            0,
                            reserved,
                            0,
                            seqBytes.size
                        )
                        // Reads repeat until the whole chunk of mtuCount bytes is filled.
                        readFully(reserved, PROTOCOL_PKT_SEND_SEQ_LENGTH, mtuCount)
                    } else {
                        LogUtil.i(TAG) { "onSending----------------->usb curSeq: $curSeq" }
                        isCanSendPkt = false
                        replyTime = System.currentTimeMillis()
                        val realLength = min(count - offset, USB_PACKET_SIZE)
                        mtuCount = realLength
                        reserved = ByteArray(realLength + PROTOCOL_PKT_SEND_SEQ_LENGTH)
                        // The USB header carries the byte offset instead of a sequence number;
                        // with 470-byte packets and 1000 bytes the headers are 0, 470 and 940, and
                        // the last chunk is 60 bytes.
                        val seqBytes: ByteArray = NumberUtil.intToByte4(offset)
                        System.arraycopy(seqBytes, 0, reserved, 0, seqBytes.size)
                        readFully(reserved, PROTOCOL_PKT_SEND_SEQ_LENGTH, mtuCount)
                    }
                    // Counted before it goes out, as the end checks offset >= count: over BLE in the
                    // last acknowledgement, over USB right after this loop.
                    offset += mtuCount
                    if (mListener != null) mListener!!.toSendPkg(reserved!!)
                    // Percentage sent after this packet, for example 100f / 20000 * 8192 = 40.96
                    // for the first BLE packet above.
                    val step: Float = 100f / count * offset
                    if (mListener != null) mListener!!.onStep(step)
                }
                // Reached after the last packet is handed over, without waiting for its reply; a
                // loop that ended on retries leaves offset < count and skips this.
                if (mListener != null && offset >= count && !ServiceManager.bleService().isBle()) {
                    LogUtil.i(TAG) { "onEnd-----------------> mListener != null" }
                    if (mListener != null) mListener!!.toEndTranPkg()
                    if (mListener != null) mListener!!.onComplete()
                }
            } catch (e: IOException) {
                LogUtil.e(TAG) { "onSending----------------->" + e.message }
                if (mListener != null) {
                    mListener!!.onError()
                }
            }
        }
    }

    companion object {
        private const val TAG = "DeviceUpgradeFileUpload"

        /**
         * 蓝牙包发送响应超时
         */
        const val BLE_REPLY_TIME_OUT: Long = 3000

        /**
         * USB包发送响应超时
         */
        const val USB_REPLY_TIME_OUT: Long = 3000

        /**
         * Poll intervals in milliseconds between timeout checks while waiting for a reply.
         */
        const val BLE_PERIOD_TIME: Long = 3
        const val USB_PERIOD_TIME: Long = 8

        val BLE_PACKET_SIZE: Int = 8192

        val USB_PACKET_SIZE_DEFAULT: Int = 470

        /**
         * Relocation attempts allowed before onError; the worker loop also stops when retryNum
         * exceeds this.
         */
        const val MAX_TRY: Int = 3

        /**
         * 序列有四个字节
         */
        const val PROTOCOL_PKT_SEND_SEQ_LENGTH: Int = 4
    }
}
