// Stand-in for com.google.android.gms.wallet.IsReadyToPayRequest (play-services-wallet is not served): the
// request JSON, parsed, for PaymentsClient.isReadyToPay to answer from.
package com.google.android.gms.wallet;

import org.json.JSONException;
import org.json.JSONObject;

public final class IsReadyToPayRequest {
    final JSONObject json;

    private IsReadyToPayRequest(JSONObject json) {
        this.json = json;
    }

    public static IsReadyToPayRequest fromJson(String json) {
        try {
            return new IsReadyToPayRequest(new JSONObject(json));
        } catch (JSONException e) {
            throw new IllegalArgumentException("IsReadyToPayRequest is not JSON", e);
        }
    }
}
