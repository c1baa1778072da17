/*
 * Dispatcher backed by one thread pool, created in the static initializer together with the shared
 * instance. Every dispatch submits the block to that pool.
 */
package unnamed;

public final class DefaultDispatcher extends Dispatcher {
    public static final DefaultDispatcher instance;

    public ThreadPool pool;
    static {
        instance = new DefaultDispatcher();
        instance.pool = new ThreadPool(SchedulerDefaults.CORE_POOL_SIZE, SchedulerDefaults.MAX_POOL_SIZE,
                SchedulerDefaults.IDLE_TIME_NANOS, SchedulerDefaults.SCHEDULER_NAME);
    }

    @Override
    public final void close() {
        // Closing always throws, because the single instance and its pool are shared by every
        // caller.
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
