package com.belsavik.talrovo.sdk.platform.jobs;

import com.belsavik.talrovo.sdk.jobs.JobResult;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Supplier;

import javax.annotation.Nonnull;

/**
 * {@link PlatformJobExecutor} on one background thread, so jobs run one at a time in the order they
 * were given.
 */
public class AndroidJobExecutor implements PlatformJobExecutor {

    @Nonnull
    private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        final Thread thread = new Thread(runnable, "talrovo-jobs");
        thread.setDaemon(true);
        return thread;
    });

    @Override
    public void execute(@Nonnull final Supplier<JobResult<?>> job) {
        executor.execute(job::get);
    }
}
