/*
 * Runs a firmware update for a pair of earphones over the IBleIO link: it reads an update image
 * from a file, exchanges framed commands with the device and streams the image chunks the device
 * asks for. The caller sets a listener and a file, then calls startPull so the poll thread runs
 * and mRunning is true, because send drops every command while it is false. After that, prepare
 * sends the 0x0901 handshake and upgrade requests transfer parameters with 0x0902. Outgoing
 * commands are queued on a one-thread executor that also runs the handshake timeout.
 * ProcessRunnable reads replies, updates shared parameters such as mOtaUnit, mAckEnable and
 * remoteCrcSupport, and answers 0x0903 requests with data packets that it writes directly from the
 * poll thread. Status, progress, device info and errors reach OTAListener from the calling thread,
 * the poll thread or the executor thread.
 */
package com.syralix.blemic.earphone.manager

import com.syralix.application.common.util.NumberUtil
import com.syralix.application.common.util.USBUtils
import com.syralix.blemic.earphone.factory.EarInfoStatus
import com.syralix.blemic.earphone.factory.IBleIO
import com.syralix.blemic.earphone.factory.RemoteStatus
import com.syralix.blemic.earphone.util.BitmapUtils
import com.syralix.blemic.earphone.util.Utils
import com.syralix.comm.ble.utils.BleUtils
import com.syralix.util.LogUtil
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.util.concurrent.RunnableScheduledFuture
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.zip.CRC32

/**
 * mIO may be null; every use is guarded, so with no link each read yields null, incoming frames
 * fall through as unknown and writes do nothing.
 */
class OTAManager(private val mIO: IBleIO?) {
    private var mListener: OTAListener? = null
    /**
     * This flag is shared by caller threads, the poll thread and executor tasks. It keeps the poll
     * loop alive and gates send, and it is cleared by cancel, stopPull and handleException.
     */
    private var mRunning = false
    private var mPollThread: Thread? = null
    private var mOTAMode = 0
    private var mOTAFileLength: Long = 0
    /**
     * Opened read-only by setOTAFile and shared by the header readers, getOTAVersion and readFile;
     * each of them seeks before reading, so the position one leaves behind does not affect the
     * next.
     */
    private var mOTARandomAccessFile: RandomAccessFile? = null
    private var mScheduledThreadPoolExecutor: ScheduledThreadPoolExecutor? = null
    /**
     * Holds whichever timeout prepare or upgrade scheduled last; the 0x0901 and 0x0902 reply
     * handlers remove it so it cannot fire.
     */
    private var mSFRemoteTimeout: RunnableScheduledFuture<Void>? = null // 握手超时
    /**
     * Last state passed through notifyStatus, kept so that a repeated identical state is reported
     * only once.
     */
    private var mState = STATE_IDLE
    /**
     * Replaced by readOTAHeader and sent as TLV 0x01 of the 0x0901 handshake.
     */
    private var mFwVersion = "1.01"
    private val mBatteryThreshold = 30 // 低电量阈值

    /**
     * Filled from 16 bytes at file offset 56 for non-AOTA images and sent as TLV 0x03 of the
     * handshake; an AOTA image leaves it as it was.
     */
    private val mVRAM = ByteArray(16)

    // OTA Prepare 握手阶段副介质约定的参数
    private var mWaitTimeout = 0 // 等待超时
    private var mRestartTimeout = 0 // 重启超时
    /**
     * Chunk size used by readFile; it stays 256 until a 0x0902 reply replaces it, and a value of
     * zero or less makes readFile return an empty list.
     */
    private var mOtaUnit = 256 // OTA传输单元大小
    private var mInterval = 0 // 单位包传输间隔
    /**
     * Running total of packet bytes written by the 0x0903 handler, headers included; upgrade
     * resets it to zero.
     */
    private var mWriteBytes = 0 // 总共写入的字节数
    /**
     * When 1, each 0x0903 request body is echoed back to the device before the data packets.
     */
    private var mAckEnable = 0 // ACK使能
    /**
     * One Runnable instance is reused for every poll thread that startPull creates.
     */
    private val mProcessRunnable = ProcessRunnable()
    /**
     * Set from bit 0 of the feature byte (TLV 0x09) in a 0x0901 reply. It chooses 0x090B packets
     * carrying a CRC32 over plain 0x0904 packets.
     */
    var remoteCrcSupport = false
    /**
     * Two slots for the first and second device record of a 0xA007 reply; both are replaced on
     * each reply and the whole list goes to onDeviceInfoReceived.
     */
    private var earInfoStatusList = mutableListOf<EarInfoStatus>(
        EarInfoStatus(false, 0, null, null),
        EarInfoStatus(false, 0, null, null)
    )

    init {
        // A single worker runs queued writes in submission order and also runs the handshake
        // timeouts, so a slow write delays a timeout that is due.
        mScheduledThreadPoolExecutor = ScheduledThreadPoolExecutor(1)
    }

    fun setListener(listener: OTAListener?) {
        mListener = listener
    }

    /**
     * Returns false for a null or empty path, a missing file or a failure to open; on success the
     * file stays open until release.
     */
    fun setOTAFile(path: String?): Boolean {
        if (path.isNullOrEmpty()) {
            return false
        }
        val f = File(path)
        if (!f.exists()) {
            return false
        }
        mOTAFileLength = f.length()
        LogUtil.v(TAG) { "setOTAFile length: $mOTAFileLength" }

        try {
            mOTARandomAccessFile = RandomAccessFile(path, "r")
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
        return true
    }

    /**
     * Picks the layout from the 4-byte magic at offset 0. With "AOTA" (any case) the version comes
     * from 32 bytes at offset 64; with anything else it comes from 4 bytes at offset 12, and 16
     * bytes at offset 56 go into mVRAM. Returns false when no file is open or a read comes up
     * short.
     */
    private fun readOTAHeader(): Boolean {
        val otaFile = mOTARandomAccessFile ?: return false

        if (mOTARandomAccessFile != null) {
            try {
                val sflag = ByteArray(4)
                otaFile.seek(0)
                val count = otaFile.read(sflag)

                if (count < 4) {
                    return false
                }
                if (String(sflag).equals("AOTA", ignoreCase = true)) {
                    // Read version name
                    otaFile.seek(64)
                    val version = ByteArray(32)
                    if (otaFile.read(version) < 32) {
                        return false
                    }
                    mFwVersion = String(version)
                    LogUtil.v(TAG) { "======= AOTA count: " + version.size + " mFwVersion: " + mFwVersion }
                } else {
                    otaFile.seek(12)
                    if (otaFile.read(sflag) < 4) {
                        return false
                    }
                    mFwVersion = String(sflag)
                    LogUtil.v(TAG) { "======= count: " + sflag.size + " mFwVersion: " + mFwVersion }
                    otaFile.seek(56)
                    if (otaFile.read(mVRAM, 0, mVRAM.size) < mVRAM.size) {
                        return false
                    }
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return true
    }

    /**
     * Without a listener nothing is sent and the state stays as it was. Otherwise the state goes
     * to STATE_PREPARING, and a failed header read ends in STATE_UNKNOWN. A successful read sends
     * 0x0901 and arms the 2000 ms timeout, which sets STATE_UNKNOWN unless the 0x0901 reply
     * handler removes it first.
     */
    private fun handshake() {
        if (mListener == null) {
            return
        }

        notifyStatus(STATE_PREPARING)

        //get ota header
        if (!readOTAHeader()) {
            notifyStatus(STATE_UNKNOWN)
            return
        }

        checkRemoteStatus(mFwVersion, mOTAMode, mBatteryThreshold)
        mSFRemoteTimeout = mScheduledThreadPoolExecutor?.schedule(
            mRemoteHandshakeTimeout,
            HANDSHAKE_TIMEOUT.toLong(),
            TimeUnit.MILLISECONDS
        ) as RunnableScheduledFuture<Void>
    }

    /**
     * If the poll thread is already RUNNABLE, only the flag is set; otherwise a new thread is
     * started on the same ProcessRunnable.
     */
    fun startPull() {
        LogUtil.i(TAG) { "start() called. mRunning: $mRunning" }
        if (mPollThread != null) {
            LogUtil.i(TAG) { "start() thread state: " + mPollThread!!.state }
        }
        if (mPollThread != null && mPollThread!!.state == Thread.State.RUNNABLE) {
            mRunning = true
            return
        }

        mRunning = true
        mPollThread = Thread(mProcessRunnable)
        mPollThread!!.start()
    }

    /**
     * Clears mRunning and waits for the poll thread to leave its loop, which it does only after
     * the current read and frame handling finish. A thread that is not RUNNABLE is left as it is.
     */
    fun stopPull() {
        LogUtil.i(TAG) { "stop() called." }
        if (mPollThread != null && mPollThread!!.state == Thread.State.RUNNABLE) {
            mRunning = false
            if (mPollThread != null) {
                mPollThread!!.join()
            }
            mPollThread = null
        }
    }

    /**
     * Uses the same offsets as readOTAHeader, but returns the version without storing it and does
     * not check for short reads. Returns null when no file is open or on IOException.
     */
    fun getOTAVersion(): String? {
        val otaFile = mOTARandomAccessFile ?: return null

        if (mOTARandomAccessFile != null) {
            try {
                val sflag = ByteArray(4)
                otaFile.seek(0)
                otaFile.read(sflag, 0, sflag.size)
                if (String(sflag).equals("AOTA", ignoreCase = true)) {
                    otaFile.seek(64)
                    val version = ByteArray(32)
                    otaFile.read(version)
                    return String(version)
                } else {
                    otaFile.seek(12)
                    otaFile.read(sflag, 0, sflag.size)
                    return String(sflag)
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return null
    }

    /**
     * 发送0xA006指令，启动OTA
     */
    fun startOTA() {
        // Goes out through send, so it is sent only while mRunning is true. The device's 0xA006
        // reply is read by the poll loop, which consumes 4 more bytes and moves the state to
        // STATE_START_OTA.
        val data = ByteArray(64)
        data[0] = 0xA0.toByte()
        data[1] = 0x06.toByte()
        send(data)
    }

    /**
     * Must follow setOTAFile and startPull. The handshake reads the file header, and send drops
     * commands while polling is stopped.
     */
    fun prepare() {
        handshake()
    }

    /**
     * Reports progress 0 of the file length, sends 0x0902 and arms the same 2000 ms timeout as the
     * handshake, which the 0x0902 reply handler removes. Requires setOTAFile to have succeeded,
     * since the !! on the file handle throws when none is open.
     */
    fun upgrade() {
        try {
            notifyProgress(0, mOTARandomAccessFile!!.length().toInt())
        } catch (e: IOException) {
            e.printStackTrace()
        }
        requestRemoteParameters() // 请求副介质的OTA参数
        mSFRemoteTimeout = mScheduledThreadPoolExecutor?.schedule(
            mRemoteHandshakeTimeout,
            HANDSHAKE_TIMEOUT.toLong(),
            TimeUnit.MILLISECONDS
        ) as RunnableScheduledFuture<Void>
        // Reset after the request is queued; the counter grows only when the poll thread writes
        // packets for 0x0903 requests.
        mWriteBytes = 0
    }

    /**
     * Only clears the flag: the poll loop exits after its current frame, later sends are dropped,
     * the thread is not joined, and the status moves to STATE_IDLE.
     */
    fun cancel() {
        mRunning = false
        notifyStatus(STATE_IDLE)
    }

    /**
     * Closes the image file while the field keeps the closed handle, so another setOTAFile is
     * needed before a new update.
     */
    fun release() {
        if (mOTARandomAccessFile != null) {
            try {
                mOTARandomAccessFile!!.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Duplicate states are dropped, so two calls with STATE_PREPARING in a row give one onStatus.
     * The log line is written for every call, duplicates included.
     */
    private fun notifyStatus(status: Int) {
        LogUtil.e("notifystatus") { status.toString() + "" }
        if (mState != status) {
            mState = status
            if (mListener != null) {
                mListener!!.onStatus(status)
            }
        }
    }

    /**
     * Unlike notifyStatus, this reports every call; progress is a byte position in the image and
     * total is the image length.
     */
    private fun notifyProgress(progress: Int, total: Int) {
        LogUtil.e("progress") { "progress:$progress;total:$total" }
        if (mListener != null) {
            mListener!!.onProgress(progress, total)
        }
    }

    private fun notifyWriteBytes(bytes: Int) {
    }

    /**
     * Returns null when no file is open, an empty list when mOtaUnit is not positive, and
     * otherwise one chunk per index taken from BitmapUtils.getZeroBitIndexMap(bitmap). Chunk k
     * starts at startAddr + mOtaUnit*k and is at most mOtaUnit long, cut to what remains of size.
     * With mOtaUnit 256, startAddr 4096, size 600 and indices 0 and 2, the chunks are 256 bytes at
     * 4096 and 88 bytes at 4608. An index past size, a negative offset or an empty read ends the
     * loop, so later indices are not read.
     */
    private fun readFile(startAddr: Int, size: Int, bitmap: ByteArray): List<ByteArray>? {
        if (mOTARandomAccessFile != null) {
            val array: IntArray = BitmapUtils.getZeroBitIndexMap(bitmap)
            val pkgNum = array.size
            val dataArray = ArrayList<ByteArray>()

            if (mOtaUnit <= 0) {
                return dataArray
            }

            for (i in 0 until pkgNum) {
                val index = array[i]
                var length = size - mOtaUnit * index
                if (length <= 0) {
                    break
                }
                val offset = startAddr + mOtaUnit * index
                if (offset < 0) {
                    break
                }
                if (length > mOtaUnit) {
                    length = mOtaUnit
                }
                // Sized for a full unit and trimmed below, because the last chunk of a range, or
                // of the file, can be shorter.
                val tmp = ByteArray(mOtaUnit)
                mOTARandomAccessFile!!.seek(offset.toLong()) // 文件偏移
                val count = mOTARandomAccessFile!!.read(tmp, 0, length) // 读取数据

                LogUtil.v(TAG) { "i: " + i + ", o: " + offset + ", pkgIdx: " + array[i] + ", pkgNum: " + pkgNum + ", count: " + count }
                if (count <= 0) {
                    break
                }

                val data = ByteArray(count) // 读取到的有效数据，长度不定
                System.arraycopy(tmp, 0, data, 0, count) // 将有效数据拷贝出来
                dataArray.add(data)
            }
            return dataArray
        }
        return null
    }

    /**
     * The layout is type, a 16-bit little-endian length, then the value. length is written as
     * given and need not match value.size, so assembleTLV(0x80, 300, null) gives 80 2C 01 with no
     * value bytes.
     */
    private fun assembleTLV(type: Int, length: Int, value: ByteArray?): ByteArray {
        val bytes = if (value == null) {
            ByteArray(3)
        } else {
            ByteArray(3 + value.size)
        }

        bytes[0] = type.toByte()
        bytes[1] = length.toByte()
        bytes[2] = (length shr 8).toByte()
        if (value?.isNotEmpty() == true) {
            System.arraycopy(value, 0, bytes, 3, value.size)
        }

        return bytes
    }

    /**
     * Builds serviceID, commandID, a 0x80 TLV header whose length covers all sub TLVs, then the
     * sub TLVs back to back. Service 0x09, command 0x02 and null give the five bytes 09 02 80 00
     * 00. Three 4-byte sub TLVs give 80 0C 00 after the two IDs, followed by their 12 bytes.
     */
    private fun assembleCommand(
        serverID: Int,
        commandID: Int,
        subTLVs: ArrayList<ByteArray>?
    ): ByteArray {
        // 计算超级TLV中子TLV的总长度
        val lengthOfSubTLVs = subTLVs?.sumBy { it.size } ?: 0

        // 创建超级 TLV 并将子TLV拼接在其后
        val superTLV = assembleTLV(0x80, lengthOfSubTLVs, null)

        // 计算 commandBytes 的总长度
        val commandBytesLength = 2 + superTLV.size + lengthOfSubTLVs

        // 初始化 commandBytes 数组
        val commandBytes = ByteArray(commandBytesLength)

        // 更新 commandBytes 的索引和复制数据
        commandBytes[0] = serverID.toByte()
        commandBytes[1] = commandID.toByte()
        System.arraycopy(superTLV, 0, commandBytes, 2, superTLV.size)
        var index = 2 + superTLV.size
        if (subTLVs != null) {
            for (tlv in subTLVs) {
                System.arraycopy(tlv, 0, commandBytes, index, tlv.size)
                index += tlv.size
            }
        }

        return commandBytes
    }

    /**
     * Reads the 3-byte outer TLV header, then exactly as many body bytes as its little-endian
     * length gives, and returns only the body. A header of 80 18 00 reads 24 more bytes, and a
     * short read of either part returns null.
     */
    private fun readSubTLVs(inputStream: IBleIO): ByteArray? {
        // Read TLV header
        var byteArray = ByteArray(3)
        var read = inputStream.read(byteArray, 0, 3)
        if (read != null) {
            if (read < 3) {
                LogUtil.e(TAG) { "Un-handle Error occur(read super TLV)! Read count: " + read + "/3" }
                Utils.printHexBuffer(TAG, byteArray)
                return null
            }
        }
        // 长度为小端无符号16位
        val subTLVsLength = (byteArray[1].toInt() and 0xFF) + ((byteArray[2].toInt() and 0xFF) shl 8)

        // Read sub TLVs
        byteArray = ByteArray(subTLVsLength)
        read = inputStream.read(byteArray, 0, subTLVsLength)
        if (read != null) {
            if (read < subTLVsLength) {
                LogUtil.e(TAG) { "Un-handle Error occur(read sub TLV)! Read count: $read/$subTLVsLength" }
                Utils.printHexBuffer(TAG, byteArray)
                return null
            }
        }
        return byteArray
    }

    /**
     * Sends 0x0901 with TLVs 0x01 for the version, 0x02 with two zero bytes, 0x03 with mVRAM, 0x04
     * with otaMode and 0x09 set to 1.
     */
    private fun checkRemoteStatus(fwVersion: String, otaMode: Int, batteryThreshold: Int) {
        val tlvItemArray = ArrayList<ByteArray>()

        val length = fwVersion.length
        val bytesString = fwVersion.toByteArray()
        tlvItemArray.add(assembleTLV(0x01, length, bytesString))

        tlvItemArray.add(assembleTLV(0x02, 2, byteArrayOf(0, 0)))

        tlvItemArray.add(assembleTLV(0x03, mVRAM.size, mVRAM))

        tlvItemArray.add(assembleTLV(0x04, 1, byteArrayOf(otaMode.toByte())))

        tlvItemArray.add(assembleTLV(0x09, 1, byteArrayOf(1)))

        send(assembleCommand(0x09, 0x01, tlvItemArray))
    }

    /**
     * An empty body asks for transfer parameters; the 0x0902 reply fills mWaitTimeout,
     * mRestartTimeout, mOtaUnit, mInterval and mAckEnable.
     */
    private fun requestRemoteParameters() {
        send(assembleCommand(0x09, 0x02, null))
    }

    /**
     * Sends 0x0909 with one TLV 0x01 that carries ready; the poll loop calls this with 1 once the
     * 0x0902 parameters are stored.
     */
    private fun notifyRemoteAppReady(ready: Int) {
        val tlvItemArray = ArrayList<ByteArray>()

        tlvItemArray.add(assembleTLV(0x01, 1, byteArrayOf(ready.toByte())))

        send(assembleCommand(0x09, 0x09, tlvItemArray))
    }

    /**
     * Run by the executor 2000 ms after prepare or upgrade unless it has been removed; it reports
     * failure as STATE_UNKNOWN through the deduplicating notifyStatus.
     */
    private val mRemoteHandshakeTimeout = Runnable { notifyStatus(STATE_UNKNOWN) }

    /**
     * Clearing the flag ends the poll loop and makes send drop all later commands until startPull
     * sets it again.
     */
    private fun handleException(e: Exception) {
        e.printStackTrace()
        mRunning = false
    }


    /**
     * Logs the frame as space-separated hex, for example 09 02 80 00 00, and hands it to
     * writeBuffer. The write itself happens later on the executor, so write failures surface there
     * and not here.
     */
    private fun send(commandBytes: ByteArray) {
        if (!mRunning) {
            return
        }

        try {
            val builder = StringBuilder()
            for (b in commandBytes) {
                builder.append(String.format("%02X ", b))
            }
            LogUtil.i(TAG) { "send: $builder".trim { it <= ' ' } }

            writeBuffer(commandBytes)
        } catch (e: Exception) {
            handleException(e)
            return
        }
    }

    /**
     * Each queued frame is flushed, written and flushed again on the executor thread, and a
     * failure clears mRunning. Frames written inside the poll loop skip this queue, so their order
     * relative to queued frames is not fixed.
     */
    private fun writeBuffer(buffer: ByteArray) {
        mScheduledThreadPoolExecutor?.execute(Runnable {
            try {
                if (mIO != null) {
                    mIO.flush()
                }
                if (mIO != null) {
                    mIO.write(buffer)
                }
                if (mIO != null) {
                    mIO.flush()
                }
            } catch (e: java.lang.Exception) {
                handleException(e)
                e.printStackTrace()
            }
        }
        )
    }

    /**
     * 解析设备信息
     *
     * @param deviceInfoBuffer 设备信息字节数组，包含两个设备的信息，共44字节
     */
    private fun parseDeviceInfo(deviceInfoBuffer: ByteArray) {
        // The buffer holds two 22-byte records. In each, byte 0 is 1 for the left unit, byte 1 is
        // the battery, bytes 2 to 5 are the version and bytes 6 to 21 are the serial. The second
        // record repeats this layout at offset 22.
        val isLeftPenByte = deviceInfoBuffer[0]
        val batteryByte = deviceInfoBuffer[1] // 电池
        val versionBytes = deviceInfoBuffer.copyOfRange(2, 6) // 使用copyOfRange获取字节数组的子集
        val deviceSnBytes = deviceInfoBuffer.copyOfRange(6, 22)

        // 使用之前编写的转换函数将字节数组转换为有意义的数据类型
        val isLeftPen = BleUtils.byteToInt(isLeftPenByte) == 1
        val battery = BleUtils.byteToInt(batteryByte)
        val version = byteToInt(versionBytes)
        val deviceSn = NumberUtil.bytesToAsciiString(deviceSnBytes)
        val earInfoStatus = EarInfoStatus(isLeftPen, battery, version, deviceSn)


        val isLeftPenByte2 = deviceInfoBuffer[22]
        val batteryByte2 = deviceInfoBuffer[23] // 电池
        val versionBytes2 = deviceInfoBuffer.copyOfRange(24, 28) // 使用copyOfRange获取字节数组的子集
        val deviceSnBytes2 = deviceInfoBuffer.copyOfRange(28, 44)

        // 使用之前编写的转换函数将字节数组转换为有意义的数据类型
        val isLeftPen2 = BleUtils.byteToInt(isLeftPenByte2) == 1
        val battery2 = BleUtils.byteToInt(batteryByte2)
        val version2 = byteToInt(versionBytes2)
        val deviceSn2 = NumberUtil.bytesToAsciiString(deviceSnBytes2)
        val earInfoStatus2 = EarInfoStatus(isLeftPen2, battery2, version2, deviceSn2)

        earInfoStatusList[0] = earInfoStatus
        earInfoStatusList[1] = earInfoStatus2
        LogUtil.i(TAG) { "parseDeviceInfo: earInfoStatusList: $earInfoStatusList" }
        mListener?.onDeviceInfoReceived(earInfoStatusList)
    }

    private fun byteToInt(data: ByteArray): String {
        var formatStr = ""
        var versionCode = ""

        for (byteValue in data.reversedArray()) { // 小端模式，按照相反顺序拼接
            val version = USBUtils.toInt(byteValue)
            versionCode += version
            formatStr += "$version."
        }
        formatStr = formatStr.substring(0, formatStr.length - 1)
        return formatStr
    }

    /**
     * Each turn of the loop reads one frame: a service byte, a command byte, then a body whose
     * shape depends on both. Service 0xA0 bodies have a fixed size and are read directly, while
     * service 0x09 bodies are TLV bodies read by readSubTLVs. A body that is too short is skipped
     * with continue, and any exception reports STATE_UNKNOWN and stops the loop.
     */
    inner class ProcessRunnable : Runnable {
        override fun run() {
            LogUtil.v(TAG) { "pollThread run: $mRunning" }
            while (mRunning) {
                try {
                    val serviceId = mIO?.read()
                    val commandId = mIO?.read()

                    LogUtil.v(TAG) { "pollThread run: serviceId: $serviceId, commandId: $commandId" }

                    if (serviceId == 0xa0) {
                        if (commandId != null && commandId == 0x06) {
                            // The 0xA006 reply carries 4 more bytes, which are read and dropped so
                            // the stream stays aligned for the next frame.
                            val boot = ByteArray(4)
                            mIO?.read(boot, 0, boot.size)
                            notifyStatus(STATE_START_OTA)
                        } else if (commandId != null && commandId == 0x07) {
                            // Reads 46 bytes; the first 2 are dropped and the remaining 44 are the
                            // two device records.
                            val deviceInfoArray = ByteArray(46)
                            mIO?.read(deviceInfoArray, 0, deviceInfoArray.size)
                            val trimmedArray =
                                deviceInfoArray.copyOfRange(2, deviceInfoArray.size)
                            val builder = StringBuilder()
                            for (b in trimmedArray) {
                                builder.append(String.format("%02X ", b))
                            }
                            LogUtil.v(TAG) { "pollThread run: deviceInfo: $builder".trim { it <= ' ' } }
                            parseDeviceInfo(trimmedArray)
                        }
                    }

                    // Service 0x09 carries the update protocol. Its bodies come from readSubTLVs,
                    // so the indices below count from the start of the body, after the outer
                    // 3-byte header.
                    if (serviceId != null && serviceId == 0x09) {
                        if (commandId != null && commandId == 0x01) {
                            // 设置预备参数
                            val superTLVs: ByteArray? = if (mIO != null) {
                                readSubTLVs(mIO)
                            } else {
                                null
                            }

                            // At least 7 bytes are needed for a 3-byte header plus a 4-byte error
                            // code. A body whose first byte is not 0x7F is ignored and leaves the
                            // timeout armed.
                            if (superTLVs == null || superTLVs.size < 2 + 5) {
                                continue
                            }

                            // Check error code
                            if (superTLVs[0].toInt() == 0x7F) {
                                // The error TLV has type 0x7F at 0, its length at 1 and 2, and the
                                // code at 3 to 6; the remaining TLVs start at 7. The timeout is
                                // removed as soon as a coded reply arrives, whatever the code.
                                var index = 3
                                val errorCode = Utils.byteArrayToInt(superTLVs, index)
                                index += 4
                                val removeRet =
                                    mScheduledThreadPoolExecutor?.remove(mSFRemoteTimeout) == true
                                LogUtil.v(TAG) { "error code: $errorCode, remove ret: $removeRet" }

                                // Parse media parameters
                                val remoteStatus = RemoteStatus()
                                while (index + 3 <= superTLVs.size) {
                                    val type = superTLVs[index++]
                                    // Little-endian 16-bit length, so bytes 04 00 give 4.
                                    val len =
                                        (superTLVs[index++].toInt() and 0xFF) + ((superTLVs[index++].toInt() and 0xFF) shl 8)
                                    LogUtil.v(TAG) { "index: $index, type: $type, len: $len" }
                                    // Bytes the case below consumes: types 0x04 and 0x09 take 1
                                    // and 0x08 takes 4 whatever len says, and all other types take
                                    // len. A TLV that would run past the body ends parsing and
                                    // keeps the fields already set.
                                    val needed = when (type.toInt()) {
                                        0x04, 0x09 -> 1
                                        0x08 -> 4
                                        else -> len
                                    }
                                    if (len < 0 || index + needed > superTLVs.size) {
                                        break
                                    }
                                    when (type.toInt()) {
                                        0x04 -> {
                                            remoteStatus.batteryThreshold = superTLVs[index++].toInt()
                                        }
                                        0x05 -> {
                                            val version1 = ByteArray(len)
                                            System.arraycopy(superTLVs, index, version1, 0, len)
                                            remoteStatus.versionName = String(version1)
                                            index += len
                                        }
                                        0x06 -> {
                                            val boardName1 = ByteArray(len)
                                            System.arraycopy(superTLVs, index, boardName1, 0, len)
                                            remoteStatus.boardName = String(boardName1)
                                            index += len
                                        }
                                        0x07 -> {
                                            val hardwareRev1 = ByteArray(len)
                                            System.arraycopy(superTLVs, index, hardwareRev1, 0, len)
                                            remoteStatus.hardwareRev = String(hardwareRev1)
                                            index += len
                                        }
                                        0x08 -> {
                                            remoteStatus.versionCode =
                                                Utils.byteArrayToInt(superTLVs, index)
                                            index += 4
                                        }
                                        0x09 -> {
                                            remoteStatus.featureSupport = superTLVs[index++].toInt()
                                            // Bit 0 of the feature byte decides: 0x03 turns CRC
                                            // support on and 0x02 turns it off.
                                            remoteCrcSupport =
                                                (remoteStatus.featureSupport.toInt() and 0x01) == 1
                                        }
                                        else -> {
                                            index += len
                                        }
                                    }
                                }

                                // 主介质返回接受成功
                                if (errorCode == 100000) {
                                    // Only code 100000 counts as acceptance. It delivers the
                                    // parsed RemoteStatus and moves to STATE_PREPARED, while any
                                    // other code goes to onError and leaves the state as it was.
                                    if (mListener != null) {
                                        mListener!!.onRemoteStatusReceived(remoteStatus)
                                    }
                                    notifyStatus(STATE_PREPARED) //表示可以准备ota
                                } else {
                                    if (mListener != null) {
                                        LogUtil.v(TAG) { "0x0901 Error: $errorCode" }
                                        mListener!!.onError(errorCode, "Unknown error")
                                    }
                                }
                            } else {
                                continue
                            }
                        } else if (commandId != null && commandId == 0x02) { // 设置参数回调
                            // 设置预备参数
                            val superTLVs = if (mIO != null) {
                                readSubTLVs(mIO)
                            } else {
                                null
                            }

                            // Needs 24 bytes: four TLVs of a 3-byte header plus a 2-byte value
                            // fill offsets 0 to 19, and the ack TLV header at 20 to 22 puts its
                            // byte at 23.
                            if (superTLVs == null || superTLVs.size < 3 + 21) {
                                continue
                            }

                            // Each value sits right after its header, hence offsets 3, 8, 13 and
                            // 18 in steps of 5.
                            mWaitTimeout = Utils.byteArrayToShort(superTLVs, 3)
                            mRestartTimeout = Utils.byteArrayToShort(superTLVs, 8)
                            mOtaUnit = Utils.byteArrayToShort(superTLVs, 13)
                            mInterval = Utils.byteArrayToShort(superTLVs, 18)
                            mAckEnable = Utils.byteToInt(superTLVs[23])
                            // Removing the timeout before replying keeps the upgrade from being
                            // reported as STATE_UNKNOWN.
                            mScheduledThreadPoolExecutor?.remove(mSFRemoteTimeout)

                            notifyRemoteAppReady(1)
                        } else if (commandId != null && commandId == 0x03) { // 从文件读取size大小的数据进行OTA
                            LogUtil.v(TAG) { "receive command 0x0903" }
                            // Repeated 0x0903 requests report TRANSFERRING once, since
                            // notifyStatus drops a state equal to the current one.
                            notifyStatus(STATE_TRANSFERRING)
                            val superTLVs = if (mIO != null) {
                                readSubTLVs(mIO)
                            } else {
                                null
                            }

                            // Needs 14 bytes: two TLVs of a 3-byte header plus a 4-byte value,
                            // with the address first and the size second.
                            if (superTLVs == null || superTLVs.size < 8 + 6) {
                                continue
                            }

                            // The echo reuses the body under a new 09 03 80 header with a
                            // little-endian length; a 40-byte body gets 09 03 80 28 00. It is
                            // written synchronously from the poll thread before any data.
                            if (mAckEnable == 1) {
                                val ackBuffer = ByteArray(superTLVs.size + 5)
                                ackBuffer[0] = 0x09
                                ackBuffer[1] = 0x03
                                ackBuffer[2] = 0x80.toByte()
                                ackBuffer[3] = superTLVs.size.toByte()
                                ackBuffer[4] = (superTLVs.size shr 8).toByte()
                                System.arraycopy(superTLVs, 0, ackBuffer, 5, superTLVs.size)
                                if (mIO != null) {
                                    mIO.flush()
                                }
                                if (mIO != null) {
                                    mIO.write(ackBuffer)
                                }
                                if (mIO != null) {
                                    mIO.flush()
                                }
                            }

                            // 起始地址和数据长度
                            val startAddr = Utils.byteArrayToInt(superTLVs, 3)
                            // startAddr is the value at 3, after the first header; size is the
                            // value at 10, after the second.
                            val size = Utils.byteArrayToInt(superTLVs, 10)

                            // 解析位图
                            if (superTLVs.size > 17) {
                                // The third TLV starts at 14: its 16-bit length at 15 is the
                                // bitmap size, and the bitmap bytes start at 17. A body of 17
                                // bytes or fewer, or one shorter than 17 plus that size, sends no
                                // data.
                                val bitmapSize = Utils.byteArrayToShort(superTLVs, 15)
                                if (bitmapSize >= 0 && superTLVs.size >= 17 + bitmapSize) {
                                    val bitmap = ByteArray(bitmapSize)
                                    var index = 17
                                    for (i in bitmap.indices) {
                                        bitmap[i] = superTLVs[index++]
                                        LogUtil.v(TAG) { "bitmap[" + i + "]: " + Integer.toBinaryString(bitmap[i].toInt()) }
                                    }

                                    // 读取数据
                                    val dataBufferList = readFile(startAddr, size, bitmap)
                                    // Null only when no image file is open; the request is then
                                    // dropped.
                                    if (dataBufferList == null) {
                                        LogUtil.v(TAG) { "OTA file does not exists!" }
                                        continue
                                    }

                                    //commit the bytes
                                    for (i in dataBufferList.indices) {
                                        // Each chunk becomes one packet. The byte after the header
                                        // is the chunk's position in the list modulo 256, not its
                                        // package index from the bitmap.
                                        val length = dataBufferList[i].size
                                        val bytes: ByteArray
                                        if (remoteCrcSupport) {  // support crc
                                            bytes = ByteArray(2 + 3 + length + 4 + 1)
                                            bytes[0] = 0x09
                                            bytes[1] = 0x0b
                                            bytes[2] = 0x80.toByte()
                                            // The body length is the chunk plus the sequence byte
                                            // plus 4 CRC bytes, little-endian. A 256-byte chunk
                                            // gives 261, written as 05 01, in a 266-byte packet.
                                            bytes[3] = (length + 1 + 4).toByte()
                                            bytes[4] = ((length + 1 + 4) shr 8).toByte()
                                            bytes[5] = (i % 256).toByte() // 单个包号最大值为255
                                            // CRC32 over the chunk alone, stored little-endian at
                                            // bytes 6 to 9 ahead of the data at byte 10.
                                            val crc = CRC32()
                                            crc.update(dataBufferList[i])
                                            crc.value.apply {
                                                bytes[6] = this.toByte()
                                                bytes[7] = (this shr 8).toByte()
                                                bytes[8] = (this shr 16).toByte()
                                                bytes[9] = (this shr 24).toByte()
                                            }
                                            System.arraycopy(dataBufferList[i], 0, bytes, 10, length)
                                        } else {
                                            // Without CRC the body is the sequence byte plus the
                                            // chunk. 256 bytes give 257, written as 01 01, in a
                                            // 262-byte packet with data from byte 6.
                                            bytes = ByteArray(2 + 3 + length + 1)
                                            bytes[0] = 0x09
                                            bytes[1] = 0x04
                                            bytes[2] = 0x80.toByte()
                                            bytes[3] = (length + 1).toByte()
                                            bytes[4] = ((length + 1) shr 8).toByte()
                                            bytes[5] = (i % 256).toByte() // 单个包号最大值为255
                                            System.arraycopy(dataBufferList[i], 0, bytes, 6, length)
                                        }

                                        // 发送数据
                                        if (mIO != null) {
                                            mIO.flush()
                                        }
                                        if (mIO != null) {
                                            mIO.write(bytes)
                                        }
                                        if (mIO != null) {
                                            mIO.flush()
                                        }
                                        // Counts whole packets including their headers, not image
                                        // bytes.
                                        mWriteBytes += bytes.size
                                        notifyWriteBytes(mWriteBytes)
                                    }
                                    // Reports the end of the requested range, startAddr plus size,
                                    // against the file length, so progress follows the device's
                                    // requests rather than bytes sent.
                                    if (mOTARandomAccessFile != null) {
                                        notifyProgress(
                                            startAddr + size,
                                            mOTARandomAccessFile!!.length().toInt()
                                        )
                                    }
                                }
                            }
                        } else if (commandId != null && commandId == 0x05) { // 获取主介质写入字节数
                            val superTLVs = if (mIO != null) {
                                readSubTLVs(mIO)
                            } else {
                                null
                            }

                            // Needs 14 bytes: two 4-byte values after 3-byte headers, at 3 and 10;
                            // both are only logged.
                            if (superTLVs == null || superTLVs.size < 2 + 12) {
                                continue
                            }

                            val pkgValidSize = Utils.byteArrayToInt(superTLVs, 3)
                            val receivedSize = Utils.byteArrayToInt(superTLVs, 10)
                            LogUtil.v(TAG) { "receive 0x0905 pkgValidSize: $pkgValidSize, receivedSize:$receivedSize" }
                        } else if (commandId != null && commandId == 0x06) { // 确认升级结果
                            val superTLVs = if (mIO != null) {
                                readSubTLVs(mIO)
                            } else {
                                null
                            }

                            // The result byte sits at 3, after a 3-byte header, and 1 means
                            // success.
                            if (superTLVs == null || superTLVs.size < 2 + 2) {
                                continue
                            }

                            val result = Utils.byteToInt(superTLVs[3])
                            val commandBuffer = assembleCommand(0x09, 0x06, null)
                            if (mListener != null) {
                                // Success calls onStatus directly rather than through
                                // notifyStatus, so mState is not updated and the duplicate check
                                // does not apply.
                                if (result == 1) {
                                    mListener!!.onStatus(STATE_TRANSFERRED)
                                } else {
                                    mListener!!.onError(1, "OTA package invalid, exit ota mode.")
                                }
                            }

                            // The empty 09 06 80 00 00 reply is written whatever the result and
                            // even when there is no listener.
                            if (mIO != null) {
                                mIO.flush()
                            }
                            if (mIO != null) {
                                mIO.write(commandBuffer)
                            }
                            if (mIO != null) {
                                mIO.flush()
                            }
                        } else if (commandId != null && commandId == 0x07) { // 操作失败
                            val superTLVs = if (mIO != null) {
                                readSubTLVs(mIO)
                            } else {
                                null
                            }

                            // Needs 7 bytes for the 0x7F error TLV; code 100000, or a body without
                            // 0x7F, produces no callback.
                            if (superTLVs == null || superTLVs.size < 3 + 4) {
                                continue
                            }

                            // Check error code
                            if (superTLVs[0].toInt() == 0x7F) {
                                val errorCode = Utils.byteArrayToInt(superTLVs, 3)
                                if (errorCode != 100000) {
                                    if (mListener != null) {
                                        LogUtil.v(TAG) { "0x0907 Error: $errorCode" }
                                        mListener!!.onError(errorCode, "Unknown error")
                                    }
                                }
                            }
                        } else if (commandId != null && commandId == 0x7D) {
                            val superTLVs = if (mIO != null) {
                                readSubTLVs(mIO)
                            } else {
                                null
                            }
                            // Body layout: sequence at 0, a 16-bit value at 1, packet number at 3,
                            // type at 4, data length at 5 and data from 7. The length read at 1 is
                            // replaced by the one at 5 before use.
                            if (superTLVs == null || superTLVs.size < 7) {
                                continue
                            }

                            val seq = Utils.byteToInt(superTLVs[0]) //序列号
                            var dataSize = Utils.byteArrayToShort(superTLVs, 1)
                            val psn = Utils.byteToInt(superTLVs[3]) // 包序号
                            LogUtil.v(TAG) { "0x097D, psn: $psn len: $dataSize" }
                            val boneRTPType = Utils.byteToInt(superTLVs[4])
                            dataSize = Utils.byteArrayToShort(superTLVs, 5)
                            if (dataSize < 0 || 7 + dataSize > superTLVs.size) {
                                continue
                            }
                            val boneRTPData = ByteArray(dataSize)
                            System.arraycopy(superTLVs, 7, boneRTPData, 0, dataSize)
                            LogUtil.v(TAG) { "Receive 0x097D, data size: $dataSize" }
                            Utils.printHexBuffer("Command 0x0907", boneRTPData)
                        }
                    } else {
                        // Any service other than 0x09 lands here, including 0xA0 frames after
                        // their handling above and a null service when there is no link.
                        LogUtil.v(TAG) { "pollThread illegal serviceId: $serviceId" }
                        continue
                    }
                } catch (e: java.lang.Exception) {
                    // An exception from a read, a write or a file access ends polling: the
                    // listener gets STATE_UNKNOWN directly, bypassing notifyStatus, and then
                    // mRunning is cleared.
                    LogUtil.w(TAG) { "run Exception：" + e.message }
                    if (mListener != null) {
                        mListener!!.onStatus(STATE_UNKNOWN)
                    }

                    handleException(e)
                }
                LogUtil.v(TAG) { "run command finish" }
            }
            LogUtil.v(TAG) { "run exit!" }
        }
    }


    /**
     * Callbacks arrive on the caller's thread during prepare, upgrade and cancel, on the poll
     * thread for replies, and on the executor thread for the handshake timeout, so implementations
     * receive calls from several threads.
     */
    interface OTAListener {
        /**
         * OTA过程的状态改变回调。
         *
         * @param status 当前 OTA 状态码，状态码的定义在 OTAManager 类中有定义
         */
        fun onStatus(status: Int)
        fun onDeviceInfoReceived(earInfoStatusList: List<EarInfoStatus>?)
        fun onProgress(progress: Int, total: Int)
        fun onRemoteStatusReceived(status: RemoteStatus?)
        fun onError(errCode: Int, errMsg: String?)
    }

    companion object {
        /**
         * Delay after which the pending handshake or parameter request is reported as
         * STATE_UNKNOWN.
         */
        private const val HANDSHAKE_TIMEOUT = 2000 // 握手超时设置为2000ms
        private const val FRAME_SIZE = 256 // 软件写入数据单位

        /**
         * State codes passed to onStatus; only the calls that go through notifyStatus are
         * deduplicated.
         */
        const val STATE_UNKNOWN = 0 // OTA过程发生异常
        const val STATE_IDLE = 1 // 空闲状态，可执行OTA操作
        const val STATE_PREPARING = 2 // 准备中
        const val STATE_PREPARED = 3 // 握手完成，开始OTA
        const val STATE_TRANSFERRING = 4 // OTA数据传输中
        const val STATE_TRANSFERRED = 5 // OTA数据传输完成
        const val STATE_START_OTA = 6 // 开始OTA

        /**
         * Device info response
         */
        private const val LEFT_DEVICE_INFO_LENGTH = 22 // 左设备信息内容的长度

        private const val DEVICE_VERSION_LENGTH = 4 // 设备信息中版本长度的字节数

        private const val TAG = "OTAManager"
    }

}
