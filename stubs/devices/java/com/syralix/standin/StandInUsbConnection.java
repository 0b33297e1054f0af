/*
 * Device stand-in plumbing: Robolectric shadow of UsbDeviceConnection that hands the app's transfers to the
 * stand-in device attached under the connection's UsbDevice (UsbStandIn). Robolectric's own shadow writes
 * every bulk transfer, IN or OUT, into one pipe, so a device can't answer through it.
 * Named in @Config(shadows = ...) by the start command and the tests that use a USB stand-in.
 */
package com.syralix.standin;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

@Implements(UsbDeviceConnection.class)
public class StandInUsbConnection {

    @RealObject
    private UsbDeviceConnection realConnection;

    private UsbStandIn device() {
        UsbDevice usbDevice = ReflectionHelpers.getField(realConnection, "mDevice");
        return usbDevice != null ? UsbStandIn.Companion.of(usbDevice.getDeviceName()) : null;
    }

    @Implementation
    protected boolean claimInterface(UsbInterface intf, boolean force) {
        return device() != null;
    }

    @Implementation
    protected boolean releaseInterface(UsbInterface intf) {
        return true;
    }

    @Implementation
    protected void close() {
    }

    @Implementation
    protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) {
        return bulkTransfer(endpoint, buffer, 0, length, timeout);
    }

    @Implementation
    protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int offset, int length, int timeout) {
        UsbStandIn device = device();
        if (device == null) return -1;
        if (endpoint.getDirection() == UsbConstants.USB_DIR_IN) {
            return device.read(buffer, offset, length, timeout);
        }
        byte[] packet = new byte[length];
        System.arraycopy(buffer, offset, packet, 0, length);
        device.write(packet);
        return length;
    }

    @Implementation
    protected int controlTransfer(int requestType, int request, int value, int index, byte[] buffer, int length,
                                  int timeout) {
        return controlTransfer(requestType, request, value, index, buffer, 0, length, timeout);
    }

    @Implementation
    protected int controlTransfer(int requestType, int request, int value, int index, byte[] buffer, int offset,
                                  int length, int timeout) {
        UsbStandIn device = device();
        if (device == null) return -1;
        if ((requestType & UsbConstants.USB_ENDPOINT_DIR_MASK) == UsbConstants.USB_DIR_IN) {
            return device.controlRead(buffer, offset, length, timeout);
        }
        byte[] packet = new byte[length];
        System.arraycopy(buffer, offset, packet, 0, length);
        device.write(packet);
        return length;
    }
}
