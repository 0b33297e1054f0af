/*
 * Builds and decodes packets for the 6303 product family. Outgoing requests go from
 * buildRequestFrame to buildPacket, which wraps the CommandFrames with CommandPostBuilder and pads
 * the bytes. Incoming bytes go through parseResponse, which uses a CommandStanderParser bound to
 * report ID 0x08. It rejects failed or incomplete parses, sends packets with several frames to
 * parseBatchResponse, and decodes a single frame with the executor from findCommandExecutor.
 * checkDataComplete uses the same parser, so the calling code can wait until a packet is whole
 * before parsing it.
 */
package com.syralix.protocol.core.sound.provider

import com.syralix.application.common.protocol.Product
import com.syralix.protocol.core.data.ICommandConfig
import com.syralix.protocol.core.data.IProtocolData
import com.syralix.protocol.core.data.IProtocolFrame
import com.syralix.protocol.core.data.ParseResultType
import com.syralix.protocol.core.data.ProtocolBatchData
import com.syralix.protocol.core.data.ProtocolBatchItem
import com.syralix.protocol.core.data.ProtocolFrameContext
import com.syralix.protocol.core.log.CommandLogConfig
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
import com.syralix.protocol.core.sound.command.type.Command6303
import com.syralix.protocol.core.sound.entity.ProtocolData
import com.syralix.protocol.core.sound.entity.ResolveConfig
import com.syralix.protocol.core.sound.transfer.CommandFrame
import com.syralix.protocol.core.sound.transfer.CommandPostBuilder
import com.syralix.protocol.core.sound.transfer.CommandStanderParser
import com.syralix.protocol.core.sound.transfer.DeviceIdentify
import com.syralix.protocol.core.sound.transfer.VerificationAlgorithm
import com.syralix.util.LogUtil

abstract class Protocol6303Provider : IProtocolProvider {
    companion object {
        /** Command parser report ID */
        const val reportId: Int = 0x08
    }

    /**
     * The one parser instance is used by both parseResponse and checkDataComplete.
     */
    private val commandParser: CommandStanderParser = CommandStanderParser(reportId)
    /**
     * Cached result of cmdSingleStandardSize; it stays null until that method first runs.
     */
    private var singleCmdSize: Int? = null
    private val commandExecutionConfig: CommandExecutionConfig = CommandExecutionConfig()
    
    // default config
    private val defaultConfig = ResolveConfig()

    override fun getProductId(): IntArray {
        return intArrayOf(Product.PRODUCT_6303_RX_PHONE_2CH, Product.PRODUCT_6303_RX_PHONE_4CH, Product.PRODUCT_6303_RX_CAMERA_2CH, Product.PRODUCT_6303_RX_CAMERA_4CH)
    }

    override fun getCommandLogConfig(): CommandLogConfig {
        return CommandLogConfig()
    }

    /**
     * Returns a new builder chain on each call, so changes made in buildPacket do not leak into
     * later packets. Report ID 8 matches the companion reportId. Start frames, end frames and
     * verification are all off, so the packet carries no checksum.
     */
    override fun createCommandPostBuilder(): CommandPostBuilder.ProtocolControlConfig {
        return CommandPostBuilder().start()
            .setReportId(8)
            .setSlaveIdentify(DeviceIdentify.IDENTIFIER_PHONE_APP)
            .setEnableStartFrame(false)
            .setEnableEndFrame(false)
            .verificationAlgorithm(VerificationAlgorithm.NONE)
    }

    /**
     * Measures the packet size once by building a packet with one empty "0x0000" command frame,
     * then returns the cached value on later calls.
     */
    override fun cmdSingleStandardSize(): Int {
        if (singleCmdSize != null) {
            return singleCmdSize!!
        }
        val payloadData = createCommandPostBuilder().appendCmdFrame(CommandFrame("0x0000")).build()
        singleCmdSize = payloadData.size
        return singleCmdSize ?: 0
    }

    /**
     * Writes go to characteristic ffe1 and notifications arrive on ffe2, both under service ffe0.
     * The device-info command is mapped to the same write characteristic.
     */
    override fun getBluetoothConfig(): BluetoothConfig {
        return BluetoothConfig(
            writeCharacteristic = WriteCharacteristic(
                serviceUuid = "0000ffe0-0000-1000-8000-00805f9b34fb",
                writeUuid = "0000ffe1-0000-1000-8000-00805f9b34fb"
            ),
            notifyCharacteristics = listOf(
                NotifyCharacteristic(
                    serviceUuid = "0000ffe0-0000-1000-8000-00805f9b34fb",
                    characteristicUuid = "0000ffe2-0000-1000-8000-00805f9b34fb"
                )
            ),
            commandCharacteristics = mapOf(
                Command6201.CMD_APP_DEVICE_INFO_GET to BluetoothCommandInfo(
                    serviceUuid = "0000ffe0-0000-1000-8000-00805f9b34fb",
                    writeCharacteristicUuid = "0000ffe1-0000-1000-8000-00805f9b34fb"
                ),
            )
        )
    }

    /**
     * USB uses bulk transfer. Both firmware-package commands set maxPacketSize to 512, while
     * device-info keeps the UsbCommandInfo defaults.
     */
    override fun getUsbConfig(): UsbCommandInfo {
        return UsbCommandInfo(
            transferType = UsbTransferType.BULK,
            commandConfig = mapOf(
                Command6201.CMD_APP_FIRMWARE_TRAN_PACKAGE to UsbCommandInfo(maxPacketSize = 512),
                Command6303.CMD_APP_HOTSHOP_FIRMWARE_TRAN_PACKAGE to UsbCommandInfo(maxPacketSize = 512),
                Command6201.CMD_APP_DEVICE_INFO_GET to UsbCommandInfo(),
            )
        )
    }

    /**
     * Returns a new default CommandExecutionConfig on every call rather than the
     * commandExecutionConfig field.
     */
    override fun getCommandExecutionConfig(): CommandExecutionConfig {
        return CommandExecutionConfig()
    }

    override fun <T> parseResponse(data: ByteArray): Result<T> {
        // Logs the bytes as space-separated hex, so bytes 0x08 and 0x1A print as "08 1A".
        LogUtil.i("Protocol6303Provider") {
            "onUSBDataReceive ${data.joinToString(" ") { "%02X".format(it) }.trim()}"
        }
        // FAIL and SUCCESS_NOT_ENOUGH each return a failure. Only a full parse goes on to frame
        // handling.
        val result = commandParser.parse(data)
        if (result.type == ParseResultType.FAIL) {
            return Result.failure("No matching command found")
        }
        
        // If parsing is successful but data is not enough
        if (result.type == ParseResultType.SUCCESS_NOT_ENOUGH) {
            return Result.failure("Protocol data is incomplete")
        }
        
        val commandFrames = result.protocol.commandFrames.toList()
        if (commandFrames.isEmpty()) {
            return Result.failure("No command frame found")
        }
        // With two or more frames, the whole packet becomes ProtocolBatchData. The unchecked cast
        // to T means a type mismatch only shows up where the caller uses the value.
        if (commandFrames.size > 1) {
            return Result.success(parseBatchResponse(commandFrames, data) as T)
        }

        val cmd = commandFrames.first().cmd
        // A single frame whose cmd has no executor becomes a failure result rather than an
        // exception.
        val executor = findCommandExecutor(cmd)
            ?: return Result.failure("No matching command found for $cmd")

        // Any Throwable from decodePayload is wrapped in Result.failure, so decoding errors never
        // escape parseResponse.
        return try {
            // The context lists the frame as both current and the only frame, together with the
            // raw packet.
            val decoded = executor.decodePayload<Any?>(
                commandFrames.first().payload, 
                ProtocolFrameContext(
                    currentFrame = commandFrames.first(),
                    allFrames = commandFrames,
                    rawPacket = data
                )
            )
            LogUtil.i("Protocol6303Provider") { "parseResponse: $decoded" }
            Result.success(decoded as T)
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }
    
    /**
     * Check if data is complete
     */
    override fun checkDataComplete(data: ByteArray): DataCompleteCheckResult {
        // Only a full SUCCESS counts as complete. FAIL and SUCCESS_NOT_ENOUGH both give false.
        val result = commandParser.parse(data)
        return DataCompleteCheckResult(result.type == ParseResultType.SUCCESS)
    }
    
    /**
     * Parse batch response into batch command response data
     * @param frames Response command frames
     * @param rawPacket Raw packet data
     * @return Batch command response data
     */
    protected open fun parseBatchResponse(frames: List<CommandFrame>, rawPacket: ByteArray): ProtocolBatchData {
        // Parse each command frame independently
        val batchItems = frames.map { frame ->
            val commandData = parseBatchResponseItem(frame, frames, rawPacket)
            // Batch items keep the order the frames have in the packet, each paired with its cmd.
            ProtocolBatchItem(frame.cmd, commandData)
        }
        
        return ProtocolBatchData(batchItems)
    }
    
    /**
     * Parse single command from batch using its CommandExecutor;
     * unknown or undecodable commands yield UnKnowData
     */
    protected open fun parseBatchResponseItem(
        frame: CommandFrame, 
        allFrames: List<CommandFrame>,
        rawPacket: ByteArray
    ): IProtocolData {
        // A frame with no executor becomes UnKnowData(0), so one unknown command does not fail the
        // whole batch.
        val executor = findCommandExecutor(frame.cmd) ?: return ProtocolData.UnKnowData(0)
        
        return runCatching {
            // The cast sits inside runCatching, so a decoded value that is not IProtocolData also
            // becomes UnKnowData(0).
            executor.decodePayload<Any?>(frame.payload, ProtocolFrameContext(frame, allFrames, rawPacket)) as IProtocolData
        }.getOrElse {
            ProtocolData.UnKnowData(0)
        }
    }
    
    /**
     * Create request frame
     * 6303 protocol uses CommandFrame
     */
    override fun buildRequestFrame(cmd: String, payload: ByteArray): IProtocolFrame {
        return CommandFrame(cmd, payload = payload)
    }
    
    /**
     * Build final packet (6303: use CommandPostBuilder, may pad)
     */
    override fun buildPacket(resolveConfig: ICommandConfig?, frames: List<IProtocolFrame>): ByteArray {
        // 6303 protocol: Use CommandPostBuilder
        val config = resolveConfig as? ResolveConfig ?: defaultConfig
        // Precondition: any frame that is not a CommandFrame throws IllegalArgumentException
        // before building starts.
        require(frames.all { it is CommandFrame }) { "6303 provider requires CommandFrame instances" }
        // The slave identify comes from the given ResolveConfig. When the config is null or
        // another type, defaultConfig supplies it.
        val builder = createCommandPostBuilder().setSlaveIdentify(config.identify)
        
        // Cast frames to CommandFrame
        val commandFrames = frames.map { frame ->
            frame as CommandFrame
        }
        
        val packetData = builder.appendCmdFrames(commandFrames).build()
        
        // 6303 protocol: padding logic
        return when {
            // A 20-byte packet gets 44 zero bytes to reach 64. A packet of exactly 64 bytes fails
            // this test and is padded to 512 with 448 zeros. Packets of 512 bytes or more are
            // returned unchanged.
            packetData.size < 64 -> {
                // Pad to 64 bytes
                packetData + ByteArray(64 - packetData.size)
            }
            packetData.size < 512 -> {
                // Pad to 512 bytes
                packetData + ByteArray(512 - packetData.size)
            }
            else -> packetData
        }
    }
}
