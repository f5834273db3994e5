/*
 * Stand-in for the Facebook SDK (a sign-in service that can't be had here): the dialog error
 * type its listeners receive.
 */
package com.facebook.android;

public class DialogError extends Throwable
{
	/**
	 * Takes only a message, where the SDK's DialogError also takes an error code and the failing
	 * URL.
	 */
	public DialogError(String fsMessage)
	{
		super(fsMessage);
	}
}
