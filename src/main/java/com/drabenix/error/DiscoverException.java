/*
 * Checked exception carrying an error code and message, plus an optional cause, all passed
 * unchanged to TLException.
 */
package com.drabenix.error;

public class DiscoverException extends TLException
{

	public DiscoverException(String errorCode, String message)
	{
		super(errorCode, message);
	}

	public DiscoverException(String errorCode, String message,
			Throwable cause)
	{
		super(errorCode, message, cause);
	}

}
