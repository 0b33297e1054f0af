/*
 * Protocol provider for USB-connected 6118 products, including the camera variant. It is abstract:
 * subclasses supply the command executors. Outgoing requests become one Legacy6118Frame per
 * packet, which LegacyUsb6118ProtocolCodec encodes. Incoming bytes are first checked by
 * checkDataComplete and isValidProtocolData, also backed by that codec. parseResponse then decodes
 * the packet, finds the executor by the packet's command name through findCommandExecutor, and
 * lets that executor decode the payload. Bluetooth is reported as unsupported, and every command
 * is handled over 64-byte bulk USB transfers.
 */
package com.syralix.protocol.core.sound.provider

import com.syralix.application.common.protocol.Product
import com.syralix.protocol.core.command.CommandType
import com.syralix.protocol.core.data.ICommandConfig
import com.syralix.protocol.core.data.ICommandPostBuilder
import com.syralix.protocol.core.data.IProtocolFrame
import com.syralix.protocol.core.data.ProtocolFrameContext
import com.syralix.protocol.core.log.CommandLogConfig
import com.syralix.protocol.core.log.CommandLogRule
import com.syralix.protocol.core.log.HexLogUtil
import com.syralix.protocol.core.parser.BluetoothCommandInfo
import com.syralix.protocol.core.parser.CommandExecutionConfig
import com.syralix.protocol.core.parser.DataCompleteCheckResult
import com.syralix.protocol.core.parser.UsbCommandInfo
import com.syralix.protocol.core.parser.UsbTransferType
import com.syralix.protocol.core.provider.BluetoothConfig
import com.syralix.protocol.core.provider.IProtocolProvider
import com.syralix.protocol.core.provider.WriteCharacteristic
import com.syralix.protocol.core.result.Result
import com.syralix.protocol.core.sound.command.device6118.Legacy6118Frame
import com.syralix.protocol.core.sound.command.device6118.LegacyUsb6118ProtocolCodec
import com.syralix.protocol.core.sound.command.type.Command6118Usb
import com.syralix.protocol.core.sound.transfer.CommandPostBuilder
import com.syralix.protocol.core.sound.transfer.DeviceIdentify
import com.syralix.protocol.core.sound.transfer.VerificationAlgorithm
import com.syralix.util.LogUtil

abstract class Protocol6118Provider : IProtocolProvider {
    override fun getProductId(): IntArray {
        return intArrayOf(Product.PRODUCT_6118, Product.PRODUCT_6118_CAMERA)
    }

    /**
     * The default rule turns both logs off, so every 6118 command is silent unless it is listed.
     * CMD_USB_VOICE_LEVEL_SET is the only listed command, and it uses CommandLogRule's own
     * constructor defaults. parseResponse checks this config before writing the raw receive log.
     */
    private val commandLogConfig: CommandLogConfig =
        CommandLogConfig(
            defaultRule = CommandLogRule(
                enableCommandLog = false,
                enableHexLog = false,
            ),
            commandRuleMap = mapOf(
                Command6118Usb.CMD_USB_VOICE_LEVEL_SET to CommandLogRule(),
            ),
        )

    override fun getCommandLogConfig(): CommandLogConfig = commandLogConfig

    /**
     * Start and end frames are switched off, and the builder marks the sender as the phone app and
     * uses XOR verification. start() is called before the setters, so they apply to the builder it
     * prepares.
     */
    override fun createCommandPostBuilder(): ICommandPostBuilder {
        return CommandPostBuilder()
            .start()
            .setSlaveIdentify(DeviceIdentify.IDENTIFIER_PHONE_APP)
            .setEnableStartFrame(false)
            .setEnableEndFrame(false)
            .verificationAlgorithm(VerificationAlgorithm.XOR)
    }

    override fun getBluetoothConfig(): BluetoothConfig = BluetoothConfig(WriteCharacteristic("", ""))

    override fun getUsbConfig(): UsbCommandInfo {
        return UsbCommandInfo(
            maxPacketSize = 64,
            transferType = UsbTransferType.BULK,
        )
    }

    override fun getCommandExecutionConfig(): CommandExecutionConfig {
        return CommandExecutionConfig()
    }

    override fun buildRequestFrame(cmd: String, payload: ByteArray): IProtocolFrame {
        return Legacy6118Frame(cmd, payload)
    }

    /**
     * Only one frame per packet is accepted. A list of any other size fails the require check, and
     * a frame that is not a Legacy6118Frame fails through error. The command string is read as
     * hex, with or without a "0x" prefix: "0x1A" and "1A" both become 26. A string that is not hex
     * throws NumberFormatException.
     */
    override fun buildPacket(resolveConfig: ICommandConfig?, frames: List<IProtocolFrame>): ByteArray {
        require(frames.size == 1) { "6118 provider only supports single command packets" }
        val frame = (frames.first() as? Legacy6118Frame)
            ?: error("6118 provider requires Legacy6118Frame")
        return LegacyUsb6118ProtocolCodec.buildPacket(
            commandByte = frame.cmd.removePrefix("0x").toInt(16),
            payload = frame.payload,
        )
    }

    /**
     * A packet the codec rejects, or one whose parse throws inside runCatching, gives null here
     * and ends as the "Invalid 6118 usb packet" failure. The raw bytes are logged only when that
     * command's hex log is enabled.
     */
    override fun <T> parseResponse(data: ByteArray): Result<T> {
        val packet = Result.runCatching { LegacyUsb6118ProtocolCodec.parseValidatedPacket(data) }.getOrNull()
            ?: return Result.failure("Invalid 6118 usb packet")
        if (commandLogConfig.isCommandHexLogEnabled(packet.commandName)) {
            LogUtil.i(TAG) {
                "onCommandReceive cmd=${packet.commandName} raw=${HexLogUtil.toHexLog(data)}"
            }
        }

        // The rebuilt frame carries payloadWithDeviceType, so the executor sees the device-type
        // bytes as part of its payload. The same frame is passed both as the current frame and as
        // the only entry of allFrames.
        val frame = Legacy6118Frame(
            cmd = packet.commandName,
            payload = packet.payloadWithDeviceType,
        )
        // An unknown command name gives a failure result rather than an exception.
        val executor = findCommandExecutor(packet.commandName)
            ?: return Result.failure("No matching 6118 command for ${packet.commandName}")

        // Exceptions thrown by decodePayload are captured by runCatching. The cast to T is
        // unchecked because T is erased, so a type mismatch only surfaces where the caller uses
        // the value.
        return Result.runCatching {
            @Suppress("UNCHECKED_CAST")
            executor.decodePayload<Any?>(
                payload = frame.payload,
                context = ProtocolFrameContext(
                    currentFrame = frame,
                    allFrames = listOf(frame),
                    rawPacket = data,
                ),
            ) as T
        }
    }

    override fun isValidProtocolData(data: ByteArray): Boolean {
        return LegacyUsb6118ProtocolCodec.isValidPacket(data)
    }

    /**
     * Empty input counts as incomplete, so the caller waits for more bytes. Data that lacks the
     * 6118 response header prefix is reported as complete, so it is not held back waiting for a
     * 6118 packet. Only data that has the prefix is checked for full length by the codec.
     */
    override fun checkDataComplete(data: ByteArray): DataCompleteCheckResult {
        if (data.isEmpty()) {
            return DataCompleteCheckResult(false)
        }
        if (!LegacyUsb6118ProtocolCodec.hasResponseHeaderPrefix(data)) {
            return DataCompleteCheckResult(true)
        }
        return DataCompleteCheckResult(
            LegacyUsb6118ProtocolCodec.isPacketComplete(data),
        )
    }

    override fun cmdSingleStandardSize(): Int {
        return 6
    }

    /**
     * No command has Bluetooth info, which matches supportsBluetooth returning false.
     */
    override fun getBluetoothCommandInfo(cmd: CommandType): BluetoothCommandInfo? {
        return null
    }

    override fun supportsBluetooth(): Boolean {
        return false
    }

    companion object {
        /**
         * Tag used by LogUtil for the receive hex log in parseResponse.
         */
        private const val TAG = "Protocol6118Provider"
    }
}
