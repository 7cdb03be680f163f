/*
 * Runs the save-card flow as a chain in which every step returns early on failure. First it looks
 * up the payment options cached for the request id and turns the secure-field input into payment
 * data and a card model. It then verifies the card against those options, requires a logged-in
 * account, and fetches the wallet id and the brand currency. Finally it has MakePurchaseJob
 * authorise a zero-amount payment with reason SAVE_CARD. Because the cached options and the
 * encrypted memory entry for the id are cleared only after full success, a failed attempt can be
 * retried with the same request id.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.update;

import com.belsavik.talrovo.sdk.error.purchase.PurchaseError;
import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.talrovo.sdk.helpers.StringUtils;
import com.belsavik.talrovo.sdk.internal.models.abt.PaymentOptionsInfoInternal;
import com.belsavik.talrovo.sdk.internal.models.brand_data.BrandConfigResponse;
import com.belsavik.talrovo.sdk.internal.models.purchase.AuthRequest;
import com.belsavik.talrovo.sdk.internal.models.purchase.AuthRequestReason;
import com.belsavik.talrovo.sdk.internal.models.purchase.AuthResponse;
import com.belsavik.talrovo.sdk.internal.models.purchase.Payment;
import com.belsavik.talrovo.sdk.internal.models.purchase.PaymentModel;
import com.belsavik.talrovo.sdk.internal.models.purchase.Rider;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.jobs.brand_data.BrandConfigRepository;
import com.belsavik.talrovo.sdk.jobs.purchase.PurchaseErrorUtils;
import com.belsavik.talrovo.sdk.jobs.purchase.payment.MakePurchaseJob;
import com.belsavik.talrovo.sdk.jobs.purchase.payment.PaymentDataException;
import com.belsavik.talrovo.sdk.jobs.purchase.payment.PaymentDataFactory;
import com.belsavik.talrovo.sdk.jobs.purchase.payment.VerifyPaymentDataJob;
import com.belsavik.talrovo.sdk.jobs.wallet.get.GetWalletIdUseCase;
import com.belsavik.talrovo.sdk.models.account.LoginStatus;
import com.belsavik.talrovo.sdk.models.purchase.PaymentData;
import com.belsavik.talrovo.sdk.models.purchase.SecureNewCardPaymentData;
import com.belsavik.talrovo.sdk.models.purchase.UserIdentity;
import com.belsavik.talrovo.sdk.models.ticket.Price;
import com.belsavik.talrovo.sdk.platform.crypto.PlatformUUIDGenerator;
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedMemoryStorage;
import com.belsavik.talrovo.sdk.state.PaymentOptionsInfoCache;

import javax.annotation.Nonnull;

/**
 * Saves a new card for the logged-in account through a zero-value authorisation: the card typed
 * into the secure text fields of a save-card request is checked against that request's payment
 * options and sent to FOrc with save set; the backend checks the card and keeps it. On success the
 * request and its typed digits are forgotten.
 */
public class SaveCardUseCase {

    @Nonnull private final PaymentOptionsInfoCache paymentOptionsInfoCache;
    @Nonnull private final PaymentDataFactory paymentDataFactory;
    @Nonnull private final VerifyPaymentDataJob verifyPaymentDataJob;
    @Nonnull private final GetLoginStatusUseCase getLoginStatusUseCase;
    @Nonnull private final GetWalletIdUseCase getWalletIdUseCase;
    @Nonnull private final BrandConfigRepository brandConfigRepository;
    @Nonnull private final PlatformUUIDGenerator uuidGenerator;
    @Nonnull private final MakePurchaseJob makePurchaseJob;
    @Nonnull private final PlatformEncryptedMemoryStorage platformEncryptedMemoryStorage;
    @Nonnull private final ExceptionToErrorConverter exceptionToErrorConverter;

    public SaveCardUseCase(
            @Nonnull final PaymentOptionsInfoCache paymentOptionsInfoCache,
            @Nonnull final PaymentDataFactory paymentDataFactory,
            @Nonnull final VerifyPaymentDataJob verifyPaymentDataJob,
            @Nonnull final GetLoginStatusUseCase getLoginStatusUseCase,
            @Nonnull final GetWalletIdUseCase getWalletIdUseCase,
            @Nonnull final BrandConfigRepository brandConfigRepository,
            @Nonnull final PlatformUUIDGenerator uuidGenerator,
            @Nonnull final MakePurchaseJob makePurchaseJob,
            @Nonnull final PlatformEncryptedMemoryStorage platformEncryptedMemoryStorage,
            @Nonnull final ExceptionToErrorConverter exceptionToErrorConverter) {
        this.paymentOptionsInfoCache = paymentOptionsInfoCache;
        this.paymentDataFactory = paymentDataFactory;
        this.verifyPaymentDataJob = verifyPaymentDataJob;
        this.getLoginStatusUseCase = getLoginStatusUseCase;
        this.getWalletIdUseCase = getWalletIdUseCase;
        this.brandConfigRepository = brandConfigRepository;
        this.uuidGenerator = uuidGenerator;
        this.makePurchaseJob = makePurchaseJob;
        this.platformEncryptedMemoryStorage = platformEncryptedMemoryStorage;
        this.exceptionToErrorConverter = exceptionToErrorConverter;
    }

    @Nonnull
    public JobResult<Void> execute(@Nonnull final String saveCardRequestId, @Nonnull final SecureNewCardPaymentData secureData) {
        // The request id keys both this cache and the encrypted memory storage cleared at the end.
        // Null means the id was never set up, or a save with it already succeeded, since success
        // removes the entry.
        final PaymentOptionsInfoInternal info = paymentOptionsInfoCache.getPaymentOptionsInfo(saveCardRequestId);
        if (info == null) {
            return JobResult.failureResult(PurchaseError.of(PurchaseError.CODE_SAVE_CARD_INFO_NOT_FOUND));
        }
        final PaymentData paymentData;
        final PaymentModel card;
        // Both conversions can throw PaymentDataException, which is turned into an SDK error and
        // returned instead of propagating. paymentData is kept for verification, and card goes
        // into the authorisation payload.
        try {
            paymentData = paymentDataFactory.convertSecurePaymentDataToPaymentDataForCard1(secureData, saveCardRequestId);
            card = paymentDataFactory.convertCardPaymentDataToPaymentModel(paymentData);
        } catch (final PaymentDataException exception) {
            return JobResult.failureResult(exceptionToErrorConverter.convertExceptionToError(exception));
        }
        // Verification runs before the login, wallet and brand lookups, so bad card input fails
        // first. Its failure is returned as it is, without being rewrapped as a purchase error
        // like the later steps.
        final JobResult<Void> verification = verifyPaymentDataJob.verifyPaymentData(paymentData, info.getPaymentOptionsInternal());
        if (verification.hasFailed()) {
            return verification;
        }
        final JobResult<LoginStatus> loginStatus = getLoginStatusUseCase.execute();
        if (loginStatus.hasFailed()) {
            return PurchaseError.errorAsFailureResult(loginStatus.getFailure());
        }
        // A logged-out user gets save-card-not-available, because the card is tied to the account
        // id and email read below.
        if (!loginStatus.getSuccess().isLoggedIn()) {
            return JobResult.failureResult(PurchaseError.of(PurchaseError.CODE_SAVE_CARD_NOT_AVAILABLE));
        }
        // The wallet id is the first half of the UserIdentity built below, paired with the account
        // id.
        final JobResult<String> appId = getWalletIdUseCase.execute();
        if (appId.hasFailed()) {
            return PurchaseError.errorAsFailureResult(appId.getFailure());
        }
        final JobResult<BrandConfigResponse> brandConfig = brandConfigRepository.getBrandConfig();
        if (brandConfig.hasFailed()) {
            return PurchaseError.errorAsFailureResult(brandConfig.getFailure());
        }
        // The amount is 0 in the brand's configured currency code. The same Price object serves as
        // both the request total and the single payment's amount.
        final Price zero = new Price(brandConfig.getSuccess().getCurrencyCode(), 0);
        final UserIdentity rider = new UserIdentity(
                appId.getSuccess(), loginStatus.getSuccess().getUserAccount().getAccountId());
        // A new random UUID is generated for each attempt. The rider carries the identity plus the
        // account's email address.
        final JobResult<AuthResponse> authorisation = makePurchaseJob.authorisePaymentCard(new AuthRequest(
                zero,
                new Payment(zero, card),
                uuidGenerator.randomUUID(),
                new Rider(rider, loginStatus.getSuccess().getUserAccount().getEmailAddress()),
                AuthRequestReason.SAVE_CARD));
        if (authorisation.hasFailed()) {
            return PurchaseError.errorAsFailureResult(authorisation.getFailure());
        }
        // A non-failed result is not enough on its own. A non-empty error string in the response
        // is mapped by PurchaseErrorUtils into a purchase error.
        final String error = authorisation.getSuccess().getError();
        if (StringUtils.isNotEmpty(error)) {
            return JobResult.failureResult(PurchaseErrorUtils.createPurchaseError(error));
        }
        // Cleanup is reached only after authorisation succeeded with no error string. Every
        // earlier return leaves both the cache entry and the stored digits in place.
        paymentOptionsInfoCache.removePaymentOptionsInfo(saveCardRequestId);
        platformEncryptedMemoryStorage.clear(saveCardRequestId);
        return JobResult.successResult(null);
    }
}
