/*
 * Runs HTTP-DNS lookups for the app through one process-wide instance. init stores the application
 * context and config, opens the cache database for HttpDnsManager5, and registers for event-bus
 * and network callbacks. checkNetworkChange tracks a network key and, when it changes, resets
 * state kept under the old key and re-enables refresh in HttpDnsManager3. resolveHosts answers at
 * once from DnsCache and sends missing or stale domains to a background executor. Those background
 * results reach only a ResolveRequest callback, never the map already returned.
 */
package com.qiyukf;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.qiyukf.httpdns.util.CollectionUtil;
import com.qiyukf.httpdns.util.NetworkMonitor;
import com.qiyukf.httpdns.util.NetworkUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HttpDnsManager4 implements ConnectionListener2 {
    /**
     * Set only as the last step of init, so an exception anywhere before it leaves this false.
     * Being static, it is shared across the process rather than tied to the instance.
     */
    private static boolean initialized = false;
    private static final String TAG = "[vd]";

    private static HttpDnsManager4 instance;
    private Context context;
    private DnsConfig dnsConfig;
    /**
     * Key of the network in use before the latest switch; reloadCachedHosts reads its hosts. It
     * stays empty until the first real switch.
     */
    private String previousNetworkKey = "";
    private String currentNetworkKey = "";
    /**
     * Static, so only the first checkNetworkChange in the process takes the record-only path.
     */
    private static boolean firstNetworkCheck = true;

    private HttpDnsManager4() {
    }

    /**
     * Lazily creates the instance, and checks again inside the class lock so that two threads
     * which both saw null do not each build one.
     */
    public static HttpDnsManager4 getInstance() {
        if (instance == null) {
            synchronized (HttpDnsManager4.class) {
                if (instance == null) {
                    instance = new HttpDnsManager4();
                }
            }
        }
        return instance;
    }

    public void init(Context context, DnsConfig config) {
        // A null context returns silently and leaves every field and the initialized flag
        // unchanged.
        if (context == null) {
            return;
        }

        try {
            // Keeps the application context rather than the caller's, since this singleton
            // outlives any single Activity.
            this.context = context.getApplicationContext();
            dnsConfig = config;
            // a missing config fails here and is logged by the outer catch
            config.getClass();
            SQLiteOpenHelper helper = new DnsCacheOpenHelper(this.context);
            // A database failure is caught here on its own, so event and network registration
            // still run and initialized still becomes true. HttpDnsManager5 then has no database.
            try {
                SQLiteDatabase db = helper.getWritableDatabase();
                HttpDnsManager5.getInstance().setDatabase(db);
            } catch (Throwable e) {
                Log.e("NLogger", "[DNSCacheOpenHelper]init, error: ", e);
            }
            EventBus2.getInstance().register(this);
            new NetworkMonitor().register(context);
            initialized = true;
        } catch (Exception e) {
            Log.e("NLogger", TAG + "init, error: ", e);
        }
    }

    public DnsConfig getConfig() {
        // Falls back to a default config and stores it, so later calls return that same object
        // until init replaces it.
        if (dnsConfig == null) {
            dnsConfig = DnsConfig.Factory.createDefault();
        }
        return dnsConfig;
    }

    @Override
    public void clearCache() {
        // Work runs on the executor, so the caller returns before the domain is resolved.
        AppExecutors.execute(new Runnable() {
            @Override
            public void run() {
                HttpDnsManager3.getInstance().resolveDomain();
            }
        });
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void reloadCachedHosts() {
        // The host list is read on the calling thread before queueing, so a switch that changes
        // previousNetworkKey afterwards does not alter what gets resolved.
        final List<String> cachedHosts = DnsCache.getInstance().getHostsByNetwork(previousNetworkKey);
        AppExecutors.execute(new Runnable() {
            @Override
            public void run() {
                HttpDnsManager3.getInstance().resolveHosts(cachedHosts);
            }
        });
    }

    public void checkNetworkChange() {
        String networkKey = NetworkUtil.getNetworkKey();
        // The first call only records the key, so startup never counts as a network switch.
        if (firstNetworkCheck) {
            firstNetworkCheck = false;
            currentNetworkKey = networkKey;
            return;
        }

        // An empty key does not count as a change, so currentNetworkKey keeps the last real
        // network. For example, key A then "" then A yields no switch.
        boolean networkChanged = !TextUtils.isEmpty(networkKey) && !networkKey.equals(currentNetworkKey);
        if (networkChanged) {
            previousNetworkKey = currentNetworkKey;
            currentNetworkKey = networkKey;
            if (!firstNetworkCheck) {
                HttpDnsManager.getInstance().reset(previousNetworkKey);
            }
            DnsServerManager.getInstance().clearCache();
            HttpDnsManager3.getInstance().enableRefresh();
        }
    }

    public Context getContext() {
        return context;
    }

    public Map<String, HttpDnsHostInfo> resolveHosts(List<String> domains, ResolveCallback request) {
        if (CollectionUtil.isEmpty(domains)) {
            return Collections.emptyMap();
        }
        Map<String, HttpDnsHostInfo> result = new HashMap<>();
        Set<String> unresolvedDomains = new HashSet<>();
        if (!CollectionUtil.isEmpty(domains)) {
            DnsConfig config = getConfig();
            for (String domain : domains) {
                // Empty or blocked domains are skipped entirely: they are neither returned nor
                // queued.
                if (TextUtils.isEmpty(domain) || DnsCache.getInstance().isDomainBlocked(domain)) {
                    continue;
                }
                HttpDnsHostInfo hostInfo = DnsCache.getInstance().getHostInfo(domain);
                // Entries that are missing or expired, or that report IPv4 available (meaning an
                // empty use list not taken from cache), are queued for background resolution.
                if (hostInfo == null || hostInfo.isIpv4Available() || hostInfo.isExpired()) {
                    unresolvedDomains.add(domain);
                } else if (!hostInfo.isIpv6Available()) {
                    config.getClass();
                    result.put(hostInfo.getDomain(), hostInfo);
                }
            }
        }

        final DnsConfig config = getConfig();
        if (!CollectionUtil.isEmpty(unresolvedDomains)) {
            AppExecutors.execute(new Runnable() {
                @Override
                public void run() {
                    // When enabled, the persisted hosts join the same batch, so one background
                    // request refreshes them too.
                    if (config != null && config.isPersistedHostsEnabled()) {
                        List<String> persistedHosts = DnsCache.getInstance().getPersistedHosts();
                        if (!CollectionUtil.isEmpty(persistedHosts)) {
                            unresolvedDomains.addAll(persistedHosts);
                        }
                    }
                    List<HttpDnsHostInfo> hosts = HttpDnsManager3.getInstance().resolveHosts(new ArrayList<>(unresolvedDomains));
                    // Starts from the entries already returned, so the callback also sees cache
                    // hits and not only fresh lookups.
                    Map<String, HttpDnsHostInfo> resultMap = new HashMap<>(result);
                    if (!CollectionUtil.isEmpty(hosts)) {
                        for (HttpDnsHostInfo hostInfo : hosts) {
                            if (hostInfo == null || TextUtils.isEmpty(hostInfo.getDomain())) {
                                continue;
                            }
                            if (config != null) {
                                config.getClass();
                            }
                            resultMap.put(hostInfo.getDomain(), hostInfo);
                        }
                    }

                    if (request != null) {
                        ResolveRequest resolveRequest = (ResolveRequest) request;
                        resolveRequest.getClass();
                        List<String> ipList = new ArrayList<>();
                        // If nothing resolved at all, the callback is never called, not even with
                        // null.
                        if (resultMap.size() > 0) {
                            HttpDnsHostInfo info = resultMap.get(resolveRequest.domain);
                            if (info != null) {
                                ipList = info.getUseIpList();
                            }
                            if (resolveRequest.callback != null) {
                                // An empty or missing IP list for the requested domain is reported
                                // as null to both callbacks.
                                if (CollectionUtil.isEmpty(ipList)) {
                                    resolveRequest.callback.onIpsResolved((List<String>) null);
                                    resolveRequest.callback.onFirstIpResolved((String) null);
                                } else {
                                    resolveRequest.callback.onIpsResolved(ipList);
                                    resolveRequest.callback.onFirstIpResolved(ipList.get(0));
                                }
                            }
                        }
                    }
                }
            });
        }
        return result;
    }

    public String resolveFirstIp(String domain, HostResolveListener listener) {
        String host = null;
        if (!TextUtils.isEmpty(domain)) {
            host = domain.contains("http://") ? domain.replace("http://", "") : domain;
            host = host.contains("https://") ? host.replace("https://", "") : host;
        }
        List<String> ipList = new ArrayList<>();
        List<String> hostList = new ArrayList<>();
        // With an empty domain the list holds a null host; resolveHosts skips it and the method
        // returns null.
        hostList.add(host);
        Map<String, HttpDnsHostInfo> result = resolveHosts(hostList, new ResolveRequest(this, host, null));
        if (result != null && result.size() > 0) {
            HttpDnsHostInfo info = result.get(host);
            if (info != null) {
                ipList = info.getUseIpList();
            }
        }
        if (!CollectionUtil.isEmpty(ipList)) {
            return ipList.get(0);
        }
        return null;
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
    }
}
