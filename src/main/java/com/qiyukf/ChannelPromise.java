/*
 * Tracks the outcome of an asynchronous operation on a session: result holds a SUCCESS or CANCELED
 * marker and cause holds a failure, and either being set counts as done. Completing the promise
 * through setSuccess, setFailure or cancel runs the registered listeners on the session
 * connector's event loop, posting a task there when called from another thread. A listener added
 * after completion is called at once, so late registrants still get the outcome.
 */
package com.qiyukf;

import java.util.ArrayList;
import java.util.List;

public class ChannelPromise {
    private SessionInfo2 channel;
    private SocketEventLoop eventLoop;
    private Object result;
    private Throwable cause;
    private List<ResultListener> listeners;
    /**
     * Identity markers compared by reference, which lets isSuccess tell a cancellation apart from
     * success; toString only gives them a readable label.
     */
    private static final ResultMarker SUCCESS = new ResultMarker("SUCCESS");
    private static final ResultMarker CANCELED = new ResultMarker("CANCELED");

    private static final class ResultMarker {
        String name;

        ResultMarker(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return "ChannelFutureResult " + this.name;
        }
    }

    public ChannelPromise(SessionInfo2 channel) {
        this.channel = channel;
        // The cast means the channel passed in must be a SocketSession; the event loop taken from
        // its connector is where listener calls are made.
        this.eventLoop = ((SocketSession) channel).getConnector().getEventLoop();
    }

    /**
     * Runs the listeners inline when already on the event loop, otherwise posts one task that
     * walks the whole list there.
     */
    private void notifyWhenDone() {
        if (this.eventLoop.inEventLoop()) {
            notifyListeners();
        } else {
            EventLoopUtils.execute(this.eventLoop, new Runnable() {
                @Override
                public void run() {
                    ChannelPromise.this.notifyListeners();
                }
            });
        }
    }

    private void notifyListeners() {
        List<ResultListener> list = this.listeners;
        if (list != null) {
            for (ResultListener listener : list) {
                listener.onComplete(this);
            }
        }
    }

    public SessionInfo2 getChannel() {
        return this.channel;
    }

    public Throwable getCause() {
        return this.cause;
    }

    public boolean isDone() {
        return (this.result == null && this.cause == null) ? false : true;
    }

    public boolean isSuccess() {
        // A cause makes it a failure and the CANCELED marker makes it a non-success; SUCCESS with
        // no cause is success.
        return this.cause == null && this.result != CANCELED;
    }

    public void addListener(ResultListener resultListener) {
        if (this.listeners == null) {
            this.listeners = new ArrayList();
        }
        // Adding a listener that is already registered is a no-op, so it is not notified twice
        // through this list.
        if (!this.listeners.contains(resultListener)) {
            synchronized (this) {
                this.listeners.add(resultListener);
            }
            if (isDone()) {
                if (this.eventLoop.inEventLoop()) {
                    resultListener.onComplete(this);
                } else {
                    EventLoopUtils.execute(this.eventLoop, new NotifyListenerTask(this, resultListener));
                }
            }
        }
    }

    public void removeListener(ResultListener resultListener) {
        if (this.listeners != null) {
            synchronized (this) {
                this.listeners.remove(resultListener);
            }
        }
    }

    public void setSuccess(Object obj) {
        this.result = SUCCESS;
        this.cause = null;
        notifyWhenDone();
    }

    public void setFailure(Throwable cause) {
        this.cause = cause;
        notifyWhenDone();
    }

    public boolean cancel() {
        // Checked once without the lock, then again under it so two racing cancels cannot both
        // mark the result; a completed promise cannot be cancelled and returns false.
        if (isDone()) {
            return false;
        }
        synchronized (this) {
            if (isDone()) {
                return false;
            }
            this.result = CANCELED;
        }
        notifyWhenDone();
        return true;
    }
}
