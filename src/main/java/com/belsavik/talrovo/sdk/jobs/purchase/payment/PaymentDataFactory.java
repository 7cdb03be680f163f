/*
 * Holds two conversions used around a card payment. The first replaces secure payment data with
 * plain payment data. The card number and security code come from encrypted memory storage, looked
 * up by purchase id and field type rather than read from the data. Card 1 and card 2 of a split
 * payment use different field types. The second conversion maps plain payment data onto the
 * payment model a request carries: a new card, a saved card token or a Google Pay provider
 * payment. Both conversions throw PaymentDataException carrying the purchase error when the data
 * cannot be paid with.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.payment;

import com.belsavik.talrovo.sdk.error.purchase.PurchaseError;
import com.belsavik.talrovo.sdk.internal.models.purchase.Address;
import com.belsavik.talrovo.sdk.internal.models.purchase.NewCard;
import com.belsavik.talrovo.sdk.internal.models.purchase.PaymentModel;
import com.belsavik.talrovo.sdk.internal.models.purchase.PaymentProvider;
import com.belsavik.talrovo.sdk.internal.models.purchase.SavedCard;
import com.belsavik.talrovo.sdk.internal.models.purchase.SavedCardPaymentData;
import com.belsavik.talrovo.sdk.models.purchase.GooglePayPaymentData;
import com.belsavik.talrovo.sdk.models.purchase.NewCardPaymentData;
import com.belsavik.talrovo.sdk.models.purchase.PaymentData;
import com.belsavik.talrovo.sdk.models.purchase.SecureNewCardPaymentData;
import com.belsavik.talrovo.sdk.models.purchase.SecureSavedCardPaymentData;
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedMemoryStorage;
import com.belsavik.talrovo.sdk.ui.features.purchase.SecureEditTextType;

import javax.annotation.Nonnull;

/**
 * Completes secure payment data with the card number and security code typed into the secure text
 * fields of the purchase (a finalised order or a save-card request), and turns payment data into
 * the payment a request carries.
 */
public class PaymentDataFactory {

    /**
     * Encrypted memory storage keyed by purchase id and secure field type; only read here.
     */
    @Nonnull private final PlatformEncryptedMemoryStorage platformEncryptedMemoryStorage;

    public PaymentDataFactory(@Nonnull final PlatformEncryptedMemoryStorage platformEncryptedMemoryStorage) {
        this.platformEncryptedMemoryStorage = platformEncryptedMemoryStorage;
    }

    /**
     * Reads the first card's fields (card number, security code).
     */
    @Nonnull
    public PaymentData convertSecurePaymentDataToPaymentDataForCard1(
            @Nonnull final PaymentData paymentData, @Nonnull final String purchaseId) throws PaymentDataException {
        return convert(paymentData, purchaseId, SecureEditTextType.PAYMENT_CARD_NUMBER, SecureEditTextType.SECURITY_CODE);
    }

    /**
     * Reads the second card's fields, for the second payment of a split.
     */
    @Nonnull
    public PaymentData convertSecurePaymentDataToPaymentDataForCard2(
            @Nonnull final PaymentData paymentData, @Nonnull final String purchaseId) throws PaymentDataException {
        return convert(paymentData, purchaseId,
                SecureEditTextType.PAYMENT_CARD_NUMBER_FOR_CARD_2, SecureEditTextType.SECURITY_CODE_FOR_CARD_2);
    }

    @Nonnull
    public PaymentModel convertCardPaymentDataToPaymentModel(@Nonnull final PaymentData paymentData)
            throws PaymentDataException {
        // Types are checked in the order new card, saved card, Google Pay. Any other type fails as
        // a payment type the API does not support.
        if (paymentData instanceof NewCardPaymentData) {
            final NewCardPaymentData newCard = (NewCardPaymentData) paymentData;
            // A new card without a full card number cannot be sent. It fails as an invalid PAN,
            // with null passed to the error.
            if (newCard.getFullPAN() == null) {
                throw new PaymentDataException(PurchaseError.panInvalidError(null));
            }
            return new NewCard(newCard.getFullPAN(), newCard.getSecurityCode(), newCard.getCardExpiryDate(),
                    newCard.getCardholderName(), new Address(newCard.getAddressLine1(), newCard.getCity(),
                    newCard.getState(), newCard.getPostalCode(), newCard.getCountryCode()), newCard.getShouldSave());
        }
        if (paymentData instanceof SavedCardPaymentData) {
            final SavedCardPaymentData savedCard = (SavedCardPaymentData) paymentData;
            // The last argument is fixed to false here, while a new card passes its own shouldSave
            // value in the same position.
            return new SavedCard(savedCard.getToken(), savedCard.getSecurityCode(), false);
        }
        if (paymentData instanceof GooglePayPaymentData) {
            final GooglePayPaymentData googlePay = (GooglePayPaymentData) paymentData;
            // Google Pay is sent as a provider payment tagged GOOGLE_PAY, with its token, card
            // network, cardholder name and billing address.
            return new PaymentProvider(PaymentProvider.GOOGLE_PAY, googlePay.getGooglePayToken(), googlePay.getNetwork(),
                    googlePay.getCardholderName(), new Address(googlePay.getAddressLine1(), googlePay.getCity(),
                    googlePay.getState(), googlePay.getPostCode(), googlePay.getCountryCode()));
        }
        throw new PaymentDataException(PurchaseError.paymentTypeUnsupportedByApiError());
    }

    @Nonnull
    private PaymentData convert(
            @Nonnull final PaymentData paymentData,
            @Nonnull final String purchaseId,
            @Nonnull final SecureEditTextType cardNumberType,
            @Nonnull final SecureEditTextType securityCodeType) throws PaymentDataException {
        // The security code is read before the type is checked, because both saved and new cards
        // use it.
        final String securityCode = platformEncryptedMemoryStorage.get(purchaseId, securityCodeType);
        if (paymentData instanceof SecureSavedCardPaymentData) {
            final SecureSavedCardPaymentData savedCard = (SecureSavedCardPaymentData) paymentData;
            // A saved card cannot be paid without its security code, so a missing one fails as
            // card details missing.
            if (securityCode == null) {
                throw new PaymentDataException(PurchaseError.of(PurchaseError.CODE_CARD_DETAILS_MISSING));
            }
            return new SavedCardPaymentData.Builder()
                    .setToken(savedCard.getToken())
                    .setSecurityCode(securityCode)
                    .setEmailAddress(savedCard.getEmailAddress())
                    .build();
        }
        // Callers must pass secure data: anything that is not a secure saved card is cast to a
        // secure new card.
        final SecureNewCardPaymentData newCard = (SecureNewCardPaymentData) paymentData;
        final String cardNumber = platformEncryptedMemoryStorage.get(purchaseId, cardNumberType);
        // For a new card only the card number is required. A null security code is copied into the
        // built data as it is.
        if (cardNumber == null) {
            throw new PaymentDataException(PurchaseError.of(PurchaseError.CODE_CARD_DETAILS_MISSING));
        }
        // Only the listed fields are set: name, expiry, postal code, email and save flag from the
        // secure data, plus the two stored values. No address lines, city, state or country code
        // are set here.
        return new NewCardPaymentData.Builder()
                .setFullPAN(cardNumber)
                .setSecurityCode(securityCode)
                .setCardholderName(newCard.getCardholderName())
                .setCardExpiryDate(newCard.getCardExpiryDate())
                .setPostalCode(newCard.getPostalCode())
                .setEmailAddress(newCard.getEmailAddress())
                .setShouldSave(newCard.shouldSave())
                .build();
    }
}
