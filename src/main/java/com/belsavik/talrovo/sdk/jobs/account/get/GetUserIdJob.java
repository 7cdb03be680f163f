/*
 * Picks the id used in account request paths. When the user is logged in this is the account id;
 * otherwise it is the wallet id from GetWalletIdUseCase. Failures from either lookup are passed
 * through unchanged, not wrapped.
 */
package com.belsavik.talrovo.sdk.jobs.account.get;

import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.wallet.get.GetWalletIdUseCase;
import com.belsavik.talrovo.sdk.models.account.LoginStatus;

import javax.annotation.Nonnull;

/**
 * Gets the user identifier for when the user is logged in an account. If not logged in the wallet
 * identifier is returned.
 */
public class GetUserIdJob {

    @Nonnull private final GetLoginStatusUseCase getLoginStatusUseCase;
    @Nonnull private final GetWalletIdUseCase getWalletIdUseCase;

    public GetUserIdJob(@Nonnull GetLoginStatusUseCase getLoginStatusUseCase,
                        @Nonnull GetWalletIdUseCase getWalletIdUseCase) {
        this.getLoginStatusUseCase = getLoginStatusUseCase;
        this.getWalletIdUseCase = getWalletIdUseCase;
    }

    /**
     * The login status failure is returned as it is, so callers see the lookup's own error type.
     */
    @Nonnull
    public JobResult<String> getUserId() {
        JobResult<LoginStatus> getLoginStatusJobResult = getLoginStatusUseCase.execute();
        if (getLoginStatusJobResult.hasFailed()) {
            return new JobResult<>(null, getLoginStatusJobResult.getFailure());
        }

        return getUserId(getLoginStatusJobResult.getSuccess());
    }

    @Nonnull
    public JobResult<String> getUserId(@Nonnull LoginStatus loginStatus) {
        if (loginStatus.isLoggedIn()) {
            return new JobResult<>(loginStatus.getUserAccount().getAccountId(), null);
        }

        JobResult<String> getWalletIdJobResult = getWalletIdUseCase.execute();
        if (getWalletIdJobResult.hasFailed()) {
            return new JobResult<>(null, getWalletIdJobResult.getFailure());
        }

        return new JobResult<>(getWalletIdJobResult.getSuccess(), null);
    }
}
