/*
 * Checked base for the discover webservice errors; both constructors hand error code, message and
 * optional cause to the discover exception.
 */
package com.drabenix.error.discover;

import com.drabenix.error.DiscoverException;

public class DwException extends DiscoverException
{

	public DwException(String errorCode, String message)
	{
		super(errorCode, message);
	}

	public DwException(String errorCode, String message,
			Throwable cause)
	{
		super(errorCode, message, cause);
	}

}
