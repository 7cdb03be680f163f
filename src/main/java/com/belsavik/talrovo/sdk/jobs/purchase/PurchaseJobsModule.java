package com.belsavik.talrovo.sdk.jobs.purchase;

import com.belsavik.talrovo.sdk.api.broker.product.lookup.ProductLookupClient;
import com.belsavik.talrovo.sdk.internal.models.purchase.ProductLookupRequest;
import com.belsavik.talrovo.sdk.jobs.brand_data.BrandConfigRepository;
import com.belsavik.talrovo.sdk.jobs.brand_data.StationsRepository;
import com.belsavik.talrovo.sdk.jobs.purchase.create.CreateOrderJob;
import com.belsavik.talrovo.sdk.jobs.purchase.create.SelectionKeysQueryProvider;
import com.belsavik.talrovo.sdk.jobs.purchase.filter.FilterSupportedProductsFunction;
import com.belsavik.talrovo.sdk.jobs.purchase.finalise.LineItemListFactory;
import com.belsavik.talrovo.sdk.jobs.purchase.get.ProductLookupJob;
import com.belsavik.talrovo.sdk.jobs.purchase.update.AddProductToOrderUseCase;
import com.belsavik.talrovo.sdk.jobs.purchase.update.RemoveProductFromOrderUseCase;
import com.belsavik.talrovo.sdk.jobs.purchase.update.UpdateOrderJob;
import com.belsavik.talrovo.sdk.models.purchase.OrderSummary;
import com.belsavik.talrovo.sdk.models.purchase.ProductSummary;
import com.belsavik.talrovo.sdk.platform.crypto.PlatformUUIDGenerator;
import com.belsavik.talrovo.sdk.service_locator.Module;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;
import com.belsavik.talrovo.sdk.state.OrdersCache;

import java.util.List;

import javax.annotation.Nonnull;

/**
 * Wires the purchase jobs and use cases and registers them in the service locator. brandId and
 * encryptionEnabled come from the caller, and everything else comes from the locator or is created
 * here.
 */
public class PurchaseJobsModule implements Module {

    @Nonnull
    private final String brandId;
    /**
     * Passed only to MakePurchaseJob.
     */
    private final boolean encryptionEnabled;

    /**
     * Filled on first use by getProductLookupJob and never reset, so every caller in this module
     * gets the same instance.
     */
    private ProductLookupJob productLookupJob;

    /**
     * brandId is passed unchanged to every brand-scoped job and use case built in
     * populateDependencies.
     */
    public PurchaseJobsModule(
        @Nonnull final String brandId,
        final boolean encryptionEnabled
    ) {
        this.brandId = brandId;
        this.encryptionEnabled = encryptionEnabled;
    }

    /**
     * Builds the purchase object graph and registers it in the locator. Every type fetched with
     * loc.get here must already be registered when this runs. Shared helpers are created once and
     * passed to several consumers so that they all use the same instances.
     */
    @Override
    public void populateDependencies(final ServiceLocator loc) {
        final ProductSummary.Factory productSummaryFactory =
            new ProductSummary.Factory(loc.get(StationsRepository.class));
        final LineItemListFactory lineItemListFactory =
            new LineItemListFactory(productSummaryFactory);
        final OrderSummary.Factory orderSummaryFactory =
            new OrderSummary.Factory(lineItemListFactory, productSummaryFactory);

        // Uses the named "supportedFeatureList" entry, so a List registered under that name must
        // already be in the locator. The same function instance is also registered below.
        final FilterSupportedProductsFunction filterSupportedProductsFunction =
            new FilterSupportedProductsFunction(
                loc.get(List.class, "supportedFeatureList")
            );
        final SelectionKeysQueryProvider selectionKeysQueryProvider =
            new SelectionKeysQueryProvider();
        // Takes the cached ProductLookupJob, not a new one, so product lookups go through the
        // instance the locator also exposes.
        final CreateOrderJob createOrderJob = new CreateOrderJob(
            loc.get(OrdersCache.class),
            getProductLookupJob(loc),
            filterSupportedProductsFunction,
            loc.get(PlatformUUIDGenerator.class),
            selectionKeysQueryProvider,
            loc.get(BrandConfigRepository.class),
            orderSummaryFactory
        );
        // One factory serves both the add and remove product use cases.
        final UpdateOrderJob.Factory updateOrderJobFactory = new UpdateOrderJob.Factory();
        final AddProductToOrderUseCase addProductToOrderUseCase =
            new AddProductToOrderUseCase(
                orderSummaryFactory,
                updateOrderJobFactory,
                loc.get(OrdersCache.class)
            );

        final RemoveProductFromOrderUseCase removeProductFromOrderUseCase =
            new RemoveProductFromOrderUseCase(
                loc.get(OrdersCache.class),
                updateOrderJobFactory,
                orderSummaryFactory
            );
        loc.addService(addProductToOrderUseCase);
        loc.addService(createOrderJob);
        loc.addService(removeProductFromOrderUseCase);
        // This returns the same instance already passed to CreateOrderJob, because
        // getProductLookupJob caches it.
        loc.addService(getProductLookupJob(loc));
        loc.addService(filterSupportedProductsFunction);
    }

    /**
     * Lazily builds and caches the product lookup job. The locator must hold ProductLookupClient
     * on the first call.
     */
    @Nonnull
    private ProductLookupJob getProductLookupJob(final ServiceLocator loc) {
        // The job is created lazily and kept, so CreateOrderJob and the locator entry share one
        // instance. Building it again would give CreateOrderJob a different object from the one
        // other services get from the locator.
        if (productLookupJob == null) {
            productLookupJob = new ProductLookupJob(
                new ProductLookupRequest.Factory(),
                loc.get(ProductLookupClient.class)
            );
        }
        return productLookupJob;
    }
}
