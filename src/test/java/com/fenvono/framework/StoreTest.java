package com.fenvono.framework;

import static com.fenvono.framework.MassAndroidActivityTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.vending.billing.MarketBillingService;
import com.fenvono.engine.EngineRecord;
import com.fenvono.store.Consts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StoreTest
{
	static void buy(MassStartActivity activity)
	{
		activity.androidPurchaseProduct("full_version");
		idle();
	}
	
	@Test
	public void paidProductIsAskedForByItsMarketIdAndClosed()
	{
		MarketBillingService market = new MarketBillingService();
		// The stub market matches the full id, so a close here shows the activity sent the
		// prefixed id while the engine got the short name.
		market.setPaid("com.fenvono.full_version");
		
		buy(MassLauncher.launch(market).get());
		
		assertTrue(EngineRecord.calls().endsWith("nativeClosePurchase(full_version)\n"));
	}
	
	@Test
	public void unpaidPurchaseIsCanceled()
	{
		buy(MassLauncher.launch(new MarketBillingService()).get());
		
		assertTrue(EngineRecord.calls().endsWith("nativeCancelPurchase(full_version)\n"));
	}
	
	@Test
	public void purchaseFailsWithNoMarketBound()
	{
		// Without a market the engine hears of a failure, not a cancel.
		buy(MassLauncher.launch(null).get());
		
		assertTrue(EngineRecord.calls().endsWith("nativeInformOfFailedPurchase(full_version)\n"));
	}
	
	@Test
	public void onlyAStartedActivityHearsTheMarket()
	{
		ActivityController<MassStartActivity> controller = MassLauncher.launch(new MarketBillingService());
		
		// Stopped, the activity makes no purchase call of any kind.
		controller.pause().stop();
		buy(controller.get());
		assertFalse(EngineRecord.calls().contains("Purchase"));
		
		controller.restart();
		buy(controller.get());
		assertTrue(EngineRecord.calls().endsWith("nativeCancelPurchase(full_version)\n"));
	}
	
	@Test
	public void marketCodesItDoesNotDefineAreErrors()
	{
		// Undefined numbers such as 42 fall back to RESULT_ERROR; -1 as a state falls back to
		// CANCELED.
		assertEquals(Consts.ResponseCode.RESULT_USER_CANCELED, Consts.ResponseCode.valueOf(1));
		assertEquals(Consts.ResponseCode.RESULT_ERROR, Consts.ResponseCode.valueOf(42));
		assertEquals(Consts.PurchaseState.CANCELED, Consts.PurchaseState.valueOf(-1));
	}
}
