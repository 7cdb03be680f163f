/*
 * Public, immutable view of one product offered in an order, built from the internal Product by
 * the nested Factory. The Factory resolves the product's station ids through StationsRepository
 * into Station objects and turns the presence of a transaction fee into a boolean, then passes
 * everything to the constructor. Equality and hashing cover every field, including the station
 * list, so two summaries match only when all eleven values do.
 */
package com.belsavik.talrovo.sdk.models.purchase;

import com.belsavik.talrovo.sdk.helpers.ImmutableLists;
import com.belsavik.talrovo.sdk.internal.models.brand_data.StationInternal;
import com.belsavik.talrovo.sdk.internal.models.purchase.Product;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.brand_data.StationsRepository;
import com.belsavik.talrovo.sdk.models.brand_data.Station;
import com.belsavik.talrovo.sdk.models.common.TextBlock;
import com.belsavik.talrovo.sdk.models.ticket.Price;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * A product on offer in an order, as the app shows it.
 */
public class ProductSummary {

    private final int productId;
    @Nonnull
    private final String name;
    @Nonnull
    private final Price price;
    @Nonnull
    private final String productReference;
    @Nonnull
    private final String journeyId;
    @Nonnull
    private final String subBrandId;
    @Nullable
    private final Integer maxQuantity;
    /**
     * The Factory derives this from whether the product carries a transaction fee at all, not from
     * the fee's amount.
     */
    private final boolean mayHaveTransactionFee;
    private final boolean accountRequired;
    @Nullable
    private final TextBlock helpText;
    @Nonnull
    private final List<Station> availableViaStations;

    public ProductSummary(
            final int productId,
            @Nonnull final String name,
            @Nonnull final Price price,
            @Nonnull final String productReference,
            @Nonnull final String journeyId,
            @Nonnull final String subBrandId,
            @Nullable final Integer maxQuantity,
            final boolean mayHaveTransactionFee,
            final boolean accountRequired,
            @Nullable final TextBlock helpText,
            @Nonnull final List<Station> availableViaStations
    ) {
        this.productId = productId;
        this.name = name;
        this.price = price;
        this.productReference = productReference;
        this.journeyId = journeyId;
        this.subBrandId = subBrandId;
        this.maxQuantity = maxQuantity;
        this.mayHaveTransactionFee = mayHaveTransactionFee;
        this.accountRequired = accountRequired;
        this.helpText = helpText;
        this.availableViaStations = ImmutableLists.copyOf(availableViaStations);
    }

    public int getProductId() {
        return productId;
    }

    @Nonnull
    public String getName() {
        return name;
    }

    @Nonnull
    public Price getPrice() {
        return price;
    }

    @Nonnull
    public String getProductReference() {
        return productReference;
    }

    @Nonnull
    public String getJourneyId() {
        return journeyId;
    }

    @Nonnull
    public String getSubBrandId() {
        return subBrandId;
    }

    @Nullable
    public Integer getMaxQuantity() {
        return maxQuantity;
    }

    /**
     * True when buying the product may add a transaction fee, known once the order is finalised.
     */
    public boolean mayHaveTransactionFee() {
        return mayHaveTransactionFee;
    }

    public boolean isAccountRequired() {
        return accountRequired;
    }

    @Nullable
    public TextBlock getHelpText() {
        return helpText;
    }

    /**
     * The stations the product can be used from; stations the brand data doesn't know are left out.
     */
    @Nonnull
    public List<Station> getAvailableViaStations() {
        return availableViaStations;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // The check uses getClass rather than instanceof, so a subclass instance never equals a
        // ProductSummary and equality stays symmetric.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final ProductSummary that = (ProductSummary) o;
        // Primitive fields compare with ==; maxQuantity and helpText may be null and go through
        // Objects.equals; the remaining fields are non-null and compared with equals.
        return productId == that.productId && mayHaveTransactionFee == that.mayHaveTransactionFee
                && accountRequired == that.accountRequired && name.equals(that.name) && price.equals(that.price)
                && productReference.equals(that.productReference) && journeyId.equals(that.journeyId)
                && subBrandId.equals(that.subBrandId) && Objects.equals(maxQuantity, that.maxQuantity)
                && Objects.equals(helpText, that.helpText) && availableViaStations.equals(that.availableViaStations);
    }

    @Override
    public int hashCode() {
        // The hash covers the same eleven fields that equals compares, so equal summaries get
        // equal hash codes.
        return Objects.hash(productId, name, price, productReference, journeyId, subBrandId, maxQuantity,
                mayHaveTransactionFee, accountRequired, helpText, availableViaStations);
    }

    /**
     * Turns internal Product records into ProductSummary objects, using the repository it is given
     * to look up stations.
     */
    public static class Factory {

        @Nonnull
        private final StationsRepository stationsRepository;

        public Factory(@Nonnull final StationsRepository stationsRepository) {
            this.stationsRepository = stationsRepository;
        }

        @Nonnull
        public ProductSummary create(@Nonnull final Product product) {
            // Stations are collected in the order of the product's station ids; each lookup is a
            // separate call, so a product listing n stations makes n repository calls.
            final List<Station> stations = new ArrayList<>();
            final List<Integer> stationIds = product.getAvailableViaStationIds();
            // A null id list yields an empty station list, the same result as a product that lists
            // no stations.
            if (stationIds != null) {
                for (Integer stationId : stationIds) {
                    final JobResult<StationInternal> station = stationsRepository.getStation(stationId);
                    // A failed lookup, or one with no result, is skipped without error, so ids
                    // [12, 40] with 40 unknown give a list holding only station 12.
                    if (!station.hasFailed() && station.getSuccess() != null) {
                        stations.add(station.getSuccess().getStation());
                    }
                }
            }
            return new ProductSummary(
                    product.getId(),
                    product.getName(),
                    product.getPrice(),
                    product.getExternalProductReference(),
                    product.getJourneyId(),
                    product.getSubBrandId(),
                    product.getMaxQuantity(),
                    product.getTransactionFee() != null,
                    product.isAccountRequired(),
                    product.getHelpText(),
                    stations
            );
        }

        @Nonnull
        public List<ProductSummary> create(@Nonnull final Collection<Product> products) {
            // The list is presized to the input size; results keep the collection's iteration
            // order, and an empty collection gives an empty list.
            final List<ProductSummary> summaries = new ArrayList<>(products.size());
            for (Product product : products) {
                // Each product goes through the single-product create, so the station rules apply
                // to each product separately.
                summaries.add(create(product));
            }
            return summaries;
        }
    }
}
