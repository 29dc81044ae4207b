/*
 * Sets the shared store and device state that MassAndroidActivity's jobs read, then creates the
 * objects those jobs use, all in onCreate after the base class has run.
 */
package com.fenvono.framework;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.fenvono.store.BillingService;

/**
 * The game's start: loads the engine, sets what the activity's jobs read and creates what they
 * use. SDK keys stay empty until the game has its own.
 */
public class MassStartActivity extends MassAndroidActivity
{
	static
	{
		// Runs once when the class loads, before any instance exists, so the natives declared in
		// MassGLSurfaceView can resolve.
		System.loadLibrary("mass");
	}
	
	protected MassAudio audio_;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		appName = getApplicationInfo().loadLabel(getPackageManager()).toString();
		assetsDirectory = getFilesDir().getPath() + "/gameData/";
		
		// One product, sold in every store
		STORE_PRODUCT_NUMBER = 1;
		// The store arrays are parallel: index i of each describes product i, so each needs
		// STORE_PRODUCT_NUMBER entries.
		STORE_PRODUCT_ID = new String[] { "full_version" };
		STORE_PRODUCT_NAME = new String[] { "Full version" };
		STORE_PRODUCT_COST = new float[] { 0.99f };
		STORE_PRODUCT_FORTUMO_SERVICE_ID = new String[] { "" };
		STORE_PRODUCT_FORTUMO_IN_APP_SECRET = new String[] { "" };
		STORE_PRODUCT_ANDROID_MARKET_ID = new String[] { "com.fenvono.full_version" };
		STORE_PRODUCT_ANDROID_MARKET_MANAGED_TYPE = new Managed[] { Managed.MANAGED };
		
		// Created in onCreate on the main thread, so the purchase observer's answers are delivered
		// on the UI thread.
		mStoreHandler = new Handler();
		mStorePurchaseObserver = new MassPurchaseObserver(mStoreHandler);
		mBillingService = new BillingService(this);
		
		mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		isAccelerometerActive_ = (mAccelerometer != null);
		
		tapjoyFeaturedAppDialog_ = new TapjoyFeaturedAppDialog(this);
		
		audio_ = new MassAudio(this);
		audio_.initSounds(this, 8);
		
		// Posted rather than run here, so the Tapjoy start happens after onCreate returns, when
		// the main looper reaches the message.
		Message msg = handler.obtainMessage();
		msg.arg1 = HANDLER_INIT_TAPJOY;
		handler.sendMessage(msg);
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		
		audio_.cleanup();
	}
}
