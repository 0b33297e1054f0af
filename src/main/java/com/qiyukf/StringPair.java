/*
 * Pair of strings with value equality: pairs are equal when both components match. A pair with a
 * null component equals only itself and hashes to 0.
 */
package com.qiyukf;

public class StringPair {
    private String first;
    private String second;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || this.first == null || this.second == null || !(obj instanceof StringPair)) {
            return false;
        }
        StringPair anotherObj = (StringPair) obj;
        return this.first.equals(anotherObj.first) && this.second.equals(anotherObj.second);
    }

    @Override
    public int hashCode() {
        if (this.first == null || this.second == null) {
            return 0;
        }
        // Addition is symmetric, so ("a","b") and ("b","a") share a hash while staying unequal.
        return this.first.hashCode() + this.second.hashCode();
    }
}
