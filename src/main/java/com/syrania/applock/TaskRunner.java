package com.syrania.applock;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work off the main thread on a shared pool.
 */
public final class TaskRunner {

    private static final ExecutorService executor = Executors.newCachedThreadPool();

    private TaskRunner() {
    }

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
