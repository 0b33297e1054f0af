/*
 * Holds one domain's HTTP DNS answer: its IPv4 and IPv6 lists, a combined use list, the ttl and
 * refresh time, and preference and scoring data. parseList builds instances from a JSON response
 * keyed by domain under "data", keeping only valid addresses and dropping domains that have none.
 * applyStrategy, mergeIpv4 and mergeIpv6 then fill useIpList according to the IP type and the
 * prefer value, appending without duplicates. isExpired and isNearlyExpired compare refreshTime
 * plus a ttl with the current time, taking the ttl from the global config when it sets one.
 * Instances travel through Parcel, and toString emits the per-domain JSON shape that parseList
 * reads.
 */
package com.qiyukf;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.qiyukf.httpdns.util.CollectionUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 域名 IP 解析结果.
 *
 */
public class HttpDnsHostInfo implements Parcelable {

    private String domain;

    /**
     * Valid IPv4 addresses from parsing; parseList and the copy constructor leave it null rather
     * than empty.
     */
    private List<String> ips;

    private List<String> ipv6List;

    /**
     * The combined address list built by applyStrategy and the merge methods, seeded from the
     * response's "useIp" array.
     */
    private List<String> useIpList;

    /**
     * Lifetime in seconds, since the expiry checks multiply it by 1000 before comparing it with
     * millisecond times; it is -2 when the response has no "ttl".
     */
    private long ttl;

    /**
     * Epoch milliseconds of the answer; parseList substitutes the current time when the field is
     * missing or zero.
     */
    private long refreshTime;

    private boolean score;

    private String prefer;

    private int ipv4ScoreDelay;

    private int queryType;

    /**
     * Read by isIpv4Available and isIpv6Available, and reset to false by each applyStrategy call.
     */
    private boolean fromCache;

    private String networkType;

    /**
     * The domain's item object as re-serialized by parseList, carried through copies and parcels.
     */
    private String rawJson;

    public HttpDnsHostInfo() {
    }

    /**
     * Only the first three IpType constants are handled, by ordinal; any other leaves useIpList
     * unchanged. For the single-family cases, setUseIpList ignores a null or empty list, so an
     * existing use list stays in place.
     */
    public void applyStrategy(final IpType ipType) {
        if (TextUtils.isEmpty(domain)) {
            return;
        }

        switch (ipType.ordinal()) {
            // 仅ipv4
            case 0:
                setUseIpList(ips);
                break;
            // 仅ipv6
            case 1:
                setUseIpList(ipv6List);
                break;
            // 双栈
            case 2:
                // With prefer "ipv6", the IPv6 addresses are appended first. For example, starting
                // from an empty list, ips [a, b] and ipv6List [c] give [c, a, b], and any other
                // prefer gives [a, b, c]. Entries already in useIpList keep their place ahead of
                // both.
                if (TextUtils.equals(prefer, "ipv6")) {
                    mergeIpv6();
                    mergeIpv4();
                } else {
                    mergeIpv4();
                    mergeIpv6();
                }
                break;
            default:
                break;
        }

        // Clearing fromCache here switches isIpv4Available and isIpv6Available to their non-cache
        // branches.
        fromCache = false;
    }

    /**
     * 获取解析结果对应的域名.
     *
     * @return 对应的域名
     */
    public String getDomain() {
        return domain;
    }

    /**
     * 获取解析结果对应的 IP 列表.
     *
     * @return IPv4 地址列表
     */
    public List<String> getIps() {
        return ips;
    }

    /**
     * 获取 IPv4 延迟.
     *
     * @return ipv4延迟
     */
    public int getIpv4ScoreDelay() {
        return ipv4ScoreDelay;
    }

    /**
     * 获取解析结果对应的 IPV6 列表.
     *
     * @return IPv6 地址列表
     */
    public List<String> getIpv6List() {
        return ipv6List;
    }

    public String getNetworkType() {
        return networkType;
    }

    /**
     * 获取 IP 优选结果.
     *
     * @return 优选</p>`ipv4`：`ipv4` 优选</p>`ipv6`: `ipv6` 优选
     */
    public String getPrefer() {
        return prefer;
    }

    /**
     * 判断解析结果是否接近过期.
     *
     * @return true：接近过期</p>false：不过期，或未超过生存时间的90%
     */
    public boolean isNearlyExpired() {
        // A config cacheTtl of -1 disables expiry, a positive one overrides this entry's ttl, and
        // any other value falls back to this.ttl.
        long cacheTtl = HttpDnsManager4.getInstance().getConfig().getCacheTtl();
        if (cacheTtl == -1L) {
            return false;
        }

        long now = System.currentTimeMillis();
        long ttl = cacheTtl > 0L ? cacheTtl : this.ttl;
        // Nearly expired means 90% of the lifetime has passed, computed in double arithmetic. For
        // example, ttl 60 and refreshTime T flag the entry from T + 54000 ms, while isExpired
        // flags it from T + 60000 ms.
        return !(refreshTime + ttl * 1000 * 0.9 > now);
    }

    /**
     * 判断解析结果是否已经过期.
     *
     * @return true：已过期</p>false：未过期
     */
    public boolean isExpired() {
        long cacheTtl = HttpDnsManager4.getInstance().getConfig().getCacheTtl();
        if (cacheTtl == -1L) {
            return false;
        }

        long now = System.currentTimeMillis();
        long ttl = cacheTtl > 0L ? cacheTtl : this.ttl;
        // A negative ttl, such as the -2 parse default, puts the deadline before refreshTime, so
        // when cacheTtl does not override it the entry counts as expired as soon as it is checked.
        return refreshTime + ttl * 1000 <= now;
    }

    /**
     * 判断是否已测速.
     *
     * @return true：已测速</p>false：未测速
     */
    public boolean isScored() {
        return score;
    }

    public boolean isIpv4Available() {
        return CollectionUtil.isEmpty(useIpList) && !fromCache;
    }

    public boolean isIpv6Available() {
        return CollectionUtil.isEmpty(useIpList) && fromCache;
    }

    public void mergeIpv4() {
        if (TextUtils.isEmpty(domain)) {
            return;
        }
        // The use list is created lazily as a synchronized list, so merging works on an instance
        // whose list is still null.
        if (useIpList == null) {
            useIpList = Collections.synchronizedList(new ArrayList<>());
        }

        if (null != ips && !ips.isEmpty()) {
            for (String ip : ips) {
                // containsUseIp sees entries added earlier in this loop, so duplicates within ips
                // are skipped as well.
                if (!containsUseIp(ip)) {
                    useIpList.add(ip);
                }
            }
        }
    }

    public void mergeIpv6() {
        if (TextUtils.isEmpty(domain)) {
            return;
        }

        if (useIpList == null) {
            useIpList = Collections.synchronizedList(new ArrayList<>());
        }

        // This follows the same merge rule as mergeIpv4, applied to the IPv6 list.
        if (null != ipv6List && !ipv6List.isEmpty()) {
            for (String ip : ipv6List) {
                if (!containsUseIp(ip)) {
                    useIpList.add(ip);
                }
            }
        }
    }

    @Override
    public String toString() {
        // Writes the per-domain fields that parseList reads. queryType, fromCache and rawJson are
        // left out, and lists that CollectionUtil reports empty are omitted.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("domain", domain);
            jsonObject.put("refreshTime", refreshTime);
            jsonObject.put("score", score);
            jsonObject.put("prefer", prefer);
            jsonObject.put("ipv4ScoreDelay", ipv4ScoreDelay);
            jsonObject.put("networkType", networkType);

            jsonObject.put("ttl", ttl);
            if (!CollectionUtil.isEmpty(ips)) {
                jsonObject.put("ip", new JSONArray(ips));
            }
            if (!CollectionUtil.isEmpty(ipv6List)) {
                jsonObject.put("ipv6", new JSONArray(ipv6List));
            }
            if (!CollectionUtil.isEmpty(useIpList)) {
                jsonObject.put("useIp", new JSONArray(useIpList));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match the Parcel constructor exactly, because Parcel reads
        // values positionally; booleans go as one byte each.
        dest.writeString(this.domain);
        dest.writeStringList(this.ips);
        dest.writeStringList(this.ipv6List);
        dest.writeStringList(this.useIpList);
        dest.writeLong(this.ttl);
        dest.writeLong(this.refreshTime);
        dest.writeByte(this.score ? (byte) 1 : (byte) 0);
        dest.writeString(this.prefer);
        dest.writeInt(this.ipv4ScoreDelay);
        dest.writeInt(this.queryType);
        dest.writeByte(this.fromCache ? (byte) 1 : (byte) 0);
        dest.writeString(this.networkType);
        dest.writeString(this.rawJson);
    }

    /**
     * The lists are wrapped with Collections.synchronizedList, which keeps a view over the source
     * list instead of copying it, so this instance and info share the same list storage. Null or
     * empty source lists leave the field null.
     */
    public HttpDnsHostInfo(HttpDnsHostInfo info) {
        this.domain = info.domain;
        this.ttl = info.ttl;
        this.refreshTime = info.refreshTime;

        this.prefer = info.prefer;
        this.score = info.score;
        this.ipv4ScoreDelay = info.ipv4ScoreDelay;
        this.queryType = info.queryType;
        this.fromCache = info.fromCache;
        this.networkType = info.networkType;
        this.rawJson = info.rawJson;

        if (info.ips != null && !info.ips.isEmpty()) {
            this.ips = Collections.synchronizedList(info.ips);
        }

        if (info.ipv6List != null && !info.ipv6List.isEmpty()) {
            this.ipv6List = Collections.synchronizedList(info.ipv6List);
        }

        if (info.useIpList != null && !info.useIpList.isEmpty()) {
            this.useIpList = Collections.synchronizedList(info.useIpList);
        }
    }

    public List<String> getUseIpList() {
        return useIpList;
    }

    public void setUseIpList(List<String> useIpList) {
        // A null or empty argument is ignored and leaves the current list in place. A non-empty
        // one is wrapped rather than copied, so later changes to the caller's list show through.
        if (useIpList != null && !useIpList.isEmpty()) {
            this.useIpList = Collections.synchronizedList(useIpList);
        }
    }

    public void setQueryType(int queryType) {
        this.queryType = queryType;
    }

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    protected HttpDnsHostInfo(Parcel in) {
        this.domain = in.readString();
        this.ips = in.createStringArrayList();
        this.ipv6List = in.createStringArrayList();
        this.useIpList = in.createStringArrayList();
        this.ttl = in.readLong();
        this.refreshTime = in.readLong();
        this.score = in.readByte() != 0;
        this.prefer = in.readString();
        this.ipv4ScoreDelay = in.readInt();
        this.queryType = in.readInt();
        this.fromCache = in.readByte() != 0;
        this.networkType = in.readString();
        this.rawJson = in.readString();
    }

    public static final Creator<HttpDnsHostInfo> CREATOR = new Creator() {
        public HttpDnsHostInfo createFromParcel(Parcel source) {
            return new HttpDnsHostInfo(source);
        }

        public HttpDnsHostInfo[] newArray(int size) {
            return new HttpDnsHostInfo[size];
        }
    };

    public boolean containsUseIp(String ip) {
        // Linear lookup; it returns false when the use list is null or empty.
        return useIpList != null && !useIpList.isEmpty() && useIpList.contains(ip);
    }

    /**
     * Expects an object whose "data" field maps each domain to an object with "ttl",
     * "refreshTime", "prefer", "score", "ipv4ScoreDelay", "ip", "ipv6", "useIp" and "networkType".
     * Empty input, unparsable JSON or a missing "data" object returns an empty immutable list.
     */
    public static List<HttpDnsHostInfo> parseList(String data, String networkType) {
        if (TextUtils.isEmpty(data)) {
            return Collections.emptyList();
        }

        List<HttpDnsHostInfo> hostInfoList = new ArrayList<>();

        JSONObject obj = null;
        if (!TextUtils.isEmpty(data)) {
            try {
                obj = new JSONObject(data).optJSONObject("data");
            } catch (JSONException ignore) {
            }
        }
        if (null == obj) {
            return Collections.emptyList();
        }

        Iterator<String> keys = obj.keys();
        while (keys.hasNext()) {
            String domain = keys.next();
            JSONObject itemObj = obj.optJSONObject(domain);

            // Values under "data" that are not JSON objects are skipped.
            if (null == itemObj) {
                continue;
            }

            long ttl = itemObj.optLong("ttl", -2L);
            long refreshTime = itemObj.optLong("refreshTime");
            String prefer = itemObj.optString("prefer");
            boolean score = itemObj.optBoolean("score");
            int ipv4ScoreDelay = itemObj.optInt("ipv4ScoreDelay");
            JSONArray ips = itemObj.optJSONArray("ip");
            JSONArray ipv6List = itemObj.optJSONArray("ipv6");
            JSONArray useIpList = itemObj.optJSONArray("useIp");
            String networkTypeTemp = itemObj.optString("networkType");

            HttpDnsHostInfo hostInfo = new HttpDnsHostInfo();
            hostInfo.rawJson = itemObj.toString();
            hostInfo.refreshTime = refreshTime == 0L ? System.currentTimeMillis() : refreshTime;
            hostInfo.domain = domain;
            hostInfo.prefer = prefer;
            hostInfo.score = score;
            hostInfo.ipv4ScoreDelay = ipv4ScoreDelay;
            hostInfo.networkType = networkTypeTemp;

            List<String> v4IpList = new ArrayList<>();
            List<String> v6IpList = new ArrayList<>();
            List<String> useIpListTemp = new ArrayList<>();
            hostInfo.ttl = ttl;
            if (null != ipv6List && ipv6List.length() > 0) {
                int ipv6Length = ipv6List.length();
                for (int i = 0; i < ipv6Length; i++) {
                    String ip = ipv6List.optString(i);
                    // Only non-empty strings that IpValidator accepts for the matching family are
                    // kept, so an IPv4 string listed under "ipv6" is dropped.
                    if (!TextUtils.isEmpty(ip) && IpValidator.isIpv6(ip)) {
                        v6IpList.add(ip);
                    }
                }
                if (!v6IpList.isEmpty()) {
                    hostInfo.ipv6List = Collections.synchronizedList(v6IpList);
                }
            }

            if (null != ips && ips.length() > 0) {
                int ipv4Length = ips.length();
                for (int i = 0; i < ipv4Length; i++) {
                    String ip = ips.optString(i);
                    if (!TextUtils.isEmpty(ip) && IpValidator.isIpv4(ip)) {
                        v4IpList.add(ip);
                    }
                }
                if (!v4IpList.isEmpty()) {
                    hostInfo.ips = Collections.synchronizedList(v4IpList);
                }
            }

            if (null != useIpList && useIpList.length() > 0) {
                int useIpLength = useIpList.length();
                for (int i = 0; i < useIpLength; i++) {
                    String ip = useIpList.optString(i);
                    // "useIp" entries are taken as they are, with no IpValidator check.
                    useIpListTemp.add(ip);
                }
                hostInfo.setUseIpList(useIpListTemp);
            }

            // A domain with no valid IPv4 or IPv6 address is dropped, even when "useIp" has
            // entries.
            if (v4IpList.isEmpty() && v6IpList.isEmpty()) {
                hostInfo = null;
            }
            if (null != hostInfo) {
                // The networkType argument replaces the value read from the item.
                hostInfo.networkType = networkType;

                hostInfoList.add(hostInfo);
            }
        }

        return hostInfoList;
    }
}
