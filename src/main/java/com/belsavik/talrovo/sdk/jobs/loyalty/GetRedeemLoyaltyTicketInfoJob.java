/*
 * Builds the redeemable-ticket info for a journey between two stations. It takes the caller's
 * unlocked loyalty counters and keeps those whose zone criteria match the zones of the two
 * stations. It then looks up mobile-fulfilled products for the route in both directions and keeps
 * only the products whose reference appears in a kept counter's criteria. The result gets a random
 * UUID and is stored in the cache, where getRedeemLoyaltyTicketInfoInternalById can later read it.
 * Private helpers report failure by throwing LoyaltyDomainException, which the public entry point
 * turns into a failed JobResult.
 */
package com.belsavik.talrovo.sdk.jobs.loyalty;

import com.belsavik.talrovo.sdk.error.loyalty.LoyaltyError;
import com.belsavik.talrovo.sdk.internal.models.brand_data.StationInternal;
import com.belsavik.talrovo.sdk.internal.models.loyalty.LoyaltyCounterInternal;
import com.belsavik.talrovo.sdk.internal.models.loyalty.LoyaltyCountersInternal;
import com.belsavik.talrovo.sdk.internal.models.loyalty.RedeemLoyaltyTicketInfoInternal;
import com.belsavik.talrovo.sdk.internal.models.loyalty.RedeemableProductInternal;
import com.belsavik.talrovo.sdk.internal.models.purchase.Product;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.brand_data.StationsRepository;
import com.belsavik.talrovo.sdk.jobs.purchase.get.ProductLookupJob;
import com.belsavik.talrovo.sdk.platform.crypto.PlatformUUIDGenerator;
import com.belsavik.talrovo.sdk.state.RedeemLoyaltyTicketInfoCache;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.annotation.Nonnull;

public class GetRedeemLoyaltyTicketInfoJob {

    /**
     * The only fulfilment type passed to the product lookup, so products with other fulfilment
     * types are never offered.
     */
    private static final String FULFILMENT_TYPE = "MOBILE";
    @Nonnull
    private final GetLoyaltyCountersJob getLoyaltyCountersJob;
    @Nonnull
    private final StationsRepository stationsRepository;
    @Nonnull
    private final ProductLookupJob productLookupJob;
    @Nonnull
    private final PlatformUUIDGenerator platformUUIDGenerator;
    @Nonnull
    private final RedeemLoyaltyTicketInfoCache redeemLoyaltyTicketInfoCache;

    public GetRedeemLoyaltyTicketInfoJob(
            @Nonnull GetLoyaltyCountersJob getLoyaltyCountersJob,
            @Nonnull StationsRepository stationsRepository,
            @Nonnull ProductLookupJob productLookupJob,
            @Nonnull PlatformUUIDGenerator platformUUIDGenerator,
            @Nonnull RedeemLoyaltyTicketInfoCache redeemLoyaltyTicketInfoCache
    ) {
        this.getLoyaltyCountersJob = getLoyaltyCountersJob;
        this.stationsRepository = stationsRepository;
        this.productLookupJob = productLookupJob;
        this.platformUUIDGenerator = platformUUIDGenerator;
        this.redeemLoyaltyTicketInfoCache = redeemLoyaltyTicketInfoCache;
    }

    /**
     * Counters are fetched and filtered by zone before any product lookup, so a missing station or
     * a zone mismatch fails without calling the product job. The start station's zone is resolved
     * before the destination's. The result is added to the cache only after every step has
     * succeeded.
     */
    @Nonnull
    public JobResult<RedeemLoyaltyTicketInfoInternal> getRedeemLoyaltyTicketInfoInternal(int startStationId,
                                                                                         int destinationStationId) {
        try {

            List<LoyaltyCounterInternal> unlockedCounters = getUnlockedCounters();
            List<LoyaltyCounterInternal> filteredCounters = filterCountersByZone(
                getStationZoneId(startStationId),
                getStationZoneId(destinationStationId),
                unlockedCounters
            );

            List<RedeemableProductInternal> allRedeemableProducts = getRedeemableProducts(
                startStationId,
                destinationStationId
            );
            List<RedeemableProductInternal> filteredRedeemableProducts = filteredRedeemableProductsByCounters(
                allRedeemableProducts,
                filteredCounters
            );

            // Each call gets a fresh random UUID, even when the same station pair is requested
            // twice.
            RedeemLoyaltyTicketInfoInternal redeemLoyaltyTicketInfoInternal = new RedeemLoyaltyTicketInfoInternal(
                filteredRedeemableProducts,
                filteredCounters,
                startStationId,
                destinationStationId,
                platformUUIDGenerator.randomUUID()
            );

            redeemLoyaltyTicketInfoCache.addRedeemLoyaltyTicketInfoInternal(redeemLoyaltyTicketInfoInternal);
            return new JobResult<>(redeemLoyaltyTicketInfoInternal, null);

        } catch (LoyaltyError.LoyaltyDomainException exception) {
            // Only LoyaltyDomainException is caught here. Any other runtime exception from the
            // helpers or collaborators propagates to the caller.
            return LoyaltyError.notifyLoyaltyError(exception.getFailure());
        }
    }

    /**
     * Asks the counters job for counters with the "UNLOCKED" status only. A failed job is rethrown
     * with its own failure so that the public method can report it unchanged.
     */
    private List<LoyaltyCounterInternal> getUnlockedCounters() {
        JobResult<LoyaltyCountersInternal> loyaltyCountersJobResult = getLoyaltyCountersJob.getLoyaltyCounters(
            List.of("UNLOCKED")
        );
        if (loyaltyCountersJobResult.hasFailed()) {
            throw new LoyaltyError.LoyaltyDomainException(loyaltyCountersJobResult.getFailure());
        }
        return loyaltyCountersJobResult.getSuccess().getResults();
    }

    /**
     * Has two failure cases. A repository failure is passed through as is. A successful lookup
     * that yields no station becomes stationNotFound carrying the requested id.
     */
    private String getStationZoneId(int stationId) {
        JobResult<StationInternal> stationJobResult = stationsRepository.getStation(stationId);
        if (stationJobResult.hasFailed()) {
            throw new LoyaltyError.LoyaltyDomainException(stationJobResult.getFailure());
        }

        if (stationJobResult.getSuccess() == null) {
            throw new LoyaltyError.LoyaltyDomainException(LoyaltyError.stationNotFound(stationId));
        }
        return stationJobResult.getSuccess().getZoneId();
    }

    /**
     * Both zone lists are sorted and compared with List.equals, so order is ignored but the counts
     * must match. For stations in zones "B" and "A" the target is ["A","B"]: a counter listing
     * ["B","A"] matches, while ["A"] or ["A","B","C"] does not.
     */
    private List<LoyaltyCounterInternal> filterCountersByZone(
        String departureStationZoneId,
        String arrivalStationZoneId,
        List<LoyaltyCounterInternal> loyaltyCounterInternalList
    ) {
        List<String> sortedZoneIds = Stream.of(
            departureStationZoneId, arrivalStationZoneId
        ).sorted().collect(Collectors.toList());

        List<LoyaltyCounterInternal> matchingCounters = loyaltyCounterInternalList
            .stream()
            .filter(loyaltyCounterInternal -> loyaltyCounterInternal.getCounterCriteria()
                .getZoneIds()
                .stream()
                .sorted()
                .collect(Collectors.toList())
                .equals(sortedZoneIds))
            .collect(Collectors.toList());
        // An empty match is an error rather than an empty result, so the public method never
        // returns info without counters.
        if (matchingCounters.isEmpty()) {
            throw new LoyaltyError.LoyaltyDomainException(LoyaltyError.noRedeemableCounters());
        }
        return matchingCounters;
    }

    private List<RedeemableProductInternal> getRedeemableProducts(
        int startStationId,
        int destinationStationId
    ) {
        // Both directions are requested. For stations 12 and 34 the pairs are "12,34" and "34,12",
        // so products valid either way are included.
        List<String> stationOds = List.of(
            startStationId + "," + destinationStationId,
            destinationStationId + "," + startStationId
        );
        List<String> fulfilmentTypes = List.of(FULFILMENT_TYPE);

        JobResult<List<Product>> products = productLookupJob.execute(stationOds, fulfilmentTypes, null);
        if (products.hasFailed()) {

            throw new LoyaltyError.LoyaltyDomainException(products.getFailure());
        }

        // Each Product is copied into a RedeemableProductInternal with its id, journey id,
        // external product reference, fare type and name, in the order the lookup returned them.
        return products.getSuccess().stream().map(product ->
            new RedeemableProductInternal(
                product.getId(),
                product.getJourneyId(),
                product.getExternalProductReference(),
                product.getFareType(),
                product.getName()
            )
        ).collect(Collectors.toList());
    }

    /**
     * Only reads the cache and never recomputes. A missing id yields the loyaltyTicketInfoNotFound
     * failure.
     */
    @Nonnull
    public JobResult<RedeemLoyaltyTicketInfoInternal> getRedeemLoyaltyTicketInfoInternalById(
        @Nonnull String redeemLoyaltyTicketInfoId
    ) {
        RedeemLoyaltyTicketInfoInternal redeemLoyaltyTicketInfoInternal = redeemLoyaltyTicketInfoCache
            .getRedeemLoyaltyTicketInfoInternal(redeemLoyaltyTicketInfoId);
        if (redeemLoyaltyTicketInfoInternal == null) {
            return LoyaltyError.notifyLoyaltyError(LoyaltyError.loyaltyTicketInfoNotFound());
        }
        return new JobResult<>(redeemLoyaltyTicketInfoInternal, null);
    }

    /**
     * Takes the union of product references from every kept counter, with duplicates collapsing in
     * the set. It then keeps the products whose reference is in that union, in their original
     * order. For example, if counter 1 lists {"P1","P2"} and counter 2 lists {"P2"}, products P2,
     * P3 and P1 filter to P2 and P1. If no counter lists any reference, the result is an empty
     * list, not an error.
     */
    private List<RedeemableProductInternal> filteredRedeemableProductsByCounters(
        List<RedeemableProductInternal> allRedeemableProducts,
        List<LoyaltyCounterInternal> filteredCounters
    ) {
        Set<String> productRefs = new HashSet<>();
        for (LoyaltyCounterInternal loyaltyCounterInternal: filteredCounters) {
            Set<String> criteriaProductRefs = loyaltyCounterInternal.getCounterCriteria().getProductRefs();
            productRefs.addAll(criteriaProductRefs);
        }

        return allRedeemableProducts.stream()
            .filter(redeemableProduct -> productRefs.contains(redeemableProduct.getProductReference()))
            .collect(Collectors.toList());
    }
}
