/*
 * Stand-in for the Facebook SDK (a sign-in service that can't be had here): the error type its
 * listeners receive.
 */
package com.facebook.android;

public class FacebookError extends RuntimeException
{
	public FacebookError(String fsMessage)
	{
		super(fsMessage);
	}
}
