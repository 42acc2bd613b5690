// Stand-in for the data server's session error.
package com.drabenix.error.server;

import com.drabenix.error.TLException;

public class SessionException extends TLException
{
	private static final long serialVersionUID = 1L;

	public SessionException(String message)
	{
		super("server-session-00001", message);
	}
}
