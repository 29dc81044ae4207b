/*
 * Robolectric tests of the activity's ad and OpenFeint jobs: each launches the start activity with
 * no market bound, calls a job, drains the main looper with idle, and then checks the dialog, the
 * started intent, the library's state or the calls EngineRecord saw reach the engine.
 */
package com.fenvono.framework;

import static com.fenvono.framework.MassAndroidActivityTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvono.engine.EngineRecord;
import com.openfeint.api.OpenFeintSettings;
import com.openfeint.api.ui.Dashboard;
import com.openfeint.internal.OpenFeintInternal;
import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyFeaturedAppObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest
{
	@Test
	public void tapjoyFeaturedAppIsShownAndOpensItsPage()
	{
		MassStartActivity activity = MassLauncher.launch(null).get();
		TapjoyFeaturedAppObject app = new TapjoyFeaturedAppObject();
		app.amount = 50;
		app.description = "A puzzle game";
		app.iconURL = "";
		app.name = "Puzzle";
		app.cost = 0;
		app.redirectURL = "http://fenvono.example/puzzle";
		// The featured app is placed on the TapjoyConnect instance directly, so the show call
		// reads these values.
		TapjoyConnect.getTapjoyConnectInstance().featuredApp_ = app;
		
		activity.androidShowTapjoyFeaturedApp();
		idle();
		
		TapjoyFeaturedAppDialog dialog = activity.tapjoyFeaturedAppDialog_;
		assertTrue(dialog.isShowing());
		// Matches setValues' layout: the description, then the cost, then the amount earned.
		assertEquals("A puzzle game\nCost: 0\nEarn: 50", dialog.text_.getText().toString());
		assertTrue(EngineRecord.calls().endsWith("nativeShowTapjoyFeaturedApp()\n"));
		// The button is the third child because the dialog adds icon, text and button in that
		// order.
		LinearLayout layout = (LinearLayout) dialog.text_.getParent();
		((Button) layout.getChildAt(2)).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(app.redirectURL, shadowOf(activity).getNextStartedActivity().getDataString());
	}
	
	@Test
	public void greystripeStartsWhenNotReadyThenShowsItsAd()
	{
		MassStartActivity activity = MassLauncher.launch(null).get();
		
		// Not ready right after launch; ready once idle has run the posted work.
		assertFalse(activity.androidGreystripeIsReady());
		idle();
		assertTrue(activity.androidGreystripeIsReady());
		
		activity.androidShowGreystripeAd();
		idle();
		AlertDialog ad = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(ad.isShowing());
		assertEquals("Greystripe ad", shadowOf(ad).getMessage());
	}
	
	@Test
	public void interstitialAdForTheIdReachesTheEngineAfterARestartToo()
	{
		ActivityController<MassStartActivity> controller = MassLauncher.launch(null);
		
		// The ad id is kept on interAdView_ for the ad view to use.
		controller.get().androidShowInterstitialAd("fenvono-interstitial");
		idle();
		assertEquals("fenvono-interstitial", controller.get().interAdView_.adId_);
		assertTrue(EngineRecord.calls().endsWith("nativeShowAdIntersitital()\n"));
		
		// The second launch checks that a fresh activity, after a full destroy, still reaches the
		// engine with the ad.
		controller.pause().stop().destroy();
		MassStartActivity activity = MassLauncher.launch(null).get();
		activity.androidShowInterstitialAd("fenvono-interstitial");
		idle();
		assertTrue(EngineRecord.calls().endsWith("nativeShowAdIntersitital()\n"));
	}
	
	@Test
	public void openFeintGetsItsSettingsDashboardScoresAndWholeAchievements()
	{
		MassStartActivity activity = MassLauncher.launch(null).get();
		
		activity.androidOpenFeintInit("key", "secret", "Mass", "mass");
		idle();
		OpenFeintInternal openFeint = OpenFeintInternal.getInstance();
		OpenFeintSettings settings = openFeint.settings_;
		assertEquals("Mass", settings.name_);
		assertEquals("key", settings.key_);
		assertEquals("secret", settings.secret_);
		
		activity.androidOpenFeintLaunchDashboard();
		idle();
		// The dashboard opens as a started activity with OpenFeint's open action.
		assertEquals(Dashboard.ACTION_OPEN, shadowOf(activity).getNextStartedActivity().getAction());
		
		activity.androidOpenFeintSetHighScore("levels", 1200, "1200 points", true);
		// The score reaches OpenFeint as a Long, here 1200.
		assertEquals(Long.valueOf(1200), openFeint.highScores_.get("levels"));
		
		activity.androidOpenFeintUnlockAchievement("halfway", 50, true);
		activity.androidOpenFeintUnlockAchievement("finished", 100, true);
		// At 50 percent nothing is unlocked; only 100 unlocks the achievement.
		assertFalse(openFeint.unlockedAchievements_.contains("halfway"));
		assertTrue(openFeint.unlockedAchievements_.contains("finished"));
	}
}
