/*
 * Maps a product from a product lookup to a Product and back, using twenty-four keys. Most fields
 * go through JsonConverterUtils. The two text blocks go through private helpers that read and
 * write a nested {"title", "text"} object, and a missing block becomes null. Reading passes the
 * values to the Product constructor in positional order, and writing puts each one under the
 * matching key. Adding a field therefore means adding a key, a constructor argument in the right
 * position, and a put call.
 */
package com.belsavik.talrovo.sdk.converters.purchase;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.purchase.Product;
import com.belsavik.talrovo.sdk.internal.models.purchase.RequiredIdentityInformation;
import com.belsavik.talrovo.sdk.models.common.TextBlock;
import com.belsavik.talrovo.sdk.models.purchase.RiderTypeRestriction;
import com.belsavik.talrovo.sdk.models.ticket.Price;

import java.util.Collections;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts a Product of a product lookup; each field under its own name, a text block as
 * {"title", "text"}. Only externalProductReference is required; lists default to empty.
 */
public class ProductConverter extends BaseConverter<Product> {
    /**
     * Package-visible keys shared by both directions. The title and text keys further down are
     * private because they are used only inside the text block helpers.
     */
    static final String KEY_ACCOUNT_REQUIRED = "accountRequired";
    static final String KEY_AVAILABLE_VIA_STATION_IDS = "availableViaStationIds";
    static final String KEY_EXTERNAL_PRODUCT_REFERENCE = "externalProductReference";
    static final String KEY_FARE_TYPE = "fareType";
    static final String KEY_HELP_TEXT = "helpText";
    static final String KEY_ID = "id";
    static final String KEY_JOURNEY_ID = "journeyId";
    static final String KEY_MAX_QUANTITY = "maxQuantity";
    static final String KEY_NAME = "name";
    static final String KEY_PRICE = "price";
    static final String KEY_PURCHASE_DISCLAIMER = "purchaseDisclaimer";
    static final String KEY_REQUIRED_IDENTITY_INFORMATION = "requiredIdentityInformation";
    static final String KEY_RIDER_TYPE = "riderType";
    static final String KEY_SUB_BRAND_ID = "subBrandId";
    static final String KEY_TARIFF_VERSION = "tariffVersion";
    static final String KEY_TRANSACTION_FEE = "transactionFee";
    static final String KEY_REQUIRES_FEATURE = "requiresFeature";
    static final String KEY_PRODUCT_STRAPLINE = "productStrapline";
    static final String KEY_TICKET_SYMBOLS = "ticketSymbols";
    static final String KEY_FARE_BLOCKS = "fareBlocks";
    static final String KEY_PRE_ACTIVATION = "preActivation";
    static final String KEY_FULFILMENT_TYPES = "fulfilmentTypes";
    static final String KEY_RIDER_TYPE_RESTRICTIONS = "riderTypeRestrictions";
    static final String KEY_GIFTABLE = "giftable";
    /**
     * These apply only inside a nested text block object, not at the top level of a product.
     */
    private static final String KEY_TITLE = "title";
    private static final String KEY_TEXT = "text";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    ProductConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(Product.class);
        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected Product convertJSONObjectToModel(@Nonnull final JSONObject json) throws JSONException {
        final JsonConverterUtils u = jsonConverterUtils;
        // The order must match the Product constructor exactly, because many neighbouring
        // arguments share a type and a swap would still compile. availableViaStationIds and
        // requiredIdentityInformation are read with the three-argument getJSONArray, which takes
        // no fallback list, unlike the later lists that pass Collections.emptyList().
        return new Product(
                u.getBoolean(json, KEY_ACCOUNT_REQUIRED, false),
                u.getJSONArray(json, KEY_AVAILABLE_VIA_STATION_IDS, Integer.class),
                u.getStringOrFail(json, KEY_EXTERNAL_PRODUCT_REFERENCE),
                u.getString(json, KEY_FARE_TYPE),
                getTextBlock(json, KEY_HELP_TEXT),
                u.getInteger(json, KEY_ID),
                u.getString(json, KEY_JOURNEY_ID),
                u.getInteger(json, KEY_MAX_QUANTITY),
                u.getString(json, KEY_NAME),
                u.getJSONObject(json, KEY_PRICE, Price.class),
                getTextBlock(json, KEY_PURCHASE_DISCLAIMER),
                u.getJSONArray(json, KEY_REQUIRED_IDENTITY_INFORMATION, RequiredIdentityInformation.class),
                u.getInteger(json, KEY_RIDER_TYPE),
                u.getString(json, KEY_SUB_BRAND_ID),
                u.getInteger(json, KEY_TARIFF_VERSION),
                u.getInteger(json, KEY_TRANSACTION_FEE),
                u.getJSONArray(json, KEY_REQUIRES_FEATURE, String.class, Collections.emptyList()),
                u.getString(json, KEY_PRODUCT_STRAPLINE),
                u.getJSONArray(json, KEY_TICKET_SYMBOLS, String.class, Collections.emptyList()),
                u.getJSONArray(json, KEY_FARE_BLOCKS, Integer.class, Collections.emptyList()),
                u.getBoolean(json, KEY_PRE_ACTIVATION, false),
                u.getJSONArray(json, KEY_FULFILMENT_TYPES, String.class, Collections.emptyList()),
                u.getJSONArray(json, KEY_RIDER_TYPE_RESTRICTIONS, RiderTypeRestriction.class, Collections.emptyList()),
                u.getBoolean(json, KEY_GIFTABLE, false));
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull final Product model) throws JSONException {
        final JsonConverterUtils u = jsonConverterUtils;
        final JSONObject json = new JSONObject();
        // The writing order follows the reading order, which makes it easy to check that every key
        // is covered in both directions.
        u.putBoolean(json, KEY_ACCOUNT_REQUIRED, model.isAccountRequired());
        u.putJSONArray(json, KEY_AVAILABLE_VIA_STATION_IDS, model.getAvailableViaStationIds());
        u.putString(json, KEY_EXTERNAL_PRODUCT_REFERENCE, model.getExternalProductReference());
        u.putString(json, KEY_FARE_TYPE, model.getFareType());
        putTextBlock(json, KEY_HELP_TEXT, model.getHelpText());
        u.putInteger(json, KEY_ID, model.getId());
        u.putString(json, KEY_JOURNEY_ID, model.getJourneyId());
        u.putInteger(json, KEY_MAX_QUANTITY, model.getMaxQuantity());
        u.putString(json, KEY_NAME, model.getName());
        u.putJSONObject(json, KEY_PRICE, model.getPrice());
        putTextBlock(json, KEY_PURCHASE_DISCLAIMER, model.getPurchaseDisclaimer());
        u.putJSONArray(json, KEY_REQUIRED_IDENTITY_INFORMATION, model.getRequiredIdentityInformation());
        u.putInteger(json, KEY_RIDER_TYPE, model.getRiderType());
        u.putString(json, KEY_SUB_BRAND_ID, model.getSubBrandId());
        u.putInteger(json, KEY_TARIFF_VERSION, model.getTariffVersion());
        u.putInteger(json, KEY_TRANSACTION_FEE, model.getTransactionFee());
        u.putJSONArray(json, KEY_REQUIRES_FEATURE, model.getRequiresFeature());
        u.putString(json, KEY_PRODUCT_STRAPLINE, model.getProductStrapline());
        u.putJSONArray(json, KEY_TICKET_SYMBOLS, model.getTicketSymbols());
        u.putJSONArray(json, KEY_FARE_BLOCKS, model.getFareBlocks());
        u.putBoolean(json, KEY_PRE_ACTIVATION, model.isPreActivation());
        u.putJSONArray(json, KEY_FULFILMENT_TYPES, model.getFulfilmentTypes());
        u.putJSONArray(json, KEY_RIDER_TYPE_RESTRICTIONS, model.getRiderTypeRestrictions());
        u.putBoolean(json, KEY_GIFTABLE, model.isGiftable());
        return json;
    }

    /**
     * Returns null when the key is missing or JSON null, since json.isNull covers both cases. Any
     * other non-object value makes getJSONObject throw JSONException.
     */
    @Nullable
    private TextBlock getTextBlock(@Nonnull final JSONObject json, @Nonnull final String key) throws JSONException {
        if (json.isNull(key)) {
            return null;
        }
        final JSONObject block = json.getJSONObject(key);
        // The title is read without a default, but the text falls back to "". For example,
        // {"title": "T"} gives a TextBlock with title T and empty text.
        return new TextBlock(jsonConverterUtils.getString(block, KEY_TITLE), jsonConverterUtils.getString(block, KEY_TEXT, ""));
    }

    /**
     * Writes JSONObject.NULL for a null block rather than leaving the key out, so the key is
     * always present. getTextBlock reads that back as null, which keeps a round trip stable.
     */
    private void putTextBlock(@Nonnull final JSONObject json, @Nonnull final String key, @Nullable final TextBlock block)
            throws JSONException {
        if (block == null) {
            json.put(key, JSONObject.NULL);
            return;
        }
        // The block is built as its own object with the two private keys and then nested under the
        // given key, mirroring getTextBlock.
        final JSONObject blockJson = new JSONObject();
        jsonConverterUtils.putString(blockJson, KEY_TITLE, block.getTitle());
        jsonConverterUtils.putString(blockJson, KEY_TEXT, block.getText());
        json.put(key, blockJson);
    }
}
