/*
 * Wraps one received USB packet, chooses a parser from a command byte, and records whether parsing
 * succeeded. The current product id from HlDevice selects the parser family: PRODUCT_6108 uses
 * ProtocolFactoryV2, and every other id uses ProtocolFactory. updateData lets one instance be
 * reused for each new packet.
 */
package com.syralix.usbmic.events;

import com.syralix.application.common.protocol.BaseProtocol;
import com.syralix.application.common.protocol.Product;
import com.syralix.application.httpcommon.entities.HlDevice;
import com.syralix.usbmic.protocol.ProtocolFactory;
import com.syralix.usbmic.protocolV2.ProtocolFactoryV2;

public class USBDataReceiveEvent {
    private final String TAG = "USBDataReceiveEvent";
    private byte[] data = new byte[64];
    private int bytesCount = 64;
    private boolean valid;
    private byte command;
    private BaseProtocol protocol;

    /**
     * Leaves valid false, protocol null, and data as a zero-filled 64-byte array.
     */
    public USBDataReceiveEvent() {

    }

    public USBDataReceiveEvent(byte[] data, int bytesCount) {
        valid = updateUSBData(data, bytesCount);
    }

    public boolean updateData(byte[] data, int bytesCount) {
        this.valid = updateUSBData(data, bytesCount);
        return this.valid;
    }

    /**
     * The inputs are stored first, and command and protocol are cleared, so a rejected packet
     * never keeps the previous packet's parser. The minimum length is five bytes for PRODUCT_6108
     * and three otherwise; for example, a four-byte packet passes the length check for other
     * products but is rejected for PRODUCT_6108.
     */
    private boolean updateUSBData(byte[] data, int bytesCount) {
        this.data = data;
        this.bytesCount = bytesCount;
        command = 0x00;
        this.protocol = null;
        if (data == null) return false;
        int productId = HlDevice.INSTANCE.getProductId();
        if ((productId == Product.PRODUCT_6108 && data.length <= 4) || (productId != Product.PRODUCT_6108 && data.length <= 2)) return false;
        if (productId == Product.PRODUCT_6108) {
            command = data[2];
            command = data[4];
            protocol = ProtocolFactoryV2.createProtocol(command);
        } else {
            command = data[2];
            protocol = ProtocolFactory.createProtocol(command);
        }
        // An unknown command gives a null protocol and false. Any Throwable from parse, such as an
        // index error on a short packet, also becomes false instead of propagating.
        if (protocol == null) return false;
        try {
            return protocol.parse(data);
        } catch (Throwable throwable) {
            return false;
        }
    }

    public byte[] getData() {
        return data;
    }

    public int getBytesCount() {
        return bytesCount;
    }

    public byte getCommand() {
        return command;
    }

    public BaseProtocol getProtocol() {
        return protocol;
    }

    public boolean isValid() {
        return valid;
    }

}
