// Stand-in for the Facebook login (a sign-in service that can't be had here): it asks for the
// login with an Intent and hands the answer that comes back to the listener. No Facebook app or
// server is reached.
package com.facebook.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class Facebook
{
	private static final String LOGIN_ACTION = "com.facebook.android.LOGIN";
	private static final int LOGIN_REQUEST = 0xFACE;

	public interface DialogListener
	{
		void onComplete(Bundle values);

		void onFacebookError(FacebookError error);

		void onError(DialogError error);

		void onCancel();
	}

	private final String appId;
	private String accessToken;
	private long accessExpires;
	private DialogListener listener;

	public Facebook(String appId)
	{
		this.appId = appId;
	}

	/**
	 * Starts the login for result; its answer reaches the listener through authorizeCallback.
	 */
	public void authorize(Activity activity, String[] permissions, DialogListener listener)
	{
		// Always asks for the login by Intent and never opens an in-app dialog, unlike the
		// Facebook SDK, which falls back to a web dialog when the app cannot answer.
		this.listener = listener;
		Intent login = new Intent(LOGIN_ACTION).putExtra("app_id", appId).putExtra("permissions", permissions);
		activity.startActivityForResult(login, LOGIN_REQUEST);
	}

	/**
	 * RESULT_OK carries "access_token" and "expires_in" (seconds, 0 for never) or an "error";
	 * RESULT_CANCELED carries an "error" when the dialog failed, none when the user canceled.
	 */
	public void authorizeCallback(int requestCode, int resultCode, Intent data)
	{
		if(requestCode != LOGIN_REQUEST || listener == null)
			return;
		String error = data == null ? null : data.getStringExtra("error");
		if(resultCode == Activity.RESULT_OK && error == null)
		{
			setAccessToken(data.getStringExtra("access_token"));
			long expiresIn = data.getLongExtra("expires_in", 0);
			setAccessExpires(expiresIn == 0 ? 0 : System.currentTimeMillis() + expiresIn * 1000);
			listener.onComplete(data.getExtras());
		}
		else if(resultCode == Activity.RESULT_OK)
		{
			listener.onFacebookError(new FacebookError(error, data.getIntExtra("error_code", 0)));
		}
		else if(error != null)
		{
			listener.onError(new DialogError(error));
		}
		else
		{
			listener.onCancel();
		}
	}

	public boolean isSessionValid()
	{
		return accessToken != null && (accessExpires == 0 || System.currentTimeMillis() < accessExpires);
	}

	public String getAccessToken()
	{
		return accessToken;
	}

	public void setAccessToken(String accessToken)
	{
		this.accessToken = accessToken;
	}

	public long getAccessExpires()
	{
		return accessExpires;
	}

	public void setAccessExpires(long accessExpires)
	{
		this.accessExpires = accessExpires;
	}
}
