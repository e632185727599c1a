/*
 * Robolectric tests for the test screen: each test builds MainActivity through start-up, clicks a
 * button by resource ID, and then either compares the lines logged under TAG or reads AudioManager
 * to see what the click changed. The last test feeds the volume observer content-change notices
 * and checks that it stops logging after destroy.
 */
package telneLor;

import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;

import com.ixranex.volume.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	private ActivityController<MainActivity> controller;
	private MainActivity activity;
	private AudioManager audioManager;

	@Before
	public void startScreen()
	{
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
	}

	/** Clicks the button and returns what the screen logged meanwhile. */
	private List<String> click(int id)
	{
		// Clearing first keeps start-up lines and earlier clicks out of the result.
		ShadowLog.clear();
		activity.findViewById(id).performClick();
		return logs();
	}

	private List<String> logs()
	{
		// Only messages under TAG are kept, in logging order; the list's toString gives the "[a,
		// b]" form that the asserts compare.
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(ExConsts.TAG))
			messages.add(item.msg);
		return messages;
	}

	@Test
	public void musicActivityIsLogged()
	{
		assertEquals("[manager.isMusicActive() = false]", click(R.id.button1).toString());
	}

	@Test
	public void focusIsRequestedAndAbandoned()
	{
		assertEquals("[AudioManager.AUDIOFOCUS_REQUEST_GRANTED]", click(R.id.button2_2).toString());
		ShadowAudioManager shadow = shadowOf(audioManager);
		shadow.setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_FAILED);
		// The same button is clicked again, but this time the request is refused, and the log line
		// follows the request's result.
		assertEquals("[AudioManager.AUDIOFOCUS_REQUEST_FAILED]", click(R.id.button2_2).toString());
		assertEquals("[abandonAudioFocus]", click(R.id.button2_21).toString());
		assertSame(shadow.getLastAudioFocusRequest().listener, shadow.getLastAbandonedAudioFocusListener());
	}

	@Test
	public void volumeStepsByATenthWithinZeroAndOne()
	{
		int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
		click(R.id.button4);
		// button4 adds 0.1 to the fraction of max and truncates the result; e.g. with max 15 and
		// level 7, (7/15 + 0.1) * 15 = 8.5, which gives 8.
		assertEquals((int) ((7f / max + 0.1f) * max), audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, max, 0);
		// At max, a step up is clamped to 1.0 and logged as ">>>>>1.0"; at 0, button3 stops at
		// 0.0.
		assertEquals("[>>>>>1.0]", click(R.id.button4).toString());
		assertEquals(max, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
		assertEquals("[>>>>>0.0]", click(R.id.button3).toString());
		assertEquals(0, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void muteToggles()
	{
		// Each click flips the music mute, so two clicks leave the stream unmuted again.
		click(R.id.button5);
		assertTrue(audioManager.isStreamMute(AudioManager.STREAM_MUSIC));
		click(R.id.button5);
		assertFalse(audioManager.isStreamMute(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void ringerModeIsLogged()
	{
		audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		assertEquals("[Silent mode]", click(R.id.button6).toString());
		audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
		assertEquals("[Vibrate mode]", click(R.id.button6).toString());
		audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		assertEquals("[Normal mode]", click(R.id.button6).toString());
	}

	@Test
	public void volumeChangesAreObservedUntilDestroy()
	{
		int level = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		// The level goes up one, stays the same, then goes back; the repeated level logs nothing,
		// so only two lines are expected.
		int[] levels = {level + 1, level + 1, level};
		ShadowLog.clear();
		for (int next : levels)
		{
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, next, 0);
			// Notices are delivered on the main looper, so it is idled before the next level is
			// set.
			activity.getContentResolver().notifyChange(Settings.System.getUriFor(Settings.System.VOLUME_MUSIC), null);
			shadowOf(getMainLooper()).idle();
		}
		assertEquals("[Volume increased to " + (level + 1) + ", Volume decreased to " + level + "]", logs().toString());

		// After destroy, a further change must log nothing, which keeps the count at two.
		controller.destroy();
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, level + 2, 0);
		activity.getContentResolver().notifyChange(Settings.System.CONTENT_URI, null);
		shadowOf(getMainLooper()).idle();
		assertEquals(2, logs().size());
	}
}
