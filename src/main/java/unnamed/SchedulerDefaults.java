/*
 * Default pool settings: core threads equal to the processor count but at least two.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

public final class SchedulerDefaults {
    public static final int CORE_POOL_SIZE = Math.max(2, Runtime.getRuntime().availableProcessors());
    /**
     * (1 << 21) - 2 = 2097150.
     */
    public static final int MAX_POOL_SIZE = (1 << 21) - 2;
    public static final long IDLE_TIME_NANOS = TimeUnit.SECONDS.toNanos(60);
    public static final String SCHEDULER_NAME = "DefaultDispatcher";
}
