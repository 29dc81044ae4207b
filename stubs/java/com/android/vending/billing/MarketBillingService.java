package com.android.vending.billing;

import android.os.Bundle;

import com.fenvono.store.Consts;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the Android Market's billing service, which is not here. A run registers it as
 * the bound service's binder. Every purchase is answered unpaid (the buyer cancels) unless a
 * test's own call set that item paid.
 */
public class MarketBillingService extends IMarketBillingService.Stub {
    private final Set<String> paidItems_ = new HashSet<String>();

    /** For tests only: the buyer pays for this item. */
    public void setPaid(String itemId) {
        paidItems_.add(itemId);
    }

    public Bundle sendBillingRequest(Bundle request) {
        String itemId = request.getString(Consts.BILLING_REQUEST_ITEM_ID);
        System.err.println("market: " + request.getString(Consts.BILLING_REQUEST_METHOD) + " " + itemId);
        Bundle response = new Bundle();
        // Answers at once with a purchase state; the real service sent states later, in
        // broadcasts.
        if (paidItems_.contains(itemId)) {
            response.putInt(Consts.BILLING_RESPONSE_RESPONSE_CODE, Consts.ResponseCode.RESULT_OK.ordinal());
            response.putInt(Consts.BILLING_RESPONSE_PURCHASE_STATE, Consts.PurchaseState.PURCHASED.ordinal());
        } else {
            response.putInt(Consts.BILLING_RESPONSE_RESPONSE_CODE, Consts.ResponseCode.RESULT_USER_CANCELED.ordinal());
        }
        return response;
    }
}
