/*
 * Robolectric tests that play both AIR and the Facebook app: a context from AndroidSSOExtension is
 * given a plain Activity, functions are called by name, and their results are read as strings. The
 * tests expect authorize either to answer at once from a session saved in the "facebook-session"
 * preferences or to start AndroidSSOActivity, which is then built from the captured Intent and
 * answered through its login request; every outcome arrives as an entry in the context's events
 * list.
 */
package com.evnoro.shared.android.sso;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.facebook.android.Facebook;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AndroidSSOTest
{
	private FREContext context;
	private Activity activity;

	@Before
	public void startExtension()
	{
		context = new AndroidSSOExtension().createContext("");
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		context.setActivity(activity);
	}

	private Object call(String name, Object... args) throws Exception
	{
		FREObject[] objects = new FREObject[args.length];
		for (int i = 0; i < args.length; i++)
			objects[i] = new FREObject(args[i]);
		FREObject result = context.getFunctions().get(name).call(context, objects);
		// A null result stays null, so the tests can assert that authorize returns nothing.
		return result == null ? null : result.getAsString();
	}

	private SharedPreferences session()
	{
		// The preferences file that the tests seed, and later read, as the saved session.
		return activity.getSharedPreferences("facebook-session", Context.MODE_PRIVATE);
	}

	/** Authorizes with no saved session and starts the activity that it asks for. */
	private AndroidSSOActivity authorize(boolean doNativeCheck) throws Exception
	{
		assertNull(call("authorize", "4242", doNativeCheck));
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(AndroidSSOActivity.class.getName(), started.getComponent().getClassName());
		// The started Intent is replayed into a real AndroidSSOActivity run, as the system would
		// do on startActivity.
		return Robolectric.buildActivity(AndroidSSOActivity.class, started).setup().get();
	}

	/** Answers the login that the activity started, as the Facebook app would. */
	private String answer(AndroidSSOActivity sso, int resultCode, Intent data)
	{
		Intent login = shadowOf(sso).getNextStartedActivityForResult().intent;
		assertEquals("4242", login.getStringExtra("app_id"));
		shadowOf(sso).receiveResult(login, resultCode, data);
		// Whatever the outcome, the activity must finish; the last event is the result that was
		// reported.
		assertTrue(sso.isFinishing());
		return context.events.get(context.events.size() - 1);
	}

	@Test
	public void createContextOffersAuthorizeAndIsInstalled()
	{
		assertSame(context, AndroidSSOExtension.context);
		assertTrue(context.getFunctions().get("authorize") instanceof AndroidSSOAuthorizeFunction);
		assertTrue(context.getFunctions().get("isInstalled") instanceof AndroidSSOIsInstalledFunction);
	}

	@Test
	public void isInstalledAnswersWhetherTheFacebookAppIsThere() throws Exception
	{
		assertEquals("0", call("isInstalled"));
		PackageInfo facebookApp = new PackageInfo();
		facebookApp.packageName = "com.facebook.katana";
		shadowOf(activity.getPackageManager()).installPackage(facebookApp);
		assertEquals("1", call("isInstalled"));
		// isInstalled both returns "0" or "1" and dispatches the same value as the level of
		// facebookInstalledCheckComplete.
		assertEquals("[facebookInstalledCheckComplete 0, facebookInstalledCheckComplete 1]", context.events.toString());
	}

	@Test
	public void aValidSavedSessionIsAuthorizedAndAnExpiredOneIsNot() throws Exception
	{
		// An expiry one minute ahead makes the saved token valid; the event joins token and expiry
		// with no separator, e.g. "token:savedexpiration:" followed by the milliseconds.
		long expires = System.currentTimeMillis() + 60000;
		session().edit().putString("access_token", "saved").putLong("access_expires", expires).commit();
		call("authorize", "4242", true);
		assertEquals("[authorized token:savedexpiration:" + expires + "]", context.events.toString());
		assertNull(shadowOf(activity).getNextStartedActivity());

		// An expiry 1 ms in the past makes the session invalid, so authorize starts the login and
		// the second event is noSession.
		session().edit().putLong("access_expires", System.currentTimeMillis() - 1).commit();
		authorize(true);
		assertEquals("noSession", context.events.get(1).split(" ")[0]);
	}

	@Test
	public void aSuccessfulLoginSavesTheSession() throws Exception
	{
		AndroidSSOActivity sso = authorize(true);
		String event = answer(sso, Activity.RESULT_OK, new Intent().putExtra("access_token", "abc").putExtra("expires_in", 3600L));
		// An expires_in of 3600 s becomes an absolute time, so the stored value is only checked to
		// lie in the future and then to appear in the event.
		long expires = session().getLong("access_expires", 0);
		assertEquals("abc", session().getString("access_token", null));
		assertTrue(expires > System.currentTimeMillis());
		assertEquals("authorized token:abcexpiration:" + expires, event);
	}

	@Test
	public void eachFailedLoginIsReported() throws Exception
	{
		// Three outcomes, each from a fresh authorize: OK with an error is a Facebook error,
		// canceled with an error is a dialog error, and canceled with no data is a cancel; none of
		// them stores a token.
		assertEquals("facebookError denied", answer(authorize(true), Activity.RESULT_OK, new Intent().putExtra("error", "denied")));
		assertEquals("dialogError Something is wrong in fb UI.", answer(authorize(true), Activity.RESULT_CANCELED, new Intent().putExtra("error", "no network")));
		assertEquals("canceled User canceled.", answer(authorize(true), Activity.RESULT_CANCELED, null));
		assertNull(session().getString("access_token", null));
	}

	@Test
	public void aLoginAnsweredWithoutAnActivityResultStillFinishes() throws Exception
	{
		AndroidSSOActivity sso = authorize(true);
		// The in-app dialog answers the listener directly; no activity result reaches the activity.
		AndroidSSOAuthorizeFunction.facebook.authorizeCallback(shadowOf(sso).getNextStartedActivityForResult().requestCode, Activity.RESULT_CANCELED, null);
		assertTrue(sso.isFinishing());
	}

	@Test
	public void withoutNativeCheckOnlyNoSessionIsSentAndTheActivityFinishes() throws Exception
	{
		AndroidSSOActivity sso = authorize(false);
		assertNull(shadowOf(sso).getNextStartedActivity());
		assertTrue(sso.isFinishing());
		assertEquals("[noSession There is no valid Facebook session, authorization required.]", context.events.toString());
	}
}
