// Stand-in for com.google.android.gms.wallet.PaymentDataRequest (play-services-wallet is not served): the stand-in
// sheet does not read the request, so nothing of it is kept.
package com.google.android.gms.wallet;

public final class PaymentDataRequest {
    private PaymentDataRequest() {}

    public static PaymentDataRequest fromJson(String json) {
        return new PaymentDataRequest();
    }
}
