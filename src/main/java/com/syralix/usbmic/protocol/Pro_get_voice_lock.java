/*
 * Reads the volume lock state with command 0x35 from the first reply byte.
 */
package com.syralix.usbmic.protocol;

import com.syralix.application.common.protocol.Protocol;
import com.syralix.application.common.util.USBUtils;

public class Pro_get_voice_lock extends Protocol {
    private int voiceLockStatus = 0;

    @Override
    public byte[] sendData() {
        return getData();
    }

    @Override
    public void receiveData(byte[] data) {
        // Expects at least one byte, and the status stays 0 until a reply is parsed.
        voiceLockStatus = USBUtils.toInt(data[0]);
    }

    public int getVoiceLockStatus() {
        return voiceLockStatus;
    }

    @Override
    protected byte getCmd() {
        return 0x35;
    }

}
