/*
 * Collects the bind action, the bundle keys BillingService reads and writes, and the enums its int
 * answers become; the int overloads sit beside each enum's own valueOf(String).
 */
package com.fenvono.store;

/**
 * The Android Market's in-app billing names and codes. The market answers with int codes, which
 * valueOf(int) maps to these enums.
 */
public class Consts
{
	// The market's billing service
	public static final String MARKET_BILLING_SERVICE_ACTION = "com.android.vending.billing.MarketBillingService.BIND";
	public static final String MARKET_PACKAGE = "com.android.vending";
	
	// Keys of the market's request and response bundles
	public static final String BILLING_REQUEST_METHOD = "BILLING_REQUEST";
	public static final String BILLING_REQUEST_PACKAGE_NAME = "PACKAGE_NAME";
	public static final String BILLING_REQUEST_ITEM_ID = "ITEM_ID";
	public static final String BILLING_REQUEST_DEVELOPER_PAYLOAD = "DEVELOPER_PAYLOAD";
	public static final String BILLING_RESPONSE_RESPONSE_CODE = "RESPONSE_CODE";
	public static final String BILLING_RESPONSE_PURCHASE_STATE = "PURCHASE_STATE";
	
	/**
	 * The market's code is the ordinal, so the order of these constants must stay as it is: 0
	 * gives RESULT_OK, 3 gives RESULT_BILLING_UNAVAILABLE, and 7 or -1 give RESULT_ERROR.
	 */
	public enum ResponseCode
	{
		RESULT_OK,
		RESULT_USER_CANCELED,
		RESULT_SERVICE_UNAVAILABLE,
		RESULT_BILLING_UNAVAILABLE,
		RESULT_ITEM_UNAVAILABLE,
		RESULT_DEVELOPER_ERROR,
		RESULT_ERROR;
		
		// A code the market does not define is an error
		public static ResponseCode valueOf(int index)
		{
			ResponseCode[] values = ResponseCode.values();
			if(index < 0 || index >= values.length)
			{
				return RESULT_ERROR;
			}
			return values[index];
		}
	}
	
	/**
	 * Mapped by ordinal as well: 0 is PURCHASED, 2 is REFUNDED, and 3 falls back to CANCELED.
	 */
	public enum PurchaseState
	{
		PURCHASED,
		CANCELED,
		REFUNDED;
		
		// A state the market does not define is no purchase
		public static PurchaseState valueOf(int index)
		{
			PurchaseState[] values = PurchaseState.values();
			if(index < 0 || index >= values.length)
			{
				return CANCELED;
			}
			return values[index];
		}
	}
}
