package com.syralix.ble.core.communication.queue

import com.syralix.protocol.core.parser.BluetoothCommandInfo
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The BLE command queue: commands go out one at a time in the order given, a newer command of the
 * same name replaces a waiting one unless the command asks to be kept, and only a waiting command
 * can be cancelled by name.
 * Run in Robolectric's sandbox: the coroutine machinery looks up android.os.Build, which cannot
 * initialise on a plain JVM.
 */
@RunWith(RobolectricTestRunner::class)
class BleCommandQueueTest {

    private val queue = BleCommandQueue()
    private val failures = mutableListOf<Pair<String, String?>>()
    private val callback = object : BleCommandCallback {
        override fun onCommandStart(commandName: String) {}
        override fun onCommandComplete(commandName: String, responseData: ByteArray?) {}
        override fun onCommandFailed(commandName: String, error: Exception) {
            failures += commandName to error.message
        }
        override fun onCommandProgress(commandName: String, position: Int, totalNum: Int) {}
    }

    @Test
    fun commandsGoOutOneAtATime_inOrder() = runBlocking {
        queue.enqueueCommand("a", byteArrayOf(1), INFO)
        queue.enqueueCommand("b", byteArrayOf(2), INFO)
        queue.enqueueCommand("c", byteArrayOf(3), INFO)

        val sent = mutableListOf<String>()
        repeat(3) {
            val command = queue.observeCommands().first()
            assertNull(withTimeoutOrNull(50) { queue.observeCommands().first() })
            sent += command.commandName
            queue.updateCommandStatus(command.commandId, BleCommandStatus.SENDING)
            queue.updateCommandStatus(command.commandId, BleCommandStatus.COMPLETED)
        }

        assertEquals(listOf("a", "b", "c"), sent)
    }

    @Test
    fun waitingCommandOfTheSameName_isReplaced_unlessItAsksToBeKept() = runBlocking {
        queue.enqueueCommand("busy", byteArrayOf(0), INFO)
        queue.enqueueCommand("gain", byteArrayOf(1), INFO, callback = callback)
        queue.enqueueCommand("gain", byteArrayOf(2), INFO, callback = callback)
        queue.enqueueCommand("ota", byteArrayOf(1), INFO.copy(skipQueueDistinct = true), callback = callback)
        queue.enqueueCommand("ota", byteArrayOf(2), INFO.copy(skipQueueDistinct = true), callback = callback)

        val sent = mutableListOf<Pair<String, Byte>>()
        repeat(4) {
            val command = queue.observeCommands().first()
            sent += command.commandName to command.data.single()
            queue.updateCommandStatus(command.commandId, BleCommandStatus.COMPLETED)
        }

        assertEquals(listOf("gain" to "Command replaced by newer request"), failures)
        assertEquals(listOf("busy" to 0.toByte(), "gain" to 2.toByte(), "ota" to 1.toByte(), "ota" to 2.toByte()), sent)
    }

    @Test
    fun onlyAWaitingCommand_canBeCancelledByName() = runBlocking {
        queue.enqueueCommand("sending", byteArrayOf(0), INFO, callback = callback)
        queue.enqueueCommand("waiting", byteArrayOf(0), INFO, callback = callback)
        val sending = queue.observeCommands().first()
        queue.updateCommandStatus(sending.commandId, BleCommandStatus.SENDING)

        assertFalse(queue.cancelCommandByName("sending"))
        assertTrue(queue.cancelCommandByName("waiting"))
        queue.updateCommandStatus(sending.commandId, BleCommandStatus.FAILED)

        assertEquals(listOf("waiting" to "Command cancelled by user"), failures)
        assertNull(withTimeoutOrNull(100) { queue.observeCommands().first() })
    }

    companion object {
        private val INFO = BluetoothCommandInfo(serviceUuid = "0000fff0-0000-1000-8000-00805f9b34fb", writeCharacteristicUuid = "0000fff1-0000-1000-8000-00805f9b34fb")
    }
}
