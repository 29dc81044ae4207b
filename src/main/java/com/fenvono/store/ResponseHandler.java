/*
 * Static relay between BillingService and the observer: every method locks the class, so
 * registering and delivering never interleave, and register simply replaces any earlier observer.
 */
package com.fenvono.store;

/**
 * Hands the market's answers to the one registered PurchaseObserver. Answers that come while
 * none is registered are dropped.
 */
public class ResponseHandler
{
	/**
	 * Shared by every caller in the process.
	 */
	private static PurchaseObserver purchaseObserver_;
	
	public static synchronized void register(PurchaseObserver observer)
	{
		purchaseObserver_ = observer;
	}
	
	public static synchronized void unregister(PurchaseObserver observer)
	{
		purchaseObserver_ = null;
	}
	
	static synchronized void responseCodeReceived(BillingService.RequestPurchase request, Consts.ResponseCode responseCode)
	{
		if(purchaseObserver_ != null)
		{
			purchaseObserver_.postRequestPurchaseResponse(request, responseCode);
		}
	}
	
	static synchronized void purchaseResponse(Consts.PurchaseState purchaseState, String itemId,
			long purchaseTime, String developerPayload)
	{
		if(purchaseObserver_ != null)
		{
			// Each purchase is reported with quantity 1.
			purchaseObserver_.postPurchaseStateChange(purchaseState, itemId, 1, purchaseTime, developerPayload);
		}
	}
}
