package com.belsavik.talrovo.sdk.platform.jobs;

import com.belsavik.talrovo.sdk.jobs.JobResult;

import java.util.function.Supplier;

import javax.annotation.Nonnull;

/**
 * Runs jobs off the calling thread. The job's result is not handed back to the caller.
 */
public interface PlatformJobExecutor {

    void execute(@Nonnull Supplier<JobResult<?>> job);
}
