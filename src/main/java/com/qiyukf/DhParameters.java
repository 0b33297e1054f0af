/*
 * Holds a Diffie-Hellman style group as a prime, a subgroup order and an optional generator. The
 * constructor checks the m and l sizes against the prime's bit length but stores only the three
 * numbers, so m, l, j and validation are not kept. Equality and hashing use just those three
 * values.
 */
package com.qiyukf;

import java.math.BigInteger;

public class DhParameters implements CryptoParameters {
    private BigInteger subgroupOrder;
    private BigInteger prime;
    private BigInteger generator;

    public DhParameters(BigInteger prime, BigInteger subgroupOrder, BigInteger generator, int m, int l, BigInteger j,
                        DhValidationParameters validation) {
        // An l of zero means no l was given; otherwise l must fit within the prime's bit length
        // and be at least m.
        if (l != 0) {
            if (l > prime.bitLength()) {
                throw new IllegalArgumentException("when l value specified, it must satisfy 2^(l-1) <= p");
            }

            if (l < m) {
                throw new IllegalArgumentException("when l value specified, it may not be less than m value");
            }
        }

        // m is checked whether or not l was given.
        if (m > prime.bitLength()) {
            throw new IllegalArgumentException("unsafe p value so small specific l required");
        }

        this.subgroupOrder = subgroupOrder;
        this.prime = prime;
        this.generator = generator;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DhParameters)) {
            return false;
        }

        DhParameters dhParameters = (DhParameters) o;

        if (this.generator != null) {
            if (!this.generator.equals(dhParameters.generator)) {
                return false;
            }
        } else if (dhParameters.generator != null) {
            return false;
        }

        // Prime and subgroup order are dereferenced directly, so both are expected to be non-null.
        return dhParameters.prime.equals(this.prime) && dhParameters.subgroupOrder.equals(this.subgroupOrder);
    }

    @Override
    public int hashCode() {
        // The generator is folded in only when present, which matches equals treating two null
        // generators as equal.
        int code = prime.hashCode() ^ subgroupOrder.hashCode();

        if (this.generator != null) {
            code ^= this.generator.hashCode();
        }

        return code;
    }
}
