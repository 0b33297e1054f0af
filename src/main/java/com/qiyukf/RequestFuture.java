/*
 * Wraps a RequestContext as an abortable future. notifyResult stores the code and result on the
 * request, and a later dispatchResult routes them to the callback, so it must run after
 * notifyResult.
 */
package com.qiyukf;

import com.qiyukf.nimlib.sdk.AbortableFuture;
import com.qiyukf.nimlib.sdk.RequestCallback;

class RequestFuture implements AbortableFuture {

    private RequestContext request;
    private RequestCallback callback;

    RequestFuture(RequestContext request) {
        this.request = request;
    }

    public final void notifyResult(int responseCode, Object result) {
        request.setResultCode(responseCode);
        request.setResult(result);
    }

    @Override
    public boolean abort() {
        // Aborting is delegated to DebugLog for the wrapped request.
        return DebugLog.abort(request);
    }

    @Override
    public final void setCallback(RequestCallback callback) {
        this.callback = callback;
    }

    public final void dispatchResult() {
        // When no callback is set, the result stays on the request and nothing is reported.
        if (callback == null) {
            return;
        }
        int code = request.getResultCode();
        Object result = request.getResult();
        // Code 200 means success. Any other code reports the stored Throwable if there is one, and
        // the numeric code otherwise.
        if (code == 200) {
            callback.onSuccess(result);
        } else if (result instanceof Throwable) {
            callback.onException((Throwable) result);
        } else {
            callback.onFailed(code);
        }
    }
}
