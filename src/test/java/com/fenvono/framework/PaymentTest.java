/*
 * Robolectric tests of the Fortumo and PayPal purchase paths: each launches with a product id set
 * as if the engine had asked to buy it, runs the path, and checks the request the library got and
 * whether the engine was told to close, fail or cancel.
 */
package com.fenvono.framework;

import static com.fenvono.framework.MassAndroidActivityTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.fenvono.engine.EngineRecord;
import com.fortumo.android.PaymentRequest;
import com.paypal.android.MEP.PayPal;
import com.paypal.android.MEP.PayPalActivity;
import com.paypal.android.MEP.PayPalInvoiceItem;
import com.paypal.android.MEP.PayPalPayment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.math.BigDecimal;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest
{
	static MassStartActivity launch(String productId)
	{
		MassStartActivity activity = MassLauncher.launch(null).get();
		// Set directly, because the purchase methods read the product to buy from here.
		activity.purchaseProductId_ = productId;
		return activity;
	}
	
	// Launches with that PayPal recipient; the first purchase loads the library on a worker thread
	static MassStartActivity loadPaypal(String recipient) throws Exception
	{
		MassStartActivity activity = launch("full_version");
		MassAndroidActivity.paypalRecipient = recipient;
		activity.purchaseProductPaypal();
		idle();
		// Polls every 10 ms, for at most 500 rounds or about 5 s, until the worker thread has set
		// _paypalLibraryInit.
		for(int i = 0; i < 500 && !activity._paypalLibraryInit; i++)
		{
			Thread.sleep(10);
		}
		return activity;
	}
	
	// Starts the checkout and hands its answer back as the activity result
	static Intent checkout(MassStartActivity activity)
	{
		activity.purchaseProductPaypal();
		idle();
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		// The checkout must be started for a result with the activity's checkout request code.
		assertEquals(MassAndroidActivity.REQUEST_PAYPAL_CHECKOUT, started.requestCode);
		Activity checkout = Robolectric.buildActivity(PayPalActivity.class, started.intent).create().get();
		// The checkout activity's result is handed back to the purchasing activity, as Android
		// would do when the checkout finishes.
		shadowOf(activity).receiveResult(started.intent, shadowOf(checkout).getResultCode(), shadowOf(checkout).getResultIntent());
		idle();
		return started.intent;
	}
	
	@Test
	public void fortumoPaidProductIsClosed()
	{
		MassStartActivity activity = launch("full_version");
		// Marks the product as paid in the Fortumo library, so the path closes the purchase.
		activity.setPaid("full_version");
		
		activity.purchaseProductFortumo();
		
		PaymentRequest request = activity.paymentRequest_;
		assertEquals("Full version", request.displayString_);
		assertEquals(MassAndroidActivity.STORE_PRODUCT_FORTUMO_SERVICE_ID[0], request.serviceId_);
		assertEquals(MassAndroidActivity.STORE_PRODUCT_FORTUMO_IN_APP_SECRET[0], request.appSecret_);
		assertTrue(EngineRecord.calls().endsWith("nativeClosePurchase(full_version)\n"));
	}
	
	@Test
	public void fortumoUnpaidOrUnknownProductFails()
	{
		MassStartActivity activity = launch("full_version");
		activity.purchaseProductFortumo();
		assertTrue(EngineRecord.calls().endsWith("nativeInformOfFailedPurchase(full_version)\n"));
		
		// An id with no store entry also fails.
		activity.purchaseProductId_ = "level_pack";
		activity.purchaseProductFortumo();
		assertTrue(EngineRecord.calls().endsWith("nativeInformOfFailedPurchase(level_pack)\n"));
	}
	
	@Test
	public void paypalLoadsFirstThenChecksOutThePaidProduct() throws Exception
	{
		MassStartActivity activity = loadPaypal("seller@fenvono.example");
		
		PayPal paypal = PayPal.getInstance();
		// The first purchase only loads the library, so the engine is told the purchase failed.
		assertTrue(EngineRecord.calls().endsWith("nativeInformOfFailedPurchase(full_version)\n"));
		assertEquals("en_US", paypal.language_);
		paypal.setPaid("full_version");
		
		PayPalPayment payment = (PayPalPayment) checkout(activity).getSerializableExtra(PayPal.EXTRA_PAYMENT);
		PayPalInvoiceItem item = payment.invoiceData_.getInvoiceItems().get(0);
		assertEquals("Full version", item.name_);
		assertEquals("full_version", item.id_);
		// The 0.99f store cost reaches PayPal as exactly 0.99; BigDecimal equals also compares
		// scale, so it must have two digits.
		assertEquals(new BigDecimal("0.99"), payment.subtotal_);
		assertEquals("seller@fenvono.example", payment.recipient_);
		// The merchant name is the app's label, set in MassStartActivity's onCreate.
		assertEquals(MassAndroidActivity.appName, payment.merchantName_);
		assertTrue(EngineRecord.calls().endsWith("nativeClosePurchase(full_version)\n"));
	}
	
	@Test
	public void paypalCanceledCheckoutIsCanceled() throws Exception
	{
		MassStartActivity activity = loadPaypal("seller@fenvono.example");
		
		// Without setPaid, the checkout comes back canceled.
		checkout(activity);
		
		assertTrue(EngineRecord.calls().endsWith("nativeCancelPurchase(full_version)\n"));
	}
	
	@Test
	public void paypalFailedCheckoutFailsAndReloadsTheLibrary() throws Exception
	{
		MassStartActivity activity = loadPaypal("");
		PayPal loaded = PayPal.getInstance();
		
		checkout(activity);
		
		assertTrue(EngineRecord.calls().endsWith("nativeInformOfFailedPurchase(full_version)\n"));
		// Waits up to about 5 s for the reload to put a new PayPal instance in place.
		for(int i = 0; i < 500 && PayPal.getInstance() == loaded; i++)
		{
			Thread.sleep(10);
		}
		assertNotSame(loaded, PayPal.getInstance());
	}
}
