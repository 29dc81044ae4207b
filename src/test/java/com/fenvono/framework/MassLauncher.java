/*
 * Test entry point shared by every test: launch prepares Robolectric's simulated Android, then
 * builds and runs the start activity, and the launch test prints the result for a person to read.
 */
package com.fenvono.framework;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.IBinder;
import android.view.ViewGroup;

import com.android.vending.billing.MarketBillingService;
import com.fenvono.engine.EngineRecord;
import com.fenvono.store.Consts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSensor;

/**
 * Starts the game under Robolectric as Android would, and prints what is on screen and what
 * reached the engine: mvn -q test -Dtest=MassLauncher
 * It does only the other hosts' part: the market's billing service and the device's
 * accelerometer.
 */
@RunWith(RobolectricTestRunner.class)
public class MassLauncher
{
	/** Launches the start activity; market, when given, is bound as the market's billing service. */
	public static ActivityController<MassStartActivity> launch(IBinder market)
	{
		Application application = RuntimeEnvironment.getApplication();
		if(market != null)
		{
			// Makes Robolectric answer BillingService's bind intent with the given binder, so
			// onServiceConnected receives a service.
			shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(
					new Intent(Consts.MARKET_BILLING_SERVICE_ACTION).setPackage(Consts.MARKET_PACKAGE),
					new ComponentName(Consts.MARKET_PACKAGE, MarketBillingService.class.getName()), market);
		}
		SensorManager sensorManager = (SensorManager) application.getSystemService(Context.SENSOR_SERVICE);
		// Adds the accelerometer that MassStartActivity looks up, so isAccelerometerActive_ is
		// true and the sensor tests have a sensor.
		shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		// Cleared before each launch, so a test sees only the engine calls made by its own
		// activity.
		EngineRecord.clear();
		// setup runs create, start, postCreate, resume and visible, as Android would on launch.
		return Robolectric.buildActivity(MassStartActivity.class).setup();
	}
	
	@Test
	public void launch()
	{
		MassStartActivity activity = launch(new MarketBillingService()).get();
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		for(int i = 0; i < content.getChildCount(); i++)
		{
			System.out.println("on screen: " + content.getChildAt(i));
		}
		System.out.print("reached the engine:\n" + EngineRecord.calls());
	}
}
