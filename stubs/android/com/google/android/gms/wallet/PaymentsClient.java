// Stand-in for com.google.android.gms.wallet.PaymentsClient (play-services-wallet is not served). It answers
// isReadyToPay from the request JSON, and its payment sheet comes back cancelled unless a test sets
// paidWithJson; main code never sets it.
package com.google.android.gms.wallet;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.Arrays;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

public final class PaymentsClient {
    /** Card networks the stand-in can pay with. */
    private static final List<String> CARD_NETWORKS = Arrays.asList("VISA", "MASTERCARD");

    /** Test hook: the PaymentData JSON the sheet pays with; null leaves the sheet unpaid (cancelled). */
    public static volatile String paidWithJson;

    PaymentsClient() {}

    /** True when an allowed CARD method names a network the stand-in has. */
    public Task<Boolean> isReadyToPay(IsReadyToPayRequest request) {
        JSONArray methods = request.json.optJSONArray("allowedPaymentMethods");
        for (int i = 0; methods != null && i < methods.length(); i++) {
            JSONObject method = methods.optJSONObject(i);
            if (method == null || !"CARD".equals(method.optString("type"))) continue;
            JSONObject parameters = method.optJSONObject("parameters");
            JSONArray networks = parameters == null ? null : parameters.optJSONArray("allowedCardNetworks");
            for (int j = 0; networks != null && j < networks.length(); j++) {
                if (CARD_NETWORKS.contains(networks.optString(j))) return Tasks.forResult(true);
            }
        }
        return Tasks.forResult(false);
    }

    public Task<PaymentData> loadPaymentData(PaymentDataRequest request) {
        String json = paidWithJson;
        return json == null ? Tasks.forCanceled() : Tasks.forResult(new PaymentData(json));
    }
}
