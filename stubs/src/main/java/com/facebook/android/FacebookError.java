// Stand-in for the Facebook login (a sign-in service that can't be had here).
package com.facebook.android;

/**
 * An error that the login itself answered with.
 */
public class FacebookError extends RuntimeException
{
	private final int errorCode;

	public FacebookError(String message, int errorCode)
	{
		super(message);
		this.errorCode = errorCode;
	}

	public int getErrorCode()
	{
		return errorCode;
	}
}
