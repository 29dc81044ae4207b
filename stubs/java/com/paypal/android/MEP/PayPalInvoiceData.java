package com.paypal.android.MEP;

import java.io.Serializable;
import java.util.ArrayList;

/** Stand-in for PayPal's invoice data: the list of items that the caller adds to. */
public class PayPalInvoiceData implements Serializable {
    private final ArrayList<PayPalInvoiceItem> invoiceItems_ = new ArrayList<PayPalInvoiceItem>();

    public ArrayList<PayPalInvoiceItem> getInvoiceItems() {
        return invoiceItems_;
    }
}
