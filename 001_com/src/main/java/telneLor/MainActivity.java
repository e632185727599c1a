/*
 * Provides an on-screen test bench for the same audio calls the extension makes. Each button
 * listener reads or changes music-stream volume, mute state, ringer mode or audio focus through
 * one AudioManager fetched in onCreate, and logs the outcome. A SettingsContentObserver is
 * registered for system settings changes in onCreate and unregistered in onDestroy, which also
 * releases the MediaPlayer. Some logging is gated by DEBUG, while the volume and ringer-mode
 * buttons log unconditionally.
 */
package telneLor;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.ixranex.volume.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import static telneLor.ExConsts.DEBUG;
import static telneLor.ExConsts.TAG;

public class MainActivity extends Activity
{

	/**
	 * Created together with the activity and released in onDestroy.
	 */
	private MediaPlayer mMediaPlayer = new MediaPlayer();

	private AudioManager _audioManager;
	private SettingsContentObserver mSettingsContentObserver;

	public static final String SERVICECMD = "com.android.music.musicservicecommand";
	public static final String CMDNAME = "command";
	public static final String CMDSTOP = "stop";
	public static final String CMDTOGGLEPAUSE = "togglepause";
	public static final String CMDPAUSE = "pause";
	public static final String CMDPREVIOUS = "previous";
	public static final String CMDNEXT = "next";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		Button button1 = (Button) findViewById(R.id.button1);
		button1.setOnClickListener(checkMusicActive);

		Button button2 = (Button) findViewById(R.id.button2);
		// The second button is hidden and its listener has an empty body.
		button2.setVisibility(View.INVISIBLE);
		button2.setOnClickListener(toggleBgMusic);

		// The button2 variable is reused to wire two more buttons, one for requesting audio focus
		// and one for abandoning it.
		button2 = (Button) findViewById(R.id.button2_2);
		button2.setOnClickListener(requestFocus);

		button2 = (Button) findViewById(R.id.button2_21);
		button2.setOnClickListener(abandonFocus);

		Button button3 = (Button) findViewById(R.id.button3);
		button3.setOnClickListener(decreaseVolume);

		Button button4 = (Button) findViewById(R.id.button4);
		button4.setOnClickListener(increaseVolume);

		Button button5 = (Button) findViewById(R.id.button5);
		button5.setOnClickListener(muteVolume);

		Button button6 = (Button) findViewById(R.id.button6);
		button6.setOnClickListener(checkIfSilenced);

		// Listeners are wired before this assignment, but they fire only after onCreate returns,
		// when the manager is already set.
		_audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		mSettingsContentObserver = new SettingsContentObserver(new Handler(), getApplicationContext());

		// Passing true also notifies the observer about URIs below the system settings root.
		getApplicationContext().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, mSettingsContentObserver);

	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Pairs with the registration in onCreate, so the application context stops holding the
		// observer once the activity is gone.
		getApplicationContext().getContentResolver().unregisterContentObserver(mSettingsContentObserver);
		mMediaPlayer.release();
	}

	/**
	 * Logs whether any music is playing, and only when DEBUG is on.
	 */
	private View.OnClickListener checkMusicActive = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			if(DEBUG)
			{
				Log.d(TAG, "manager.isMusicActive() = " + _audioManager.isMusicActive());
			}

		}
	};

	private View.OnClickListener toggleBgMusic = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
		}
	};

	private View.OnClickListener requestFocus = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			// Makes the same transient focus request as the extension's requestFocus command, but
			// only logs the result.
			int result = _audioManager.requestAudioFocus(focusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
			if(result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED)
			{
				if(DEBUG) Log.d(TAG, "AudioManager.AUDIOFOCUS_REQUEST_GRANTED");
			}
			else if(result == AudioManager.AUDIOFOCUS_REQUEST_FAILED)
			{
				if(DEBUG) Log.d(TAG, "AudioManager.AUDIOFOCUS_REQUEST_FAILED");
			}
		}
	};

	private View.OnClickListener abandonFocus = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			// Passes the same listener instance used for the request, which is how AudioManager
			// matches the focus to abandon.
			_audioManager.abandonAudioFocus(focusChangeListener);
			if(DEBUG) Log.d(TAG, "abandonAudioFocus");
		}
	};

	/**
	 * Logs the focus change code as a raw number and takes no other action.
	 */
	private AudioManager.OnAudioFocusChangeListener focusChangeListener = new AudioManager.OnAudioFocusChangeListener()
	{

		public void onAudioFocusChange(int focusChange)
		{
			if(DEBUG) Log.d(TAG, "onAudioFocusChange = " + focusChange);
		};
	};

	private View.OnClickListener decreaseVolume = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			// Steps down by a tenth of the range and converts back with truncation: step 9 of 15
			// gives 0.6, then 0.5, then 7.5, which is set as 7.
			float volume = (float) _audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / _audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

			volume -= 0.1;

			if(volume < 0)
				volume = 0;

			int vol = (int) (volume * _audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));

			// This flag shows no volume panel, unlike the flags used by the increase button.
			_audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, vol, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);

			Log.d(TAG, ">>>>>" + volume);

		}
	};

	private View.OnClickListener increaseVolume = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			// Step 9 of 15 gives 0.6, then about 0.7, then about 10.5, which is set as 10; the cap
			// at 1 keeps the result at or below the maximum step.
			float volume = (float) _audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / _audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

			volume += 0.1;

			if(volume > 1)
				volume = 1;

			int vol = (int) (volume * _audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));

			_audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, vol, AudioManager.FLAG_PLAY_SOUND | AudioManager.FLAG_SHOW_UI);

			Log.d(TAG, ">>>>>" + volume);
		}
	};

	private View.OnClickListener muteVolume = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			// If the reflective lookup or call throws, the stack trace is printed and isMuted
			// stays false, so the click mutes the stream.
			Method m = null;
			Boolean isMuted = false;
			try
			{
				// isStreamMute is looked up by reflection
				m = AudioManager.class.getMethod("isStreamMute", int.class);
				isMuted = (Boolean) m.invoke(_audioManager, AudioManager.STREAM_MUSIC);

			}
			catch (NoSuchMethodException e)
			{
				e.printStackTrace();
			}
			catch (InvocationTargetException e)
			{
				e.printStackTrace();
			}
			catch (IllegalAccessException e)
			{
				e.printStackTrace();
			}

			// Toggles the state: a muted stream is unmuted and an unmuted one is muted.
			if(isMuted)
			{
				_audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
			}
			else
			{
				_audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
			}

		}
	};

	private View.OnClickListener checkIfSilenced = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			// Only the three standard ringer modes are logged; any other value logs nothing.
			switch (_audioManager.getRingerMode())
			{
				case AudioManager.RINGER_MODE_SILENT:
					Log.d(TAG, "Silent mode");
					break;
				case AudioManager.RINGER_MODE_VIBRATE:
					Log.d(TAG, "Vibrate mode");
					break;
				case AudioManager.RINGER_MODE_NORMAL:
					Log.d(TAG, "Normal mode");
					break;
			}
		}
	};

}
