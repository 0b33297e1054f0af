/*
 * Receives the outcome of a search for ConsultationScopeDialog and moves all handling onto the
 * main thread. A result list is passed to ListRefreshTask. A failure or exception dismisses the
 * dialog's progress, is logged and shows the search-failed toast.
 */
package com.qiyukf;

import com.qiyukf.module.log.base.AbsUnicornLog;
import com.qiyukf.nimlib.sdk.RequestCallback;
import com.qiyukf.unicorn.R;

import java.util.List;

class SearchCallback implements RequestCallback {
    final ConsultationScopeDialog dialog;

    SearchCallback(ConsultationScopeDialog consultationScopeDialog) {
        this.dialog = consultationScopeDialog;
    }

    @Override // com.qiyukf.nimlib.sdk.RequestCallback
    public void onSuccess(Object result) {
        // The cast assumes the request's success result is a List.
        List list = (List) result;
        MainThreadHandler.getHandler().post(new ListRefreshTask(this, list));
    }

    @Override // com.qiyukf.nimlib.sdk.RequestCallback
    public void onFailed(final int code) {
        MainThreadHandler.getHandler().post(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                // Nothing is done when the dialog's activity is gone or finishing, so no progress
                // or toast is touched on a closed screen.
                if (SearchCallback.this.dialog.activity == null || SearchCallback.this.dialog.activity.isFinishing()) {
                    return;
                }
                ConsultationScopeDialog.dismissProgress(SearchCallback.this.dialog);
                AbsUnicornLog.i("ConsultationScopeDialog", "Search failed, code: " + code);
                ToastUtils2.showToast(R.string.ysf_search_failed);
            }
        });
    }

    @Override // com.qiyukf.nimlib.sdk.RequestCallback
    public void onException(final Throwable th) {
        MainThreadHandler.getHandler().post(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                // Same guard as in onFailed. Here the throwable is logged at error level instead
                // of a code.
                if (SearchCallback.this.dialog.activity == null || SearchCallback.this.dialog.activity.isFinishing()) {
                    return;
                }
                ConsultationScopeDialog.dismissProgress(SearchCallback.this.dialog);
                AbsUnicornLog.e("ConsultationScopeDialog", "Search exception", th);
                ToastUtils2.showToast(R.string.ysf_search_failed);
            }
        });
    }
}
