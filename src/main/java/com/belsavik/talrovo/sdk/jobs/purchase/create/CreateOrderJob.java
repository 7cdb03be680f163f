/*
 * Builds a new, empty order from the products the backend offers. Both public entry points reduce
 * their input to selection keys and fulfilment types. The private createOrder then reads the brand
 * config, looks up the products and drops the unsupported ones. It puts the rest into an Order
 * that has a new id, no selections and a zero price in the brand's currency. The order is cached
 * before its summary is returned.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.create;

import com.belsavik.talrovo.sdk.error.purchase.PurchaseError;
import com.belsavik.talrovo.sdk.internal.models.brand_data.BrandConfigResponse;
import com.belsavik.talrovo.sdk.internal.models.purchase.Order;
import com.belsavik.talrovo.sdk.internal.models.purchase.Product;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.brand_data.BrandConfigRepository;
import com.belsavik.talrovo.sdk.jobs.purchase.filter.FilterSupportedProductsFunction;
import com.belsavik.talrovo.sdk.jobs.purchase.get.ProductLookupJob;
import com.belsavik.talrovo.sdk.models.brand_data.Station;
import com.belsavik.talrovo.sdk.models.purchase.OrderSummary;
import com.belsavik.talrovo.sdk.models.ticket.Price;
import com.belsavik.talrovo.sdk.platform.crypto.PlatformUUIDGenerator;
import com.belsavik.talrovo.sdk.state.OrdersCache;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Creates an order, with nothing selected yet, from the products the backend offers for a pair of
 * stations (both directions) or for selection keys. Products needing features this SDK lacks are
 * left out and counted.
 */
public class CreateOrderJob {

    /**
     * These strings are sent to the product lookup as fulfilment types.
     */
    static final String FULFILMENT_TYPE_MOBILE = "MOBILE";
    static final String FULFILMENT_TYPE_TICKETLESS = "TICKETLESS";

    /**
     * Every order that is created successfully is added here before its summary is returned.
     */
    @Nonnull private final OrdersCache ordersCache;
    @Nonnull private final ProductLookupJob productLookupJob;
    @Nonnull private final FilterSupportedProductsFunction filterSupportedProductsFunction;
    @Nonnull private final PlatformUUIDGenerator platformUUIDGenerator;
    @Nonnull private final SelectionKeysQueryProvider selectionKeysQueryProvider;
    @Nonnull private final BrandConfigRepository brandConfigRepository;
    @Nonnull private final OrderSummary.Factory orderSummaryFactory;

    public CreateOrderJob(
            @Nonnull final OrdersCache ordersCache,
            @Nonnull final ProductLookupJob productLookupJob,
            @Nonnull final FilterSupportedProductsFunction filterSupportedProductsFunction,
            @Nonnull final PlatformUUIDGenerator platformUUIDGenerator,
            @Nonnull final SelectionKeysQueryProvider selectionKeysQueryProvider,
            @Nonnull final BrandConfigRepository brandConfigRepository,
            @Nonnull final OrderSummary.Factory orderSummaryFactory) {
        this.ordersCache = ordersCache;
        this.productLookupJob = productLookupJob;
        this.filterSupportedProductsFunction = filterSupportedProductsFunction;
        this.platformUUIDGenerator = platformUUIDGenerator;
        this.selectionKeysQueryProvider = selectionKeysQueryProvider;
        this.brandConfigRepository = brandConfigRepository;
        this.orderSummaryFactory = orderSummaryFactory;
    }

    /**
     * Mobile products between the stations, and ticketless ones too when asked for.
     */
    @Nonnull
    public JobResult<OrderSummary> createOrder(
            @Nullable final Station originStation,
            @Nullable final Station destinationStation,
            final boolean includeTicketlessProducts) {
        // A missing station fails at once with CODE_STATIONS_REQUIRED, before any query is built
        // or any call is made.
        if (originStation == null || destinationStation == null) {
            return JobResult.failureResult(PurchaseError.of(PurchaseError.CODE_STATIONS_REQUIRED));
        }
        // Station ids are passed as strings. The last two arguments are passed as null.
        final List<String> selectionKeys = selectionKeysQueryProvider.createSelectionKeysQuery(
                originStation.getStationId().toString(), destinationStation.getStationId().toString(), null, null);
        // When includeTicketlessProducts is true the lookup asks for ["MOBILE", "TICKETLESS"].
        // When it is false it asks for ["MOBILE"] only.
        final List<String> fulfilmentTypes = includeTicketlessProducts
                ? Arrays.asList(FULFILMENT_TYPE_MOBILE, FULFILMENT_TYPE_TICKETLESS)
                : Collections.singletonList(FULFILMENT_TYPE_MOBILE);
        return createOrder(selectionKeys, fulfilmentTypes, originStation, destinationStation);
    }

    /**
     * Mobile products for the selection keys.
     */
    @Nonnull
    public JobResult<OrderSummary> createOrder(@Nonnull final List<String> selectionKeys) {
        // Orders made from selection keys carry null stations.
        return createOrder(selectionKeys, Collections.singletonList(FULFILMENT_TYPE_MOBILE), null, null);
    }

    @Nonnull
    private JobResult<OrderSummary> createOrder(
            @Nonnull final List<String> selectionKeys,
            @Nonnull final List<String> fulfilmentTypes,
            @Nullable final Station originStation,
            @Nullable final Station destinationStation) {
        // The brand config is read before the lookup. If it fails, that failure is wrapped as a
        // purchase error and no products are requested.
        final JobResult<BrandConfigResponse> brandConfig = brandConfigRepository.getBrandConfig();
        if (brandConfig.hasFailed()) {
            return PurchaseError.errorAsFailureResult(brandConfig.getFailure());
        }
        final JobResult<List<Product>> lookup = productLookupJob.execute(selectionKeys, fulfilmentTypes, null);
        if (lookup.hasFailed()) {
            return PurchaseError.errorAsFailureResult(lookup.getFailure());
        }
        // The lookup may return an empty list, or the filter may remove every product. Either way
        // the result is CODE_NO_PRODUCTS_AVAILABLE and no order is created or cached.
        final List<Product> products = filterSupportedProductsFunction.apply(lookup.getSuccess());
        if (products.isEmpty()) {
            return JobResult.failureResult(PurchaseError.of(PurchaseError.CODE_NO_PRODUCTS_AVAILABLE));
        }
        // Products are keyed by id and kept in lookup order. If two products share an id, the
        // later one replaces the earlier but keeps the earlier one's position.
        final Map<Integer, Product> availableProducts = new LinkedHashMap<>();
        for (final Product product : products) {
            availableProducts.put(product.getId(), product);
        }
        // The count of left-out products is the lookup size minus the filtered size. For example,
        // 5 products looked up with 3 kept gives 2. The starting price is 0 in the brand's
        // currency code.
        final Order order = new Order(
                platformUUIDGenerator.randomUUID(),
                availableProducts,
                Collections.emptyMap(),
                new Price(brandConfig.getSuccess().getCurrencyCode(), 0),
                originStation,
                destinationStation,
                null,
                null,
                null,
                null,
                lookup.getSuccess().size() - products.size(),
                brandConfig.getSuccess().isPromotionsEnabled()
        );
        // The order is cached before the summary is built. Once a summary is returned, the order
        // is already held in ordersCache.
        ordersCache.addOrder(order);
        return JobResult.successResult(orderSummaryFactory.create(order));
    }
}
