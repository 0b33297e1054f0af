/*
 * Parses a fixed 7-byte heartbeat payload into connection status, per-device battery capacity and
 * charge status, and two uv bytes. Instances come only from fromData, which returns null for a
 * null array or one of the wrong size.
 */
package com.syralix.larkc1.deprecated.messenger;

import android.util.SparseArray;

import com.syralix.application.common.protocol.PostProtocol;

/**
 * 心跳包
 */
public class HeartBeat {
    private final static int REGULAR_LENGTH = 7; // 普通规定长度
    private PostProtocol.ConnectStatus connectStatus = PostProtocol.ConnectStatus.NOT_CONNECTED;
    /**
     * Keyed by device type; a device that is not in the map reads as 0 through the getters.
     */
    private SparseArray<Integer> capacities = new SparseArray<>();
    private SparseArray<Integer> chargeStatus = new SparseArray<>();
    private byte[] uv = new byte[2];


    private HeartBeat() {
    }

    public PostProtocol.ConnectStatus getConnectStatus() {
        return connectStatus;
    }

    public int getCapacity(int device) {
        return capacities.get(device, 0);
    }

    public int getChargeStatus(int device) {
        return chargeStatus.get(device, 0);
    }

    /**
     * Returns the internal array, so a caller that writes to it changes this heartbeat.
     */
    public byte[] getUv() {
        return uv;
    }

    public static HeartBeat fromData(byte[] data) {
        if (data == null || data.length != REGULAR_LENGTH) {
            return null;
        }
        HeartBeat heartBeat = new HeartBeat();

        int deviceStatus = data[0];
        // Byte 0 is used directly as the ConnectStatus ordinal, so it must be within the enum's
        // range or the lookup throws.
        heartBeat.connectStatus = PostProtocol.ConnectStatus.values()[deviceStatus];


        // Masking with 0xff makes a byte such as 0xC8 read as 200 rather than -56.
        heartBeat.capacities.put(PostProtocol.DeviceType.TX1, data[1] & 0xff);
        heartBeat.capacities.put(PostProtocol.DeviceType.TX2, data[2] & 0xff);
        heartBeat.capacities.put(PostProtocol.DeviceType.RX, data[3] & 0xff);
        // The charge bits are masked and shifted, so each device reads as a value from 0 to
        // 3.
        heartBeat.chargeStatus.put(PostProtocol.DeviceType.TX1, data[4] & 0x03);
        heartBeat.chargeStatus.put(PostProtocol.DeviceType.TX2, (data[4] & 0x0c) >> 2);
        heartBeat.chargeStatus.put(PostProtocol.DeviceType.RX, (data[4] & 0x30) >> 4);

        heartBeat.uv[0] = data[5];
        heartBeat.uv[1] = data[6];

        return heartBeat;
    }


}
