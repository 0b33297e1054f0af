/*
 * Builds a request packet from a session object by filling a payload with numbered keys in the
 * constructor, then writes that payload into a new BufferSink each time packRequest is called.
 * Service 0x0d and command 0x07 identify the packet.
 */
package com.qiyukf;

import android.text.TextUtils;

import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;

public class SessionMessageRequest extends BaseRequestPacket {

    private com.qiyukf.nimlib.session.a session;

    private CustomNotificationPayload payload;

    public SessionMessageRequest(com.qiyukf.nimlib.session.a session, String fromClientType,
                                 String toAccount, String localExtension, boolean resend, String resendedUuid, String type) {
        this.session = session;
        payload = new CustomNotificationPayload();
        payload.put(0, session.getTime());
        // P2P sessions put 7 under key 1 and Team sessions put 8; any other session type leaves
        // key 1 unset.
        if (session.getSessionType() == SessionTypeEnum.P2P) {
            payload.put(1, 7);
        } else if (session.getSessionType() == SessionTypeEnum.Team) {
            payload.put(1, 8);
        }
        payload.put(2, session.getSessionId());
        // A non-empty fromClientType takes key 3 in place of the session's sender account.
        if (!TextUtils.isEmpty(fromClientType)) {
            payload.put(3, fromClientType);
        } else {
            payload.put(3, session.getFromAccount());
        }
        // A non-null resendedUuid replaces the session content under key 4.
        payload.put(4, resendedUuid == null ? session.getContent() : resendedUuid);
        if (!TextUtils.isEmpty(type)) {
            payload.put(5, type);
        }
        payload.put(11, session.getServerId());
        payload.put(10, session.getUuid());
        if (!TextUtils.isEmpty(toAccount)) {
            payload.put(8, toAccount);
        }

        if (!TextUtils.isEmpty(localExtension)) {
            payload.put(9, localExtension);
        }

        payload.put(109, resend ? 1 : 0);
        payload.put(21, session.getEnv());
    }

    @Override
    public BufferSink packRequest() {
        BufferSink buff = new BufferSink();
        payload.writeTo(buff);
        return buff;
    }

    public com.qiyukf.nimlib.session.a getSession() {
        return session;
    }

    @Override
    public byte getServiceId() {
        return 0x0d;
    }

    @Override
    public byte getCommandId() {
        return 0x07;
    }

}
