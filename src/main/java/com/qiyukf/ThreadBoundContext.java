package com.qiyukf;

/**
 * A base class for associating the lifecycle of something with the
 * execution of a thread.
 */
public abstract class ThreadBoundContext {

    private static final ThreadLocal<RequestContext> current = new ThreadLocal<>();

    /**绑定当前线程*/
    public static final void setCurrent(RequestContext ctx) {
        current.set(ctx);
    }

    /**
     * Returns whatever was last bound on the calling thread, or null.
     */
    protected RequestContext getCurrent() {
        return current.get();
    }

    public static final void clearCurrent() {
        // The slot is set to null instead of being removed, so the thread keeps a ThreadLocal
        // entry holding null.
        current.set(null);
    }

}
