/*
 * Parses a seven-byte status payload into a connection state, a capacity and a charge state per
 * device type, and two UV bytes. fromData is the only way to build one and returns null for any
 * other length. The getters return 0 for device types never stored.
 */
package com.syralix.larkc1.messenger;

import android.util.SparseArray;

import com.syralix.application.common.protocol.PostProtocol;

public class HeartBeat {
    private static final int REGULAR_LENGTH = 7;
    private PostProtocol.ConnectStatus connectStatus;
    private SparseArray<Integer> capacities;
    private SparseArray<Integer> chargeStatus;
    private byte[] uv;

    private HeartBeat() {
        this.capacities = new SparseArray();
        this.chargeStatus = new SparseArray();
        this.uv = new byte[2];
        this.connectStatus = PostProtocol.ConnectStatus.NOT_CONNECTED;
    }

    public PostProtocol.ConnectStatus getConnectStatus() {
        return this.connectStatus;
    }

    public int getCapacity(int deviceType) {
        return this.capacities.get(deviceType, 0);
    }

    public int getChargeStatus(int deviceType) {
        return this.chargeStatus.get(deviceType, 0);
    }

    public byte[] getUv() {
        return this.uv;
    }

    public static HeartBeat fromData(byte[] data) {
        if (data != null && data.length == REGULAR_LENGTH) {
            HeartBeat heartBeat = new HeartBeat();
            // The first byte indexes the ConnectStatus enum directly, so a value outside its
            // ordinal range throws ArrayIndexOutOfBoundsException.
            heartBeat.connectStatus = PostProtocol.ConnectStatus.values()[data[0]];
            // Masking with 255 reads each capacity byte as 0..255, so a raw byte 0xC8 becomes 200,
            // not -56.
            heartBeat.capacities.put(PostProtocol.DeviceType.TX1, data[1] & 255);
            heartBeat.capacities.put(PostProtocol.DeviceType.TX2,  data[2] & 255);
            heartBeat.capacities.put(PostProtocol.DeviceType.RX,  data[3] & 255);
            // Charge states share byte 4: bits 0-1 for type 2, bits 2-3 for type 4, bits 4-5 for
            // type 1. The latter two are shifted down, so each state reads back as 0..3.
            heartBeat.chargeStatus.put(PostProtocol.DeviceType.TX1,  3 & data[4]);
            heartBeat.chargeStatus.put(PostProtocol.DeviceType.TX2,  (12 & data[4]) >> 2);
            heartBeat.chargeStatus.put(PostProtocol.DeviceType.RX, (data[4] & 0x30) >> 4);
            // UV bytes are copied unmasked, and getUv returns this internal array itself, so
            // callers share it.
            heartBeat.uv[0] = data[5];
            heartBeat.uv[1] = data[6];
            return heartBeat;
        } else {
            return null;
        }
    }
}
