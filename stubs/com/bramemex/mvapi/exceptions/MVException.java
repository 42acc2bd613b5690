// Stand-in for the D3 client API and server: the error of a D3 request.
package com.bramemex.mvapi.exceptions;

public class MVException extends Exception
{
	private static final long serialVersionUID = 1L;

	private final int m_errorCode;

	public MVException(String message)
	{
		this(message, 0);
	}

	public MVException(String message, int errorCode)
	{
		super(message);
		m_errorCode = errorCode;
	}

	public MVException(Exception cause)
	{
		super(cause.getMessage(), cause);
		m_errorCode = 0;
	}

	public int getErrorCode()
	{
		return m_errorCode;
	}

	public String getErrorMessage()
	{
		return getMessage();
	}
}
