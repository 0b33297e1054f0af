/*
 * Implements the protocol provider for the listed 6201 product ids. Outgoing frames are wrapped by
 * a CommandPostBuilder set to the phone-app identifier, with no start or end frames and XOR
 * verification. Incoming bytes go through one shared CommandStanderParser, and parseResponse turns
 * a complete packet into one decoded payload from the frame's CommandExecutor, or into a
 * ProtocolBatchData built by the overridable batch hooks when the packet holds several frames.
 * Received frames are logged according to the command log config, with hex dumps split into
 * chunks. The Bluetooth and USB settings are fixed values built when the instance is constructed.
 */
package com.syralix.protocol.core.sound.provider

import com.syralix.application.common.protocol.Product
import com.syralix.protocol.core.command.CommandExecutor
import com.syralix.protocol.core.command.CommandType
import com.syralix.protocol.core.data.ICommandConfig
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.data.IProtocolFrame
import com.syralix.protocol.core.data.ParseResultType
import com.syralix.protocol.core.data.ProtocolBatchData
import com.syralix.protocol.core.data.ProtocolBatchItem
import com.syralix.protocol.core.data.ProtocolBatchResolveItem
import com.syralix.protocol.core.data.ProtocolFrameContext
import com.syralix.protocol.core.log.CommandLogConfig
import com.syralix.protocol.core.log.HexLogUtil
import com.syralix.protocol.core.parser.BluetoothCommandInfo
import com.syralix.protocol.core.parser.CommandExecutionConfig
import com.syralix.protocol.core.parser.DataCompleteCheckResult
import com.syralix.protocol.core.parser.UsbCommandInfo
import com.syralix.protocol.core.parser.UsbTransferType
import com.syralix.protocol.core.provider.BluetoothConfig
import com.syralix.protocol.core.provider.IProtocolProvider
import com.syralix.protocol.core.provider.NotifyCharacteristic
import com.syralix.protocol.core.provider.WriteCharacteristic
import com.syralix.protocol.core.result.Result
import com.syralix.protocol.core.sound.command.type.Command6201
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.protocol.core.sound.entity.ResolveConfig
import com.syralix.protocol.core.sound.log.Protocol6201CommandLogConfigProvider
import com.syralix.protocol.core.sound.transfer.CommandFrame
import com.syralix.protocol.core.sound.transfer.CommandPostBuilder
import com.syralix.protocol.core.sound.transfer.CommandStanderParser
import com.syralix.protocol.core.sound.transfer.DeviceIdentify
import com.syralix.protocol.core.sound.transfer.VerificationAlgorithm
import com.syralix.util.LogUtil
import java.io.IOException

/**
 * Protocol provider that builds and parses 6201-style frames.
 */
abstract class Protocol6201Provider : IProtocolProvider {

    companion object {
        private const val TAG = "Protocol6201Provider"
    }

    /**
     * Caches the result of cmdSingleStandardSize and stays null until that method first runs.
     */
    private var singleCmdSize: Int? = null

    /**
     * The same parser instance serves both parseResponse and checkDataComplete.
     */
    private val commandParser = CommandStanderParser()

    private val commandExecutionConfig = CommandExecutionConfig()

    /**
     * Used by buildPacket whenever the caller passes null or a config that is not a ResolveConfig.
     */
    private val defaultConfig = ResolveConfig()

    private val commandLogConfigProvider = Protocol6201CommandLogConfigProvider()

    /**
     * Forwards to the interface default, so the only change here is that IOException is declared
     * for Java callers.
     */
    @Throws(IOException::class)
    override fun buildBatchRequest(
        items: List<ProtocolBatchResolveItem>,
        extraData: Any?,
        resolveConfig: ICommandConfig?
    ): ByteArray {
        return super.buildBatchRequest(items, extraData, resolveConfig)
    }

    @Throws(IOException::class)
    override fun buildRequest(cmd: CommandType, data: IProtocolData?, extraData: Any?, resolveConfig: ICommandConfig?): ByteArray {
        return super.buildRequest(cmd, data, extraData, resolveConfig)
    }

    override fun findCommandExecutor(commandType: String): CommandExecutor? {
        return super.findCommandExecutor(commandType)
    }

    override fun getBluetoothBatchInfo(): BluetoothCommandInfo? {
        return super.getBluetoothBatchInfo()
    }

    override fun getBluetoothCommandInfo(cmd: CommandType): BluetoothCommandInfo? {
        return super.getBluetoothCommandInfo(cmd)
    }

    override fun getUsbBatchInfo(): UsbCommandInfo? {
        return super.getUsbBatchInfo()
    }

    override fun getUsbCommandInfo(cmd: CommandType): UsbCommandInfo? {
        return super.getUsbCommandInfo(cmd)
    }

    override fun isDataMatch(data: ByteArray?, cmd: CommandType?): Boolean {
        return super.isDataMatch(data, cmd)
    }

    override fun isValidProtocolData(data: ByteArray): Boolean {
        return super.isValidProtocolData(data)
    }

    override fun supportsBluetooth(): Boolean {
        return super.supportsBluetooth()
    }

    override fun supportsUsb(): Boolean {
        return super.supportsUsb()
    }

    override fun getProductId(): IntArray {
        return intArrayOf(
            Product.PRODUCT_6201_RX_MAIN,
            Product.PRODUCT_6201_RX_SUB,
            Product.PRODUCT_6201_TX,
            Product.PRODUCT_6201_DY_TX,
            Product.PRODUCT_6201_BOX
        )
    }

    /**
     * Each call starts a new builder, so frames appended by one caller never reach another;
     * buildPacket later replaces the slave identify set here.
     */
    override fun createCommandPostBuilder(): CommandPostBuilder.ProtocolControlConfig {
        return CommandPostBuilder()
            .start()
            .setSlaveIdentify(DeviceIdentify.IDENTIFIER_PHONE_APP)
            .setEnableStartFrame(false)
            .setEnableEndFrame(false)
            .verificationAlgorithm(VerificationAlgorithm.XOR)
    }

    override fun cmdSingleStandardSize(): Int {
        // Builds a packet holding one CommandFrame made from only the command string "0x0000" and
        // stores its size, so later calls return the cached number without building again.
        return singleCmdSize ?: createCommandPostBuilder()
            .appendCmdFrame(CommandFrame("0x0000"))
            .build().size.also { singleCmdSize = it }
    }

    override fun getBluetoothConfig(): BluetoothConfig {
        return providerBluetoothConfig
    }

    override fun getUsbConfig(): UsbCommandInfo {
        return providerUsbConfig
    }

    /**
     * Kotlin runs property initializers during construction, so this value is ready before
     * getBluetoothConfig can be called even though it is declared below it; only
     * CMD_APP_DEVICE_INFO_GET has a per-command entry.
     */
    private val providerBluetoothConfig: BluetoothConfig =
        BluetoothConfig(
            writeCharacteristic = WriteCharacteristic(
                "0000ffe0-0000-1000-8000-00805f9b34fb",
                "0000ffe1-0000-1000-8000-00805f9b34fb"
            ),
            notifyCharacteristics = listOf(
                NotifyCharacteristic("0000ffe0-0000-1000-8000-00805f9b34fb", "0000ffe2-0000-1000-8000-00805f9b34fb")
            ),
            commandCharacteristics = mapOf(
                Command6201.CMD_APP_DEVICE_INFO_GET to BluetoothCommandInfo(
                    "0000ffe0-0000-1000-8000-00805f9b34fb",
                    "0000ffe1-0000-1000-8000-00805f9b34fb"
                )
            )
        )

    /**
     * Uses BULK transfer; the firmware package command gets UsbCommandInfo(512) and device-info
     * uses the default constructor.
     */
    private val providerUsbConfig: UsbCommandInfo =
        UsbCommandInfo(
            transferType = UsbTransferType.BULK,
            commandConfig = mapOf(
                Command6201.CMD_APP_FIRMWARE_TRAN_PACKAGE to UsbCommandInfo(512),
                Command6201.CMD_APP_DEVICE_INFO_GET to UsbCommandInfo()
            )
        )

    override fun getCommandExecutionConfig(): CommandExecutionConfig {
        return commandExecutionConfig
    }

    override fun getCommandLogConfig(): CommandLogConfig {
        return commandLogConfigProvider.getCommandLogConfig()
    }

    override fun <T> parseResponse(data: ByteArray): Result<T> {
        val fullResult = commandParser.parse(data)
        // The checks run in order: no match, then incomplete data, then no frames, and each
        // returns its own failure message.
        if (fullResult.type == ParseResultType.FAIL) {
            return Result.failure("No matching command found")
        }
        // checkDataComplete reports false for this same parser state.
        if (fullResult.type == ParseResultType.SUCCESS_NOT_ENOUGH) {
            return Result.failure("Protocol data is incomplete")
        }
        val frames = fullResult.protocol.commandFrames.toList()
        if (frames.isEmpty()) {
            return Result.failure("No command frame found")
        }
        // Logging runs before decoding, so frames are logged even when decoding later fails.
        logResponseFramesIfNeeded(frames, data)
        // A packet with two or more frames returns a ProtocolBatchData instead of any executor's
        // own result type.
        if (frames.size > 1) {
            return Result.success(parseBatchResponse(frames, data) as T)
        }
        val first = frames.first()
        // The executor is looked up by the frame's cmd string; if none is found, the failure
        // message names that cmd.
        val executor = findCommandExecutor(first.cmd)
            ?: return Result.failure("No matching command found for ${first.cmd}")
        return try {
            // The context carries the current frame, every frame and the raw bytes, so a decoder
            // can read beyond its own payload.
            Result.success(executor.decodePayload<Any?>(first.payload, ProtocolFrameContext(first, frames, data)) as T)
        } catch (e: Throwable) {
            // Any Throwable thrown by the decoder becomes a failure result instead of escaping to
            // the caller.
            Result.failure(e)
        }
    }

    private fun logResponseFramesIfNeeded(frames: List<CommandFrame>, rawPacket: ByteArray) {
        val logConfig = getCommandLogConfig()
        // Frames are checked one at a time, so a batch whose frames all allow hex logging dumps
        // the whole packet once per frame.
        frames.forEach { frame ->
            if (!logConfig.isCommandLogEnabled(frame.cmd)) {
                return@forEach
            }
            if (logConfig.isCommandHexLogEnabled(frame.cmd)) {
                logRawPacketInChunks(frame.cmd, rawPacket)
            } else {
                LogUtil.i(TAG) { "onCommandReceive cmd=${frame.cmd}" }
            }
        }
    }

    private fun logRawPacketInChunks(
        command: String,
        rawPacket: ByteArray,
        chunkSize: Int = 1000
    ) {
        // An empty packet still produces one log line, with nothing after raw=.
        if (rawPacket.isEmpty()) {
            LogUtil.i(TAG) { "onCommandReceive cmd=$command raw=" }
            return
        }
        // Ceiling division: 2500 bytes with chunkSize 1000 gives (2500+999)/1000 = 3 chunks,
        // covering 0-999, 1000-1999 and 2000-2499.
        val totalChunks = (rawPacket.size + chunkSize - 1) / chunkSize
        var startIndex = 0
        var chunkIndex = 0
        while (startIndex < rawPacket.size) {
            // endIndex is exclusive and is clipped to the packet size on the last chunk.
            val endIndex = minOf(startIndex + chunkSize, rawPacket.size)
            // The chunk prefix appears only when the packet spans more than one chunk.
            val prefix = if (totalChunks > 1) {
                " chunk=${chunkIndex + 1}/$totalChunks bytes=$startIndex-${endIndex - 1}"
            } else {
                ""
            }
            LogUtil.i(TAG) { "onCommandReceive cmd=$command$prefix raw=${HexLogUtil.toHexLog(rawPacket, startIndex, endIndex)}" }
            startIndex = endIndex
            chunkIndex += 1
        }
    }

    override fun checkDataComplete(data: ByteArray): DataCompleteCheckResult {
        // Only a full SUCCESS counts as complete; FAIL and SUCCESS_NOT_ENOUGH both give false.
        return when (commandParser.parse(data).type) {
            ParseResultType.SUCCESS -> DataCompleteCheckResult(true)
            else -> DataCompleteCheckResult(false)
        }
    }

    /**
     * Makes one ProtocolBatchItem per frame, in frame order and keyed by cmd, so repeated commands
     * give separate items.
     */
    protected open fun parseBatchResponse(frames: List<CommandFrame>, rawPacket: ByteArray): ProtocolBatchData {
        return ProtocolBatchData(
            frames.map { frame ->
                ProtocolBatchItem(frame.cmd, parseBatchResponseItem(frame, frames, rawPacket))
            }
        )
    }

    protected open fun parseBatchResponseItem(
        frame: CommandFrame,
        allFrames: List<CommandFrame>,
        rawPacket: ByteArray
    ): IProtocolData {
        // A missing executor, a decoder exception or a result that is not IProtocolData all become
        // UnKnowData(0), so one bad frame does not fail the whole batch.
        val executor = findCommandExecutor(frame.cmd) ?: return ProtocolData.UnKnowData(0)
        return runCatching {
            executor.decodePayload<Any?>(
                payload = frame.payload,
                context = ProtocolFrameContext(currentFrame = frame, allFrames = allFrames, rawPacket = rawPacket)
            ) as IProtocolData
        }.getOrElse {
            ProtocolData.UnKnowData(0)
        }
    }

    override fun buildRequestFrame(cmd: String, payload: ByteArray): IProtocolFrame {
        // Pairs with buildPacket, which accepts only CommandFrame instances.
        return CommandFrame(cmd, payload)
    }

    override fun buildPacket(resolveConfig: ICommandConfig?, frames: List<IProtocolFrame>): ByteArray {
        val commandConfig = resolveConfig as? ResolveConfig ?: defaultConfig
        val commandFrames = frames.map {
            // The whole build fails if any frame is a different IProtocolFrame type.
            it as? CommandFrame ?: throw IllegalArgumentException("6201 provider requires CommandFrame instances")
        }
        // The identify from the chosen config replaces the phone-app identifier set in
        // createCommandPostBuilder.
        return createCommandPostBuilder()
            .setSlaveIdentify(commandConfig.identify)
            .appendCmdFrames(commandFrames)
            .build()
    }
}
