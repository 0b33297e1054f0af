/*
 * Carries a device link over a Bluetooth RFCOMM socket. connect hands the device to a
 * ConnectionTask. That task's callbacks either store the socket and wrap its streams in
 * connectSppSuccess, or clear the connected device in connectSppFail. write, flush and the read
 * methods then pass straight through to those streams, and disconnect closes them and the socket
 * and tells mConnectionListener.
 */
package com.syralix.blemic.earphone.device

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothSocket
import android.content.Context
import android.os.Handler

import com.syralix.blemic.earphone.factory.ConnectionListener
import com.syralix.blemic.earphone.factory.IBleDevice
import com.syralix.blemic.earphone.util.Utils
import com.syralix.util.LogUtil

import java.io.DataInputStream
import java.io.DataOutputStream

class BleDeviceSpp(private val context: Context) :
    BleDeviceBase(context) {
    @SuppressLint("MissingPermission")
    private val mHandler: Handler = Handler()
    /**
     * Set only by the task's success callback and cleared in disconnect; while it is non-null,
     * disconnect closes the streams and sends onDisconnected.
     */
    private var bluetoothSocket: BluetoothSocket? = null

    @SuppressLint("MissingPermission")
    private var mConnectionTask: ConnectionTask? = null
    private var mInputStream: DataInputStream? = null
    private var mOutputStream: DataOutputStream? = null

    init {
        super.mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
    }

    @SuppressLint("MissingPermission")
    override fun connect(bluetoothDevice: BluetoothDevice?) {
        super.connect(bluetoothDevice)
        // Checks the device field after super.connect; when it is null no task starts and no
        // listener callback ever fires.
        if (mBluetoothDevice != null) {
            mConnectionTask = ConnectionTask(context,mBluetoothAdapter, object : ConnectionListener {
                override fun onStartConnect() {
                    LogUtil.w(TAG){"开始连接"}
                }

                override fun onConnectSuccess(device: BluetoothDevice?, bluetoothSocket: BluetoothSocket?) {
                    LogUtil.w(TAG){"连接成功"}
                    this@BleDeviceSpp.bluetoothSocket = bluetoothSocket
                    connectSppSuccess()
                }

                override fun onConnectFail(device: BluetoothDevice?) {
                    LogUtil.w(TAG){"连接失败"}
                    // Clears the connected device only if it is the one that failed, so a
                    // different connected device stays in place.
                    if (mDeviceConnected != null && mDeviceConnected == device) {
                        mDeviceConnected = null
                    }
                    connectSppFail()
                }
            })
            mConnectionTask!!.execute(bluetoothDevice)
        }
    }

    @SuppressLint("MissingPermission")
    @Synchronized
    private fun connectSppSuccess() {
        try {
            LogUtil.i(TAG){"SPP connected"}
            // Discovery is cancelled again before the streams are opened; any exception here
            // undoes the half-built connection through disconnect.
            cancelDiscovery()
            mDeviceConnected = mBluetoothDevice
            mInputStream = DataInputStream(bluetoothSocket?.inputStream)
            mOutputStream = DataOutputStream(bluetoothSocket?.outputStream)
            mConnectionListener?.onConnected(mBluetoothDevice)
        } catch (e: Exception) {
            e.printStackTrace()
            disconnect(mBluetoothDevice)
        }
    }

    @Synchronized
    private fun connectSppFail() {
        LogUtil.i(TAG){"SPP connectFail"}
        // Runs disconnect to release any open socket and reset the flags, then forgets the target
        // device.
        disconnect(mBluetoothDevice)
        mBluetoothDevice = null
    }

    override fun disconnect(bluetoothDevice: BluetoothDevice?) {
        if (bluetoothSocket != null) {
            try {
                LogUtil.i(TAG){"close"}
                mInputStream?.close()
                // Flushes before closing so buffered bytes go out; an exception skips the
                // remaining closes, but finally still drops the socket reference.
                mOutputStream?.flush()
                mOutputStream?.close()
                bluetoothSocket?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                bluetoothSocket = null
            }
            if (mDeviceConnected != null) {
                mConnectionListener?.onDisconnected(mDeviceConnected)
            }
        }
        // These resets run even when no socket was open, as on the failure path.
        mDeviceConnected = null
        mConnecting = false
    }
    @Throws(Exception::class)
    override fun write(buff: ByteArray) {
        Utils.printHexBuffer(TAG,buff)
        mOutputStream?.write(buff)
    }

    @Throws(Exception::class)
    override fun flush() {
        mOutputStream?.flush()
    }

    @Throws(Exception::class)
    override fun read(buffer: ByteArray, byteOffset: Int, byteCount: Int): Int? {
        // Returns the number of bytes read, -1 at end of stream, or null while no input stream has
        // been opened.
        return mInputStream?.read(buffer, byteOffset, byteCount)
    }

    @Throws(Exception::class)
    override fun readInt(): Int? {
        // Reads four bytes as a big-endian Int, throwing EOFException if the stream ends first.
        return mInputStream?.readInt()
    }

    @Throws(Exception::class)
    override fun readShort(): Short? {
        return mInputStream?.readShort()
    }

    @Throws(Exception::class)
    override fun read(): Int? {
        return mInputStream?.read()
    }

    companion object {
        const val TAG = "BleDeviceSpp"
        private const val SPP_CONNECT_TIMEOUT = 10000L
    }
}
