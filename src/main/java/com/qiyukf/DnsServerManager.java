/*
 * Keeps two sets of DNS server addresses and hands out one host string at a time. The built-in
 * IPv4 and IPv6 lists are filled once from the address arrays, each with port "443". The two cache
 * lists are filled only by saveDnsConfig from a parsed server result. pickServer draws at random
 * from a cache, while pickServerExcluding draws from the built-in lists and can skip hosts.
 * refreshFromCache reads a stored result from DnsServerManager2 and passes it to saveDnsConfig,
 * and the static lastUpdateTime records the last save.
 */
package com.qiyukf;

import android.util.Log;

import com.qiyukf.httpdns.util.CollectionUtils;
import com.qiyukf.httpdns.util.DnsCacheKey;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class DnsServerManager implements DnsServerAddresses {
    private static final String TAG = "[f10]";
    /**
     * -1 means nothing has been saved yet, so on the first refresh the timestamp check passes for
     * any result with a non-negative timestamp.
     */
    private static long lastUpdateTime = -1;
    private final List<ServerAddress> ipv4Servers = new ArrayList(8);
    private final List<ServerAddress> ipv6Servers = new ArrayList(8);
    /**
     * Both cache lists start empty and are emptied by clearCache, so pickServer returns null until
     * saveDnsConfig has stored a non-empty list.
     */
    private final List<ServerAddress> ipv4Cache = new ArrayList(8);
    private final List<ServerAddress> ipv6Cache = new ArrayList(8);

    /**
     * A fresh Random is made on each call, and nextInt throws for a bound of 0, so callers check
     * for an empty list first.
     */
    private synchronized int randomIndex(int bound) {
        return new Random().nextInt(bound);
    }

    /**
     * The holder class is initialised on first use, so the constructor runs once, when getInstance
     * is first called.
     */
    public static DnsServerManager getInstance() {
        return SingletonHolder.instance;
    }

    private DnsServerManager() {
        initIpv4Servers();
        initIpv6Servers();
    }

    private static class SingletonHolder {
        private static final DnsServerManager instance = new DnsServerManager();

        private SingletonHolder() {
        }
    }

    private void initIpv4Servers() {
        for (String address : DnsServerAddresses.ipv4Addresses) {
            this.ipv4Servers.add(new ServerAddress(address, "443"));
        }
    }

    private void initIpv6Servers() {
        for (String address : DnsServerAddresses.ipv6Addresses) {
            this.ipv6Servers.add(new ServerAddress(address, "443"));
        }
    }

    /**
     * Example: a result with timestamp now-1,000,000 gives now+800,000 >= now and is saved. A
     * result with timestamp now-2,000,000 gives now-200,000 and is ignored.
     */
    public void refreshFromCache() {
        DnsResult result = DnsServerManager2.getInstance().queryServer(DnsCacheKey.current());
        if (result != null) {
            long now = System.currentTimeMillis();
            long timestamp = result.getTimestamp();
            // A stored result older than the last successful save is dropped, so an older stored
            // result cannot replace newer cache contents.
            if (timestamp < lastUpdateTime) {
                return;
            }
            // a cached result is only taken while it is at most 30 minutes old
            if (timestamp + 1800000 >= now) {
                saveDnsConfig(result);
                HttpDnsManager3.getInstance().markDomainResolved();
            }
        }
    }

    /**
     * The host string comes from getHost(ipv6), so its format depends on ServerAddress. The result
     * is null when the chosen cache is empty.
     */
    public synchronized String pickServer(boolean ipv6) {
        ServerAddress serverAddress;
        List<ServerAddress> list;
        if (ipv6) {
            list = this.ipv6Cache;
        } else {
            list = this.ipv4Cache;
        }
        int size = list.size();
        if (size == 0) {
            return null;
        }
        serverAddress = list.get(randomIndex(size));
        return serverAddress == null ? null : serverAddress.getHost(ipv6);
    }

    /**
     * Unlike pickServer, this reads the built-in lists and never the caches.
     */
    public synchronized String pickServerExcluding(boolean ipv6, List<String> excluded) {
        if (CollectionUtils.isEmpty(excluded)) {
            // nothing to exclude: pick one of the built-in servers, or the first built-in address
            String address;
            if (ipv6) {
                int size = this.ipv6Servers.size();
                if (size == 0) {
                    // The IPv6 fallback wraps the address in brackets before ":443", the usual
                    // host:port form for IPv6.
                    address = "[" + DnsServerAddresses.ipv6Addresses[0] + "]:443";
                } else {
                    ServerAddress serverAddress = this.ipv6Servers.get(randomIndex(size));
                    address = serverAddress == null ? "[" + DnsServerAddresses.ipv6Addresses[0] + "]:443"
                            : serverAddress.getHost(true);
                }
            } else {
                int size = this.ipv4Servers.size();
                if (size == 0) {
                    address = DnsServerAddresses.ipv4Addresses[0] + ":443";
                } else {
                    ServerAddress serverAddress = this.ipv4Servers.get(randomIndex(size));
                    address = serverAddress == null ? DnsServerAddresses.ipv4Addresses[0] + ":443"
                            : serverAddress.getHost(false);
                }
            }
            return address;
        }
        // Entries in excluded are compared with getHost(ipv6) strings, so they must be in that
        // same host format to match.
        List<ServerAddress> servers = ipv6 ? this.ipv6Servers : this.ipv4Servers;
        if (servers.size() == 0) {
            return null;
        }
        ArrayList candidates = new ArrayList();
        for (ServerAddress serverAddress : servers) {
            if (!excluded.contains(serverAddress.getHost(ipv6))) {
                candidates.add(serverAddress);
            }
        }
        if (candidates.isEmpty()) {
            return null;
        }
        // Shuffling and then taking the first element gives each remaining candidate an equal
        // chance of being picked.
        Collections.shuffle(candidates);
        ServerAddress picked = (ServerAddress) candidates.get(0);
        if (picked == null) {
            return null;
        }
        return picked.getHost(ipv6);
    }

    /**
     * Returns false for a null result, an unparsable server list or any thrown error. Returns true
     * after a DOMAIN update or after a cache update.
     */
    public synchronized boolean saveDnsConfig(DnsResult dnsResult) {
        if (dnsResult == null) {
            return false;
        }
        try {
            IpType ipType = dnsResult.getIpType();
            IpType lastIpType = dnsResult.getLastIpType();
            // Both states are set before the server data is parsed, so HttpDnsManager3 is updated
            // even when parsing later fails.
            HttpDnsManager3.getInstance().setState(ipType);
            HttpDnsManager3.getInstance().setLastState(lastIpType);
            // For a DOMAIN last type no server list is read; only the update time moves forward.
            if (lastIpType == IpType.DOMAIN) {
                lastUpdateTime = System.currentTimeMillis();
                return true;
            }
            DnsServerList serverList = DnsServerList.parse(dnsResult.getServerData());
            if (serverList == null) {
                return false;
            }
            // Ordinal 0 updates the IPv4 cache only, 1 the IPv6 cache only, and 2 both caches.
            // This depends on the declaration order of IpType. Any other ordinal changes no cache
            // but still counts as a save.
            int ordinal = ipType.ordinal();
            if (ordinal == 0) {
                List<ServerAddress> ipv4List = serverList.getIpv4Servers();
                synchronized (this) {
                    if (ipv4List != null) {
                        // A null or empty list leaves the previous cache in place rather than
                        // clearing it.
                        if (!ipv4List.isEmpty()) {
                            this.ipv4Cache.clear();
                            this.ipv4Cache.addAll(ipv4List);
                        }
                    }
                }
            } else if (ordinal == 1) {
                List<ServerAddress> ipv6List = serverList.getIpv6Servers();
                synchronized (this) {
                    if (ipv6List != null) {
                        if (!ipv6List.isEmpty()) {
                            this.ipv6Cache.clear();
                            this.ipv6Cache.addAll(ipv6List);
                        }
                    }
                }
            } else if (ordinal == 2) {
                List<ServerAddress> ipv4List = serverList.getIpv4Servers();
                synchronized (this) {
                    if (ipv4List != null) {
                        if (!ipv4List.isEmpty()) {
                            this.ipv4Cache.clear();
                            this.ipv4Cache.addAll(ipv4List);
                        }
                    }
                }
                List<ServerAddress> ipv6List = serverList.getIpv6Servers();
                synchronized (this) {
                    if (ipv6List != null) {
                        if (!ipv6List.isEmpty()) {
                            this.ipv6Cache.clear();
                            this.ipv6Cache.addAll(ipv6List);
                        }
                    }
                }
            }
            // The time is set even when no cache list changed, which makes older stored results
            // fail the check in refreshFromCache.
            lastUpdateTime = System.currentTimeMillis();
            return true;
        } catch (Throwable e) {
            Log.e("NLogger", TAG + "saveDnsServer, error: ", e);
            return false;
        }
    }

    public synchronized void clearCache() {
        synchronized (this) {
            this.ipv4Cache.clear();
        }
        synchronized (this) {
            this.ipv6Cache.clear();
        }
    }
}
