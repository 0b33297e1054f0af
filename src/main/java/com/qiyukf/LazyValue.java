/*
 * Caches the result of a ValueCalculator, computed on the first get() and computed again after
 * reset(). In thread-safe mode it uses double-checked locking on this instance over a volatile
 * field.
 */
package com.qiyukf;

public abstract class LazyValue<T> {
    private boolean threadSafe;
    private ValueCalculator<T> calculator;

    protected volatile T value;

    /**
     * Defaults to thread-safe mode.
     */
    public LazyValue(ValueCalculator<T> calculator) {
        this(true, calculator);
    }

    public LazyValue(final boolean threadSafe, final ValueCalculator<T> calculator) {
        this.threadSafe = threadSafe;
        this.calculator = calculator;
        if (calculator == null) {
            throw new IllegalArgumentException("calcTargetFunc is null!");
        }
    }

    public void reset() {
        if (threadSafe) {
            synchronized (this) {
                this.value = null;
            }
        } else {
            this.value = null;
        }
    }

    public final T get() {
        boolean safe = threadSafe;
        T v = this.value;
        if (safe) {
            // Fast path with no lock. Null means "not computed", so a calculator that returns null
            // is called again on every get().
            if (v != null) {
                return v;
            }
            synchronized (this) {
                // Read again under the lock so that a thread which waited does not recompute a
                // value another thread already stored.
                v = this.value;
                if (v == null) {
                    v = calculator.call();
                    this.value = v;
                }
                return v;
            }
        } else if (v == null) {
            // Without locking, concurrent callers may each run the calculator.
            this.value = calculator.call();
        }
        return this.value;
    }
}
