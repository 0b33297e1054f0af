/*
 * Builds the acknowledgement for a received response mail: it keeps the response's low four ctrl
 * bits, ORs in PostProtocol.PUSH_ACK, and reuses the command and raw content under the request
 * header.
 */
package com.syralix.larkc1.messenger;

public class AckMail extends Mail {

    private AckMail(int ctrl, int cmd, int content) {
        super(ctrl, cmd, content);
    }

    private AckMail(int ctrl, int cmd) {
        super(ctrl, cmd);
    }

    private AckMail(int ctrl, int cmd, byte[] content) {
        super(ctrl, cmd, content);
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    protected byte[] getHeader() {
        return REQ_HEADER;
    }

    @Override
    public int getIntContent() {
        return 0;
    }

    public static AckMail fromRespMail(RespMail respMail) {
        int ackCtrl = ((respMail.ctrl & 0x0f) | PostProtocol.PUSH_ACK);
        return new AckMail(ackCtrl, respMail.cmd, respMail.getRawContent());
    }
}
