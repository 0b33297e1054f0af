/*
 * Relays the result of a theme-config request to the wrapper held in slot 0 of a shared array; on
 * success a non-null ThemeConfig is first stored in the owning UiConfigManager, then the wrapper
 * receives true.
 */
package com.qiyukf;

import com.qiyukf.module.log.base.AbsUnicornLog;
import com.qiyukf.nimlib.sdk.RequestCallback;
import com.qiyukf.nimlib.sdk.RequestCallbackWrapper;

class UIConfigCallback implements RequestCallback {
    final UiConfigManager owner;
    final RequestCallbackWrapper[] callbacks;

    UIConfigCallback(UiConfigManager owner, RequestCallbackWrapper[] wrappers) {
        this.owner = owner;
        this.callbacks = wrappers;
    }

    @Override
    public void onException(Throwable e) {
        AbsUnicornLog.e("UIConfigManager", "getUIConfig is exception", e);
        RequestCallbackWrapper[] callbacks = this.callbacks;
        RequestCallbackWrapper wrapper = callbacks[0];
        // Clearing slot 0 before the call means the wrapper gets one outcome at most, even if this
        // or another callback sharing the array fires later.
        callbacks[0] = null;
        if (wrapper != null) {
            wrapper.onException(e);
        }
    }

    @Override
    public void onFailed(int i) {
        AbsUnicornLog.i("UIConfigManager", "getUIConfig is error code= " + i);
        RequestCallbackWrapper[] callbacks = this.callbacks;
        RequestCallbackWrapper wrapper = callbacks[0];
        callbacks[0] = null;
        if (wrapper != null) {
            wrapper.onFailed(i);
        }
    }

    @Override
    public void onSuccess(Object o) {
        ThemeConfig config = (ThemeConfig) o;
        // A null config keeps the previously stored one, yet success is still reported.
        if (config != null) {
            owner.themeConfig = config;
        }
        RequestCallbackWrapper[] callbacks = this.callbacks;
        RequestCallbackWrapper wrapper = callbacks[0];
        callbacks[0] = null;
        if (wrapper != null) {
            wrapper.onSuccess(Boolean.TRUE);
        }
    }
}
