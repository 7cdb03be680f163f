package com.belsavik.talrovo.sdk.jobs.purchase.payment;

import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.ticket.sync.SyncTicketsJobExecutor;
import com.belsavik.talrovo.sdk.models.wallet.WalletStatus;
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedMemoryStorage;

import javax.annotation.Nonnull;

/**
 * Closes a paid order: it is marked paid, the card details typed for it are forgotten, and the
 * wallet syncs when a sync is due (or forced).
 */
public class MarkPurchaseAsSuccessfulUseCase {

    @Nonnull private final OrderProgressStore orderProgressStore;
    @Nonnull private final SyncTicketsJobExecutor syncTicketsJobExecutor;
    @Nonnull private final PlatformEncryptedMemoryStorage platformEncryptedMemoryStorage;

    public MarkPurchaseAsSuccessfulUseCase(
            @Nonnull final OrderProgressStore orderProgressStore,
            @Nonnull final SyncTicketsJobExecutor syncTicketsJobExecutor,
            @Nonnull final PlatformEncryptedMemoryStorage platformEncryptedMemoryStorage) {
        this.orderProgressStore = orderProgressStore;
        this.syncTicketsJobExecutor = syncTicketsJobExecutor;
        this.platformEncryptedMemoryStorage = platformEncryptedMemoryStorage;
    }

    /**
     * Succeeds with the sync's networking time. The tickets bought are on the device already, so
     * a failed sync is left to the wallet's next one rather than failing a paid purchase.
     */
    @Nonnull
    public JobResult<Void> markPurchaseAsSuccessful(@Nonnull final String finalisedOrderId, final boolean forceSync) {
        orderProgressStore.completePayment(finalisedOrderId);
        platformEncryptedMemoryStorage.clear(finalisedOrderId);
        final JobResult<WalletStatus> syncResult = syncTicketsJobExecutor.execute(forceSync);
        return new JobResult<>(null, null, syncResult.getNetworkingDurationMillis());
    }
}
