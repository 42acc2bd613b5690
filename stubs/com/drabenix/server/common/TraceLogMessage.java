// Stand-in for the data server's trace log, on java.util.logging.
package com.drabenix.server.common;

import java.util.logging.Level;
import java.util.logging.Logger;

public class TraceLogMessage
{
	private static final Logger s_logger = Logger.getLogger("com.drabenix.server.trace");

	public static void error(String message)
	{
		s_logger.severe(message);
	}

	public static void error(String message, Throwable cause)
	{
		s_logger.log(Level.SEVERE, message, cause);
	}
}
