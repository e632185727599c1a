// Stand-in for the Facebook login (a sign-in service that can't be had here).
package com.facebook.android;

/**
 * The login dialog failed before the login could answer.
 */
public class DialogError extends Exception
{
	public DialogError(String message)
	{
		super(message);
	}
}
