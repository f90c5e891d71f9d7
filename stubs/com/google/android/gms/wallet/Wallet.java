// Stand-in for Google Pay's Wallet (play-services-wallet is not served): the Wallet API key (a)
// and WalletOptions, which carry the environment (1 production, 3 test).
package com.google.android.gms.wallet;

public final class Wallet {
    public static final Object a = new Object();

    public static final class WalletOptions {
        public final int environment;

        public WalletOptions(Builder builder) {
            this.environment = builder.a;
        }

        public static final class Builder {
            public int a;
        }
    }
}
