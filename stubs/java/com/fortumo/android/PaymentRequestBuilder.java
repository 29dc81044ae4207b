package com.fortumo.android;

/** Stand-in for Fortumo's request builder: its setters chain, build() gives the request. */
public class PaymentRequestBuilder {
    private final PaymentRequest request_ = new PaymentRequest();

    public PaymentRequestBuilder setConsumable(boolean consumable) {
        request_.consumable_ = consumable;
        return this;
    }

    public PaymentRequestBuilder setDisplayString(String displayString) {
        request_.displayString_ = displayString;
        return this;
    }

    public PaymentRequestBuilder setProductName(String productName) {
        request_.productName_ = productName;
        return this;
    }

    public PaymentRequestBuilder setService(String serviceId, String appSecret) {
        request_.serviceId_ = serviceId;
        request_.appSecret_ = appSecret;
        return this;
    }

    public PaymentRequest build() {
        return request_;
    }
}
