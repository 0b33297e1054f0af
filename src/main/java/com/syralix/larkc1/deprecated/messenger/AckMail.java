/*
 * Builds the acknowledgement mail sent after a response. It reuses the response's command and raw
 * content, keeps its device-type nibble, adds the push-ack control bit and is framed with the
 * request header.
 */
package com.syralix.larkc1.deprecated.messenger;

import com.syralix.application.common.protocol.PostProtocol;

/**
 * Ack 信件
 */
public class AckMail extends Mail {


    /**
     * Constructors are private, so fromRespMail is the only way to create one.
     */
    private AckMail(int ctrl, int cmd) {
        super(ctrl, cmd);
    }

    private AckMail(int ctrl, int cmd, int content) {
        super(ctrl, cmd, content);
    }

    private AckMail(int ctrl, int cmd, byte[] content) {
        super(ctrl, cmd, content);
    }

    @Override
    protected byte[] getHeader() {
        return REQ_HEADER;
    }

    /**
     * 收到Response后，可能会请求一个Ack
     *
     * @param mail 响应
     * @return ack
     */
    public static AckMail fromRespMail(RespMail mail) {
        // For example, a response ctrl of 0x42 keeps 0x02 and then has PUSH_ACK ORed in; the
        // response's upper nibble is dropped.
        int ctrl = (mail.ctrl & 0x0f) | PostProtocol.PUSH_ACK;
        return new AckMail(ctrl, mail.cmd, mail.getRawContent());
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public int getIntContent() {
        return 0;
    }
}
