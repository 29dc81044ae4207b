package com.fortumo.android;

import android.app.Activity;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for Fortumo's payment activity (the SDK is not here). makePayment answers at once:
 * unpaid, so failed, unless a test's own call set the product paid.
 */
public abstract class PaymentActivity extends Activity {
    private final Set<String> paidProducts_ = new HashSet<String>();
    /** The last request that reached Fortumo. */
    public PaymentRequest paymentRequest_;

    /** For tests only: the buyer pays for this product. */
    public void setPaid(String productName) {
        paidProducts_.add(productName);
    }

    protected final void makePayment(PaymentRequest request) {
        paymentRequest_ = request;
        System.err.println("fortumo: " + request.productName_ + " with service " + request.serviceId_);
        if (paidProducts_.contains(request.productName_)) {
            onPaymentSuccess(new PaymentResponse());
        } else {
            onPaymentFailed(new PaymentResponse());
        }
    }

    protected abstract void onPaymentCanceled(PaymentResponse response);

    protected abstract void onPaymentFailed(PaymentResponse response);

    protected abstract void onPaymentPending(PaymentResponse response);

    protected abstract void onPaymentSuccess(PaymentResponse response);
}
