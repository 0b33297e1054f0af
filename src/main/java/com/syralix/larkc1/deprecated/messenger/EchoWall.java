/*
 * Acts as a loopback device. It listens on the default EventBus for outgoing USB packets and, for
 * a fixed set of commands, posts a canned reply back as a received packet. It registers itself in
 * the constructor, and release() must be called to unregister it.
 */
package com.syralix.larkc1.deprecated.messenger;

import com.syralix.application.common.util.NumberUtil;
import com.syralix.usbmic.events.USBDataReceiveEvent;
import com.syralix.usbmic.events.USBDataSendEvent;
import com.syralix.util.LogUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class EchoWall {
    private final static String TAG = "EchoWall";
    private EventBus mEventBus;

    public EchoWall() {
        mEventBus = EventBus.getDefault();
        mEventBus.register(this);
    }

    @Subscribe
    public void onEvent(USBDataSendEvent event) {
        byte[] data = event.getData();
        // Reads the command from byte 2 and the device type from the low nibble of byte 3, so the
        // sent packet must be at least 4 bytes long.
        byte cmd = data[2];
        int deviceType = data[3] & 0x0f;
        LogUtil.INSTANCE.d(TAG, () -> "receive data --> " + cmd);

        byte[] content = null;
        switch (cmd) {
            case 0x05:
                content = new byte[]{50};
                break;
            case 0x25:
            case 0x27:
            case 0x29:
            case 0x2b:
                content = new byte[]{1};
                break;
            case 0x21:
                content = new byte[2];
                // Command 0x21 answers {3,3} for type 2 and {5,5} for type 4; any other type gets
                // two zero bytes.
                if (deviceType == 2) {
                    content[0] = 3;
                    content[1] = 3;
                } else if (deviceType == 4) {
                    content[0] = 5;
                    content[1] = 5;
                }

                break;
            case 0x2f:
                content = new byte[]{3, 3};
                break;
            case 0x61:
                content = new byte[]{1, 1, 50, 50, 1, 1};
                break;
            case 0x23:
                content = new byte[]{2};
                break;
            default:
        }

        // Commands not listed above leave content null and get no reply.
        if (content != null) {
            byte[] result = new byte[Mail.DEFAULT_PACK_SIZE];
            result[0] = (byte) 0xaa;
            result[1] = (byte) 0xdd;
            result[2] = cmd;
            // Byte 3 echoes the device type with 0x40 set, so type 4 becomes 0x44; the length goes
            // into bytes 4-5 and the content starts at byte 6 of a 64-byte packet.
            result[3] = (byte) (0x40 | deviceType);

            System.arraycopy(NumberUtil.intToByte2(content.length), 0, result, 4, 2);
            System.arraycopy(content, 0, result, Mail.CONTENT_POS, content.length);
            response(result);
        }
    }

    private void response(byte[] result) {
        mEventBus.post(new USBDataReceiveEvent(result, result.length));
    }

    public void release() {
        mEventBus.unregister(this);
    }
}
