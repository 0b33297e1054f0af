/*
 * Answers each outgoing USB packet, posted as a USBDataSendEvent, with a canned reply posted as a
 * USBDataReceiveEvent on the default EventBus. The constructor registers the instance; release
 * must be called to stop the replies and let the bus drop its reference. Replies are built only
 * for a fixed set of command bytes, and any other command gets none.
 */
package com.syralix.larkc1.messenger;

import android.util.Log;

import com.syralix.application.common.util.NumberUtil;
import com.syralix.usbmic.events.USBDataReceiveEvent;
import com.syralix.usbmic.events.USBDataSendEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class EchoWall {

    private static final String TAG = "EchoWall";

    private EventBus mEventBus;

    public EchoWall() {
        this.mEventBus = EventBus.getDefault();
        this.mEventBus.register(this);
    }

    @Subscribe
    public void onEvent(USBDataSendEvent event) {
        byte[] data = event.getData();

        // cmd is read as a signed byte, so command bytes of 0x80 and above become negative and
        // match no case; the device type is the low nibble of byte 3.
        int cmd = data[2];
        int deviceType = (data[3] & 0x0f);

        Log.d(TAG, "receive data --> " + cmd);

        byte[] contents = null;

        switch (cmd) {
            case 0x21:
                contents = new byte[2];
                // For device types other than these two, the two-byte reply stays all zeros.
                if (deviceType == 2) {
                    contents[0] = 3;
                    contents[1] = 3;
                } else if (deviceType == 4) {
                    contents[0] = 5;
                    contents[1] = 5;
                }
                break;
            case 0x05:
                contents = new byte[]{50};
                break;
            case 0x23:
                contents = new byte[]{2};
                break;
            case 0x25:
                contents = new byte[]{1};
                break;
            case 0x27:
                contents = new byte[]{1};
                break;
            case 0x29:
                contents = new byte[]{1};
                break;
            case 0x2B:
                contents = new byte[]{1};
                break;
            case 0x2F:
                contents = new byte[]{3, 3};
                break;
            case 0x61:
                contents = new byte[]{1, 1, 50, 50, 1, 1};
                break;
        }

        if (contents != null) {

            // The reply mirrors the request layout in a 64-byte frame: two header bytes, the
            // command, 0x40 ORed with the device type, a two-byte content length at index 4, and
            // the content from index 6.
            byte[] response = new byte[64];
            response[0] = (byte) 0xAA;
            response[1] = (byte) 0xDD;
            response[2] = (byte) cmd;
            response[3] = (byte) (0x40 | deviceType);

            byte[] lengthBytes = NumberUtil.intToByte2(contents.length);
            System.arraycopy(lengthBytes, 0, response, 4, 2);

            System.arraycopy(contents, 0, response, 6, contents.length);

            response(response);
        }
    }

    private void response(byte[] resp) {
        USBDataReceiveEvent USBDataReceiveEvent = new USBDataReceiveEvent(resp, resp.length);
        mEventBus.post(USBDataReceiveEvent);
    }

    public void release() {
        this.mEventBus.unregister(this);
    }
}
