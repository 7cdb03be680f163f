/*
 * Builds the list of purchase converters, each one constructed with the single JsonConverterUtils
 * given to the provider. It sits in the converters' package because most of their constructors are
 * package-private, so code outside this package can reach most of them only through provide().
 */
package com.belsavik.talrovo.sdk.converters.purchase;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;

import java.util.ArrayList;
import java.util.List;

public class PurchaseConvertersProvider {
    /**
     * Shared by every converter that provide() creates; it is stored as given, with no null check.
     */
    private final JsonConverterUtils jsonConverterUtils;

    public PurchaseConvertersProvider(JsonConverterUtils jsonConverterUtils) {
        this.jsonConverterUtils = jsonConverterUtils;
    }

    /**
     * Each call returns a new ArrayList holding thirty-one new converter instances, so callers may
     * change the list and separate calls never share converter objects. A converter that is not
     * added here is not part of the returned list.
     */
    public List<BaseConverter<?>> provide() {
        List<BaseConverter<?>> converters = new ArrayList<>();
        converters.add(new CriteriaConverter(jsonConverterUtils));
        converters.add(new CriteriaDataConverter(jsonConverterUtils));
        converters.add(new RequiredIdentityInformationConverter(jsonConverterUtils));
        converters.add(new ProductConverter(jsonConverterUtils));
        converters.add(new ProductLookupRequestConverter(jsonConverterUtils));
        converters.add(new ProductLookupResponseConverter(jsonConverterUtils));
        converters.add(new LineItemSummaryConverter(jsonConverterUtils));
        converters.add(new CalculateFeeRequestConverter(jsonConverterUtils));
        converters.add(new CalculateFeeResponseConverter(jsonConverterUtils));
        converters.add(new PaymentInstrumentsResponseConverter(jsonConverterUtils));
        converters.add(new PaymentOptionConverter(jsonConverterUtils));
        converters.add(new AddressConverter(jsonConverterUtils));
        converters.add(new NewCardConverter(jsonConverterUtils));
        converters.add(new OrderItemConverter(jsonConverterUtils));
        converters.add(new PaymentConverter(jsonConverterUtils));
        converters.add(new PaymentProductsConverter(jsonConverterUtils));
        converters.add(new PaymentReferenceConverter(jsonConverterUtils));
        converters.add(new PurchaseRequestV1Converter(jsonConverterUtils));
        converters.add(new PurchaseResponseV1Converter(jsonConverterUtils));
        converters.add(new SavedCardConverter(jsonConverterUtils));
        converters.add(new UserIdentityConverter(jsonConverterUtils));
        converters.add(new PaymentProviderConverter(jsonConverterUtils));
        converters.add(new CardInternalConverter(jsonConverterUtils));
        converters.add(new AuthRequestConverter(jsonConverterUtils));
        converters.add(new RiderConverter(jsonConverterUtils));
        converters.add(new AuthResponseConverter(jsonConverterUtils));
        converters.add(new AuthTransactionConverter(jsonConverterUtils));
        converters.add(new NewCardResponseConverter(jsonConverterUtils));
        converters.add(new SavedCardResponseConverter(jsonConverterUtils));
        converters.add(new RiderTypeRestrictionConverter(jsonConverterUtils));
        // StopConverter's constructor is public; the others' are package-private.
        converters.add(new StopConverter(jsonConverterUtils));
        return converters;
    }
}
