/*
 * A process-wide singleton that turns a host's IPv4 and IPv6 address lists into DnsRecord queries.
 * It runs them as a DnsResolveTask on a ten-thread pool and reports back through a
 * DnsResultCallback bound to the domain. Which lists are queried follows the ordinal of
 * DnsResolver's current state. reset drops a host from DnsCache and replaces the pool. Both reset
 * and task creation hold the same lock, so a task is never handed the pool while reset is swapping
 * it.
 */
package com.qiyukf;

import android.text.TextUtils;

import com.qiyukf.httpdns.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DnsCacheCleaner {

    private static final byte[] lock = new byte[1];

    private volatile static DnsCacheCleaner instance;

    private ExecutorService threadPool;

    private DnsCacheCleaner() {
        threadPool = Executors.newFixedThreadPool(10);
    }

    public static DnsCacheCleaner getInstance() {
        if (instance == null) {
            synchronized (DnsCacheCleaner.class) {
                if (instance == null) {
                    instance = new DnsCacheCleaner();
                }
            }
        }
        return instance;
    }

    public void resolveHosts(HttpDnsHostInfo host) {
        if (host != null) {
            String domain = host.getDomain();
            List<String> ipList = host.getIps();
            List<String> ipv6List = host.getIpv6List();
            int ipListCount = ipList == null ? 0 : ipList.size();
            int ipv6ListCount = ipv6List == null ? 0 : ipv6List.size();
            List<DnsRecord> queries = new ArrayList<>();
            // 0: 仅 IPv4，1: 仅 IPv6，2: IPv6 与 IPv4
            switch (DnsResolver.getInstance().getState().ordinal()) {
                case 0:
                    host.setQueryType(ipListCount);
                    addQueries(queries, domain, ipList, 0);
                    break;
                case 1:
                    host.setQueryType(ipv6ListCount);
                    addQueries(queries, domain, ipv6List, 0);
                    break;
                case 2:
                    String prefer = host.getPrefer();
                    int ipv4ScoreDelay = host.getIpv4ScoreDelay();
                    // setQueryType receives the number of addresses queried, e.g. 3 when two IPv6
                    // and one IPv4 address are both queried.
                    host.setQueryType(ipListCount + ipv6ListCount);
                    addQueries(queries, domain, ipv6List, 0);
                    // With prefer "ipv6" and at least one IPv6 address, every IPv4 record carries
                    // ipv4ScoreDelay, e.g. 300, while IPv6 records carry 0; with no IPv6 address,
                    // IPv4 is not delayed.
                    if (TextUtils.equals(prefer, "ipv6") && ipv6ListCount > 0) {
                        addQueries(queries, domain, ipList, ipv4ScoreDelay);
                    } else {
                        addQueries(queries, domain, ipList, 0);
                    }
                    break;
                default:
                    break;
            }

            // Nothing is started when neither list yields an address.
            if (!CollectionUtils.isEmpty(queries)) {
                synchronized (lock) {
                    DnsResolveTask task = new DnsResolveTask(queries, threadPool, new DnsResultCallback(this, domain));
                    task.start();
                }
            }
        }
    }

    private void addQueries(List<DnsRecord> queries, String domain, List<String> ipList, int delay) {
        if (ipList != null) {
            for (String ip : ipList) {
                queries.add(new DnsRecord(domain, ip, delay));
            }
        }
    }

    public void reset(String hostName) {
        synchronized (lock) {
            DnsCache.getInstance().remove(hostName);
            if (threadPool != null) {
                // shutdown lets tasks already queued on the old pool finish; later tasks go to the
                // fresh pool.
                threadPool.shutdown();
                threadPool = Executors.newFixedThreadPool(10);
            }
        }
    }
}
