package com.belsavik.talrovo.sdk.internal.models.purchase;

import com.belsavik.talrovo.sdk.helpers.StringUtils;
import com.belsavik.talrovo.sdk.internal.models.network.BrokerRequest;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Broker request carrying the product lookup criteria.
 */
public class ProductLookupRequest extends BrokerRequest {

    private final Criteria criteria;

    public ProductLookupRequest(Criteria criteria) {
        this.criteria = criteria;
    }

    public Criteria getCriteria() {
        return criteria;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ProductLookupRequest that = (ProductLookupRequest) o;
        // A null criteria equals only another null criteria.
        return criteria != null ? criteria.equals(that.criteria) : that.criteria == null;
    }

    @Override
    public int hashCode() {
        int result = 0;
        // Uses the usual 31-multiplier combination. A null criteria contributes 0.
        result = 31 * result + (criteria != null ? criteria.hashCode() : 0);
        return result;
    }

    public static class Factory {

        /**
         * Creates the request
         *
         * @param selectionKeys selection keys
         * @param fulfilmentTypes    fulfilment types to use in the lookup
         * @param tokenId           the id of the token, can be null
         * @return a request
         */
        @Nonnull
        public ProductLookupRequest create(
                @Nonnull List<String> selectionKeys,
                @Nonnull List<String> fulfilmentTypes,
                @Nullable String tokenId) {

            final List<CriteriaData> criteriaData = new ArrayList<>();
            // Entries are added in a fixed order: selectionKeys, then fulfilmentTypes, then
            // tokenId when present. selectionKeys is passed as the list itself, while
            // fulfilmentTypes is passed to StringUtils.join with "," so it becomes a single
            // string.
            criteriaData.add(new CriteriaData("selectionKeys", selectionKeys));
            criteriaData.add(new CriteriaData("fulfilmentTypes", StringUtils.join(
                    ",", fulfilmentTypes
            )));

            // When tokenId is null, no tokenId entry is added at all, rather than one carrying
            // null.
            if (tokenId != null) {
                criteriaData.add(new CriteriaData("tokenId", tokenId));
            }

            final Criteria criteria = new Criteria(criteriaData);
            return new ProductLookupRequest(criteria);
        }
    }
}
