/*
 * Robolectric tests of MassAndroidActivity's own jobs as MassStartActivity sets them up:
 * lifecycle, sensor, quit dialog, game data copying, resource dialogs, pop-ups, URL, orientation
 * and network. The static helpers are shared with the other tests: idle drains the main looper so
 * posted work runs, and handle drives the activity's handler the way the activity itself does.
 */
package com.fenvono.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;

import com.fenvono.engine.EngineRecord;
import com.openfeint.api.R;
import com.tapjoy.TapjoyConnect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MassAndroidActivityTest
{
	/**
	 * Runs every message and Runnable queued on the main looper, so work the activity posts has
	 * run before the asserts.
	 */
	static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}
	
	static SensorManager sensorManager(Context context)
	{
		return (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
	}
	
	static String read(String path) throws Exception
	{
		return new String(Files.readAllBytes(new File(path).toPath()), "UTF-8");
	}
	
	static AlertDialog handle(MassAndroidActivity activity, int what)
	{
		// The job code goes in arg1, as MassStartActivity does for its Tapjoy start, not in what.
		Message msg = activity.handler.obtainMessage();
		msg.arg1 = what;
		activity.handler.sendMessage(msg);
		idle();
		// Returns the latest alert dialog, which is the one this message opened if it opened any.
		return ShadowAlertDialog.getLatestAlertDialog();
	}
	
	@Test
	public void startShowsTheGameViewWithEverythingTheJobsUse()
	{
		MassStartActivity activity = MassLauncher.launch(null).get();
		
		// The game view is the first child of the content view.
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof MassGLSurfaceView);
		// The activity itself is the sensor listener, registered once launch has resumed it.
		assertTrue(shadowOf(sensorManager(activity)).hasListener(activity));
		assertTrue(EngineRecord.calls().contains("nativeCreateAudio()"));
		assertTrue(TapjoyConnect.getTapjoyConnectInstance() != null);
		assertTrue(MassAndroidActivity.assetsDirectory.endsWith("/gameData/"));
	}
	
	@Test
	public void lifecycleReachesTheSensorTheEngineAndTheStore() throws Exception
	{
		ActivityController<MassStartActivity> controller = MassLauncher.launch(null);
		MassStartActivity activity = controller.get();
		
		// Pause unregisters the sensor listener and resume registers it again.
		controller.pause();
		assertFalse(shadowOf(sensorManager(activity)).hasListener(activity));
		controller.resume();
		assertTrue(shadowOf(sensorManager(activity)).hasListener(activity));
		
		// Losing and then regaining focus must reach the engine as onPauseFocus followed by
		// onResumeFocus.
		activity.onWindowFocusChanged(false);
		activity.onWindowFocusChanged(true);
		activity.androidCheckResourceFile("1.mp");
		// With clearSdCache_ set, destroy deletes the copied game data directory.
		activity.clearSdCache_ = true;
		controller.pause().stop().destroy();
		
		// The onDestroy call reaches the engine after the two focus calls.
		assertTrue(EngineRecord.calls().endsWith("onPauseFocus()\nonResumeFocus()\nonDestroy()\n"));
		assertFalse(new File(MassAndroidActivity.assetsDirectory).exists());
		// Destroy also unbinds the billing service connection.
		assertTrue(shadowOf(activity.getApplication()).getUnboundServiceConnections().contains(activity.mBillingService));
	}
	
	@Test
	public void quitDialogNoOrCancelResumesAndYesFinishes()
	{
		MassStartActivity activity = MassLauncher.launch(null).get();
		
		activity.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Back opens the confirm dialog rather than finishing at once.
		assertEquals("Are you sure you want to quit?", shadowOf(dialog).getMessage());
		// The open quit dialog stops the sensor; No and Cancel both register it again and leave
		// the game running.
		assertFalse(shadowOf(sensorManager(activity)).hasListener(activity));
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(shadowOf(sensorManager(activity)).hasListener(activity));
		assertFalse(activity.isFinishing());
		
		activity.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		idle();
		assertTrue(shadowOf(sensorManager(activity)).hasListener(activity));
		
		activity.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(activity.isFinishing());
	}
	
	@Test
	public void tiltReachesTheEngineScaled()
	{
		MassStartActivity activity = MassLauncher.launch(null).get();
		SensorManager sensorManager = sensorManager(activity);
		Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		
		shadowOf(sensorManager).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder(accelerometer, new float[] { 1, 2, 3 }).build());
		
		// Worked example: a reading of 1, 2, 3 reaches the engine as -0.1, 0.2, 0.3, so x is
		// negated and every axis is divided by 10.
		assertTrue(EngineRecord.calls().endsWith("accelerate(-0.1,0.2,0.3)\n"));
	}
	
	@Test
	public void gameDataIsCopiedWholeAndJoinedFromItsParts() throws Exception
	{
		MassStartActivity activity = MassLauncher.launch(null).get();
		
		activity.androidCheckResourceFile("1.mp");
		activity.androidCheckResourceFile("2.mp");
		
		// 1.mp is copied whole; 2.mp is assembled from its parts in order, so its text holds part
		// one followed by part two.
		assertEquals("theme music and sound effects, folder 1\n", read(MassAndroidActivity.assetsDirectory + "1.mp"));
		assertEquals("folder 2, part one; part two\n", read(MassAndroidActivity.assetsDirectory + "2.mp"));
		assertFalse(activity.isFinishing());
	}
	
	@Test
	public void missingGameDataFinishesOnlyWhenTheGameIsToRestart()
	{
		MassStartActivity activity = MassLauncher.launch(null).get();
		
		// With false, the missing file does not finish the activity; the default call finishes it
		// and sets clearSdCache_, which the lifecycle test shows makes destroy delete the game
		// data.
		activity.androidCheckResourceFile("3.mp", false);
		assertFalse(activity.isFinishing());
		
		activity.androidCheckResourceFile("3.mp");
		assertTrue(activity.isFinishing());
		assertTrue(activity.clearSdCache_);
	}
	
	@Test
	public void resourceDialogsShowTheirStringsAndErrorsFinish()
	{
		MassStartActivity activity = MassLauncher.launch(null).get();
		
		AlertDialog dialog = handle(activity, MassAndroidActivity.HANDLER_LOAD_RESOURCES_FIRST_TIME);
		assertEquals(activity.getString(R.string.load_resources_first_time_title), shadowOf(dialog).getTitle());
		assertEquals(activity.getString(R.string.load_resources_first_time_message), shadowOf(dialog).getMessage());
		// The first-time dialog's positive button keeps the game running; the copy error's,
		// further down, finishes it.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(activity.isFinishing());
		
		// No button is pressed on this one; only its strings are checked.
		dialog = handle(activity, MassAndroidActivity.HANDLER_LOAD_RESOURCES_CREATE_DIRECTORY_ERROR);
		assertEquals(activity.getString(R.string.load_resources_create_directory_error_title), shadowOf(dialog).getTitle());
		assertEquals(activity.getString(R.string.load_resources_create_directory_error_message), shadowOf(dialog).getMessage());
		
		dialog = handle(activity, MassAndroidActivity.HANDLER_LOAD_RESOURCES_COPY_FILE_ERROR);
		assertEquals(activity.getString(R.string.load_resources_copy_file_error_title), shadowOf(dialog).getTitle());
		assertEquals(activity.getString(R.string.load_resources_copy_file_error_message), shadowOf(dialog).getMessage());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(activity.isFinishing());
	}
	
	@Test
	public void loadingIndicatorShowsAndHides()
	{
		MassStartActivity activity = MassLauncher.launch(null).get();
		
		activity.androidShowLoadingIndicator();
		idle();
		Dialog indicator = ShadowDialog.getLatestDialog();
		assertTrue(indicator.isShowing());
		// The indicator is an alert dialog with a fixed message, hidden again by the hide job.
		assertEquals("Loading...", shadowOf((AlertDialog) indicator).getMessage());
		
		activity.androidHideLoadingIndicator();
		idle();
		assertFalse(indicator.isShowing());
	}
	
	@Test
	public void popUpShowsItsTextsAndEachButtonReachesTheEngine()
	{
		MassStartActivity activity = MassLauncher.launch(null).get();
		int[] buttons = { AlertDialog.BUTTON_NEUTRAL, AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE };
		// Button codes reach the engine with the pop-up id: neutral gives 1, positive 0 and
		// negative -1, so id 7 with neutral gives popUpButton(7,1).
		String[] reached = { "popUpButton(7,1)\n", "popUpButton(7,0)\n", "popUpButton(7,-1)\n" };
		
		for(int i = 0; i < buttons.length; i++)
		{
			// A new pop-up is opened each round, since pressing an alert dialog's button closes
			// it.
			activity.androidStartPopUp(7, "Save", "Save the game?", true, "Cancel", true, "Yes", true, "Later");
			idle();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("Save", shadowOf(dialog).getTitle());
			assertEquals("Save the game?", shadowOf(dialog).getMessage());
			assertEquals("Later", dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText());
			dialog.getButton(buttons[i]).performClick();
			idle();
			assertTrue(EngineRecord.calls().endsWith(reached[i]));
		}
	}
	
	@Test
	public void urlOrientationAndNetworkState()
	{
		MassStartActivity activity = MassLauncher.launch(null).get();
		
		activity.androidOpenUrl("http://fenvono.example/");
		// Opening a URL starts an ACTION_VIEW intent with the URL as its data.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://fenvono.example/", intent.getDataString());
		
		// Orientation code 0 asks for portrait and 1 for landscape.
		activity.androidChangeOrientation(0);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
		activity.androidChangeOrientation(1);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
		
		assertTrue(activity.isOnline());
		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, isOnline is false.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		assertFalse(activity.isOnline());
	}
}
