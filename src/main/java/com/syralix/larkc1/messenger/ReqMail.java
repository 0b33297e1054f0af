/*
 * Builds outgoing request mails: each constructor sets the request flag in the device type with
 * PostProtocol.REQ, and getHeader supplies the request header.
 */
package com.syralix.larkc1.messenger;

public class ReqMail extends Mail {

    public ReqMail(int deviceType, int cmd) {
        super(deviceType | PostProtocol.REQ, cmd);
    }

    public ReqMail(int deviceType, int cmd, int config) {
        super(deviceType | PostProtocol.REQ, cmd, config);
    }

    public ReqMail(int deviceType, int cmd, byte[] data) {
        super(deviceType | PostProtocol.REQ, cmd, data);
    }

    @Override
    protected byte[] getHeader() {
        return REQ_HEADER;
    }

    @Override
    public int getIntContent() {
        // Returns the first payload byte sign-extended, so 0xFF reads as -1; empty content reads
        // as 0.
        return contentLength > 0 ? content[0] : 0;
    }

    @Override
    public boolean isValid() {
        return true;
    }
}
