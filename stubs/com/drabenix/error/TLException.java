// Stand-in for the data server's base checked exception: an error code, a message and message arguments.
package com.drabenix.error;

import java.text.MessageFormat;

public class TLException extends Exception
{
	private static final long serialVersionUID = 1L;

	private final String m_code;
	private Object[] m_arguments = new Object[0];

	public TLException(String code, String message)
	{
		super(message);
		m_code = code;
	}

	public TLException(String code, String message, Throwable cause)
	{
		super(message, cause);
		m_code = code;
	}

	public String getCode()
	{
		return m_code;
	}

	public String getUnformatedMessage(String locale)
	{
		return super.getMessage();
	}

	public boolean isInternationalizable()
	{
		return false;
	}

	public boolean isUserFacing()
	{
		return !userFacingHasBeenDisabled();
	}

	protected boolean userFacingHasBeenDisabled()
	{
		// no message of the stand-in is withheld from users
		return false;
	}

	public void setArguments()
	{
		m_arguments = new Object[0];
	}

	public void setArguments(Object... arguments)
	{
		m_arguments = arguments;
	}

	public Object[] getArguments()
	{
		return m_arguments;
	}

	@Override
	public String getMessage()
	{
		String message = getUnformatedMessage("en_us");
		Object[] arguments = getArguments();
		if (message == null || arguments == null || arguments.length == 0)
		{
			return message;
		}
		return MessageFormat.format(message, arguments);
	}
}
