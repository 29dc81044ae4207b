package com.paypal.android.MEP;

import java.io.Serializable;
import java.math.BigDecimal;

/** Stand-in for PayPal's invoice item. */
public class PayPalInvoiceItem implements Serializable {
    public String name_;
    public String id_;
    public BigDecimal totalPrice_;
    public BigDecimal unitPrice_;
    public int quantity_;

    public void setName(String name) {
        name_ = name;
    }

    public void setID(String id) {
        id_ = id;
    }

    public void setTotalPrice(BigDecimal totalPrice) {
        totalPrice_ = totalPrice;
    }

    public void setUnitPrice(BigDecimal unitPrice) {
        unitPrice_ = unitPrice;
    }

    public void setQuantity(int quantity) {
        quantity_ = quantity;
    }
}
