package com.paypal.android.MEP;

import java.io.Serializable;
import java.math.BigDecimal;

/** Stand-in for PayPal's payment: what the checkout is given. */
public class PayPalPayment implements Serializable {
    public String currencyType_;
    public String recipient_;
    public int paymentType_;
    public BigDecimal subtotal_;
    public PayPalInvoiceData invoiceData_;
    public String merchantName_;
    public String description_;

    public void setCurrencyType(String currencyType) {
        currencyType_ = currencyType;
    }

    public void setRecipient(String recipient) {
        recipient_ = recipient;
    }

    public void setPaymentType(int paymentType) {
        paymentType_ = paymentType;
    }

    public void setSubtotal(BigDecimal subtotal) {
        subtotal_ = subtotal;
    }

    public void setInvoiceData(PayPalInvoiceData invoiceData) {
        invoiceData_ = invoiceData;
    }

    public void setMerchantName(String merchantName) {
        merchantName_ = merchantName;
    }

    public void setDescription(String description) {
        description_ = description;
    }
}
