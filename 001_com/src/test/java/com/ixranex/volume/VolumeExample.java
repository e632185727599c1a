/*
 * Drives the test screen and then the extension in sequence, printing each button's log lines and
 * each command's result instead of asserting anything.
 */
package com.ixranex.volume;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import telneLor.ExConsts;
import telneLor.MainActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * Example, not a test (the README's command runs it): starts the test screen under Robolectric and
 * clicks each visible button, then does AIR's part for the extension.
 */
@RunWith(RobolectricTestRunner.class)
public class VolumeExample
{
	@Test
	public void run()
	{
		MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
		int[] buttons = {R.id.button1, R.id.button2_2, R.id.button2_21, R.id.button3, R.id.button4, R.id.button5, R.id.button6};
		for (int id : buttons)
		{
			// The log is cleared before each click so that only that click's lines under TAG get
			// printed.
			ShadowLog.clear();
			System.out.println("click " + screen.getResources().getResourceEntryName(id));
			screen.findViewById(id).performClick();
			for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(ExConsts.TAG))
				System.out.println("  log: " + item.msg);
		}

		AudioManager audioManager = (AudioManager) screen.getSystemService(Context.AUDIO_SERVICE);
		// Printed after the clicks, so it shows the state that the mute button left behind.
		System.out.println("music muted: " + audioManager.isStreamMute(AudioManager.STREAM_MUSIC));

		FREContext context = new MyExtension().createContext("");
		context.setActivity(screen);
		FREFunction command = context.getFunctions().get("command");
		// Each row holds a command name followed by its arguments; every value is wrapped with new
		// FREObject, so numbers arrive as Integer or Double.
		Object[][] calls = {{"toSetVolume", 0.5}, {"toGetVolume"}, {"isDeviceMute"}, {"requestFocus"}, {"initSoundPool", 4},
				{"loadSound", "/sdcard/shot.ogg", "shot.ogg"}, {"playSound", 1, 1.0, 1.0, 1, 0, 1.0}};
		for (Object[] call : calls)
		{
			FREObject[] args = new FREObject[call.length];
			for (int i = 0; i < call.length; i++)
				args[i] = new FREObject(call[i]);
			System.out.println("command " + Arrays.toString(call) + " returns " + command.call(context, args));
			if(call[0].equals("loadSound"))
			{
				// The device finishes loading the file.
				SoundPool pool = ReflectionHelpers.getField(command, "mSoundPool");
				shadowOf(pool).notifyPathLoaded("/sdcard/shot.ogg", true);
			}
		}
	}
}
