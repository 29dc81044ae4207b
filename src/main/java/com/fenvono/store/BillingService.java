/*
 * Keeps the market binding for one context: the constructor asks to bind, the connection callbacks
 * set or clear the service, and requestPurchase passes both the response code and any purchase
 * state straight to ResponseHandler's static methods.
 */
package com.fenvono.store;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IMarketBillingService;

/**
 * Binds to the market's billing service for its context, sends it purchase requests and hands
 * its answers to ResponseHandler.
 */
public class BillingService implements ServiceConnection
{
	private final Context context_;
	/**
	 * Null until the bind completes, and null again after a disconnect or unbind.
	 */
	private IMarketBillingService service_;
	
	public BillingService(Context context)
	{
		context_ = context;
		// Binding is asynchronous, so requests made right after construction find no service yet.
		context_.bindService(new Intent(Consts.MARKET_BILLING_SERVICE_ACTION).setPackage(Consts.MARKET_PACKAGE),
				this, Context.BIND_AUTO_CREATE);
	}
	
	// Returns false while no market is bound or when it cannot be reached
	public boolean requestPurchase(String productId, String developerPayload)
	{
		if(service_ == null)
		{
			return false;
		}
		
		Bundle request = new Bundle();
		request.putString(Consts.BILLING_REQUEST_METHOD, "REQUEST_PURCHASE");
		request.putString(Consts.BILLING_REQUEST_PACKAGE_NAME, context_.getPackageName());
		request.putString(Consts.BILLING_REQUEST_ITEM_ID, productId);
		request.putString(Consts.BILLING_REQUEST_DEVELOPER_PAYLOAD, developerPayload);
		Bundle response;
		try
		{
			response = service_.sendBillingRequest(request);
		}
		catch(RemoteException e)
		{
			return false;
		}
		
		// Each response gets a new RequestPurchase; the code is reported before the purchase
		// state.
		ResponseHandler.responseCodeReceived(new RequestPurchase(),
				Consts.ResponseCode.valueOf(response.getInt(Consts.BILLING_RESPONSE_RESPONSE_CODE)));
		if(response.containsKey(Consts.BILLING_RESPONSE_PURCHASE_STATE))
		{
			// The purchase time is this device's clock when the answer arrived, and the payload is
			// the one that was sent.
			ResponseHandler.purchaseResponse(Consts.PurchaseState.valueOf(response.getInt(Consts.BILLING_RESPONSE_PURCHASE_STATE)),
					productId, System.currentTimeMillis(), developerPayload);
		}
		return true;
	}
	
	public void unbind()
	{
		// Cleared before unbinding, so any request after this returns false.
		service_ = null;
		context_.unbindService(this);
	}
	
	public void onServiceConnected(ComponentName name, IBinder service)
	{
		service_ = IMarketBillingService.Stub.asInterface(service);
	}
	
	public void onServiceDisconnected(ComponentName name)
	{
		service_ = null;
	}
	
	public class RequestPurchase
	{
	}
	
	public class RestoreTransactions
	{
	}
}
