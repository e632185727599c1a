// Stand-in for the Adobe AIR runtime's Java API (a host program that can't be had here).
package com.adobe.fre;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One context of an extension. The caller playing AIR gives it the Activity and reads the status
 * events it dispatches, each kept as "code level".
 */
public abstract class FREContext
{
	public final List<String> events = new ArrayList<String>();
	private Activity activity;

	public abstract Map<String, FREFunction> getFunctions();

	public abstract void dispose();

	public Activity getActivity()
	{
		return activity;
	}

	public void setActivity(Activity activity)
	{
		this.activity = activity;
	}

	/**
	 * Records and prints the event at once, unlike AIR, which delivers it to ActionScript later.
	 */
	public void dispatchStatusEventAsync(String code, String level)
	{
		System.out.println("status event: " + code + " " + level);
		events.add(code + " " + level);
	}
}
