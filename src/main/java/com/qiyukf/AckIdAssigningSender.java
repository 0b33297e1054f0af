/*
 * Sends messages through MessageSender only when the response registry holds a callback for the
 * target. When acks are enabled globally, or the registry says the target needs one, it records a
 * SendInfo with PendingAckTracker before returning the response built by createResponse. An ack id
 * is attached only while ServiceManager2 reports a connection and the target's service id is 4.
 * Command 4 always gets an ack id. Command 1 gets one only if the body's inner header has service
 * 8 and command 3 or 4.
 */
package com.qiyukf;

public class AckIdAssigningSender extends MessageSender {

    public AckIdAssigningSender(TaskExecutor taskExecutor, MessageSource source) {
        super(ResponseRegistry.getInstance(true), taskExecutor, null);
    }

    @Override
    protected void onSend(MessageTarget target, ByteBufferSource body, int tag) {
        // Targets with no registered callback are dropped here, and nothing is sent for them.
        if (null != responseRegistry.getCallback(target)) {
            super.onSend(target, body, tag);
        }
    }

    @Override
    protected BaseCommand createMessage(MessageTarget target, ByteBufferSource body) {
        BaseCommand message = responseRegistry.createResponse(target);

        // Because of short-circuiting, needsAck and the AckResponseRegistry cast are reached only
        // when AckConfig is disabled.
        if (AckConfig.isEnabled() || ((AckResponseRegistry) responseRegistry).needsAck(target)) {
            BaseCommand.SendInfo info = new BaseCommand.SendInfo();
            info.target = target;
            info.body = body;

            // The do-while(false) lets each failed check break straight to the tracking call, so
            // the SendInfo is still tracked, just without an ackId.
            do {
                if (!ServiceManager2.getInstance().isConnected()) {
                    break;
                }

                if (target.getServiceId() != 4) {
                    break;
                }

                if (target.getCommandId() == 4) {
                    info.ackId = IpcAckIdManager.getInstance().obtainAckId(target);
                    break;

                } else if (target.getCommandId() != 1) {
                    break;
                }

                if (body == null) {
                    break;
                }
                // should check whether ack
                try {
                    // Reading the inner header from a duplicate leaves the original buffer's
                    // position untouched for the real send; a parse failure leaves ackId unset.
                    ByteBufferSource copied = new ByteBufferSource(body.getBuffer().duplicate());
                    copied.skipHeader();

                    MessageTarget tempHeader = new MessageTarget();
                    tempHeader.read(copied);
                    if (tempHeader.getServiceId() != 8) {
                        break;
                    }

                    if (tempHeader.getCommandId() != 3 && tempHeader.getCommandId() != 4) {
                        break;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    AppLogger.error("IPCAckIdManager should ipc ack check throw exception, header=" + target + ", e=" + e.getMessage());
                    break;
                }
                info.ackId = IpcAckIdManager.getInstance().obtainAckId(target);
            } while (false);
            PendingAckTracker.track(info);
        }

        return message;
    }
}
