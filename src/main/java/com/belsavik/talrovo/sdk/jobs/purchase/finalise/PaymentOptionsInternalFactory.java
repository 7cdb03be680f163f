/*
 * Turns the backend's list of payment options into one PaymentOptionsInternal. It walks the list
 * once and fills local values by each option's type, then builds the result from whatever was set.
 * Types it does not know leave the defaults in place: no 3DS, no stored value, no saved cards and
 * no split payment. CARD, GOOGLE_PAY and SVA each keep only the last matching option, while
 * WEBPAYMENTS options add up.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.finalise;

import com.belsavik.talrovo.sdk.internal.models.purchase.GooglePayPaymentOptionInternal;
import com.belsavik.talrovo.sdk.internal.models.purchase.PaymentOption;
import com.belsavik.talrovo.sdk.internal.models.purchase.PaymentOptionsInternal;
import com.belsavik.talrovo.sdk.models.purchase.Card;
import com.belsavik.talrovo.sdk.models.purchase.NewCardPaymentOption;
import com.belsavik.talrovo.sdk.models.purchase.SplitPaymentOptions;
import com.belsavik.talrovo.sdk.models.purchase.WebPaymentOption;
import com.belsavik.talrovo.sdk.models.storedvalue.StoredValueInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * Gathers the backend's payment options into one PaymentOptionsInternal. Saved cards, saving a
 * card and stored value belong to an account, so a guest gets none of them.
 */
public class PaymentOptionsInternalFactory {

    @Nonnull
    private final CardListFactory cardListFactory;

    public PaymentOptionsInternalFactory(@Nonnull final CardListFactory cardListFactory) {
        this.cardListFactory = cardListFactory;
    }

    @Nonnull
    public PaymentOptionsInternal create(@Nonnull final List<PaymentOption> paymentOptions, final boolean isLoggedIn) {
        // These are the values returned when no option of a type is present. For example, an empty
        // list gives false, false, null, an empty card list, an empty web list and three nulls.
        boolean supports3ds = false;
        boolean supportsStoredValue = false;
        NewCardPaymentOption newCardPaymentOption = null;
        List<Card> savedCards = Collections.emptyList();
        final List<WebPaymentOption> webPaymentOptions = new ArrayList<>();
        StoredValueInfo storedValueInfo = null;
        SplitPaymentOptions splitPaymentOptions = null;
        GooglePayPaymentOptionInternal googlePayPaymentOption = null;
        for (final PaymentOption option : paymentOptions) {
            switch (option.getType()) {
                case "CARD":
                    // The 3DS flag comes only from the CARD option. A later CARD option overwrites
                    // an earlier one.
                    supports3ds = option.supports3ds();
                    newCardPaymentOption = new NewCardPaymentOption(
                            option.getCountriesRequiringState(), option.getRequiredFields(), isLoggedIn && option.canSave());
                    if (isLoggedIn) {
                        // Guests keep the empty card list, and the cards in the option are not
                        // read.
                        savedCards = cardListFactory.create(option.getCards(), option.getRequiredFields(),
                                option.getOptionalFields(), option.getPermittedFieldValues());
                    }
                    // A split-payment option is made only when the card option names a minimum
                    // amount. Otherwise it stays null.
                    if (option.getMinimumSplitPaymentAmount() != null) {
                        splitPaymentOptions = new SplitPaymentOptions(option.getMinimumSplitPaymentAmount());
                    }
                    break;
                case "GOOGLE_PAY":
                    googlePayPaymentOption = new GooglePayPaymentOptionInternal(
                            option.getIsReadyToPayRequestJson(), option.getPaymentDataRequestJson());
                    break;
                case "WEBPAYMENTS":
                    // The option's type, which is always "WEBPAYMENTS" here, is passed along with
                    // its name.
                    webPaymentOptions.add(new WebPaymentOption(option.getType(), option.getName()));
                    break;
                case "SVA":
                    // For a guest an SVA option still sets stored value support to false and its
                    // info to null. A logged-in user with a null balance gets support set to true
                    // but no info.
                    supportsStoredValue = isLoggedIn;
                    storedValueInfo = isLoggedIn && option.getBalance() != null ? new StoredValueInfo(option.getBalance()) : null;
                    break;
                // Options of any other type are skipped without error.
                default:
                    break;
            }
        }
        return new PaymentOptionsInternal(supports3ds, supportsStoredValue, newCardPaymentOption, savedCards,
                webPaymentOptions, storedValueInfo, splitPaymentOptions, googlePayPaymentOption);
    }
}
