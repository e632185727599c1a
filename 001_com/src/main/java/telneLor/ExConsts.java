/*
 * Constants: DEBUG switches logging on or off, TAG labels the log lines that the tests filter on,
 * and the two codes prefix status events.
 */
package telneLor;

/**
 * Shared by the extension and its test screen.
 */
public class ExConsts
{
	public static final boolean DEBUG = true;
	public static final String TAG = "VolumeExtension";

	// Status event codes sent to ActionScript.
	public static final String SOUND_LOADED = "SOUND_LOADED";
	public static final String ECODE_isDeviceMute = "ECODE_isDeviceMute";
}
