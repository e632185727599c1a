/*
 * Runs one full login in sequence, printing instead of asserting: isInstalled, then authorize,
 * whose started AndroidSSOActivity is built from the captured Intent and answered with a token,
 * then authorize again.
 */
package com.evnoro.shared.android.sso;

import android.app.Activity;
import android.content.Intent;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * Example, not a test (the README's command runs it): does AIR's part for the extension and the
 * Facebook app's for the login, under Robolectric.
 */
@RunWith(RobolectricTestRunner.class)
public class SsoExample
{
	@Test
	public void run()
	{
		Activity air = Robolectric.buildActivity(Activity.class).setup().get();
		FREContext context = new AndroidSSOExtension().createContext("");
		context.setActivity(air);
		System.out.println("isInstalled returns " + context.getFunctions().get("isInstalled").call(context, new FREObject[0]));

		FREObject[] args = {new FREObject("4242"), new FREObject(true)};
		context.getFunctions().get("authorize").call(context, args);
		Intent started = shadowOf(air).getNextStartedActivity();
		System.out.println("authorize started " + started.getComponent().getClassName());
		// The Intent that authorize started is run as a real activity, which asks for the login
		// for result.
		AndroidSSOActivity sso = Robolectric.buildActivity(AndroidSSOActivity.class, started).setup().get();

		Intent login = shadowOf(sso).getNextStartedActivityForResult().intent;
		System.out.println("login asked with " + login.getExtras().getString("app_id") + ", the Facebook app answers with a token");
		// A one-hour token, so the second authorize has a saved session to find.
		shadowOf(sso).receiveResult(login, Activity.RESULT_OK, new Intent().putExtra("access_token", "EXAMPLE-TOKEN").putExtra("expires_in", 3600L));
		System.out.println("AndroidSSOActivity finished: " + sso.isFinishing());

		System.out.println("second authorize, with the saved session:");
		// Same app ID and flag as before; the printed status events show how the second call went.
		context.getFunctions().get("authorize").call(context, args);
	}
}
