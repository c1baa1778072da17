/*
 * ThreadPoolExecutor over an unbounded LinkedBlockingDeque, with daemon threads named after the
 * pool. beforeExecute marks each pool thread through a ThreadLocal, and submit uses that mark to
 * tell a worker's call from an outside one.
 */
package unnamed;

import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** Daemon workers that end after the idle time; a block sent from a worker runs next unless sent to the tail. */
public final class ThreadPool extends ThreadPoolExecutor {
    private final ThreadLocal<Boolean> worker = new ThreadLocal<>();

    public ThreadPool(int corePoolSize, int maxPoolSize, long idleTimeNanos, String name) {
        super(corePoolSize, maxPoolSize, idleTimeNanos, TimeUnit.NANOSECONDS, new LinkedBlockingDeque<>(), block -> {
            Thread thread = new Thread(block, name + "-worker");
            thread.setDaemon(true);
            return thread;
        });
        // Idle core threads end after the idle time as well, so an unused pool keeps no threads.
        allowCoreThreadTimeOut(true);
    }

    @Override
    protected void beforeExecute(Thread thread, Runnable block) {
        worker.set(Boolean.TRUE);
    }

    public void submit(Runnable block, boolean tailDispatch) {
        // A worker's non-tail block goes to the head of the deque, where workers take from first,
        // so it runs before earlier queued work; it skips execute, so no thread is started for it.
        if (!tailDispatch && worker.get() != null && !isShutdown()) {
            ((BlockingDeque<Runnable>) getQueue()).addFirst(block);
        } else {
            execute(block);
        }
    }
}
