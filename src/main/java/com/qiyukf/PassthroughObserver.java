/*
 * Reacts to decoded passthrough commands. A proxy command goes to notifyProxy, with data parsed
 * only on success. A notify command is parsed and only logged.
 */
package com.qiyukf;

import com.qiyukf.nimlib.sdk.passthrough.model.PassthroughNotifyData;
import com.qiyukf.nimlib.sdk.passthrough.model.PassthroughProxyData;

public class PassthroughObserver extends BaseNotifyHandler {

    @Override
    public void observe(BaseCommand response) {
        if (response instanceof PassthroughProxyCommand) {
            PassthroughProxyCommand passthroughProxyCommand = (PassthroughProxyCommand) response;
            PassthroughProxyData proxyData = null;
            // A failed proxy command still reaches notifyProxy, with null data.
            if (passthroughProxyCommand.isSuccess()) {
                proxyData = PassthroughProxyData.fromProperty(passthroughProxyCommand.getProperty());
            }

            notifyProxy(response, proxyData);
        } else if (response instanceof PassthroughNotifyCommand) {
            PassthroughNotifyCommand notifyCommand = (PassthroughNotifyCommand) response;
            PassthroughNotifyData passthroughNotifyData = PassthroughNotifyData.fromProperty(notifyCommand.getProperty());
            DebugLog.log("PassthroughServiceObserve/observePassthroughNotify", passthroughNotifyData);
        }
    }
}
