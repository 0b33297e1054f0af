/*
 * Keeps one ordered chain of DNS providers with a cursor into it. selectProviders builds the
 * chain, and recordRequest moves the cursor forward when two requests arrive within a second.
 * isHealthy reports on the provider at the cursor, and sends a chain that sits at its end back to
 * the start once twenty seconds have passed since the last switch. Every method that touches this
 * state locks on the single shared instance.
 */
package com.qiyukf;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class HttpDnsResolver {
    /**
     * Volatile so the double-checked test in getInstance sees a fully built object without taking
     * the lock on every call.
     */
    private static volatile HttpDnsResolver instance = null;
    /**
     * Time of the last switch in milliseconds; -1 means none yet, which keeps isHealthy from ever
     * rewinding.
     */
    private long lastSwitchTime = -1L;
    private List<DnsProvider> providers = new ArrayList();
    /**
     * Index into providers; recordRequest raises it by one but never past the last entry, and only
     * isHealthy sets it back to 0.
     */
    private int currentIndex = 0;
    /**
     * Holds at most one timestamp, because recordRequest adds only to an empty list, swaps the
     * single entry, or clears it.
     */
    private final List<Long> requestTimestamps = new LinkedList();

    private HttpDnsResolver() {
    }

    public static HttpDnsResolver getInstance() {
        if (instance == null) {
            synchronized (HttpDnsResolver.class) {
                if (instance == null) {
                    instance = new HttpDnsResolver();
                }
            }
        }
        return instance;
    }

    public synchronized void selectProviders(IpType type) {
        if (this.providers == null) {
            return;
        }
        this.providers.clear();
        // The provider chain depends on the ordinal of the type; the default provider always ends it.
        switch (type.ordinal()) {
            case 0:
                this.providers.add(FallbackDnsProviderHolder.INSTANCE.getProvider());
                break;
            case 1:
                this.providers.add(BackupDnsProviderHolder.INSTANCE.getProvider());
                this.providers.add(FallbackDnsProviderHolder.INSTANCE.getProvider());
                break;
            case 2:
                this.providers.add(HttpDnsProviderHolder.INSTANCE.getProvider());
                this.providers.add(FallbackDnsProviderHolder.INSTANCE.getProvider());
                break;
            case 5:
                this.providers.add(SystemDnsProviderHolder.INSTANCE.getProvider());
                break;
        }
        this.providers.add(DefaultDnsProviderHolder.INSTANCE.getProvider());
    }

    /**
     * Can change state: besides reporting, it may rewind the cursor and activate the first
     * provider. It returns false when no provider sits at the cursor or the one there reports
     * IpType.FAILED.
     */
    public synchronized boolean isHealthy() {
        DnsProvider provider = getCurrentProvider();
        IpType ipType = IpType.FAILED;
        boolean healthy = false;
        if (provider == null) {
            ipType = IpType.FAILED;
        } else {
            ipType = provider.getIpType();
            // Twenty seconds after a switch, a resolver at the end of the chain starts over from the first one.
            if (this.lastSwitchTime != -1 && System.currentTimeMillis() - this.lastSwitchTime >= 20000) {
                provider = null;
                synchronized (this) {
                    if (!com.qiyukf.httpdns.util.CollectionUtils.isEmpty(this.providers)) {
                        int size = this.providers.size();
                        int index = this.currentIndex;
                        // For a two-entry chain, index 1 equals size - 1, so the cursor returns to
                        // 0 and lastSwitchTime is refreshed, starting a new twenty-second wait.
                        if (index >= size - 1) {
                            this.currentIndex = 0;
                            DnsProvider currentProvider = getCurrentProvider();
                            if (currentProvider != null) {
                                this.lastSwitchTime = System.currentTimeMillis();
                                currentProvider.activate();
                            }
                            provider = currentProvider;
                        } else {
                            provider = getCurrentProvider();
                        }
                    }
                }
                if (provider != null) {
                    ipType = provider.getIpType();
                } else {
                    ipType = IpType.FAILED;
                }
            }
        }
        if (ipType != IpType.FAILED) {
            healthy = true;
        }
        return healthy;
    }

    public synchronized void reset() {
        this.lastSwitchTime = -1L;
        this.providers.clear();
        this.requestTimestamps.clear();
    }

    /**
     * Example: recordRequest(1000) on an empty list stores 1000; recordRequest(1500) comes 500 ms
     * later, so the cursor moves to the next provider and the list empties; recordRequest(2600)
     * then simply stores 2600.
     */
    public void recordRequest(long currentTime) {
        synchronized (this) {
            if (this.requestTimestamps == null) {
                return;
            }
            if (this.requestTimestamps.size() < 1) {
                this.requestTimestamps.add(Long.valueOf(currentTime));
                return;
            }
            Long firstTimestamp = this.requestTimestamps.get(0);
            // A gap of 1000 ms or more only replaces the stored time, so slow, steady calls never
            // switch providers.
            if (currentTime - firstTimestamp.longValue() >= 1000) {
                this.requestTimestamps.remove(0);
                this.requestTimestamps.add(Long.valueOf(currentTime));
                return;
            }
            // A second request within one second moves on to the next provider.
            synchronized (this) {
                if (!com.qiyukf.httpdns.util.CollectionUtils.isEmpty(this.providers)) {
                    int size = this.providers.size();
                    int index = this.currentIndex;
                    if (index < size - 1) {
                        int nextIndex = index + 1;
                        this.currentIndex = nextIndex;
                        DnsProvider provider = this.providers.get(nextIndex);
                        if (provider != null) {
                            this.lastSwitchTime = System.currentTimeMillis();
                            provider.activate();
                        }
                    }
                }
            }
            this.requestTimestamps.clear();
        }
    }

    /**
     * An index outside the list, for example after reset or after selectProviders builds a shorter
     * chain, makes get throw, and the catch turns that into null.
     */
    private synchronized DnsProvider getCurrentProvider() {
        try {
            return this.providers.get(this.currentIndex);
        } catch (Exception e) {
            return null;
        }
    }
}
