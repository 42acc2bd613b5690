/*
 * Unchecked counterpart of the checked discover exception; each constructor forwards error code,
 * message and optional cause to TLRuntimeException.
 */
package com.drabenix.error;

public class DiscoverRuntimeException extends TLRuntimeException
{

	public DiscoverRuntimeException(String errorCode, String message)
	{
		super(errorCode, message);
	}

	public DiscoverRuntimeException(String errorCode, String message,
			Throwable cause)
	{
		super(errorCode, message, cause);
	}

}
