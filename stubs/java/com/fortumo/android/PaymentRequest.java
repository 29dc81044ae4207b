package com.fortumo.android;

/** Stand-in for Fortumo's payment request: what PaymentRequestBuilder was given. */
public class PaymentRequest {
    public boolean consumable_;
    public String displayString_;
    public String productName_;
    public String serviceId_;
    public String appSecret_;
}
