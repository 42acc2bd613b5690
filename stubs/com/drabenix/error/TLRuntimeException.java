// Stand-in for the data server's base unchecked exception: an error code and a message.
package com.drabenix.error;

public class TLRuntimeException extends RuntimeException
{
	private static final long serialVersionUID = 1L;

	private final String m_code;

	public TLRuntimeException(String code, String message)
	{
		super(message);
		m_code = code;
	}

	public TLRuntimeException(String code, String message, Throwable cause)
	{
		super(message, cause);
		m_code = code;
	}

	public String getCode()
	{
		return m_code;
	}
}
