/*
 * Payment data that carries only an optional email address; equality and hash depend on that one
 * value.
 */
package com.belsavik.talrovo.sdk.models.purchase;

import java.util.Objects;

import javax.annotation.Nullable;

public class EmptyPaymentData implements PaymentData {

    @Nullable
    private final String emailAddress;

    public EmptyPaymentData(@Nullable final String emailAddress) {
        this.emailAddress = emailAddress;
    }

    @Override
    @Nullable
    public String getEmailAddress() {
        return emailAddress;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final EmptyPaymentData that = (EmptyPaymentData) o;
        return Objects.equals(emailAddress, that.emailAddress);
    }

    @Override
    public int hashCode() {
        // Objects.hashCode returns 0 for a null email, so two instances without an email are equal
        // and share hash 0.
        return Objects.hashCode(emailAddress);
    }

}
