/*
 * Robolectric tests of MassAudio's theme player and sound effects, driven through the calls the
 * engine makes and checked through the shadow MediaPlayer and, by reflection, MassAudio's private
 * static maps and pool.
 */
package com.fenvono.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.media.SoundPool;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;

import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MassAudioTest
{
	ActivityController<MassStartActivity> controller_;
	MassAudio audio_;
	MediaPlayer player_;
	
	@Before
	public void startOnTheCopiedGameData()
	{
		// Each test starts on freshly copied game data, as a real start would.
		controller_ = MassLauncher.launch(null);
		controller_.get().androidCheckResourceFile("1.mp");
		controller_.get().androidCheckResourceFile("2.mp");
		audio_ = controller_.get().audio_;
		// Every data source reports a 1000 ms duration with no preparation delay, so players
		// prepare and start at once.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// player_ always holds the most recently created player.
		ShadowMediaPlayer.setCreateListener((MediaPlayer player, ShadowMediaPlayer shadow) -> player_ = player);
	}
	
	@SuppressWarnings("unchecked")
	static <T> T field(String name) throws Exception
	{
		Field field = MassAudio.class.getDeclaredField(name);
		field.setAccessible(true);
		// Reads a static field, hence the null target; the caller's variable type picks T.
		return (T) field.get(null);
	}
	
	@Test
	public void themeMusicLoopsAndIsStoppedPausedResumedAndSetLouder()
	{
		audio_.androidThemePlayerPlay(1, 1, 0, 20, 0.5f);
		MediaPlayer first = player_;
		assertEquals(State.STARTED, shadowOf(first).getState());
		assertTrue(first.isLooping());
		assertEquals(0.5f, shadowOf(first).getLeftVolume(), 0);
		
		audio_.androidThemePlayerPlay(2, 1, 0, 10, 0.5f);
		// Playing another theme releases the previous player, which ends in END.
		assertEquals(State.END, shadowOf(first).getState());
		assertEquals(State.STARTED, shadowOf(player_).getState());
		
		// Action 1 pauses, 2 resumes and 0 stops, which leaves the player IDLE.
		audio_.androidThemePlayerAction(1);
		assertEquals(State.PAUSED, shadowOf(player_).getState());
		audio_.androidThemePlayerAction(2);
		assertEquals(State.STARTED, shadowOf(player_).getState());
		audio_.androidThemePlayerSetVolume(0.8f);
		assertEquals(0.8f, shadowOf(player_).getLeftVolume(), 0);
		audio_.androidThemePlayerAction(0);
		assertEquals(State.IDLE, shadowOf(player_).getState());
	}
	
	@Test
	public void volumeSetWhilePausedIsHeardOnResume()
	{
		audio_.androidThemePlayerPlay(1, 1, 0, 20, 0.5f);
		audio_.androidThemePlayerAction(1);
		audio_.androidThemePlayerSetVolume(0.2f);
		audio_.androidThemePlayerAction(2);
		
		assertEquals(0.2f, shadowOf(player_).getLeftVolume(), 0);
	}
	
	@Test
	public void soundEffectsKeepTheirLoopsUntilTheGlobalStop() throws Exception
	{
		audio_.androidSoundManagerPreload(1, 3, 0, 20);
		audio_.androidSoundManagerPlay(1, 3, 0, 20, false, true, 1f);
		audio_.androidSoundManagerPlay(2, 4, 0, 10, true, true, 1f);
		audio_.androidSoundManagerPlay(1, 5, 0, 20, true, false, 1f);
		Map<Integer, Integer> samples = field("mSoundPoolMap");
		Map<Integer, Integer> loops = field("mSoundPoolStreamMap");
		// Three distinct samples, one for each pair of the first two arguments.
		assertEquals(3, samples.size());
		// Loops are keyed by the first argument times 1000 plus the second: (2,4) gives 2004 and
		// (1,5) gives 1005. Only plays whose fifth argument is true are kept as loops, so (1,3) is
		// absent.
		assertFalse(loops.containsKey(1003));
		assertTrue(loops.containsKey(2004) && loops.containsKey(1005));
		
		audio_.androidSoundManagerPlay(9, 1, 0, 20, false, true, 1f);
		audio_.androidSoundManagerPlay(9, 2, 0, 20, true, true, 1f);
		audio_.androidSoundManagerPlay(9, 3, 0, 20, true, false, 1f);
		// Plays from 9 add neither samples nor loops.
		assertEquals(3, samples.size());
		assertEquals(2, loops.size());
		
		audio_.androidSoundManagerAction(2);
		audio_.androidSoundManagerAction(3);
		audio_.androidSoundManagerSetVolume(0.5f);
		SoundPool pool = field("mSoundPool");
		// Action 0 is the global stop: it empties both maps and replaces the pool with a new one.
		audio_.androidSoundManagerAction(0);
		assertTrue(samples.isEmpty() && loops.isEmpty());
		assertNotSame(pool, field("mSoundPool"));
		
		controller_.pause().stop().destroy();
		// Destroying the activity cleans up the audio, leaving no pool.
		assertNull(field("mSoundPool"));
	}
	
	@Test
	public void remotelyStoppedLoopStartsAgain() throws Exception
	{
		audio_.androidSoundManagerPlay(2, 4, 0, 10, true, true, 1f);
		Map<Integer, Integer> loops = field("mSoundPoolStreamMap");
		
		audio_.androidSoundRemoteAction(1, 2, 4);
		audio_.androidSoundRemoteAction(2, 2, 4);
		// After remote actions 1 and 2 on (2,4) the loop is out of the map; action 0 restarts it
		// under 2004.
		assertFalse(loops.containsKey(2004));
		
		audio_.androidSoundRemoteAction(0, 2, 4);
		assertTrue(loops.containsKey(2004));
	}
}
