package com.syralix.usb.core.queue

import com.syralix.protocol.core.parser.CommandExecutionConfig
import com.syralix.protocol.core.parser.ProtocolResolveResult
import com.syralix.protocol.core.parser.UsbCommandInfo
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The USB command queue: one command on the wire at a time, the next one only after the current
 * one ends (completed, failed or timed out), a newer command of the same name replacing a waiting
 * one, and the time limits taken from the command's own USB settings before the general ones.
 * Run in Robolectric's sandbox: the coroutine machinery looks up android.os.Build, which cannot
 * initialise on a plain JVM.
 */
@RunWith(RobolectricTestRunner::class)
class UsbCommandQueueTest {

    private val queue = UsbCommandQueue()

    @Test
    fun nextCommandWaits_untilTheCurrentOneTimesOut() = runBlocking {
        queue.enqueueCommand(command("get_version"))
        queue.enqueueCommand(command("get_sn"))

        val first = queue.observeCommands().first()
        assertEquals("get_version", first.commandName)
        assertNull(withTimeoutOrNull(100) { queue.observeCommands().first() })

        queue.updateCommandStatus(first.commandId, UsbCommandStatus.SENDING)
        queue.updateCommandStatus(first.commandId, UsbCommandStatus.TIMEOUT)

        assertEquals("get_sn", queue.observeCommands().first().commandName)
    }

    @Test
    fun newerCommandOfTheSameName_replacesTheWaitingOne() = runBlocking {
        val cancelled = mutableListOf<String>()
        val callback = object : UsbCommandCallback {
            override fun onCommandCancelled(commandName: String) {
                cancelled += commandName
            }
        }
        queue.enqueueCommand(command("busy"))
        queue.enqueueCommand(command("set_volume", byteArrayOf(1)), callback)
        queue.enqueueCommand(command("set_volume", byteArrayOf(2)))

        val busy = queue.observeCommands().first()
        queue.updateCommandStatus(busy.commandId, UsbCommandStatus.COMPLETED)
        val next = queue.observeCommands().first()

        assertEquals(listOf("set_volume"), cancelled)
        assertEquals(2.toByte(), next.data.single())
        assertNull(withTimeoutOrNull(100) { queue.observeCommands().first() })
    }

    @Test
    fun timeLimits_comeFromTheCommandsUsbSettingsFirst() = runBlocking {
        queue.enqueueCommand(
            command("own", config = CommandExecutionConfig(timeout = 50L, timeoutRead = 3000L, retryCount = 1))
        )
        queue.enqueueCommand(command("general"))

        val own = queue.observeCommands().first()
        queue.updateCommandStatus(own.commandId, UsbCommandStatus.FAILED)
        val general = queue.observeCommands().first()

        assertEquals(listOf(50L, 3000L), listOf(own.timeout, own.timeoutRead))
        assertEquals(listOf(GENERAL.timeout, GENERAL.timeoutRead), listOf(general.timeout, general.timeoutRead))
    }

    @Test
    fun clearedQueue_failsWhatItHeld_andTakesNothingMore() = runBlocking {
        val failed = mutableListOf<String>()
        val callback = object : UsbCommandCallback {
            override fun onCommandFailed(commandName: String, error: Throwable) {
                failed += commandName
            }
        }
        queue.enqueueCommand(command("a"), callback)
        queue.enqueueCommand(command("b"), callback)

        queue.clearQueue()

        assertEquals(listOf("a", "b"), failed)
        assertEquals("", queue.enqueueCommand(command("c")))
    }

    private fun command(name: String, data: ByteArray = byteArrayOf(0), config: CommandExecutionConfig? = null) =
        ProtocolResolveResult(
            data = data,
            usbInfo = UsbCommandInfo(executionConfig = config),
            commandName = name,
            executionConfig = GENERAL
        )

    companion object {
        private val GENERAL = CommandExecutionConfig(timeout = 250L, timeoutRead = 400L)
    }
}
