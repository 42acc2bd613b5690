// Stand-in for the data server's base unchecked exception: a message (the error code is not kept).
package com.drabenix.error;

public class TLRuntimeException extends RuntimeException
{
	private static final long serialVersionUID = 1L;

	public TLRuntimeException(String code, String message)
	{
		super(message);
	}

	public TLRuntimeException(String code, String message, Throwable cause)
	{
		super(message, cause);
	}
}
