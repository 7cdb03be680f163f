/*
 * Holds one ticket as two kinds of data. The facts fixed at construction are the ids, product,
 * purchase time, refund flag, validity, activation details, route, layout and validation hints,
 * and usage period. The working state changes through setters: the state, gift status, upload and
 * sync markers, and four derived timestamps. The constructor does not set the derived timestamps
 * or the upload markers, so they start as null or false until a later step sets them.
 * ValidityPeriod, ActivationDetails and Route are held by reference, and ActivationDetails is
 * itself mutable.
 */
package com.belsavik.talrovo.sdk.internal.models.ticket;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * A ticket on this device: what the backend sent (ReadTicketJob), then completed by GetTicketJob with
 * the activations, the state and the timestamps worked out from them.
 */
public class Ticket {

    @Nonnull
    private final String id;
    @Nonnull
    private final String ownerId;
    @Nonnull
    private final String purchaseId;
    @Nonnull
    private final String productName;
    /**
     * A primitive long, so unlike the boxed timestamps below it always has a value.
     */
    private final long purchaseTimestamp;
    private final boolean selfServiceRefundEnabled;
    @Nonnull
    private final ValidityPeriod validityPeriod;
    /**
     * A final reference to a mutable object, so its setters change this ticket's activation data
     * even though the field itself never changes.
     */
    @Nonnull
    private final ActivationDetails activationDetails;
    @Nonnull
    private final Route route;
    @Nullable
    private final String layoutPreset;
    @Nullable
    private final String defaultValidationMethod;
    @Nullable
    private final String usagePeriod;
    /**
     * The state the backend sent until GetTicketJob replaces it with the calculated one.
     */
    @Nonnull
    private TicketState state;
    /**
     * A free-form string rather than an enum; this class accepts any value and never checks it.
     */
    @Nonnull
    private String giftStatus;
    /**
     * Null until setLastUploadedActivationTimestamp is called, because the constructor leaves it
     * unset.
     */
    @Nullable
    private Long lastUploadedActivationTimestamp;
    /**
     * False until it is set, since Java gives a boolean field the default false.
     */
    private boolean hasUnsyncedActivations;
    /**
     * These four timestamps start as null and are filled only through their setters; readers must
     * treat null as not known rather than as zero.
     */
    @Nullable
    private Long usagePeriodExpiry;
    @Nullable
    private Long finalizationTimestamp;
    @Nullable
    private Long expectedFinalizationTimestamp;
    @Nullable
    private Long nextStateChangeTimestamp;

    /**
     * Takes fourteen positional arguments. Same-typed neighbours such as ownerId, purchaseId and
     * productName, or giftStatus, layoutPreset, defaultValidationMethod and usagePeriod, can be
     * swapped and still compile.
     */
    public Ticket(@Nonnull final String id, @Nonnull final String ownerId, @Nonnull final String purchaseId,
            @Nonnull final String productName, final long purchaseTimestamp,
            final boolean selfServiceRefundEnabled, @Nonnull final ValidityPeriod validityPeriod,
            @Nonnull final ActivationDetails activationDetails, @Nonnull final Route route,
            @Nonnull final TicketState state, @Nonnull final String giftStatus,
            @Nullable final String layoutPreset, @Nullable final String defaultValidationMethod,
            @Nullable final String usagePeriod) {
        this.id = id;
        this.ownerId = ownerId;
        this.purchaseId = purchaseId;
        this.productName = productName;
        this.purchaseTimestamp = purchaseTimestamp;
        this.selfServiceRefundEnabled = selfServiceRefundEnabled;
        this.validityPeriod = validityPeriod;
        this.activationDetails = activationDetails;
        this.route = route;
        this.state = state;
        this.giftStatus = giftStatus;
        this.layoutPreset = layoutPreset;
        this.defaultValidationMethod = defaultValidationMethod;
        this.usagePeriod = usagePeriod;
    }

    @Nonnull
    public String getId() {
        return id;
    }

    /**
     * The account id, or the app id of the device that bought it without an account.
     */
    @Nonnull
    public String getOwnerId() {
        return ownerId;
    }

    @Nonnull
    public String getPurchaseId() {
        return purchaseId;
    }

    @Nonnull
    public String getProductName() {
        return productName;
    }

    public long getPurchaseTimestamp() {
        return purchaseTimestamp;
    }

    public boolean isSelfServiceRefundEnabled() {
        return selfServiceRefundEnabled;
    }

    @Nonnull
    public ValidityPeriod getValidityPeriod() {
        return validityPeriod;
    }

    @Nonnull
    public ActivationDetails getActivationDetails() {
        return activationDetails;
    }

    @Nonnull
    public Route getRoute() {
        return route;
    }

    /**
     * Which validation view the Universal Ticket screen shows first, when the backend names one.
     */
    @Nullable
    public String getLayoutPreset() {
        return layoutPreset;
    }

    /**
     * How the ticket is mostly checked ("BARCODE" or "VISVAL"), when the backend says.
     */
    @Nullable
    public String getDefaultValidationMethod() {
        return defaultValidationMethod;
    }

    /**
     * The usage period that bounds the ticket's use from its first activation
     * ("DURATION=1D,DAYSTART=04:30:00"), when it has one (UsagePeriodProcessorJob).
     */
    @Nullable
    public String getUsagePeriod() {
        return usagePeriod;
    }

    @Nonnull
    public TicketState getState() {
        return state;
    }

    /**
     * Replaces the state in place with no transition rule, so any state may follow any other,
     * including a move out of a finalised state.
     */
    public void setState(@Nonnull final TicketState state) {
        this.state = state;
    }

    @Nonnull
    public String getGiftStatus() {
        return giftStatus;
    }

    /**
     * Overwrites the gift status with any non-null string; no set of allowed values is enforced
     * here.
     */
    public void setGiftStatus(@Nonnull final String giftStatus) {
        this.giftStatus = giftStatus;
    }

    @Nullable
    public Long getLastUploadedActivationTimestamp() {
        return lastUploadedActivationTimestamp;
    }

    public void setLastUploadedActivationTimestamp(@Nullable final Long lastUploadedActivationTimestamp) {
        this.lastUploadedActivationTimestamp = lastUploadedActivationTimestamp;
    }

    public boolean hasUnsyncedActivations() {
        return hasUnsyncedActivations;
    }

    public void setHasUnsyncedActivations(final boolean hasUnsyncedActivations) {
        this.hasUnsyncedActivations = hasUnsyncedActivations;
    }

    @Nullable
    public Long getUsagePeriodExpiry() {
        return usagePeriodExpiry;
    }

    public void setUsagePeriodExpiry(@Nullable final Long usagePeriodExpiry) {
        this.usagePeriodExpiry = usagePeriodExpiry;
    }

    @Nullable
    public Long getFinalizationTimestamp() {
        return finalizationTimestamp;
    }

    public void setFinalizationTimestamp(@Nullable final Long finalizationTimestamp) {
        this.finalizationTimestamp = finalizationTimestamp;
    }

    @Nullable
    public Long getExpectedFinalizationTimestamp() {
        return expectedFinalizationTimestamp;
    }

    public void setExpectedFinalizationTimestamp(@Nullable final Long expectedFinalizationTimestamp) {
        this.expectedFinalizationTimestamp = expectedFinalizationTimestamp;
    }

    @Nullable
    public Long getNextStateChangeTimestamp() {
        return nextStateChangeTimestamp;
    }

    public void setNextStateChangeTimestamp(@Nullable final Long nextStateChangeTimestamp) {
        this.nextStateChangeTimestamp = nextStateChangeTimestamp;
    }
}
