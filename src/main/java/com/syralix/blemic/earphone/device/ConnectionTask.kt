/*
 * Opens an RFCOMM client socket to one device on a background thread and reports the outcome to a
 * ConnectionListener. onPreExecute announces the start, and doInBackground creates and connects
 * the socket after permission checks. onPostExecute then chooses success or failure by whether the
 * returned socket is connected. The device taken in the background is kept in a field so the
 * result callbacks can pass it on.
 */
package com.syralix.blemic.earphone.device

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothSocket
import android.content.Context
import android.os.AsyncTask
import android.os.Build
import android.os.Handler

import com.hjq.permissions.XXPermissions
import com.syralix.blemic.earphone.factory.ConnectionListener
import com.syralix.util.LogUtil

import java.io.IOException
import java.util.UUID

class ConnectionTask(private val context: Context, private val bluetoothAdapter: BluetoothAdapter?, private val listener: ConnectionListener) :
    AsyncTask<BluetoothDevice?, Int?, BluetoothSocket?>() {
    private var bluetoothDevice: BluetoothDevice? = null
    private val mUUID: UUID = UUID.fromString(SPP_UUID)
    private val mHandler = Handler()

    override fun doInBackground(vararg params: BluetoothDevice?): BluetoothSocket? {
        // Only the first device passed to execute is used.
        bluetoothDevice = params[0]
        var bluetoothSocket: BluetoothSocket? = null
        try {
            Thread.sleep(500L)
            LogUtil.d(TAG){"开始连接socket, uuid:$SPP_UUID"}
            // Without connect permission the task returns null, which onPostExecute reports as a
            // failure.
            if (!checkPermission(listOf(Manifest.permission.BLUETOOTH_CONNECT))) {
                return null
            }
            bluetoothSocket = bluetoothDevice?.createRfcommSocketToServiceRecord(mUUID)
            if (bluetoothSocket != null && !bluetoothSocket.isConnected) {
                LogUtil.i(TAG){"doInBackground: $bluetoothSocket"}
                // A missing scan permission only skips cancelling discovery; it does not fail the
                // attempt.
                if (checkPermission(listOf(Manifest.permission.BLUETOOTH_SCAN))) {
                    bluetoothAdapter?.cancelDiscovery()
                }
                // Blocks until the link is up or throws IOException.
                bluetoothSocket.connect()
            }
        } catch (e: SecurityException) {
            LogUtil.e(TAG){"socket连接因蓝牙权限缺失被系统拦截:" + e.message}
            try {
                // The closed socket is still returned below; onPostExecute sees it as not
                // connected and reports failure.
                bluetoothSocket?.close()
            } catch (e1: IOException) {
                e1.printStackTrace()
                LogUtil.e(TAG){"socket关闭失败"}
            }
        } catch (e: IOException) {
            LogUtil.e(TAG){"socket连接失败:" + e.message}
            try {
                bluetoothSocket?.close()
            } catch (e1: IOException) {
                e1.printStackTrace()
                LogUtil.e(TAG){"socket关闭失败"}
            }
        }
        return bluetoothSocket
    }

    override fun onPreExecute() {
        LogUtil.d(TAG){"开始连接"}
        listener.onStartConnect()
    }

    override fun onPostExecute(bluetoothSocket: BluetoothSocket?) {
        if (bluetoothSocket != null && bluetoothSocket.isConnected) {
            LogUtil.d(TAG){"连接成功"}
            listener.onConnectSuccess(bluetoothDevice, bluetoothSocket)
        } else {
            LogUtil.d(TAG){"连接失败"}
            listener.onConnectFail(bluetoothDevice)
        }
    }

    private fun checkPermission(permission: List<String>): Boolean {
        // Below Android 12 (API S) these runtime permissions do not exist, so the check always
        // passes.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return true
        }
        val isGranted = XXPermissions.isGranted(context, permission)
        if (!isGranted) {
            LogUtil.e(TAG){"没有蓝牙连接权限"}
        }
        return isGranted
    }
    companion object{
        const val TAG = "ConnectionTask"
        const val SPP_UUID: String ="0000E003-0000-1000-8000-00805F9B34FB"
    }
}
