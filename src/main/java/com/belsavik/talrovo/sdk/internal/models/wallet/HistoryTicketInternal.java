/*
 * Holds one past ticket from a wallet history: product and fare, issue and start/expiry dates, use
 * counts, optional origin, destination and price details, and a list of payment card info. The
 * three Date fields are copied with new Date(getTime()) in the constructor and again in each of
 * their getters, so no caller holds a reference to the stored times. Every other value is stored
 * and returned as passed. equals and hashCode cover all twenty-two fields.
 */
package com.belsavik.talrovo.sdk.internal.models.wallet;

import com.belsavik.talrovo.sdk.models.ticket.PaymentCardInfo;
import com.belsavik.talrovo.sdk.models.ticket.Price;

import java.util.Date;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class HistoryTicketInternal {
    @Nullable
    private final String accountId;
    @Nullable
    private final String destinationId;
    @Nullable
    private final String destinationName;
    @Nonnull
    private final String fareType;
    @Nullable
    private final String fulfilmentType;
    @Nullable
    private final String groupId;
    @Nonnull
    private final Date issuedAt;
    @Nullable
    private final Integer maxUses;
    /**
     * The constructor does not check the order of mustStartAfter and mustExpireBefore; both are
     * stored exactly as passed.
     */
    @Nonnull
    private final Date mustExpireBefore;
    @Nonnull
    private final Date mustStartAfter;
    @Nullable
    private final String originId;
    @Nullable
    private final String originName;
    @Nullable
    private final String partner;
    @Nullable
    private final Price price;
    @Nonnull
    private final String productName;
    @Nonnull
    private final String productReference;
    @Nonnull
    private final String purchaseId;
    /**
     * Stored independently of maxUses and usesSoFar. No relation such as remaining = max - used is
     * enforced here, so a caller deriving one value from the others must handle a null.
     */
    @Nullable
    private final Integer remainingUses;
    @Nonnull
    private final String state;
    @Nonnull
    private final String ticketId;
    @Nonnull
    private final Integer usesSoFar;
    /**
     * The list is kept as the given reference, and getPaymentCardInfo returns that same reference,
     * so equals and hashCode reflect whatever the list holds at the time of the call.
     */
    @Nonnull
    private final List<PaymentCardInfo> paymentCardInfo;

    /**
     * Takes twenty-two positional arguments, with many adjacent Strings and with mustExpireBefore
     * before mustStartAfter. Callers must match this order exactly, because a swapped pair of
     * same-typed arguments compiles and stores wrong values.
     */
    public HistoryTicketInternal(@Nullable final String accountId,
                         @Nullable final String destinationId,
                         @Nullable final String destinationName,
                         @Nonnull final String fareType,
                         @Nullable final String fulfilmentType,
                         @Nullable final String groupId,
                         @Nonnull final Date issuedAt,
                         @Nullable final Integer maxUses,
                         @Nonnull final Date mustExpireBefore,
                         @Nonnull final Date mustStartAfter,
                         @Nullable final String originId,
                         @Nullable final String originName,
                         @Nullable final String partner,
                         @Nullable final Price price,
                         @Nonnull final String productName,
                         @Nonnull final String productReference,
                         @Nonnull final String purchaseId,
                         @Nullable final Integer remainingUses,
                         @Nonnull final String state,
                         @Nonnull final String ticketId,
                         @Nonnull final Integer usesSoFar,
                         @Nonnull final List<PaymentCardInfo> paymentCardInfo) {
        this.accountId = accountId;
        this.destinationId = destinationId;
        this.destinationName = destinationName;
        this.fareType = fareType;
        this.fulfilmentType = fulfilmentType;
        this.groupId = groupId;
        // Copying through getTime() keeps later changes to the caller's Date out of this object. A
        // null issuedAt, mustExpireBefore or mustStartAfter throws NullPointerException at this
        // point, so those three @Nonnull dates are enforced at construction.
        this.issuedAt = new Date(issuedAt.getTime());
        this.maxUses = maxUses;
        this.mustExpireBefore = new Date(mustExpireBefore.getTime());
        this.mustStartAfter = new Date(mustStartAfter.getTime());
        this.originId = originId;
        this.originName = originName;
        this.partner = partner;
        this.price = price;
        this.productName = productName;
        this.productReference = productReference;
        this.purchaseId = purchaseId;
        this.remainingUses = remainingUses;
        this.state = state;
        this.ticketId = ticketId;
        this.usesSoFar = usesSoFar;
        this.paymentCardInfo = paymentCardInfo;
    }

    @Nullable
    public String getAccountId() {
        return accountId;
    }

    @Nullable
    public String getDestinationId() {
        return destinationId;
    }

    @Nullable
    public String getDestinationName() {
        return destinationName;
    }

    @Nonnull
    public String getFareType() {
        return fareType;
    }

    @Nullable
    public String getFulfilmentType() {
        return fulfilmentType;
    }

    @Nullable
    public String getGroupId() {
        return groupId;
    }

    /**
     * Returns a new Date on every call, so changing the result leaves the stored time as it was;
     * the two must- getters below do the same.
     */
    @Nonnull
    public Date getIssuedAt() {
        return new Date(issuedAt.getTime());
    }

    @Nullable
    public Integer getMaxUses() {
        return maxUses;
    }

    @Nonnull
    public Date getMustExpireBefore() {
        return new Date(mustExpireBefore.getTime());
    }

    @Nonnull
    public Date getMustStartAfter() {
        return new Date(mustStartAfter.getTime());
    }

    @Nullable
    public String getOriginId() {
        return originId;
    }

    @Nullable
    public String getOriginName() {
        return originName;
    }

    @Nullable
    public String getPartner() {
        return partner;
    }

    @Nullable
    public Price getPrice() {
        return price;
    }

    @Nonnull
    public String getProductName() {
        return productName;
    }

    @Nonnull
    public String getProductReference() {
        return productReference;
    }

    @Nonnull
    public String getPurchaseId() {
        return purchaseId;
    }

    @Nullable
    public Integer getRemainingUses() {
        return remainingUses;
    }

    @Nonnull
    public String getState() {
        return state;
    }

    @Nonnull
    public String getTicketId() {
        return ticketId;
    }

    @Nonnull
    public Integer getUsesSoFar() {
        return usesSoFar;
    }

    @Nonnull
    public List<PaymentCardInfo> getPaymentCardInfo() {
        return paymentCardInfo;
    }

    @Override
    public boolean equals(final Object o) {
        // Exact-class matching keeps subclass instances unequal. Objects.equals makes two nulls
        // match, Dates match on identical milliseconds, and Integers match on value.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final HistoryTicketInternal that = (HistoryTicketInternal) o;
        return Objects.equals(accountId, that.accountId) &&
                Objects.equals(destinationId, that.destinationId) &&
                Objects.equals(destinationName, that.destinationName) &&
                Objects.equals(fareType, that.fareType) &&
                Objects.equals(fulfilmentType, that.fulfilmentType) &&
                Objects.equals(groupId, that.groupId) &&
                Objects.equals(issuedAt, that.issuedAt) &&
                Objects.equals(maxUses, that.maxUses) &&
                Objects.equals(mustExpireBefore, that.mustExpireBefore) &&
                Objects.equals(mustStartAfter, that.mustStartAfter) &&
                Objects.equals(originId, that.originId) &&
                Objects.equals(originName, that.originName) &&
                Objects.equals(partner, that.partner) &&
                Objects.equals(price, that.price) &&
                Objects.equals(productName, that.productName) &&
                Objects.equals(productReference, that.productReference) &&
                Objects.equals(purchaseId, that.purchaseId) &&
                Objects.equals(remainingUses, that.remainingUses) &&
                Objects.equals(state, that.state) &&
                Objects.equals(ticketId, that.ticketId) &&
                Objects.equals(usesSoFar, that.usesSoFar) &&
                Objects.equals(paymentCardInfo, that.paymentCardInfo);
    }

    @Override
    public int hashCode() {
        // Built from the same twenty-two fields as equals, so a field added to one must be added
        // to the other for equal objects to keep equal hashes.
        return Objects.hash(accountId, destinationId, destinationName, fareType, fulfilmentType,
                groupId, issuedAt, maxUses, mustExpireBefore, mustStartAfter, originId, originName,
                partner, price, productName, productReference, purchaseId, remainingUses, state,
                ticketId, usesSoFar, paymentCardInfo);
    }
}
