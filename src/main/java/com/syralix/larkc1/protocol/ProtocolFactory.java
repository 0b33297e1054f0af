/*
 * Maps a command code to a new Protocol subclass instance; the incoming frame can then be handed
 * to that instance's parse. Each call returns a new object, so parsed state is not shared between
 * frames. Codes with no case, among them HIP_6501_DEVWARNING and HIP_6501_SET_DEVUPGRADE, return
 * null, which callers must check.
 */
package com.syralix.larkc1.protocol;

public class ProtocolFactory {

    public static Protocol createProtocol(int type) {
        // Cases compare against the int constants in Protocol. A signed byte passed straight in
        // still matches, because every listed code is below 0x80.
        switch (type) {
            case Protocol.HIP_6501_SET_NOISE_LEVEL:
                return new Pro_set_noise();

            case Protocol.HIP_6501_SET_RXENTERUPGRADE:
                return new Pro_rx_upgrade();

            case Protocol.HIP_6501_SET_TXENTERUPGRADE:
                return new Pro_tx_upgrade();

            case Protocol.HIP_6501_GET_VOLICE_LEVEL:
                return new Pro_get_voice();

            case Protocol.HIP_6501_SET_VOLICE_LEVEL:
                return new Pro_set_voice();

            case Protocol.HIP_6501_GET_DEVICE_SN:
                return new Pro_get_sn();

            case Protocol.HIP_6501_GET_DEVVERSION:
                return new Pro_get_version();

            case Protocol.HIP_6501_GET_DEVINFOID:
                return new Pro_get_devid();

            case Protocol.HIP_6501_HEARTINFO:
                return new Pro_get_heart();

            case Protocol.HIP_6501_UPGRADEDEVICE_RES:
                return new Pro_upload_device();

            case Protocol.HIP_6501_DEVUPGRADERESULT:
                return new Pro_upgrade_response();
            case Protocol.HIP_6501_RESTARTRXDEVICE:
                return new Pro_set_restart();
            case Protocol.HIP_6501_GET_NOISE_LEVEL:
                return new Pro_get_noise();
            case Protocol.HIP_6501_GET_SPEAKER_STATUS:
                return new Pro_get_speaker();
            case Protocol.HIP_6501_SET_SPEAKER_STATUS:
                return new Pro_set_speaker();
        }
        return null;
    }
}
