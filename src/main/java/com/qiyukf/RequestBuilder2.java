/*
 * Collects connection parameters, a callback and a timeout, then opens a socket connection on its
 * own SocketEventLoop. Parameters are stored by integer key under a lock on the map, and close
 * shuts the event loop down.
 */
package com.qiyukf;

import android.util.SparseArray;

public final class RequestBuilder2 {

	private final SparseArray<Object> params = new SparseArray<>();
	private SocketEventLoop client;
	private long timeout;
	private ConnectCallback callback;

	public RequestBuilder2() {
		client = new SocketEventLoop();
	}

	public <T> RequestBuilder2 setParam(int key, T value) {
		// A null value removes the key, so setParam(k, null) clears an earlier setting.
		if (value == null) {
			synchronized (params) {
				params.remove(key);
			}
		} else {
			synchronized (params) {
				params.put(key, value);
			}
		}
		return this;
	}

	public RequestBuilder2 setCallback(ConnectCallback callback) {
		this.callback = callback;
		return this;
	}

	public RequestBuilder2 setTimeout(long timeout) {
		this.timeout = timeout;
		return this;
	}

	public void close() {
		EventLoopBase eventLoop = this.client;
		if (eventLoop != null) {
			eventLoop.shutdown();
		}
	}

	public ResultFuture build(String host, int port) {
		// Each call starts a new SocketSession on the same loop with the current params, callback
		// and timeout.
		return new SocketSession(client).connector().connect(host, port, params, callback, timeout);
	}
}
