/*
 * Subclasses implement the callbacks; the package-private post methods are how ResponseHandler
 * reaches them, each wrapping one call in a Runnable so the caller returns at once and the
 * callback runs later on the handler's looper.
 */
package com.fenvono.store;

import android.app.Activity;
import android.os.Handler;

/**
 * Receives the market's answers. ResponseHandler hands them to the registered observer, which
 * delivers them on its handler's thread.
 */
public abstract class PurchaseObserver
{
	/**
	 * The handler fixes the thread of every callback; a handler made on the UI thread delivers
	 * there.
	 */
	private final Handler handler_;
	
	public PurchaseObserver(Activity activity, Handler handler)
	{
		handler_ = handler;
	}
	
	public abstract void onBillingSupported(boolean supported);
	
	public abstract void onPurchaseStateChange(Consts.PurchaseState purchaseState, String itemId,
			int quantity, long purchaseTime, String developerPayload);
	
	public abstract void onRequestPurchaseResponse(BillingService.RequestPurchase request, Consts.ResponseCode responseCode);
	
	public abstract void onRestoreTransactionsResponse(BillingService.RestoreTransactions request, Consts.ResponseCode responseCode);
	
	/**
	 * Package-private, so only store classes can post; the arguments are final so the Runnable can
	 * capture them.
	 */
	void postPurchaseStateChange(final Consts.PurchaseState purchaseState, final String itemId,
			final int quantity, final long purchaseTime, final String developerPayload)
	{
		handler_.post(new Runnable()
		{
			public void run()
			{
				onPurchaseStateChange(purchaseState, itemId, quantity, purchaseTime, developerPayload);
			}
		});
	}
	
	void postRequestPurchaseResponse(final BillingService.RequestPurchase request, final Consts.ResponseCode responseCode)
	{
		handler_.post(new Runnable()
		{
			public void run()
			{
				onRequestPurchaseResponse(request, responseCode);
			}
		});
	}
}
