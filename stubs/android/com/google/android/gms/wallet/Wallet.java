// Stand-in for com.google.android.gms.wallet.Wallet (play-services-wallet is not served): the options builder and
// the PaymentsClient factory that RNGooglePayModule calls.
package com.google.android.gms.wallet;

import android.app.Activity;

public final class Wallet {
    private Wallet() {}

    public static PaymentsClient getPaymentsClient(Activity activity, WalletOptions options) {
        return new PaymentsClient();
    }

    public static final class WalletOptions {
        private WalletOptions() {}

        public static final class Builder {
            /** The stand-in has one environment, so the choice is not kept. */
            public Builder setEnvironment(int environment) {
                return this;
            }

            public WalletOptions build() {
                return new WalletOptions();
            }
        }
    }
}
