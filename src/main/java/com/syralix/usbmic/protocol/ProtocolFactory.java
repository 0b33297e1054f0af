/*
 * Maps a command byte to a new instance of the class whose getCmd returns that same byte. Every
 * call builds a fresh object, so parsed state is never shared between calls.
 */
package com.syralix.usbmic.protocol;

import com.syralix.application.common.protocol.Protocol;

public class ProtocolFactory {
    /**
     * Returns null for any value without a case, so callers must check before use. Example: 0x10
     * gives a Pro_get_heart, whose getCmd also returns 0x10, and 0x0b and 0x0B are the same value.
     */
    public static Protocol createProtocol(int selector) {
        switch (selector) {
            case 0x03:
                return new Pro_get_version();
            case 0x04:
                return new Pro_get_voice();
            case 0x05:
                return new Pro_set_voice();
            case 0x06:
                return new Pro_set_noise();
            case 0x08:
                return new Pro_get_devid();
            case 0x09:
                return new Pro_tx_upgrade();
            case 0x0b:
                return new Pro_upgrade_response();
            case 0x0c:
                return new Pro_set_restart();
            case 0x0d:
                return new Pro_rx_upgrade();
            case 0x0E:
                return new Pro_upload_device();
            case 0x10:
                return new Pro_get_heart();
            case 0x11:
                return new Pro_get_noise();
            case 0x12:
                return new Pro_set_speaker();
            case 0x13:
                return new Pro_get_speaker();
            case 0x15:
                return new Pro_get_sn();
            case 0x18:
                return new Pro_set_voice_mode();
            case 0x19:
                return new Pro_set_noise_status();
            case 0x34:
                return new Pro_set_voice_lock();
            case 0x35:
                return new Pro_get_voice_lock();
            case 0x36:
                return new Pro_set_shutdown_time();
            case 0x37:
                return new Pro_set_btn_custom();
            case 0x38:
                return new Pro_get_btn_custom();
            case 0x39:
                return new Pro_set_light();
            // Values such as 0x01, 0x02 or 0x07 have no class here.
            default:
                return null;
        }
    }


}
