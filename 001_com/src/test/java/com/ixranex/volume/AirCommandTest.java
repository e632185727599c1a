/*
 * Robolectric tests that act as AIR for the extension: each test builds a context through
 * MyExtension, gives it an Activity and calls its "command" function with the command name first
 * and the arguments after, all wrapped as FREObjects. Replies come back either as return values or
 * as "code level" strings in the context's events list.
 */
package com.ixranex.volume;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AirCommandTest
{
	private FREContext context;
	private FREFunction function;
	private AudioManager audioManager;

	@Before
	public void startExtension()
	{
		// A new context for each test also replaces the static AS3_CONTEXT that lastEvent reads.
		context = new MyExtension().createContext("");
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		context.setActivity(activity);
		function = context.getFunctions().get("command");
		audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
	}

	private FREObject command(Object... args)
	{
		FREObject[] objects = new FREObject[args.length];
		// Values that are already wrapped, such as an FREArray, pass through as they are.
		for (int i = 0; i < args.length; i++)
			objects[i] = args[i] instanceof FREObject ? (FREObject) args[i] : new FREObject(args[i]);
		return function.call(context, objects);
	}

	private String lastEvent()
	{
		// Throws IndexOutOfBoundsException when no event has been sent yet.
		return MyExtension.AS3_CONTEXT.events.get(MyExtension.AS3_CONTEXT.events.size() - 1);
	}

	@Test
	public void createContextKeepsTheContextThatCommandRuns()
	{
		assertSame(context, MyExtension.AS3_CONTEXT);
		assertTrue(function instanceof AirCommand);
	}

	@Test
	public void testVersionDialogClosesOnlyOnOk()
	{
		command("isTestVersion");
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// Back must not dismiss the dialog; only the positive button does, once the main looper is
		// idled.
		dialog.onBackPressed();
		assertTrue(dialog.isShowing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void deviceMuteFollowsTheRingerMode()
	{
		int[] modes = {AudioManager.RINGER_MODE_SILENT, AudioManager.RINGER_MODE_VIBRATE, AudioManager.RINGER_MODE_NORMAL};
		// Silent and vibrate both count as mute; the command returns null and answers only through
		// the event.
		String[] answers = {"1", "1", "0"};
		for (int i = 0; i < modes.length; i++)
		{
			audioManager.setRingerMode(modes[i]);
			assertNull(command("isDeviceMute"));
			assertEquals("ECODE_isDeviceMute " + answers[i], lastEvent());
		}
	}

	@Test
	public void focusIsGrantedRefusedAndAbandoned() throws Exception
	{
		assertTrue(command("requestFocus").getAsBool());
		ShadowAudioManager shadow = shadowOf(audioManager);
		shadow.setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_FAILED);
		assertFalse(command("requestFocus").getAsBool());
		assertTrue(command("abandonFocus").getAsBool());
		// Abandoning must hand back the same listener that the request registered.
		assertSame(shadow.getLastAudioFocusRequest().listener, shadow.getLastAbandonedAudioFocusListener());
	}

	@Test
	public void volumeIsSetAsATruncatedFractionAndReadBack() throws Exception
	{
		int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		command("toSetVolume", 0.5);
		// The fraction is truncated to a whole level; e.g. a maximum of 15 gives level 7, which
		// reads back as 7/15.
		assertEquals(max / 2, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals((float) (max / 2) / max, command("toGetVolume").getAsDouble(), 1e-6);
	}

	@Test
	public void soundIsLoadedPlayedAndUnloaded() throws Exception
	{
		// A pool made again still reports its loads.
		command("initSoundPool", 4);
		command("loadSound", "/sdcard/old.ogg", "old.ogg");
		command("initSoundPool", 4);
		command("loadSound", "/sdcard/shot.ogg", "shot.ogg");
		// Read by reflection after the second initSoundPool, so the load is reported by the newer
		// pool.
		SoundPool pool = ReflectionHelpers.getField(function, "mSoundPool");
		shadowOf(pool).notifyPathLoaded("/sdcard/shot.ogg", true);
		// The event joins the sound ID, the load status and the name with "|||".
		assertEquals("SOUND_LOADED 1|||0|||shot.ogg", lastEvent());

		int stream = command("playSound", 1, 0.5, 1.0, 1, 0, 1.0).getAsInt();
		assertTrue(stream > 0);
		assertTrue(shadowOf(pool).wasPathPlayed("/sdcard/shot.ogg"));
		command("stopSound", stream);

		// After unloading, a late load notice for the same path must add no event.
		assertFalse(command("unloadSound", 1).getAsBool());
		shadowOf(pool).notifyPathLoaded("/sdcard/shot.ogg", true);
		assertEquals(1, context.events.size());
	}

	@Test
	public void batchesStopStreamsAndForgetDisposedSounds()
	{
		command("initSoundPool", 2);
		command("loadSound", "/sdcard/a.ogg", "a.ogg");
		command("stopAllNativeSounds", new FREArray(new FREObject(1), new FREObject(2)));
		command("disposeAllNativeSounds", new FREArray(new FREObject(1)));
		SoundPool pool = ReflectionHelpers.getField(function, "mSoundPool");
		// The failed load is expected with status 1 and a null name, since sound 1 was disposed
		// first.
		shadowOf(pool).notifyPathLoaded("/sdcard/a.ogg", false);
		assertEquals("SOUND_LOADED 1|||1|||null", lastEvent());
	}

	@Test(expected = IllegalArgumentException.class)
	public void aNameThatIsNoCommandThrows()
	{
		// setVolume is not a command name (the setter is toSetVolume), so call must throw.
		command("setVolume");
	}
}
