package com.belsavik.talrovo.sdk.jobs;

import android.os.Handler;
import android.os.Looper;

import com.belsavik.talrovo.sdk.platform.jobs.PlatformJobExecutor;

import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.annotation.Nonnull;

/**
 * Runs a screen's job off the main thread (on the SDK's job thread) and hands its result back on
 * the main thread.
 */
public class AndroidJobExecutor {

    @Nonnull
    private final PlatformJobExecutor platformJobExecutor;
    @Nonnull
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public AndroidJobExecutor(@Nonnull final PlatformJobExecutor platformJobExecutor) {
        this.platformJobExecutor = platformJobExecutor;
    }

    public <T> void execute(@Nonnull final Supplier<JobResult<T>> job, @Nonnull final Consumer<JobResult<T>> onResult) {
        platformJobExecutor.execute(() -> {
            final JobResult<T> result = job.get();
            mainHandler.post(() -> onResult.accept(result));
            return result;
        });
    }
}
