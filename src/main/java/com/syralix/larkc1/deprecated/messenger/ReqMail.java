/*
 * Outgoing request mail that ORs PostProtocol.REQ into the device type before calling Mail and is
 * framed with REQ_HEADER.
 */
package com.syralix.larkc1.deprecated.messenger;

import com.syralix.application.common.protocol.PostProtocol;

public class ReqMail extends Mail{

    // 0x20 flags the mail as a request
    public ReqMail(int deviceType, int cmd) {
        super(deviceType | PostProtocol.REQ, cmd);
    }

    public ReqMail(int deviceType, int cmd, int content) {
        super(deviceType | PostProtocol.REQ, cmd, content);
    }

    public ReqMail(int deviceType, int cmd, byte[] content) {
        super(deviceType | PostProtocol.REQ, cmd, content);
    }

    @Override
    protected byte[] getHeader() {
        return REQ_HEADER;
    }

    @Override
    public int getIntContent() {
        // Returns the first payload byte as a signed Java byte, so 0xFF reads as -1, and returns 0
        // when there is no payload.
        return contentLength > 0 ? content[0] : 0;
    }

    @Override
    public boolean isValid() {
        return true;
    }
}
