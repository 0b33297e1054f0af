/*
 * Supplies the host choices for an HttpDnsRequester: lookups go through requestDomain, requests go
 * through requestSecondary, and server addresses come from the ServerListManager singleton. When
 * the network is reported as connected, refresh on the HttpDnsManager3 instance is paused; nothing
 * is done on disconnect.
 */
package com.qiyukf;

public class HttpDnsService extends HttpDnsRequester {
    @Override
    protected void updateState(boolean isNetworkConnected) {
        if (isNetworkConnected) {
            HttpDnsManager3.getInstance().pauseRefresh(true);
        }
    }

    @Override
    public DnsResult createRequest(DnsRequest request) {
        return requestSecondary(request);
    }

    @Override
    protected String getSecondaryHost(DnsRequest request) {
        String secondaryHost = ServerListManager.getInstance().pickServerExcluding(true, request.getServer());
        // Storing the pick on the request means the next fallback excludes this host, not the
        // first one.
        request.setServer(secondaryHost);
        return secondaryHost;
    }

    @Override // com.qiyukf.HttpDnsRequester
    public DnsResponse lookup(DnsQuery dnsQuery) throws Exception {
        return requestDomain(dnsQuery);
    }

    @Override // com.qiyukf.HttpDnsRequester
    protected String getHost() {
        return "httpdns.n.netease.com";
    }

    @Override // com.qiyukf.HttpDnsRequester
    protected String getServerHost(boolean highestRated) {
        String tmp = ServerListManager.getInstance().pickServer(true);
        if (highestRated) {
            tmp = tmp + ":80";
        } else {
            tmp = tmp + ":443";
        }
        return tmp;
    }
}
