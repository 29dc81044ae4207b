package com.paypal.android.MEP;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for PayPal's checkout screen. It finishes at once with PayPal's result codes: failed
 * (2) for a payment with no recipient, paid (-1) where a test's own call set an item paid,
 * else canceled (0).
 */
public class PayPalActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PayPalPayment payment = (PayPalPayment) getIntent().getSerializableExtra(PayPal.EXTRA_PAYMENT);
        Intent result = new Intent();
        if (payment.recipient_ == null || payment.recipient_.isEmpty()) {
            result.putExtra("com.paypal.android.ERROR_ID", "RECIPIENT_MISSING");
            result.putExtra("com.paypal.android.ERROR_MESSAGE", "The payment has no recipient.");
            setResult(2, result);
        } else if (PayPal.getInstance().isPaid(payment)) {
            result.putExtra("com.paypal.android.PAY_KEY", "AP-" + System.currentTimeMillis());
            setResult(RESULT_OK, result);
        } else {
            setResult(RESULT_CANCELED, result);
        }
        finish();
    }
}
