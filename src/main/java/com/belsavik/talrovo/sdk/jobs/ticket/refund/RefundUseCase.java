/*
 * Sends the refund of a previewed ticket. It reads the login status and then the wallet id, and
 * stops at the first of those to fail, carrying that failure on. RefundJob then gets the preview's
 * ticket id and quote id, a freshly generated UUID, the wallet id and an account id, and its
 * result is returned as it is.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.refund;

import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.jobs.wallet.get.GetWalletIdUseCase;
import com.belsavik.talrovo.sdk.models.account.LoginStatus;
import com.belsavik.talrovo.sdk.models.ticket.RefundPreview;
import com.belsavik.talrovo.sdk.platform.crypto.PlatformUUIDGenerator;

import javax.annotation.Nonnull;

/**
 * Confirms a previewed refund for this device's wallet and, when logged in, its account, under a new
 * request reference.
 */
public class RefundUseCase {

    @Nonnull
    private final RefundJob refundJob;
    @Nonnull
    private final GetWalletIdUseCase getWalletIdUseCase;
    @Nonnull
    private final GetLoginStatusUseCase getLoginStatusUseCase;
    @Nonnull
    private final PlatformUUIDGenerator platformUUIDGenerator;

    public RefundUseCase(@Nonnull final RefundJob refundJob, @Nonnull final GetWalletIdUseCase getWalletIdUseCase,
            @Nonnull final GetLoginStatusUseCase getLoginStatusUseCase, @Nonnull final PlatformUUIDGenerator platformUUIDGenerator) {
        this.refundJob = refundJob;
        this.getWalletIdUseCase = getWalletIdUseCase;
        this.getLoginStatusUseCase = getLoginStatusUseCase;
        this.platformUUIDGenerator = platformUUIDGenerator;
    }

    @Nonnull
    public JobResult<Void> execute(@Nonnull final RefundPreview refundPreview) {
        final JobResult<LoginStatus> loginStatus = getLoginStatusUseCase.execute();
        if (loginStatus.hasFailed()) {
            return JobResult.failureResult(loginStatus.getFailure());
        }
        final JobResult<String> walletId = getWalletIdUseCase.execute();
        if (walletId.hasFailed()) {
            return JobResult.failureResult(walletId.getFailure());
        }
        // The account id stays null when the user is not logged in. getUserAccount is only read on
        // the logged-in branch.
        final String accountId = loginStatus.getSuccess().isLoggedIn() ? loginStatus.getSuccess().getUserAccount().getAccountId() : null;
        // A new UUID is generated on every call, so running execute twice with the same preview
        // sends two different request references.
        return refundJob.execute(refundPreview.getTicketId(), refundPreview.getQuoteId(), platformUUIDGenerator.randomUUID(),
                walletId.getSuccess(), accountId);
    }
}
