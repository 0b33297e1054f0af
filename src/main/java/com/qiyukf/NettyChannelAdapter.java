/*
 * Sits in a channel chain and sends connect and write calls to the SocketSession's socket channel.
 * Exceptions are passed on to the next node's value.
 */
package com.qiyukf;

import java.net.SocketAddress;
import java.nio.ByteBuffer;

final class NettyChannelAdapter extends ChainNode implements OtherNode {

    NettyChannelAdapter(NetConnection connection) {
        super(connection, false, true);
    }

    @Override
    public void handlerAdded(ChainNode chainNode) {
    }

    @Override
    public void exceptionCaught(Throwable th) {
        ChainNode chainNode = next;
        // Exceptions are dropped silently when there is no next node or it has no value.
        if (chainNode == null || chainNode.getValue() == null) {
            return;
        }
        next.getValue().exceptionCaught(th);
    }

    @Override
    public void connectChannel(ResultFuture resultFuture) {
        ((SocketSession) session.getChannel()).connect(resultFuture);
    }

    @Override
    public void writeBuffer(Object buf, ResultFuture resultFuture) {
        if (buf instanceof ByteBuffer) {
            ((SocketSession) session.getChannel()).getSocketChannel().write((ByteBuffer) buf, resultFuture);
        } else {
            // Any type other than ByteBuffer fails the future instead of throwing to the caller.
            resultFuture.setFailure(new UnsupportedOperationException("Only ByteBuffer is supported"));
        }
    }

    @Override
    public boolean connectSocket(SocketAddress socketAddress) throws Exception {
        return ((SocketSession) session.getChannel()).getSocketChannel().connect(socketAddress);
    }

    @Override
    public NodeValue getValue() {
        return this;
    }
}
