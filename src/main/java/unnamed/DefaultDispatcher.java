package unnamed;

/**
 * One shared dispatcher whose pool is sized from SchedulerDefaults when the class loads.
 */
public final class DefaultDispatcher extends Dispatcher {
    public static final DefaultDispatcher instance;

    public ThreadPool pool;
    static {
        int defaultParallelism = SchedulerDefaults.CORE_POOL_SIZE;
        int maxPoolSize = SchedulerDefaults.MAX_POOL_SIZE;
        long timeoutNs = SchedulerDefaults.IDLE_TIME_NANOS;
        String schedulerName = SchedulerDefaults.SCHEDULER_NAME;
        DefaultDispatcher defaultDispatcher = new DefaultDispatcher();
        defaultDispatcher.pool = new ThreadPool(defaultParallelism, maxPoolSize, timeoutNs, schedulerName);
        instance = defaultDispatcher;
    }

    @Override
    public final void close() {
        // The instance is shared process-wide, so closing it is always refused.
        throw new UnsupportedOperationException("Dispatchers.Default cannot be closed");
    }

    @Override
    public final void dispatch(Context context, Runnable block) {
        pool.submit(block, false);
    }

    @Override
    public final String toString() {
        return "Dispatchers.Default";
    }
}
