/*
 * Bundles the three inputs that a payment is built from, so they travel together: the finalised
 * order, the login status and the app id. All three are non-null and are set once.
 */
package com.belsavik.talrovo.sdk.internal.models.purchase;

import com.belsavik.talrovo.sdk.models.account.LoginStatus;

import javax.annotation.Nonnull;

/**
 * What a payment is built from: the finalised order, who is logged in and the device's app id.
 */
public class PaymentVariables {

    @Nonnull private final FinalisedOrderInternal finalisedOrderInternal;
    @Nonnull private final LoginStatus loginStatus;
    @Nonnull private final String appId;

    public PaymentVariables(
            @Nonnull final FinalisedOrderInternal finalisedOrderInternal,
            @Nonnull final LoginStatus loginStatus,
            @Nonnull final String appId) {
        this.finalisedOrderInternal = finalisedOrderInternal;
        this.loginStatus = loginStatus;
        this.appId = appId;
    }

    @Nonnull
    public FinalisedOrderInternal getFinalisedOrderInternal() {
        return finalisedOrderInternal;
    }

    @Nonnull
    public LoginStatus getLoginStatus() {
        return loginStatus;
    }

    @Nonnull
    public String getAppId() {
        return appId;
    }
}
