package com.belsavik.talrovo.sdk.jobs.config;

/**
 * How this app may sell: through the SDK's own purchase flow, or through an external payment
 * gateway (MPG) that completes orders the SDK prepared.
 */
public class PurchaseModes {

    private final boolean sdkPurchaseModeAvailable;
    private final boolean externalMPGPurchaseModeAvailable;

    public PurchaseModes(final boolean sdkPurchaseModeAvailable, final boolean externalMPGPurchaseModeAvailable) {
        this.sdkPurchaseModeAvailable = sdkPurchaseModeAvailable;
        this.externalMPGPurchaseModeAvailable = externalMPGPurchaseModeAvailable;
    }

    public boolean isSDKPurchaseModeAvailable() {
        return sdkPurchaseModeAvailable;
    }

    public boolean isExternalMPGPurchaseModeAvailable() {
        return externalMPGPurchaseModeAvailable;
    }
}
