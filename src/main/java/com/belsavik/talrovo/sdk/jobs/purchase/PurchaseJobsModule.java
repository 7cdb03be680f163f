/*
 * Wires the purchase flow into a service locator. populateDependencies pulls shared platform,
 * network, cache and logging services from the locator, builds the order, fee, payment-option,
 * card and payment jobs on top of them, and registers most of them back as services. Several
 * helper objects are created once and handed to more than one job, so those jobs share one
 * instance. The product lookup and order finalisation jobs are built lazily and cached in fields.
 * This lets one instance be both injected into other jobs and registered. The four jobs that
 * receive FOrcHttpJob also receive the brand identifier.
 */
package com.belsavik.talrovo.sdk.jobs.purchase;

import com.belsavik.talrovo.sdk.api.broker.fee.CalculateFeeClient;
import com.belsavik.talrovo.sdk.api.broker.product.lookup.ProductLookupClient;
import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.talrovo.sdk.helpers.LuhnAlgorithm;
import com.belsavik.talrovo.sdk.internal.models.purchase.CalculateFeeRequest;
import com.belsavik.talrovo.sdk.internal.models.purchase.ProductLookupRequest;
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.jobs.account.get.GetUserIdJob;
import com.belsavik.talrovo.sdk.jobs.brand_data.BrandConfigRepository;
import com.belsavik.talrovo.sdk.jobs.brand_data.StationsRepository;
import com.belsavik.talrovo.sdk.jobs.common.PaymentTimePublisher;
import com.belsavik.talrovo.sdk.jobs.common.RequestReferenceGenerator;
import com.belsavik.talrovo.sdk.jobs.config.PurchaseModes;
import com.belsavik.talrovo.sdk.jobs.error_logging.ErrorLogger;
import com.belsavik.talrovo.sdk.jobs.info_logging.InfoLogger;
import com.belsavik.talrovo.sdk.jobs.network.forc.FOrcHttpJob;
import com.belsavik.talrovo.sdk.jobs.network.purchase.PromotionHttpJobs;
import com.belsavik.talrovo.sdk.jobs.purchase.create.CreateOrderJob;
import com.belsavik.talrovo.sdk.jobs.purchase.create.CreatePromotionValidationJob;
import com.belsavik.talrovo.sdk.jobs.purchase.create.SelectionKeysQueryProvider;
import com.belsavik.talrovo.sdk.jobs.purchase.filter.FilterSupportedProductsFunction;
import com.belsavik.talrovo.sdk.jobs.purchase.finalise.CardListFactory;
import com.belsavik.talrovo.sdk.jobs.purchase.finalise.FinaliseOrderJob;
import com.belsavik.talrovo.sdk.jobs.purchase.finalise.GetPaymentOptionsInternalJob;
import com.belsavik.talrovo.sdk.jobs.purchase.finalise.LineItemListFactory;
import com.belsavik.talrovo.sdk.jobs.purchase.finalise.PaymentOptionsInternalFactory;
import com.belsavik.talrovo.sdk.jobs.purchase.get.GetFeeJob;
import com.belsavik.talrovo.sdk.jobs.purchase.get.GetFinalisedOrderByIdJob;
import com.belsavik.talrovo.sdk.jobs.purchase.get.GetPaymentOptionsJob;
import com.belsavik.talrovo.sdk.jobs.purchase.get.GetSaveCardInfoInternalJob;
import com.belsavik.talrovo.sdk.jobs.purchase.get.GetSavedCardsUseCase;
import com.belsavik.talrovo.sdk.jobs.purchase.get.LineItemSummaryListFactory;
import com.belsavik.talrovo.sdk.jobs.purchase.get.ProductLookupJob;
import com.belsavik.talrovo.sdk.jobs.purchase.payment.CompletePurchaseUseCase;
import com.belsavik.talrovo.sdk.jobs.purchase.payment.GetPaymentVariablesJob;
import com.belsavik.talrovo.sdk.jobs.purchase.payment.MakePurchaseJob;
import com.belsavik.talrovo.sdk.jobs.purchase.payment.MarkPurchaseAsSuccessfulUseCase;
import com.belsavik.talrovo.sdk.jobs.purchase.payment.OrderProgressStore;
import com.belsavik.talrovo.sdk.jobs.purchase.payment.PaymentDataFactory;
import com.belsavik.talrovo.sdk.jobs.purchase.payment.PrepareForPaymentJob;
import com.belsavik.talrovo.sdk.jobs.purchase.payment.VerifyPaymentDataJob;
import com.belsavik.talrovo.sdk.jobs.purchase.update.AddProductToOrderUseCase;
import com.belsavik.talrovo.sdk.jobs.purchase.update.RemoveProductFromOrderUseCase;
import com.belsavik.talrovo.sdk.jobs.purchase.update.RemoveSavedCardUseCase;
import com.belsavik.talrovo.sdk.jobs.purchase.update.SaveCardUseCase;
import com.belsavik.talrovo.sdk.jobs.purchase.update.UpdateOrderJob;
import com.belsavik.talrovo.sdk.jobs.ticket.save.SaveTicketsJob;
import com.belsavik.talrovo.sdk.jobs.ticket.sync.SyncTicketsJobExecutor;
import com.belsavik.talrovo.sdk.jobs.wallet.get.GetWalletIdUseCase;
import com.belsavik.talrovo.sdk.models.purchase.OrderSummary;
import com.belsavik.talrovo.sdk.models.purchase.ProductSummary;
import com.belsavik.talrovo.sdk.platform.crypto.PlatformUUIDGenerator;
import com.belsavik.talrovo.sdk.platform.geolocation.PlatformGeolocationService;
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedMemoryStorage;
import com.belsavik.talrovo.sdk.platform.time.AbsoluteTimeProvider;
import com.belsavik.talrovo.sdk.service_locator.Module;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;
import com.belsavik.talrovo.sdk.state.FinalisedOrdersCache;
import com.belsavik.talrovo.sdk.state.OrdersCache;
import com.belsavik.talrovo.sdk.state.PaymentOptionsInfoCache;

import java.util.List;

import javax.annotation.Nonnull;

/**
 * Holds the two constructor arguments and two lazily built jobs. The cached jobs live as long as
 * the module, not just for one call of populateDependencies.
 */
public class PurchaseJobsModule implements Module {

    /**
     * Forwarded unchanged to MakePurchaseJob, RemoveSavedCardUseCase, GetSavedCardsUseCase and
     * GetPaymentOptionsJob.
     */
    @Nonnull
    private final String brandId;
    private final boolean encryptionEnabled;

    /**
     * Null until getProductLookupJob first runs. After that, the same instance is returned on
     * every call.
     */
    private ProductLookupJob productLookupJob;
    /**
     * Null until getFinaliseOrderJob first runs. Once set, later calls return it and ignore the
     * factories and job passed in, so a second populateDependencies run would keep the helpers
     * from the first run.
     */
    private FinaliseOrderJob finaliseOrderJob;

    /**
     * Only stores the arguments. Nothing is fetched from the locator until populateDependencies
     * runs.
     */
    public PurchaseJobsModule(
        @Nonnull final String brandId,
        final boolean encryptionEnabled
    ) {
        this.brandId = brandId;
        this.encryptionEnabled = encryptionEnabled;
    }

    @Override
    public void populateDependencies(final ServiceLocator loc) {
        // Shared by the line item factory and the order summary factory, so line items and order
        // summaries build product summaries from the same StationsRepository.
        final ProductSummary.Factory productSummaryFactory =
            new ProductSummary.Factory(loc.get(StationsRepository.class));
        final LineItemListFactory lineItemListFactory =
            new LineItemListFactory(productSummaryFactory);
        // Passed to CreateOrderJob, AddProductToOrderUseCase and RemoveProductFromOrderUseCase, so
        // all three build order summaries with the same factories.
        final OrderSummary.Factory orderSummaryFactory =
            new OrderSummary.Factory(lineItemListFactory, productSummaryFactory);
        // One store is shared by the payment completion use case and the success marker, and it is
        // also registered as a service. Progress written by one of them is therefore seen by the
        // other. Creating a second store for either would split that state.
        final OrderProgressStore orderProgressStore = new OrderProgressStore();

        // Fetched by the raw List type together with the name supportedFeatureList. The same
        // filter instance is passed into CreateOrderJob and is also registered.
        final FilterSupportedProductsFunction filterSupportedProductsFunction =
            new FilterSupportedProductsFunction(
                loc.get(List.class, "supportedFeatureList")
            );
        final SelectionKeysQueryProvider selectionKeysQueryProvider =
            new SelectionKeysQueryProvider();
        // Gets the product lookup job from the lazy getter. The registration further down calls
        // the getter again and receives this same instance.
        final CreateOrderJob createOrderJob = new CreateOrderJob(
            loc.get(OrdersCache.class),
            getProductLookupJob(loc),
            filterSupportedProductsFunction,
            loc.get(PlatformUUIDGenerator.class),
            selectionKeysQueryProvider,
            loc.get(BrandConfigRepository.class),
            orderSummaryFactory
        );
        // One factory serves both the add and the remove use case.
        final UpdateOrderJob.Factory updateOrderJobFactory = new UpdateOrderJob.Factory();
        final AddProductToOrderUseCase addProductToOrderUseCase =
            new AddProductToOrderUseCase(
                orderSummaryFactory,
                updateOrderJobFactory,
                loc.get(OrdersCache.class)
            );

        // Takes the same cache and factories as the add use case, but in a different constructor
        // order.
        final RemoveProductFromOrderUseCase removeProductFromOrderUseCase =
            new RemoveProductFromOrderUseCase(
                loc.get(OrdersCache.class),
                updateOrderJobFactory,
                orderSummaryFactory
            );

        // This instance is passed into CompletePurchaseUseCase and also registered, so both use
        // one lookup over FinalisedOrdersCache.
        final GetFinalisedOrderByIdJob getFinalisedOrderByIdJob =
            new GetFinalisedOrderByIdJob(loc.get(FinalisedOrdersCache.class));

        // The only consumer of encryptionEnabled. This one job is shared by the card purchase use
        // case and the card saving use case.
        final MakePurchaseJob makePurchaseJob =
            new MakePurchaseJob(
                loc.get(JsonConverter.class),
                loc.get(FOrcHttpJob.class),
                brandId,
                encryptionEnabled
            );

        // Not registered itself. It is reached only through PrepareForPaymentJob.
        final GetPaymentVariablesJob getPaymentVariablesJob =
            new GetPaymentVariablesJob(
                loc.get(FinalisedOrdersCache.class),
                loc.get(GetLoginStatusUseCase.class),
                loc.get(GetWalletIdUseCase.class),
                loc.get(PurchaseModes.class)
            );
        // Shared by PrepareForPaymentJob and SaveCardUseCase, so payments and saved cards check
        // card data the same way.
        final VerifyPaymentDataJob verifyPaymentDataJob = new VerifyPaymentDataJob(
            loc.get(LuhnAlgorithm.class),
            loc.get(ExceptionToErrorConverter.class)
        );
        // Combines the payment-variables job with the shared verifier. It is passed into
        // CompletePurchaseUseCase and registered as well.
        final PrepareForPaymentJob prepareForPaymentJob =
            new PrepareForPaymentJob(
                getPaymentVariablesJob,
                verifyPaymentDataJob
            );
        // Receives the purchase modes, user id job, FOrcHttpJob and brand id from the locator and
        // the module.
        final RemoveSavedCardUseCase removeSavedCardUseCase =
            new RemoveSavedCardUseCase(
                loc.get(PurchaseModes.class),
                loc.get(GetUserIdJob.class),
                loc.get(FOrcHttpJob.class),
                brandId
            );
        // Not registered. It reaches other code only through PaymentOptionsInternalFactory.
        final CardListFactory cardListFactory = new CardListFactory();
        // Shared by GetSavedCardsUseCase, GetPaymentOptionsInternalJob and FinaliseOrderJob, and
        // also registered, so all of them build payment options the same way.
        final PaymentOptionsInternalFactory paymentOptionsInternalFactory =
            new PaymentOptionsInternalFactory(cardListFactory);

        // Uses the same PaymentOptionsInternalFactory as the finalise job and the internal payment
        // options job.
        final GetSavedCardsUseCase getSavedCardsUseCase = new GetSavedCardsUseCase(
            loc.get(PurchaseModes.class),
            loc.get(GetUserIdJob.class),
            loc.get(JsonConverter.class),
            loc.get(FOrcHttpJob.class),
            paymentOptionsInternalFactory,
            brandId
        );

        // One instance, holding the shared progress store, is used by the purchase completion
        // path.
        final MarkPurchaseAsSuccessfulUseCase markPurchaseAsSuccessfulUseCase =
            new MarkPurchaseAsSuccessfulUseCase(
                orderProgressStore,
                loc.get(SyncTicketsJobExecutor.class),
                loc.get(PlatformEncryptedMemoryStorage.class)
            );
        // Built here rather than fetched from the locator, for the PaymentTimePublisher below.
        final AbsoluteTimeProvider absoluteTimeProvider = new AbsoluteTimeProvider();
        // Shared by CompletePurchaseUseCase and SaveCardUseCase. It is built on the encrypted
        // memory storage from the locator, which the success marker and SaveCardUseCase also
        // fetch.
        final PaymentDataFactory paymentDataFactory =
            new PaymentDataFactory(loc.get(PlatformEncryptedMemoryStorage.class));
        // Gets its own PaymentTimePublisher, built from the logger and the clock.
        final CompletePurchaseUseCase completePurchaseUseCase =
            new CompletePurchaseUseCase(
                makePurchaseJob,
                orderProgressStore,
                getFinalisedOrderByIdJob,
                markPurchaseAsSuccessfulUseCase,
                loc.get(RequestReferenceGenerator.class),
                prepareForPaymentJob,
                paymentDataFactory,
                loc.get(ExceptionToErrorConverter.class),
                new PaymentTimePublisher(
                    loc.get(InfoLogger.class),
                    absoluteTimeProvider
                ),
                loc.get(SaveTicketsJob.class),
                loc.get(ErrorLogger.class),
                loc.get(InfoLogger.class)
            );

        // Not registered. It is reached only by being passed into GetPaymentOptionsInternalJob.
        final GetPaymentOptionsJob getPaymentOptionsJob =
            new GetPaymentOptionsJob(
                loc.get(JsonConverter.class),
                loc.get(FOrcHttpJob.class),
                brandId
            );

        // Passed to the save-card info job and to FinaliseOrderJob, and registered as a service
        // itself.
        final GetPaymentOptionsInternalJob getPaymentOptionsInternalJob =
            new GetPaymentOptionsInternalJob(
                loc.get(GetUserIdJob.class),
                getPaymentOptionsJob,
                loc.get(PlatformGeolocationService.class),
                loc.get(GetLoginStatusUseCase.class),
                paymentOptionsInternalFactory
            );

        // Both this job and SaveCardUseCase are given PaymentOptionsInfoCache from the locator.
        final GetSaveCardInfoInternalJob getSaveCardInfoInternalJob =
            new GetSaveCardInfoInternalJob(
                loc.get(PurchaseModes.class),
                getPaymentOptionsInternalJob,
                loc.get(PlatformUUIDGenerator.class),
                loc.get(PaymentOptionsInfoCache.class)
        );

        // Saving a card is the zero-value authorisation of the card typed for a save-card
        // request.
        final SaveCardUseCase saveCardUseCase =
            new SaveCardUseCase(
                loc.get(PaymentOptionsInfoCache.class),
                paymentDataFactory,
                verifyPaymentDataJob,
                loc.get(GetLoginStatusUseCase.class),
                loc.get(GetWalletIdUseCase.class),
                loc.get(BrandConfigRepository.class),
                loc.get(PlatformUUIDGenerator.class),
                makePurchaseJob,
                loc.get(PlatformEncryptedMemoryStorage.class),
                loc.get(ExceptionToErrorConverter.class)
            );

        // Registered before the finalise job is built, because getFinaliseOrderJob fetches
        // CreatePromotionValidationJob from the locator instead of taking it as an argument.
        // Moving this call below that registration would change what the lookup gets.
        loc.addService(
            new CreatePromotionValidationJob(
                loc.get(PromotionHttpJobs.class),
                loc.get(JsonConverter.class)
            )
        );
        // Each object registered from here on is the same instance already injected above. Jobs
        // resolved from the locator therefore share state with the jobs wired here.
        loc.addService(addProductToOrderUseCase);
        loc.addService(createOrderJob);
        loc.addService(getFinalisedOrderByIdJob);
        loc.addService(removeProductFromOrderUseCase);
        // On the first run this call builds the finalise job. It must come after the promotion
        // validation job has been registered.
        loc.addService(
            getFinaliseOrderJob(loc, lineItemListFactory, paymentOptionsInternalFactory, getPaymentOptionsInternalJob)
        );
        // Returns the instance cached when CreateOrderJob was built, so the locator and
        // CreateOrderJob hold one product lookup job.
        loc.addService(getProductLookupJob(loc));
        loc.addService(filterSupportedProductsFunction);
        loc.addService(getSavedCardsUseCase);
        loc.addService(removeSavedCardUseCase);
        loc.addService(verifyPaymentDataJob);
        loc.addService(prepareForPaymentJob);
        loc.addService(makePurchaseJob);
        loc.addService(orderProgressStore);
        loc.addService(paymentOptionsInternalFactory);
        loc.addService(getPaymentOptionsInternalJob);
        loc.addService(completePurchaseUseCase);
        loc.addService(markPurchaseAsSuccessfulUseCase);
        loc.addService(paymentDataFactory);
        loc.addService(getSaveCardInfoInternalJob);
        loc.addService(saveCardUseCase);
    }

    /**
     * Builds the job on first use from a new request factory and the locator's
     * ProductLookupClient, then stores it in the field. Later calls skip the locator and return
     * the stored job.
     */
    @Nonnull
    private ProductLookupJob getProductLookupJob(final ServiceLocator loc) {
        if (productLookupJob == null) {
            productLookupJob = new ProductLookupJob(
                new ProductLookupRequest.Factory(),
                loc.get(ProductLookupClient.class)
            );
        }
        return productLookupJob;
    }

    /**
     * The lazy builder for the finalise job. Only the first call uses its arguments or reads from
     * the locator.
     */
    @Nonnull
    private FinaliseOrderJob getFinaliseOrderJob(
        final ServiceLocator loc,
        final LineItemListFactory lineItemListFactory,
        final PaymentOptionsInternalFactory paymentOptionsInternalFactory,
        final GetPaymentOptionsInternalJob getPaymentOptionsInternalJob
    ) {
        if (finaliseOrderJob == null) {
            // The fee helpers are created only inside this block, so they exist only for the first
            // build and are not registered anywhere.
            final LineItemSummaryListFactory lineItemSummaryListFactory = new LineItemSummaryListFactory();
            final GetFeeJob.Factory getFeeJobFactory =
                new GetFeeJob.Factory(
                    loc.get(CalculateFeeClient.class),
                    new CalculateFeeRequest.Factory(),
                    lineItemSummaryListFactory
                );
            // Uses the shared line item and payment options factories together with the internal
            // payment options job. Its dependencies come from the locator: caches, login status,
            // purchase modes, UUID generator and promotion validation.
            finaliseOrderJob = new FinaliseOrderJob(
                getFeeJobFactory,
                loc.get(GetLoginStatusUseCase.class),
                getPaymentOptionsInternalJob,
                loc.get(FinalisedOrdersCache.class),
                lineItemListFactory,
                loc.get(OrdersCache.class),
                loc.get(PurchaseModes.class),
                loc.get(PlatformUUIDGenerator.class),
                paymentOptionsInternalFactory,
                loc.get(CreatePromotionValidationJob.class)
            );
        }
        // Returns the cached job when one exists, even if the arguments differ from those of the
        // first call.
        return finaliseOrderJob;
    }
}
