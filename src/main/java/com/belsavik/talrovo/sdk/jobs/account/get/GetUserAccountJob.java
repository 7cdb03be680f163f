package com.belsavik.talrovo.sdk.jobs.account.get;

import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.models.account.UserAccount;

import javax.annotation.Nonnull;

/**
 * The account logged in on this device; a success holding null when there is none. Logging in comes
 * with the account jobs (issue 4); until then nobody is.
 */
public class GetUserAccountJob {

    @Nonnull
    public JobResult<UserAccount> execute() {
        return JobResult.successResult(null);
    }
}
