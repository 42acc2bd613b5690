/*
 * Unchecked base for discover webservice errors, forwarding error code, message and optional cause
 * unchanged to the discover runtime exception.
 */
package com.drabenix.error.discover;

import com.drabenix.error.DiscoverRuntimeException;

public class DwRuntimeException extends DiscoverRuntimeException
{

	public DwRuntimeException(String errorCode, String message)
	{
		super(errorCode, message);
	}

	public DwRuntimeException(String errorCode, String message,
			Throwable cause)
	{
		super(errorCode, message, cause);
	}

}
