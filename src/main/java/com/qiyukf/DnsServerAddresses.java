/*
 * Fixed lists of four IPv4 and four IPv6 DNS server addresses, shared as interface constants.
 */
package com.qiyukf;

public interface DnsServerAddresses {
    public static final String[] ipv4Addresses = {"203.0.113.1", "203.0.113.2", "203.0.113.3", "203.0.113.4"};
    public static final String[] ipv6Addresses = {"2001:db8::3", "2001:db8::4", "2001:db8::1", "2001:db8::2"};
}
