/*
 * Configures an HTTP DNS requester whose server hosts come from DnsServerManager. It uses port 80
 * when an IP is requested and 443 otherwise, and secondary lookups pick a server other than the
 * request's current one.
 */
package com.qiyukf;

public class HttpDnsResolver2 extends HttpDnsRequester {

    @Override
    protected String getSecondaryHost(HostRequest req) {
        // The server just used is excluded, and the new pick is stored on the request so the next
        // secondary lookup excludes it in turn.
        String host = DnsServerManager.getInstance().pickServerExcluding(true, req.getCurrentServer());
        req.setCurrentServer(host);
        return host;
    }

    @Override
    protected String getServerHost(boolean useIp) {
        String host = DnsServerManager.getInstance().pickServer(true);
        if (useIp) {
            return host + ":80";
        } else {
            return host + ":443";
        }
    }

    @Override
    protected String getHost() {
        return "httpdns.resolver.example";
    }

    @Override
    protected void updateState(boolean success) {
        // Only a success pauses refresh on HttpDnsManager3; a failure leaves it unchanged.
        if (success) {
            HttpDnsManager3.getInstance().pauseRefresh(true);
        }
    }

    @Override
    public HostResult resolveHost(HostRequest req) {
        return requestSecondary(req);
    }

    @Override
    public DomainResult resolveDomain(DomainRequest request) throws Exception {
        return requestDomain(request);
    }
}
