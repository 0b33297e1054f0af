/*
 * A named Executor that runs tasks on a ThreadPoolExecutor whose queue orders them by priority.
 * execute and executeWithPriority wrap each task in a PriorityRunnable, and submitTask hands it to
 * the pool only while one is live. start builds the pool, called from the constructor when
 * autoStart is set. shutdown detaches and stops the pool, after which start can build a new one.
 * The pool reference is guarded by the instance lock.
 */
package com.qiyukf;

import java.util.Comparator;
import java.util.Queue;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskExecutor implements Executor {

    /**
     * Default pool: 3 core threads, up to 5, and core threads may time out. Single pool: one
     * thread that is kept, so tasks run one at a time in priority order.
     */
    public static PoolConfig defaultConfig = new PoolConfig(3, 5, 30000, true);
    public static PoolConfig singleConfig = new PoolConfig(1, 1, 30000, false);

    private final String name;
    private final PoolConfig poolConfig;

    private ExecutorService executor;

    Comparator<Runnable> priorityComparator = new Comparator<Runnable>() {
        @Override
        public int compare(Runnable lhs, Runnable rhs) {
            // The cast holds because submitTask only ever queues PriorityRunnable instances.
            return PriorityRunnable.compare((PriorityRunnable) lhs, (PriorityRunnable) rhs);
        }
    };

    public TaskExecutor(String name, PoolConfig poolConfig, boolean autoStart) {
        this.name = name;
        this.poolConfig = poolConfig;
        if (autoStart) {
            start();
        }
    }

    public int getQueueSize() {
        // Counts tasks waiting in the queue, not those running; returns 0 when no pool exists.
        if (executor != null && executor instanceof ThreadPoolExecutor) {
            ThreadPoolExecutor executor0 = (ThreadPoolExecutor) executor;
            int size = 0;
            Queue queue = executor0.getQueue();
            if (queue != null) {
                size = queue.size();
            }
            DebugLogger.d("response queue size = " + size);

            return size;
        }
        return 0;
    }

    public void shutdown() {
        ExecutorService executorService = null;
        // The reference is cleared under the lock and the pool is stopped outside it; tasks
        // already queued still run.
        synchronized (this) {
            if (executor != null) {
                executorService = executor;
                executor = null;
            }
        }
        if (executorService != null && !executorService.isShutdown()) {
            executorService.shutdown();
        }
    }

    public void start() {
        synchronized (this) {
            // A live pool is kept, so repeated start calls create only one pool.
            if (executor != null && !executor.isShutdown()) {
                return;
            }
            executor = createExecutor(poolConfig);
        }
    }

    @Override
    public void execute(Runnable runnable) {
        submitTask(new PriorityRunnable(runnable, 0));
    }

    public void executeWithPriority(Runnable runnable, int priority) {
        submitTask(new PriorityRunnable(runnable, priority));
    }

    private void submitTask(PriorityRunnable priorityRunnable) {
        synchronized (this) {
            // Tasks submitted before start or after shutdown are dropped without error.
            if (executor != null && !executor.isShutdown()) {
                executor.execute(priorityRunnable);
            }
        }
    }

    private ExecutorService createExecutor(PoolConfig poolConfig) {
        ThreadPoolExecutor taskExecutor =
                new ThreadPoolExecutor(poolConfig.coreSize,
                        poolConfig.maxSize,
                        30000, TimeUnit.MILLISECONDS,
                        new PriorityBlockingQueue<Runnable>(11, priorityComparator),
                        new NamedThreadFactory(name),
                        new ThreadPoolExecutor.DiscardPolicy());
        taskExecutor.allowCoreThreadTimeOut(poolConfig.allowCoreTimeout);
        return taskExecutor;
    }


    static class NamedThreadFactory implements ThreadFactory {

        private final AtomicInteger threadNumber = new AtomicInteger(1);

        private final ThreadGroup group;

        private final String namePrefix;

        NamedThreadFactory(String name) {
            SecurityManager s = System.getSecurityManager();
            group = (s != null) ? s.getThreadGroup() : Thread.currentThread().getThreadGroup();
            namePrefix = name + "#";
        }

        @Override
        public Thread newThread(Runnable r) {
            // Names run name#1, name#2 and so on; each pool gets a new factory, so numbering
            // restarts when the pool is rebuilt.
            Thread t = new Thread(group, r, namePrefix + threadNumber.getAndIncrement(), 0);
            // Threads are forced to non-daemon and normal priority whatever the creating thread
            // had.
            if (t.isDaemon()) {
                t.setDaemon(false);
            }
            if (t.getPriority() != Thread.NORM_PRIORITY) {
                t.setPriority(Thread.NORM_PRIORITY);
            }
            return t;
        }
    }

    public static class PoolConfig {

        public int coreSize;
        public int maxSize;

        public boolean allowCoreTimeout;

        public PoolConfig(int coreSize, int maxSize, int keepAliveTimeMs, boolean allowCoreTimeout) {
            this.coreSize = coreSize;
            this.maxSize = maxSize;
            this.allowCoreTimeout = allowCoreTimeout;
        }

    }
}
