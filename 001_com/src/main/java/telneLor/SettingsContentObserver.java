/*
 * Keeps the music-stream level that AudioManager reported last and, on each content change,
 * compares the new reading with it and logs any rise or fall under TAG when DEBUG is set.
 */
package telneLor;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;
import android.util.Log;

import static telneLor.ExConsts.DEBUG;
import static telneLor.ExConsts.TAG;

/**
 * Logs whether the music level went up or down since the last system settings change.
 */
public class SettingsContentObserver extends ContentObserver
{
	private final AudioManager _audioManager;
	private int previousVolume;

	public SettingsContentObserver(Handler handler, Context context)
	{
		super(handler);
		_audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// The baseline is the level at construction, so the first change is compared with that
		// level and not with zero.
		previousVolume = _audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	@Override
	public void onChange(boolean selfChange)
	{
		super.onChange(selfChange);

		int currentVolume = _audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

		// Equal levels log nothing; e.g. 7 followed by 7 stays silent.
		if(currentVolume < previousVolume)
		{
			if(DEBUG) Log.d(TAG, "Volume decreased to " + currentVolume);
		}
		else if(currentVolume > previousVolume)
		{
			if(DEBUG) Log.d(TAG, "Volume increased to " + currentVolume);
		}

		previousVolume = currentVolume;
	}
}
