/*
 * Static helpers for socket channels. One submits a task to an event loop and logs a message
 * instead of throwing if the loop rejects it. The other maps a channel's state to one of two
 * shared, preallocated exceptions, or to null while the channel is active.
 */
package com.qiyukf;

import java.nio.channels.ClosedChannelException;
import java.nio.channels.NotYetConnectedException;
import java.util.concurrent.RejectedExecutionException;

public class ChannelExceptions {
    static final ClosedChannelException CLOSED_CHANNEL_EXCEPTION = new ClosedChannelException();
    static final NotYetConnectedException NOT_CONNECTED_EXCEPTION = new NotYetConnectedException();

    public static void executeSafely(TaskEventLoop eventLoop, Runnable task) {
        try {
            eventLoop.execute(task);
        } catch (RejectedExecutionException e) {
            SdkLog.log("socket", "execute task in terminated event loog");
        }
    }

    public static Exception checkException(ConnectionChannel session) {
        AbstractConnectionChannel socketSession = (AbstractConnectionChannel) session;
        // An inactive channel that is still open reports not-connected; an inactive channel that
        // is no longer open reports closed.
        if (!socketSession.getState().isActive()) {
            if (socketSession.isOpen()) {
                return NOT_CONNECTED_EXCEPTION;
            }
            return CLOSED_CHANNEL_EXCEPTION;
        }
        return null;
    }
}
