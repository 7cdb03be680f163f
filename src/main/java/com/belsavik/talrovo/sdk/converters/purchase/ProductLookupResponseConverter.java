/*
 * Maps the product lookup reply through BrokerResponseConverter. This class supplies only the body
 * conversion, turning the lookupData array into a ProductLookupResponse and back. The
 * JsonConverterUtils used here is the one passed to the base class constructor, not a field of
 * this class.
 */
package com.belsavik.talrovo.sdk.converters.purchase;

import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.converters.network.BrokerResponseConverter;
import com.belsavik.talrovo.sdk.internal.models.purchase.Product;
import com.belsavik.talrovo.sdk.internal.models.purchase.ProductLookupResponse;

import java.util.Collections;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The product lookup reply: the broker envelope and {"lookupData": [product, ...]}.
 */
public class ProductLookupResponseConverter extends BrokerResponseConverter<ProductLookupResponse> {
    static final String KEY_LOOKUP_DATA = "lookupData";

    /**
     * The utilities are handed to the base class, and the body methods below use them through its
     * jsonConverterUtils field.
     */
    ProductLookupResponseConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(ProductLookupResponse.class, jsonConverterUtils);
    }

    @Nonnull
    @Override
    protected ProductLookupResponse convertBody(@Nonnull final JSONObject json) throws JSONException {
        // Each element of lookupData is converted as a Product, and Collections.emptyList() is
        // passed as the fallback argument.
        return new ProductLookupResponse(jsonConverterUtils.getJSONArray(json, KEY_LOOKUP_DATA, Product.class, Collections.emptyList()));
    }

    @Nonnull
    @Override
    protected JSONObject convertBodyToJSONObject(@Nonnull final ProductLookupResponse model) throws JSONException {
        final JSONObject json = new JSONObject();
        // Writes only the body object for the base class. The result contains just the lookupData
        // array.
        jsonConverterUtils.putJSONArray(json, KEY_LOOKUP_DATA, model.getLookupData());
        return json;
    }
}
