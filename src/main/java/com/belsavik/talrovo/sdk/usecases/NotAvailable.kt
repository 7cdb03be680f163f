package com.belsavik.talrovo.sdk.usecases

import com.belsavik.talrovo.sdk.error.Error
import com.belsavik.talrovo.sdk.jobs.JobResult

/**
 * The result of a use case whose job chain is not in this build yet (README lists them).
 */
internal fun <T> notAvailable(useCase: String): JobResult<T> =
    JobResult.failureResult(Error("sdk", 900, "$useCase is not available in this build."))
