/*
 * Switches a resolver back to IPv4 and re-runs its resolution, working through the ResolveTask
 * that sits behind the callback.
 */
package com.qiyukf;

import android.text.TextUtils;

/**
 * 用于IP协议切换
 */
public class IpTypeSwitcher {
    private Callback2 callback;

    public IpTypeSwitcher(Callback2 callback) {
        this.callback = callback;
    }

    public void resetToIpv4() {
        DnsConfig config = HttpDnsManager4.getInstance().getConfig();
        config.getClass();
        applyIpType(EnvironmentMapper.IPV4);
    }

    /**
     * Does nothing unless the task's token matches the resolver's current token, so an outdated
     * task cannot overwrite newer state. With restoreLast set, lastState takes the task's lastType
     * instead of the new type.
     */
    private void applyIpType(EnvironmentMapper ipType) {
        if (callback != null) {
            ResolveTask task = (ResolveTask) callback;
            if (TextUtils.equals(task.requestToken, task.resolver.requestToken)) {
                task.resolver.state = ipType;
                task.resolver.getClass();
                if (task.restoreLast) {
                    task.resolver.lastState = task.lastType;
                } else {
                    task.resolver.lastState = ipType;
                }
                HttpDnsManager3 resolver = task.resolver;
                HttpDnsManager4.getInstance().getClass();
                resolver.resolveWithRequest(null, task.requestToken);
            }
        }
    }

    /**
     * Holds no methods; applyIpType casts any non-null implementation to ResolveTask.
     */
    interface Callback2 {
    }
}
