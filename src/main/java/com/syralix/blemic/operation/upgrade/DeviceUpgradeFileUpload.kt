/*
 * Sends an upgrade file to a device in sequence-numbered packets and waits for each reply before
 * reading the next packet. startTask resets state and runs the read loop on a single worker
 * thread. That loop builds each packet as a 4-byte sequence header followed by file bytes and
 * hands it to the listener. Replies come in through updatePkgSendState and
 * updatePkgRelocationState, which move the sequence on, let the next packet go, or ask for a
 * retransmit. A main-looper Handler runs a timeout check that asks the device to relocate when no
 * reply arrives within replyTimeout, and it gives up after MAX_TRY retries.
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
 * The worker thread and the main-looper handler both read and write the same fields, and only
 * isCanSendPkt and isRelocating are volatile.
 */
class DeviceUpgradeFileUpload : Runnable {
    /**
     * Payload size for the non-BLE path only; the BLE path always uses BLE_PACKET_SIZE.
     */
    private var USB_PACKET_SIZE = 0
    private var inputStream: InputStream? = null

    private var mListener: OnBleUpgradeListener? = null
    private var executorService: ExecutorService? = null

    // 当前发送的数据包（包序 + 数据）
    private var reserved: ByteArray? = null

    /**
     * Time of the last send, retry or reply; the timeout check measures elapsed time from this
     * value.
     */
    private var replyTime: Long = 0
    private var replyTimeout: Long = USB_REPLY_TIME_OUT

    /**
     * After a successful reply on a non-box device, this becomes receiveSeq + 1; on a box device
     * it goes up by one and curBlockSeq takes the device's sequence.
     */
    private var curSeq = 1
    /**
     * Counts retransmit requests for the current packet and is cleared when a new packet is read;
     * retryLocation gives up once it goes past MAX_TRY.
     */
    private var retryNum = 0

    // 已读取的字节
    private var offset = 0

    // 待传输文件的长度
    private var count = 0
    private var isBoxDevice = false
    /**
     * Sequence written into non-BLE packets and used for relocation when isBoxDevice is set.
     */
    private var curBlockSeq = 0

    // 是否允许发送下一包，收到成功回复后置为 true
    @Volatile
    private var isCanSendPkt = true

    // 超时重传标识，重传期间丢弃旧包的回复
    @Volatile
    private var isRelocating = false

    private var mHandler: Handler? = null

    /**
     * Runs on the main looper; if the reply is still missing, it requests a retransmit and re-arms
     * itself, so a lost relocation reply also leads to another retry.
     */
    private val timeoutRunnable = Runnable {
        val elapsed = System.currentTimeMillis() - replyTime
        LogUtil.i(TAG) {
            "scheduleTimeoutCheck elapsed--isRelocating: ${elapsed}ms -- $replyTimeout, relocating=$isRelocating"
        }
        // The 50 ms slack lets a check that fires slightly early still count as a timeout; the reply
        // time is refreshed on every retry, so one lost reply never triggers two retransmit requests.
        if (elapsed >= replyTimeout - 50) {
            mHandler?.post {
                LogUtil.i(TAG) {
                    "scheduleTimeoutCheck timeout: elapsed=${elapsed}ms, replyTimeout=$replyTimeout, curSeq=$curSeq, curBlockSeq=$curBlockSeq, retryNum=$retryNum, offset=$offset, count=$count, isBoxDevice=$isBoxDevice"
                }
                LogUtil.w(TAG) { "scheduleTimeoutCheck ok: 超时重发" }
                // Set before retrying so that late replies to the old packet are dropped by
                // updatePkgSendState until the relocation reply clears it.
                isRelocating = true
                retryNum++
                retryLocation()
                updateReplyTime()
                scheduleTimeoutCheck()
            }
        }
    }

    // 安排超时检测，每次发包或重传后重新计时
    private fun scheduleTimeoutCheck() {
        // Removing the pending check first keeps at most one timeout check queued.
        mHandler?.removeCallbacks(timeoutRunnable)
        mHandler?.postDelayed(timeoutRunnable, replyTimeout)
    }

    /**
     * 开启任务
     */
    fun startTask(inputStream: InputStream?, pktSize: Int, upgradeListener: OnBleUpgradeListener?, isBoxDevice: Boolean = false) {
        // Must run first because it replaces the handler; the later steps depend on the fresh
        // state.
        resetState()
        initExecutors()
        this.inputStream = inputStream
        this.mListener = upgradeListener
        this.USB_PACKET_SIZE = pktSize
        this.isBoxDevice = isBoxDevice
        LogUtil.i(TAG) { "startTask USB_PACKET_SIZE----------------->$USB_PACKET_SIZE" }
        executorService?.execute(this)
        // BLE waits 3000 ms for a reply, other links wait 2000 ms.
        replyTimeout = if (ServiceManager.bleService().isBle()) BLE_REPLY_TIME_OUT else USB_REPLY_TIME_OUT
        LogUtil.i(TAG) {
            "startTask detail: pktSize=$pktSize, replyTimeout=$replyTimeout, isBoxDevice=$isBoxDevice, isBle=${ServiceManager.bleService().isBle()}"
        }
    }

    /**
     * 收到数据包回复
     */
    fun updatePkgSendState(isSuc: Boolean, receiveSeq: Int) {
        // While a retransmit is pending, any reply is taken as belonging to the superseded packet.
        if (isRelocating) {
            LogUtil.w(TAG) { "updatePkgSendState ignored: relocating" }
            return
        }
        LogUtil.i(TAG) { "updatePkgSendState mListener = $mListener , reserved = $reserved , inputStream = $inputStream" }
        if (mListener == null || reserved == null || inputStream == null) {
            mListener?.onError()
            return
        }

        if (isSuc) {
            //发包重置重传标识
            isRelocating = false

            // Example: non-box, receiveSeq 5 gives curSeq 6; box, curSeq 5 becomes 6 and
            // curBlockSeq becomes 5.
            if (!isBoxDevice) {
                curSeq = receiveSeq + 1
            } else {
                curSeq += 1
                curBlockSeq = receiveSeq
            }

            updateReplyTime()
            scheduleTimeoutCheck()
            // Setting this to true is the only thing that lets the worker loop, which keeps
            // checking this flag, read the next packet.
            isCanSendPkt = true

            // offset was already advanced when the last packet was sent, so the reply to the final
            // packet ends the transfer here.
            if (offset >= count) {
                LogUtil.i(TAG) { "onEnd----------------->" }
                mListener?.toEndTranPkg()
            }
        } else {
            try {
                // Waits 50 ms on the calling thread before acting on a failed reply.
                Thread.sleep(50)
            } catch (e: InterruptedException) {
                LogUtil.e(TAG) { "updatePkgSendState<-----------------" + e.message }
                mListener?.onError()
            }
            LogUtil.i(TAG) {
                "updatePkgSendState fail: receiveSeq=$receiveSeq, curSeq=$curSeq, retryNum=$retryNum, offset=$offset, count=$count, isBle=${ServiceManager.bleService().isBle()}"
            }
            // Only BLE retries a failed packet; other links fail the whole upgrade.
            if (ServiceManager.bleService().isBle()) {
                //检测到升级发送失败立刻请求重传
                retryNum += 1
                retryLocation()
            }else{
                mListener?.onError()
            }
        }


    }

    /**
     * 收到重传回复
     */
    fun updatePkgRelocationState(isSuc: Boolean) {
        updateReplyTime()
        LogUtil.i(TAG) { "updatePkgRelocationState: retryNum: $retryNum" }
        // If the transfer has no listener, packet or stream, relocation is abandoned and the flag
        // is cleared so later replies are not dropped forever.
        if (mListener == null || reserved == null || inputStream == null) {
            LogUtil.e(TAG) { "updatePkgRelocationState error -----------------" }
            isRelocating = false
            mListener?.onError()
            return
        }


            //请求重传回复失败
            if (!isSuc) {
                try {
                    Thread.sleep(50)
                } catch (e: InterruptedException) {
                    LogUtil.e(TAG) { "updatePkgRelocationState<-----------------" + e.message }
                    mListener?.onError()
                }
                // A failed relocation reply counts as one more retry, so repeated failures end in
                // retryLocation's give-up branch.
                retryNum++
                LogUtil.i(TAG) {
                    "updatePkgRelocationState fail: retryNum=$retryNum, curSeq=$curSeq, curBlockSeq=$curBlockSeq, offset=$offset, count=$count"
                }
                retryLocation()
                return
            }

            //请求重传回复成功,清除重传标志，准备重发
            LogUtil.i(TAG) { "updatePkgRelocationState: toSendPkg" }
            isRelocating = false
            // Resends the stored packet unchanged, including the sequence header it had when first
            // built.
            mListener?.toSendPkg(reserved!!)
            scheduleTimeoutCheck()


    }


    fun updateReplyTime() {
        replyTime = System.currentTimeMillis()
    }

    private fun retryLocation() {
        // Example with MAX_TRY 3: retryNum 3 still relocates, and retryNum 4 reports onError.
        val seq = if (retryNum <= MAX_TRY && curSeq >= 0) {
            if (isBoxDevice) curBlockSeq else curSeq
        } else {
            // 超过最大重试次数或包序无效，放弃
            isRelocating = false
            LogUtil.i(TAG) {
                "retryLocation give up: retryNum=$retryNum, curSeq=$curSeq, curBlockSeq=$curBlockSeq, offset=$offset, count=$count"
            }
            mListener?.onError()
            return
        }

        // The relocation request carries the sequence as 4 bytes.
        val bytes = NumberUtil.intToByte4(seq)
        LogUtil.i(TAG) {
            "retryLocation dispatch: seq=$seq, retryNum=$retryNum, maxTry=$MAX_TRY, isBoxDevice=$isBoxDevice, offset=$offset, count=$count"
        }
        mListener?.toRelocation(bytes)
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
        isRelocating = false
        mHandler?.removeCallbacksAndMessages(null)
        // A new main-looper handler means timeout checks and their retries run on the main thread.
        mHandler = Handler(Looper.getMainLooper())
    }

    private fun initExecutors() {
        // Reuses the executor unless it is missing or shut down; stopTask shuts it down and sets
        // it to null.
        if (executorService == null || executorService!!.isShutdown || executorService!!.isTerminated) {
            executorService = Executors.newSingleThreadExecutor()
        }
    }

    override fun run() {
        LogUtil.i(TAG) { "onBegin----------------->" }
        LogUtil.i(TAG) {
            "run start: isBoxDevice=$isBoxDevice, usbPacketSize=$USB_PACKET_SIZE, replyTimeout=$replyTimeout"
        }
        mListener?.onBegin()
        // A null stream ends the task after onBegin without reporting an error.
        if (inputStream == null) return
        try {
            // The transfer length is whatever the stream reports as readable without blocking.
            count = inputStream!!.available()
            // The loop also stops when stopTask interrupts the worker through shutdownNow.
            while (offset < count && retryNum <= MAX_TRY && !Thread.currentThread().isInterrupted) {
                // 发包数据逻辑
                if (isCanSendPkt) {
                    retryNum = 0
                    val readSize: Int
                    if (ServiceManager.bleService().isBle()) {
                        // Example: count 20000, offset 16384 gives readSize min(3616, 8192) = 3616
                        // and a 3620-byte packet.
                        readSize = min(count - offset, BLE_PACKET_SIZE)
                        isCanSendPkt = false
                        updateReplyTime()

                        // The packet is kept in reserved so that relocation can resend exactly the
                        // same bytes.
                        reserved = ByteArray(PROTOCOL_PKT_SEND_SEQ_LENGTH + readSize)
                        //蓝牙一包数据需要包含包序
                        val seqData = NumberUtil.intToByte4(curSeq)
                        System.arraycopy(seqData, 0, reserved, 0, seqData.size)
                        inputStream!!.read(reserved, PROTOCOL_PKT_SEND_SEQ_LENGTH, readSize)
                    } else {
                        readSize = min(count - offset, USB_PACKET_SIZE)
                        isCanSendPkt = false
                        updateReplyTime()

                        reserved = ByteArray(PROTOCOL_PKT_SEND_SEQ_LENGTH + readSize)
                        // Non-BLE box devices use curBlockSeq as the header sequence; the BLE path
                        // always uses curSeq.
                        val seqData = NumberUtil.intToByte4(
                            if (isBoxDevice) curBlockSeq else curSeq
                        )

                        System.arraycopy(seqData, 0, reserved, 0, seqData.size)
                        inputStream!!.read(reserved, PROTOCOL_PKT_SEND_SEQ_LENGTH, readSize)
                    }

                    // Posted to the handler because this code runs on the worker thread.
                    mHandler?.post { scheduleTimeoutCheck() }
                    // The packet is counted before it goes out: its acknowledgement, handled on
                    // another thread, ends the transfer once offset reaches count.
                    offset += readSize
                    mListener?.toSendPkg(reserved!!)

                    // Example: count 20000, offset 8192 gives progress 40.96.
                    val progress = 100.0f / count * offset
                    // Logs only the first packet, percentages whose whole part is a multiple of
                    // 25, and the last packet.
                    if (offset == readSize || progress.toInt() % 25 == 0 || offset >= count) {
                        LogUtil.i(TAG) {
                            "run progress: curSeq=$curSeq, curBlockSeq=$curBlockSeq, offset=$offset, count=$count, progress=${progress.toInt()}, retryNum=$retryNum"
                        }
                    }
                    mListener?.onStep(progress)
                }
            }
            // Reached when the loop exits, which can happen before the final reply arrives; BLE
            // finishes only through toEndTranPkg.
            if (mListener != null && !ServiceManager.bleService().isBle()) {
                LogUtil.i(TAG) { "onComplete----------------->" }
                mListener?.onComplete()
            }
        } catch (e: IOException) {
            LogUtil.e(TAG) { "onSending----------------->" + e.message }
            mListener?.onError()
        }
    }

    fun getUsbPacketSize(): Int {
        return USB_PACKET_SIZE
    }

    fun stopTask() {
        LogUtil.i(TAG) { "stopTask<-----------------" }
        LogUtil.i(TAG) {
            "stopTask detail: curSeq=$curSeq, curBlockSeq=$curBlockSeq, retryNum=$retryNum, offset=$offset, count=$count, isRelocating=$isRelocating"
        }
        // Clearing the listener and handler turns later replies and timeout scheduling into no-ops
        // through the null-safe calls.
        isCanSendPkt = false
        isRelocating = false
        executorService?.shutdownNow()
        executorService = null
        mHandler?.removeCallbacks(timeoutRunnable)
        mHandler?.removeCallbacksAndMessages(null)
        mHandler = null
        mListener = null
    }

    companion object {
        /**
         * Bytes at the front of each packet that hold the sequence number.
         */
        const val PROTOCOL_PKT_SEND_SEQ_LENGTH: Int = 4

        val BLE_PACKET_SIZE: Int = 8192
        val USB_PACKET_SIZE_DEFAULT: Int = 512
        const val BLE_REPLY_TIME_OUT: Long = 3000L
        const val USB_REPLY_TIME_OUT: Long = 2000L
        /**
         * Highest retryNum that still sends a relocation request.
         */
        const val MAX_TRY: Int = 3
        private const val TAG = "DeviceUpgradeFileUpload"
    }
}
