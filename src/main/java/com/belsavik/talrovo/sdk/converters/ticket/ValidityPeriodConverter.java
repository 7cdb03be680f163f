/*
 * Converts a ValidityPeriod to and from a JSON object holding two long timestamps, passing the
 * model class to BaseConverter. Both directions use the same two key constants, so the field names
 * written match the ones read.
 */
package com.belsavik.talrovo.sdk.converters.ticket;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverterUtils;
import com.belsavik.talrovo.sdk.internal.models.ticket.ValidityPeriod;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class ValidityPeriodConverter extends BaseConverter<ValidityPeriod> {
    private static final String KEY_VALID_FROM_TIMESTAMP = "validFromTimestamp";
    private static final String KEY_VALID_TO_TIMESTAMP = "validToTimestamp";

    @Nonnull
    private final JsonConverterUtils jsonConverterUtils;

    /**
     * Package-private, so only code in this converters.ticket package can create the converter,
     * supplying the shared JsonConverterUtils helper.
     */
    ValidityPeriodConverter(@Nonnull final JsonConverterUtils jsonConverterUtils) {
        super(ValidityPeriod.class);

        this.jsonConverterUtils = jsonConverterUtils;
    }

    @Nonnull
    @Override
    protected ValidityPeriod convertJSONObjectToModel(
            @Nonnull final JSONObject validityPeriodJSONObject
    ) throws JSONException {
        // Both keys are read with getLongOrFail, from-timestamp first, and passed to the
        // ValidityPeriod constructor in that order.
        return new ValidityPeriod(
                jsonConverterUtils.getLongOrFail(validityPeriodJSONObject, KEY_VALID_FROM_TIMESTAMP),
                jsonConverterUtils.getLongOrFail(validityPeriodJSONObject, KEY_VALID_TO_TIMESTAMP)
        );
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(
            @Nonnull final ValidityPeriod validityPeriod
    ) throws JSONException {
        // A new object is built on each call and holds only the two timestamp keys; the model adds
        // no other fields to it.
        final JSONObject jsonObject = new JSONObject();
        jsonConverterUtils.putLong(jsonObject, KEY_VALID_FROM_TIMESTAMP, validityPeriod.getValidFromTimestamp());
        jsonConverterUtils.putLong(jsonObject, KEY_VALID_TO_TIMESTAMP, validityPeriod.getValidToTimestamp());

        return jsonObject;
    }
}
