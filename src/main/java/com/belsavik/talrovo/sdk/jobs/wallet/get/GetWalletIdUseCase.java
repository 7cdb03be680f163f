package com.belsavik.talrovo.sdk.jobs.wallet.get;

import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.authentication.authenticate.AuthenticateDeviceJobExecutor;
import com.belsavik.talrovo.sdk.jobs.authentication.get.GetAppIdJob;
import com.belsavik.talrovo.sdk.models.authentication.AuthenticationToken;

import javax.annotation.Nonnull;

/**
 * The id of this device's wallet, which holds a guest's tickets: the app id the backend gave the
 * device when it authenticated (authenticating it first when it has none).
 */
public class GetWalletIdUseCase {

    @Nonnull
    private final AuthenticateDeviceJobExecutor authenticateDeviceJobExecutor;
    @Nonnull
    private final GetAppIdJob getAppIdJob;

    public GetWalletIdUseCase(@Nonnull final AuthenticateDeviceJobExecutor authenticateDeviceJobExecutor, @Nonnull final GetAppIdJob getAppIdJob) {
        this.authenticateDeviceJobExecutor = authenticateDeviceJobExecutor;
        this.getAppIdJob = getAppIdJob;
    }

    @Nonnull
    public JobResult<String> execute() {
        final JobResult<AuthenticationToken> session = authenticateDeviceJobExecutor.execute();
        if (session.hasFailed()) {
            return JobResult.failureResult(session.getFailure());
        }
        return getAppIdJob.execute();
    }
}
