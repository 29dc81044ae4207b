package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

/**
 * Stand-in for the Android Market's billing interface, which the market's AIDL file would
 * generate: one call that takes a request bundle and answers with a response bundle.
 */
public interface IMarketBillingService {
    Bundle sendBillingRequest(Bundle request) throws RemoteException;

    abstract class Stub extends Binder implements IMarketBillingService {
        // The market is bound in this process, so its binder is the service itself
        public static IMarketBillingService asInterface(IBinder binder) {
            // Other binders give null; AIDL's generated Stub wraps them in a proxy.
            return (binder instanceof IMarketBillingService) ? (IMarketBillingService) binder : null;
        }
    }
}
