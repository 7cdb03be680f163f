/*
 * Gathers, for one order, every way it can be paid: the 3DS and stored-value flags, the new-card
 * option, the saved cards, the web payment pages, the stored-value info, the split rules and the
 * Google Pay option. Every field except the 3DS flag is final. setSupports3ds can change that flag
 * after construction, so readers only ever see its latest value. Options that are absent are null,
 * while the two lists are empty rather than null.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import com.belsavik.talrovo.sdk.models.purchase.Card;
import com.belsavik.talrovo.sdk.models.purchase.NewCardPaymentOption;
import com.belsavik.talrovo.sdk.models.purchase.SplitPaymentOptions;
import com.belsavik.talrovo.sdk.models.purchase.WebPaymentOption;
import com.belsavik.talrovo.sdk.models.storedvalue.StoredValueInfo;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The ways an order may be paid, as the backend offered them; 3DS support may be turned off later.
 */
public class PaymentOptionsInternal {

    /**
     * This is the only non-final field, because setSupports3ds may overwrite it after
     * construction.
     */
    private boolean supports3ds;
    private final boolean supportsStoredValue;
    /**
     * Null when no new-card option is available; callers must check before use.
     */
    @Nullable private final NewCardPaymentOption newCardPaymentOption;
    /**
     * Both lists are stored as the references passed in, and the getters return those same
     * instances.
     */
    @Nonnull private final List<Card> savedCards;
    @Nonnull private final List<WebPaymentOption> webPaymentOptions;
    @Nullable private final StoredValueInfo storedValueInfo;
    /**
     * The split, stored-value and Google Pay entries are all nullable and carry no defaults, so
     * each needs a null check.
     */
    @Nullable private final SplitPaymentOptions splitPaymentOptions;
    @Nullable private final GooglePayPaymentOptionInternal googlePayPaymentOptionInternal;

    public PaymentOptionsInternal(
            final boolean supports3ds,
            final boolean supportsStoredValue,
            @Nullable final NewCardPaymentOption newCardPaymentOption,
            @Nonnull final List<Card> savedCards,
            @Nonnull final List<WebPaymentOption> webPaymentOptions,
            @Nullable final StoredValueInfo storedValueInfo,
            @Nullable final SplitPaymentOptions splitPaymentOptions,
            @Nullable final GooglePayPaymentOptionInternal googlePayPaymentOptionInternal) {
        this.supports3ds = supports3ds;
        this.supportsStoredValue = supportsStoredValue;
        this.newCardPaymentOption = newCardPaymentOption;
        this.savedCards = savedCards;
        this.webPaymentOptions = webPaymentOptions;
        this.storedValueInfo = storedValueInfo;
        this.splitPaymentOptions = splitPaymentOptions;
        this.googlePayPaymentOptionInternal = googlePayPaymentOptionInternal;
    }

    public boolean supports3ds() {
        return supports3ds;
    }

    /**
     * Replaces the value from the backend outright. Once it has changed, the original cannot be
     * recovered, so anything that needs it must call supports3ds before this setter runs.
     */
    public void setSupports3ds(final boolean supports3ds) {
        this.supports3ds = supports3ds;
    }

    public boolean supportsStoredValue() {
        return supportsStoredValue;
    }

    @Nullable
    public NewCardPaymentOption getNewCardPaymentOption() {
        return newCardPaymentOption;
    }

    @Nonnull
    public List<Card> getSavedCards() {
        return savedCards;
    }

    @Nonnull
    public List<WebPaymentOption> getWebPaymentOptions() {
        return webPaymentOptions;
    }

    @Nullable
    public StoredValueInfo getStoredValueInfo() {
        return storedValueInfo;
    }

    @Nullable
    public SplitPaymentOptions getSplitPaymentOptions() {
        return splitPaymentOptions;
    }

    @Nullable
    public GooglePayPaymentOptionInternal getGooglePayPaymentOptionInternal() {
        return googlePayPaymentOptionInternal;
    }
}
