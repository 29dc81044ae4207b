package com.paypal.android.MEP;

import android.content.Context;
import android.content.Intent;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for PayPal's MEP library (not here). initWithAppID makes the instance that
 * getInstance() returns and keeps its settings; checkout gives the intent for the stand-in's
 * checkout, PayPalActivity, which answers unpaid unless a test's own call set the item paid.
 */
public class PayPal {
    public static final String EXTRA_PAYMENT = "com.paypal.android.PAYMENT";

    private static PayPal instance_;

    public final String appId_;
    public final int environment_;
    public String language_;
    public int feesPayer_;
    public boolean shippingEnabled_;
    public boolean dynamicAmountCalculationEnabled_;
    private final Set<String> paidItems_ = new HashSet<String>();

    private PayPal(String appId, int environment) {
        appId_ = appId;
        environment_ = environment;
    }

    public static PayPal getInstance() {
        return instance_;
    }

    public static synchronized PayPal initWithAppID(Context context, String appId, int environment) {
        instance_ = new PayPal(appId, environment);
        return instance_;
    }

    public void setLanguage(String language) {
        language_ = language;
    }

    public void setFeesPayer(int feesPayer) {
        feesPayer_ = feesPayer;
    }

    public void setShippingEnabled(boolean shippingEnabled) {
        shippingEnabled_ = shippingEnabled;
    }

    public void setDynamicAmountCalculationEnabled(boolean enabled) {
        dynamicAmountCalculationEnabled_ = enabled;
    }

    /** For tests only: the buyer pays for this invoice item. */
    public void setPaid(String itemId) {
        paidItems_.add(itemId);
    }

    boolean isPaid(PayPalPayment payment) {
        for (PayPalInvoiceItem item : payment.invoiceData_.getInvoiceItems()) {
            if (paidItems_.contains(item.id_)) {
                return true;
            }
        }
        return false;
    }

    public Intent checkout(PayPalPayment payment, Context context) {
        return new Intent(context, PayPalActivity.class).putExtra(EXTRA_PAYMENT, payment);
    }
}
