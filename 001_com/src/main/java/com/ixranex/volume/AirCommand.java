/*
 * Bridges calls from the AIR side to Android audio: a single FREFunction receives a command name
 * as its first argument and routes it through a switch to the ringer mode, audio focus,
 * music-stream volume or a SoundPool. The AudioManager is fetched on the first call and kept. The
 * SoundPool and its file-name map persist between calls, so initSoundPool must run before any
 * load, play, stop or unload command. Some results are returned directly as FREObjects, while the
 * ringer mode and each load completion are reported later as status events on
 * MyExtension.AS3_CONTEXT.
 */
package com.ixranex.volume;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.myflashlab.Conversions;

import java.util.ArrayList;
import java.util.HashMap;

import telneLor.ExConsts;

import static telneLor.ExConsts.DEBUG;
import static telneLor.ExConsts.SOUND_LOADED;
import static telneLor.ExConsts.TAG;

public class AirCommand implements FREFunction
{
	private Activity _activity;
	private AudioManager _audioManager;
	private SoundPool mSoundPool;
	/**
	 * Maps each sound id returned by SoundPool.load to the file name the caller supplied, so the
	 * load listener can tag its event; entries are removed on unload.
	 */
	@SuppressLint("UseSparseArrays")
	private HashMap<Integer, String> _soundFileNames = new HashMap<Integer, String>();
	/**
	 * Set when the dialog is shown and when its OK button is pressed, respectively.
	 */
	private boolean isDialogCalled = false;
	private boolean isDialogClicked = false;


	/**
	 * Names must match the command strings exactly, because call resolves them with valueOf; an
	 * unknown name throws IllegalArgumentException before the switch runs.
	 */
	private enum commands
	{
		isTestVersion,
		isDeviceMute,
		requestFocus,
		abandonFocus,
		toSetVolume,
		toGetVolume,
		initSoundPool,
		loadSound,
		unloadSound,
		playSound,
		stopSound,
		stopAllNativeSounds,
		disposeAllNativeSounds

	}

	/**
	 * Shows a modal notice that can be closed only through its OK button, since
	 * setCancelable(false) blocks dismissal by the back button or an outside touch.
	 */
	private void showTestVersionDialog(FREContext pContext)
	{
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(pContext.getActivity());
		dialogBuilder.setTitle("ANE DEMO VERSION");
		dialogBuilder.setMessage("You are using a demo version of this extension. www.ane-vendor.example");
		dialogBuilder.setCancelable(false);
		dialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{
				dialog.dismiss();

				isDialogClicked = true;
			}

		});
		AlertDialog myAlert = dialogBuilder.create();
		myAlert.show();

		isDialogCalled = true;
	}

	@Override
	public FREObject call(FREContext context, FREObject[] args)
	{
		// get the command for our switch
		String command = Conversions.AirToJava_String(args[0]);
		// Stays null for commands that return nothing or that answer through an event.
		FREObject object = null;

		_activity = context.getActivity();

		// Fetched once and reused; later calls keep the first AudioManager even though _activity
		// is refreshed on every call.
		if(_audioManager == null)
			_audioManager = (AudioManager) _activity.getSystemService(Context.AUDIO_SERVICE);

		if(DEBUG) Log.i(TAG, "command = " + command);	

	
		switch (commands.valueOf(command))
		{
			case isTestVersion:
				showTestVersionDialog(context);
				break;
			case isDeviceMute:
				// Vibrate counts as muted. The answer goes out as an ECODE_isDeviceMute event
				// carrying "1" or "0", and the call itself returns null.
				switch (_audioManager.getRingerMode())
				{
					case AudioManager.RINGER_MODE_SILENT:
						MyExtension.AS3_CONTEXT.dispatchStatusEventAsync(ExConsts.ECODE_isDeviceMute, "1");
						return object;
					case AudioManager.RINGER_MODE_VIBRATE:
						MyExtension.AS3_CONTEXT.dispatchStatusEventAsync(ExConsts.ECODE_isDeviceMute, "1");
						return object;
					case AudioManager.RINGER_MODE_NORMAL:
						MyExtension.AS3_CONTEXT.dispatchStatusEventAsync(ExConsts.ECODE_isDeviceMute, "0");
						return object;
				}

				return object;
			case requestFocus:
				// Requests transient focus on the music stream. Granted returns true, failed
				// returns false, and any other result leaves the return value null.
				int result = _audioManager.requestAudioFocus(focusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
				if(result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED)
				{
					object = Conversions.JavaToAir_Boolean(true);
				}
				else if(result == AudioManager.AUDIOFOCUS_REQUEST_FAILED)
				{
					object = Conversions.JavaToAir_Boolean(false);
				}
				
				break;
			case abandonFocus:
				_audioManager.abandonAudioFocus(focusChangeListener);
				if(DEBUG) Log.d(TAG, "abandonAudioFocus");	
				object = Conversions.JavaToAir_Boolean(true);
				
				break;
			case toSetVolume:
				// The AIR value is a fraction of the maximum, truncated to a whole step: 0.5 with
				// a maximum of 15 gives 7.5, which is set as 7.
				int vol = (int)(Conversions.AirToJava_Double(args[1]) * _audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
				_audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, vol, AudioManager.FLAG_SHOW_UI);
				break;
			case toGetVolume:
				// Returns the current step as a fraction of the maximum, so step 7 of 15 gives
				// about 0.467; the float cast keeps this from being integer division.
				float volume = (float) _audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / _audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
				object = Conversions.JavaToAir_Double(volume);
				break;
			case initSoundPool:
				initSoundPool(Conversions.AirToJava_Integer(args[1]));
				break;
			case loadSound:
				// The priority passed to SoundPool.load is fixed at 1 here.
				loadSound(Conversions.AirToJava_String(args[1]), Conversions.AirToJava_String(args[2]), 1);
				// The completion listener is attached only when none is set; initSoundPool and
				// unloadSound clear it, so the next load sets it again on the current pool.
				if(_soundPoolLoadListener == null)
				{
					_soundPoolLoadListener = new SoundPoolLoadListener();
					mSoundPool.setOnLoadCompleteListener(_soundPoolLoadListener);
				}
					
				break;
			case unloadSound:
				// Returns the result of SoundPool.unload, then detaches the load listener.
				object = Conversions.JavaToAir_Boolean(unloadSound(Conversions.AirToJava_Integer(args[1])));
				
				if(_soundPoolLoadListener != null)
				{
					_soundPoolLoadListener= null;
					mSoundPool.setOnLoadCompleteListener(null);
				}
				
				break;
			case playSound:
				object = Conversions.JavaToAir_Integer(playSound(
						Conversions.AirToJava_Integer(args[1]),
						(float)Conversions.AirToJava_Double(args[2]),
						(float)Conversions.AirToJava_Double(args[3]),
						Conversions.AirToJava_Integer(args[4]),
						Conversions.AirToJava_Integer(args[5]),
						(float)Conversions.AirToJava_Double(args[6])));
				
				break;
			case stopSound:
				// Takes a stream id as returned by playSound, not a sound id.
				mSoundPool.stop(Conversions.AirToJava_Integer(args[1]));
				break;
			case stopAllNativeSounds:
				stopAllNativeSounds(Conversions.AirToJava_Array_Type_Integer(args[1]));
				break;
			case disposeAllNativeSounds:
				disposeAllNativeSounds(Conversions.AirToJava_Array_Type_Integer(args[1]));
				break;
			default:
				break;
		}

		return object;
	}
	

	/**
	 * Each entry is a stream id from playSound; an empty list does nothing.
	 */
	private void stopAllNativeSounds(ArrayList<Integer> arr)
	{
		for (int i = 0; i < arr.size(); i++)
		{
			mSoundPool.stop(arr.get(i));
		}

	}

	/**
	 * Entries are sound ids from loadSound; each one is also dropped from _soundFileNames.
	 */
	private void disposeAllNativeSounds(ArrayList<Integer> arr)
	{
		for (int i = 0; i < arr.size(); i++)
		{
			unloadSound(arr.get(i));
		}
	}

	/**
	 * Returns the stream id SoundPool assigns, which stopSound and stopAllNativeSounds later take;
	 * SoundPool returns 0 when playback cannot start.
	 */
	private int playSound(int soundId, float leftVolume, float rightVolume, int priority, int loop, float rate)
	{
		return mSoundPool.play(soundId, leftVolume, rightVolume, priority, loop, rate);
	}
	

	/**
	 * The name is removed even when SoundPool.unload returns false.
	 */
	private boolean unloadSound(int soundId)
	{
		_soundFileNames.remove(soundId);
		return mSoundPool.unload(soundId);
	}
	

	private void loadSound(String path, String fileName, int priority)
	{
		// SoundPool.load returns the new sound id, and only a non-negative id is recorded in the
		// name map.
		int id = mSoundPool.load(path, priority);

		if(id >= 0)
		{
			if(DEBUG) Log.i(TAG, fileName + id);
		
			_soundFileNames.put(id, fileName);
		}
		else
		{
			if(DEBUG) Log.i(TAG, "WTF!");
		}

	}
	
	private SoundPoolLoadListener _soundPoolLoadListener;
	/**
	 * Runs for each finished load on the pool it is attached to and forwards the result as a
	 * SOUND_LOADED event.
	 */
	public class SoundPoolLoadListener implements SoundPool.OnLoadCompleteListener
	{
		@Override
		public void onLoadComplete(SoundPool soundPool, int sampleId, int status)
		{
			if(DEBUG) Log.i(TAG, "name = " + _soundFileNames.get(sampleId));
			// Payload is "sampleId|||status|||fileName"; status 0 means the load succeeded. The
			// name reads "null" once the id is gone from _soundFileNames.
			MyExtension.AS3_CONTEXT.dispatchStatusEventAsync(SOUND_LOADED, sampleId + "|||" + status + "|||" + _soundFileNames.get(sampleId));
		}
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	private void initSoundPool(int maxStreams)
	{
		// A pool made before is released, and the load listener is attached again to the new one.
		if(mSoundPool != null)
			mSoundPool.release();
		_soundPoolLoadListener = null;

		// API 21 and later build the pool with game and sonification attributes; older versions
		// use the constructor on the music stream with a sample-rate quality of 0.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			AudioAttributes audioAttrib = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build();

			mSoundPool = new SoundPool.Builder().setAudioAttributes(audioAttrib).setMaxStreams(maxStreams).build();
		}
		else
		{
			mSoundPool = new SoundPool(maxStreams, AudioManager.STREAM_MUSIC, 0);
		}

	}
	

	/**
	 * Only logs focus changes; a focus loss does not stop or duck SoundPool playback here.
	 */
	private AudioManager.OnAudioFocusChangeListener focusChangeListener = new AudioManager.OnAudioFocusChangeListener()
	{
		public void onAudioFocusChange(int focusChange)
		{
			if(DEBUG) Log.d(TAG, "onAudioFocusChange = " + focusChange);
		};
	};
}
