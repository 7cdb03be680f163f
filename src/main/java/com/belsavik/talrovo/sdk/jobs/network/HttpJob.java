package com.belsavik.talrovo.sdk.jobs.network;

import com.belsavik.talrovo.sdk.jobs.JobResult;

import javax.annotation.Nonnull;

/**
 * One prepared request: executing it sends it and gives the decoded reply.
 */
public interface HttpJob<T> {

    @Nonnull
    JobResult<T> execute();
}
