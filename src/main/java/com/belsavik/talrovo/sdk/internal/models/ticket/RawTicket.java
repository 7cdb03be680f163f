package com.belsavik.talrovo.sdk.internal.models.ticket;

import javax.annotation.Nonnull;

import org.json.JSONObject;

/**
 * A ticket as the backend sends it (in a sync's ticketList or a purchase's etickets): the JSON
 * object kept whole, so the device stores exactly what it was given. Its keys are those ReadTicketJob
 * reads: ticketId, ownerId, purchaseId, productName, purchasedAt, state, validityPeriod
 * {validFromTimestamp, validToTimestamp}, maxActivations, activationDurationMs,
 * selfServiceRefundEnabled, optional implicitActivation, layoutPreset, defaultValidationMethod and usagePeriod,
 * and the activations the backend has recorded (activationsCount,
 * activationStartTimestamp, firstActivationTimestamp).
 */
public class RawTicket {

    @Nonnull
    private final JSONObject jsonObject;

    public RawTicket(@Nonnull final JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    @Nonnull
    public JSONObject getJsonObject() {
        return jsonObject;
    }

    /**
     * Empty when the backend sent no id.
     */
    @Nonnull
    public String getTicketId() {
        return jsonObject.optString("ticketId");
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        return jsonObject.toString().equals(((RawTicket) o).jsonObject.toString());
    }

    @Override
    public int hashCode() {
        return jsonObject.toString().hashCode();
    }
}
