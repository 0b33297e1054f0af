/*
 * Builds a channel's handler chain and drives connecting, writing, reading and closing through it
 * on the given executor. The chain is a doubly linked list that runs from the head adapter
 * `pipeline` to the tail `handlerContext`, and handlers added later sit between them in insertion
 * order. `connectTo` runs on the executor: it rejects a second attempt while one is pending,
 * configures the channel and runs the initializer, then `connectWithTimeout` either succeeds at
 * once or stores the promise in `connectCallback` and schedules a timeout task. A pending attempt
 * is finished by `connect()` or failed by `onClose`, and both cancel the timer. Writes go through
 * `SendTask` to the node found before the tail, while ready, read and close events go to the first
 * content node after the head.
 */
package com.qiyukf;

import android.os.SystemClock;
import android.util.SparseArray;

import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;

public class ChannelBootstrap {

    private SessionInfo2 channel;
    private TaskExecutor executor;

    /**
     * Promise of the connect attempt still waiting to finish; while it is non-null, `connectTo`
     * rejects new attempts, and `notifyConnectResult` clears it before completing it.
     */
    private ResultFuture connectCallback;
    /**
     * Timeout task of the pending attempt; `connect()` and `onClose` cancel and null it, and
     * `connectWithTimeout` cancels an older one before replacing it.
     */
    private ConnectTimer connectTimer;
    private NettyChannelAdapter pipeline;
    private HandlerContext handlerContext;

    public ChannelBootstrap(SessionInfo2 channel, TaskExecutor executor) {
        this.channel = channel;
        this.executor = executor;
        // Links head and tail to each other, so a fresh chain is head <-> tail and `addHandler`
        // inserts between them.
        this.pipeline = new NettyChannelAdapter(this);
        this.handlerContext = new HandlerContext(this);
        this.pipeline.next = handlerContext;
        handlerContext.prev = this.pipeline;
    }

    public SessionInfo2 getChannel() {
        return channel;
    }

    /**
     * Runs the tail's `connectChannel` on the executor thread, directly if already on it,
     * otherwise posted as a task.
     */
    public void startConnect() {
        if (executor.inEventLoop()) {
            handlerContext.getTail().connectChannel(new ResultFuture(channel));
        } else {
            ExecutorUtils.post(executor, new Runnable() {
                @Override
                public void run() {
                    handlerContext.getTail().connectChannel(new ResultFuture(channel));
                }
            });
        }
    }

    public TaskExecutor getExecutor() {
        return executor;
    }

    public void fireException(Throwable e) {
        pipeline.exceptionCaught(e);
    }

    /**
     * Ready events go to the first content node after the head; with no such node the event is
     * dropped.
     */
    void onReady() {
        ChainNode node = pipeline.findNextContent();
        if (node != null) {
            ValueNode valueNode = (ValueNode) node.getValue();
            valueNode.ready();
        }
    }

    void onClose() {
        ChainNode node = pipeline.findNextContent();
        if (node != null) {
            ValueNode valueNode = (ValueNode) node.getValue();
            valueNode.close();
        }
        // Cancels the timeout before failing the promise, so the timer cannot report a second
        // result for a closed channel.
        if (connectTimer != null) {
            connectTimer.cancel();
            connectTimer = null;
        }
        // Fails a pending connect attempt with the closed error; with no attempt pending this does
        // nothing.
        notifyConnectResult(ExecutorUtils.closedError(channel));
    }

    /**
     * Returns at once; the send happens later on the executor, so a failure such as a disconnected
     * channel shows up on the returned future rather than as an exception here.
     */
    public ResultFuture write(Object msg) {
        ResultFuture callback = new ResultFuture(channel);
        SendTask task = new SendTask(handlerContext, msg, callback);
        ExecutorUtils.post(executor, task);
        return callback;
    }

    /**
     * `value.attach` runs before linking. Adding A and then B to head <-> tail gives head <-> A
     * <-> B <-> tail, so handlers keep their insertion order.
     */
    public void addHandler(String name, NodeValue value) {
        ChainNode newNode = new HandlerNode(this, name, value);
        value.attach(newNode);

        // insert the new node right before the tail
        newNode.next = handlerContext;
        newNode.prev = handlerContext.prev;
        handlerContext.prev.next = newNode;
        handlerContext.prev = newNode;
    }

    final void notifyConnectResult(Throwable e) {
        // The field is read and cleared before completing, so a repeated call, or one made from
        // inside the completion, finds null and does nothing.
        ResultFuture callback = this.connectCallback;
        this.connectCallback = null;
        if (callback != null) {
            if (e != null) {
                callback.setFailure(e);
            } else {
                callback.setSuccess(null);
            }
        }
    }

    /**
     * Completes a pending attempt with success, then enables reading if connected; anything thrown
     * fails the promise instead (a no-op if it was already completed). `finally` always drops the
     * timer and callback, so a later timeout finds nothing to fail.
     */
    public void connect() {
        try {
            ((SocketSession) channel).getState().clear();
            notifyConnectResult(null);
            if (((SocketSession) channel).getState().isConnected()) {
                enableRead();
            }
        } catch (Throwable e) {
            notifyConnectResult(e);
        } finally {
            if (connectTimer != null) {
                connectTimer.cancel();
                connectTimer = null;
            }
            connectCallback = null;
        }
    }

    public ResultFuture connectTo(final String host, final int port,
                                  final SparseArray<Object> options, final Initializer initializer, final long connectTimeout) {
        final ResultFuture promise = new ResultFuture(channel);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The check runs inside the executor task, in the same task that later stores the
                // promise in `connectWithTimeout`.
                if (connectCallback != null) {
                    promise.setFailure(new ConnectionException("Already in connection progress"));
                    return;
                }

                try {
                    initChannel(ChannelBootstrap.this, options, initializer);
                } catch (Throwable e) {
                    ((SocketSession) channel).close();
                    promise.setFailure(e);
                    return;
                }

                // `InetSocketAddress(String, int)` tries to resolve the host name here, on the
                // executor thread.
                SocketAddress address = new InetSocketAddress(host, port);

                connectWithTimeout(ChannelBootstrap.this, address, promise, connectTimeout);
            }
        });

        return promise;
    }

    /**
     * Options are applied before the initializer runs, so the initializer sees a configured
     * channel; exceptions propagate to `connectTo`.
     */
    static void initChannel(ChannelBootstrap bootstrap,
                            SparseArray options,
                            Initializer initializer) throws Exception {
        ((SocketSession) bootstrap.channel).configure(options);
        initializer.init(bootstrap);
    }

    private class SendTask implements Runnable {

        private ChainNode context;
        private Object message;
        private ResultFuture callback;

        public SendTask(ChainNode context, Object message, ResultFuture callback) {
            this.context = context;
            this.message = message;
            this.callback = callback;
        }

        @Override
        public final void run() {
            try {
                ChainNode context = this.context;
                Object message = this.message;
                ResultFuture callback = this.callback;

                // The connection state is checked when the task runs, not when `write` was called.
                if (!((SocketSession) channel).getState().isConnected()) {
                    callback.setFailure(ExecutorUtils.closedError(channel));
                } else {
                    // If no node is found before the tail, nothing is written and the callback is
                    // left as it is.
                    OtherNode valueNode = context.findPrevRootValue();
                    if (valueNode != null) {
                        valueNode.handleWrite(message, callback);
                    }
                }
            } finally {
                // The fields are cleared even if the handler throws, so the task keeps no
                // reference to the message after running.
                this.context = null;
                this.message = null;
                this.callback = null;
            }
        }
    }

    /**
     * Adds `OP_READ` only when the key is valid and the flag is missing; on an exception the error
     * is posted to the pipeline and the channel is closed.
     */
    private void enableRead() {
        try {
            SelectionKey key = ((SocketSession) channel).getSelectionKey();
            if (key.isValid()) {
                int interestOps = key.interestOps();
                if ((interestOps & SelectionKey.OP_READ) == 0) {
                    interestOps |= SelectionKey.OP_READ;
                    key.interestOps(interestOps);
                }
            }
        } catch (final Exception e) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    pipeline.exceptionCaught(e);
                }
            });
            ((SocketSession) channel).close();
        }
    }

    void fireRead(ByteBuffer message) {
        ChainNode node = pipeline.findNextContent();
        if (node != null) {
            ValueNode valueNode = (ValueNode) node.getValue();
            valueNode.read(message);
        }
    }

    static void connectWithTimeout(ChannelBootstrap bootstrap, SocketAddress address, ResultFuture promise, long timeout) {
        // If the chain has no first node, nothing is attempted and the promise is not completed
        // here.
        ChainNode node = bootstrap.handlerContext.getFirst();
        if (node != null) {
            try {
                OtherNode otherNode = (OtherNode) node.getValue();
                if (otherNode.connectNow(address)) {
                    bootstrap.enableRead();
                    promise.setSuccess(null);
                } else {
                    // Pending connect: keep the promise for `connect()` or `onClose`, and schedule
                    // a deadline of uptime plus timeout, e.g. 10000 ms + 5000 ms gives 15000 ms.
                    bootstrap.connectCallback = promise;
                    if (bootstrap.connectTimer != null) {
                        bootstrap.connectTimer.cancel();
                    }
                    ConnectTimeoutTask timeoutTask = new ConnectTimeoutTask(bootstrap, SystemClock.elapsedRealtime() + timeout);
                    bootstrap.connectTimer = timeoutTask;
                    bootstrap.executor.schedule(timeoutTask);
                }
            } catch (Exception e) {
                promise.setFailure(e);
            }
        }
    }

}
